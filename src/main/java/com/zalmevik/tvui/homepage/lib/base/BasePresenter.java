/*
 * Base presenter that keeps the given context and a handler for posting work; destroy clears every
 * callback and message still queued on that handler, so only work posted through getHandler is
 * cancelled on destroy.
 */
package com.zalmevik.tvui.homepage.lib.base;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * base presenter interface of IBasePresenter
 */

public abstract class BasePresenter implements IBasePresenter{

    private static final String TAG = "BaseFragmentPresenter";

    private Context mContext;
    private Handler mHandler ;

    public BasePresenter(Context context){
        Log.d(TAG, "BaseFragmentPresenter");
        mContext = context;
        mHandler = new Handler();
    }

    @Override
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public Context getContext(){
        return  mContext;
    }

    public Handler getHandler(){
        return mHandler;
    }
}
