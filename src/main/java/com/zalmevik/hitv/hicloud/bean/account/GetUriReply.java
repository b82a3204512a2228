package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The page of a third-party sign-in.
 */
public class GetUriReply extends ReplyInfo {
    private String uri;

    public String getUri() {
        return uri;
    }
}
