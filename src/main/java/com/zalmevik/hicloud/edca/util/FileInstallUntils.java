/*
 * Copies APK files bundled under asset folders "vod/<name>" into the app's private files
 * directory, and installs each one that is absent from the device or newer than the installed
 * copy. A singleton built by getInstance caches the installed-package list and a resource array of
 * folder names. Every later getInstance call refreshes the package list. copyAssetsFiles copies on
 * a background thread and hands each file to readyInstallApk, which compares versions through
 * compareVersionName and calls installAPK. installAPK installs silently through
 * SilenceInstallThread when permitted and isFrontPage is true, or opens the system installer when
 * isFrontPage is false. Static helpers check one asset folder or the account app.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.FileUtils;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileInstallUntils {
    /**
     * Status values compared against SilenceInstallThread.getInstallStatus(): 1 means success and
     * 2 keeps installSclientAPK polling; any other final value counts as failure.
     */
    private static final int INSTALL_SUCCEEDED = 1;
    private static final int INSTALL_UNFINISHED = 2;
    /**
     * Created on the first getInstance call and reused afterwards, so it keeps the first Context
     * it was given.
     */
    private static FileInstallUntils INSTANCE = null;
    /**
     * Every installAPK call overwrites this with the result of checkPermission for
     * INSTALL_PACKAGES. Because it is public and static, all callers see only the last check.
     */
    public static int PERMISSION = 0;
    private static final String SHARED_VERSION_CODE = "version_code_";
    private static final String SHARED_VERSION_NAME = "version_name_";
    private static final String TAG = "FileInstallUntils";
    private Context mContext;
    /**
     * Snapshot of installed packages that readyInstallApk compares against. It reflects the device
     * only as of the last getInstance or setPackagesList call, not installs made since.
     */
    private List<PackageInfo> mPackagesList;
    /**
     * Names of the asset subfolders under "vod/" that checkoutAssestFiles(Context) scans, in
     * resource order.
     */
    private String[] mPlayerNameSort;
    private String[] mPlayerPckName;

    /**
     * Private so that instances come only from getInstance; both string arrays are read from
     * resources once, here.
     */
    private FileInstallUntils(Context c) {
        this.mContext = c;
        this.mPackagesList = c.getPackageManager().getInstalledPackages(0);
        this.mPlayerPckName = c.getResources().getStringArray(R.array.player_pck_name);
        this.mPlayerNameSort = c.getResources().getStringArray(R.array.player_name_sort);
    }

    public List<PackageInfo> getPackagesList() {
        return this.mPackagesList;
    }

    public void setPackagesList(List<PackageInfo> mPackagesList) {
        this.mPackagesList = mPackagesList;
    }

    /**
     * Returns the single shared instance. On calls after the first, only the package list is
     * refreshed from the given context; the stored context and arrays stay as first built.
     */
    public static FileInstallUntils getInstance(Context c) {
        Log.i("FileInstallUntils", "getInstance-");
        if (INSTANCE == null) {
            INSTANCE = new FileInstallUntils(c);
        } else {
            INSTANCE.setPackagesList(c.getPackageManager().getInstalledPackages(0));
        }
        return INSTANCE;
    }

    public String[] getPlayerNameSort() {
        return this.mPlayerNameSort;
    }

    /**
     * Returns the installed PackageInfo for packageName. It returns null when the name is null or
     * empty, or when the package is not installed; in that case the lookup exception is printed
     * and swallowed.
     */
    public static PackageInfo checkApp(Context c, String packageName) {
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = c.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    /**
     * Each call starts its own thread and returns at once; the caller gets no signal when copying
     * or installing ends.
     */
    public void copyAssetsFiles() {
        new Thread(new Runnable() {
            public void run() {
                // The folder names come straight from resources here, from the same array the
                // constructor cached.
                String[] playerNameSort = FileInstallUntils.this.mContext.getResources().getStringArray(R.array.player_name_sort);
                List<String> mPlayerNameSort = Arrays.asList(playerNameSort);
                AssetManager mAssetManager = FileInstallUntils.this.mContext.getAssets();
                // Destination directory; openFileOutput below writes into this same directory,
                // which is why the path rebuilt after the copy points at the copied file.
                String storagePath = FileInstallUntils.this.mContext.getFilesDir().getAbsolutePath();
                String[] files = null;
                int i = 0;
                while (i < mPlayerNameSort.size()) {
                    String path = mPlayerNameSort.get(i);
                    try {
                        Log.i(FileInstallUntils.TAG, "copyAssetsFiles path = " + path);
                        files = mAssetManager.list("vod/" + path);
                        Log.i(FileInstallUntils.TAG, "copyAssetsFiles files.size = " + files.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A folder whose listing is null ends the whole thread, so later folders are
                    // not processed either.
                    if (files == null) {
                        return;
                    }
                    // Every file of every folder lands in one flat directory under its own name,
                    // so equal names in two folders map to the same target file.
                    for (String filename : files) {
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            inputStream = mAssetManager.open("vod/" + path + "/" + filename);
                            // The stream's available() count is taken as the file size for the
                            // free-space check against StorageUtil's figure.
                            long fileSize = inputStream.available();
                            long inMemorySize = StorageUtil.getAvailableInternalMemorySize();
                            if (inMemorySize < fileSize) {
                                // Not enough internal storage: stop copying the remaining files
                                inputStream.close();
                                return;
                            } else {
                                Log.i(FileInstallUntils.TAG, "inMemorySize <  fileSize:inMemorySize=" + inMemorySize + "--fileSize=" + fileSize);
                                // MODE_PRIVATE creates or overwrites the file, so an older copy is
                                // replaced in full.
                                outputStream = FileInstallUntils.this.mContext.openFileOutput(filename, Context.MODE_PRIVATE);
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream; each round writes only the byteCount bytes actually
                                // read.
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int byteCount = inputStream.read(buffer);
                                    if (byteCount == -1) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, byteCount);
                                }
                                outputStream.flush();
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (IOException e) {
                            Log.e(FileInstallUntils.TAG, "copyAssetsFiles--Failed to copy asset file: " + filename);
                            e.printStackTrace();
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                            }
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            throw th;
                        }
                        // The target path is rebuilt to match where openFileOutput wrote; the
                        // file's permissions are then set and it is passed on for install.
                        String filePath = storagePath + "/" + filename;
                        File file = new File(filePath);
                        // rwxrwxr-x
                        FileUtils.setPermissions(file.getAbsolutePath(), 509, -1, -1);
                        // isFrontPage is true here, so installAPK takes the silent path, and does
                        // nothing when INSTALL_PACKAGES is not granted.
                        FileInstallUntils.this.readyInstallApk(FileInstallUntils.this.mContext, filePath, FileInstallUntils.this.mPackagesList, true);
                    }
                    i++;
                }
            }
        }).start();
    }

    /**
     * Runs the same folder scan as copyAssetsFiles, but on the calling thread and without copying
     * anything. It expects the files to be in the files directory already. It passes isFrontPage
     * false, so any needed install goes through the system installer screen.
     */
    public void checkoutAssestFiles(Context c) {
        AssetManager mAssetManager = c.getAssets();
        List<String> mPlayerNameSort = new ArrayList<>();
        // A null cached array leaves the list empty, and then the loop does not run.
        if (getPlayerNameSort() != null) {
            mPlayerNameSort = Arrays.asList(getPlayerNameSort());
        }
        String storagePath = c.getFilesDir().getAbsolutePath();
        String[] files = null;
        for (int i = 0; i < mPlayerNameSort.size(); i++) {
            String path = mPlayerNameSort.get(i);
            try {
                files = mAssetManager.list("vod/" + path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null listing ends the whole scan, not just this folder.
            if (files == null) {
                return;
            }
            for (String filename : files) {
                readyInstallApk(c, storagePath + "/" + filename, this.mPackagesList, false);
            }
        }
    }

    /**
     * Returns true in two cases when the upgrade split has more parts than the local one: some
     * shared part is greater, or every shared part is equal. Otherwise it returns true only if
     * some part of the upgrade is greater. In both cases the first shared part that differs
     * decides the result. A null name or a non-numeric part gives false.
     */
    public static boolean compareVersionName(String upgradeVersionName, String localVersionName) {
        Log.i(TAG, "--compareVersionName--upgradeVersion==" + upgradeVersionName + "--localVersion==" + localVersionName);
        if (upgradeVersionName == null || localVersionName == null) {
            return false;
        }
        // Splitting on the regex "\\." breaks at literal dots, and parts compare as integers, so
        // "1.10" beats "1.9" because 10 > 9. An empty name splits to one empty part, whose parse
        // throws and yields false.
        String[] upgradeVersion = upgradeVersionName.split("\\.");
        String[] localVersion = localVersionName.split("\\.");
        int max_i = upgradeVersion.length;
        int min_j = localVersion.length;
        int count;
        try {
        // Example: upgrade "2.1.0" against local "2.1" enters this branch. Both shared parts tie,
        // count reaches 2 and the result is true.
        if (max_i > min_j) {
            count = 0;
            for (int i = 0; i < min_j; i++) {
                if (Integer.valueOf(upgradeVersion[i]).intValue() > Integer.valueOf(localVersion[i]).intValue()) {
                    return true;
                }
                if (Integer.valueOf(upgradeVersion[i]).intValue() == Integer.valueOf(localVersion[i]).intValue()) {
                    count++;
                } else {
                    return false;
                }
            }
            if (count == min_j) {
                return true;
            }
        } else {
            // Here the upgrade has no more parts than the local name, so index i2 stays within
            // both arrays. For example, "2.1" against "2.1.0" ties on both parts and falls through
            // to false.
            for (int i2 = 0; i2 < max_i; i2++) {
                if (Integer.valueOf(upgradeVersion[i2]).intValue() > Integer.valueOf(localVersion[i2]).intValue()) {
                    return true;
                }
                if (Integer.valueOf(upgradeVersion[i2]).intValue() < Integer.valueOf(localVersion[i2]).intValue()) {
                    return false;
                }
            }
        }
        } catch (NumberFormatException e) {
            Log.w(TAG, "compareVersionName--non-numeric version part: " + e);
            return false;
        }
        return false;
    }

    /**
     * Finds the file's package in the cached list, and the first entry with the same name decides.
     * The file is installed when it is newer than that entry, or when no entry matches.
     */
    private void readyInstallApk(Context c, String filePath, List<PackageInfo> mPackagesList, boolean isFrontPage) {
        PackageManager mPackageManager = c.getPackageManager();
        boolean exist = false;
        Log.i(TAG, "detectFileInstall: ");
        // A null result means the file is not a readable APK, and then nothing is installed.
        PackageInfo mFilePackageInfo = mPackageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (mFilePackageInfo != null) {
            String packageName = mFilePackageInfo.packageName;
            int versionCode = mFilePackageInfo.versionCode;
            // With an empty package list the loop never runs, so nothing is installed.
            int tvApkSize = mPackagesList.size();
            for (int i = 0; i < tvApkSize; i++) {
                PackageInfo applicationInfo = mPackagesList.get(i);
                if (packageName.equals(applicationInfo.packageName)) {
                    exist = true;
                    // Either test suffices: a file with versionCode 5 against an installed 5 still
                    // installs when its versionName "1.2" beats "1.1".
                    if (versionCode > applicationInfo.versionCode || compareVersionName(mFilePackageInfo.versionName, applicationInfo.versionName)) {
                        Log.i(TAG, "detectFileInstall-- exit，update----packageName==" + packageName + "-update-versionCode==" + versionCode + "-old-versionCode==" + applicationInfo.versionCode);
                        installAPK(c, filePath, packageName, isFrontPage);
                        return;
                    } else {
                        Log.i(TAG, "detectFileInstall-- exit，not update----packageName==" + packageName);
                        return;
                    }
                } else if (i == tvApkSize - 1 && !exist) {
                    Log.e(TAG, "detectFileInstall-- not exit, install----packageName==" + packageName);
                    installAPK(c, filePath, packageName, isFrontPage);
                    return;
                }
            }
        }
    }

    /**
     * Re-checks INSTALL_PACKAGES for this app on every call and stores the result in PERMISSION; a
     * null or empty filePath skips everything else.
     */
    public static void installAPK(Context contex, String filePath, String packageName, boolean isFrontPage) {
        PackageManager mPackageManager = contex.getPackageManager();
        PERMISSION = mPackageManager.checkPermission("android.permission.INSTALL_PACKAGES", contex.getPackageName());
        if (!TextUtils.isEmpty(filePath)) {
            Log.i(TAG, "*******PERMISSION" + PERMISSION + "--isFrontPage=" + isFrontPage);
            // When isFrontPage is true but the permission is not granted, neither branch runs and the
            // call does nothing.
            if (PERMISSION == PackageManager.PERMISSION_GRANTED && isFrontPage) {
                installSclientAPK(contex, packageName, filePath);
            } else if (!isFrontPage) {
                // Builds a file URI for the APK and opens it with the APK MIME type, so the system
                // installer handles it.
                Uri uri = Uri.fromFile(new File(filePath));
                Intent intent = new Intent("android.intent.action.VIEW");
                // The flag is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                contex.startActivity(intent);
            }
        }
    }

    public static void installSclientAPK(Context contex, String packageName, String filePath) {
        // run() is invoked directly, so its body executes on the calling thread before the polling
        // loop starts. The loop only waits if the status is still unfinished afterwards.
        SilenceInstallThread silentInstall = new SilenceInstallThread(packageName, filePath, contex);
        silentInstall.run();
        // Blocks the calling thread, polling every 500 ms for as long as the status stays
        // INSTALL_UNFINISHED. There is no timeout, so a status that never changes keeps the
        // caller here indefinitely.
        while (silentInstall.getInstallStatus() == INSTALL_UNFINISHED) {
            Log.i(TAG, "installAPK--While execute: installStatus is unfinish --- installing..........");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Any other final status than INSTALL_SUCCEEDED is logged as a failure and nothing else
        // happens.
        if (silentInstall.getInstallStatus() == INSTALL_SUCCEEDED) {
            Log.i(TAG, "*******App(" + packageName + ")Install Succeed!");
            // For this one package, a follow-up service start is attempted after success; any
            // exception from it is logged and ignored.
            if ("com.ktcp.autoupgrade".equals(packageName)) {
                try {
                    contex.startService(new Intent("com.ktcp.autoupgrade.START_MTAREPORT"));
                } catch (Exception e) {
                    Log.i(TAG, "startService: Exception e" + e);
                }
            }
        } else {
            Log.i(TAG, "*******App(" + packageName + ")Install Failed!");
        }
    }

    /**
     * Returns true only when the package is installed and the file is not newer by either
     * versionCode or versionName. It returns false when the file is not a readable APK or when
     * installAPK was called, whether as an update or because the package is missing.
     */
    public static boolean checkAppVersion(Context contex, String filePath, boolean isFrontPage) {
        PackageManager mPackageManager = contex.getPackageManager();
        PackageInfo mFilePackageInfo = mPackageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (mFilePackageInfo == null) {
            Log.w(TAG, "apk error");
            return false;
        }
        String packageName = mFilePackageInfo.packageName;
        int versionCode = mFilePackageInfo.versionCode;
        try {
            PackageInfo applicationInfo = contex.getPackageManager().getPackageInfo(packageName, 0);
            // Example: file versionCode 10 and name "3.0" against installed 10 and "3.0" gives
            // true with no install. A file with code 11 against 10 calls installAPK and returns
            // false.
            if (versionCode <= applicationInfo.versionCode && !compareVersionName(mFilePackageInfo.versionName, applicationInfo.versionName)) {
                Log.i(TAG, "checkAppVersion-- exit，not update----packageName==" + packageName);
                return true;
            }
            Log.i(TAG, "checkAppVersion-- exit，update----packageName==" + packageName + "-update-versionCode==" + versionCode + "-old-versionCode==" + applicationInfo.versionCode);
            installAPK(contex, filePath, packageName, isFrontPage);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            installAPK(contex, filePath, packageName, isFrontPage);
            return false;
        }
    }

    /**
     * Shorthand that always requests an update check of the account app.
     */
    public static boolean checkoutAssestFiles(Context c, String apkName) {
        return checkoutAssestFiles(c, apkName, true);
    }

    public static boolean checkoutAssestFiles(Context c, String apkName, boolean shouldUpdate) {
        // Returns true at once unless Constants.accountType is 1.
        if (1 != Constants.accountType) {
            return true;
        }
        // By operator precedence, the else branch runs only when the device is K610 or K360 and
        // apkName is "ACCOUNT". Every other case checks the first file of asset folder
        // "vod/<apkName>".
        if (!CheckTVType.isK610() && !CheckTVType.isK360() || !"ACCOUNT".equals(apkName)) {
            String[] files = null;
            AssetManager mAssetManager = c.getAssets();
            String storagePath = c.getFilesDir().getAbsolutePath();
            String path = apkName;
            try {
                files = mAssetManager.list("vod/" + path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (files == null) {
                Log.w(TAG, "files is null ");
                return false;
            } else if (files.length <= 0) {
                Log.w(TAG, "no apk");
                return false;
            } else {
                // Only files[0] is checked, and it is looked up in the files directory, so it must
                // have been copied there before. checkAppVersion gets isFrontPage false, so an
                // install opens the system installer.
                String filePath = storagePath + "/" + files[0];
                Log.i(TAG, "filePath = " + filePath);
                return checkAppVersion(c, filePath, false);
            }
        } else {
            try {
                PackageInfo applicationInfo = c.getPackageManager().getPackageInfo("com.zalmevik.hitv.hicloud.account", 0);
                Log.i(TAG, "checkoutAssestFiles----packageName==" + applicationInfo.packageName + "-versionName==" + applicationInfo.versionName + "-versionCode==" + applicationInfo.versionCode);
                // Returns true when no update is wanted or the installed versionCode is at least
                // 845. Otherwise, and also when the account app is missing, the user is sent to
                // its store page and the result is false.
                if (!shouldUpdate || applicationInfo.versionCode >= 845) {
                    return true;
                }
                directedStore(c, "com.zalmevik.hitv.hicloud.account");
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                directedStore(c, "com.zalmevik.hitv.hicloud.account");
                return false;
            }
        }
    }

    /**
     * Starts a VIEW activity for the details URI built from packageName.
     */
    public static void directedStore(Context context, String packageName) {
        Intent it = new Intent("android.intent.action.VIEW");
        it.setData(Uri.parse("himarket://details?id=" + packageName));
        context.startActivity(it);
    }

    /**
     * Returns true when accountType is not 1 or when the account package is installed; it returns
     * false only when that lookup fails.
     */
    public static boolean checkAccountApp(Context c) {
        if (1 != Constants.accountType) {
            return true;
        }
        try {
            PackageInfo applicationInfo = c.getPackageManager().getPackageInfo("com.zalmevik.hitv.hicloud.account", 0);
            Log.i(TAG, "checkAccountApp----packageName==" + applicationInfo.packageName + "-versionName==" + applicationInfo.versionName + "-versionCode==" + applicationInfo.versionCode);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
