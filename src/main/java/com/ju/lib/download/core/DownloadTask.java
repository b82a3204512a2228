/*
 * Downloads one URL into a local file and can resume a partial file. startTask sends a request
 * whose Range header starts at the bytes already saved. The HTTP callback checks storage, opens
 * the file and streams the body into it at that offset. Each stage sets a status on the shared
 * DownloadData and calls the listener, and most end states are also saved through the database
 * helper. pauseTask and removeTask only set flags and close the file, and the write loop sees them
 * and runs the matching end handler. Some stream errors restart the request after a five-second
 * wait, up to five times.
 */
package com.ju.lib.download.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.ICallback;
import com.ju.lib.download.database.DownloadDataBaseHelp;
import com.ju.lib.utils.log.LogUtil;
import com.ju.lib.utils.network.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;

public class DownloadTask {

    private static final String TAG = "DownloadTask";
    /**
     * Limit for handException restarts; mRetryTimes is only ever increased, so the limit covers
     * the task's whole life.
     */
    private static final int MAX_RETRY_TIMES = 5;
    /**
     * Chunk size for each read of the response body, 8 KiB.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    private static final int RET_CONTINUE = 1;
    private static final int RET_RETURN = 2;

    private DownloadData mDownloadData;

    private DownloadDataBaseHelp mDownloadDataBaseHelp;

    private RandomAccessFile mDownloadFile;

    /**
     * Set by pauseTask and cleared by startTask; the write loop checks it before every read.
     */
    private boolean mTaskIsPaused = false;

    /**
     * Set only by removeTask and never cleared, so a removed task ends its write loop and never
     * writes again.
     */
    private boolean mTaskIsRemoved = false;

    private boolean mTaskIsFailed = false;

    // downloaded size
    private long mDownloadedSize = 0;

    private long getmDownloadTotalSize = 0;

    private Context mContext = null;

    private DownloadTaskListener mDownloadTaskListener = null;

    /**
     * Restarts already made by handException, compared against MAX_RETRY_TIMES.
     */
    private int mRetryTimes = 0;

    private String separate = "/";


    /**
     * Receives the response to the ranged request and either fails the task or streams the body to
     * disk on the calling thread.
     */
    ICallback mCallBack = new ICallback() {

        @Override
        public void response(HiResponse response) throws HttpException {
            if (response.isSuccessful()) {
                InputStream inputStream = response.getBody().getInputStream();
                LogUtil.d(TAG, "get inputstream succ,download inputStream" + inputStream);
                // The total is taken from Content-Length only on a fresh start, because a resumed
                // body holds just the rest of the file: a 10000-byte file resumed at 4000 reports
                // 6000.
                if (mDownloadData.getmDownloadedSize() == 0) {
                    long totalsize = response.getBody().contentLength();
                    mDownloadData.setmTotalSize(totalsize);
                }
                // Must run before openDownloadedFile, because it sets the save mode and may fill
                // in the empty folder that the file path is built from.
                boolean avaible = checkCreateSpaceAvailable();
                if (!avaible) {
                    mDownloadData.setErrcode(DownloadData.SPACE_NOT_ENOUGTH);
                    mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
                    mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
                    LogUtil.d(TAG, "space not available");
                } else {
                    if (!openDownloadedFile()) {
                        LogUtil.d(TAG, "can not open file");
                        mDownloadData.setErrcode(DownloadData.IO_EXCEPTION);
                        mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
                        mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
                    } else {
                        // PROGRESS is reported first; WriteDataToFile then blocks until the body
                        // ends, the task is paused or removed, or an exception occurs.
                        notifyDownloadStart();
                        WriteDataToFile(inputStream);
                    }

                }

            } else {
                // A non-successful status fails the task at once, without a retry.
                mDownloadData.setErrcode(DownloadData.NETWORK_EXCEPTION);
                mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
                mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
            }

        }

        @Override
        public void failure(HiRequest request, HiResponse.Trace trace, Exception e) {
            LogUtil.d(TAG, "okhttp returen fail exception:" + e);
            mDownloadData.setErrcode(DownloadData.NETWORK_EXCEPTION);
            mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
            mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
        }
    };



    public DownloadTask(DownloadData data, Context context) {
        mDownloadData = data;
        mContext = context;
        // Starting from the saved byte count lets startTask resume where a stored task left off.
        mDownloadedSize = mDownloadData.getmDownloadedSize();
        mDownloadDataBaseHelp = DownloadDataBaseHelp.getInstance(context);
    }

