/*
 * Android Handler that holds its target only through a weak reference, so pending messages do not
 * keep the target alive. Subclasses receive each message together with the still-live target. Once
 * the target has been collected, the handler drops its whole queue instead of dispatching.
 */
package com.zalmevik.tvui.homepage.lib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Base handler for notify
 */

public abstract class BaseHandler<T> extends Handler {
    private static final String TAG = "BaseHandler";

    private WeakReference<T> mWeakReference;

    public BaseHandler(T reference , Looper looper){
        super(looper);
        mWeakReference = new WeakReference<T>(reference);
    }

    /**
     * Without an explicit looper, the Handler binds to the looper of the thread that constructs
     * it.
     */
    public BaseHandler(T reference){
        mWeakReference = new WeakReference<T>(reference);
    }

    public void handleMessage(Message msg) {
        T reference = mWeakReference.get();
        if (reference == null) {
            Log.i(TAG, "handleMessage() reference is null");
            removeCallbacksAndMessages(null);
            return;
        }
        handleMessageWhenReferenceNotNull(reference, msg);
    }

    protected abstract void handleMessageWhenReferenceNotNull(T reference, Message msg);

    protected void showCardRequestFailReturnInfor(Context context, Object arg) {
        Log.i(TAG,"showCardRequestFailReturnInfor() obj :" +arg);
    }
}
