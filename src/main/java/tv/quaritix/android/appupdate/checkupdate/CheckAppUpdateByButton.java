/*
 * Activity that checks on demand whether the running app has an upgrade. onCreate first settles
 * the upgrade record left in preferences by an earlier run, then checks the launch extras and
 * starts a full-upgrade check in the background behind a loading dialog. That result reaches
 * mHandler, which fills mAppUpdateInfo, broadcasts the outcome and, only when an update exists,
 * starts a diff-upgrade check. The diff result is matched against the stored full reply, so the
 * two checks must run in that order; it then decides whether UpdataUiActivity opens. onDestroy
 * cancels running tasks and pending messages and clears the global upgrading flag unless the
 * update screen took over.
 */
package tv.quaritix.android.appupdate.checkupdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppDiffUpgradeReply;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;

import java.io.File;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.global.ConstantUpg.InstallMod;
import tv.quaritix.android.appupdate.global.ConstantUpg.IEventCode;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.report.EventReporter;
import tv.quaritix.android.appupdate.updateui.UpdataUiActivity;
import tv.quaritix.android.appupdate.utils.AppUpdateUtil;
import tv.quaritix.android.appupdate.utils.SUSLog;

public class CheckAppUpdateByButton extends Activity{
	private final static String TAG = "CheckAppUpdateByButton";

	/**
	 * what codes for mHandler; each async task posts exactly one of them from onPostExecute.
	 */
	private final static int STATUS_CHECKAPPUPDATE_RESULT = 1;
	private final static int STATUS_CHECKAPPDIFFUPDATE_RESULT = 2;

	private AlertDialog mLoading = null;

	private String token;
	private String domainName;
	private AppUpdateInfo mAppUpdateInfo;
	private AppUpgradeReply mAppUpgradeReply;
	private AppDiffUpgradeReply mAppDiffUpgradeReply;
	private CheckAppUpgradeTask mCheckAppUpgradeTask;
	private CheckAppDiffUpgradeTask mCheckAppDiffUpgradeTask;
	/**
	 * Set by showLoading and read in CheckAppUpgradeTask.onPostExecute to keep the dialog visible
	 * for at least MIN_SHOW_TIME milliseconds.
	 */
	private long mLastShownTime;
	private static final long MIN_SHOW_TIME = 2000L;

	/**
	 * Version code recorded by an earlier upgrade under "newversionCode"; it keeps the value read
	 * in onCreate even after the preference is reset to 0 there.
	 */
	private int upgradeVersionCode = 0;
	/**
	 * Only assigned when the package info is found in onCreate, which is the only path that starts
	 * the checks that later use it.
	 */
	private SharedPreferences.Editor editor = null;

	/**
	 * Stored APK path from an earlier run, read in onCreate; the handler's local downloadPath for
	 * the new target is a separate value.
	 */
	private String downloadPath = null;

