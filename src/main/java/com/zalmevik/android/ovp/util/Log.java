package com.zalmevik.android.ovp.util;

/**
 * The player's log: every line goes to the Android log under one tag. trace() logs the calling
 * method.
 */
public class Log {

    private static final String TAG = "OVP";

    private Log() {
    }

    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            StackTraceElement caller = stack[3];
            android.util.Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
        }
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        android.util.Log.i(TAG, msg, tr);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        android.util.Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, msg, tr);
    }
}
