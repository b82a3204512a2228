/*
 * Base for background requests that return a ChcaDataReply: subclasses fill in doInBackground, and
 * the reply comes back on the main thread as a Message sent to the stored handler.
 */
package com.zalmevik.hitv.payment.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;

import java.util.HashMap;

public abstract class ChcaHttpTask extends
		AsyncTask<HashMap<String, String>, Void, ChcaDataReply> {
	protected Handler handler;
	/**
	 * Becomes Message.what so a shared handler can tell tasks apart; it stays 0 when only
	 * setTaskInfo(handler) is used.
	 */
	protected int index;

	public ChcaHttpTask() {
	}

	public ChcaHttpTask(Handler handler) {
		this.handler = handler;
	}

	public void setTaskInfo(Handler handler) {
		this.handler = handler;
	}

	public void setTaskInfo(Handler handler, int index) {
		this.handler = handler;
		this.index = index;
	}

	@Override
	protected void onPostExecute(ChcaDataReply result) {
		// Without a handler, the reply is discarded.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = index;
			msg.obj = result;
			msg.sendToTarget();
		}
	}
}
