/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): its account (sign-in)
 * service, which answers not logged in.
 */
package com.tencent.ktsdk.main.sdk_interface;

import android.content.Context;

public class VipchargeInterface {
    public static class AccountBaseInfo {
        public String accessToken;
        public String openId;
        public String isExpired;
    }

    public interface OnLoginStatusListener {
        void OnRegist();

        void OnLoginSuccess(AccountBaseInfo accountInfo);

        void OnLoginFail(int code);
    }

    public void startLogin(Context context, boolean register, OnLoginStatusListener listener) {
        listener.OnLoginFail(-1);
    }
}
