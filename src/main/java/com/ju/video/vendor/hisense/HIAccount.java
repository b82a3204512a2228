/*
 * Listens for account broadcasts and turns them into login or logout calls. init registers the
 * receiver and calls login(3) at once; release unregisters it. release must follow a matching
 * init, since unregistering a receiver that is not registered throws IllegalArgumentException.
 * login and logout have empty bodies in this class, so received broadcasts only produce log lines
 * here.
 */
package com.ju.video.vendor.hisense;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ju.video.util.Log;

public class HIAccount {

    private static final String TAG = HIAccount.class.getSimpleName();

    private final Context context;
    private final HIAccountReceiver receiver;

    public HIAccount(Context context) {
        this.context = context;
        this.receiver = new HIAccountReceiver();
    }

    public void init() {
        receiver.register(context);
        login(3);
    }

    public void release() {
        receiver.unregister(context);
    }

    public void login(int result) {
    }

    public void logout() {
    }

    final class HIAccountReceiver extends BroadcastReceiver {

        final void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
            filter.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
            filter.addAction("com.zalmevik.hitv.hicloud.account.UPDATE_PIC");
            filter.addAction("messageservice.applicationchannel.broadcast");

            context.registerReceiver(this, filter);
        }

        final void unregister(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "##### onReceive: action=" + intent.getAction());
            Log.i(TAG, "##### onReceive: extras=" + intent.getExtras());
            // A switch on a String needs a non-null action, and the filter from register lets only
            // the four listed actions through. A new customer leads to login(3), the application
            // channel broadcast to login(4), and logout to logout(); the picture update is
            // ignored.
            switch (intent.getAction()) {
                case "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER":
                    login(3);
                    break;
                case "com.zalmevik.hitv.hicloud.account.LOGOUT":
                    logout();
                    break;
                case "messageservice.applicationchannel.broadcast":
                    login(4);
                    break;
                case "com.zalmevik.hitv.hicloud.account.UPDATE_PIC":
                    break;
            }
        }
    }
}