	/** Once the update screen is open, it ends the upgrade; any other exit of this one does. */
	private boolean mUpdateUiStarted = false;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case STATUS_CHECKAPPUPDATE_RESULT:
				// The action ends with the package name, so each app gets its own broadcast; it is
				// sent in both branches below.
				Intent broadcastIntent = new Intent("com.zalmevik.hicloud.update.appUpgradeReply" + mAppUpdateInfo.getPackageName());
				if(AppUpdateUtil.haveUpdate(mAppUpgradeReply)){
					{
						broadcastIntent.putExtra("updateFlag", mAppUpgradeReply.getUpdateFlag());
						broadcastIntent.putExtra("updateVersionCode", mAppUpgradeReply.getVersionCode());
						broadcastIntent.putExtra("updateVersionName", mAppUpgradeReply.getVersionName());
					}
					
					mAppUpdateInfo.setUpdateFlag(mAppUpgradeReply.getUpdateFlag());
					mAppUpdateInfo.setTargetVersionCode(mAppUpgradeReply.getVersionCode());
					mAppUpdateInfo.setTargetVersionName(mAppUpgradeReply.getVersionName());
					mAppUpdateInfo.setUpdateDesc(mAppUpgradeReply.getDesc());
					mAppUpdateInfo.setApkSize(mAppUpgradeReply.getSize());
					mAppUpdateInfo.setApkDownloadUrl(mAppUpgradeReply.getDownloadUrl());
					mAppUpdateInfo.setApkMD5(mAppUpgradeReply.getCheckSum());
					mAppUpdateInfo.setSwitches(mAppUpgradeReply.getSwitches());
					String downloadPath = AppUpdateUtil.getDownloadFilePath(mAppUpdateInfo.getApkDownloadUrl(), mAppUpdateInfo.getTargetVersionCode(), mAppUpdateInfo.getDownloadDirPath());
					mAppUpdateInfo.setDownloadApkPath(downloadPath);
					String tempPath = AppUpdateUtil.getDownloadFileTmpPath(mAppUpdateInfo.getApkDownloadUrl(), mAppUpdateInfo.getTargetVersionCode(), mAppUpdateInfo.getDownloadDirPath());
					mAppUpdateInfo.setDownloadApkTempPath(tempPath);
					// The earlier run's APK is removed only when its recorded version is older
					// than the new target. For example, recorded 105 and target 110 deletes the
					// file and clears every "upgrade" preference, while a recorded 110 keeps it.
					if (AppUpdateUtil.isFileExists(CheckAppUpdateByButton.this.downloadPath))
					{
						SUSLog.d(TAG, "isFileExists(downloadPath)");
						if (upgradeVersionCode != 0) {
							if (upgradeVersionCode < mAppUpdateInfo.getTargetVersionCode()) {
								new File(CheckAppUpdateByButton.this.downloadPath).delete();
								editor.clear();
								editor.commit();
							}
						}
					}
					// The server's log level is kept in preferences so a later onCreate reads it
					// back before resetting it.
					Global.sLogLevel = mAppUpgradeReply.getLogLevel();
					editor.putInt("loglevel", Global.sLogLevel);
					editor.commit();
					// The diff check is only chained when a full update exists, and the loading
					// dialog stays up until its result arrives.
					mCheckAppDiffUpgradeTask = new CheckAppDiffUpgradeTask();
					mCheckAppDiffUpgradeTask.execute(token, domainName, mAppUpdateInfo.getPackageName(), String.valueOf(mAppUpdateInfo.getLocalVersionCode()));
				} else {
					// No update means no diff check: the screen closes, the global flag is cleared
					// and the broadcast carries updateFlag 0.
					dismissLoading(CheckAppUpdateByButton.this);
					AppUpdateUtil.showToast(CheckAppUpdateByButton.this, getResources().getString(R.string.upg_noneedupdate));
					finish();
					Global.sIsUpgrading = false;
					broadcastIntent.putExtra("updateFlag", 0);
				}

				sendBroadcast(broadcastIntent);
				break;
			case STATUS_CHECKAPPDIFFUPDATE_RESULT:
				// The diff patch is only kept when it targets the same version as the full reply.
				// For example, full 110 and diff 108 drop the patch and turn off diff upgrade, so
				// only the full APK data stays in mAppUpdateInfo.
				dismissLoading(CheckAppUpdateByButton.this);
				if(AppUpdateUtil.haveUpdate(mAppDiffUpgradeReply)){
					if( mAppDiffUpgradeReply.getVersionCode() != mAppUpgradeReply.getVersionCode()){
						mAppDiffUpgradeReply = null;
						Global.setIsDiffUpgrade(false);
					}else{
						mAppUpdateInfo.setDiffSize(mAppDiffUpgradeReply.getSize());
						mAppUpdateInfo.setDiffDownwloadUrl(mAppDiffUpgradeReply.getDownloadUrl());
						mAppUpdateInfo.setDiffMD5(mAppDiffUpgradeReply.getCheckSum());
						String tempDiffPath =AppUpdateUtil.getDownloadDiffFileTmpPath(mAppUpdateInfo.getApkDownloadUrl(),
								mAppUpdateInfo.getTargetVersionCode(), mAppUpdateInfo.getDownloadDirPath());
						mAppUpdateInfo.setDownloadDiffTempPath(tempDiffPath);
					}
				}
				
