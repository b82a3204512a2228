/*
 * Captures a sign-on result for the pay SDK. A static factory copies customer, subscriber, token
 * and expiry data from a SignonReplyInfo and adds the login name and device id passed in. The
 * fromError method instead builds an instance holding only status "1" and an ErrorInfo. The
 * private constructor leaves these two methods as the only ways to create one, and the fields
 * declared here have getters but no setters.
 */
package com.zalmevik.hitv.paysdk.bean;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

public class SignonInfo extends BaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int customerId;  // 客户ID
	private String loginName; // 登录名
	private String token;  // token
	private int tokenExpireTime; // token过期日期
	private String deviceId; // 设备ID
	private int subsriberId;

	private SignonInfo() {
	}

	/**
	 * Returns null for a null reply. Otherwise the status becomes the reply code as a decimal
	 * string, so reply 0 gives status "0".
	 */
	public static SignonInfo fromSignonReplyInfo(SignonReplyInfo info,
			String loginName, String devId) {
		SignonInfo si = null;
		if (info == null)
			return si;
		si = new SignonInfo();
		si.setStatus(Integer.toString(info.getReply()));
		si.customerId = info.getCustomerId();
		si.subsriberId = info.getSubscriberId();
		si.token = info.getToken();
		si.tokenExpireTime = info.getTokenExpireTime();
		si.deviceId = devId;
		si.loginName = loginName;
		return si;
	}

	/**
	 * Instance method that ignores this object and returns a new one with status "1" and the given
	 * error, or null when errorInfo is null.
	 */
	public SignonInfo fromError(ErrorInfo errorInfo) {
		SignonInfo si = null;
		if (errorInfo == null)
			return si;
		si = new SignonInfo();
		si.setStatus("1");
		si.setErrorInfo(errorInfo);
		return si;
	}

	public int getCustomerId() {
		return customerId;
	}

	public int getSubscriberId() {
		return subsriberId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getToken() {
		return token;
	}

	public int getTokenExpireTime() {
		return tokenExpireTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

}
