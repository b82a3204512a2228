package com.zalmevik.hitv.hicloud.bean.basp;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

/**
 * The area the TV is in, found from its address.
 */
public class LocalAreaInfoReply extends ReplyInfo {
    private String tvProvince;
    private String tvCity;

    public String getTvProvince() {
        return tvProvince;
    }

    public String getTvCity() {
        return tvCity;
    }
}
