/*
 * Installs the downloaded APK for the current package without user interaction and reports the
 * outcome. run builds the path from UpgApplication.downloadJob and calls silentInstallApk.
 * silentInstallApk invokes the package manager's installPackage through reflection with a
 * PackageInstallObserver. run then polls installStatus until the observer or a caught exception
 * replaces INSTALL_UNFINISHED. Success is reported through ReportLog; any other result is
 * broadcast with the code as ErrCode.
 */
package tv.quaritix.android.appupdate.services;

import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

import tv.quaritix.android.appupdate.ReportLog;
import tv.quaritix.android.appupdate.ReportLogUtil;
import tv.quaritix.android.appupdate.UpgApplication;
import tv.quaritix.android.appupdate.download.DownloadJob;

public class SilenceInstallThread extends Thread {
    private static final String tag = "AppUpdate- AppUpdateInternalApiImpl";

    /**
     * Result codes compared against the returnCode that the observer stores; run treats only
     * INSTALL_SUCCEEDED as success and INSTALL_UNFINISHED as still waiting.
     */
    static final int INSTALL_SUCCEEDED = 1;

    static final int INSTALL_UNFINISHED = 2;

    static final int INSTALL_FAILED_ALREADY_EXISTS = -1;

    static final int INSTALL_FAILED_INVALID_APK = -2;

    static final int INSTALL_FAILED_INVALID_URI = -3;

    static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;

    static final int INSTALL_FAILED_DUPLICATE_PACKAGE = -5;

    static final int INSTALL_FAILED_UPDATE_INCOMPATIBLE = -7;

    static final int INSTALL_FAILED_DEXOPT = -11;

    static final int INSTALL_FAILED_INVALID_INSTALL_LOCATION = -19;

    static final int INSTALL_FAILED_MEDIA_UNAVAILABLE = -20;

    static final int INSTALL_FAILED_VERIFICATION_TIMEOUT = -21;

    static final int INSTALL_FAILED_VERIFICATION_FAILURE = -22;

    static final int INSTALL_FAILED_OLDER_SDK = -12;

    static final int INSTALL_FAILED_NEWER_SDK = -14;

    static final int INSTALL_PARSE_FAILED_NOT_APK = -100;

    static final int INSTALL_PARSE_FAILED_BAD_MANIFEST = -101;

    static final int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = -102;

    static final int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = -104;

    static final int INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = -106;

    static final int INSTALL_FAILED_INTERNAL_ERROR = -110;

    /**
     * Not delivered by the observer; silentInstallApk's catch blocks write it when the package
     * lookup or the reflective call throws.
     */
    static final int INSTALL_FAILED_NO_PERMISSION = 99999;

    /**
     * Flag bit OR-ed into installFlags when the package is already known, so the install replaces
     * it.
     */
    private static final int INSTALL_REPLACE_EXISTING = 2;

    /**
     * Volatile because the observer writes it on a binder thread while run polls it on this
     * thread.
     */
    private volatile int installStatus = INSTALL_UNFINISHED;

    public SilenceInstallThread() {
        super("SilenceInstallThread");
    }

    /**
     * Looked up once per thread object and may be null, so run checks it before reporting.
     */
    public ReportLog reportlog = ReportLogUtil.getInstance().getLogService();

