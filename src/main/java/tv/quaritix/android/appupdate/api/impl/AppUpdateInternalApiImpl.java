/*
 * Checks a remote upgrade service for a newer build of the host app, then either walks the user
 * through download and install with dialogs or downloads and installs silently. update picks the
 * path from the app's mode and starts run or runInSilent on a new thread. Those threads query the
 * full and diff upgrade replies, store the resulting DownloadJob in the shared UpgApplication
 * state, register a broadcast receiver and choose a download directory. Download and install
 * services report back by broadcast; the receiver checks the package and passes UI work to a
 * main-looper Handler keyed by the SHOWPAGE codes. unRegisterReceiver is the common step that ends
 * a session.
 */
package tv.quaritix.android.appupdate.api.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppDiffUpgradeReply;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.ReportLog;
import tv.quaritix.android.appupdate.ReportLogUtil;
import tv.quaritix.android.appupdate.UpgApplication;
import tv.quaritix.android.appupdate.activity.CustomDialog;
import tv.quaritix.android.appupdate.activity.DependAppDialog;
import tv.quaritix.android.appupdate.activity.IfInstallDialog;
import tv.quaritix.android.appupdate.api.AppUpdateInternalApi;
import tv.quaritix.android.appupdate.bean.AppInternalInfo;
import tv.quaritix.android.appupdate.download.Download;
import tv.quaritix.android.appupdate.download.DownloadJob;
import tv.quaritix.android.appupdate.services.DownloadService;
import tv.quaritix.android.appupdate.services.SilenceInstallThread;
import tv.quaritix.android.appupdate.util.AppUpdateUtil;
import tv.quaritix.android.appupdate.util.Md5;
import tv.quaritix.android.appupdate.util.ReportAppUpgradeEvent;

/*
 * 该类为APP升级内部实现类
 * 功能简述：
 * 1、获取后台升级信息
 * 2、下载升级包
 * 3、安装升级包
 */

public class AppUpdateInternalApiImpl implements AppUpdateInternalApi {
	
	/**
	 * Log tag for every Log call in this class; the Log.d call in showDownloadDialog uses its own
	 * literal tag instead.
	 */
	private static final String tag = "AppUpdate- AppUpdateInternalApiImpl";
	
	private String FlashDir;  //闪存下载目录
	private String SDCardDir; //SD或者U盘的下载目录

	private boolean isRegister = false; // 是否注册了广播接收器
	/**
	 * Static so the public getProcessDialog and setProcessDialog accessors can reach the download
	 * progress dialog without an instance; unRegisterReceiver clears it through initDialog, so the
	 * next showDownloadDialog builds a fresh one.
	 */
	private static CustomDialog mTipDialog = null;
	
	/**
	 * One field per dialog kind. Most show methods dismiss and rebuild their dialog on each call;
	 * mNetErrorDialog is instead built once and then reused.
	 */
	private CustomDialog mNoticeDialog = null;
	private CustomDialog mDnldErrorDialog = null;
	private CustomDialog mCheckSpaceDialog = null;
	private CustomDialog mNoNeedUpdateDialog = null;
	private CustomDialog mNetErrorDialog = null;
	private CustomDialog mCheckSumErrorDialog = null;
	
	/**
	 * Lazily created by showLoading and reused for every later check; dismissLoading only closes
	 * it while it is showing.
	 */
	private AlertDialog mLoading = null;
	
	/**
	 * May be null, so every report call below is guarded by a null check.
	 */
	public ReportLog reportlog = ReportLogUtil.getInstance().getLogService();
	
	/**
	 * Used as Message.what values for mHandler; handleMessage acts on the install,
	 * download-progress, dependency and checksum-error codes.
	 */
	public static final int SHOWPAGE_IFINSTALL = 1; //安装页面
	public static final int SHOWPAGE_IFDOWNLOAD = 2; //下载页面
	public static final int SHOWPAGE_DOWNLOADPROCESS = 3; //下载进度页面
	public static final int SHOWPAGE_DOWNLOADERROR = 4; //下载失败页面
	public static final int SHOWPAGE_DEPENDAPP = 5; //升级包依赖应用页面
	public static final int SHOWPAGE_CHECKSUM_ERROR = 6; //校验错误页面
	
	/**
	 * Results of checkDependApp, carried to the dependency dialog in Message.arg1.
	 */
	public static final int DEPEND_APPNOTEXITS = -10; //依赖应用未安装
	public static final int DEPEND_APPVERSIONLOW = -20; //已安装应用版本低于依赖应用
	public static final int DEPEND_APPALLREADY = 0; //已安装应用大于等于依赖应用
	
	/**
	 * When true, both fetch methods query a fixed test host with fixed arguments instead of the
	 * caller's app data.
	 */
	boolean DEBUG = false;
	
