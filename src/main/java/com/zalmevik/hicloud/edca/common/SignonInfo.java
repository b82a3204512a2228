/*
 * Wraps a SignonReplyInfo together with a login name, the time of wrapping and an integer flag
 * that starts at 1, all Serializable. Most getters read through to the wrapped reply and give a
 * fixed fallback when no reply is set. fromSignonReplyInfo is the null-tolerant way to build one.
 */
package com.zalmevik.hicloud.edca.common;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;
import java.util.Date;

public class SignonInfo implements Serializable {
    private static final long serialVersionUID = 5063679830115320827L;
    private SignonReplyInfo proxy;
    private String name;
    private Date loginTime;
    private int signonFlag=1;

    public SignonInfo(){
    }

    /**
     * The reply's own login name wins, and the passed name is used only when the reply has none.
     * proxy must be non-null here because its getter is called at once.
     */
    public SignonInfo(SignonReplyInfo proxy, String name){
        this.proxy = proxy;
        if (proxy.getLoginName()!=null){
            this.name = proxy.getLoginName();
        }else{
            this.name = name;
        }
        loginTime = new Date();
    }

    public String getName(){
        return name;
    }

    public Date getLoginTime(){
        return loginTime;
    }

    public void setName(String name) {
        this.name=name;
    }

    /**
     * Returns null instead of an instance when proxy is null, so the constructor's dereference is
     * never reached.
     */
    public static SignonInfo fromSignonReplyInfo(SignonReplyInfo proxy,String userNmae){
        if (proxy != null){
            return new SignonInfo(proxy,userNmae);
        }
        return null;
    }

    public int getReply(){
        // With no reply, 1 is reported as the reply code.
        return (proxy != null) ? proxy.getReply() : 1;
    }

    /**
     * An empty token is reported as null, so callers need only a null check.
     */
    public String getToken(){
        return ((proxy != null) && !TextUtils.isEmpty(proxy.getToken())) ? proxy.getToken() : null;
    }
    public int getTokenExpireTime(){
        return proxy.getTokenExpireTime();
    }

    public ErrorInfo getError(){
        return (proxy != null) ? proxy.getError() : null;
    }

    public Integer getSubscriberId(){
        return (proxy != null) ? proxy.getSubscriberId() : 0;
    }

    public Integer getCustomerId(){
        return (proxy != null) ? proxy.getCustomerId() : 0;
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
