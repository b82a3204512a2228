/*
 * Downloads playlist and media files over HTTP or HTTPS on a three-thread pool and streams the
 * bytes through a pipe whose reading end the caller of getFile gets in the returned segment.
 * getFile builds a FileSegment, connects the pipe, submits a DownloadTask and blocks on the
 * segment's monitor until download has opened the connection or 10 s pass. download signs the URL
 * when a CDN key is set, opens the stream and wakes the caller. doDownload then copies bytes into
 * the pipe, counting them against the file length, and after an exception retry makes up to two
 * more attempts. Byte totals go to State, failures to ChannelControl as a Channel with an error
 * code, and every finished task to the completion listener.
 */
package com.zalmevik.android.ovp.download;

import android.os.SystemClock;

import com.zalmevik.android.ovp.MediaItem;
import com.zalmevik.android.ovp.control.ChannelControl;
import com.zalmevik.android.ovp.logreport.State;
import com.zalmevik.android.ovp.util.HttpUtil;
import com.zalmevik.android.ovp.util.HttpsUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.util.UrlEncrypt;
import com.zalmevik.android.ovp.util.Utils;
import com.zalmevik.android.ovp.vo.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class FileDownloader {

    /**
     * At most three downloads run at once; further getFile calls queue in the pool while their
     * callers wait up to 10 s.
     */
    private static final int THREAD_NUM = 3;

    private ExecutorService mThreadPool = Executors.newFixedThreadPool(THREAD_NUM);

    private static FileDownloader sDownloader = null;

    private OnDownloadCompleteListener mOnDownloadCompleteListener = null;

    public interface OnDownloadCompleteListener {
        void onDownload(FileSegment segment);
    }

    /**
     * Lazily creates one shared downloader; synchronized so concurrent first calls cannot build
     * two pools.
     */
    public static synchronized FileDownloader getInstance() {
        return sDownloader != null ? sDownloader : (sDownloader = new FileDownloader());
    }

    /**
     * Byte totals reported to State; mBytesLoaded accumulates across non-ad segments, while
     * mAdBytesLoaded holds only the latest ad segment's count.
     */
    private long mBytesLoaded = 0;
    private long mAdBytesLoaded = 0;

    /**
     * Runs one segment's download on a pool thread, logs throughput for video segments and then
     * notifies the completion listener whatever the outcome.
     */
    class DownloadTask implements Runnable {

        private FileSegment segment = null;

        public DownloadTask(FileSegment segment) {
            this.segment = segment;
        }

        @Override
        public void run() {
            if (segment != null) {
                long beginTime = SystemClock.uptimeMillis();
                long completeSize = segment.getCompleteSize();
                FileDownloader.this.download(segment);
                // Bytes per millisecond times 125/16, which equals 8000/1024, gives kilobits per
                // second with 1024 bits per kilobit. Example: 128000 bytes in 1000 ms gives 128000
                // × 7.8125 / 1000 = 1000 kbps.
                double speed = (segment.getCompleteSize() - completeSize) * 125.0 / 16.0 / (SystemClock.uptimeMillis() - beginTime);

                if (segment != null && segment.getType() == FileSegment.FILE_TYPE_VIDEO) {
                    DecimalFormat df = new DecimalFormat("######0.0#");
                    Log.i("download complete, speed = " + df.format(speed) + " kbps, url:"
                            + segment.getUrl());
                }

                // 下载完成，回调通知
                if (mOnDownloadCompleteListener != null) {
                    // The listener receives the segment after failures too; success shows as
                    // STATUS_DOWNLOAD_SUCCESSFUL.
                    mOnDownloadCompleteListener.onDownload(segment);
                }
            }
        }
    }

    /**
     * 
     * getFile: Get file segment data. Starts a download task and waits
     * up to 10s for the response.
     */
    public FileSegment getFile(String originalUrl, String cdnKey, Header[] headers, int playSource) {
        // The bytes keep arriving in the returned segment's pipe while the pool thread downloads,
        // long after this method has returned.
        Log.i("FileDownloader.getFile, begin to create thread, url:" + originalUrl);

        FileSegment seg = new FileSegment();
        // The key is derived from the unsigned URL, before any CDN signing.
        String key = UrlUtil.getMd5FromUrl(originalUrl);
        seg.setMd5(key);
        seg.setUrl(originalUrl);
        seg.setCdnKey(cdnKey);
        seg.setPlaySource(playSource);
        
        // FILE_TYPE_M3U8 selects the playlist error codes in notifyExceptionCallback.
        if (originalUrl.indexOf(".m3u8") > 0) {
            seg.setType(FileSegment.FILE_TYPE_M3U8);
        }
        // 创建输入管道流，用于获取下载流
        PipedInputStream pi = new PipedInputStream();
        PipedOutputStream po = new PipedOutputStream();
        try {
            // A failed connect is only logged; the segment still gets these pipes and the download
            // goes ahead.
            pi.connect(po);
            Log.d("PipedInputStream connected");
        } catch (IOException e) {
            Log.e("PipedInputStream connect error.", e);
        }

        seg.setInput(pi);
        seg.setOutput(po);

        DownloadTask downloadTask = new DownloadTask(seg);

        // Wait for response header.
        // If response header timeout, return.
        synchronized (seg) {
            // Submitting while holding the segment's monitor keeps download's notify from firing
            // before wait has released it, so the wake-up cannot be lost. wait returns on that
            // notify or after 10 s, and the segment is returned either way.
            mThreadPool.execute(downloadTask);
            try {
                seg.wait(10 * 1000);
            } catch (InterruptedException e) {
            }
            return seg;
        }
    }

    /**
     * Closes output before input; each failure is logged and swallowed so the other stream still
     * gets closed.
     */
    private void close(InputStream is, OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                Log.i("close outputstream Exception:", e);
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                Log.i("close inputputstream Exception:", e);
            }
        }
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        mOnDownloadCompleteListener = listener;
    }

    /**
     * 
     * download: Download file synchronously.
     */
    public void download(FileSegment segment) {
        InputStream is = null;
        // The URL is signed on every attempt, so each retry carries a fresh timestamp.
        String encryptUrl = encryptUrl(segment);

        Log.i("prepare to download.");

        if (null != encryptUrl) {
            // "https" is tested first because an https URL also starts with "http"; any other
            // scheme leaves the stream null.
            if (encryptUrl.startsWith("https")) {
                is = HttpsUtil.getHttpsInputStream(encryptUrl, segment);
            } else if (encryptUrl.startsWith("http")) {
                is = HttpUtil.getHttpInputStream(encryptUrl, segment);
            }
        } else {
            Log.e("encryptUrl is null.");
        }
        // The waiting getFile caller is woken whether or not a stream was opened, so a failed
        // connection releases it at once instead of after 10 s.
        synchronized (segment) {
            segment.notify();
        }
        if (null == is) {
            Log.e("download(), input stream is null.");
        } else {
            doDownload(segment, is);
        }
    }

    /**
     * Reports a failed segment to ChannelControl callbacks as a Channel carrying the host's
     * resolved IP, the URL and an error code: 1002 or 1007 for m3u8 playlists, 1003 or 1008 for
     * other files, the first of each pair on timeout. Any exception, such as a malformed URL or a
     * failed lookup, is logged and the report is dropped.
     */
    private void notifyExceptionCallback(FileSegment segment, boolean isDownloadTimeout) {
        try {
            URL strUrl = new URL(segment.getUrl());

            Channel c = new Channel();
            String IP = Utils.getInetAddress(strUrl.getHost());
            Log.i("URL: " + strUrl + " IP: " + IP);
            c.setHostIp(IP);
            if (segment.getType() == FileSegment.FILE_TYPE_M3U8) {
                if (isDownloadTimeout) {
                    // 下载超时
                    c.setErrorCode(1002);
                } else {
                    // 下载失败
                    c.setErrorCode(1007);
                }
            } else {
                if (isDownloadTimeout) {
                    // 下载超时
                    c.setErrorCode(1003);
                } else {
                    // 下载失败
                    c.setErrorCode(1008);
                }
            }
            c.setUrl(strUrl.toString());
            ChannelControl.getInstance().notificationChannelInfo(c);
        } catch (Exception e1) {
            Log.e("translate domain to IP exception");
        }
    }

    /**
     * Copies the stream into the segment's pipe in 1 KB chunks, continuing the count from the
     * segment's existing complete size; a read returning 0 or -1 also ends the loop. Example: file
     * length 2500 with reads of 1024, 1024 and 452 brings the count to 2500 and stops.
     */
    private void doDownload(FileSegment segment, InputStream is) {
        Log.i("start to download file,url:" + segment.getUrl());

        long completeSize = segment.getCompleteSize();
        OutputStream os = segment.getOutput();
        try {
            byte buf[] = new byte[1024];
            int numread;
            while ((numread = is.read(buf)) > 0) {
                os.write(buf, 0, numread);
                completeSize += numread;
                // Stored after every chunk, so retry resumes counting from the bytes already
                // written.
                segment.setCompleteSize(completeSize);
                
                // Reading stops on an exact match with the file length, or when the status becomes
                // paused or failed.
                if (completeSize == segment.getFileLength()) {
                    Log.i("[jdoe], doDownload() download over numread : " + numread + " completeSize: " + completeSize);
                    break;
                }

                if (segment.getStatus() == FileSegment.STATUS_DOWNLOAD_PAUSEED
                        || segment.getStatus() == FileSegment.STATUS_DOWNLOAD_FAILURE) {
                    Log.w("file download pause or failure.");
                    break;
                }
            }

            Log.i("doDownload(), completeSize:" + completeSize
                    + ", filelength:" + segment.getFileLength());

            // The report carries the full count, including bytes counted before this call started.
            byteLoadedReport(segment, completeSize);

            // Success is set only when the byte count equals the file length. Anything else is
            // reported as a failure.
            if (completeSize == segment.getFileLength()) {
                segment.setStatus(FileSegment.STATUS_DOWNLOAD_SUCCESSFUL);
            } else {
                Log.e("[jdoe] doDownload(), download m3u8 or ts failed.");
                // A short count is reported as a plain failure with timeout false; the status
                // itself is left unchanged here.
                notifyExceptionCallback(segment, false);
            }
            if (os != null) {
                Log.i("segment.geturl:"+segment.getUrl());
                Log.i("segment status:"+segment.getStatus());
                
                // For https URLs a segment that did not succeed has its data cleared; http
                // segments keep whatever data they hold.
                if (segment.getUrl().startsWith("https://")) {
                    if (segment.getStatus() != FileSegment.STATUS_DOWNLOAD_SUCCESSFUL) {
                        segment.setData(null);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("[jdoe] doDownload exception, url:+" +  segment.getUrl(), e);

            // After a 100 ms pause the download is retried; the return inside catch still runs
            // finally, so the pipe's output is closed only after retry has finished.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                // Ignore
                e1.printStackTrace();
            }

            retry(segment);
            
            return;
            
        } finally {
            close(is, os);
        }
    }
    
    /**
     * Makes up to two further attempts after doDownload hit an exception, each one re-signing the
     * URL, reopening the stream and waking getFile again. An attempt that reads to the end,
     * complete or short, ends the loop; each exception uses up one attempt, and after the second
     * the segment is reported as a timeout. If no stream can be opened it returns with no report.
     */
    private void retry(FileSegment segment) {
        if (segment == null) {
            Log.e("retry segment is null.");
            return;
        }
        
        int remainCount = 2;
        while (remainCount > 0) {
            Log.i("retry to download, url:" + segment.getUrl());

            InputStream is = null;
            String encryptUrl = encryptUrl(segment);
    
            Log.i("retry prepare to download.");
    
            if (null != encryptUrl) {
                if (encryptUrl.startsWith("https")) {
                    is = HttpsUtil.getHttpsInputStream(encryptUrl, segment);
                } else if (encryptUrl.startsWith("http")) {
                    is = HttpUtil.getHttpInputStream(encryptUrl, segment);
                }
            } else {
                Log.e("retry encryptUrl is null.");
            }
            synchronized (segment) {
                segment.notify();
            }
            if (null == is) {
                Log.e("retry download(), input stream is null.");
                return;
            } else {
                Log.i("[jdoe] retry start to download file,url:" + segment.getUrl());
        
                // The count continues from the segment's complete size, which includes bytes
                // written by earlier attempts, so the file-length check covers them all together.
                long completeSize = segment.getCompleteSize();
                OutputStream os = segment.getOutput();
                try {
                    byte buf[] = new byte[1024];
                    int numread;
                    while ((numread = is.read(buf)) > 0) {
                        os.write(buf, 0, numread);
                        completeSize += numread;
                        segment.setCompleteSize(completeSize);
                        
                        if (completeSize == segment.getFileLength()) {
                            Log.i("[jdoe], retry() download over numread : " + numread + " completeSize: " + completeSize);
                            break;
                        }
        
                        if (segment.getStatus() == FileSegment.STATUS_DOWNLOAD_PAUSEED
                                || segment.getStatus() == FileSegment.STATUS_DOWNLOAD_FAILURE) {
                            Log.w("retry file download pause or failure.");
                            break;
                        }
                    }
        
                    Log.i("[jdoe] retry doDownload(), completeSize:" + completeSize
                            + ", filelength:" + segment.getFileLength());
        
                    byteLoadedReport(segment, completeSize);
        
                    if (completeSize == segment.getFileLength()) {
                        segment.setStatus(FileSegment.STATUS_DOWNLOAD_SUCCESSFUL);
                    } else {
                        Log.e("[jdoe] retry(), download m3u8 or ts failed.");
                        notifyExceptionCallback(segment, false);
                    }
                    if (os != null) {
                        Log.i("retry segment.geturl:"+segment.getUrl());
                        Log.i("retry segment status:"+segment.getStatus());
                        
                        if (segment.getUrl().startsWith("https://")) {
                            if (segment.getStatus() != FileSegment.STATUS_DOWNLOAD_SUCCESSFUL) {
                                segment.setData(null);
                            }
                        }
                    }
                    
                    // Reaching here ends retrying whether or not the file length was met; only an
                    // exception leads to another attempt.
                    break;
                } catch (Exception e) {
                    Log.e("[jdoe] retry doDownload exception, url: " + segment.getUrl(), e);
                    --remainCount;
                    if (remainCount > 0) {
                        Log.i("[jdoe] try doDownload again, remain count " + remainCount);
                    } else {
                        // download timeout
                        notifyExceptionCallback(segment, true);
                    }
                } finally {
                    // Only the input is closed; the pipe's output stays open for the next attempt
                    // and is closed by doDownload's finally.
                    close(is, null);
                }
            }
        }
    }

    /**
     * Synchronized because up to three pool threads report at once. Non-ad counts add up: segments
     * of 1000 and 2000 bytes give 3000. Ad counts replace: the same pair gives 2000.
     */
    private synchronized void byteLoadedReport(FileSegment segment, long completeSize) {
        if (segment.getPlaySource() == MediaItem.PLAY_SOURCE_AD) {
            mAdBytesLoaded = completeSize;
            State.getInstance().setAdBytesLoaded(mAdBytesLoaded);

            Log.i("download byte report, ad file url:" + segment.getUrl());
            Log.i("download byte report, ad data size:" + mAdBytesLoaded);
        } else {
            mBytesLoaded += completeSize;
            State.getInstance().setBytesLoaded(mBytesLoaded);

            Log.i("download byte report, video file url:" + segment.getUrl());
            Log.i("download byte report, video data size:" + mBytesLoaded);
        }
    }

    /**
     * Without a CDN key the URL is used unchanged. With one, a query string after index 0 is
     * dropped and the URL is signed through UrlEncrypt with the current epoch seconds in lowercase
     * hex, e.g. 1000000 s becomes "f4240".
     */
    private String encryptUrl(FileSegment segment) {

        String encryptUrl = null;
        String key = segment.getCdnKey();
        String url = segment.getUrl();
        if (null == key) {
            encryptUrl = url;
        } else {
            int begin = url.indexOf("?");
            if (begin > 0) {
                url = url.substring(0, begin);
            }
            Log.d("url = " + url);

            long curTime = System.currentTimeMillis() / 1000L;
            String time = Long.toHexString(curTime);
            Log.d("time = " + time);

            encryptUrl = UrlEncrypt.encryptUrl(key, url, time);
            Log.d("encrypt url = " + encryptUrl);
        }
        return encryptUrl;
    }
}
