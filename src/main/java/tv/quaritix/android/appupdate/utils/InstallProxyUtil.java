/*
 * Hands an APK to another installed app's install service, passing the path, package name and
 * upgrade settings as intent extras. installByProxyService searches installed apps that pass
 * isTrustedProxyApp for a service named INSTALL_PROXY_SERVICE. If none has it, the method tries
 * DEFAULT_PROXY_APP_PACKAGE, then starts the match with ACTION_SILENT_INSTALL. Token, log level
 * and diff flag come from Global, so the flag set by AppUpdateUtil.haveUpdate decides the report
 * type sent.
 */
package tv.quaritix.android.appupdate.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import tv.quaritix.android.appupdate.global.ConstantUpg.UpdategStyle;
import tv.quaritix.android.appupdate.global.Global;

/**
 * Android APK 静默安装工具类
 *
 */
public class InstallProxyUtil {
	private static final String TAG = InstallProxyUtil.class.getSimpleName() + "Tag";

	/**
	 * 自定义 安装代理静默安装的Action，参数方式传递
	 */
	public static final String ACTION_SILENT_INSTALL = "com.zalmevik.action.ACTION_SILENT_INSTALL";
	public static final String INSTALL_PROXY_SERVICE = "com.zalmevik.service.cus.InstallProxyService";
	public static final String DEFAULT_PROXY_APP_PACKAGE = "com.zalmevik.service.ad";

	/**
	 * IPS参数列表
	 */
	public interface IIPSIntentKey {
		/**
		 * These are the extra keys sent to the proxy service; the service must read the same
		 * strings.
		 */
		public String APK_PATH = "apkPath";
		public String APP_PACKAGE_NAME = "appPkgName";

		public String APP_TOKEN = "appToken";
		public String APP_LOG_LEVEL = "appLogLevel";
		public String APP_REPORT_TYPE = "appReportType";

	}

	public static boolean installByProxyService(Context context,
			String apkPath, String appPkgName) {
		SUSLog.d(TAG, "installByProxyService context = " + context
				+ " apkPath = " + apkPath + " appPkgName = " + appPkgName);
		boolean isCallSuccess = false;

		try {
			PackageManager pkgManager = context.getPackageManager();
			List<ApplicationInfo> appList = pkgManager
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			Intent intent = new Intent();
			String pkgName = null;
			ResolveInfo resolveInfo = null;
			// One intent is reused across apps; the first app that resolves INSTALL_PROXY_SERVICE
			// wins, and the loop stops with that component still set.
			for (ApplicationInfo applicationInfo : appList) {
				pkgName = applicationInfo.packageName;
				if (!isTrustedProxyApp(context, applicationInfo)) {
					continue;
				}
				SUSLog.d(TAG, "search service of this app : " + pkgName);

				intent.setComponent(new ComponentName(pkgName,
						INSTALL_PROXY_SERVICE));
				resolveInfo = pkgManager.resolveService(intent,
						PackageManager.GET_META_DATA);
				if (resolveInfo != null) {
					SUSLog.d(TAG, "found " + INSTALL_PROXY_SERVICE
							+ " in this app : " + pkgName);
					break;
				}
			}

			// The default package is tried only when no app matched, and it is dropped unless it
			// also passes isTrustedProxyApp.
			if (resolveInfo == null) {
				SUSLog.d(TAG, "search default app");

				intent.setComponent(new ComponentName(DEFAULT_PROXY_APP_PACKAGE,
						INSTALL_PROXY_SERVICE));
				resolveInfo = pkgManager.resolveService(intent,
						PackageManager.GET_META_DATA);
				if (resolveInfo != null && !isTrustedProxyApp(context,
						resolveInfo.serviceInfo.applicationInfo)) {
					resolveInfo = null;
				}
			}

			if (resolveInfo == null) {
				SUSLog.d(TAG, "fail to find " + INSTALL_PROXY_SERVICE);
			} else {
				SUSLog.d(TAG, "load params");

				intent.setAction(ACTION_SILENT_INSTALL);
				intent.putExtra(IIPSIntentKey.APK_PATH, apkPath);
				intent.putExtra(IIPSIntentKey.APP_PACKAGE_NAME, appPkgName);

				intent.putExtra(IIPSIntentKey.APP_TOKEN, Global.token);
				intent.putExtra(IIPSIntentKey.APP_LOG_LEVEL, Global.sLogLevel);
				intent.putExtra(IIPSIntentKey.APP_REPORT_TYPE,
						Global.getIsDiffUpgrade() ? UpdategStyle.DIFF
								: UpdategStyle.COMPLETE);
				context.startService(intent);
				// True means startService was called without throwing, not that installation
				// succeeded; any exception during the search or the start returns false.
				isCallSuccess = true;
			}
		} catch (Exception e) {
			SUSLog.d(TAG, "fail to start " + INSTALL_PROXY_SERVICE);
			e.printStackTrace();
		}

		return isCallSuccess;
	}

	private static boolean isTrustedProxyApp(Context context, ApplicationInfo info) {
		// Accepts a system app, or an app whose signature matches this app's own.
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| context.getPackageManager().checkSignatures(
						context.getPackageName(), info.packageName) == PackageManager.SIGNATURE_MATCH;
	}

}
