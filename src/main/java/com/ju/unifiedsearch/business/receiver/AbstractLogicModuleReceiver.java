/*
 * Base broadcast receiver that turns each received Intent into a Serializable result and hands
 * that result to every registered callback. The subclass's parseIntent builds the result and its
 * getFilter supplies the IntentFilter used for registration. The callbacks run on the thread of
 * the given Handler. The listener map is held by reference, so callbacks its owner adds or removes
 * later are still seen at delivery. The constructor rejects a null module, map or handler with
 * BusinessLogicException codes 0, 1 and 2 respectively.
 */
package com.ju.unifiedsearch.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.ILogicModule;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractLogicModuleReceiver extends BroadcastReceiver
{
    private static final String TAG = "AbstractLogicModuleReceiver";

    private ILogicModule mModule;

    private Map<String, ICallback> mListeners;

    private Handler mHandler;

    public AbstractLogicModuleReceiver(ILogicModule module, Map<String, ICallback> map, Handler handler)
            throws BusinessLogicException
    {
        this.mModule = module;
        this.mListeners = map;
        this.mHandler = handler;

        if(null == mModule)
        {
            throw new BusinessLogicException(0, "AbstractLogicModuleReceiver, module is null");
        }

        if(null == mListeners)
        {
            throw new BusinessLogicException(1, "AbstractLogicModuleReceiver, map is null");
        }

        if(null == mHandler)
        {
            throw new BusinessLogicException(2, "AbstractLogicModuleReceiver, handler is null");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Parsing happens on the thread that delivers the broadcast, before posting; only the
        // fan-out to listeners moves to the handler's thread, so parseIntent must not depend on
        // that thread.
        final Serializable ret = parseIntent(context, intent);

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The map is read when the posted task runs, not when the broadcast arrived, so a
                // listener removed in between gets no call; each callback gets the same result
                // object and a null second argument.
                for (Map.Entry<String, ICallback> entry : mListeners.entrySet())
                {
                    entry.getValue().onSuccess(ret, null);
                }
            }
        });
    }

    public abstract IntentFilter getFilter() throws BusinessLogicException;

    public abstract Serializable parseIntent(Context context, Intent intent);
}