    public void startTask() {
        // Clearing the flag lets a resumed task's write loop run again.
        mTaskIsPaused = false;

        LogUtil.d(TAG, "startTask()" + mDownloadedSize);

        // With 4096 bytes saved the header is "bytes=4096-", which asks for everything from byte
        // 4096 to the end.
        String rangeStr = "bytes=" + mDownloadedSize + "-";

        HiRequest request = (new HiRequest.Builder()).url(mDownloadData.getmUrl())
                .header("Range", rangeStr).build();//带断点下载

        try {
            HttpManager.getHttpApi().enqueue(request, mCallBack);

        } catch (Exception e) {
            mDownloadData.setErrcode(DownloadData.OTHER_EXCEPTION);
            mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
            mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
            e.printStackTrace();
        }

    }

    /**
     * The loop may be blocked in a read; after the close its writes are skipped because the file
     * is null, and at its next check it exits and reports PAUSE.
     */
    public void pauseTask() {
        LogUtil.d(TAG, "pauseTask");
        mTaskIsPaused = true;
        closeDownloadedFile();
    }

    /**
     * The partial file is deleted here; the running write loop then exits and reports REMOVED.
     */
    public void removeTask() {
        mTaskIsRemoved = true;
        closeDownloadedFile();
        deleteDownloadFile();
    }

    /**
     * An empty folder means none was chosen, so external storage is tried and then internal
     * storage; any other value, including null, goes to fixPathDownload.
     */
    public boolean checkCreateSpaceAvailable() {

        String fileFold = mDownloadData.getmFileFolder();

        boolean isFindDownloadPath = false;
        if (!"".equals(fileFold)) {
            // has set path
            isFindDownloadPath = fixPathDownload(fileFold);
        } else {
            isFindDownloadPath = unFixPathDownload(fileFold);
        }
        return isFindDownloadPath;
    }

    /**
     * A chosen folder must already exist, otherwise false. Whether it is on the SD card decides
     * which space check applies.
     */
    public boolean fixPathDownload(String fileFold) {

        boolean isDirectExsit = false;
        boolean isDownloadSuc = false;

        // check path is ok
        isDirectExsit = DownloadSpaceUtil.isDownloadFileDirectExsist(fileFold);
        if (isDirectExsit) {
            // path is on sd card
            boolean isOutSd = DownloadSpaceUtil.isSdPath(fileFold);
            if (isOutSd) {
                isDownloadSuc = canStartDownloadBySdOnly(fileFold);
            } else {
                isDownloadSuc = canStartDownloadByData(fileFold);
            }
        }
        return isDownloadSuc;
    }

    public boolean unFixPathDownload(String fileFold) {
        boolean isDownloadSuc = canStartDownload(fileFold);
        return isDownloadSuc;
    }

    /**
     * Returns true whenever an external root is found. Only an empty folder is replaced, by root +
     * "/Android/data/" + package name, created if needed and stored in the data.
     */
    public boolean canStartDownloadBySdOnly(String fileFold) {
        boolean isDownloadSucc = true;
        String externalRootPath = null;

        externalRootPath = DownloadSpaceUtil.getExternalAvailablePath(mContext,
                mDownloadData);
        if (externalRootPath != null) {
            isDownloadSucc = true;
            mDownloadData.setmSaveMode(DownloadData.SAVE_EXTERNAL_SDCARD);

            if ("".equals(fileFold)) {
                fileFold = externalRootPath + separate + "Android/data"
                        + separate + mContext.getPackageName();
                File savefile = new File(fileFold);
                if(!savefile.exists()) {
                    savefile.mkdirs();
                }
                mDownloadData.setmFileFolder(fileFold);
            }
            LogUtil.d(TAG, "canStartDownloadBySdOnly fileFold=" + fileFold);
        } else {
            isDownloadSucc = false;
        }
        return isDownloadSucc;
    }

    /**
     * External storage is tried first; internal storage is the fallback when no external path is
     * found.
     */
    public boolean canStartDownload(String fileFold) {
        boolean isSdExsit = false;
        boolean isDownloadSucc = false;
        isSdExsit = canStartDownloadBySdOnly(fileFold);
        if (isSdExsit) {
            isDownloadSucc = true;
        } else {
            isDownloadSucc = canStartDownloadByData(fileFold);
        }
        return isDownloadSucc;
    }

