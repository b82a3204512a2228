package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.ServiceManager;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Starts one install and blocks this thread until the observer reports a result.
 */
public class SilenceInstallThread extends Thread {
	private IPackageManager installPackageManager;
	
	private static final String TAG="SilenceInstallThread";
	
	// Install not finished yet.
	private static final int INSTALL_UNFINISHED = 2;
	// Install succeeded.
	private static final int INSTALL_SUCCEEDED = 1;
	// Install failed.
	private static final int INSTALL_FAILED_NO_PERMISSION = 99999;
	
	private Context mContext;
	private String mApkPath;
	private String mPkgName;
	/**
	 * run() polls this until the observer or the catch block overwrites it.
	 */
	private int installStatus = INSTALL_UNFINISHED;	
	 
	private static final int INSTALL_REPLACE_EXISTING = 2;
	private static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
	private static final int INSTALL_FAILED_INVALID_APK = -2;
	private static final int INSTALL_FAILED_INVALID_URI = -3;
	private static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;
	private static final int INSTALL_FAILED_DUPLICATE_PACKAGE = -5;
	private static final int INSTALL_FAILED_UPDATE_INCOMPATIBLE = -7;
	private static final int INSTALL_FAILED_OLDER_SDK = -12;
	private static final int INSTALL_FAILED_VERIFICATION_TIMEOUT = -21;
	private static final int INSTALL_FAILED_VERIFICATION_FAILURE = -22;
	
		
	private static final int INSTALL_FAILED_NEWER_SDK = -14;
	private static final int INSTALL_FAILED_INVALID_INSTALL_LOCATION = -19;
	private static final int INSTALL_FAILED_MEDIA_UNAVAILABLE = -20;
	private static final int INSTALL_FAILED_DEXOPT = -11;
	private static final int INSTALL_PARSE_FAILED_BAD_MANIFEST = -101;

	private static final int INSTALL_FAILED_INTERNAL_ERROR = -110;
	private static final int INSTALL_PARSE_FAILED_NOT_APK = -100;
	private static final int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION =-102;
	private static final int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES =-104;
	private static final int INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME  =-106;
	
	public SilenceInstallThread(String pkgname,String apkPath,Context context) {
		super("SilenceInstallThread");
		mApkPath = apkPath;
		mPkgName = pkgname;
		mContext = context;
		
	}
	@Override
	public void run() {
		VodLog.i(TAG, "***run***");
		silentInstallApk(mPkgName,mApkPath);
		// Polls every 100 ms with no timeout, so the thread ends only once the status leaves
		// INSTALL_UNFINISHED.
		while(installStatus == INSTALL_UNFINISHED ){
			VodLog.i(TAG, "run--While execute: installStatus is== "+installStatus);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (installStatus == INSTALL_SUCCEEDED) {
			VodLog.i(TAG, "run*****App--("+mPkgName+")--Install Succeed!");

		} else {
			VodLog.i(TAG, "run*****App--("+mPkgName+")--Install Failed!，" + " the reson--installStatus==" + installStatus);
		}
	}
	
	public void silentInstallApk(String pkgname,String apkPath) {
		VodLog.i(TAG, "***silentInstallApk***");
		synchronized(this){
			// Reset before invoking so that an earlier result can't end the wait early.
			setInstallStatus(INSTALL_UNFINISHED);
			VodLog.i(TAG, "silentInstallApk--INSTALL_UNFINISHED==2--apkPath=="+apkPath);
		}
		
			File  file =new File(apkPath);
		Uri packageUri = Uri.fromFile(file);		
		int flags = 0;
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		VodLog.i(TAG, "silentInstallApk--installStatus: pkgInfo=="+pi);
		// A parseable APK is installed with the replace flag so an existing copy is upgraded.
		// Otherwise flags stay 0.
		if(pi!=null){
			flags|=INSTALL_REPLACE_EXISTING;
		}
		PackageInstallObserver observer = new PackageInstallObserver();
		try {
			Class<?> observerClass = Class.forName("android.content.pm.IPackageInstallObserver");
			
			// hidden API, reached through reflection
			Method m = pm.getClass().getDeclaredMethod("installPackage", Uri.class, observerClass, int.class, String.class);
			m.setAccessible(true);
			m.invoke(pm, packageUri,observer,flags,pkgname); 
			}
		catch (Exception e) {
			// Any lookup, access or invocation failure ends the wait here instead of leaving run()
			// polling.
			setInstallStatus(INSTALL_FAILED_NO_PERMISSION);
			e.printStackTrace();
			VodLog.e(TAG, "apkPath:"+apkPath);
		}
	}
	
	public int getInstallStatus() {
		return installStatus;
	}
	
	public void setInstallStatus(int installStatus) {
		this.installStatus = installStatus;
	}
	
	class PackageInstallObserver extends IPackageInstallObserver.Stub {
		
		/**
		 * Called back by the platform. 1 means success, and the negative values above are
		 * failures; any of them ends the polling in run().
		 */
		public void packageInstalled(String packageName, int returnCode) {
			VodLog.i(TAG, "PackageInstallObserver--installedFlag is ==...."+returnCode);
			synchronized(this){
				setInstallStatus(returnCode);
				VodLog.i(TAG, "PackageInstallObserver--installStatus Set to INSTALL_SUCCEEDED=="+getInstallStatus());
			}
		}
	}
	
	private IPackageManager getInstallPackageManager() {
		if (installPackageManager != null) {
			return installPackageManager;
		}		
		IBinder b = ServiceManager.getService("package");
		installPackageManager = IPackageManager.Stub.asInterface(b);		
		return installPackageManager;
	}
}
