/*
 * Signs a client in through the account service in two steps: app authentication yields an app
 * code, then a sign-on call exchanges that code, login name, password and device id for a reply
 * wrapped in SignonInfo. With no login name it uses the SSO call, whose reply 2 already carries
 * sign-on data and ends early; otherwise it uses plain app auth. As a Callable it can run on an
 * executor, and call signs on with the application context.
 */
package com.zalmevik.hitv.hicloud.account.global;

import android.content.Context;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class SignonCall implements Callable<SignonInfo>{
	private static final String TAG = "SignonCall";
	private String appKey;
	private String appSecret;
	private String loginName;
	private String password;
	/**
	 * Shared by all instances; when it is null at first use, signon builds one from a new
	 * HiSDKInfo and stores it for every later call.
	 */
	private static AccountService service = AccountApplication
			.getAccountService();

	public SignonCall(String appKey, String appSecret, String loginName,
			String password) {
		this.loginName = loginName;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.password = password;
	}

	/**
	 * Leaves loginName and password null, which makes signon take the SSO path.
	 */
	public SignonCall(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public SignonInfo call() throws Exception {
		return signon();
	}

	public SignonInfo signon(){
		return signon(AccountApplication.mApp);
	}
	
	public SignonInfo signon(Context con) {
		MyLog.d(TAG, appKey + " 登录");
		SignonInfo signonInfo = null;
		AppCodeReply appCodeReply = null;
		if(service==null){
			System.out.println("service==null");
			service = new AccountService(new HiSDKInfo());
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appKey", appKey);
		params.put("appSecret", appSecret);
		if (loginName == null) {
			params.put("deviceId", Global.getDeviceId());
			AppCodeSSO appCodeSSO = service.appAuthSSO(con, params);
			if (appCodeSSO != null) {
				// Other SSO replies are copied into an AppCodeReply so the shared code below
				// handles them; a null SSO reply leaves appCodeReply null, which logs a warning
				// and returns null.
				if (appCodeSSO.getReply() == 2) {
					signonInfo = new SignonInfo(appCodeSSO.toSignonReply(),
							appCodeSSO.getLoginName());
					return saveOrReturn(signonInfo);
				} else {
					appCodeReply = new AppCodeReply();
					appCodeReply.setReply(appCodeSSO.getReply());
					appCodeReply.setCode(appCodeSSO.getCode());
				}
			}
		} else {
			appCodeReply =service.appAuth(con, params);
		}
		if (appCodeReply == null) {
			MyLog.w(TAG, "应用认证返回空");
		} else {
			SignonReplyInfo signonReplyInfo = null;
			// Reply 1 wraps the auth error in a SignonReplyInfo, so the caller gets a SignonInfo
			// holding the error instead of null.
			if (appCodeReply.getReply() == 1) {
				MyLog.w(TAG, "应用认证失败");
				signonReplyInfo = new SignonReplyInfo();
				signonReplyInfo.setReply(appCodeReply.getReply());
				signonReplyInfo.setError(appCodeReply.getError());
			} else {
				params.clear();
				params.put("appCode", appCodeReply.getCode());
				// The SSO path has no login name, so an empty string is sent in its place.
				params.put("loginName", loginName == null ? "" : loginName);
				params.put("password", password);
				params.put("deviceId", Global.getDeviceId());
				signonReplyInfo = service.signon(params);
			}

			if (signonReplyInfo == null) {
			} else {
				signonInfo = new SignonInfo(signonReplyInfo, loginName);
				signonInfo = saveOrReturn(signonInfo);
			}
		}
		return signonInfo;
	}

	/**
	 * Returns its argument unchanged.
	 */
	private SignonInfo saveOrReturn(SignonInfo si) {
		return si;
	}
}
