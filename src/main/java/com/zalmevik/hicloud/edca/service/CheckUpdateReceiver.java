/*
 * Stores the latest version name from an upgrade-reply broadcast in a static application field,
 * where other code can read it.
 */
package com.zalmevik.hicloud.edca.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;

public class CheckUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The expected action is the reply prefix with this package name appended, so replies for
		// other packages are ignored. A reply without the extra stores null.
		String action = "com.zalmevik.hicloud.update.appUpgradeReply" + BaseApplication.pkgname;
		if (action.equals(intent.getAction())) {
			BaseApplication.mRecentVersion = intent.getStringExtra("updateVersionName");
			Log.i("CheckUpdateReceiver", "latest version == " + BaseApplication.mRecentVersion);
		}
	}

}