	/**
	 * 构造函数,初始化数据，创建广播接收器和Handler
	 * @param context
	 */
	public AppUpdateInternalApiImpl(Context context)
	{
		// Must run first, because every path and call below reads the context back from
		// UpgApplication.
		UpgApplication.setContext(context);
		
		//升级包路径
		FlashDir = UpgApplication.getContext().getFilesDir().getAbsolutePath() + "/appupdate/";
		// External target scoped by package, for example
		// <external>/appupdate/com.example.app/files/ for package com.example.app;
		// deleteOutdatedAPK clears both directories.
		SDCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appupdate/" + UpgApplication.getContext().getPackageName() + "/files/"; 
		
		// Handles the four actions added in registerReceiver. It runs on the main thread and posts
		// any UI step through mHandler.
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(tag,"onReceive!" + " intent=" + intent);
				Log.i(tag, "getAction=" + intent.getAction());
				// Every action string is the shared prefix plus this app's package name, so each
				// host app's actions differ from the others'.
				if (intent.getAction().equals("com.zalmevik.hicloud.update.startdownload"+context.getPackageName())) {

					// A silent job has no UI to show an error in, so the failure is only broadcast
					// through reportFailure and logged.
					if(UpgApplication.downloadJob.getIsSilentInstall())
					{
						reportFailure(UpgApplication.getContext());
						if(reportlog != null)
						{
							reportlog.report(10, UpgApplication.getInstance().getOperationType(), 0, null, null);
						}
					}
					else
					{
						String packgename = intent.getStringExtra("packagename");
						// Ignores start-download broadcasts that name another package. The error
						// extra then picks the message text in showDownloadErrorDialog.
						if(packgename.equals(UpgApplication.getContext().getPackageName()))
						{
							// Defaults to -1 when the extra is missing. -1 matches none of the 0,
							// 1 and 2 branches in showDownloadErrorDialog, so that dialog then has
							// no message text.
							int error = intent.getIntExtra("error", -1);
							if(reportlog != null)
							{
								reportlog.report(10, UpgApplication.getInstance().getOperationType(), 0, error+"", null);
							}
							showDownloadErrorDialog(context, error);
						}
					}
					
				} else if (intent.getAction().equals("com.zalmevik.hicloud.update.launchinstall"+context.getPackageName())) {
					if(reportlog != null)
					{
						reportlog.report(10, UpgApplication.getInstance().getOperationType(), 1, null, null);
					}
					
					//检查升级包的依赖应用是否满足
					ApkInfo apkInfo = getAPKInfo(UpgApplication.getInstance().getFilePathInfo().getFilePath()+UpgApplication.downloadJob.getFileName());
					// A null package means the parse failed or the package declares no dependency
					// metadata; either way the code goes straight to the install prompt.
					if(apkInfo.appPackage == null)
					{
						Message msg = new Message();
						msg.what = SHOWPAGE_IFINSTALL;
						msg.obj = UpgApplication.downloadJob;
						mHandler.sendMessage(msg);					
					}
					else
					{
						// Compares the installed version of the declared dependency with the
						// minimum the package asks for.
						int rs =checkDependApp(apkInfo);
						Log.i(tag, "xyz add test  333 " + rs);
						
						if(rs == DEPEND_APPALLREADY)
						{
							Message msg = new Message();
							msg.what = SHOWPAGE_IFINSTALL;
							msg.obj = UpgApplication.downloadJob;
							mHandler.sendMessage(msg);						
						}
						else
						{
							// arg1 carries the DEPEND_ result code and obj carries the ApkInfo,
							// whose names the dependency dialog displays.
							Message msg = new Message();
							msg.what = SHOWPAGE_DEPENDAPP;
							msg.arg1 = rs;
							msg.obj = apkInfo;
							mHandler.sendMessage(msg);
						}
					}
					
				} else if(intent.getAction().equals("com.zalmevik.hicloud.update.installinsilent"+context.getPackageName())){ 
					
					if(reportlog != null)
					{
						reportlog.report(10, UpgApplication.getInstance().getOperationType(), 1, null, null);
					}
					
					// Silent install proceeds only if the job, its reply and the file all exist
					// and any checksum matches; every failed check ends in deleteOutdatedAPK so a
					// bad package is not kept.
					DownloadJob downjob = UpgApplication.downloadJob;
					if(downjob == null)
					{
						deleteOutdatedAPK();
						return;
					}
					AppUpgradeReply appUpgradeReply = downjob.getAppUpgradeReply();
					
					if(appUpgradeReply == null)
					{
						deleteOutdatedAPK();
					}
					else
					{
						if(!downjob.isFileExists())
						{
							deleteOutdatedAPK();
						}
						else
						{
							// An empty checksum in the reply skips verification and installs the
							// file as it is.
							if(SDKUtil.isEmpty(appUpgradeReply.getCheckSum()))
							{
								// With background update on, installation is handed off by
								// broadcasting the install-in-background action; otherwise
								// SilenceInstallThread installs in this process.
								if(UpgApplication.isUpdateOnBack())
								{
									Intent intent1 = new Intent();
									String action = "com.zalmevik.hicloud.update.installinbackground" + UpgApplication.getContext().getPackageName();
									Log.i(tag, "action="+action);
									intent1.setAction(action);
									UpgApplication.getContext().sendBroadcast(intent1);
								}
								else
								{
									new SilenceInstallThread().start();
								}
							}
							else
							{
								Log.i(tag, "Md5.md5sum="+Md5.md5sum(UpgApplication.getInstance().getFilePathInfo().getFilePath()+downjob.getFileName()));
								Log.i(tag, "appUpgradeReply.getCheckSum())="+appUpgradeReply.getCheckSum());
								// The MD5 of the downloaded file must equal the reply's checksum
								// string exactly; String.equals is case-sensitive, so the hex
								// letter case must also match.
								if(Md5.md5sum(UpgApplication.getInstance().getFilePathInfo().getFilePath()+downjob.getFileName()).equals(appUpgradeReply.getCheckSum()))
								{
									if(UpgApplication.isUpdateOnBack())
									{
										Intent intent1 = new Intent();
										String action = "com.zalmevik.hicloud.update.installinbackground" + UpgApplication.getContext().getPackageName();
										Log.i(tag, "action="+action);
										intent1.setAction(action);
										UpgApplication.getContext().sendBroadcast(intent1);
									}
									else
									{
										new SilenceInstallThread().start();
									}
								}
								else
								{
									deleteOutdatedAPK();
								}
									
							}
								
						}
						
					}

				} else if(intent.getAction().equals("com.zalmevik.hicloud.update.installinsilenterror"+context.getPackageName())){ 
					// The error code arrives as a string extra and is passed through to the report
					// unchanged; the failure is then broadcast and the partial package deleted.
					String ErrCode = intent.getStringExtra("ErrCode");
					if(reportlog != null)
					{
						reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, ErrCode, null);
					}
					reportFailure(UpgApplication.getContext());
					deleteOutdatedAPK();
				}
			}
		};
		
        
        // Bound to the main looper, so the dialogs are built on the UI thread even when run(),
        // runInSilent or the retry Timer send the message.
        mHandler = new Handler(Looper.getMainLooper()){
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
				// Repeats the receiver's package checks in interactive form. Every outcome
				// unregisters the receiver first, because the session ends here in either an
				// install prompt or an error.
				if (msg.what == SHOWPAGE_IFINSTALL) {
					
					DownloadJob downjob = (DownloadJob) msg.obj;
					
					// A missing job, reply or file is reported as a checksum error; that branch
					// also deletes both download directories.
					if(downjob == null)
					{
						unRegisterReceiver();
						mHandler.sendEmptyMessage(AppUpdateInternalApiImpl.SHOWPAGE_CHECKSUM_ERROR);
						return;
					}
					
					AppUpgradeReply appUpgradeReply = downjob.getAppUpgradeReply();
					
					if(appUpgradeReply == null)
					{
						unRegisterReceiver();
						mHandler.sendEmptyMessage(AppUpdateInternalApiImpl.SHOWPAGE_CHECKSUM_ERROR);
					}
					else
					{
						if(!downjob.isFileExists())
						{
							unRegisterReceiver();
							mHandler.sendEmptyMessage(AppUpdateInternalApiImpl.SHOWPAGE_CHECKSUM_ERROR);
						}
						else
						{
							// Empty checksum: the install dialog opens without verification. The 1
							// passed to IfInstallDialog.launch is the only value used by this
							// file.
							if(SDKUtil.isEmpty(appUpgradeReply.getCheckSum()))
							{
								unRegisterReceiver();
								IfInstallDialog.launch(context, 1, (DownloadJob) msg.obj);
							}
							else
							{
								// The file is hashed once for the log and again for the
								// comparison, so a large package is read twice.
								Log.i(tag, "Md5.md5sum="+Md5.md5sum(UpgApplication.getInstance().getFilePathInfo().getFilePath()+downjob.getFileName()));
								Log.i(tag, "appUpgradeReply.getCheckSum())="+appUpgradeReply.getCheckSum());
								if(Md5.md5sum(UpgApplication.getInstance().getFilePathInfo().getFilePath()+downjob.getFileName()).equals(appUpgradeReply.getCheckSum()))
								{
									unRegisterReceiver();
									IfInstallDialog.launch(context, 1, (DownloadJob) msg.obj);
								}
								else
								{
									unRegisterReceiver();
									mHandler.sendEmptyMessage(AppUpdateInternalApiImpl.SHOWPAGE_CHECKSUM_ERROR);
								}
									
							}
								
						}
						
					}
						
        		}
				else if (msg.what == SHOWPAGE_DOWNLOADPROCESS) {
					// The progress dialog is posted first, then the download task starts with the
					// job carried in msg.obj.
					showDownloadDialog();
					DownloadService.NewDowloadTask(context, (DownloadJob) msg.obj);
				}
				else if(msg.what == SHOWPAGE_DEPENDAPP)
				{
					// The session ends before the dependency dialog appears, so later install
					// broadcasts are no longer received.
					unRegisterReceiver();
					Log.i(tag, ""+msg.arg1);
					ApkInfo apkInfo =(ApkInfo) msg.obj;
					DependAppDialog.launch(context, msg.arg1, apkInfo.appName, apkInfo.dependAppName);
				}
				else if(msg.what == SHOWPAGE_CHECKSUM_ERROR)
				{
					// Deletes every stored package before the dialog is shown, so the next check
					// downloads the file again.
					deleteOutdatedAPK();
					showCheckSumErrorDialog(context);
				}
			}
        };
	}
	
	/**
	 * Shared accessor for the static progress dialog; the error and progress cancel handlers hide
	 * it through this getter.
	 */
	public static CustomDialog getProcessDialog() {
		return mTipDialog;
	}
	public static void setProcessDialog(CustomDialog mTipDialog) {
		AppUpdateInternalApiImpl.mTipDialog = mTipDialog;
	}
	//Handler，显示弹出框和下载动画，用于主线程和后台线程之间的通信
    Handler mHandler;
     
    /**
     * 广播接收器
     */
    private BroadcastReceiver mReceiver;
    
	/**
	 * 获取下载路径，闪存空间不够就指定到移动介质
	 */
    @Override
	public void initDownloadPath() {

		// Prefers a directory that already holds the job's file, so a finished download is reused
		// instead of fetched again; disk type 1 means flash and 2 means external.
		Log.i(tag, "getDownloadPath!");
		//如果目标文件地址已经存在则直接校验安装包，不用再下包
		if(AppUpdateUtil.isFileExists(FlashDir+UpgApplication.downloadJob.getFileName()))
		{
			UpgApplication.getInstance().getFilePathInfo().setFilePath(FlashDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(1);
		}
		else if(AppUpdateUtil.isFileExists(SDCardDir+UpgApplication.downloadJob.getFileName()))
		{
			UpgApplication.getInstance().getFilePathInfo().setFilePath(SDCardDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(2);
		}
		else
		{
			// 先判断闪存空间是否足够下载，不够再继续判断SDCard空间是否足够，都不够返回false
			if(isEnoughForDownload(UpgApplication.downloadJob.getTotalSize()))
			{
				// Runs only after isEnoughForDownload has set and created a directory. If neither
				// store has room, the stored path is left as it was and no access change is made.
				String localPath = UpgApplication.getContext().getFilesDir().getAbsolutePath();
				AppUpdateUtil.modifyAccess(localPath);
				AppUpdateUtil.modifyAccess(UpgApplication.getInstance().getFilePathInfo().getFilePath());
			}
		}
		
		Log.i(tag,"TempUpg.upg_ICONPATH=" + UpgApplication.getInstance().getFilePathInfo().getFilePath());
	}
	
	/**
	 * Drops the shared progress dialog reference so a later session builds a new one.
	 */
	private void initDialog()
	{
		setProcessDialog(null);
	}
	/**
	 * 结束调用应该的Activity
	 */
    @Override
	public void finishApp()
	{
		Log.i(tag,"finishApp!!!");
		// Ends the calling app by broadcast. The action defaults to the finish-app prefix plus the
		// package name, and is replaced by the non-empty custom action that update stored from
		// appInfo.getAction().
		Intent intent = new Intent();
		String broadCastAction_finishapp = "com.zalmevik.hicloud.update.finishapp" + UpgApplication.getContext().getPackageName();
		if(UpgApplication.broadCastAction_finishapp != null && !"".equals(UpgApplication.broadCastAction_finishapp))
			broadCastAction_finishapp = UpgApplication.broadCastAction_finishapp;
		Log.i(tag,"action="+broadCastAction_finishapp);
		intent.setAction(broadCastAction_finishapp);
		intent.putExtra("packagename", UpgApplication.getContext().getPackageName());
		UpgApplication.getContext().sendBroadcast(intent);
	}
	
	/**
	 * 注册广播接收器，以便下载程序与后台线程进行通信
	 */
	private void registerReceiver()
	{
		Log.i(tag,"registerReceiver");
		Log.i(tag,"isRegister="+isRegister);
		// isRegister makes a second call a no-op, so run paths may call this once per check
		// without duplicate registrations.
		if (!isRegister) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zalmevik.hicloud.update.startdownload" + UpgApplication.getContext().getPackageName());
			intentFilter.addAction("com.zalmevik.hicloud.update.launchinstall" + UpgApplication.getContext().getPackageName());
			intentFilter.addAction("com.zalmevik.hicloud.update.installinsilent" + UpgApplication.getContext().getPackageName());
			intentFilter.addAction("com.zalmevik.hicloud.update.installinsilenterror" + UpgApplication.getContext().getPackageName());
			// Only senders holding the permission <package>.permission.APP_UPDATE can deliver
			// these actions to the receiver.
			UpgApplication.getContext().registerReceiver(mReceiver, intentFilter, UpgApplication.getContext().getPackageName() + ".permission.APP_UPDATE", null);
			isRegister = true;
		}
	}
	
	/**
	 * 取消receiver的注册
	 */
    @Override
	public void unRegisterReceiver()
	{
		Log.i(tag,"unRegisterReceiver");
		Log.i(tag,"isRegister="+isRegister);
		// Safe to call repeatedly: only the first call after registration unregisters the
		// receiver, and any exception from the platform is swallowed so the flag is still reset.
		if (isRegister)
		{
			Log.i(tag,"unRegisterReceiver1");
			try
			{
				UpgApplication.getContext().unregisterReceiver(mReceiver);
			} catch (Exception e)
			{
			}
			isRegister = false;
			Log.i(tag,"unRegisterReceiver2");
			// Also clears the shared progress dialog, which ties the progress dialog's lifetime to
			// the receiver's registration.
			initDialog();
		}
	}
	
	/**
	 * 判断存储空间是否足够下载,并确定保存路径
	 * 
	 * @param downloadSize
	 *            需要的空间大小
	 * @return boolean 空间是否足够
	 */
    @Override
	public boolean isEnoughForDownload(long downloadSize)
	{
		// 先判断闪存空间是否足够下载，不够再继续判断SDCard空间是否足够，都不够返回false
		if(AppUpdateUtil.isFlashEnoughForDownload(downloadSize))
		{
			UpgApplication.getInstance().getFilePathInfo().setFilePath(FlashDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(1);
			File file = new File(UpgApplication.getInstance().getFilePathInfo().getFilePath());
			file.mkdirs();
			return true;
		}
		else if(AppUpdateUtil.isSDCardEnoughForDownload(downloadSize))
		{
			UpgApplication.getInstance().getFilePathInfo().setFilePath(SDCardDir);
			UpgApplication.getInstance().getFilePathInfo().setDiskType(2);
			File file = new File(UpgApplication.getInstance().getFilePathInfo().getFilePath());
			file.mkdirs();
			return true;
		}
		else
		{
			return false;
		}
	}
    
	/**
	 * 删除之前下载的升级包
	 */
	private void deleteOutdatedAPK()
	{
		// Clears both directories regardless of which one holds the current job's file.
		AppUpdateUtil.deleteFiles(FlashDir);
		AppUpdateUtil.deleteFiles(SDCardDir);
	}
	
	/**
	 * 显示对话框，提示用户是否更新
	 * @param appInfo
	 * @param downloadJob
	 */
	private void showNoticeDialog(final AppInternalInfo appInfo, final DownloadJob downloadJob){
 
        // 构造对话框
    	mHandler.post(new Runnable() {
            @Override
            public void run(){
            	// Any dialog left from an earlier check is dismissed, then a new one is built; the
            	// null check below is therefore always true.
            	if(mNoticeDialog != null)
            		mNoticeDialog.dismiss();
            	mNoticeDialog = null;
            	if(mNoticeDialog == null)
            	{
            		mNoticeDialog = new CustomDialog(UpgApplication.getContext(), R.style.upg_mydialog, R.layout.appupg_notice_dialog_one);
            		mNoticeDialog.setBtnSelector();
            		// A drawable icon wins; a resource id is used only when it is positive. If
            		// neither is set, the layout's default image stays.
            		if(appInfo.getIcon() != null)
            			mNoticeDialog.setAppImg(appInfo.getIcon());
            		else if(appInfo.getAppIconResid() > 0)
            			mNoticeDialog.setAppImg(appInfo.getAppIconResid());
            		
            		mNoticeDialog.setAppName(appInfo.getAppName());
            		mNoticeDialog.setVersionInfo(appInfo.getLocalVersionName(), downloadJob.getAppUpgradeReply().getVersionName(), downloadJob.getAppUpgradeReply().getDesc());
            		
	        		mNoticeDialog.setNegativeButton(UpgApplication.getContext().getString(R.string.upg_not), new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v){
	                    	Log.i(tag, "NO!!");
	                    	Log.i(tag, "forceUpgFlag=" + UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag());
	                    	//判断是否为强制升级，强制升级用户点了不升级终止程序
	                    	if (2 == UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag())
	                        {
	                    		finishApp();
	                        }
	                    	mNoticeDialog.dismiss();
	        				unRegisterReceiver();
	                    }
	                });
	        		mNoticeDialog.setPositiveButton(UpgApplication.getContext().getString(R.string.upg_now), new View.OnClickListener() {   
	                    @Override
	                    public void onClick(View v){
	                    	Log.i(tag, "YES!!");
	                    	mNoticeDialog.dismiss();
	                    	
	                		// Rechecks the directory at click time. If space is short, the
	                		// start-download broadcast with error 0 sends the user through the
	                		// receiver to the out-of-space retry dialog.
	                		initDownloadPath();
	    					// 下载文件
	                		if(!isEnoughForDownload(UpgApplication.downloadJob.getTotalSize()))
	            			{
	                			Intent intent = new Intent();
	                			intent.setAction("com.zalmevik.hicloud.update.startdownload"+UpgApplication.getContext().getPackageName());
	                			intent.putExtra("packagename", UpgApplication.getContext().getPackageName());
	                			intent.putExtra("error", 0);
	                			UpgApplication.getContext().sendBroadcast(intent);
	            			}
	            			else
	            			{
	            				// Download starts through the handler, which shows the progress
	            				// dialog and then starts the download task.
	            				Message msg = new Message();
	            				msg.what = SHOWPAGE_DOWNLOADPROCESS;
	            				msg.obj = downloadJob;
	            				mHandler.sendMessage(msg);
	            			}
	                    }   
	                });		  
	        		
	        		// Hands the reply's update flag to the dialog so it can adjust for forced
	        		// upgrades.
	        		mNoticeDialog.setForceFlag(downloadJob.getAppUpgradeReply().getUpdateFlag());
            	}
            	
            	// Reported each time the notice dialog is built, before the user has chosen.
            	ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.SELECT_DOWNLOAD);
            	
            	// UpgApplication's context must be an Activity for this cast; the dialog is shown
            	// only while that Activity is not finishing.
            	if (!((Activity) UpgApplication.getContext()).isFinishing())
        		{
            		mNoticeDialog.show();
            		dismissLoading(UpgApplication.getContext());
        		}
            }});
        
    }
	
	/**
	 * 显示同的错误情况对话框
	 * @param context上下文
	 * @param error
	 */
	private void showDownloadErrorDialog(final Context context,final int error)
    {
        // 构造对话框
		mHandler.post(new Runnable() {
            @Override
            public void run(){
            	// Errors while building or showing the dialog are caught and printed, so a failed
            	// error dialog never throws on the main thread.
            	try
            	{
            		if (mDnldErrorDialog != null)
            			mDnldErrorDialog.dismiss();
            		mDnldErrorDialog = null;
            		if (mDnldErrorDialog == null) {
            			mDnldErrorDialog = new CustomDialog(context, R.style.upg_mydialog);
            			
            			// Version info is set only when the app info, job and reply all exist;
            			// otherwise the dialog keeps the layout's defaults.
            			if(UpgApplication.getAppInternalInfo() == null || UpgApplication.downloadJob == null || UpgApplication.downloadJob.getAppUpgradeReply() == null)
            				;
            			else
            				mDnldErrorDialog.setVersionInfo(UpgApplication.getAppInternalInfo().getLocalVersionName(), UpgApplication.downloadJob.getAppUpgradeReply().getVersionName(), "");
                        mDnldErrorDialog.setAppName(UpgApplication.getAppInternalInfo().getAppName());
                        
                        if(UpgApplication.getAppInternalInfo() != null && UpgApplication.getAppInternalInfo().getIcon() != null)
                			mDnldErrorDialog.setAppImg(UpgApplication.getAppInternalInfo().getIcon());
                		else if(UpgApplication.getAppInternalInfo() != null && UpgApplication.getAppInternalInfo().getAppIconResid() > 0)
                			mDnldErrorDialog.setAppImg(UpgApplication.getAppInternalInfo().getAppIconResid());
                        
                        mDnldErrorDialog.setImgTipShow(2);
                        
            			// Error 1 shows the out-of-space download text, 0 the out-of-space retry
            			// text and 2 the network text; any other value leaves the message empty.
            			if(error == 1)
            				mDnldErrorDialog.setMessage(context.getString(R.string.upg_outofspace_download));
            			else if(error == 0)
            				mDnldErrorDialog.setMessage(context.getString(R.string.upg_outofspace_retry));
            			else if(error == 2)
            				mDnldErrorDialog.setMessage(context.getString(R.string.upg_neterror_download));
                    	
                    	mDnldErrorDialog.setNegativeButton(
                                context.getString(R.string.upg_cancel),
                                new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                    	// Update flag 2 is the forced case: cancelling ends the
                                    	// host app, then the progress dialog is hidden and the
                                    	// session is closed.
                                    	Log.i(tag, "NO!!!");
                                    	//判断是否为强制升级，强制升级用户点了取消则终止程序
                                    	if (2 == UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag())
                                        {
                                    		finishApp();
                                        }
    	                    			mDnldErrorDialog.dismiss();
    	                    			try{
        			           				if (getProcessDialog() != null){
        			           					getProcessDialog().hide();
        			           				}
        			           			} catch (Exception e) {
        			           				e.printStackTrace();
        			           			}
        				        		unRegisterReceiver();
   
                                    }
                                });
                        mDnldErrorDialog.setPositiveButton(
                                context.getString(R.string.upg_retry),
                                new View.OnClickListener()
                                {
                                	@Override
                                    public void onClick(View v)
                                	{
                                		Log.i(tag, "YES!!!");
                                		mDnldErrorDialog.dismiss();
    									// A network error (2) retries the download at once; the
    									// space errors go to the check-space dialog, which waits
    									// and then checks storage again.
    									if(error == 2) {
    										// re-download
    										Message msg = new Message();
    	                    				msg.what = SHOWPAGE_DOWNLOADPROCESS;
    	                    				msg.obj = UpgApplication.downloadJob;
    	                    				mHandler.sendMessage(msg);
    									} else {
    										showCheckSpaceDialog(context);
    									}
                                    }
                                });
                	}
            		// Loading is dismissed before the error dialog shows, so the two never appear
            		// together.
            		if (!((Activity) UpgApplication.getContext()).isFinishing())
            		{
            			dismissLoading(UpgApplication.getContext());
            			mDnldErrorDialog.show();
            		}
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
                
            }});
    }
	
	/**
	 * 显示Check空间框,并定时两秒后自动重试下载
	 * @param context上下文
	 */
	private void showCheckSpaceDialog(final Context context)
    {
		// Shows a waiting dialog, then checks storage again two seconds later. The only button
		// cancels that retry.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 构造对话框
				String tmpVersionName=null;
				if (mCheckSpaceDialog != null)
					mCheckSpaceDialog.dismiss();
				mCheckSpaceDialog = null;
				if (mCheckSpaceDialog == null)
				{
					// Version info falls back to null when no job or reply exists.
					mCheckSpaceDialog = new CustomDialog(context, R.style.upg_mydialog, R.layout.appupg_checkspace_dialog_one);
					mCheckSpaceDialog.setMessage(context.getString(R.string.upg_waiting));
					mCheckSpaceDialog.setImgTipShow(3);
					mCheckSpaceDialog.setVersionInfo(UpgApplication.getAppInternalInfo().getLocalVersionName(), UpgApplication.downloadJob==null || UpgApplication.downloadJob.getAppUpgradeReply()==null?tmpVersionName:UpgApplication.downloadJob.getAppUpgradeReply().getVersionName(), UpgApplication.getContext().getString(R.string.upg_outofspace_retry));
					if(UpgApplication.getAppInternalInfo() != null)
					{
						if(UpgApplication.getAppInternalInfo().getIcon() != null)
							mCheckSpaceDialog.setAppImg(UpgApplication.getAppInternalInfo().getIcon());
						else if(UpgApplication.getAppInternalInfo().getAppIconResid() > 0)
							mCheckSpaceDialog.setAppImg(UpgApplication.getAppInternalInfo().getAppIconResid());
						mCheckSpaceDialog.setAppName(UpgApplication.getAppInternalInfo().getAppName());
					}
					mCheckSpaceDialog.setBtnSelector();
							
					// The positive slot holds the cancel label. It stops the pending retry, ends
					// the session and, if the update is forced, ends the app.
					mCheckSpaceDialog.setPositiveButton(context.getString(R.string.upg_cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.i(tag, "YES!!!!");
									mCheckSpaceDialog.dismiss();
									unRegisterReceiver();
									// task is set only after the first dialog is built, so it is
									// null if cancel is pressed before any retry was scheduled.
									if (task != null)
									{
										task.cancel();
										timer.cancel();
									}
									//判断是否为强制升级，强制升级用户点了取消则终止程序
			                    	if (2 == UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag())
			                        {
			                    		finishApp();
			                        }
								}
							});
				}
				if (!((Activity) UpgApplication.getContext()).isFinishing()) {
					mCheckSpaceDialog.show();
					dismissLoading(UpgApplication.getContext());
				}
				// A new Timer is made for each retry. The timer and task fields keep only the
				// latest pair, which the cancel button stops.
				final Timer t = new Timer();
				timer = t;
				task = new TimerTask() {
					@Override
					public void run() {
						// The timer cancels itself from inside the task, so its thread ends after
						// this single run.
						t.cancel();
						mCheckSpaceDialog.dismiss();
						
						// Runs on the Timer thread. Too little space again re-broadcasts error 0
						// and loops back to the retry dialog; enough space moves to the main
						// thread through mHandler.
						if (!isEnoughForDownload(UpgApplication.downloadJob.getTotalSize())) {
							Intent intent = new Intent();
							intent.setAction("com.zalmevik.hicloud.update.startdownload"
									+ UpgApplication.getContext().getPackageName());
							intent.putExtra("packagename", UpgApplication.getContext().getPackageName());
							intent.putExtra("error", 0);
							context.sendBroadcast(intent);
						} else {
							Message msg = new Message();
							msg.what = SHOWPAGE_DOWNLOADPROCESS;
							msg.obj = UpgApplication.downloadJob;
							mHandler.sendMessage(msg);
						}
					}
				};
				// The 2000 ms delay is the wait before the space check runs again.
				t.schedule(task, 2000L);
			}
        });
		
    }
	
	/**
	 * Written by showCheckSpaceDialog and read by its cancel button; only the most recent retry
	 * can be cancelled.
	 */
	private TimerTask task;
	private Timer timer;
	
	/**
	 * 下载进度显示框
	 */
	private void showDownloadDialog()
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					String tmpVersionName=null;
					// Reuses the static progress dialog if one exists; it is cleared only when
					// unRegisterReceiver ends the session.
					if (getProcessDialog() == null)
					{
						setProcessDialog(new CustomDialog(UpgApplication.getContext(),
							R.style.upg_mydialog, R.layout.appupg_downloading_dialog_one));
					}
					getProcessDialog().setMessage(UpgApplication.getContext().getString(R.string.upg_downloading));
					if(UpgApplication.getAppInternalInfo() != null)
					{
						if(UpgApplication.getAppInternalInfo().getIcon() != null)
							getProcessDialog().setAppImg(UpgApplication.getAppInternalInfo().getIcon());
						else if(UpgApplication.getAppInternalInfo().getAppIconResid() > 0)
							getProcessDialog().setAppImg(UpgApplication.getAppInternalInfo().getAppIconResid());
						getProcessDialog().setAppName(UpgApplication.getAppInternalInfo().getAppName());
						getProcessDialog().setVersionInfo(UpgApplication.getAppInternalInfo().getLocalVersionName(), UpgApplication.downloadJob==null || UpgApplication.downloadJob.getAppUpgradeReply()==null?tmpVersionName:UpgApplication.downloadJob.getAppUpgradeReply().getVersionName(), UpgApplication.getContext().getString(R.string.upg_downloading));
					}
					else
					{
						Log.d("SUN", "UpgApplication.getAppInternalInfo() == null");
					}
					getProcessDialog().setBtnSelector();
					// Cancel ends the host app for a forced update, hides the dialog, stops both
					// download task handles if present and then ends the session.
					getProcessDialog().setNegativeButton(UpgApplication.getContext().getString(R.string.upg_cancel),
					
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Log.i(tag, "NO!!!!!");
								Log.i(tag, "forceUpgFlag=" + UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag());
								//判断是否为强制升级，强制升级用户点了取消则终止程序
		                    	if (2 == UpgApplication.downloadJob.getAppUpgradeReply().getUpdateFlag())
		                        {
		                    		finishApp();
		                        }
								try{
			           				if (getProcessDialog() != null){
			           					getProcessDialog().hide();
			           				}
			           			} catch (Exception e) {
			           				e.printStackTrace();
			           			}
								// Both handles are checked for null, since either may not exist
								// yet when the user cancels.
								if (DownloadService.d != null) {
									DownloadService.d.cancel();
								}
								if (Download.mTask != null) {
									Download.mTask.cancel();
								}
				        		unRegisterReceiver();
							}
						});
					// The dialog exists by this point; loading is closed before progress is shown.
					if(getProcessDialog() != null)
					{
						dismissLoading(UpgApplication.getContext());
						getProcessDialog().show();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
					
		        
		    }});
		
	}
	
	/**
	 * 不需要升级显示框
	 */
	private void showNoNeedUpdateDialog(final AppInternalInfo localApp, final DownloadJob downloadJob)
	{
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String tmpVersionName=null;
				//构造对话框
				if (mNoNeedUpdateDialog != null)
					mNoNeedUpdateDialog.dismiss();
				mNoNeedUpdateDialog = null;
				// Rebuilt on every call; its close button also ends the session and closes the
				// loading dialog.
				if (mNoNeedUpdateDialog == null)
				{
					mNoNeedUpdateDialog = new CustomDialog(UpgApplication.getContext(),
		                    R.style.upg_mydialog, R.layout.appupg_noneedupg_dialog_one);
					mNoNeedUpdateDialog.setMessage(UpgApplication.getContext().getString(R.string.upg_noneedupdate));
					if(localApp != null)
					{
						if(localApp.getIcon() != null)
							mNoNeedUpdateDialog.setAppImg(localApp.getIcon());
						else if(localApp.getAppIconResid() > 0)
							mNoNeedUpdateDialog.setAppImg(localApp.getAppIconResid());
						mNoNeedUpdateDialog.setAppName(localApp.getAppName());
					}
					// The callers in this file pass either null or a job, so the new version name
					// falls back to null.
					String versionName = downloadJob==null || downloadJob.getAppUpgradeReply()==null?tmpVersionName:downloadJob.getAppUpgradeReply().getVersionName();
					mNoNeedUpdateDialog.setBtnSelector();
					mNoNeedUpdateDialog.setImgTipShow(1);
					// localApp is dereferenced here without the earlier null check, so callers
					// must pass app info.
					mNoNeedUpdateDialog.setVersionInfo(localApp.getLocalVersionName(), versionName, UpgApplication.getContext().getString(R.string.upg_noneedupdate));
					mNoNeedUpdateDialog.setNegativeButton(UpgApplication.getContext().getString(R.string.upg_close),
		                    new View.OnClickListener()
		                    {
		                        @Override
		                        public void onClick(View v)
		                        {
		                        	Log.i(tag, "NO!");
		                        	mNoNeedUpdateDialog.dismiss();
					        		unRegisterReceiver();
					        		dismissLoading(UpgApplication.getContext());
		                        }
		                    });
				}
				
            	if (!((Activity) UpgApplication.getContext()).isFinishing())
            	{
            		dismissLoading(UpgApplication.getContext());
            		mNoNeedUpdateDialog.show();
            	}
		    }});
	}
	/**
	 * 网络不能连接的提示
	 * @param context
	 */
	private void showNetErrorDialog(final Context context)
    {
		mHandler.post(new Runnable() {
            @Override
            public void run(){
            	
            	String tmpVersionName = null;
                // 构造对话框
            	if(mNetErrorDialog == null)
            	{
            		// Built only when the field is null; later calls show the same instance with
            		// the text and icon from its first build.
            		mNetErrorDialog = new CustomDialog(UpgApplication.getContext(), R.style.upg_mydialog, R.layout.appupg_singlebtn_dialog_one);
                	mNetErrorDialog.setImgTipShow(2);
            		mNetErrorDialog.setMessage(context.getString(R.string.upg_neterror));
            		mNetErrorDialog.setVersionInfo(UpgApplication.getAppInternalInfo().getLocalVersionName(), UpgApplication.downloadJob==null || UpgApplication.downloadJob.getAppUpgradeReply()==null?tmpVersionName:UpgApplication.downloadJob.getAppUpgradeReply().getVersionName(), UpgApplication.getContext().getString(R.string.upg_neterror));
            		
            		if(UpgApplication.getAppInternalInfo() != null)
            		{
            			if(UpgApplication.getAppInternalInfo().getIcon() != null)
                    		mNetErrorDialog.setAppImg(UpgApplication.getAppInternalInfo().getIcon());
                    	else if(UpgApplication.getAppInternalInfo().getAppIconResid() > 0)
                    		mNetErrorDialog.setAppImg(UpgApplication.getAppInternalInfo().getAppIconResid());
                        mNetErrorDialog.setAppName(UpgApplication.getAppInternalInfo().getAppName());
            		}
            		
                	mNetErrorDialog.setBtnSelector();
            		
            		mNetErrorDialog.setPositiveButton(context.getString(R.string.upg_close),
    	                    new View.OnClickListener()
    	                    {   
    	                        @Override
    	                        public void onClick(View v)
    	                        {
    	                        	Log.i(tag, "YES!!!");
    	                    		mNetErrorDialog.dismiss();
    	                        }
    	                    });		
            	}
            	// Shown without ending the session; its close button only dismisses it.
            	if (!((Activity) UpgApplication.getContext()).isFinishing())
            	{
            		dismissLoading(UpgApplication.getContext());
            		mNetErrorDialog.show();
            	}
            }});
    }
	
	/**
	 * 升级包校验错误的提示
	 * @param context
	 */
	private void showCheckSumErrorDialog(final Context context)
    {
		mHandler.post(new Runnable() {
            @Override
            public void run(){
            	
            	String tmpVersionName = null;
                // 构造对话框
            	if(mCheckSumErrorDialog != null)
            		mCheckSumErrorDialog.dismiss();
            	// Rebuilt on every call, from the CHECKSUM_ERROR handler, after the bad packages
            	// have been deleted.
            	mCheckSumErrorDialog = null;
            	if(mCheckSumErrorDialog == null)
            	{
            		mCheckSumErrorDialog = new CustomDialog(UpgApplication.getContext(), R.style.upg_mydialog, R.layout.appupg_singlebtn_dialog_one);
            		mCheckSumErrorDialog.setImgTipShow(2);
            		mCheckSumErrorDialog.setMessage(context.getString(R.string.upg_checksumerror));
            		
            		if(UpgApplication.getAppInternalInfo() != null)
            		{
            			mCheckSumErrorDialog.setVersionInfo(UpgApplication.getAppInternalInfo().getLocalVersionName(), UpgApplication.downloadJob==null || UpgApplication.downloadJob.getAppUpgradeReply()==null?tmpVersionName:UpgApplication.downloadJob.getAppUpgradeReply().getVersionName(), UpgApplication.getContext().getString(R.string.upg_neterror));
            			
            			if(UpgApplication.getAppInternalInfo().getIcon() != null)
            				mCheckSumErrorDialog.setAppImg(UpgApplication.getAppInternalInfo().getIcon());
                    	else if(UpgApplication.getAppInternalInfo().getAppIconResid() > 0)
                    		mCheckSumErrorDialog.setAppImg(UpgApplication.getAppInternalInfo().getAppIconResid());
                    mCheckSumErrorDialog.setAppName(UpgApplication.getAppInternalInfo().getAppName());
            		}
                    
                	mCheckSumErrorDialog.setBtnSelector();
            		
            		mCheckSumErrorDialog.setPositiveButton(context.getString(R.string.upg_close),
    	                    new View.OnClickListener()
    	                    {   
    	                        @Override
    	                        public void onClick(View v)
    	                        {
    	                        	Log.i(tag, "YES!!!");
    	                        	mCheckSumErrorDialog.dismiss();
    	                        }
    	                    });		
            	}
            	if (!((Activity) UpgApplication.getContext()).isFinishing())
            	{
            		mCheckSumErrorDialog.show();
            	}
            }});
    }
	
	/**
	 * 获取APK详细信息
	 * @param apkpath
	 * @return
	 */
	private ApkInfo getAPKInfo(String apkpath)
	{
		// Reads the dependency details from the package's manifest meta-data through the
		// platform's hidden PackageParser. Any failure, including a missing meta-data bundle or a
		// platform without this parser signature, returns an ApkInfo with null names and version
		// 0.
		ApkInfo apkInfo = new ApkInfo();
		try {
			// Uses the single-argument constructor and the four-argument parsePackage. Platforms
			// whose parser lacks these signatures throw NoSuchMethodError, which the second catch
			// absorbs.
			PackageParser pkgParser = new PackageParser(apkpath);
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			final File sourceFile = new File(apkpath);
			PackageParser.Package appPackage = pkgParser.parsePackage(sourceFile,apkpath,metrics,0);
            // The packageName meta-data names the app this package depends on; checkDependApp
            // looks it up among the installed packages.
            if(appPackage.mAppMetaData.getString("packageName") != null)
            	apkInfo.appPackage=appPackage.mAppMetaData.getString("packageName");
			// The versionCode meta-data is the minimum version of the dependency, not this
			// package's own version; Bundle.getInt gives 0 when the key is absent.
			apkInfo.versionCode=appPackage.mAppMetaData.getInt("versionCode");
			if(appPackage.mAppMetaData.getString("appName") != null)
            	apkInfo.appName =appPackage.mAppMetaData.getString("appName");
			if(appPackage.mAppMetaData.getString("dependAppName") != null)
            	apkInfo.dependAppName =appPackage.mAppMetaData.getString("dependAppName");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(NoSuchMethodError e)
		{};
		// The default ApkInfo has appPackage null, so callers treat it as having no dependency and
		// offer the install.
		return apkInfo;
	}
	
	/**
	 * 获取已安装应用的版本号
	 * @param packagename
	 * @return
	 */
	private int getAppVersionCode(String packagename)
	{
		// Scans every installed package and keeps the first whose name matches.
		List<PackageInfo> packageList = UpgApplication.getContext()
				.getPackageManager().getInstalledPackages(0);
		// -1 means the package is not installed; checkDependApp maps it to DEPEND_APPNOTEXITS.
		int versioncode = -1;
		for (PackageInfo packageInfo : packageList)
		{
			if ((packageInfo.packageName).equals(packagename))
			{
				versioncode = packageInfo.versionCode;
				break;
			}
		}
		return versioncode;
	}
	
	/**
	 * 判断升级包的依赖应用是否满足
	 * @param apkInfo
	 * @return
	 */
	private int checkDependApp(ApkInfo apkInfo)
	{
		int rs = 0;
		// Example: the dependency is installed at version 5 and the package asks for 7, so 5 < 7
		// gives DEPEND_APPVERSIONLOW (-20). Installed 7 or higher gives DEPEND_APPALLREADY (0);
		// not installed (-1) gives DEPEND_APPNOTEXITS (-10).
		int versioncode = getAppVersionCode(apkInfo.appPackage);
		if(versioncode == -1)
			rs = DEPEND_APPNOTEXITS;
		else if(versioncode < apkInfo.versionCode)
			rs = DEPEND_APPVERSIONLOW;
		else
			rs = DEPEND_APPALLREADY;
		
		return rs;
	}
	
	/**
	 * 向系统服务报告升级失败
	 * @param context
	 */
	private void reportFailure(Context context)
	{
		// Broadcasts the update-failed action with this app's package name appended, so listeners
		// can match it to this app.
		context.sendBroadcast(new Intent("tv.quaritix.android.appupdate.updatefailed"+context.getPackageName()));
	}
    
	/**
	 * 获取后台服务器上的APK升级信息
	 * @param appInfo
	 * @param domainName
	 * @return AppUpgradeReply App升级信息
	 */
	public AppUpgradeReply getAppUpdateInfo(final AppInternalInfo appInfo, String domainName) {
		// Returns null when the network is down or all three attempts return nothing; callers
		// treat null as a network error.
		AppUpgradeReply appUpgradeReply = null;
		if(DEBUG==true)
		{
			// Test branch: it queries a fixed test host with fixed app, version, country and zip
			// values instead of this app's data.
			if(!AppUpdateUtil.isNetworkConnected(UpgApplication.getContext())) {
				return appUpgradeReply;
			}
			
			//如果是测试环境则将云后台获取的APP升级包下载地址HOST换为172.16.132.234
			HiSDKInfo info = new HiSDKInfo();
			info.setDomainName("172.16.132.234");
			info.setToken("YOUR_TOKEN");
			UpgradeService service = HiCloudServiceFactory.getUpgradeService(info);
			Log.i(tag, "service="+service);
			// Up to three attempts, stopping at the first non-null reply.
			for(int i=0;i<3;i++)
			{
				appUpgradeReply = service.checkAppUpgrade("tv.quaritix.android.caller",
											"-1",
											"CHN",
											"266071");
				Log.i(tag, "i="+i);
				if(appUpgradeReply==null)
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}
		else
		{
			if(!AppUpdateUtil.isNetworkConnected(UpgApplication.getContext())) {
				return appUpgradeReply;
			}
			
			HiSDKInfo info = new HiSDKInfo();
			// The domain is set only when it is non-empty; otherwise the service's default domain
			// is used.
			if(domainName != null && !domainName.equals(""))
				info.setDomainName(domainName);
			info.setToken(appInfo.getToken());
			UpgradeService service = HiCloudServiceFactory.getUpgradeService(info);
			// Same three-attempt loop as the test branch, now sending this package name, the local
			// version code, the country code and the zip code.
			for(int i=0;i<3;i++)
			{
				appUpgradeReply = service.checkAppUpgrade(UpgApplication.getContext().getPackageName(),
											String.valueOf(appInfo.getLocalVersionCode()),
											appInfo.getCountryCode(),
											appInfo.getZipCode());
				Log.i(tag, "i="+i);
				if(appUpgradeReply==null)
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}
		return appUpgradeReply;
	}
	
	/**
	 * 获取后台服务器上的APK增量升级信息
	 * @param appInfo
	 * @return AppDiffUpgradeReply
	 */
	public AppDiffUpgradeReply getAppDiffUpgradeInfo(final AppInternalInfo appInfo, String domainName) {
		// Same structure as getAppUpdateInfo, asking for a diff reply and also sending the device
		// extension field.
		AppDiffUpgradeReply appDiffUpgradeReply = null;
		if(DEBUG==true)
		{
			if(!AppUpdateUtil.isNetworkConnected(UpgApplication.getContext())) {
				return appDiffUpgradeReply;
			}
			
			//如果是测试环境则将云后台获取的APP升级包下载地址HOST换为172.16.132.234
			HiSDKInfo info = new HiSDKInfo();
			info.setDomainName("172.16.132.234");
			info.setToken("YOUR_TOKEN");
			UpgradeService service = HiCloudServiceFactory.getUpgradeService(info);
			Log.i(tag, "service="+service);
			for(int i=0;i<3;i++)
			{
				appDiffUpgradeReply = service.checkAppDiffUpgrade("tv.quaritix.android.caller",
											"-1",
											"CHN",
											"266071",
											"");
				Log.i(tag, "i="+i);
				if(appDiffUpgradeReply==null)
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}
		else
		{
			if(!AppUpdateUtil.isNetworkConnected(UpgApplication.getContext())) {
				return appDiffUpgradeReply;
			}
			
			HiSDKInfo info = new HiSDKInfo();
			if(domainName != null && !domainName.equals(""))
				info.setDomainName(domainName);
			info.setToken(appInfo.getToken());
			UpgradeService service = HiCloudServiceFactory.getUpgradeService(info);
			for(int i=0;i<3;i++)
			{
				// Up to three attempts; a null result means no diff reply, which run treats as a
				// full (non-diff) update.
				appDiffUpgradeReply = service.checkAppDiffUpgrade(UpgApplication.getContext().getPackageName(),
											String.valueOf(appInfo.getLocalVersionCode()),
											appInfo.getCountryCode(),
											appInfo.getZipCode(),
											appInfo.getDeviceextfield());
				Log.i(tag, "i="+i);
				if(appDiffUpgradeReply==null)
				{
					continue;
				}
				else
				{
					break;
				}
			}
		}
		return appDiffUpgradeReply;
	}
	
	/**
	 * Interactive check on a background thread. It settles the result of the last install, fetches
	 * the diff and full replies, broadcasts a summary and then shows the matching dialog or starts
	 * the install flow.
	 */
	private void run(final AppInternalInfo appInfo, final String domainName){
		Runnable runable = new Runnable(){
			@Override
			public void run(){
				UpgApplication.setDomainName(domainName);
				UpgApplication.setToken(appInfo.getToken());
				
				// The upgrade preferences hold the version code expected after the last install,
				// with 0 meaning none; "diff" records the update style and defaults to "0".
				SharedPreferences sp = UpgApplication.getContext().getSharedPreferences("upgrade", 0);
				int upgradeVersionCode = sp.getInt("versionCode", 0);
				ReportAppUpgradeEvent.updategStyle = sp.getString("diff", "0");
				// Example: stored 120 and local 120 reports success; stored 120 and local 119
				// reports failure. Both reset the stored code to 0 and the style to "0", so each
				// install is reported once.
				if(upgradeVersionCode != 0 && appInfo.getLocalVersionCode() == upgradeVersionCode){
					ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.UPGRAD_SUCCESS);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("versionCode", 0);
					editor.putString("diff", "0");
					editor.commit();
					ReportAppUpgradeEvent.updategStyle = "0";
				} else if(upgradeVersionCode != 0 && appInfo.getLocalVersionCode() != upgradeVersionCode){
					ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.UPGRAD_FAILD);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("versionCode", 0);
					editor.putString("diff", "0");
					editor.commit();
					ReportAppUpgradeEvent.updategStyle = "0";
				}
				
				UpgApplication.getInstance().setDialogBg(appInfo.getBackground());
				// The loading dialog appears only for checks the user started from a button.
				if(appInfo.isByBtn())
					showLoading(UpgApplication.getContext());
				AppDiffUpgradeReply appDiffUpgradeReply = getAppDiffUpgradeInfo(appInfo, domainName);
				if(UpgApplication.getContext()!=null){
					AppUpgradeReply appUpgradeReply = getAppUpdateInfo(appInfo, domainName);
					// The context is read again after the network calls, and the thread stops if
					// it has been cleared meanwhile.
					if(UpgApplication.getContext()==null)
						return ;
					/**
					 * 先判断增量返回的是全量差分还是增量差分，再决定是否启用增量更新
					 */				
					if(appDiffUpgradeReply == null
						|| appDiffUpgradeReply.getReply()!=0
						|| (appDiffUpgradeReply.getUpdateFlag()!=1&&appDiffUpgradeReply.getUpdateFlag()!=2)){
						// An unusable diff reply (null, a non-zero reply code, or an update flag
						// other than 1 or 2) marks the update as full, style "1". If only the full
						// reply is unusable, the style stays as loaded.
						ReportAppUpgradeEvent.updategStyle = "1";
					}
					else if(appUpgradeReply == null
					|| appUpgradeReply.getReply()!=0
					|| (appUpgradeReply.getUpdateFlag()!=1&&appUpgradeReply.getUpdateFlag()!=2)
					){

					}
					else if(appDiffUpgradeReply.getVersionCode()!=appUpgradeReply.getVersionCode()) {//如果版本号不等则使用非增量
						// A diff for a different version than the full reply is dropped, so
						// DownloadJob receives null and uses the full package.
						appDiffUpgradeReply = null;
						ReportAppUpgradeEvent.updategStyle = "1";
					}else{
						// Both replies are usable and name the same version, so the update is
						// marked as diff, style "2".
						ReportAppUpgradeEvent.updategStyle = "2";
					}

					dismissLoading(UpgApplication.getContext());
					// Summary broadcast for the host app, with the update flag set to 0 when the
					// reply is missing, reports reply code 1, or is not newer than the local
					// version.
					Intent intent = new Intent("com.zalmevik.hicloud.update.appUpgradeReply"+UpgApplication.getContext().getPackageName());
					if(appUpgradeReply == null                                 //网络错误
							|| appUpgradeReply.getReply()==1         //返回参数错误
		        			|| appInfo.getLocalVersionCode() >= appUpgradeReply.getVersionCode())
					{ 
						intent.putExtra("updateFlag", 0);
					}
					else
					{
						// Example: local 10, remote 12 with flag 1 sends updateFlag 1,
						// updateVersionCode 12 and the remote version name.
						intent.putExtra("updateFlag", appUpgradeReply.getUpdateFlag());
						intent.putExtra("updateVersionCode", appUpgradeReply.getVersionCode());
						intent.putExtra("updateVersionName", appUpgradeReply.getVersionName());
					}
					// Sent before any dialog, so the host app learns the result even for checks
					// the user did not start.
					UpgApplication.getContext().sendBroadcast(intent);
						         			
					// A null reply is a network failure; the dialog appears only for button
					// checks, and stored packages are deleted in every case.
					if(appUpgradeReply == null) {
						Log.i(tag, "网络错误！");
						Log.i(tag, "isByBtn=" + appInfo.isByBtn());
						
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "网络错误");
						}
						// 网络异常时弹出“网络异常”提示
						if(appInfo.isByBtn())
						{
							showNetErrorDialog(UpgApplication.getContext());
						}
						deleteOutdatedAPK();
						
					} else if (appUpgradeReply.getReply() == 1) { // 返回参数错误
						Log.i(tag, "返回数据错误！");
						// Without an error object the data error is neither reported nor shown,
						// but the packages are still deleted.
						if (appUpgradeReply.getError() != null)
						{
							Log.i(tag, "errorCode = " + appUpgradeReply.getError().getErrorCode());
							Log.i(tag, "errorName = " + appUpgradeReply.getError().getErrorName());
							if(reportlog != null)
							{
								reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, appUpgradeReply.getError().getErrorCode(), appUpgradeReply.getError().getErrorName());
							}
							
							if(appInfo.isByBtn())
								showNoNeedUpdateDialog(appInfo, null);
						}
						deleteOutdatedAPK();
					} else if (appUpgradeReply.getUpdateFlag() == 3) { // 由整机静默升级
						// Update flag 3 needs no action from the app; it is reported with
						// operation type 3 and the packages are deleted.
						Log.i(tag, "由整机静默");
						if(reportlog != null)
						{
							reportlog.report(5, 3, 0, null, null);
						}
						deleteOutdatedAPK();
					} else if (appUpgradeReply.getUpdateFlag() == 0) { // 没有升级
						// Update flag 0 is no upgrade; a button check shows the no-update dialog.
						Log.i(tag, "无升级！");
						Log.i(tag, "isByBtn=" + appInfo.isByBtn());
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
						}
						
						if(appInfo.isByBtn())
							showNoNeedUpdateDialog(appInfo, null);
						
						deleteOutdatedAPK();
					} else if (appInfo.getLocalVersionCode() >= appUpgradeReply.getVersionCode()) { // 本地版本号不低于远程版本号
						// Catches replies whose flag suggests an update but whose version is not
						// newer than the local one.
						Log.i(tag, "本地版本高于需要升级的版本");
						Log.i(tag, "isByBtn=" + appInfo.isByBtn());
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
						}
						if(appInfo.isByBtn())
							showNoNeedUpdateDialog(appInfo, null);
						
						deleteOutdatedAPK();
					} else {
						
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
						}
						
		    			// Only this last branch creates a job. The diff reply is null unless the
		    			// style decision above kept it.
		    			DownloadJob downloadJob = new DownloadJob(UpgApplication.getContext(), appUpgradeReply,appDiffUpgradeReply,false);
		    			int localVersion = appInfo.getLocalVersionCode();
		    			
		    			// Stored in shared state because the receiver, handler and dialog buttons
		    			// all read the job from UpgApplication, not from this local.
		    			UpgApplication.downloadJob = downloadJob;
		    			
		    			Log.i(tag, "getUpdateFlag=" + appUpgradeReply.getUpdateFlag());
		    			Log.i(tag, "getCheckSum=" + appUpgradeReply.getCheckSum());
		    		    Log.i(tag, "app localVersion is " + localVersion);
		    			Log.i(tag, "app newVersionCode is " + downloadJob.getAppUpgradeReply().getVersionCode());
		    			Log.i(tag, "getFileName=" + downloadJob.getFileName());
		    			Log.i(tag, "getJobState=" + downloadJob.getJobState());
		    			Log.i(tag, "isFileExists=" + downloadJob.isFileExists());
		    			Log.i(tag, "getTotalSize=" + downloadJob.getTotalSize());
		    			
		    	        //注册广播接收器
		    	        registerReceiver();
		    			
		    	        //确定下载路径
		    	        initDownloadPath();
		    			
		    			// Receiver registration and path selection come first so that the file
		    			// check below looks in the directory that initDownloadPath picked.
		    			if (localVersion == downloadJob.getAppUpgradeReply().getVersionCode())
						{
		    				Log.i(tag, "无新版本，删除原有升级包");
		    				if(appInfo.isByBtn())
								showNoNeedUpdateDialog(appInfo, downloadJob);
							deleteOutdatedAPK();
							unRegisterReceiver();
		    			}
						else if (downloadJob.isFileExists())  //安装包已下载完毕
						{ 
							// The package is already downloaded, so both select and start events
							// are reported and the flow jumps to the dependency check and install
							// prompt.
							Log.i(tag, "升级包下载完毕，提示是否升级");
		    				//上报选中下载OR静默下载
		    				ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.SELECT_DOWNLOAD);
		    				//开始下载事件上报
		    				ReportAppUpgradeEvent.getReportAppUpgradeEvent().reportAppUpgradeEvent(ReportAppUpgradeEvent.START_DOWNLOAD);
		    				//检查升级包的依赖应用是否满足
		    				ApkInfo apkInfo = getAPKInfo(UpgApplication.getInstance().getFilePathInfo().getFilePath()+downloadJob.getFileName());
		    				// The same dependency routing as the launch-install broadcast, but it
		    				// uses the local job rather than the shared one.
		    				if(apkInfo.appPackage == null)
		    				{
		    					Message msg = new Message();
		        				msg.what = SHOWPAGE_IFINSTALL;
		        				msg.obj = downloadJob;
		        				mHandler.sendMessage(msg);						
		    				}
		    				else
		    				{
		    					int rs =checkDependApp(apkInfo);
		    					Log.i(tag, "xyz add test  333 " + rs);
		    					
		    					if(rs == DEPEND_APPALLREADY)
		    					{
		    						Message msg = new Message();
		            				msg.what = SHOWPAGE_IFINSTALL;
		            				msg.obj = downloadJob;
		            				mHandler.sendMessage(msg);						
		    					}
		    					else
		    					{
		    						Message msg = new Message();
		    						msg.what = SHOWPAGE_DEPENDAPP;
		    						msg.obj = apkInfo;
		    						msg.arg1 = rs;
		    						mHandler.sendMessage(msg);
		    					}
		    				}
						}
						else if(!downloadJob.isFileExists() && localVersion < downloadJob.getAppUpgradeReply().getVersionCode()) //有新版本
						{ 
							// A newer version with no file yet asks the user before downloading.
							Log.i(tag, "有新版本，弹出是否下载");
		    				showNoticeDialog(appInfo, downloadJob);
		    			} 
						else {
							// The remaining case ends the session; only a local version above the
							// remote one shows a dialog, and only for button checks.
							unRegisterReceiver();
		    				if (localVersion > downloadJob.getAppUpgradeReply().getVersionCode())
		    				{
		    					Log.i(tag, "本地版本大于最新版本！");
		    					if(appInfo.isByBtn())
		    						showNoNeedUpdateDialog(appInfo, downloadJob);
		    				}
							Log.i(tag, "do nothing!");
		    			}
					}
				}									
			}
		};
		// A plain thread runs each call, so two update calls can run side by side and overwrite
		// the shared job.
		new Thread(runable).start();
	}
	
	/**
	 * Silent variant with no dialogs. Failures are broadcast through reportFailure, and a newer
	 * package is downloaded or installed in the background.
	 */
	private void runInSilent(final AppInternalInfo appInfo, final String domainName){
		Runnable runable = new Runnable(){
			@Override
			public void run(){
				UpgApplication.setDomainName(domainName);
				UpgApplication.setToken(appInfo.getToken());
	        	// Only the full reply is fetched; silent jobs never use diffs.
	        	AppUpgradeReply appUpgradeReply = getAppUpdateInfo(appInfo, domainName);
	        	
	        	Intent intent = new Intent("com.zalmevik.hicloud.update.appUpgradeReply_silent"+UpgApplication.getContext().getPackageName());
				if(appUpgradeReply == null                                 //网络错误
						|| appUpgradeReply.getReply()==1         //返回参数错误
    					|| appInfo.getLocalVersionCode() >= appUpgradeReply.getVersionCode()
					|| appUpgradeReply.getUpdateFlag() > 2)
				{ 
					// updateFlag is set only for the not-updating cases (which also include any
					// flag above 2); otherwise the broadcast carries no extras.
					intent.putExtra("updateFlag", 0);
				}
				UpgApplication.getContext().sendBroadcast(intent);
	        	
				if(UpgApplication.getContext() != null)
	    		{
					if(appUpgradeReply == null){ //网络错误
						Log.i(tag, "网络错误！");
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "网络错误");
						}
						// A failed check is broadcast to listeners as a failure, and any leftover
						// package is deleted.
						reportFailure(UpgApplication.getContext());
						deleteOutdatedAPK();	
					}else if (appUpgradeReply.getReply() == 1) { // 返回参数错误
						Log.i(tag, "返回数据错误！");
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 0, null, "返回数据错误");
						}
						reportFailure(UpgApplication.getContext());
						deleteOutdatedAPK();
					} else if (appUpgradeReply.getUpdateFlag() == 3) { // 由整机静默升级
						Log.i(tag, "由整机静默");
						if(reportlog != null)
						{
							reportlog.report(5, 3, 0, null, null);
						}
						deleteOutdatedAPK();
					} else if (appUpgradeReply.getUpdateFlag() == 0) { // 没有升级
						Log.i(tag, "无升级！");
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
						}
						reportFailure(UpgApplication.getContext());
						deleteOutdatedAPK();
					} else if (appInfo.getLocalVersionCode() >= appUpgradeReply.getVersionCode()) { // 本地版本号不低于远程版本号
						Log.i(tag, "本地版本高于需要升级的版本");
						Log.i(tag, "isByBtn=" + appInfo.isByBtn());
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
						}
						reportFailure(UpgApplication.getContext());
						deleteOutdatedAPK();
					} else {
						if(reportlog != null)
						{
							reportlog.report(5, UpgApplication.getInstance().getOperationType(), 1, null, null);
						}
						// Requires 50 MiB of headroom above the package size. Example: a 20 MiB
						// package needs 20,971,520 + 52,428,800 = 73,400,320 bytes. This call also
						// picks and creates the download directory.
						if(!isEnoughForDownload(appUpgradeReply.getSize()+50*1024*1024L))
						{
							if(reportlog != null)
							{
								reportlog.report(10, UpgApplication.getInstance().getOperationType(), 0, null, null);
							}
							deleteOutdatedAPK();
						}
						else
						{
							// The third argument marks the job as silent, which makes the receiver
							// report a start-download error without showing a dialog.
							DownloadJob downloadJob = new DownloadJob(UpgApplication.getContext(), appUpgradeReply,true);
							UpgApplication.downloadJob = downloadJob;
			    			int localVersion = appInfo.getLocalVersionCode();
			    			
			    		    Log.i(tag, "app localVersion is " + localVersion);
			    			Log.i(tag, "app newVersionCode is " + downloadJob.getAppUpgradeReply().getVersionCode());
			    			Log.i(tag, "getFileName=" + downloadJob.getFileName());
			    			Log.i(tag, "getJobState=" + downloadJob.getJobState());
			    			Log.i(tag, "isFileExists=" + downloadJob.isFileExists());
			    	        //注册广播接收器
			    	        registerReceiver();
			    	        //确定下载路径
			    	        initDownloadPath();

			    	        
			    			// Registration and path selection again come before the file check, so
			    			// the check looks in the chosen directory.
			    			if (localVersion == downloadJob.getAppUpgradeReply().getVersionCode())
							{
			    				Log.i(tag, "无新版本，删除原有升级包");
								deleteOutdatedAPK();
								unRegisterReceiver();
			    			}
							else if (downloadJob.isFileExists()){ //安装包已下载完毕
								// An existing file is installed straight away.
								// SilenceInstallThread's result arrives through the
								// install-in-silent or error broadcasts.
								Log.i(tag, "文件已下载完毕，启动静默安装");
		    					//启动安装线程，安装结果广播通知
								new SilenceInstallThread().start();
							}else if(!downloadJob.isFileExists() && localVersion < downloadJob.getAppUpgradeReply().getVersionCode()){ //有新版本
								Log.i(tag, "有新版本，后台下载");
								// The download runs without a progress dialog; completion returns
								// through the receiver's silent install action.
								DownloadService.NewDowloadTask(UpgApplication.getContext(), downloadJob);
								
							}
							else
							{
								// Nothing to install: the session ends, and only a local version
								// above the remote one counts as a failure.
								unRegisterReceiver();
								if(localVersion > downloadJob.getAppUpgradeReply().getVersionCode())
								{
									Log.i(tag, "本地版本大于最新版本！");
									reportFailure(UpgApplication.getContext());
								}
								Log.i(tag, "do nothing!");
							}
						}
	    				}
	    			}
				}
	    		
			};
		// Like run, each silent check gets its own thread.
		new Thread(runable).start();
	}

	/**
	 * 升级入口方法，指示调用下载或者校验
	 * @param appInfo 应用信息
	 */
    @Override
	public void update(final AppInternalInfo appInfo)
    {
    	// Stores the custom finish action for finishApp. Mode 0 runs interactively, with operation
    	// type 2 for button checks and 1 otherwise; any other mode runs silently with type 3.
    	UpgApplication.broadCastAction_finishapp = appInfo.getAction();
    	if(appInfo.getMod() == 0)
    	{
    		if(appInfo.isByBtn())
    		{
    			UpgApplication.getInstance().setOperationType(2);
    		}
    		else
    		{
    			UpgApplication.getInstance().setOperationType(1);
    		}
    		run(appInfo,null);
    	}
    	else
    	{
    		UpgApplication.getInstance().setOperationType(3);
    		runInSilent(appInfo,null);
    	}
    }
    
    /**
     * Same routing as update(appInfo), but with a caller-given server domain; null or empty keeps
     * the service default.
     */
    @Override
	public void update(final AppInternalInfo appInfo,final String domainName)
    {
    	UpgApplication.broadCastAction_finishapp = appInfo.getAction();
    	if(appInfo.getMod() == 0)
    	{
    		if(appInfo.isByBtn())
    		{
    			UpgApplication.getInstance().setOperationType(2);
    		}
    		else
    		{
    			UpgApplication.getInstance().setOperationType(1);
    		}
    		run(appInfo,domainName);
    	}
    	else
    	{
    		UpgApplication.getInstance().setOperationType(3);
    		runInSilent(appInfo,domainName);
    	}
    }
    
    /**
     * 开启Loading加载
     */
    private void showLoading(final Context context) {
		// Posted to the main thread because run() calls this from its worker thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoading == null) {
					// Built once; later checks reuse the same dialog and only set its content
					// again.
					mLoading = new AlertDialog.Builder(context).create();
				}

				// Shown before the content is set, because AlertDialog installs its own layout
				// when first shown; setting the window content afterwards replaces that layout.
				if (!((Activity) UpgApplication.getContext()).isFinishing()) {
					mLoading.show();
				}
				// -2 is WRAP_CONTENT for both width and height, so the window fits the loading
				// layout.
				mLoading.getWindow().setLayout(-2, -2);
				mLoading.getWindow().setContentView(R.layout.appupg_loading_one);
				
				TextView textView = (TextView) mLoading.getWindow().findViewById(R.id.textView1);
				textView.setText(R.string.upg_waiting_checkversion);
				
				ImageView img = (ImageView) mLoading.getWindow().findViewById(R.id.progress_img);
				// Four groups of host package names each get a specific tip drawable; any other
				// package keeps the layout's default image.
				if("com.zalmevik.vod".equals(UpgApplication.getContext().getPackageName())
					|| "com.fenmevik.tv.vod".equals(UpgApplication.getContext().getPackageName())
					|| "com.zalmevik.webcast".equals(UpgApplication.getContext().getPackageName()))
				{
					img.setImageResource(R.drawable.tip_jhk);
				}
				else if("com.zalmevik.tv.gamecenter".equals(UpgApplication.getContext().getPackageName()))
				{
					img.setImageResource(R.drawable.tip_jhw);
				}
				else if("com.zalmevik.store.tv".equals(UpgApplication.getContext().getPackageName()))
				{
					img.setImageResource(R.drawable.tip_jhy);
				}
				else if("com.zalmevik.hitv.shopping".equals(UpgApplication.getContext().getPackageName()))
				{
					img.setImageResource(R.drawable.tip_jxg);
				}
			}
		});
    }
    
	/**
	 * 关闭Loading加载
	 */
	private void dismissLoading(Context context) {
		// Checks that the dialog exists, that the host Activity is not finishing and that the
		// dialog is showing before dismissing, so the many callers can call this even when nothing
		// is shown.
		if (mLoading != null && !((Activity) UpgApplication.getContext()).isFinishing()
				&& mLoading.isShowing()) {
			mLoading.dismiss();
		}
	}
	
	
	/**
	 * Holds the dependency details read from the package's meta-data. Its fields are private but
	 * read directly by the enclosing class, which Java allows for inner classes; defaults are null
	 * and 0 when parsing fails.
	 */
	public class ApkInfo{
		private String appPackage;
		private String appName;
		private int versionCode;
		private String dependAppName;
	}
	
}
