package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The reply of appAuthSSO: reply 2 carries the session of the user already signed on on this device.
 */
public class AppCodeSSO extends AppCodeReply {
    private String token;
    private int tokenExpireTime;
    private String loginName;
    private int customerId;
    private int subscriberId;
    private String refreshToken;
    private int refreshTokenExpiredTime;

    public String getToken() {
        return token;
    }

    public int getTokenExpireTime() {
        return tokenExpireTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getRefreshTokenExpiredTime() {
        return refreshTokenExpiredTime;
    }

    public SignonReplyInfo toSignonReply() {
        SignonReplyInfo info = new SignonReplyInfo();
        info.setReply(0);
        info.setToken(token);
        info.setTokenExpireTime(tokenExpireTime);
        info.setLoginName(loginName);
        info.setCustomerId(customerId);
        info.setSubscriberId(subscriberId);
        info.setRefreshToken(refreshToken);
        info.setRefreshTokenExpiredTime(refreshTokenExpiredTime);
        return info;
    }
}
