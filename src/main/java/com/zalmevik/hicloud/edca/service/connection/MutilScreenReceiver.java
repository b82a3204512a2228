/*
 * Starts or notifies the multi-screen service on connectivity changes, but only once a preference
 * flag shows multi-screen has been opened before.
 */
package com.zalmevik.hicloud.edca.service.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.VodLog;

public class MutilScreenReceiver extends BroadcastReceiver {
    private final String TAG = MutilScreenReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "jhx receive broadcast：" + intent.getAction());
        // The flag defaults to false, so until it is written every broadcast returns early.
        SharedPreferences sh = context.getSharedPreferences("edu", Context.MODE_PRIVATE);
        boolean isopen = sh.getBoolean("mutilscreen", false);
        Log.d(TAG, "the mutilscreen flag is:" + isopen);
        if (!isopen) {
            Log.d(TAG, "never has opened jhx app!!!,so return");
            return;
        }
        // Only a connectivity change with a usable network acts here. A running service gets local
        // message NetChanged; otherwise the service is started.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && AndroidUtils.isNetworkAvailable(context)) {
            VodLog.e("netChanged & isNetworkAvailable");
            // Checking whether the service runs chooses between notifying it and starting it.
            if (Communication.isServiceRunning(context, MutilScreenService.class)) {
                VodLog.e("isServiceRunning");
                // Sent through LocalBroadcastManager, so only receivers inside this process get
                // it.
                Intent i = new Intent("ACTION_LOCAL_SEND");
                i.putExtra("MutilScreenMessages", MutilScreenService.NetChanged);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            } else {
                VodLog.e("!isServiceRunning");
                Intent it = new Intent(context, MutilScreenService.class);
                context.startService(it);
            }
        }
    }
}
