/*
 * Keeps a clock anchored to a server-supplied time, in seconds, by pairing it with the device's
 * elapsed-since-boot clock at the moment it is set. Later reads add the boot time that has passed
 * since then, so the result ignores changes to the device's wall clock. Until setServerTime() is
 * called with a non-zero value, the reads fall back to System.currentTimeMillis().
 */
package com.ju.video.util;

import android.os.SystemClock;

public class SystemTime {
    private static final String TAG = SystemTime.class.getSimpleName();

    /**
     * Boot-relative seconds captured together with sServerTime; the two are written together under
     * the class lock so readers never pair a new server time with an old anchor.
     */
    private static volatile long sAndroidInitTime;
    private static volatile long sServerTime;

    public static final synchronized void setServerTime(long serverTime) {
        sServerTime = serverTime; // 服务器时间 (秒)

        sAndroidInitTime = SystemClock.elapsedRealtime() / 1000; // 安卓设备启动时间 (秒)

        Log.d(TAG, "sServerTime = " + sServerTime + ", sAndroidInitTime" + sAndroidInitTime);
    }

    public static final long getServerTime() {
        return sServerTime;
    }

    public static final synchronized long currentTimeSeconds() {
        // A server time of 0 counts as "never set", so setServerTime(0) also brings back the
        // device-clock fallback.
        if (sServerTime == 0) {
            Log.e(TAG, "server time is 0, do you forget call setServerTime()?");
            return System.currentTimeMillis() / 1000;
        }
        // Example: setServerTime(1000) at elapsedRealtime 5500 ms stores an anchor of 5; at
        // elapsedRealtime 9000 ms this returns 1000 - 5 + 9 = 1004.
        return sServerTime - sAndroidInitTime + SystemClock.elapsedRealtime() / 1000;
    }

    public static final synchronized long currentTimeMillis() {
        if (sServerTime == 0) {
            Log.e(TAG, "server time is 0, do you forget call setServerTime()?");
            return System.currentTimeMillis();
        }
        // The offset is whole seconds scaled to milliseconds, plus the exact boot time. With the
        // numbers above: 995 * 1000 + 9000 = 1004000.
        return (sServerTime - sAndroidInitTime) * 1000 + SystemClock.elapsedRealtime();
    }
}
