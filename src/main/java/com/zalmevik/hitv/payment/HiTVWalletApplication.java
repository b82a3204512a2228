/*
 * Holds process-wide wallet state behind one static instance: the current token, login name,
 * customer info, device id, and the payment service it keeps in sync. getInstance creates the
 * instance once and stores the app key and secret in PayConst. Later calls only swap the static
 * context. Activities register through addActivity and removeActivity, so finishAll can close them
 * together. setToken pushes each new token to PaymentServiceManager with the pay and SDK info, and
 * getCustemerInfoFromServer uses that token to fetch the member data.
 */
package com.zalmevik.hitv.payment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.hitv.payment.dao.PaymentServiceManager;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.payment.util.Utils;
import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.bean.HiPayInfo;

import java.util.ArrayList;
import java.util.List;

public class HiTVWalletApplication {
	public static final String TAG = "HiTVWalletApplication";
	public static HiTVWalletApplication mApp;
	private List<Activity> mainActivity = new ArrayList<Activity>();
	public static Context mContext;
	public PaymentServiceManager mPaymentService;
	private AliPayInfo mAliPayInfo 						= new AliPayInfo();
	private HiSDKInfo mHiSDKInfo 						= new HiSDKInfo();
	public int sendNum									= 0;
	public int wrongNum									= 0;
	public String token 								= null;
	private String loginName;
	public boolean isFirstTime							= false;
	public boolean isVidaa3								= false;
	public int checkSafyProgress 						= 0;
	private CustomerInfo customerInfo;
	private String deviceId;

	/**
	 * Sets the static mApp itself, so constructing directly also replaces the shared instance;
	 * isFirstTime defaults to true when the preference was never written.
	 */
	public HiTVWalletApplication(Context cxt) {
		mApp 										= this;
		mContext 									= cxt;
		Utils.configBitmapUtils(cxt);
		Utils.getScreenSize(cxt);
		mPaymentService = PaymentServiceManager.getInstance();
		deviceId = DeviceConfig.getDeviceId(cxt);
		isFirstTime = cxt.getSharedPreferences("isFirstTime", cxt.MODE_PRIVATE).getBoolean("isFirstTime", true);
		checkIsVidaa3();
	}

	/**
	 * Key and secret are applied only on the first call; later calls ignore them and return the
	 * existing instance, but still replace mContext with the passed context.
	 */
	public static HiTVWalletApplication getInstance(Context context,String appKey,String appSecret){
		if (mApp == null) {
			mApp = new HiTVWalletApplication(context);

			PayConst.AppKey = appKey;
			PayConst.AppSecret = appSecret;
		}
		mContext = context;
		return mApp;
	}

	public void addActivity(Activity act) {
		mainActivity.add(act);
	}

	public void removeActivity(Activity act) {
		mainActivity.remove(act);
	}

	// 关闭所有的activity
	public void finishAll() {
		int m = mainActivity.size();
		// Walking from the end lets remove(i) drop each entry without shifting the ones still to
		// visit; activities already finishing are only dropped from the list, not finished again.
		for (int i = m - 1; i >= 0; i--) {
			Activity act = mainActivity.get(i);
			if (!act.isFinishing()) {
				act.finish();
			}
			mainActivity.remove(i);
		}
	}

	// 从服务器获取会员信息
	public void getCustemerInfoFromServer() {
		// Skips the request when no token is set; otherwise whatever the account service returns,
		// null included, replaces the cached customer info.
		if (token != null && !TextUtils.isEmpty(token)) {
			HiSDKInfo sdkInfo = new HiSDKInfo();
			sdkInfo.setToken(token);
			HiCloudAccountService hi = HiCloudServiceFactory
					.getHiCloudAccountService(sdkInfo);
			setCustomerInfo(hi.getCustomerInfo());
		}
	}

	// 设置Token
	public synchronized void setToken(String token) {
		this.token = token;
		// A fresh HiPayInfo is built per call, while mHiSDKInfo and mAliPayInfo are shared and
		// updated in place, so refreshInfo always receives the latest token, including null after
		// logout.
		HiPayInfo mHiPayInfo = new HiPayInfo();
		mHiPayInfo.setToken(token);
		mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
		mHiPayInfo.setDomainName("billing.example");
		mHiSDKInfo.setToken(token);
		// params to PaymentServiceManager
		mPaymentService.refreshInfo(mHiPayInfo, mAliPayInfo, mHiSDKInfo);
	}

	public String getToken() {
		return token;
	}

	public AliPayInfo getmAliPayInfo() {
		return mAliPayInfo;
	}

	public void setmAliPayInfo(AliPayInfo mAliPayInfo) {
		this.mAliPayInfo = mAliPayInfo;
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline; it uses the
		// static mContext, so it reflects whichever context getInstance saw last.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo(); // 获取当前活动的网络信息
		if (info != null && info.isConnected()) { // 判断网络连接正常与否
			return true;
		} else {
			return false;
		}
	}

	// 获取会员信息
	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	// 获取deviceId
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	
	/**
	 * @Description 判断是否为Vidaa3.0平台
	 */
	
	public void checkIsVidaa3() {
		String systemBuildInfo = SystemProperties.get("ro.int.build.id");
		// Only build ids containing a dot are parsed, and the part before the first dot decides:
		// 50.1 or 43.7 set isVidaa3, 45.2 leaves it unchanged, and an id without a dot clears it.
		if(!TextUtils.isEmpty(systemBuildInfo) && systemBuildInfo.contains(".")) {
			String [] string = systemBuildInfo.split("\\.");
			if(Integer.valueOf(string[0]) >= 49|| Integer.valueOf(string[0]) == 43){
				Log.d("HiTVWalletApplication", "ro.int.build.id == " + Integer.valueOf(string[0]));
				isVidaa3 = true;
			}
		} else {
			isVidaa3 = false;
		}
	}
}
