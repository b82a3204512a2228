/*
 * Opens the home activity in a new task and sets the static offline flag for any broadcast that
 * reaches it. The action does not change what happens.
 */
package com.zalmevik.hicloud.edca.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.tvui.newhome.HomeMainActivity;

public class OffLineReceiver extends BroadcastReceiver {
	private String TAG = OffLineReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "Entry  Off lineRecevier ....");
		Intent mIntent;
		if (intent != null && intent.getAction() != null && intent.getAction().equals("com.zalmevik.hicloud.edca.offline")) {
		}

		mIntent = new Intent(context, HomeMainActivity.class);
		BaseApplication.getInstace();
		BaseApplication.sIsOffLine = true;
		// The new-task flag is needed because the activity is started from a receiver context
		// rather than from an activity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.i(TAG, "Entry  Off lineRecevier ....and to do ");
		context.startActivity(mIntent);
	}
}
