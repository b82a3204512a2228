/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): the user a title is
 * played for.
 */
package com.tencent.ktsdk.main.sdk_interface.player;

public class KTTV_UserInfo {
    private String loginCookie;

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }
}
