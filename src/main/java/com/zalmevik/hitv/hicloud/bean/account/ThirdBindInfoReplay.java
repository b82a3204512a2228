package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The third-party account bound to the customer.
 */
public class ThirdBindInfoReplay extends ReplyInfo {
    private String thirdAccessToken;
    private String thirdUserId;

    public String getThirdAccessToken() {
        return thirdAccessToken;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }
}
