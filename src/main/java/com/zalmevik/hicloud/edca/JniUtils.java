package com.zalmevik.hicloud.edca;

import android.os.SystemClock;

import com.zalmevik.hicloud.edca.util.MD5Signature;

/**
 * Stand-in for the app's native helper library (trusted clock and the carousel's security flag):
 * plain Java. The clock is the servers' (the time of the first reply, BaseApplication.sNetWorkTime,
 * plus the time elapsed since), the device's only until a server has answered; the flag is derived
 * from the APK signature string.
 */
public class JniUtils {

    public static long getNowInSeconds() {
        return getNetNowMillSecondTime() / 1000L;
    }

    public static long getNetNowMillSecondTime() {
        if (BaseApplication.sNetWorkTime == -1) {
            return System.currentTimeMillis();
        }
        return BaseApplication.sNetWorkTime + SystemClock.elapsedRealtime() - BaseApplication.sElapsedRealtime;
    }

    public static String getSecurityFlag(String signature) {
        return MD5Signature.md5(signature);
    }
}
