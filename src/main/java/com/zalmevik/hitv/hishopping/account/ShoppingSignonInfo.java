/*
 * Holds one sign-on result: a display name, a status flag, an optional login time and a
 * SignonReplyInfo proxy to which the token, reply, error and ID getters delegate. AccountUtil
 * builds it with the no-argument constructor and fills it through the setters, while
 * fromSignonReplyInfo wraps an existing reply.
 */
package com.zalmevik.hitv.hishopping.account;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录结果数据
 * 
 */
public class ShoppingSignonInfo implements Serializable {

	private static final long serialVersionUID = 5063679830115320827L;
	private String name;
	/**
	 * Only the two-argument constructor sets this; otherwise getLoginTime returns null.
	 */
	private Date loginTime;
	private int signonFlag;
	private SignonReplyInfo proxy;
	
	public String getName() {
		return name;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Leaves proxy null, so setProxy must be called before any delegating getter except getToken.
	 */
	public ShoppingSignonInfo(){}
	/**
	 * 由登录应答构建，应答中没有登录名时使用 loginName
	 */
	public ShoppingSignonInfo(SignonReplyInfo proxy, String loginName) {
		super();
		this.proxy = proxy;
		if (proxy.getLoginName() != null) {
			this.name = proxy.getLoginName();
		} else {
			this.name = loginName;
		}
		this.loginTime = new Date();
		
	}
	/**
	 * Returns null for a null reply; otherwise the name is the reply's login name if present, else
	 * loginName.
	 */
	public static ShoppingSignonInfo fromSignonReplyInfo(SignonReplyInfo reply, String loginName){
		if (reply != null)
			return new ShoppingSignonInfo(reply, loginName);
		return null;
	}

	/**
	 * @see com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo#getReply()
	 */
	public int getReply() {
		// Delegates without a null check, so proxy must already be set.
		return proxy.getReply();
	}

	/**
	 * @see com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo#getToken()
	 */
	public String getToken() {
		// Empty and missing tokens both come back as null, and a null proxy is tolerated here.
		String token = null;
		if(proxy != null && !TextUtils.isEmpty(proxy.getToken())){
			token = proxy.getToken();
		}
		return token;
	}

	/**
	 * @see com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo#getTokenExpireTime()
	 */
	public int getTokenExpireTime() {
		return proxy.getTokenExpireTime();
	}

	/**
	 * @see com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo#getError()
	 */
	public ErrorInfo getError() {
		return proxy.getError();
	}

	/**
	 * @see com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo#getSubscriberId()
	 */
	public Integer getSubscriberId() {
		return proxy.getSubscriberId();
	}

	/**
	 * @see com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo#getCustomerId()
	 */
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
}
