/*
 * Reacts to network broadcasts in four ways: it refreshes the header's network indicator, uploads
 * stored network-error logs once the server is reachable, requests configuration again on a
 * reconnect while the app is in the foreground, and dismisses the network dialog when connected.
 * Between broadcasts it keeps three flags: the previous connectivity, whether this is the first
 * call, and whether an upload was already attempted.
 */
package com.zalmevik.hicloud.edca.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.JhxLoginUtils;
import com.zalmevik.hicloud.edca.util.ServerConnectCallBack;
import com.zalmevik.sdk.domain.NetworkErrorUpLog;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.sdk.utils.thread.BackgroundTask;
import com.zalmevik.tvui.entry.EntryLogic;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWorkReceiver extends BroadcastReceiver {

	private static final String TAG = "JHX-NetWorkReceiver";
	/**
	 * Makes the check-and-set of isTry in the completion callback atomic, so overlapping queries
	 * cannot both start an upload.
	 */
	private final Object UpLogLock = new Object();
	/**
	 * This is only ever set to true, so this instance attempts the stored-log upload at most once.
	 */
	private boolean isTry = false;
	private boolean mIsFirst = true;
	private boolean mLastNetConnected = false;

	
	/**
	 * Lets other code seed the previous connectivity state, which decides whether the next
	 * connected broadcast counts as a reconnect.
	 */
	public void setmLastNetConnected(boolean mLastNetConnected) {
		Log.d(TAG, "mLastNetConnected===>" + mLastNetConnected);
		this.mLastNetConnected = mLastNetConnected;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		HeaderDataManager.getInstance(context).refreshNetworkStatus();
		boolean isNetConnected = AndroidUtils.isNetworkAvailable(context);
		Log.i(TAG, "net work status = " + isNetConnected + ", lastStatus = " + mLastNetConnected + ", isFirst = " + mIsFirst);
		 // The check here only skips a pointless database query; the real guard is the recheck
		 // under the lock.
		 if (isNetConnected && !isTry) {
        	 new BackgroundTask<Void, List<NetworkErrorUpLog>>() {

                 @Override
                 protected List<NetworkErrorUpLog> doInTheBack() {
                     DatabaseHelper databaseHelper = new DatabaseHelper(context);		                     	
                     List<NetworkErrorUpLog> list = databaseHelper.queryDescTenError();
                     return list;
                 }
				
				@Override
				protected void doneInTheBack(Void outInstance, final List<NetworkErrorUpLog> doneValue) {
					synchronized (UpLogLock) {
						// A null or empty result leaves isTry false, so the next connected
						// broadcast queries again.
						if (doneValue != null && doneValue.size() > 0 && !isTry) {
							isTry = true;
							Log.i(TAG, "try to report error log");
							CommonUtils.serverIsConnect(new ServerConnectCallBack() {

								@Override
								public void connected(boolean isConnect) {
									if (isConnect) {
										Log.e(TAG, "有网络连接，服务器连接");
										DatabaseHelper databaseHelper = new DatabaseHelper(context);		                     	
						                
						                for (NetworkErrorUpLog logmes : doneValue) {
						                	Map<String, String> logMap = new HashMap<String, String>();
					                        logMap.put("ActionType", logmes.getActionType());
					                        logMap.put("ExceptionCode", logmes.getExceptionCode());
					                        logMap.put("ExceptionMsg", logmes.getExceptionMsg());
					                        EduHttpDnsUtils.getInstance().uploadInfo(context, logMap, true, null);
						                }
						               
						                // This runs only on a connected callback, so after a
						                // failed server check the rows stay in the database.
						                databaseHelper.delAll();
						                
									}
								}
								
							});			
						}
					}	
				}

             }.start();
		}
		 
		int tokenStatus = JhxLoginUtils.getInstance().getTokenStatus();	
			// 首次启动时只有token状态为0才请求配置
			if (!mIsFirst || tokenStatus == 0) {
				// Example: previous false, now true, app in foreground, so the request state is
				// reset and configuration is fetched. A second connected broadcast has previous
				// true and does nothing.
				if (isNetConnected && !mLastNetConnected && !CommonUtils.isApplicationBroughtToBackground(BaseApplication.mContext)) {
					Log.d(TAG, "request config");
					EntryLogic.getInstance().resetRequest(); 
					EntryLogic.getInstance().initConfigrationData(false);
				} else if (!isNetConnected && mLastNetConnected) {
				}
			}
		if (isNetConnected) {
			Log.d(TAG, "dismissNetworkDialog");
			Utils.dismissNetworkDialog();
		}
		// Updating the flags after all checks makes the next broadcast compare against this one.
		mLastNetConnected = isNetConnected;
		mIsFirst = false;
	}
}
