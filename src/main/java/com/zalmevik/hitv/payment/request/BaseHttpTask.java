/*
 * Base for background requests that return a ReplyInfo: subclasses fill in doInBackground, and the
 * result comes back on the main thread as a Message sent to the stored handler.
 */
package com.zalmevik.hitv.payment.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

public abstract class BaseHttpTask extends
		AsyncTask<HashMap<String, String>, Void, ReplyInfo> {
	protected Handler handler;
	/**
	 * Copied into Message.what so one handler can tell several tasks apart; it stays 0 unless
	 * setTaskInfo(handler, index) is called.
	 */
	protected int index;

	public BaseHttpTask() {
	}

	public BaseHttpTask(Handler handler) {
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
	protected void onPostExecute(ReplyInfo result) {
		// With no handler set, the result is dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = index;
			msg.obj = result;
			msg.sendToTarget();
		}
	}
}
