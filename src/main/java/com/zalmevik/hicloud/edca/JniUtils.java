package com.zalmevik.hicloud.edca;

import com.zalmevik.hicloud.edca.util.MD5Signature;

/**
 * Stand-in for the app's native helper library (trusted clock and the carousel's security flag):
 * plain Java, the clock is this device's, the flag is derived from the APK signature string.
 */
public class JniUtils {

    public static long getNowInSeconds() {
        return getNetNowMillSecondTime() / 1000L;
    }

    public static long getNetNowMillSecondTime() {
        return System.currentTimeMillis();
    }

    public static String getSecurityFlag(String signature) {
        return MD5Signature.md5(signature);
    }
}
