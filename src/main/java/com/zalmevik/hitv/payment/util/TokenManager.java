/*
 * Gets an access token in two steps, an app authorization with the key and secret and then a
 * sign-on with the device id, the returned app code and the login name, and stores it in the
 * application object. After each success it schedules a refresh on a Handler bound to the main
 * looper, set for one minute before the token expires. An SSO refresh trades the previous token
 * for a new one, while a non-SSO refresh runs the whole sign-on again. Handler messages run on the
 * main thread, but each refresh starts a new thread for the network calls, and those threads share
 * olderToken with the scheduling code.
 */
package com.zalmevik.hitv.payment.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.hitv.payment.HiTVWalletApplication;

import java.util.HashMap;

public class TokenManager {
	public static String AppKey = "YOUR_APP_KEY";
	public static String AppSecret = "YOUR_APP_SECRET";
	private static final String TAG="TokenManager";

	public static String getToken(HiTVWalletApplication app) {
		Log.d("HttpHandler", "========fetchToken============");
		// With no network, this returns null without clearing the stored token and without
		// scheduling a refresh, so the refresh chain stops here.
		if (!HiTVWalletApplication.mApp.isNetworkAvailable()) {
			Log.e(TAG, "Network not available");
		} else {
			AppCodeReply appCodeReply = null;
			SignonReplyInfo signonInfo = null;
			HiSDKInfo sdkInfo = new HiSDKInfo();
			sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
			sdkInfo.setDomainName("auth.payment.example");

			HashMap<String, String> params = new HashMap<String, String>();
			String deviceId = HiTVWalletApplication.mApp.getDeviceId();
			String loginName = HiTVWalletApplication.mApp.getLoginName();
			Log.d("ww", "deviceId:" + deviceId);
			Log.d("ww", "loginName:" + loginName);
			HiCloudAccountService mAccount = HiCloudServiceFactory
					.getHiCloudAccountService(sdkInfo);
			params.put("appKey", AppKey);
			params.put("appSecret", AppSecret);
			appCodeReply = mAccount.appAuth(params);
			// A reply of 0 means the app authorization succeeded; in any other case signonInfo
			// stays null and the stored token is cleared below.
			if (appCodeReply != null && appCodeReply.getReply() == 0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("deviceId", deviceId);
				map.put("appCode", appCodeReply.getCode());
				map.put("loginName", loginName);
				signonInfo = mAccount.carrSignon(map);
			}

			if (signonInfo != null) {
				HiTVWalletApplication.mApp.setToken(signonInfo.getToken());
				// Schedules a non-SSO refresh, so when the token nears expiry this whole sign-on
				// runs again.
				refreshMode(signonInfo, false);
				return signonInfo.getToken();
			} else {
				HiTVWalletApplication.mApp.setToken(null);
				return null;
			}
		}
		return null;
	}

	/**
	 * Set by refreshMode just before an SSO refresh is queued, and read later on the refresh
	 * thread.
	 */
	static String olderToken;
	/**
	 * Built when the class loads, so HiTVWalletApplication.mContext must already be set before
	 * TokenManager is first used.
	 */
	private static Handler mValidTimeHandler = new Handler(HiTVWalletApplication.mContext.getMainLooper()) {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case PayConst.REFERSHTOKEN_SSO:
				new Thread(new Runnable() {
					@Override
					public void run() {
						HiSDKInfo refresh_sdkInfo = new HiSDKInfo();
						refresh_sdkInfo
								.setLanguageId(SDKUtil.getLocaleLanguage());
						refresh_sdkInfo.setDomainName("auth.payment.example");
						HiCloudAccountService refresh_Account = HiCloudServiceFactory
								.getHiCloudAccountService(refresh_sdkInfo);
						SignonReplyInfo reply = refresh_Account
								.refreshToken(olderToken);
						if (null != reply) {
							Log.d("HttpHandler",
									"刷新后 Token:***");
							Log.d("HttpHandler", "刷新后 Token有效期:"
									+ reply.getTokenExpireTime() + "s");
							// Reschedules from the new token's expiry; if the reply is null,
							// nothing is rescheduled and SSO refreshing stops.
							refreshMode(reply, true);
							
							 if(reply!=null){
								 HiTVWalletApplication.mApp.setToken(reply.getToken());
							 }
						}

					}
				}).start();
				break;

			case PayConst.REFERSHTOKEN_NOT_SSO:
				new Thread(new Runnable() {
					@Override
					public void run() {
						// getToken schedules the next refresh from the new token's expiry.
						getToken(HiTVWalletApplication.mApp);
					}
				}).start();

				break;
			}
		}

	};

	/**
	 * Turns the token's remaining lifetime in seconds into a delay and queues one refresh message.
	 * A negative expiry schedules nothing. For example 3600 s gives 3540 s, or 3,540,000 ms, while
	 * 45 s gives a refresh right away.
	 */
	private static void refreshMode(SignonReplyInfo aSignonInfo, Boolean SSO) {
		if (null != aSignonInfo) {

			int valitTime = aSignonInfo.getTokenExpireTime();
			if (valitTime >= 0) {
				// refresh one minute before the token expires
				if (valitTime > 60) {
					valitTime = valitTime - 60;
				} else {
					valitTime = 0;
				}
				// Multiplying by 1000L works in long, so large expiry values cannot overflow int.
				long delay = valitTime * 1000L;

				Log.d("HttpHandler", SSO + " refresh Token:***");
				Log.d("HttpHandler",
						"refresh Token有效期:" + aSignonInfo.getTokenExpireTime()
								+ "s");
				Log.d("HttpHandler", valitTime + " s后开始刷新");

				if (SSO) {
					// Both kinds of pending message are removed first, so at most one refresh
					// stays queued.
					mValidTimeHandler.removeMessages(PayConst.REFERSHTOKEN_NOT_SSO);
					mValidTimeHandler.removeMessages(PayConst.REFERSHTOKEN_SSO);
					Message mssg = new Message();
					mssg.what = PayConst.REFERSHTOKEN_SSO;
					// olderToken is set before the message is sent, so the refresh thread reads
					// the token that belongs to this schedule.
					olderToken = aSignonInfo.getToken();
					mValidTimeHandler.sendMessageDelayed(mssg, delay);
				}else{
					mValidTimeHandler.removeMessages(PayConst.REFERSHTOKEN_NOT_SSO);
					mValidTimeHandler.removeMessages(PayConst.REFERSHTOKEN_SSO);
					mValidTimeHandler.sendEmptyMessageDelayed(PayConst.REFERSHTOKEN_NOT_SSO, delay);
				}
			}

			
		}
	}

}
