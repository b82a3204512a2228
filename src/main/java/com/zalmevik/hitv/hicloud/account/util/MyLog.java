/*
 * Wraps android.util.Log, writing each message as "tag==>text" only when its level is enabled.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.util.Log;

/*
 * a wrap of android.util.Log that logs under the "account" tag
 */
public class MyLog {

	private final static String TAG = "account";

	public static void w(String tag, String txt) {

		// The level is checked against the fixed "account" tag, not the caller's tag. Android's
		// default threshold is INFO, so d() writes nothing unless that tag's level is lowered.
		if (Log.isLoggable(TAG, Log.WARN)) {
			Log.w(TAG, tag + "==>" + txt);
		}

	}
	
	public static void d(String tag,String txt){
		if (Log.isLoggable(TAG, Log.DEBUG)
	              ) {
			Log.d(TAG, tag + "==>" + txt);
		}
	}
	
	public static void i(String tag,String txt){
		if (Log.isLoggable(TAG, Log.INFO)
				) {
			Log.i(TAG, tag + "==>" + txt);
		}
	}
	
	public static void e(String tag,String txt){
		if (Log.isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, tag + "==>" + txt);
		}
	}
	
}
