package com.zalmevik.hitv.hicloud.bean.account;

/**
 * An app code from appAuth, handed to a later sign-on.
 */
public class AppCodeReply extends ReplyInfo {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
