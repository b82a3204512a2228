/*
 * Installs an APK without a user prompt by calling the package manager's installPackage through
 * reflection and waiting for its observer callback. NewSilenceInstallTask starts the service with
 * the path in the filePath extra. On the IntentService worker thread, onHandleIntent resets
 * installStatus, runs silentInstallApk and then polls every 100 ms until the status leaves the
 * unfinished sentinel. The error paths and the observer share that status field; on failure the
 * observer also reports an event and clears the stored new version code.
 */
package tv.quaritix.android.appupdate.install;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

import tv.quaritix.android.appupdate.global.ConstantUpg;
import tv.quaritix.android.appupdate.report.EventReporter;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

public class SilenceInstallService extends IntentService {
    private static final String TAG = "SilenceInstallService";
    private static final int INSTALL_SUCCEEDED = 1;
    private static final int INSTALL_REPLACE_EXISTING = 2;
    private static final int INSTALL_FAILED_NO_PERMISSION = 99999;
    /**
     * The "no result yet" sentinel reuses the value 2. Success is 1, platform failure codes are
     * negative and the local failure is 99999, so any real outcome ends the wait loop.
     */
    private static final int INSTALL_UNFINISHED = INSTALL_REPLACE_EXISTING;

    /**
     * volatile because the observer writes it on a binder thread while onHandleIntent reads it in
     * its loop; without it, the loop might never see the update.
     */
    private volatile int installStatus = INSTALL_UNFINISHED;

    public SilenceInstallService() {
        super("SilenceInstallService");
    }

    public static void NewSilenceInstallTask(Context context, String filePath) {
        Intent intent = new Intent(context, SilenceInstallService.class);
        intent.putExtra("filePath", filePath);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String filePath = intent.getStringExtra("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                SUSLog.d(TAG, "filePath=" + filePath);
                // Reset before each request, because one service instance can handle several
                // intents in turn and a leftover result would end the wait at once.
                setInstallStatus(INSTALL_UNFINISHED);
                silentInstallApk(getPackageName(), filePath);
                // wait until the install observer reports a result
                while (installStatus == INSTALL_UNFINISHED) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (installStatus == INSTALL_SUCCEEDED) {
                    SUSLog.d(TAG, "-----While End!!! installStatus is INSTALL_SUCCEEDED:" +
                            installStatus);
                } else {
                    SUSLog.d(TAG, "-----While End!!! installStatus is INSTALL_FAILED:" +
                            installStatus);
                }
            }
        }
    }

    public void silentInstallApk(String packagename, String filePath) {
        AppUpdateUtil.reportInstallbegin();
        Uri install_uri = null;
        PackageInfo packageInfo = null;
        int installflag = 0;
        File apkFile = new File(filePath);
        install_uri = Uri.fromFile(apkFile);
        PackageManager packageManager = getPackageManager();
        try {
            // Finding the package, including one uninstalled with its data kept, adds the replace
            // flag so the install overwrites the existing copy.
            packageInfo = packageManager.getPackageInfo(packagename,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) { // is an upgrade
                installflag |= INSTALL_REPLACE_EXISTING;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // Only the status is set here and the install is still attempted below. Since 99999 is
            // not the sentinel, the wait loop may end before the observer reports.
            setInstallStatus(INSTALL_FAILED_NO_PERMISSION);
            e1.printStackTrace();
        }

        PackageInstallObserver observer = new PackageInstallObserver();
        try {
            Class<?> IPackageInstallObserverClass = Class
                    .forName("android.content.pm.IPackageInstallObserver");
            // getDeclaredMethod searches the runtime PackageManager class for installPackage(Uri,
            // IPackageInstallObserver, int, String). If the method is absent or the call throws,
            // the catch sets 99999 so the wait loop ends.
            Method installPackageMethod = getPackageManager().getClass().getDeclaredMethod(
                    "installPackage",
                    new Class[] {
                            Uri.class, IPackageInstallObserverClass, int.class, String.class
                    });
            SUSLog.d(TAG, "installPackage=" + installPackageMethod);
            installPackageMethod.setAccessible(true);
            installPackageMethod.invoke(getPackageManager(), install_uri, observer,
                    installflag, packagename);
        } catch (Exception e) {
            setInstallStatus(INSTALL_FAILED_NO_PERMISSION);
            e.printStackTrace();
        }

    }


    /**
     * Receives the outcome from the package manager. The status is set first, so the waiting loop
     * can finish before the failure report and the preference write below are done.
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        @Override
        public void packageInstalled(String pkgname, int installedFlag) {
            SUSLog.d(TAG, "installedFlag is " + installedFlag);
            synchronized (this) {
                setInstallStatus(installedFlag);
                SUSLog.d(TAG, "installStatus Set to " + installedFlag);
                if (INSTALL_SUCCEEDED != installedFlag) { // install failed
                    EventReporter.reportError(ConstantUpg.IEventCode.INSTALL_FAIL, installedFlag);

                    //set the newVersionCode to 0
                    String sharedPrefsName = "upgrade";
                    // Same text as ConstantUpg.ISharedPrefsKey.UPGRADE_VERSION_CODE, in the
                    // "upgrade" preferences file; commit writes it synchronously inside the
                    // callback.
                    String mVersionCodeKey = "newversionCode";
                    SharedPreferences sharedPrefs = getSharedPreferences(sharedPrefsName,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt(mVersionCodeKey, 0);
                    editor.commit();
                }

            }
        }

    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int status) {
        installStatus = status;
    }
}
