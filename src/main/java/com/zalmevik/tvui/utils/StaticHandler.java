/*
 * A Handler that holds its target weakly and passes each message, together with the target, to the
 * subclass's handleMessage only while the target is still reachable. Once the target has been
 * collected, messages are dropped silently.
 */
package com.zalmevik.tvui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class StaticHandler<T> extends Handler{

    @Override
    public void handleMessage(Message msg) {
        if (mWeakReference.get() != null) {
            handleMessage(mWeakReference.get(), msg);
        }
    }

    protected abstract void handleMessage(T reference, Message msg);

    private WeakReference<T> mWeakReference;

    public StaticHandler(T refrence) {
       mWeakReference = new WeakReference<T>(refrence);
    }

    /**
     * Use this form to bind the handler to a given Looper rather than the current thread's.
     */
    public StaticHandler(T refrence, Looper looper) {
        super(looper);
        mWeakReference = new WeakReference<T>(refrence);
    }

}
