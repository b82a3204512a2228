/*
 * Forwards each call to the platform android.util.Log with the same tag, message and throwable,
 * gated by one compile-time constant.
 */
package com.zalmevik.logger;

public final class Log {
	/**
	 * Being a static final constant, setting it false lets the compiler drop every logging body;
	 * while true, every message reaches the platform log.
	 */
	private static final boolean DEBUG = true;

	public static final void v(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.v(tag, msg);
		}
	}

	public static final void d(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static final void i(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static final void w(String tag, String msg) {
		if(DEBUG) {
			android.util.Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			android.util.Log.w(tag, msg, tr);
		}
	}
	
	public static final void e(String tag, String msg) {
		if(DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}
	
	public static final void e(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			android.util.Log.e(tag, msg, tr);
		}
	}
}
