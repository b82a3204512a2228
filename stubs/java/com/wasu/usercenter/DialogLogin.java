/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): its login dialog. Sign-in
 * is not rebuilt: showing it answers not logged in.
 */
package com.wasu.usercenter;

import android.content.Context;

public class DialogLogin {
    public interface LoginStatusListener {
        void onLogStatus(boolean logResult);
    }

    private final LoginStatusListener listener;

    public DialogLogin(Context context, LoginStatusListener listener, int loginType) {
        this.listener = listener;
    }

    public void show() {
        listener.onLogStatus(false);
    }
}
