/*
 * Hands every received broadcast to WebcastIntentService by retargeting the same intent, so its
 * action and extras arrive intact for handling off the main thread.
 */
package com.zalmevik.webcastSDK.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WebcastReceiver  extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d("Carousel-", "action:"+intent.getAction());

		intent.setClass(context, WebcastIntentService.class);
		context.startService(intent);
	}

}
