/*
 * Static helpers around an Android Handler that can clear pending messages with the same what code
 * before posting, so a repeated post replaces the earlier one rather than stacking.
 */
package com.zalmevik.webcastSDK.utils;

import android.os.Handler;
import android.os.Message;

public class Messages {

	private static final String TAG = "WebcastSDK-"+Messages.class.getSimpleName();

	public static void sendMessage(Handler handler, Message msg, boolean isRemovePreMsg) {
		if (isRemovePreMsg && handler.hasMessages(msg.what)) {
			handler.removeMessages(msg.what);
		}
		handler.sendMessage(msg);
	}

	public static void sendMessage(Handler handler, int what, boolean isRemovePreMsg) {
		if (isRemovePreMsg && handler.hasMessages(what)) {
			handler.removeMessages(what);
		}
		handler.sendEmptyMessage(what);
	}

	/**
	 * Two calls with what 5, 1000 ms and true made 300 ms apart leave one message, delivered 1000
	 * ms after the second call.
	 */
	public static void sendMessageDelayed(Handler handler, int what, long timeDelay, boolean isRemovePreMsg) {
		if (isRemovePreMsg && handler.hasMessages(what)) {
			handler.removeMessages(what);
		}
		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, timeDelay);
	}

	public static void sendMessageDelayed(Handler handler, Message msg, long timeDelay, boolean isRemovePreMsg) {
		if (isRemovePreMsg && handler.hasMessages(msg.what)) {
			handler.removeMessages(msg.what);
		}
		handler.sendMessageDelayed(msg, timeDelay);
	}

	/**
	 * Removes every pending message with this what on the handler, whoever posted it.
	 */
	public static void removeMessage(Handler handler, int what) {
		if (handler.hasMessages(what)) {
			handler.removeMessages(what);
		}
	}
}
