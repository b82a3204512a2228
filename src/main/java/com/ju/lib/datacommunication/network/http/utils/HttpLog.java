package com.ju.lib.datacommunication.network.http.utils;

import com.ju.lib.utils.log.LogUtil;

/**
 * Log output of the HTTP stack.
 */
public final class HttpLog {

    private HttpLog() {
    }

    public static void d(String tag, Object... msgs) {
        LogUtil.d(tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        LogUtil.w(tag, msgs);
    }
}
