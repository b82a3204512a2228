package com.zalmevik.hitv.hicloud.account.login;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.provider.SignonProvider;

/**
 * Signs on again before the token expires: startAtDelayedTime schedules SignonProvider.signon at
 * nine tenths of the token's lifetime (a successful sign-on schedules the next one), and
 * stopRefreshToken drops what is scheduled.
 */
public class ResignonThread extends HandlerThread {
    private static ResignonThread instance;

    private final Handler handler;
    private final Runnable resignon = new Runnable() {
        @Override
        public void run() {
            if (AccountApplication.isResignonToken) {
                SignonProvider.signon();
            }
        }
    };

    private ResignonThread() {
        super("ResignonThread");
        start();
        handler = new Handler(getLooper());
    }

    public static synchronized ResignonThread getInstance() {
        if (instance == null) {
            instance = new ResignonThread();
        }
        return instance;
    }

    /** Signs on again after nine tenths of expireSeconds; 0 or less schedules nothing. */
    public void startAtDelayedTime(int expireSeconds) {
        handler.removeCallbacks(resignon);
        if (expireSeconds > 0) {
            handler.postDelayed(resignon, expireSeconds * 1000L * 9 / 10);
        }
    }

    public void stopRefreshToken() {
        handler.removeCallbacks(resignon);
    }
}
