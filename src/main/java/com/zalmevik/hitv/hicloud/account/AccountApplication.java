/*
 * Holds process-wide account state in static fields and one lazily created instance. The first
 * getInstance call stores the context and credentials in Global, builds the shared AccountService
 * from the domain name just stored, starts ResignonThread and initialises the network helper;
 * later calls return that instance unchanged. Activities register through addActivity so finishAll
 * can close them together. loginOut clears the saved refresh tokens and exit stops token
 * refreshing. A reflective system-property read backs the device check in isSpecialTV.
 */
package com.zalmevik.hitv.hicloud.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.ResignonThread;
import com.zalmevik.hitv.hicloud.account.provider.SignonProvider;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局单例类。
 * 用于初始化全局变量，如：账号服务类，全局context
 */
public class AccountApplication {
	private static final String TAG = "AccountApplication";

	public static Context mApp;
	public static AccountApplication instance = null;
	public static AccountService mAccountService;
	public static HiCloudAccountService mHiCloudAccountService;

	public static boolean isResignonToken = true;


	/**
	 * The Global setters must run before getAccountService, because that method reads the domain
	 * name from Global when it builds the service.
	 */
	private AccountApplication(Context context, String deviceId,
			String domainName, String appKey, String appSecret, String order) {

		mApp = context;
		Global.setDeviceId(deviceId);
		Global.setAppKey(appKey);
		Global.setAppSecret(appSecret);
		Global.setDomainName(domainName);
		Global.setOrder(order);
		Global.setPackageName(context.getPackageName());

		//初始化账号服务类
		getAccountService();
		//自动刷新类初始化
		ResignonThread.getInstance();
		//初始化xUtils联网类
		NetworkUtil.InitDownloader(context);
	}

	/**创建单例
	 */
	public static synchronized AccountApplication getInstance(Context context, String deviceId,
															  String domainName, String appKey,
															  String appSecret, String order) {
		// Only the first call's arguments take effect; a later call with different credentials
		// still gets the original instance.
		if (instance == null) {
			instance = new AccountApplication(context, deviceId, domainName, appKey, appSecret, order);
		}
		return instance;
	}

	/**设置isResignonToken标志
	 * @param isresignontoken
	 */
	public void isResignonToken(boolean isresignontoken){
		isResignonToken = isresignontoken;
	}

	/**获取账户服务接口类
	 */
	public static AccountService getAccountService() {
		// Built on first use with the domain name Global holds at that moment; after that the
		// cached service is returned.
		if (mAccountService == null) {
			HiSDKInfo info = new HiSDKInfo();
			info.setDomainName(Global.getDomainName());
			mAccountService = new AccountService(info);
		}
		return mAccountService;
	}

	/**获取全局context
	 */
	public static Context getContext()
	{
		return mApp;
	}

	/**从全局变量中获取token
	 * @return token票据
	 */
	public String getToken(){
		return Global.getToken();
	}

	/**从全局变量中获取signoninfo
	 * @return 登录信息
	 */
	public SignonInfo getSignonInfo(){
		return Global.getSignonInfo();
	}

	/**调用账号登录接口
	 * @return 登录信息
	 */
	public SignonInfo signon(){
		return SignonProvider.signon();
	}
	
	public void loginOut(){
		// Clears the whole refreshToken preferences file, where HomeActivity stores each refresh
		// token under the app key.
		SharedPreferences sp = getContext().getSharedPreferences("refreshToken", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();
		ed.commit();
	}
	
	public void exit(){
		ResignonThread.getInstance().stopRefreshToken();
	}
	/**
	 * Calls android.os.SystemProperties.get(key) through reflection with a null receiver, since it
	 * is a static method; any failure is logged and yields an empty string.
	 */
	private static final String getProp(String key) {  
		String str = "";
		try {
			@SuppressWarnings("rawtypes")
			Class clz = Class.forName("android.os.SystemProperties");

			@SuppressWarnings("unchecked")
			Method me = clz.getMethod("get",new Class[]{String.class});

			Object[] obj = new Object[1];
			obj[0] = key;
			Object invoker = null;
			str = (String)me.invoke(invoker, obj);
		} catch (Exception ex) {
			str = "";
			ex.printStackTrace();
		}
		return str;
	}
	
	public static boolean isSpecialTV(){
		boolean isspec = false;
		String str = getProp("ro.product.hitdeviceprefix");
		// True only when the property is exactly 24 characters long and both its first 12
		// characters and characters 15 to 23 equal fixed strings; characters 12 to 14 are not
		// checked. The length guard on the log line keeps substring from throwing on shorter
		// values.
		if(!SDKUtil.isEmpty(str)){
			if (str.length() >= 24)
				Log.d(TAG,"str: "+str+"//"+str.substring(0, 12)+"//"+str.substring(15, 24));
			isspec = ((24 == str.length()) && "861003009000".equals(str.substring(0, 12)) 
				 	 && "000000501".equals(str.substring(15, 24)));	
		}
		return isspec;
	}
	
	private List<Activity> mainActivity = new ArrayList<Activity>();
  
    public void addActivity(Activity act){
    	mainActivity.add(act);
    }
      
    public void  finishAll(){
    	MyLog.d(TAG, "finishall"+mainActivity.size());
    	int m = mainActivity.size();
    	// Walks from the last index down so removing each entry does not shift the ones still to
    	// visit; activities already finishing are only removed, not finished again.
    	for(int i=m-1; i>=0; i--){
    		Activity act = mainActivity.get(i);
    		if(!act.isFinishing())
    			act.finish();
    		mainActivity.remove(i);
    	}
    	NetworkUtil.bitmapUtils.clearMemoryCache();
    }
        
	public int sendMsgTime = 0;
}