    @Override
    public void run() {
        // Reads the job shared through UpgApplication; with no job, context, package name or
        // download directory, the thread ends without installing or broadcasting.
        DownloadJob downloadJob = UpgApplication.downloadJob;

        if (downloadJob != null) {
            if (UpgApplication.getContext() != null) {
                String packageName = UpgApplication.getContext().getPackageName();

                if (packageName != null && UpgApplication.getInstance().getFilePathInfo() != null && UpgApplication.getInstance().getFilePathInfo().getFilePath() != null) {
                    // Uses the versioned name from getFileName, for example app_12.apk, the same
                    // name that DownloadService's handler prepares.
                    String apkPath = UpgApplication.getInstance().getFilePathInfo().getFilePath() + downloadJob.getFileName();
                    silentInstallApk(packageName, apkPath);

                    // The wait has no time limit and ends only when a callback or catch block
                    // stores something other than INSTALL_UNFINISHED, checking every 100 ms. A
                    // 99999 written by a catch block ends it at once, even if the observer reports
                    // later.
                    while (installStatus == INSTALL_UNFINISHED) {
                        Log.i(tag, "-----While execute: installStatus is " + installStatus);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (installStatus == INSTALL_SUCCEEDED) {
                        Log.i(tag, "-----While End!!! installStatus is INSTALL_SUCCEEDED:" + installStatus);

                        Log.i(tag, "*******App(" + packageName + ")Install Succeed!");
                        if (reportlog != null) {
                            reportlog.report(15, UpgApplication.getInstance().getOperationType(), 1, null, null);
                        }
                    } else {
                        Log.i(tag, "-----While End!!! installStatus is INSTALL_FAILED:" + installStatus);
                        Log.i(tag, "*******App(" + packageName + ")Install Failed!");

                        Intent intent = new Intent();
                        // Unlike the DownloadService actions, this action has no package suffix;
                        // receivers read the code from ErrCode.
                        intent.setAction("com.zalmevik.hicloud.update.installinsilenterror");
                        intent.putExtra("ErrCode", getInstallStatus());

                        UpgApplication.getContext().sendBroadcast(intent);
                    }
                }
            }
        }
    }

    public void silentInstallApk(String packageName, String apkPath)
    {
        synchronized (this) {
            // Reset before starting, so a status left by an earlier install does not end run's
            // wait early.
            setInstallStatus(INSTALL_UNFINISHED);
            Log.i(tag, "installStatus Set to INSTALL_UNFINISHED:" + INSTALL_UNFINISHED);
        }

        Uri packageUri = Uri.fromFile(new File(apkPath));

        int installFlags = 0;
        PackageManager pm = UpgApplication.getContext().getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also finds a package whose data remains after uninstall;
            // finding the package sets the replace flag.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (pi != null) {
                installFlags |= INSTALL_REPLACE_EXISTING;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The install is still attempted below without the replace flag, and a later observer
            // callback overwrites this code.
            setInstallStatus(99999);//no permission
            Log.e(tag, "apkPath:" + apkPath);
            Log.d(tag, e.getMessage());
        }


        PackageInstallObserver observer = new PackageInstallObserver();
        try {
            // hidden PackageManager.installPackage(Uri, IPackageInstallObserver, int, String), invoked by reflection
            Class<?> c = Class.forName("android.content.pm.IPackageInstallObserver");
            // getDeclaredMethod looks only at the runtime class of the PackageManager object, not
            // its superclasses; if that class does not declare this signature, the exception is
            // recorded as 99999.
            Method install = UpgApplication.getContext().getPackageManager().getClass().
                    getDeclaredMethod("installPackage", Uri.class, c, int.class, String.class);
            install.setAccessible(true);
            // installPackage returns nothing; the result arrives later through
            // observer.packageInstalled.
            install.invoke(UpgApplication.getContext().getPackageManager(), packageUri, observer, installFlags, packageName);
        } catch (Exception e) {
            setInstallStatus(99999);//no permission
            e.printStackTrace();
            Log.e(tag, "apkPath:" + apkPath);
        }
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    /**
     * Binder callback that stores returnCode as the status, so 1 tells run the install succeeded
     * and any other code becomes ErrCode.
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        @Override
        public void packageInstalled(String packageName, int returnCode) {
            Log.i(tag, "installedFlag is ..........." + returnCode);

            synchronized (this) {
                setInstallStatus(returnCode);
                Log.i(tag, "installStatus Set to INSTALL_SUCCEEDED:" + getInstallStatus());
            }
        }
    }
}
