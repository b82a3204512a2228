/*
 * Applies binary patches to files through a native library and installs the resulting APK. One
 * instance is created on the first getInstance call with a non-null context, which also loads the
 * native library named Patcher. Later calls only replace the shared static context used for
 * package lookups. patchFile checks its paths, calls the native applyPatch and then sets mode 755
 * on the output with chmodFile. installApk hands a file path to the system installer through a
 * VIEW intent.
 */
package com.zalmevik.smartupdate.bspatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.FileUtils;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * <p> 差分升级帮助类 </p>
 */
public class PatchHelper {

  private static PatchHelper patchHelper = null;

  private static final String TAG = PatchHelper.class.getSimpleName() + "Tag";

  /**
   * 获取差分包成功返回的值
   */
  public static final int PATCH_SUCCESS = 0;

  /**
   * Static, so each getInstance call overwrites it with the latest context, which getPackageInfo
   * then uses.
   */
  private static Context sContext;

  /**
   * Implemented in the native library; patchFile returns its result unchanged, with PATCH_SUCCESS
   * (0) meaning success.
   */
  public native int applyPatch(String oldFile, String newFile, String patch);

  private PatchHelper(Context context) {
    sContext = context;
    System.loadLibrary("Patcher");
  }

  public static PatchHelper getInstance(Context context) {
    // A null context yields null instead of an instance, so callers must check the result.
    if (context == null) {
      return null;
    }
    if (patchHelper == null) {
      patchHelper = new PatchHelper(context);
    }
    sContext = context;
    return patchHelper;
  }

  /**
   * 获取package的APK文件路径时
   */
  public String getApkFilePath(String packageName) {
    String apkAbsolutePath = null;
    if (!TextUtils.isEmpty(packageName)) {
      try {
        // sourceDir is the installed APK path; an unknown package is caught and leaves the result
        // null.
        apkAbsolutePath = getPackageInfo(packageName).applicationInfo.sourceDir;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    return apkAbsolutePath;
  }

  /**
   * 获取package信息
   */
  private PackageInfo getPackageInfo(String packageName) throws PackageManager.NameNotFoundException {
    return sContext.getPackageManager().getPackageInfo(packageName, 0);
  }

  public int patchFile(String oldFilePath, String newFilePath, String patchFilePath) {
    Log.d(TAG, "patchFile(String oldApkPath = " + oldFilePath
            + ", String newApkPath = " + newFilePath
            + ", String patchFile = " + patchFilePath + ")");
    // Returns -101 if any path is null or empty and -102 if the old or patch file is missing; both
    // checks run before the native call.
    if (TextUtils.isEmpty(oldFilePath) || TextUtils.isEmpty(newFilePath) || TextUtils
            .isEmpty(patchFilePath)) {
      return -101;
    }
    int result;
    File oldFile = new File(oldFilePath);
    File patchFile = new File(patchFilePath);
    if (!oldFile.exists() || !patchFile.exists()) {
      return -102;
    }

    result = applyPatch(oldFilePath, newFilePath, patchFilePath);
    Log.d(TAG, "applyPatch result = " + result);
    File newFile = new File(newFilePath);
    // Runs whatever the native result was; only that native code, not the chmod outcome, reaches
    // the caller.
    chmodFile(newFile);
    return result;
  }

  public void installApk(final Context context, final String path) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    Uri uri = Uri.parse("file://" + path);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 设置文件权限
   *
   * @param file 需要设置权限的
   */
  public static boolean chmodFile(File file) {
    if (file == null) {
      return false;
    }
    Process process = null;
    boolean isChmodSuccess;
    try {
      String command = "chmod 755 " + file.getAbsolutePath();
      Runtime runtime = Runtime.getRuntime();
      process = runtime.exec(command);
      // Exit code 0 means the shell chmod worked; otherwise, or on any exception, it falls back to
      // FileUtils.setPermissions with mode 0755 and -1 for uid and gid.
      if (process.waitFor() == 0) {
        Log.d(TAG, "chmod success");
        isChmodSuccess = true;
      } else {
        Log.d(TAG, "chmod fail & begin to use setPermissions");
        isChmodSuccess = FileUtils.setPermissions(file.getAbsolutePath(), 0755, -1, -1) == 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
      isChmodSuccess = FileUtils.setPermissions(file.getAbsolutePath(), 0755, -1, -1) == 0;
    } finally {
      if (process != null) {
        try {
          // Releases the child process; a failure here is only logged.
          process.destroy();
        } catch (Exception e) {
          Log.d(TAG, "Unexpected error - " + e.getMessage());
        }
      }
    }
    return isChmodSuccess;
  }
}
