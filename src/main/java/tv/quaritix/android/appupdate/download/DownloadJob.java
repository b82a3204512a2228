/*
 * Holds one app upgrade job: the full-package reply, an optional diff-package reply, install mode,
 * progress, state and sizes. It is Serializable so it can travel inside an Intent extra to the
 * download service. File names for the full and diff downloads come from the last path segment of
 * each reply's download URL, with the full reply's version code inserted before the extension.
 * isFileExists resolves the full name against the application's download directory.
 */
package tv.quaritix.android.appupdate.download;

import android.content.Context;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.upgrade.AppDiffUpgradeReply;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.io.File;
import java.io.Serializable;

import tv.quaritix.android.appupdate.UpgApplication;

public class DownloadJob implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized jobs readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -4648424439420567776L;
    private AppUpgradeReply appUpgradeReply;
    /**
     * Declared as AppUpgradeReply but filled with an AppDiffUpgradeReply by the four-argument
     * constructor; it stays null when no diff reply is given.
     */
    private AppUpgradeReply appDiffUpgradeReply;
    private int mProgress;
    /**
     * Starts at 0, which matches none of the JobState values, until setJobState is called.
     */
    private int jobState;
    private String fileName;
    private boolean isSilentInstall;// true = install silently; false =  normal install.
    private long mTotalSize;
    private long mDiffSize;

    private static final String tag = "AppUpdate- DownloadJob";

    public DownloadJob(Context context, AppUpgradeReply appUpgradeReply, boolean isSilentInstall) {
        this.appUpgradeReply = appUpgradeReply;
        this.isSilentInstall = isSilentInstall;
        mTotalSize = appUpgradeReply.getSize();
    }

    public DownloadJob(Context context, AppUpgradeReply appUpgradeReply, AppDiffUpgradeReply appDiffUpgradeReply, boolean isSilentInstall) {
        this.appUpgradeReply = appUpgradeReply;
        this.appDiffUpgradeReply = appDiffUpgradeReply;
        this.isSilentInstall = isSilentInstall;
        mTotalSize = appUpgradeReply.getSize();
        // The diff size is recorded only for a reply code of 0 with update flag 1 or 2; otherwise
        // mDiffSize stays 0, and DownloadService.updateUIThread shows diff messages only when it
        // is above 0.
        if (appDiffUpgradeReply != null && appDiffUpgradeReply.getReply() == 0 && (appDiffUpgradeReply.getUpdateFlag() == 1 || appDiffUpgradeReply.getUpdateFlag() == 2)) {
            setmDiffSize(appDiffUpgradeReply.getSize());
        }
    }

    public boolean getIsSilentInstall() {
        return isSilentInstall;
    }

    public void setIsSilentInstall(boolean isSilentInstall) {
        this.isSilentInstall = isSilentInstall;
    }

    public int getJobState() {
        return jobState;
    }

    public void setJobState(int jobState) {
        this.jobState = jobState;
    }

    public AppUpgradeReply getAppUpgradeReply() {
        return appUpgradeReply;
    }

    public void setAppUpgradeReply(AppUpgradeReply appUpgradeReply) {
        this.appUpgradeReply = appUpgradeReply;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int Progress) {
        mProgress = Progress;
    }

    public void setTotalSize(int TotalSize) {
        mTotalSize = TotalSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * Takes the text after the last '/' of the download URL and inserts '_' plus the version code
     * before the last '.'. For example, .../app.apk with version 12 gives app_12.apk, a.b.apk
     * gives a.b_12.apk, and a name with no dot such as app gives app_12. A URL without '/' is used
     * whole, and a null URL throws NullPointerException.
     */
    public String getFileName() {

        String url = appUpgradeReply.getDownloadUrl();
        String img_name = url.substring((url.lastIndexOf("/") + 1));
        String ret = "";

        if (img_name.lastIndexOf(".") == -1) {
            ret = img_name + "_" + appUpgradeReply.getVersionCode();
        } else {
            String img_preName = img_name.substring(0, img_name.lastIndexOf("."));
            String img_lastName = img_name.substring((img_name.lastIndexOf(".") + 1), img_name.length());

            ret = img_preName + "_" + appUpgradeReply.getVersionCode() + "." + img_lastName;
        }

        return ret;
    }

    /**
     * Uses the same naming as getFileName, but reads the diff reply's URL and uses '_diff_' as the
     * separator, still taking the full reply's version code: .../patch.apk with version 12 gives
     * patch_diff_12.apk. Throws NullPointerException when no diff reply was set.
     */
    public String getDiffFileName() {

        String url = appDiffUpgradeReply.getDownloadUrl();
        String img_name = url.substring((url.lastIndexOf("/") + 1));
        String ret = "";

        if (img_name.lastIndexOf(".") == -1) {
            ret = img_name + "_diff_" + appUpgradeReply.getVersionCode();
        } else {
            String img_preName = img_name.substring(0, img_name.lastIndexOf("."));
            String img_lastName = img_name.substring((img_name.lastIndexOf(".") + 1), img_name.length());

            ret = img_preName + "_diff_" + appUpgradeReply.getVersionCode() + "." + img_lastName;
        }

        return ret;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * State codes kept in jobState. DownloadService skips a job already marked DOWNLOADING, and
     * its handler marks the job held by UpgApplication as COMPLETED.
     */
    public class JobState {
        public static final int NO = 1;//not start,not exist
        public static final int DOWNLOADING = 2;//downloading
        public static final int COMPLETED = 3;//downloadok
    }

    /**
     * Checks the versioned name from getFileName under the download directory, so the result
     * depends on both the URL and the version code.
     */
    public Boolean isFileExists() {
        return getFileExistsState(UpgApplication.getInstance().getFilePathInfo().getFilePath() + getFileName());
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

    public AppUpgradeReply getAppDiffUpgradeReply() {
        return appDiffUpgradeReply;
    }

    public void setAppDiffUpgradeReply(AppUpgradeReply appDiffUpgradeReply) {
        this.appDiffUpgradeReply = appDiffUpgradeReply;
    }

    public long getmDiffSize() {
        return mDiffSize;
    }

    public void setmDiffSize(long mDiffSize) {
        this.mDiffSize = mDiffSize;
    }
}
