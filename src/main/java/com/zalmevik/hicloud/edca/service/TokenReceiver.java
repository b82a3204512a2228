/*
 * Handles account broadcasts. For new-customer, logout and picture-update actions it drops the
 * cached sign-on info, applies per-action resets of static account state, then fetches sign-on
 * info again on a new thread and uploads any failure. The topic action instead opens the entry
 * activity in a new task.
 */
package com.zalmevik.hicloud.edca.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.activity.EntryActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.JhxLoginUtils;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;

public class TokenReceiver extends BroadcastReceiver {
	private final String TAG = TokenReceiver.class.getSimpleName();
	/**
	 * Holds the context of the latest broadcast; it is assigned before the logout branch uses it.
	 */
	private Context mContext;
	
	/**
	 * Bound to the thread that constructs the receiver; it only logs when a message with what 1000
	 * arrives.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1000) {
				Log.d("jhx TokenReceiver","to fresh account");
			}
		}
	};
	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d(TAG, "TokenReceiver" + "," + "get broadcast action is ：" + intent.getAction());
		mContext = context;
		// All three account actions share the sign-on reset and the refetch below. Any other
		// action falls through to the topic check.
		if ("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER".equals(intent.getAction()) || "com.zalmevik.hitv.hicloud.account.LOGOUT".equals(intent.getAction()) || "com.zalmevik.hitv.hicloud.account.UPDATE_PIC".equals(intent.getAction())) {
			BaseApplication.getInstace().setmSignonInfo(null);
		    if("com.zalmevik.hitv.hicloud.account.LOGOUT".equals(intent.getAction())){
                Log.d(TAG, "login out ");
                // Logout clears the customer, the user id, both purchase lists and the free days,
                // and tells the header to show the logged-out state.
                BaseApplication.getInstace().setmCustomerInfo(null);
                BaseApplication.getInstace().setUserId(0);
				BaseApplication.mIsChangeAccount = true;
				HeaderDataManager.getInstance(mContext).refreshLoginResult(false, null);
				BaseApplication.sBoughtVipList = null;
				BaseApplication.sOverTimeBoughtVipList = null;
				BaseApplication.sFreeExperienceDays = 0;
            }		    
			
			if("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER".equals(intent.getAction())){
				Log.d(TAG, "new customer");
				BaseApplication.getInstace().setCheckAccount(false);
				BaseApplication.mIsChangeAccount = true;
			}
			if("com.zalmevik.hitv.hicloud.account.UPDATE_PIC".equals(intent.getAction())){
				Log.d(TAG, "update pic");
				BaseApplication.sIsUpDatePic = true;
			}
			// The fetch runs on its own thread, so onReceive returns without waiting for the
			// result.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SignonInfo signon = JhxLoginUtils.getInstance().getSignOnInfo(context);
					// Reply 0 means success. Reply 1 with an error object uploads the error code
					// and name. Anything else, including a null result, is uploaded as a probable
					// timeout.
					if (signon != null && signon.getReply() == 0) {
						Log.w(TAG, "TokenReceiver:edu get token success");
					} else if (signon != null && signon.getReply() == 1 && signon.getError() != null) {
						String msg = "TokenReceiver:edu get token failed,the error code is:" + signon.getError().getErrorCode() + ", the error desc is:" + signon.getError().getErrorName();
						Log.d(TAG, "ERROR msg----------" + msg);
						JhxLoginUtils.getInstance().uploadTokenError(context, msg);
					} else {
						Log.w(TAG, "TokenReceiver:edu get token failed,maybe timeout");
						JhxLoginUtils.getInstance().uploadTokenError(context, "TokenReceiver:edu get token failed,maybe timeout");
					}
				}
			}).start();
		} else if ("com.zalmevik.action.edcaTopic".equals(intent.getAction())) {	
			Intent start = new Intent(context, EntryActivity.class);
			start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(start);
		}
	}
}
