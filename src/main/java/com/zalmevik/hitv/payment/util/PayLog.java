package com.zalmevik.hitv.payment.util;

import android.util.Log;

/**
 * The wallet's log, under one tag with the caller's tag in the message.
 */
public class PayLog {
	private static final String TAG = "HiTVWallet";

	public static void d(String tag, String msg) {
		Log.d(TAG, tag + ": " + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(TAG, tag + ": " + msg);
	}
}
