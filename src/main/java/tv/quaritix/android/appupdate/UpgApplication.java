package tv.quaritix.android.appupdate;

import android.content.Context;
import android.graphics.drawable.Drawable;

import tv.quaritix.android.appupdate.bean.AppInternalInfo;
import tv.quaritix.android.appupdate.bean.FilePathInfo;
import tv.quaritix.android.appupdate.download.DownloadJob;

/**
 * 全局global变量  application
 */
public class UpgApplication {
	
	//是否安装完毕
	public static boolean installComplete = false;
	
	//恢复次数
	public static int resumeCount = 0;

	/**
	 * Static and public, so all callers share this one value; it is null until assigned.
	 */
	public static String broadCastAction_finishapp = null;

	/**
	 * Shared class-wide with no accessor; it belongs to no instance.
	 */
	public static DownloadJob downloadJob;

	/** UpgApplication 实例. */
	private static UpgApplication instance;
	
	/** 上下文. */
	private static Context context;

	/** 更新详情，包括更新文件的下载路径，文件存放位置等信息. */
	private FilePathInfo filePathInfo = new FilePathInfo();

	/** 当前操作的类型： 包括 自动弹出升级窗口、点击应用升级的按钮手动操作升级、应用在后台更新*/
	private int operationType;

	/** 该应用是否为cms应用 */
	private static boolean isFenmevikApp = false;

	/** 应用在后台时通知升级操作 */
	private static boolean isUpdateOnBack = false;

	/** 跳转到第三方应用activity类名. */
	private static String activity_path;

	/** 应用内部信息 */
	private static AppInternalInfo appInternalInfo;

	/** token. */
	public static String token;

	/** 环境domain参数. */
	public static String domainName;

	/** 弹出框的背景  */
	private Drawable dialogBg = null;

	public Drawable getDialogBg() {
		return dialogBg;
	}

	public void setDialogBg(Drawable mDrawable) {
		dialogBg = mDrawable;
	}
	
	/**
	 * Gets the context.
	 * 
	 * @return the context
	 */
	public static Context getContext() {
		// Null until setContext is called; the value is shared class-wide.
		return context;
	}
	
	/**
	 * Sets the context.
	 * 
	 * @param mContext the new context
	 */
	public static void setContext(Context mContext) {
		context = mContext;
	}

	/**
	 * Gets the single instance of UpgApplication.
	 * 
	 * @return single instance of UpgApplication
	 */
	public static UpgApplication getInstance() {
		// The singleton is created lazily on the first call.
		if (instance == null) {
			instance = new UpgApplication();
		}
		return instance;
	}
	
	/**
	 * Sets the instance.
	 * 
	 * @param instance the new instance
	 */
	public static void setInstance(UpgApplication instance) {
		// Replacing the instance drops its filePathInfo, operationType and dialogBg. Passing null
		// makes the next getInstance build a fresh one.
		UpgApplication.instance = instance;
	}

	/**
	 * Gets the file path info.
	 * 
	 * @return the file path info
	 */
	public FilePathInfo getFilePathInfo() {
		// Non-null by default, since the field starts as a new FilePathInfo, unless
		// setFilePathInfo(null) was called.
		return filePathInfo;
	}

	/**
	 * Sets the file path info.
	 * 
	 * @param filePathInfo the new file path info
	 */
	public void setFilePathInfo(FilePathInfo filePathInfo) {
		this.filePathInfo = filePathInfo;
	}

	/**
	 * Sets the operation type.
	 * 
	 * @param operationType the new operation type
	 */
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	/**
	 * Gets the operation type.
	 * 
	 * @return the operation type
	 */
	public int getOperationType() {
		// Stays 0 until setOperationType is called, and 0 is none of the OperationType constants
		// (1 to 3).
		return operationType;
	}

	/**
	 * 检查该应用是否为cms应用
	 */
	public static boolean isFenmevikApp() {
		return isFenmevikApp;
	}

	/**
	 * 设置该应用是否为cms应用
	 * @param isFenmevikApp
	 */
	public static void setFenmevikApp(boolean isFenmevikApp) {
		// Static, so the flag holds for the whole class, not per instance.
		UpgApplication.isFenmevikApp = isFenmevikApp;
	}

	public static String getActivity_path() {
		return activity_path;
	}

	public static void setActivity_path(String activity_path) {
		UpgApplication.activity_path = activity_path;
	}

	public static boolean isUpdateOnBack() {
		return isUpdateOnBack;
	}

	public static void setUpdateOnBack(boolean isUpdateOnBack) {
		UpgApplication.isUpdateOnBack = isUpdateOnBack;
	}

	public static AppInternalInfo getAppInternalInfo() {
		return appInternalInfo;
	}

	public static void setAppInternalInfo(AppInternalInfo appInternalInfo) {
		UpgApplication.appInternalInfo = appInternalInfo;
	}

	public static String getToken() {
		return token;
	}

	/**
	 * The public field and this setter write the same static value.
	 */
	public static void setToken(String token) {
		UpgApplication.token = token;
	}

	public static String getDomainName() {
		return domainName;
	}

	public static void setDomainName(String domainName) {
		UpgApplication.domainName = domainName;
	}
}
