/*
 * Static helpers for an app's self-update: they check network and foreground state, decide from a
 * server reply whether an update exists, build versioned download file names, prepare and measure
 * the download directory, verify a download's MD5 and start the installer. The methods do not call
 * each other in a fixed order. The only state kept here is one reused Toast. Other shared state
 * lives in Global: haveUpdate sets the diff-upgrade flag, reportInstallbegin sets the install
 * flag, and clearSp needs Global.sContext to be set.
 */
package tv.quaritix.android.appupdate.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppDiffUpgradeReply;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.global.ConstantUpg.IEventCode;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.report.EventReporter;

public class AppUpdateUtil {
	private static final String TAG = AppUpdateUtil.class.getSimpleName() + "Tag";

	/**
	 * 返回网络连接状态
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true only when an active network exists and reports itself available; a missing
		// service or no active network both give false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null) {
				return network.isAvailable();
			}
		}

		return false;
	}

	/**
	 * Returns null if the lookup throws NameNotFoundException, so callers must handle null.
	 */
	public static PackageInfo getAppLocalVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);

			SUSLog.d(TAG, "packageName = " + packageInfo.packageName
					+ " versionCode = " + packageInfo.versionCode
					+ " versionName = " + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	// 判断网络连接错误
	public static boolean isNetWorkError(ReplyInfo result) {
		// Because && binds tighter than ||, this is true for a null reply, or for reply code 1
		// with a non-null error whose code is one of the three listed; reply 1 with any other
		// error code is false.
		return result == null
				|| result.getReply() == 1
				&& (result.getError()!=null && ("000000".equals(result.getError().getErrorCode())
						|| "000001".equals(result.getError().getErrorCode()) || "900001"
						.equals(result.getError().getErrorCode())));
	}

	// 判断应用是否在前台
	public static boolean isAppVisible(Context context) {
		boolean isAppVisible = false;
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Only the first process named like the package is checked; foreground or visible
		// importance counts as visible, and no matching process leaves the result false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)) {
				System.out.println(appProcess.importance);
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						|| appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					SUSLog.d("前台", appProcess.processName);
					isAppVisible = true;
				} else {
					SUSLog.d("后台", appProcess.processName);
					isAppVisible = false;
				}
				break;
			}
		}
		return isAppVisible;
	}

	/**
	 * One Toast is shared by all calls, so a new message replaces the text of the current toast
	 * instead of stacking a second one.
	 */
	private static Toast toast;

	public static void showToast(Context cxt, String text) {
		// The styled TextView is built only on the first call, from the application context; later
		// calls reuse it and change only its text.
		if (toast == null) {
			TextView tv2 = new TextView(cxt.getApplicationContext());
			tv2.setBackgroundResource(R.drawable.upg_toast_frame);

			tv2.setTextColor(Color.WHITE);
			tv2.setTextSize(18);
			tv2.setPadding(20, 10, 20, 10);
			tv2.setText(text);
			toast = new Toast(cxt.getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 30);
			toast.setView(tv2);
		} else {
			TextView tv2 = (TextView) toast.getView();
			tv2.setText(text);
		}
		toast.show();
	}

	public static String getDownloadFileTmpPath(String url, int versionCode,
			String dirPath) {
		return getDownloadFilePath(url, versionCode, dirPath) + ".tmp";
	}

	public static String getDownloadDiffFileTmpPath(String url,
			int versionCode, String dirPath) {
		return getDownloadFilePath(url, versionCode, dirPath) + "_diff.tmp";
	}

	/**
	 * Puts the version code before the extension of the last URL segment: url x/y/app.apk, version
	 * 12 and dirPath /d/ give /d/app_12.apk, and a segment without a dot gives /d/update_12.
	 * dirPath is joined without a separator, so it must end with one.
	 */
	public static String getDownloadFilePath(String url, int versionCode,
			String dirPath) {
		SUSLog.d(TAG, "getDownloadFilePath url = " + url + " versionCode = "
				+ versionCode + " dirPath = " + dirPath);
		String newFileName = null;
		String fileName = url.substring(
				url.lastIndexOf("/") + 1,
				url.length());

		if (fileName.lastIndexOf(".") == -1) {
			newFileName = fileName + "_" + versionCode;
		} else {
			String baseName = fileName.substring(0,
					fileName.lastIndexOf("."));
			String extension = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length());
			newFileName = baseName + "_" + versionCode + "." + extension;
		}
		SUSLog.d(TAG, "newFileName = " + newFileName);
		return dirPath + newFileName;
	}

	public static int modifyAccess(String filePath) {
		// Returns -999 when exec or waitFor throws; otherwise it returns the exit status of chmod,
		// which is 0 on success.
		int status = -999;
		try {
			SUSLog.d(TAG, "filePath=" + filePath);
			String command = "chmod 777 " + filePath;
			Process p = Runtime.getRuntime().exec(command);
			status = p.waitFor();
			if (status == 0) {
				SUSLog.d(TAG, "chmod succeed");
			} else {
				SUSLog.d(TAG, "chmod failed");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return status;
	}

	public static boolean chmodFile(String filePath) {
		SUSLog.d(TAG, "chmodFile filePath = " + filePath);
		if (filePath == null) {
			return false;
		}
		Process proc = null;
		boolean isChmodSuccess;
		try {
			String command = "chmod 775 " + filePath;
			Runtime runtime = Runtime.getRuntime();
			proc = runtime.exec(command);
			int status = proc.waitFor();

			if (status == 0) {
				Log.d(TAG, "chmod success:" + filePath);
				isChmodSuccess = true;
			} else {
				// A nonzero exit status, or any exception below, falls back to
				// FileUtils.setPermissions with mode 0775, and success then means that call
				// returned 0.
				Log.d(TAG, "chmod fail & begin to use setPermissions");
				isChmodSuccess = FileUtils.setPermissions(filePath, 0775, -1,
						-1) == 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isChmodSuccess = FileUtils.setPermissions(filePath, 0775, -1, -1) == 0;
		} finally {
			// The chmod process is destroyed on every path.
			try {
				if (proc != null) {
					proc.destroy();
				}
			} catch (Exception e) {
				SUSLog.d(TAG, "Unexpected error - " + e.getMessage());
			}
		}
		return isChmodSuccess;
	}

	public static boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static void deleteFiles(String dir) {
		SUSLog.d(TAG, "deleteFiles dir = " + dir);

		File[] files = null;
		File file = new File(dir);
		// For a directory, its direct entries are deleted; for any other path, every entry of the
		// parent directory is deleted, siblings included. Non-empty subdirectories fail, since
		// File.delete removes only empty ones.
		if (file.isDirectory()) {
			files = file.listFiles();
		} else {
			files = file.getParentFile().listFiles();
		}
		if (files == null) {
			SUSLog.d(TAG, "files is null");
		} else {
			for (File f : files) {
				if (f.delete()) {
					SUSLog.d(TAG, "success to delete this file:" + f.getAbsolutePath());
				} else {
					SUSLog.d(TAG, "fail to delete this file:" + f.getAbsolutePath());
				}
			}
		}
	}

	public static void installApk(Context context, String apkPath) {
		Uri uri = Uri.fromFile(new File(apkPath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// An Activity starts the installer for result with request code 100; any other context
		// must add FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
		// outside an activity.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent,
					100);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void reportInstallbegin() {
		// The install flag is set in Global before the install-begin event is reported.
		Global.sIsInstall = true;
		EventReporter.reportInfo(IEventCode.INSTALL_BEGIN,
				Integer.MIN_VALUE);
	}

	public static void finishApp(Context context) {
		SUSLog.d(TAG, "finishApp context = " + context);
		Intent i = new Intent();
		// The package name is appended straight to the prefix, so a receiver must register this
		// exact joined action.
		String action = "com.zalmevik.hicloud.update.finishapp" + context.getPackageName();
		i.setAction(action);
		i.putExtra("packagename", context.getPackageName());
		context.sendBroadcast(i);
	}

	/**
	 * Returns false if the path is empty or the file is missing. An empty expected md5 skips the
	 * check and returns true; otherwise the file's MD5 must match, ignoring case.
	 */
	public static boolean checkMd5(String filePath, String md5) {
		boolean result = true;
		SUSLog.d(TAG, "checkMd5 filePath = " + filePath + " md5 = " + md5);
		if (TextUtils.isEmpty(filePath) || !isFileExists(filePath)) {
			result = false;
		} else if (!TextUtils.isEmpty(md5)) {
			String fileMd5 = Md5.md5sum(filePath);
			SUSLog.d(TAG, "fileMd5 = " + fileMd5);

			if (!md5.equalsIgnoreCase(fileMd5)) {
				result = false;
			}
		}
		return result;
	}

	public static void initDownloadPath(Context context,
			AppUpdateInfo appUpdateInfo) {
		// mkdir creates only the last level, so the parent of the download directory must already
		// exist.
		AppUpdateUtil.chmodFile(context.getFilesDir().getAbsolutePath());

		File downloadDirPath = new File(appUpdateInfo.getDownloadDirPath());
		if (!AppUpdateUtil.isFileExists(appUpdateInfo.getDownloadDirPath())) {
			downloadDirPath.mkdir();
		}
		AppUpdateUtil.chmodFile(appUpdateInfo.getDownloadDirPath());
	}

	public static boolean isFlashEnoughForDownload(long fileSize) {
		boolean isFlashEnoughForDownload = true;
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		long spaceleft = availCount * blockSize;

		// Needs free space of twice the file size plus 52428800 bytes: a 10,000,000-byte file
		// needs 72,428,800 bytes free on the data partition. Usage is logged only when the check
		// fails.
		if (spaceleft < 2 * fileSize + 52428800L) {
			SUSLog.d(TAG, "FLASH使用情况  block大小:" + blockSize + ",block数目:"
					+ blockCount + ",总大小:" + blockSize * blockCount / 1024
					+ "KB");
			SUSLog.d(TAG, "可用的block数目：:" + availCount + ",可用大小:"
					+ availCount * blockSize / 1024 + "KB");
			isFlashEnoughForDownload = false;
		}
		return isFlashEnoughForDownload;
	}

	public static String getDouble(double value) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(value);
	}

	public static long getDirSize(String path) {
		// The File overload also returns -3 and -2, there for an empty and an unlistable
		// directory.
		if (path == null) {
			SUSLog.d(TAG, "path is null");
			return -3;
		} else if (path.isEmpty()) {
			SUSLog.d(TAG, "path is empty");
			return -2;
		} else {
			return getDirSize(new File(path));
		}
	}

	/**
	 * Returns -1 for a missing path, -2 for an unlistable directory, -3 for an empty one, and
	 * otherwise the file length or the sum over its children.
	 */
	public static long getDirSize(File file) {
		if (!file.exists()) {
			SUSLog.d(TAG, "file not exist");

			return -1;
		}
		long size = 0;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				SUSLog.d(TAG, "children is null");

				size = -2;
			} else if (children.length == 0) {
				SUSLog.d(TAG, "children is empty");
				size = -3;
			} else {

				for (File f : children) {
					long childSize = getDirSize(f);
					// Only positive child sizes are added, so codes from empty subdirectories
					// don't lower the total: a 100-byte file beside an empty subdirectory gives
					// 100.
					if (childSize > 0)
						size += childSize;
				}
			}
		} else {
			size = file.length();
		}

		return size;
	}

	public static void clearSp() {
		SUSLog.d(TAG, "clearSp");
		// Resets the four stored upgrade values; commit writes them synchronously.
		SharedPreferences sp = Global.sContext.getSharedPreferences(
				"upgrade", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("newversionCode", 0);
		editor.putInt("loglevel", 0);
		editor.putString("reportType", "");
		editor.putString("downloadPath", "");
		editor.commit();
	}

	/**
	 * Returns true only for reply code 0 with update flag 1 or 2; a null reply, another reply code
	 * or another flag gives false.
	 */
	public static boolean haveUpdate(AppUpgradeReply appUpgradeReply) {
		boolean result = false;

		SUSLog.d(TAG, "haveUpdate appUpgradeReply = " + appUpgradeReply);
		if (appUpgradeReply != null) {
			int reply = appUpgradeReply.getReply();

			if (reply != 0) {
				SUSLog.d(TAG, "reply = " + reply);
			} else {
				int updateFlag = appUpgradeReply.getUpdateFlag();
				SUSLog.d(TAG, "updateFlag = " + updateFlag);
				if (1 == updateFlag
						|| 2 == updateFlag) {
					// This sets the Global diff flag that InstallProxyUtil reads for the report
					// type; this method never clears it.
					if (appUpgradeReply instanceof AppDiffUpgradeReply) {// 有差分升级包
						SUSLog.d(TAG, "have diff upgrade");
						Global.setIsDiffUpgrade(true);
					} else {
						SUSLog.d(TAG, "have full upgrade");
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 递归删除文件夹内的全部文件
	 */
	public static boolean clearDirAll(String cacheDirPath) {
		Log.d(TAG, "clearDirAll dir = " + cacheDirPath);

		boolean isClearSuccess = true;// 是否清理成功关键标志
		if (TextUtils.isEmpty(cacheDirPath)) {
			isClearSuccess = false;
		} else {
			File cacheDir = new File(cacheDirPath);
			if (!cacheDir.exists()) {
				Log.d(TAG, cacheDirPath + " does not exist");
				isClearSuccess = false;
			} else {
				File[] children = cacheDir.listFiles();
				if (children == null) {
					Log.d(TAG, "children is null");
				} else {
					int fileCount = children.length;
					Log.d(TAG, "fileCount = " + fileCount);
					if (children.length == 0) {
						Log.d(TAG, cacheDirPath + " contain nothing");
					} else {
						isClearSuccess = true;
						for (File currentFile : children) {
							String currentFilePath = currentFile
									.getAbsolutePath();
							if (currentFile.isDirectory()) {
								// &= keeps a failure from a subdirectory even when later entries
								// succeed.
								isClearSuccess &= clearDirAll(currentFilePath);// 递归
							} else {// 文件直接删除
								Log.d(TAG, "delete file : " + currentFilePath);
								currentFile.delete();
								if (currentFile.exists()) {
									Log.d(TAG,
											"fail to delete this file : "
													+ currentFile
															.getAbsolutePath());
									isClearSuccess = false;
								}
							}
						}

						if (!isClearSuccess) {
							Log.d(TAG, "fail to clear cache dir");
						}
					}
				}
			}
		}

		return isClearSuccess;
	}

}
