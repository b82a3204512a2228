/*
 * Holds broadcast action strings for account login, logout and picture update, plus a message
 * channel broadcast, and two integer codes telling native third-party login from single sign-on
 * login.
 */
package com.ju.video.account;

public class AccConstants {
    public static final String ACTION_HI_ACCOUNT_LOGIN = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public static final String ACTION_HI_ACCOUNT_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";
    public final static String ACTION_HI_MESSAGE_LOGIN = "messageservice.applicationchannel.broadcast";
    public final static String ACTION_HI_ACCOUNT_UPDATE = "com.zalmevik.hitv.hicloud.account.UPDATE_PIC";

    // 第3方账号登录（直接用账号密码NATIVE）
    public static final int HI_LOGIN_TYPE_NORMAL = 3;
    // 惠数字SSO单点登录
    public static final int HI_LOGIN_TYPE_SSO = 4;
}
