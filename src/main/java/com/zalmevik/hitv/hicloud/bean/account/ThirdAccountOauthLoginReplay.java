package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The session a third-party sign-in gave.
 */
public class ThirdAccountOauthLoginReplay extends ReplyInfo {
    private SignonReplyInfo signonReplyInfo;

    public SignonReplyInfo getSignonReplyInfo() {
        return signonReplyInfo;
    }
}
