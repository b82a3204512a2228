/*
 * Handles intents, such as those WebcastReceiver forwards, on the IntentService background thread,
 * one intent at a time. Each recognised action is routed to the WebcastManager singleton: a
 * connectivity change, a prepare-shutdown, and a cache policy intent whose integer extra decides
 * whether a delayed fetch is scheduled. Intents with any other action pass through without effect.
 */
package com.zalmevik.webcastSDK.receivers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.webcastSDK.WebcastManager;

import java.util.Random;

public class WebcastIntentService extends IntentService {

	private static final String TAG = "WebcastSDK-"+WebcastIntentService.class.getSimpleName();
    private static final String WECHAT_PUSH_CHANNEL = "com.android.wechathci.julianbo.pullProgram";
	private static final String ACTION_PREPARE_SHUTDOWN = "android.intent.action.ACTION_PREPARE_SHUTDOWN";
	private static final String CACHE_POLICY_INTENT = "com.zalmevik.infocontroller.intent.cachepolicy";

	public WebcastIntentService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without an action cannot match any branch below, so it is logged and dropped
		// before any WebcastManager lookup.
		if(TextUtils.isEmpty(intent.getAction())) {
			Log.d(TAG, "action is null" + ", intent=" + intent);
			return;
		}
		String action = intent.getAction();

		Context mContext = getApplicationContext();
		Log.d(TAG, "action=" + action);

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			WebcastManager.getInstance(mContext).onNetworkStatusChanged();
		} else if (ACTION_PREPARE_SHUTDOWN.equals(action)) {
			WebcastManager.getInstance(mContext).onSTRProcessHappened();
		} else if (CACHE_POLICY_INTENT.equals(action)){
			Bundle bundle = intent.getExtras();
			if(bundle == null){
				Log.e(TAG, "no bundle in the CACHE_POLICY_INTENT intent.");
				return;
			}
			// A missing key yields the default -1, which matches neither branch below, so nothing
			// further happens.
			int disableCache = bundle.getInt("cachedelenable", -1);
			Log.i(TAG, "cache policy received, CACHE_DEL_ENABLE = " + disableCache);
			if(disableCache == 1){
                Log.e(TAG, "start delete all HiCloud data triggered by ACTION_CACHE_POLICY.");
			}else if (disableCache == 0){
				// generate a random delay for fetching all HiCloud data
				Random random=new Random();
				// nextInt(1200000) returns 0 to 1,199,999, so the delay spans 10,000 to 1,209,999
				// ms; a draw of 50,000 gives 60,000 ms, logged as [60]s by integer division.
				long time = random.nextInt(1200000) + 10000;
				Log.e(TAG, "start fetch all HiCloud data in ["+time/1000+"]s.");
				WebcastManager.getInstance(mContext).onCachePolicyArrived(time);

			}
		}
	}

}
