/*
 * Receives broadcasts and reacts only when the intent action equals a fixed play-control action
 * string; calling equals on the constant means a null action simply fails to match.
 */
package com.zalmevik.hicloud.edca.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BooslinkPlayControlReceiver extends BroadcastReceiver {
	private String receiverAction = "com.booslink.playControl";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (receiverAction.equals(intent.getAction())) {
		}
	}
}
