package com.ju.plat.businessframe.base;

import android.os.Handler;

/**
 * A request to a business component: a code, its parameter, and where the answer goes.
 */
public class BusinessRequest implements IRequest {

    private final int mRequestCode;
    private final Object mParam;
    private Object mTag;
    private final Handler mHandler;
    private final ICallback mCallback;
    private Handler mDefaultHandler;

    /**
     * A request with no answer, for set and the sync calls.
     */
    public BusinessRequest(int requestCode, Object param) {
        this(requestCode, param, null, null, null);
    }

    public BusinessRequest(int requestCode, Object param, Object tag, Handler handler, ICallback callback) {
        mRequestCode = requestCode;
        mParam = param;
        mTag = tag;
        mHandler = handler;
        mCallback = callback;
    }

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public Object getParam() {
        return mParam;
    }

    @Override
    public ICallback getCallback() {
        return mCallback;
    }

    /**
     * The request's own handler, else the framework's callback thread.
     */
    @Override
    public Handler getHandler() {
        return mHandler != null ? mHandler : mDefaultHandler;
    }

    @Override
    public void setDefaultHandler(Handler handler) {
        mDefaultHandler = handler;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public String toString() {
        return "BusinessRequest{requestCode=" + mRequestCode + ", param=" + mParam + ", tag=" + mTag + "}";
    }
}
