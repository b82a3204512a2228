/*
 * Wraps a sign-on reply and exposes its reply code, tokens, expiry values, error and ids by
 * delegating each getter to that reply. On top of the reply it keeps a display name, the time the
 * wrapper was created and a locally stored integer flag. Create it through fromSignonReplyInfo,
 * which returns null instead of a wrapper when the reply is null.
 */
package com.zalmevik.hitv.hicloud.account.bean;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;
import java.util.Date;

public class SignonInfo implements Serializable {

	private static final long serialVersionUID = 5063679830115320827L;
	private SignonReplyInfo proxy;
	private String name;
	private Date loginTime;
	/**
	 * Holds Integer.MIN_VALUE until setSignonFlag is called; nothing else in this class changes
	 * it.
	 */
	private int signonFlag = Integer.MIN_VALUE;

	public SignonInfo(SignonReplyInfo info, String name) {
		this.proxy = info;
		// A login name carried in the reply takes precedence; the passed name is used only when
		// the reply has none.
		if (info.getLoginName() != null) {
			this.name = info.getLoginName();
		} else {
			this.name = name;
		}
		// Records when this wrapper was built, not a time taken from the reply.
		loginTime = new Date();
	}

	public String getName() {
		return name;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public static SignonInfo fromSignonReplyInfo(SignonReplyInfo info, String name) {
		if (info != null) {
			return new SignonInfo(info, name);
		} else {
			return null;
		}
	}

	/**
	 * This and the other delegating getters read the current proxy, so after setProxy they report
	 * the new reply, and after setProxy(null) they throw NullPointerException.
	 */
	public int getReply() {
		return proxy.getReply();
	}

	public String getToken() {
		return proxy.getToken();
	}

	public int getTokenExpireTime() {
		return proxy.getTokenExpireTime();
	}

	public ErrorInfo getError() {
		return proxy.getError();
	}

	public Integer getSubscriberId() {
		return proxy.getSubscriberId();
	}

	public Integer getCustomerId() {
		return proxy.getCustomerId();
	}

	public int getSignonFlag() {
		return signonFlag;
	}

	public void setSignonFlag(int signonFlag) {
		this.signonFlag = signonFlag;
	}

	public SignonReplyInfo getProxy() {
		return proxy;
	}

	public void setProxy(SignonReplyInfo proxy) {
		this.proxy = proxy;
	}

	public String getRefreshToken() {
		return proxy.getRefreshToken();
	}

	public Integer getRefreshTokenExpiredTime() {
		return proxy.getRefreshTokenExpiredTime();
	}
}
