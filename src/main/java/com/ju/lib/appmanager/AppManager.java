/*
 * Installs, uninstalls and inspects Android packages in one of two ways. The silent methods run
 * the pm command and judge success from its printed output. The normal methods start the system
 * installer or uninstaller activity and return without a result, leaving the outcome to the user.
 * The two lookup methods wrap PackageManager and return null when it fails.
 */
package com.ju.lib.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppManager {

	public static final int INSTALL_SUCCEEDED = 1;
	public static final int DELETE_SUCCEEDED = 1;
	private static final int INSTALL_REPLACE_EXISTING = 2;

	/**
	 * use pm install -r command to install apk
	 * 
	 * @param apkFilePath
	 *            -The path to where your application package file is found
	 * @return true --->install success
	 * @return false--->install fail
	 */
	public static boolean appSilenceInstall(String apkFilePath) {
		// arguments passed separately so the path is never split or reinterpreted
		String[] install_cmd = new String[]{"pm", "install", "-r", apkFilePath};
		boolean success = false;
		BufferedReader in = null;
		BufferedReader error = null;
		StringBuilder sb = new StringBuilder();
		Process p = null;
		try {
			// Stdout is read to the end before stderr, and both are appended to one buffer.
			p = Runtime.getRuntime().exec(install_cmd);
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String result = null;
			while ((result = in.readLine()) != null) {
				sb.append(result);
			}
			while ((result = error.readLine()) != null) {
				sb.append(result);
			}
			String executeResult = sb.toString();
			Log.d("AppManager","execute Result:");
			// A substring match, so "Success" anywhere in either stream counts. Empty output
			// counts as failure.
			if(!TextUtils.isEmpty(executeResult) && executeResult.contains("Success")){
				success = true ;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (error != null) {
					error.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after both streams end, and releases the process whether or not pm
			// succeeded.
			if (p != null) {
				p.destroy();
			}
		}
		return success;
	}

	/**
	 * Normal installation mode
	 * 
	 * @param mContext
	 * @param apkFilePath
	 */
	public static void appNormalInstall(Context mContext, String apkFilePath) {
		// Does nothing for a null or empty path, or for a missing or zero-length file. NEW_TASK
		// allows starting the activity from a non-activity Context.
		if (apkFilePath != null && !"".equals(apkFilePath)) {
			File file = new File(apkFilePath);
			if (file.exists() && file.length() > 0) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(file),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Reads only the first stdout line and requires it to equal Success exactly. Stderr is not
	 * read. Null output or an IOException gives false.
	 */
	public static boolean appSilenceUninstall(String packageName) {

		// arguments passed separately so the package name is never split or reinterpreted
		String[] uninstall_cmd = new String[]{"pm", "uninstall", packageName};
		BufferedReader in = null;
		try {
			Process p = Runtime.getRuntime().exec(uninstall_cmd);
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String result = in.readLine();
			LogUtil.d("AppManager", "install result=" + result);
			if (result != null) {
				boolean isSuccess = result.equals("Success");
				if (isSuccess) {
					return true;
				}
				return false;
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Opens the system uninstall screen for a package: URI. A null or empty name does nothing.
	 */
	public static void appNormalUninstall(Context mContext,String packageName){
		if (packageName != null && !"".equals(packageName)) {
			Uri uri = Uri.parse("package:"
					+ packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Parses the archive without installing it and asks for its signatures. Returns null when
	 * parsing fails or throws.
	 */
	public static PackageInfo getPackageInfoByFile(Context mContext,
			String apkFilePath) {
		final PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageArchiveInfo(apkFilePath,
					PackageManager.GET_SIGNATURES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;

	}

	/**
	 * An uninstalled package throws inside PackageManager. The exception is only logged, and null
	 * is returned.
	 */
	public static PackageInfo getPackageInfoByPackageName(Context mContext,
			String packageName) {
		final PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (Exception e) {
			LogUtil.d("AppManager", "packageName is not install");
		}
		return packageInfo;

	}

}
