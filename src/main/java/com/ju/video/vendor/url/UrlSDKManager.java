/*
 * Minimal SDK for URL playback: it declares no init or common parameters, and initialize_ and
 * destroy_ only set the current state to SDK_STATE_INITED and SDK_STATE_IDLE.
 */
package com.ju.video.vendor.url;

import android.content.Context;
import android.os.Handler;

import com.ju.video.play.Constants;
import com.ju.video.sdk.SDK;

public class UrlSDKManager extends SDK {

	private static final String TAG = UrlSDKManager.class.getSimpleName();

	public UrlSDKManager(Context ctx, Handler h) {
		super(ctx, h);
	}
	
	public String[] usedInitParams() {
		return new String[0];
	}

	public String[] usedCommonParams() {
		return new String[0];
	}

	public String getLicense() {
		return "URL";
	}
	
	protected void initialize_(Context ctx) {
		setCurrState(Constants.SDK_STATE_INITED);
	}
	
	protected void destroy_(Context ctx) {
		setCurrState(Constants.SDK_STATE_IDLE);
	}

}
