/*
 * Runs one background update check per start request: the static launcher packs a token, domain
 * name and install method into an Intent, and the IntentService worker thread handles it in
 * onHandleIntent. That handler first settles the outcome of an earlier upgrade recorded in the
 * "upgrade" preferences. It then asks the upgrade server for a full package and, if one is
 * offered, for a diff package at the same version code. It broadcasts the result under an action
 * ending in the package name, then opens UpdataUiActivity, hands off to DownloadService, or sets
 * Global.sIsUpgrading to false. The preferences and Global static fields carry state from one pass
 * to the next.
 */
package tv.quaritix.android.appupdate.checkupdate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppDiffUpgradeReply;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;

import java.io.File;

import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.download.DownloadService;
import tv.quaritix.android.appupdate.global.ConstantUpg.InstallMod;
import tv.quaritix.android.appupdate.global.ConstantUpg.IEventCode;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.report.EventReporter;
import tv.quaritix.android.appupdate.updateui.UpdataUiActivity;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

/**
 * IntentService queues start requests and runs them one at a time on a single worker thread, so
 * onHandleIntent never runs twice at once for this service; the service stops itself when the
 * queue empties.
 */
public class CheckAppUpdateService extends IntentService {

    private static final String TAG = "CheckAppUpdateService";

    /**
     * Rebuilt for each check that gets past the precondition tests, then handed whole to the UI
     * activity or the download service.
     */
    private AppUpdateInfo mAppUpdateInfo;

    public CheckAppUpdateService() {
        super("CheckAppUpdateService");
    }

