/*
 * Starts app update checks and prepares local state for them. The constructor stores the context
 * and package name in Global and, only on the first construction recorded in the "upgrade"
 * preferences, empties the appupdate folder under the app's files directory. The three update
 * methods follow the same path: skip if Global.sIsUpgrading is set, skip if the token is empty,
 * fall back to the default domain, then store the token, set the flag and start a check task. They
 * differ only in the checker class and the install mode.
 */
package tv.quaritix.android.appupdate.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tv.quaritix.android.appupdate.api.AppUpdateApi;
import tv.quaritix.android.appupdate.checkupdate.CheckAppUpdateByButton;
import tv.quaritix.android.appupdate.checkupdate.CheckAppUpdateService;
import tv.quaritix.android.appupdate.global.ConstantUpg.InstallMod;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

public class AppUpdateApiImpl implements AppUpdateApi {

	private static final String TAG = AppUpdateApiImpl.class.getSimpleName() + "Tag";

	public Context mContext;

	public AppUpdateApiImpl(Context context) {
		this.mContext = context;
		Global.sContext = context;
		Global.sPkgName = context.getPackageName();
		SUSLog.d(TAG, "sPkgName = " + Global.sPkgName);
		
		SharedPreferences sp = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = sp.edit();
		// A missing key defaults to true, so a fresh install counts as a first run; the flag is
		// saved as false right away, so later constructions skip the clearing.
		boolean isFirst = sp.getBoolean("IsFirstRun", true);
		mEdit.putBoolean("IsFirstRun", false);
		mEdit.apply();

		if(isFirst){
			SUSLog.d(TAG, "is first run");
			String dirPrefix = context.getFilesDir().getAbsolutePath();
			// If the files path is empty, nothing is cleared and construction continues.
			if (TextUtils.isEmpty(dirPrefix)) {
				SUSLog.d(TAG, "fail to get upgradeDirPrefix");
			}else {
				String path = dirPrefix + "/appupdate/";				
				AppUpdateUtil.clearDirAll(path);
			}	
		} else {
			SUSLog.d(TAG, "not the first run");
		}
	}

	@Override
	public void update(String token, String domainname) {
		SUSLog.d(TAG, "update domainName = " + domainname);

		// While the flag is true, every later call only logs. An empty token returns without
		// logging and leaves the flag unset.
		if (!Global.sIsUpgrading) {
			if (!TextUtils.isEmpty(token)) {
				if (TextUtils.isEmpty(domainname)) {
					domainname = "api.tvvendor.example";
				}
				Global.token = token;
				//标记
				Global.sIsUpgrading = true;
				//下载升级信息等
				CheckAppUpdateService.NewCheckAppUpdateTask(mContext, token, domainname , InstallMod.NORMAL);
			}
		} else {
			SUSLog.d(TAG, "upgrade already running");
		}

	}

	@Override
	public void updateByButton(String token, String domainname) {
		SUSLog.d(TAG, "updateByButton domainName = " + domainname);

		// Same guard and defaults as update, but the check runs through the button checker.
		if (!Global.sIsUpgrading) {
			if (!TextUtils.isEmpty(token)) {
				if (TextUtils.isEmpty(domainname)) {
					domainname = "api.tvvendor.example";
				}
				Global.token = token;
				//标记
				Global.sIsUpgrading = true;
				//下载升级信息等
				CheckAppUpdateByButton.NewCheckAppUpdateTask(mContext, token, domainname, InstallMod.NORMAL);
			}
		} else {
			SUSLog.d(TAG, "upgrade already running");
		}
	}
	//下载过程中需要读秒
	@Override
	public void updateForService(String token, String domainname) {
		SUSLog.d(TAG, "updateForService domainName = " + domainname);

		// Same steps as update, except the task runs with InstallMod.SILENT.
		if (!Global.sIsUpgrading) {
			if (!TextUtils.isEmpty(token)) {
				if (TextUtils.isEmpty(domainname)) {
					domainname = "api.tvvendor.example";
				}
				Global.token = token;
				//标记
				Global.sIsUpgrading = true;
				//下载升级信息等
				CheckAppUpdateService.NewCheckAppUpdateTask(mContext, token, domainname , InstallMod.SILENT);
			}
		} else {
			SUSLog.d(TAG, "upgrade already running");
		}

	}
}