				// The update screen opens only if the target is newer, the app is visible and
				// there is enough flash space for the APK size. Lack of space reports an event, an
				// invisible app does nothing, and this screen finishes in every case.
				if (mAppUpdateInfo.getLocalVersionCode() < mAppUpgradeReply.getVersionCode()) {
					SUSLog.d(TAG, "LocalVersionCode<VersionCode");
					if (AppUpdateUtil.isAppVisible(CheckAppUpdateByButton.this)) {
						if (AppUpdateUtil.isFlashEnoughForDownload(mAppUpdateInfo.getApkSize())) {
							Intent intent = new Intent(CheckAppUpdateByButton.this,
									UpdataUiActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("AppUpdateInfo", mAppUpdateInfo);
							startActivity(intent);
							// Tells onDestroy to leave Global.sIsUpgrading set, because the update
							// screen now ends the upgrade.
							mUpdateUiStarted = true;
						} else {
							EventReporter.reportInfo(IEventCode.NO_ENOUGH_SPACE_TO_UPGRADE, Integer.MIN_VALUE);
						}
					}
				} else {
					AppUpdateUtil.showToast(CheckAppUpdateByButton.this, getResources().getString(R.string.upg_noneedupdate));
				}
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appupg_common_fragment);

		// If the package info is missing, none of the setup below runs and no check starts.
		PackageInfo packageInfo = AppUpdateUtil.getAppLocalVersion(this);
		if(null != packageInfo){
			int localVersionCode = packageInfo.versionCode;
			SharedPreferences sp = getSharedPreferences("upgrade", Context.MODE_PRIVATE);
			editor = sp.edit();
			upgradeVersionCode = sp.getInt("newversionCode", 0);
			downloadPath = sp.getString("downloadPath", "");
			Global.sReportType = sp.getString("reportType", "1");
			Global.sLogLevel = sp.getInt("loglevel", 0);
			SUSLog.d(TAG, "localVersionCode="+localVersionCode+"upgradeVersionCode="+upgradeVersionCode);
			// A non-zero record means an upgrade was attempted before: its files are deleted, and
			// success is reported only when the installed version equals the recorded one.
			if (upgradeVersionCode != 0 )
			{
				AppUpdateUtil.deleteFiles(downloadPath);

				if(localVersionCode == upgradeVersionCode) {

					EventReporter.reportInfo(IEventCode.INSTALL_SUCCESS, 30);
					SUSLog.d(TAG, "mAppUpdateInfo.getDownloadApkPath()="+downloadPath);

				}
				else
				{
					SUSLog.d(TAG, "update failed ~");
				}
			}
			else
			{
				SUSLog.d(TAG, "first update~");
			}

			// Every stored upgrade value is reset right after it is read, so a record is acted on
			// by one launch only.
			Global.sReportType = "1";
			Global.sLogLevel = 0;
			editor.putInt("newversionCode", 0);
			editor.putInt("loglevel",0);
			editor.putString("reportType", "");
			editor.putString("downloadPath", "");
			editor.commit();
			
			
			
			token = getIntent().getStringExtra("token");
			SUSLog.d(TAG, "token empty="+TextUtils.isEmpty(token));
			// Without a token, a network connection or an installMethod of 0 or 1, no check is
			// started and the screen closes.
			if (TextUtils.isEmpty(token)) {
				finish();
				return;
			}
			if(!AppUpdateUtil.isNetworkConnected(this)){
				finish();
				return;
			}
			
			// A missing extra gives -1, which is neither allowed mode, so the screen closes.
			int installMethod = getIntent().getIntExtra("installMethod", -1);
			SUSLog.d(TAG, "installMethod="+installMethod);
			if(installMethod==InstallMod.NORMAL||installMethod==InstallMod.SILENT){
			
			} else {
				finish();
				return;
			}
			
			
			
			
			
			mAppUpdateInfo = new AppUpdateInfo();
			domainName = getIntent().getStringExtra("domainName");
			
			String filesPath = getFilesDir().getAbsolutePath();
			if(TextUtils.isEmpty(filesPath)){
				SUSLog.d(TAG, "filesPath is empty");
			}else{
				String upgradePath = filesPath + "/appupdate/";
				SUSLog.d(TAG, "upgradePath = "+upgradePath);
				long folderSize=AppUpdateUtil.getDirSize(upgradePath);
				// The cap is 150 * 1024 * 1024 = 157,286,400 bytes; past it the whole download
				// folder is wiped before any new download.
				if(folderSize > 150 *1024 *1024){
					SUSLog.d(TAG, "file overstock, report exception and clear them");
					//删除
					AppUpdateUtil.deleteFiles(upgradePath);
				}
				mAppUpdateInfo.setDownloadDirPath(upgradePath);
				mAppUpdateInfo.setAppName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
				mAppUpdateInfo.setPackageName(packageInfo.packageName);
				mAppUpdateInfo.setLocalVersionCode(packageInfo.versionCode);
				mAppUpdateInfo.setLocalVersionName(packageInfo.versionName);
				mAppUpdateInfo.setAppIcon(packageInfo.applicationInfo.icon);
				mAppUpdateInfo.setInstallMethod(installMethod);
				// The app fields must be filled first, because showLoading reads the package name
				// to choose its image. The task's result reaches the main thread only after
				// onCreate returns, so mLastShownTime is set by then.
				mCheckAppUpgradeTask = new CheckAppUpgradeTask();
				mCheckAppUpgradeTask.execute(token, domainName, mAppUpdateInfo.getPackageName(), String.valueOf(mAppUpdateInfo.getLocalVersionCode()));
				showLoading(this);
			}


		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(!isFinishing()) {
			if(mLoading != null && mLoading.isShowing()){
				mLoading.dismiss();
			}
		}
		finish();
	}

