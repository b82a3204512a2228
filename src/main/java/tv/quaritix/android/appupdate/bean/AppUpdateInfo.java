package tv.quaritix.android.appupdate.bean;

import java.io.Serializable;

/**
 * What the update check found for this app, handed from the check to the update screen and the
 * download: the installed and the offered version, the full package, the patch and where they go.
 */
public class AppUpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appName;
    private String packageName;
    private int localVersionCode;
    private String localVersionName;
    private int appIcon;
    private int installMethod;
    private String downloadDirPath;
    private int updateFlag;
    private int targetVersionCode;
    private String targetVersionName;
    private String updateDesc;
    private long apkSize;
    private String apkDownloadUrl;
    private String apkMD5;
    private long switches;
    private String downloadApkPath;
    private String downloadApkTempPath;
    private long diffSize;
    private String diffDownwloadUrl;
    private String diffMD5;
    private String downloadDiffTempPath;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLocalVersionCode() {
        return localVersionCode;
    }

    public void setLocalVersionCode(int localVersionCode) {
        this.localVersionCode = localVersionCode;
    }

    public String getLocalVersionName() {
        return localVersionName;
    }

    public void setLocalVersionName(String localVersionName) {
        this.localVersionName = localVersionName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public int getInstallMethod() {
        return installMethod;
    }

    public void setInstallMethod(int installMethod) {
        this.installMethod = installMethod;
    }

    public String getDownloadDirPath() {
        return downloadDirPath;
    }

    public void setDownloadDirPath(String downloadDirPath) {
        this.downloadDirPath = downloadDirPath;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getTargetVersionCode() {
        return targetVersionCode;
    }

    public void setTargetVersionCode(int targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }

    public String getTargetVersionName() {
        return targetVersionName;
    }

    public void setTargetVersionName(String targetVersionName) {
        this.targetVersionName = targetVersionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public void setApkMD5(String apkMD5) {
        this.apkMD5 = apkMD5;
    }

    public long getSwitches() {
        return switches;
    }

    public void setSwitches(long switches) {
        this.switches = switches;
    }

    public String getDownloadApkPath() {
        return downloadApkPath;
    }

    public void setDownloadApkPath(String downloadApkPath) {
        this.downloadApkPath = downloadApkPath;
    }

    public String getDownloadApkTempPath() {
        return downloadApkTempPath;
    }

    public void setDownloadApkTempPath(String downloadApkTempPath) {
        this.downloadApkTempPath = downloadApkTempPath;
    }

    public long getDiffSize() {
        return diffSize;
    }

    public void setDiffSize(long diffSize) {
        this.diffSize = diffSize;
    }

    public String getDiffDownwloadUrl() {
        return diffDownwloadUrl;
    }

    public void setDiffDownwloadUrl(String diffDownwloadUrl) {
        this.diffDownwloadUrl = diffDownwloadUrl;
    }

    public String getDiffMD5() {
        return diffMD5;
    }

    public void setDiffMD5(String diffMD5) {
        this.diffMD5 = diffMD5;
    }

    public String getDownloadDiffTempPath() {
        return downloadDiffTempPath;
    }

    public void setDownloadDiffTempPath(String downloadDiffTempPath) {
        this.downloadDiffTempPath = downloadDiffTempPath;
    }
}
