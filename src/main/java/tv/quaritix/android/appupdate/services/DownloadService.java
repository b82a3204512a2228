/*
 * Runs upgrade downloads on the IntentService worker thread and hands completion to a Handler that
 * prepares the APK and broadcasts an install request. NewDowloadTask packs a DownloadJob into an
 * intent, and onHandleIntent picks normal or silent mode, creates a Download into the static field
 * d and runs it. In normal mode a separate polling thread pushes progress into the process dialog
 * and posts message 1 once d's status reads 2. In silent mode, message 1 is posted right after
 * d.run(true) returns. When a download cannot start, a delayed error broadcast goes out through
 * the static mTask, which is built in onCreate, so onCreate must have run first.
 */
package tv.quaritix.android.appupdate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.UpgApplication;
import tv.quaritix.android.appupdate.api.impl.AppUpdateInternalApiImpl;
import tv.quaritix.android.appupdate.download.Download;
import tv.quaritix.android.appupdate.download.DownloadJob;
import tv.quaritix.android.appupdate.util.AppUpdateUtil;

public class DownloadService extends IntentService {
    public static final String ACTION_ADD_TO_DOWNLOAD = "add_to_download";
    private static final String tag = "AppUpdate- DownloadService";
    public static final String EXTRA_DOWNLOADJOB = "downloadJob";
    /**
     * Static so the handler and the polling thread read the same instance; each call to
     * downloadApk or downloadApkSilent overwrites it.
     */
    public static Download d = null;

    /**
     * Built in onCreate and run by scheduleErrorBroadcast; because it is static, a later service
     * instance replaces it.
     */
    public static TimerTask mTask;

    /**
     * Carried in arg1 of message 1 to pick the install broadcast: NORMAL sends the launch-install
     * action and SILENT the silent-install action.
     */
    public class InstallMod {
        public static final int NORMAL = 0;
        public static final int SILENT = 1;
    }

    /**
     * Created in the field initializer, so it binds to the looper of the thread that constructs
     * the service and runs handleMessage there, not on the IntentService worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    DownloadJob downloadJob = (DownloadJob) msg.obj;
                    String imgurl = downloadJob.getAppUpgradeReply().getDownloadUrl();
                    String img_name = imgurl.substring((imgurl.lastIndexOf("/") + 1), imgurl.length());
                    // status 2: download finished
                    if (d.getStatus() == 2) {
                        // In normal mode a missing dialog aborts here, so the job is not marked
                        // COMPLETED and no install broadcast is sent.
                        if (msg.arg1 == InstallMod.NORMAL) {
                            if (AppUpdateInternalApiImpl.getProcessDialog() == null) {
                                break;
                            }
                            AppUpdateInternalApiImpl.getProcessDialog().setProgressAndText(d);
                        }
                        // Updates the job held in UpgApplication.downloadJob; msg.obj is used only
                        // for its URL and version code.
                        UpgApplication.downloadJob.setJobState(DownloadJob.JobState.COMPLETED);
                        Log.i(tag, "d.getStatus()=" + d.getStatus());

                        final int installMod = msg.arg1;
                        // getDownloadFilePath cuts its argument back to the last segment, so the
                        // directory prefix added here does not change the result. For app.apk and
                        // version 12, the result is the download directory plus app_12.apk.
                        final String apkPath = getDownloadFilePath(UpgApplication.getInstance().getFilePathInfo().getFilePath() + img_name, downloadJob.getAppUpgradeReply().getVersionCode());
                        // Runs off the handler thread because the permission retries can sleep for
                        // up to 1.5 s.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int status = -1;
                                int i = 0;
                                try {
                                    // Makes up to 3 attempts, 500 ms apart, stopping at the first
                                    // status of 0; the install broadcast below is posted whatever
                                    // the last status was.
                                    while (i < 3 && status != 0) {
                                        status = AppUpdateUtil.modifyAccess(apkPath);
                                        Log.i(tag, "i=" + i);
                                        Thread.sleep(500);
                                        i++;
                                    }
                                    Log.i(tag, "status=" + status);
                                    // Posts back to the handler's thread to send the broadcast;
                                    // the action ends with this app's package name, so only
                                    // receivers registered for that exact action get it.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (installMod == InstallMod.NORMAL) {
                                                // A normal install also needs the dialog to still be
                                                // present; the dialog is hidden before the
                                                // launch-install broadcast.
                                                if (AppUpdateInternalApiImpl.getProcessDialog() != null) {
                                                    AppUpdateInternalApiImpl.getProcessDialog().hide();
                                                    Intent intent = new Intent();
                                                    intent.setAction("com.zalmevik.hicloud.update.launchinstall" + getApplicationContext().getPackageName());
                                                    intent.putExtra("packagename", getApplicationContext().getPackageName());
                                                    getApplicationContext().sendBroadcast(intent);
                                                }
                                            } else if (installMod == InstallMod.SILENT) {
                                                Intent intent = new Intent();
                                                intent.setAction("com.zalmevik.hicloud.update.installinsilent" + getApplicationContext().getPackageName());
                                                intent.putExtra("packagename", getApplicationContext().getPackageName());
                                                getApplicationContext().sendBroadcast(intent);
                                            }
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else if (msg.arg1 == InstallMod.NORMAL) {
                        if (AppUpdateInternalApiImpl.getProcessDialog() != null) {
                            AppUpdateInternalApiImpl.getProcessDialog().hide();
                        }
                    }
                }
                break;
                default: {

                }
                break;

            }
        }
    };

    /**
     * Returns the download directory plus the last segment of the argument, with '_' and the
     * version inserted before its final '.', the same rule as DownloadJob.getFileName. For
     * example, /dir/app.apk with 7 gives the directory plus app_7.apk.
     */
    private String getDownloadFilePath(String imgurl, int VersionCode) {
        String img_name = imgurl.substring((imgurl.lastIndexOf("/") + 1), imgurl.length());
        String newFileName = "";
        if (img_name.lastIndexOf(".") == -1) {
            newFileName = img_name + "_" + VersionCode;
        } else {
            String img_preName = img_name.substring(0, img_name.lastIndexOf("."));
            String img_lastName = img_name.substring((img_name.lastIndexOf(".") + 1), img_name.length());

            newFileName = img_preName + "_" + VersionCode + "." + img_lastName;
        }

        return UpgApplication.getInstance().getFilePathInfo().getFilePath() + newFileName;
    }

