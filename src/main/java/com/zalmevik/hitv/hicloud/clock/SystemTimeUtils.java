package com.zalmevik.hitv.hicloud.clock;

import android.util.Log;

/**
 * Helpers of the clock.
 */
class SystemTimeUtils {

    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The JSON of a time server's reply ({"time": ms, "ips": [...]}). The replies are taken as
     * plain JSON here; device is the id the request was sent with.
     */
    static String decode(String device, String response) {
        return response.trim();
    }
}