    /**
     * Only an empty folder is replaced, by the app's files directory + "/downloads"; mkdir makes
     * one level because the files directory already exists.
     */
    public boolean canStartDownloadByData(String fileFold) {
        boolean isAvailable = true;
        if (DownloadSpaceUtil.checkDataSpaceAvailable(mContext, mDownloadData)) {
            isAvailable = true;
            mDownloadData.setmSaveMode(DownloadData.SAVE_INTERNAL_DATA);

            if ("".equals(fileFold)) {
                File dataFiles = mContext.getFilesDir();
                fileFold = dataFiles.getAbsolutePath() + separate + "downloads";
                File savefile = new File(fileFold);
                if(!savefile.exists()) {
                    savefile.mkdir();
                }
                mDownloadData.setmFileFolder(fileFold);
            }
            LogUtil.d(TAG, "canStartDownloadByData fileFold=" + fileFold);
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    private void WriteDataToFile(InputStream inputStream) {

        // A removed task must not reopen the write, so it returns before touching the stream.
        if(mTaskIsRemoved || mTaskIsFailed) {
            return ;
        }

        byte buf[] = new byte[BUFFER_SIZE];
        int len = 0;
        long notify_progress_length = 0;
        try {
            // Synchronized with closeDownloadedFile, so a pause or remove on another thread cannot
            // close the file in the middle of a seek or write.
            synchronized (this) {
                if (mDownloadFile != null) {
                    // Seeking to the saved size keeps the file offset equal to the Range start, so
                    // resumed bytes follow the saved part.
                    mDownloadFile.seek(mDownloadedSize);
                }
            }
            while (!mTaskIsPaused && !mTaskIsRemoved) {
                len = inputStream.read(buf);
                if (len <= 0) {
                    break;
                }
                synchronized (this) {
                    if (mDownloadFile != null) {
                        mDownloadFile.write(buf, 0, len);
                        mDownloadedSize += len;
                        notify_progress_length += len;
                        mDownloadData.setmDownloadedSize(mDownloadedSize);
                        // Progress is reported about once per 1% of the total and on the last
                        // byte. With a total of 1,000,000 the step is 10,000, reached after two 8
                        // KiB chunks (16,384). A total below 100 gives a step of 0, so every chunk
                        // reports.
                        if (notify_progress_length >= (mDownloadData.getmTotalSize() / 100) ||
                                mDownloadData.getmDownloadedSize() == mDownloadData.getmTotalSize()) {
                            notifyDownloadProgressChanged();
                            notify_progress_length = 0;
                        }
                    }
                }
            }
        }catch (Exception e){
            // An exception skips the end handlers below; handException decides between a restart
            // and a final failure.
            handException(e);
            e.printStackTrace();
            return;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Pause is checked before removal, so if both flags are set the task is reported as
        // paused.
        if (mTaskIsPaused) {
            handPauseDownload();
        } else if (mTaskIsRemoved) {
            handRemoveDownload();
        } else {
            // The file is closed before the MD5 check so that all written bytes are on disk when
            // it is hashed.
            closeDownloadedFile();
            handDownloadComplete();
        }
    }

    public void setmDownloadTaskListener(DownloadTaskListener l) {
        mDownloadTaskListener = l;
    }

    /**
     * Returns true at once if the file is already open. Any error while creating or opening the
     * file returns false.
     */
    private boolean openDownloadedFile() {
        if (mDownloadFile == null) {
            try {
                File downloadedFile = getDownloadedFile();
                LogUtil.d(TAG, "download File name = " + downloadedFile.getAbsolutePath());
                if (!downloadedFile.exists()) {
                    downloadedFile.createNewFile();
                }
                mDownloadFile = new RandomAccessFile(downloadedFile, "rw");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the folder if needed. An empty name becomes the current millis + "-" + a name
     * guessed from the URL, such as "<millis>-file.zip". The name is stored back so the delete and
     * MD5 steps use the same file.
     */
    private File getDownloadedFile() {
        String folderPath = mDownloadData.getmFileFolder();
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        String fileName = mDownloadData.getmFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + "-"
                    + URLUtil.guessFileName(mDownloadData.getmUrl(), null, null);
            mDownloadData.setmFileName(fileName);
        }
        return new File(folderFile, fileName);
    }

    /**
     * Nulling the field makes the write loop skip further writes, and it makes openDownloadedFile
     * open a fresh handle next time.
     */
    private synchronized void closeDownloadedFile() {
        if (mDownloadFile != null) {
            try {
                mDownloadFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDownloadFile = null;
        }
    }

    /**
     * Rebuilds the path from the stored folder and name, the same values getDownloadedFile used.
     */
    private void deleteDownloadFile() {
        String folderPath = mDownloadData.getmFileFolder();
        String fileName = mDownloadData.getmFileName();

        File downloadFile = new File(folderPath, fileName);
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
    }

    private void notifyDownloadStart() {
        mDownloadData.setmStatus(DownloadData.TASK_STATUS_PROGRESS);
        mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
    }

    /**
     * Each progress step also saves the data, so a restart can resume from the last reported size.
     */
    private void notifyDownloadProgressChanged() {
        mDownloadData.setmStatus(DownloadData.TASK_STATUS_PROGRESS);
        mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
        mDownloadDataBaseHelp.saveData(mDownloadData);
    }

    /**
     * Marks the task failed and classifies the error. With no network, or with an error that is
     * not a socket or I/O error, it fails without a retry; errcode stays -2 for other exception
     * types.
     */
    private void handException(Exception e) {
        LogUtil.d(TAG, "handException");

        boolean needRetry = false;
        int errcode = -2;

        mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);

        if (!NetworkUtil.isNetConnect(mContext)) {
            needRetry = false;
            errcode = DownloadData.NETWORK_EXCEPTION;
            LogUtil.d(TAG, "network is not available");

        } else if (e instanceof SocketException || e instanceof SocketTimeoutException) {
            needRetry = true;
            errcode = DownloadData.NETWORK_EXCEPTION;
            LogUtil.d(TAG, "network exception");

        } else if (e instanceof IOException) {
            boolean isSpaceAvailable;
            if (mDownloadData.getmSaveMode() == DownloadData.SAVE_EXTERNAL_SDCARD) {
                isSpaceAvailable = DownloadSpaceUtil.checkExteralSapceAvailble(mContext,
                        mDownloadData);
            } else {
                isSpaceAvailable = DownloadSpaceUtil.checkDataSpaceAvailable(mContext,
                        mDownloadData);
            }
            if (!isSpaceAvailable) {
                needRetry = false;
                errcode = DownloadData.SPACE_NOT_ENOUGTH;
                mDownloadData.setErrcode(errcode);
            } else {
                needRetry = true;
                errcode = DownloadData.IO_EXCEPTION;
                LogUtil.d(TAG, "IOE exception");
            }
        }

        // The wait blocks the current thread for five seconds. startTask then sends a new request
        // from mDownloadedSize, and openDownloadedFile reuses the file if it is still open.
        if (needRetry && mRetryTimes < MAX_RETRY_TIMES) {
            mRetryTimes++;
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            startTask();
        } else {
            // Final failure: the listener is notified and the data is saved so the error survives.
            mDownloadData.setErrcode(errcode);
            mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
            mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
            mDownloadDataBaseHelp.saveData(mDownloadData);
        }
    }

    private void handPauseDownload() {
        LogUtil.d(TAG, "handPauseDownload");
        mDownloadData.setmStatus(DownloadData.TASK_STATUS_PAUSE);
        mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
        mDownloadDataBaseHelp.saveData(mDownloadData);
    }

    private void handRemoveDownload() {
        LogUtil.d(TAG, "handRemoveDownload");
        mDownloadData.setmStatus(DownloadData.TASK_STATUS_REMOVED);
        mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
        mDownloadDataBaseHelp.saveData(mDownloadData);
    }

    /**
     * The MD5 is checked only when an expected value is set. The comparison is case-sensitive
     * against lowercase hex, and a null hash (read error) gives IO_EXCEPTION rather than
     * MD5_ERROR.
     */
    private void handDownloadComplete() {
        LogUtil.d(TAG, "handDownloadComplete");

        File downloadedFile = getDownloadedFile();
        String orgMdt = mDownloadData.getMd5();
        String fileMd5 = "";
        boolean isFileRight = true;
        // check Md5
        if (!TextUtils.isEmpty(orgMdt)) {
            fileMd5 = getMd5ByFile(downloadedFile);
            isFileRight = orgMdt.equals(fileMd5);
        }

        if (isFileRight) {
            mDownloadData.setmStatus(DownloadData.TASK_STATUS_COMPLETED);
        } else {
            mDownloadData.setmStatus(DownloadData.TASK_STATUS_FAILED);
            mDownloadData.setErrcode(fileMd5 == null ? DownloadData.IO_EXCEPTION : DownloadData.MD5_ERROR);
        }
        mDownloadTaskListener.onDownloadStatusChanaged(mDownloadData);
        mDownloadDataBaseHelp.saveData(mDownloadData);
    }

    public DownloadData getDownloadData() {
        return mDownloadData;
    }

    /**
     * Returns null for a path that is not a regular file or when reading fails; otherwise returns
     * the MD5 as 32 lowercase hex digits.
     */
    public static String getMd5ByFile(File file) {
        String value = null;
        byte buffer[] = null;
        if (file.isFile()) {
            MessageDigest digest = null;
            byte[] buffer2 = new byte[1024];
            FileInputStream in = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                int len = 0;
                while (true) {
                    len = in.read(buffer2, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    digest.update(buffer2, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Signum 1 makes the digest read as positive, and %032x keeps leading zeros, so a
            // digest starting with byte 0x00 still gives 32 characters.
            BigInteger bigInt = new BigInteger(1, digest == null ? buffer
                    : digest.digest());
            value = String.format("%032x", bigInt);
        }
        return value;
    }
}
