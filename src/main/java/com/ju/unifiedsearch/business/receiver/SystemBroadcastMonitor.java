/*
 * Logic module that owns system broadcast receivers keyed by a receiver type and lets callers
 * subscribe callbacks to them by id. onCreate starts a background HandlerThread and builds a
 * PushReceiverModule for PUSH_INFO around a concurrent listener map. It stores the receiver and
 * that same map in two type-keyed tables before registering the receiver with the context.
 * registerListener and unregisterListener edit that shared map directly, so subscriptions take
 * effect without re-registering the receiver. onDestroy unregisters the receivers, empties the
 * listener table and stops the thread.
 */
package com.ju.unifiedsearch.business.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.AbstractLogicModule;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.qrcode.PushReceiverModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemBroadcastMonitor extends AbstractLogicModule
{
    private static final String TAG = "SystemBroadcastMonitor";

    /**
     * Type constants are keys into both tables; only PUSH_INFO gets a receiver in onCreate, so any
     * other value makes checkListener throw.
     */
    public static final class ReceiverType
    {
        public static final int PUSH_INFO = 0;
    }

    /**
     * Request payload for listener calls: id keys the callback within the map for receiverType, so
     * registering an id twice replaces the first callback.
     */
    public static class Parameter implements Serializable
    {
        private String id;
        private int receiverType;

        public Parameter(String id, int receiverType)
        {
            this.id = id;
            this.receiverType = receiverType;
        }

        public String getId()
        {
            return id;
        }

        public int getReceiverType()
        {
            return receiverType;
        }

        @Override
        public String toString()
        {
            return "Parameter{" +
                    "id='" + id + '\'' +
                    ", receiverType=" + receiverType +
                    '}';
        }
    }

    /**
     * Outer table is filled only during onCreate; the inner maps are the ones shared with the
     * receivers.
     */
    private Map<Integer, Map<String, ICallback>> mListenerMap = new HashMap<>();

    private Map<Integer, AbstractLogicModuleReceiver> mReceiverMap = new HashMap<>();

    private Handler mHandler;

    private HandlerThread mThread;

    @Override
    public void onCreate(Context context)
    {
        super.onCreate(context);

        // Broadcast callbacks are delivered on this thread, not the main thread.
        mThread = new HandlerThread("SystemBroadcastMonitor");
        mThread.start();

        mHandler = new Handler(mThread.getLooper());

        try
        {
            // Concurrent because the receiver's handler thread iterates this map while register
            // and unregister calls may change it from other threads.
            Map<String, ICallback> listeners = new ConcurrentHashMap<>();
            AbstractLogicModuleReceiver receiver =
                    new PushReceiverModule(this, listeners, mHandler);

            initializeReceiver(ReceiverType.PUSH_INFO, receiver, listeners);
        }
        catch (BusinessLogicException e)
        {
            e.printStackTrace();
        }
    }

    private void initializeReceiver(int type, AbstractLogicModuleReceiver receiver,
                                    Map<String, ICallback> listeners)
    {
        // Both tables are filled before registering, so a listener lookup finds the map even if
        // getFilter fails and the receiver is never registered.
        mListenerMap.put(type, listeners);
        mReceiverMap.put(type, receiver);

        registerReceiver(receiver);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        for(Map.Entry<Integer, AbstractLogicModuleReceiver> entry: mReceiverMap.entrySet())
        {
            unregisterReceiver(entry.getValue());
        }

        // Clearing the table makes later register and unregister calls throw the invalid-type
        // error; the receiver table is left as is.
        mListenerMap.clear();

        // Quitting the looper drops deliveries still queued on the handler, so callbacks posted
        // just before destroy may never run.
        mThread.quit();
    }

    /**
     * A null param also fails the instanceof check and throws code 0; a repeated id replaces the
     * earlier callback without error.
     */
    public void registerListener(@NonNull IRequest request) throws BusinessLogicException
    {
        if(!(request.getParam() instanceof Parameter))
        {
            throw new BusinessLogicException
                    (0, "SystemBroadcastMonitor, registerListener param is not Parameter");
        }

        Parameter param = (Parameter) request.getParam();
        LogUtil.d(TAG, "registerListener(), request : ", request);

        Map<String, ICallback> listeners = checkListener(param.getReceiverType());
        listeners.put(param.getId(), request.getCallback());
    }

    public void unregisterListener(@NonNull IRequest request) throws BusinessLogicException
    {
        if(!(request.getParam() instanceof Parameter))
        {
            throw new BusinessLogicException
                    (0, "SystemBroadcastMonitor, unregisterListener param is not Parameter");
        }

        Parameter param = (Parameter) request.getParam();
        LogUtil.d(TAG, "unregisterListener(), request : ", request);

        Map<String, ICallback> listeners = checkListener(param.getReceiverType());
        // remove returns null when no callback was stored under this id for the type, which is
        // reported as an error.
        ICallback ret = listeners.remove(param.getId());

        if(null == ret)
        {
            throw new BusinessLogicException
                    (0, "SystemBroadcastMonitor, unregisterListener listener has not been registered");
        }
    }

    /**
     * Returns the live per-type map, not a copy, so callers' changes reach the receiver directly.
     */
    private Map<String, ICallback> checkListener(int type) throws BusinessLogicException
    {
        Map<String, ICallback> listener = mListenerMap.get(type);

        if(null == listener)
        {
            throw new BusinessLogicException(0, "SystemBroadcastMonitor, checkListener type is invalid");
        }

        return listener;
    }

    private void registerReceiver(AbstractLogicModuleReceiver receiver)
    {
        LogUtil.d(TAG, "registerReceiver() receiver : ", receiver);

        if(null != receiver)
        {
            try
            {
                // If getFilter throws, the error is only printed and the receiver stays
                // unregistered while remaining in the receiver table.
                getContext().registerReceiver(receiver, receiver.getFilter());
            }
            catch (BusinessLogicException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void unregisterReceiver(AbstractLogicModuleReceiver receiver)
    {
        LogUtil.d(TAG, "registerReceiver() receiver : ", receiver);

        if(null != receiver)
        {
            getContext().unregisterReceiver(receiver);
        }
    }
}
