/*
 * Reacts to connectivity broadcasts. On a disconnect it marks the session signed off; on a connect
 * it records the network type and fetches a token on a new thread, then may start a size-based log
 * upload. A generation counter guarded by signonLock keeps a token fetched before a later
 * disconnect from marking the session signed on again.
 */
package com.zalmevik.hitv.das;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.log.LogReportBySizeTask;
import com.zalmevik.hitv.das.util.CommonUtil;

public class DataReportReceiver extends BroadcastReceiver
{
	private static final Object signonLock = new Object();
	private static int connectGeneration = 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		CommonUtil.LogI("DASLIB", "BroadcastReceiver " + intent.getAction());

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			CommonUtil.LogI("DASLIB", "network status ... " + info.isConnected());
			if (!info.isConnected())
			{
				CommonUtil.LogI("DASLIB", "network is not available ... ");
				synchronized (signonLock) {
					// Each disconnect moves the generation on, which makes token threads started
					// before it stale.
					connectGeneration++;
					Global.signonStatus = false;
				}
				return;
			}
		}else{
			return;
		}
		// This NetworkInfo type is what DataReportInterface.NetFlag compares with each policy's
		// netType.
		Global.NETTYPE = ((NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)).getType();
		final int generation;
		synchronized (signonLock) {
			generation = connectGeneration;
		}
		Thread tokenThread = new Thread(){
			@Override
			public void run(){
				String sToken = DataReportInterface.getToken();
				if(!TextUtils.isEmpty(sToken)){
					synchronized (signonLock) {
						// A disconnect has happened since this broadcast, so the fetched token is
						// dropped.
						if (generation != connectGeneration) {
							return;
						}
						Global.setToken(sToken);
						Global.signonStatus = true;
					}
				}else{
					return;
				}
				CommonUtil.LogI("DASLIB", " network   link " + Global.reportBySize);
				synchronized (signonLock) {
					// The upload task starts only when Global.takeReportBySize() gives true, and
					// it is checked under the same lock as the token update.
					if (Global.takeReportBySize()) {
						Thread th = new Thread(new LogReportBySizeTask());
						th.start();
					}
				}
			}
		};
		tokenThread.start();

	}

}
