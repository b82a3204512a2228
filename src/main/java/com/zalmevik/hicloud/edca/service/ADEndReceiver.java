/*
 * Clears the application-wide advertising flag when a finish-advertising broadcast for this
 * package arrives with adCode "ad_app_op". Any other action or code leaves the flag unchanged.
 */
package com.zalmevik.hicloud.edca.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;

public class ADEndReceiver extends BroadcastReceiver {
	private String TAG = ADEndReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "ADEndReceiver onRecevier ....");
		if (intent.getAction().equals("com.zalmevik.hitv.finishADcom.zalmevik.hicloud.edca")) {
			String adCode = intent.getStringExtra("adCode");
			// The flag is written only while it is true, so a repeated finish broadcast changes
			// nothing.
			if ("ad_app_op".equals(adCode) && BaseApplication.getInstace().mIsADing) {
				BaseApplication.getInstace().mIsADing = false;
			}
		}
	}
}
