/*
 * Unpacks an ad-content request from an intent and passes it, with the caller's hash code and
 * reply Messenger, to the inherited loadAdContent. A missing param is only logged, and a param
 * that is not an AdContentRequestParam is dropped without a call.
 */
package com.ju.lib.adhelper.admanager.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;

import java.io.Serializable;

/***
 * 获取广告内容
 */
public class AdTopicIntentService extends AdBaseIntentService {

	private static final String TAG = "AdTopicIntentService";

	@Override
	protected void onHandleIntent1(Intent intent) {
		Bundle bundle = intent.getExtras();
		Messenger messenger = (Messenger) bundle.get("messenger");
		final Serializable param = intent.getSerializableExtra("request_param");
		// Falls back to -1 when the sender set no hashCode extra.
		final int hashCode = intent.getIntExtra("hashCode", -1);
		if (param == null) {
			Log.d(TAG, "onHandleIntent ===>:request param is null");
		} else {
			Log.d(TAG, "param=" + param);
			Log.d(TAG, "hashCode=" + hashCode);
			if (param instanceof AdContentRequestParam) {
				loadAdContent((AdContentRequestParam) param, hashCode, messenger);
			}
		}
	}
}
