/*
 * Broadcast receiver module for push messages. getFilter limits it to one action string, and
 * parseIntent logs each received action and returns null, so no parsed payload comes back for any
 * intent. The constructor hands the outer module, callback map and handler to the base receiver
 * and passes on its BusinessLogicException.
 */
package com.ju.unifiedsearch.business.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.ILogicModule;
import com.ju.unifiedsearch.business.receiver.AbstractLogicModuleReceiver;

import java.io.Serializable;
import java.util.Map;

/**
 * push广播接收优化
 */

public class PushReceiverModule extends AbstractLogicModuleReceiver {
    private static final String TAG = "PushReceiverModule";
    private static final String PUSH_MESSAGE_ACTION = "messageservice.applicationchannel.broadcast";
    public PushReceiverModule(ILogicModule outTerModule, Map<String, ICallback> callbackTag, Handler handler) throws BusinessLogicException {
        super(outTerModule, callbackTag, handler);
    }

    @Override
    public Serializable parseIntent(Context context, Intent intent) {
        LogUtil.d(TAG,"parseIntent() ",intent.getAction());

        // Null for every intent, whatever its extras.
        return null;
    }

    @Override
    public IntentFilter getFilter() throws BusinessLogicException {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PUSH_MESSAGE_ACTION);
        return intentFilter;
    }
}