    /**
     * Entry point for callers. installMethod should be InstallMod.NORMAL or InstallMod.SILENT,
     * because onHandleIntent drops any other value; an empty token also ends the pass, but only
     * after the previous-upgrade bookkeeping.
     */
    public static void NewCheckAppUpdateTask(Context context, String token, String domainName, int installMethod) {
        SUSLog.d(TAG, "domainName=" + domainName + "installMethod" + installMethod);
        Intent intent = new Intent(context, CheckAppUpdateService.class);
        intent.putExtra("token", token);
        intent.putExtra("domainName", domainName);
        intent.putExtra("installMethod", installMethod);
        SUSLog.d(TAG, "domainName=" + intent.getStringExtra("domainName"));
        // startService only queues the work, so this returns before any check or result broadcast
        // has happened.
        context.startService(intent);
        SUSLog.d(TAG, "startService end");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PackageInfo localPackageInfo = AppUpdateUtil.getAppLocalVersion(this);
        // With no local package info the whole body is skipped, including the bookkeeping for an
        // earlier upgrade.
        if(localPackageInfo != null)
        {
            int localVersionCode = localPackageInfo.versionCode;
            //check the result of the previous upgrade
            SharedPreferences sp = getSharedPreferences("upgrade", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A stored 0, the default and the value this method writes back, means nothing to
            // settle; any other value is compared with the installed version code, e.g. stored 120
            // and installed 120 reports INSTALL_SUCCESS, stored 120 and installed 118 reports
            // INSTALL_FAIL.
            int newVersionCode = sp.getInt("newversionCode", 0);
            String downloadPath = sp.getString("downloadPath", "");
            Global.sReportType = sp.getString("reportType", "1");
            Global.sLogLevel = sp.getInt("loglevel", 0);
            SUSLog.d(TAG, "localVersionCode = " + localVersionCode + " upgradeVersionCode=" + newVersionCode + " sLogLevel = " + Global.sLogLevel);
            if(newVersionCode != 0){
                AppUpdateUtil.deleteFiles(downloadPath);
                if(localVersionCode == newVersionCode){ //update success
                    EventReporter.reportInfo(IEventCode.INSTALL_SUCCESS, 30);
                } else {//update fail
                    EventReporter.reportError(IEventCode.INSTALL_FAIL, -199);
                }
            } else {
                SUSLog.d(TAG, "first update~");
            }
            // Resets the globals and stored keys so one recorded upgrade is reported only once;
            // the locals newVersionCode and downloadPath keep the old values for the stale-file
            // check further down.
            Global.sReportType = "1";
            Global.sLogLevel = 0;
            editor.putInt("newversionCode", 0);
            editor.putInt("loglevel", 0);
            editor.putString("reportType", "");
            editor.putString("downloadPath", "");
            // commit writes synchronously and returns only when the write ends; this method
            // already runs on the worker thread.
            editor.commit();

            String token = intent.getStringExtra("token");
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (!AppUpdateUtil.isNetworkConnected(this)) {
                SUSLog.d(TAG, "Network not Connected!!");
                return;
            }
            // -1 is the fallback when the extra is absent, and it fails the NORMAL/SILENT test
            // below.
            int installMethod = intent.getIntExtra("installMethod", -1);
            if(installMethod != InstallMod.NORMAL && installMethod != InstallMod.SILENT){
                SUSLog.d(TAG, "not NORMAL or SILENT");
                return;
            }

            mAppUpdateInfo = new AppUpdateInfo();
            String domainName = intent.getStringExtra("domainName");
            String filesPath = getFilesDir().getAbsolutePath();
            if (TextUtils.isEmpty(filesPath)) {
                SUSLog.d(TAG, "filesPath is empty");
                return;
            }
            // The download directory sits in internal app storage; it is stored in mAppUpdateInfo
            // and later used to derive the apk, temp and diff temp file paths.
            String upgradePath = filesPath + "/appupdate/";
            SUSLog.d(TAG, "upgradePath = " + upgradePath);
            // more than 150 MB of leftover downloads
            if (AppUpdateUtil.getDirSize(upgradePath) > 157286400L) {
                SUSLog.d(TAG, "file overstock, report exception and clear them");
                AppUpdateUtil.deleteFiles(upgradePath);
            }
            mAppUpdateInfo.setDownloadDirPath(upgradePath);

            mAppUpdateInfo.setAppName(localPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
            mAppUpdateInfo.setPackageName(localPackageInfo.packageName);
            mAppUpdateInfo.setLocalVersionCode(localPackageInfo.versionCode);
            mAppUpdateInfo.setLocalVersionName(localPackageInfo.versionName);
            mAppUpdateInfo.setAppIcon(localPackageInfo.applicationInfo.icon);
            mAppUpdateInfo.setInstallMethod(installMethod);

            // The reply may be null; its fields are read only after haveUpdate accepts it.
            AppUpgradeReply appUpgradeReply = checkAppUpgrade(token, domainName, mAppUpdateInfo);
            //通知后台已检查更新
            final Intent upgradeReplyIntent;
            // The action is a fixed prefix, different for silent checks, plus the package name, so
            // each app and mode gets its own result broadcast.
            if(InstallMod.SILENT == installMethod){
                upgradeReplyIntent = new Intent("com.zalmevik.hicloud.update.appUpgradeReply_silent" + mAppUpdateInfo.getPackageName());
            }else{
                upgradeReplyIntent = new Intent("com.zalmevik.hicloud.update.appUpgradeReply" + mAppUpdateInfo.getPackageName());
            }
            if (AppUpdateUtil.haveUpdate(appUpgradeReply)) {
                upgradeReplyIntent.putExtra("updateFlag", appUpgradeReply.getUpdateFlag());
                upgradeReplyIntent.putExtra("updateVersionCode", appUpgradeReply.getVersionCode());
                upgradeReplyIntent.putExtra("updateVersionName", appUpgradeReply.getVersionName());

                //要传给界面(有可能界面被拉起需要)
                mAppUpdateInfo.setUpdateFlag(appUpgradeReply.getUpdateFlag());
                mAppUpdateInfo.setTargetVersionCode(appUpgradeReply.getVersionCode());
                mAppUpdateInfo.setTargetVersionName(appUpgradeReply.getVersionName());
                mAppUpdateInfo.setUpdateDesc(appUpgradeReply.getDesc());
                mAppUpdateInfo.setApkSize(appUpgradeReply.getSize());
                mAppUpdateInfo.setApkDownloadUrl(appUpgradeReply.getDownloadUrl());
                mAppUpdateInfo.setApkMD5(appUpgradeReply.getCheckSum());
                mAppUpdateInfo.setSwitches(appUpgradeReply.getSwitches());
                //生成下载数据
                mAppUpdateInfo.setDownloadApkPath(AppUpdateUtil.getDownloadFilePath(mAppUpdateInfo.getApkDownloadUrl(),
                        mAppUpdateInfo.getTargetVersionCode(), mAppUpdateInfo.getDownloadDirPath()));
                mAppUpdateInfo.setDownloadApkTempPath(AppUpdateUtil.getDownloadFileTmpPath(mAppUpdateInfo.getApkDownloadUrl(),
                        mAppUpdateInfo.getTargetVersionCode(), mAppUpdateInfo.getDownloadDirPath()));

                // A file still at the recorded downloadPath is dropped when its recorded version
                // is below the new target, and every key in the preferences is cleared too; e.g.
                // recorded 120 with target 125 deletes it, recorded 125 with target 125 keeps it.
                if(AppUpdateUtil.isFileExists(downloadPath)){
                    SUSLog.d(TAG, "isFileExists(downloadPath)");
                    if(newVersionCode != 0){
                        if (newVersionCode < mAppUpdateInfo.getTargetVersionCode()) {
                            new File(downloadPath).delete();
                            editor.clear();
                            editor.commit();
                        }
                    }
                }
                // The server reply sets the log level, which is stored so the next pass reads it
                // into Global.sLogLevel at the top of this method.
                Global.sLogLevel = appUpgradeReply.getLogLevel();
                editor.putInt("loglevel", Global.sLogLevel);
                editor.commit();
                {
                    // The diff check runs only when a full update is offered. Diff details are
                    // kept only when its version code equals the full package's; on a mismatch the
                    // diff route is turned off, and if haveUpdate rejects the diff reply nothing
                    // about diffs changes here.
                    AppDiffUpgradeReply appDiffUpgradeReply = checkAppDiffUpgrade(token, domainName, mAppUpdateInfo);
                    if (AppUpdateUtil.haveUpdate(appDiffUpgradeReply)) {
                        if(appDiffUpgradeReply.getVersionCode() != appUpgradeReply.getVersionCode()){//compare version code only (apk, diffApk); don't compare version name
                            Global.setIsDiffUpgrade(false);
                        } else {
                            mAppUpdateInfo.setDiffSize(appDiffUpgradeReply.getSize());
                            mAppUpdateInfo.setDiffDownwloadUrl(appDiffUpgradeReply.getDownloadUrl());
                            mAppUpdateInfo.setDiffMD5(appDiffUpgradeReply.getCheckSum());
                            // The diff temp path is derived from the full apk download URL, not
                            // the diff URL, plus the target version code and download directory.
                            mAppUpdateInfo.setDownloadDiffTempPath(AppUpdateUtil.getDownloadDiffFileTmpPath(mAppUpdateInfo.getApkDownloadUrl(),
                                    mAppUpdateInfo.getTargetVersionCode(), mAppUpdateInfo.getDownloadDirPath()));
                        }
                    }
                }

            } else {
                SUSLog.d(TAG, "send no udpate Broadcast");
                // updateFlag 0 marks the no-update result in the broadcast.
                upgradeReplyIntent.putExtra("updateFlag", 0);
            }
            // Sent for both outcomes, and before any UI or download is started.
            sendBroadcast(upgradeReplyIntent);

            if (appUpgradeReply == null) {
                SUSLog.d(TAG, "appUpgradeReply is null");
            } else {
                SUSLog.d(TAG, "targetVersionCode = " + appUpgradeReply.getVersionCode());
            }

            // Only a strictly newer version goes on; an offered version equal to or below the
            // local one, e.g. local 120 against offered 120, ends the pass with sIsUpgrading
            // false.
            if (AppUpdateUtil.haveUpdate(appUpgradeReply) && mAppUpdateInfo.getLocalVersionCode() < appUpgradeReply.getVersionCode()) {
                SUSLog.d(TAG, "haveUpdate and targetVersionCode > localVersionCode");
                // Free space is checked against the full apk size even when a diff package was
                // found.
                boolean spaceFree = AppUpdateUtil.isFlashEnoughForDownload(appUpgradeReply.getSize());
                if(spaceFree) {
                    if (installMethod == InstallMod.NORMAL) {
                        SUSLog.d(TAG, "installMethod=NORMAL");
                        // A NORMAL install only shows the prompt while the app is in the
                        // foreground. If it is not, this pass ends the upgrade.
                        if (AppUpdateUtil.isAppVisible(this)) {
                            Intent uiIntent = new Intent(this, UpdataUiActivity.class);
                            // A Service has no activity task to join, so NEW_TASK is needed to
                            // start an activity from here.
                            uiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            uiIntent.putExtra("AppUpdateInfo", mAppUpdateInfo);
                            startActivity(uiIntent);
                        } else {
                            SUSLog.d(TAG, "current app is not visible in foreground");
                            Global.sIsUpgrading = false;
                        }
                    } else {
                        // SILENT installs skip the UI and pass the gathered info straight to the
                        // download service.
                        DownloadService.NewDownloadTask(this, mAppUpdateInfo);
                    }
                }else {
                    // With too little space the pass ends after the event report and nothing is
                    // downloaded.
                    EventReporter.reportInfo(IEventCode.NO_ENOUGH_SPACE_TO_UPGRADE, Integer.MIN_VALUE);
                    Global.sIsUpgrading = false;
                }
            } else {
                Global.sIsUpgrading = false;
            }
        }
    }

    /**
     * Builds a client from the token and domain name and asks for the full package, sending the
     * local version code as a string. Up to three attempts are made, and the loop stops at the
     * first reply for which isNetWorkError is false. A reply with a nonzero reply code is only
     * logged here, so whether it is retried depends on isNetWorkError alone. After three failed
     * tries, the last reply, possibly null, is returned.
     */
    private AppUpgradeReply checkAppUpgrade(String token, String domainName, AppUpdateInfo appUpdateInfo) {
        SUSLog.d(TAG, "checkAppUpgrade domainName = " + domainName + " appUpdateInfo = " + appUpdateInfo);

        HiSDKInfo hiSDKInfo = new HiSDKInfo();
        hiSDKInfo.setToken(token);
        hiSDKInfo.setDomainName(domainName);
        UpgradeService upgradeService = HiCloudServiceFactory.getUpgradeService(hiSDKInfo);

        AppUpgradeReply appUpgradeReply = null;
        for (int i = 0; i < 3; i++) {//network unstable
            appUpgradeReply = upgradeService.checkAppUpgrade(appUpdateInfo.getPackageName(),
                    String.valueOf(appUpdateInfo.getLocalVersionCode()), null, null);
            if(appUpgradeReply != null && appUpgradeReply.getReply() != 0){
                SUSLog.d(TAG, "appUpgradeReply reply fail");
                ErrorInfo errorInfo = appUpgradeReply.getError();
                if(errorInfo != null)
                    SUSLog.d(TAG, "ErrorCode = " + errorInfo.getErrorCode() + " ErrorName = " + errorInfo.getErrorName());
            }
            SUSLog.d(TAG, "checkAppUpgrade i=" + i);

            if(!AppUpdateUtil.isNetWorkError(appUpgradeReply)){
                break;
            }
        }

        return appUpgradeReply;
    }

    /**
     * Same three-attempt loop for the diff package, without logging failed replies; the result may
     * be null and is checked by the caller through haveUpdate.
     */
    private AppDiffUpgradeReply checkAppDiffUpgrade(String token, String domainName, AppUpdateInfo appUpdateInfo) {
        HiSDKInfo hiSDKInfo = new HiSDKInfo();
        hiSDKInfo.setToken(token);
        hiSDKInfo.setDomainName(domainName);
        UpgradeService upgradeService = HiCloudServiceFactory.getUpgradeService(hiSDKInfo);

        AppDiffUpgradeReply diffappUpgradeReply = null;
        for (int i = 0; i < 3; i++) {//network unstable
            diffappUpgradeReply = upgradeService.checkAppDiffUpgrade(appUpdateInfo.getPackageName(),
                    String.valueOf(appUpdateInfo.getLocalVersionCode()), null, null, null);
            SUSLog.d(TAG, "checkAppDiffUpgrade i=" + i);

            if(!AppUpdateUtil.isNetWorkError(diffappUpgradeReply)){
                break;
            }
        }
        return diffappUpgradeReply;
    }

    @Override
    public void onDestroy() {
        // Called once the queue of start requests is empty and the service stops.
        super.onDestroy();
        SUSLog.d(TAG, "onDestroy");
    }

}
