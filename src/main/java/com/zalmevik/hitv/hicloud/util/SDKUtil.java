package com.zalmevik.hitv.hicloud.util;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.httpclient.utils.HttpSDKUtil;

/**
 * Small helpers of the HiCloud SDK and the account module.
 */
public class SDKUtil {
    private static final String TAG = "HiCloudSDK";

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }

    /**
     * Whether the device id names a TV screen: characters 3..5 are the device type, "003" a smart
     * TV and "010" a set-top box.
     */
    public static boolean isTV(String deviceId) {
        if (deviceId == null || deviceId.length() < 6) {
            return false;
        }
        String type = deviceId.substring(3, 6);
        return "003".equalsIgnoreCase(type) || "010".equalsIgnoreCase(type);
    }

    /** The server's language id for the device's locale. */
    public static String getLocaleLanguage() {
        return HttpSDKUtil.getLocaleLanguage();
    }

    public static void log(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