    /**
     * Entry point for callers: the job travels as a Serializable extra, and the service handles
     * intents one at a time on its worker thread.
     */
    public static void NewDowloadTask(Context context, DownloadJob downloadJob) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_ADD_TO_DOWNLOAD);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DOWNLOADJOB, downloadJob);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "==================>onCreate");

        // Error broadcast carrying error code 2 on the package-specific start-download action;
        // scheduleErrorBroadcast's timer runs it later.
        mTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.zalmevik.hicloud.update.startdownload" + getBaseContext().getPackageName());
                intent.putExtra("packagename", getBaseContext().getPackageName());

                intent.putExtra("error", 2);

                getBaseContext().sendBroadcast(intent);
            }
        };
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(tag, "==================>onHandleIntent");

        if (intent != null) {
            final String action = intent.getAction();
            Log.i(tag, "DownloadService.onStart - " + action);

            // Only ACTION_ADD_TO_DOWNLOAD is handled; other actions are ignored.
            if (action.equals(ACTION_ADD_TO_DOWNLOAD)) {
                DownloadJob downloadJob = (DownloadJob) intent.getExtras().get(EXTRA_DOWNLOADJOB);
                addToDownloadQueue(downloadJob);
            }
        }
    }

    private void addToDownloadQueue(DownloadJob downloadJob) {
        // A job already marked DOWNLOADING is dropped without any broadcast; a job in any other
        // state starts in the mode chosen by getIsSilentInstall.
        if (downloadJob.getJobState() != DownloadJob.JobState.DOWNLOADING) {//!= downloading
            Log.i(tag, "downloadJob.getIsSilentInstall()=" + downloadJob.getIsSilentInstall());
            if (downloadJob.getIsSilentInstall()) {
                downloadApkSilent(downloadJob);
            } else {
                downloadApk(downloadJob);
            }
        }
    }

    private boolean getFileExistsState(String filename) {
        boolean result = false;
        File file = new File(filename);
        if (file.exists()) {
            result = true;
            Log.i(tag, filename + " already exists!");
        } else {
            Log.i(tag, filename + " not exists!");
        }

        return result;
    }

    /**
     * Polls d every 10 ms on a new thread while normal-mode progress is shown. It exits when the
     * status becomes 2, or at once when the status is not 0 or the dialog is gone. Only status 2
     * leads to message 1 with arg1 NORMAL.
     */
    private void updateUIThread(final DownloadJob downloadJob) {

        Runnable runnable = new Runnable() {
            public void run() {

                if (d != null) {
                    // status 2: finished, status 0: downloading
                    while (d.getStatus() != 2) {

                        try {
                            if (d.getStatus() == 0 && AppUpdateInternalApiImpl.getProcessDialog() != null) {

                                AppUpdateInternalApiImpl.getProcessDialog().setProgressAndText(d);

                                // Diff messages appear only when a diff reply with a non-empty URL
                                // exists and the DownloadJob constructor recorded a positive diff
                                // size. Download style 2 selects the diff-in-progress text, and
                                // any other style selects the fallback text.
                                if (d.getDownloadJob().getAppDiffUpgradeReply() != null && d.getDownloadJob().getmDiffSize() > 0 && !SDKUtil.isEmpty(d.getDownloadJob().getAppDiffUpgradeReply().getDownloadUrl())) {

                                    if (d.getDownloadStyle() == 2) {
                                        AppUpdateInternalApiImpl.getProcessDialog().upateMessage(getResources().getString(R.string.upg_download_diff));
                                    } else {
                                        AppUpdateInternalApiImpl.getProcessDialog().upateMessage(getResources().getString(R.string.upg_download_diff_error_and_complete));
                                    }
                                }

                            } else {//for error msg
                                break;
                            }
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (d.getStatus() == 2) {

                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = 0;
                        msg.obj = downloadJob;
                        handler.sendMessage(msg);

                    }
                }
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void downloadApk(final DownloadJob downloadJob) {

        String imgurl = downloadJob.getAppUpgradeReply().getDownloadUrl();
        Log.i(tag, "imgurl=" + imgurl);

        // A null or empty URL fails at once with the delayed error broadcast.
        if (imgurl != null && !imgurl.equals("")) {
            String img_name = imgurl.substring((imgurl.lastIndexOf("/") + 1), imgurl.length());

            // Checks the raw URL segment, for example app.apk, under the download directory; if
            // that file is present, nothing is downloaded and nothing is broadcast.
            if (!getFileExistsState(UpgApplication.getInstance().getFilePathInfo().getFilePath() + img_name)) {
                downloadJob.setJobState(DownloadJob.JobState.DOWNLOADING);

                try {
                    Log.i(tag, "TempUpg.FILEPATH=" + UpgApplication.getInstance().getFilePathInfo().getFilePath());

                    Log.i(tag, UpgApplication.getInstance().getFilePathInfo().getFilePath() + img_name + " is not exist,start download!");
                    d = new Download(UpgApplication.getContext(), UpgApplication.getInstance().getFilePathInfo().getFilePath(), new URL(imgurl), downloadJob);
                    // The polling thread is started before d.run, so progress can be watched from
                    // the start of the download.
                    updateUIThread(downloadJob);
                    d.run();
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                    boolean result = Pattern.matches("http://", imgurl);
                    if (!result) {
                        scheduleErrorBroadcast();
                    }
                }
            }
        } else {
            scheduleErrorBroadcast();
        }
    }

    /**
     * Makes the same checks as downloadApk but does no progress polling. Message 1 with arg1
     * SILENT is sent as soon as d.run(true) returns, and the handler acts only if d's status is
     * then 2.
     */
    private void downloadApkSilent(final DownloadJob downloadJob) {

        String imgurl = downloadJob.getAppUpgradeReply().getDownloadUrl();
        Log.i(tag, "imgurl=" + imgurl);

        if (imgurl != null && !imgurl.equals("")) {
            String img_name = imgurl.substring((imgurl.lastIndexOf("/") + 1), imgurl.length());

            if (!getFileExistsState(UpgApplication.getInstance().getFilePathInfo().getFilePath() + img_name)) {
                downloadJob.setJobState(DownloadJob.JobState.DOWNLOADING);

                try {
                    Log.i(tag, "TempUpg.FILEPATH=" + UpgApplication.getInstance().getFilePathInfo().getFilePath());

                    Log.i(tag, UpgApplication.getInstance().getFilePathInfo().getFilePath() + img_name + " is not exist,start download!");
                    d = new Download(getApplicationContext(), UpgApplication.getInstance().getFilePathInfo().getFilePath(), new URL(imgurl), downloadJob);
                    d.run(true);

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 1;
                    msg.obj = downloadJob;
                    handler.sendMessage(msg);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    scheduleErrorBroadcast();
                }

            }
        } else {
            scheduleErrorBroadcast();
        }
    }

    /**
     * Waits 1 s on a new Timer thread, then runs mTask on that thread to send the error broadcast.
     */
    private void scheduleErrorBroadcast() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mTask.run();
            }
        }, 1000L);
    }
}