	/**
	 * Starts this activity with the three extras that onCreate reads. installMethod must be
	 * InstallMod.NORMAL or InstallMod.SILENT and the token must be non-empty, or the screen closes
	 * at once.
	 */
	public static void NewCheckAppUpdateTask(Context context, String token, String domainName, int installMethod) {
		Intent intent = new Intent(context, CheckAppUpdateByButton.class);
		intent.putExtra("token", token);
		intent.putExtra("domainName", domainName);
		intent.putExtra("installMethod", installMethod);
		context.startActivity(intent);
	}

	/**
	 * Records the show time, builds the dialog only once, and sets its size and content after
	 * show(). Packages not listed keep the layout's default image.
	 */
	private void showLoading(Context context){
		mLastShownTime = System.currentTimeMillis();
		SUSLog.d(TAG, "showLoading mLastShownTime = " + mLastShownTime);
		if(mLoading == null){
			mLoading = new AlertDialog.Builder(context).create();
		}
		if(!isFinishing()){
			mLoading.show();
		}
		mLoading.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mLoading.getWindow().setContentView(R.layout.appupg_loading_one);
		TextView t1 = (TextView) mLoading.getWindow().findViewById(R.id.textView1);
		t1.setText(R.string.upg_waiting_checkversion);
		ImageView img = (ImageView) mLoading.getWindow().findViewById(R.id.progress_img);
		if ("com.zalmevik.vod".equals(mAppUpdateInfo.getPackageName()) || "com.fenmevik.tv.vod".equals(mAppUpdateInfo.getPackageName()) || "com.zalmevik.webcast".equals(mAppUpdateInfo.getPackageName())){
			img.setImageResource(R.drawable.upg_loading_jhk);
		} else if("com.zalmevik.tv.gamecenter".equals(mAppUpdateInfo.getPackageName())){
			img.setImageResource(R.drawable.upg_loading_jhw);
		} else if("com.zalmevik.store.tv".equals(mAppUpdateInfo.getPackageName())){
			img.setImageResource(R.drawable.upg_loading_jhy);
		} else if("com.zalmevik.hitv.shopping".equals(mAppUpdateInfo.getPackageName())){
			img.setImageResource(R.drawable.upg_loading_jxg);
		}
	}

	/**
	 * Skips dismissal while finishing or when the dialog is not showing.
	 */
	private void dismissLoading(Context context){
		if(mLoading != null && !isFinishing() && mLoading.isShowing()){
			mLoading.dismiss();
		}
	}

	/**
	 * Params are token, domain name, package name and local version code, in the order both tasks
	 * are executed with.
	 */
	class CheckAppDiffUpgradeTask extends AsyncTask<String, Object, AppDiffUpgradeReply>{
		@Override
		protected AppDiffUpgradeReply doInBackground(String... params) {
			HiSDKInfo mHiSDkInfo = new HiSDKInfo();
			mHiSDkInfo.setToken(params[0]);
			mHiSDkInfo.setDomainName(params[1]);
			UpgradeService mUpgradeService = HiCloudServiceFactory.getUpgradeService(mHiSDkInfo);
			// Up to three attempts; the loop retries only while the reply counts as a network
			// error, so the last reply, even a failed one, is returned.
			int count = 3;
			AppDiffUpgradeReply appDiffUpgradeReply = null;
			for (int i=0; i < count; i++) {
				appDiffUpgradeReply = mUpgradeService.checkAppDiffUpgrade(params[2], params[3],  null, null, null);
				SUSLog.d(TAG, "checkAppDiffUpgrade i="+i);
				if (!AppUpdateUtil.isNetWorkError(appDiffUpgradeReply)) {
					break;
				}
			}
			SUSLog.d(TAG, "appDiffUpgradeReply="+appDiffUpgradeReply);
			return appDiffUpgradeReply;
		}

