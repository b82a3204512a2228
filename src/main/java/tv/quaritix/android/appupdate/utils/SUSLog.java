/*
 * Writes each debug message under one fixed tag, with the caller's tag prefixed to the text.
 */
package tv.quaritix.android.appupdate.utils;

import android.util.Log;

public class SUSLog {
	private static final String TAG = SUSLog.class.getSimpleName() + "Tag";

	public static void d(String tag, String log) {
		Log.d(TAG, tag + ">>" + log);
	}
}
