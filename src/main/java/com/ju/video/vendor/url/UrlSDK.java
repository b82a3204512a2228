/*
 * Each lifecycle step does no work beyond moving straight to its target state: initialize and
 * logout go to INITED, login to READY and destroy to IDLE. onNormalState builds the extras map for
 * setNormalState, copying any given extras and adding SdkErrorCode "0".
 */
package com.ju.video.vendor.url;

import android.content.Context;

import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.util.Log;

import java.util.HashMap;

public class UrlSDK extends SDK2 {

	private static final String TAG = UrlSDK.class.getSimpleName();

	public UrlSDK(Context c) {
		super(c);
	}
	
	public String[] usedInitParams() {
		return new String[0];
	}

	public String[] usedLoginParams() {
		return new String[0];
	}
	
	public String getLicense() {
		return "URL";
	}
	
	protected void _initialize(Context ctx) {
		Log.d(TAG, "_initialize --");
		onNormalState(ISDK2.SDK_STATE_INITED, null);
	}
	
	protected void _login(Context ctx) {
		Log.d(TAG, "_login --");
		onNormalState(ISDK2.SDK_STATE_READY, null);
	}
	
	protected void _logout(Context ctx) {
		Log.d(TAG, "_logout --");
		onNormalState(ISDK2.SDK_STATE_INITED, null);
	}
	
	protected void _destroy(Context ctx) {
		Log.d(TAG, "_destroy --");
		onNormalState(ISDK2.SDK_STATE_IDLE, null);
	}

	public boolean supportDestroy() {
		return true;
	}
	
	private void onNormalState(int headState, HashMap<String, String> extras) {
		Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));
		HashMap<String, String> norExtras = new HashMap<String, String>();
		if (extras != null && !extras.isEmpty()) {
			norExtras.putAll(extras);
		}
		// Put after the copy, so it overrides any SdkErrorCode in the given extras; every caller
		// here passes null anyway.
		norExtras.put("SdkErrorCode", "0");
		setNormalState(headState, norExtras);
	}
}