		@Override
		protected void onPostExecute(AppDiffUpgradeReply result) {
			// Runs on the main thread and stores the reply before posting, because the handler
			// reads the field rather than the message.
			mAppDiffUpgradeReply = result;
			mHandler.sendEmptyMessage(STATUS_CHECKAPPDIFFUPDATE_RESULT);
		}
	}
	
	class CheckAppUpgradeTask extends AsyncTask<String, Object, AppUpgradeReply>{
		@Override
		protected AppUpgradeReply doInBackground(String... params) {
			SUSLog.d(TAG, "CheckAppUpgradeTask doInBackground");
			HiSDKInfo mHiSDkInfo = new HiSDKInfo();
			mHiSDkInfo.setToken(params[0]);
			mHiSDkInfo.setDomainName(params[1]);
			UpgradeService mUpgradeService = HiCloudServiceFactory.getUpgradeService(mHiSDkInfo);
			int count = 3;
			AppUpgradeReply appUpgradeReply = null;
			for (int i=0; i < count; i++) {
				appUpgradeReply = mUpgradeService.checkAppUpgrade(params[2], params[3],  null, null);
				SUSLog.d(TAG, "checkAppUpgrade i="+i);
				// A non-zero reply code is only logged here; whether to retry depends solely on
				// the network-error test below.
				if(appUpgradeReply != null && appUpgradeReply.getReply() != 0){
					SUSLog.d(TAG, "appUpgradeReply reply fail");
					ErrorInfo errorInfo = appUpgradeReply.getError();
					if(null!=errorInfo){
						SUSLog.d(TAG, "ErrorCode = " + errorInfo.getErrorCode() + " ErrorName = " + errorInfo.getErrorName());
					}
				}
				if (!AppUpdateUtil.isNetWorkError(appUpgradeReply)) {
					break;
				}
			}
			SUSLog.d(TAG, "appUpgradeReply="+appUpgradeReply);
			return appUpgradeReply;
		}

		@Override
		protected void onPostExecute(AppUpgradeReply result) {
			mAppUpgradeReply = result;
			// For example, a reply after 500 ms delays the message by 1500 ms. An elapsed time of
			// 0 or less, or of 2000 ms or more, posts it at once.
			long dialogShownTime = System.currentTimeMillis() - mLastShownTime;
			SUSLog.d(TAG, "dialogShownTime = " + dialogShownTime);
			if(0 < dialogShownTime && MIN_SHOW_TIME > dialogShownTime){
				SUSLog.d(TAG, "dismiss delayed " + (MIN_SHOW_TIME - dialogShownTime));
				mHandler.sendEmptyMessageDelayed(STATUS_CHECKAPPUPDATE_RESULT, MIN_SHOW_TIME - dialogShownTime);
			} else {
				mHandler.sendEmptyMessage(STATUS_CHECKAPPUPDATE_RESULT);
			}
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCheckAppUpgradeTask != null && mCheckAppUpgradeTask.getStatus() == AsyncTask.Status.RUNNING){
			mCheckAppUpgradeTask.cancel(true);
		}
		mCheckAppUpgradeTask = null;
		if(mCheckAppDiffUpgradeTask != null && mCheckAppDiffUpgradeTask.getStatus() == AsyncTask.Status.RUNNING){
			mCheckAppDiffUpgradeTask.cancel(true);
		}
		mCheckAppDiffUpgradeTask = null;
		
		mHandler.removeMessages(STATUS_CHECKAPPDIFFUPDATE_RESULT);
		mHandler.removeMessages(STATUS_CHECKAPPUPDATE_RESULT);
		if (!mUpdateUiStarted) {
			Global.sIsUpgrading = false;
		}

	}
}
