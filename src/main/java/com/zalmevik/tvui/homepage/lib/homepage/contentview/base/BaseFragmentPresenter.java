/*
 * A presenter base class that holds data back while its fragment is paused and hands it over again
 * once the fragment is visible. cacheDataOnWillInvisible stores an object under an id only while
 * BaseFragment.isPauseRefresh is true. It returns whether it stored the object, so the caller
 * knows whether to process it now. resumeProcessCacheDataOnVisible passes the whole map to the
 * subclass's resumeProcessOnVisible, and destroy empties it.
 */
package com.zalmevik.tvui.homepage.lib.homepage.contentview.base;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalmevik.tvui.homepage.lib.base.BasePresenter;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenterView;
import com.zalmevik.tvui.homepage.lib.base.UIException;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragmentPresenter extends BasePresenter implements IBaseContract.IPresenter {
    private static final String TAG = "BaseFragmentPresenter";
    private Context mContext;
    private Handler mHandler;
    /**
     * Keyed by destination id, so a later object for the same id replaces the earlier one and only
     * the newest is replayed.
     */
    private Map<Integer, Object> mCache = new HashMap<>();
    private BaseFragment mFragment;

    public BaseFragmentPresenter(Context context, IBasePresenterView fragment) throws UIException {
        // BasePresenter is constructed before the type check, so a wrong view type still throws
        // UIException with code 0, but only after that call.
        super(context);
        if (fragment instanceof BaseFragment) {
            mContext = context;
            mHandler = new Handler();
            mFragment = (BaseFragment) fragment;
        } else {
            throw new UIException(0, "fragment is not BaseFragment");
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void initialize() {
        Log.d(TAG, "initialize() : " + hashCode());
    }

    @Override
    public void destroy() {
        Log.d(TAG, "destroy()" + hashCode());
        // This is the only place entries are removed, so cached entries stay in the map after a
        // replay until the fragment's view is destroyed.
        mCache.clear();
    }

    @Override
    public boolean cacheDataOnWillInvisible(int destId, Object obj) {
        Log.d(TAG, "cacheDataOnWillInvisible(), obj : " + obj + ",  " + hashCode());
        boolean ret = false;
        // When the fragment is not paused, nothing is stored and false is returned, leaving the
        // caller to process obj immediately.
        if (mFragment.isPauseRefresh()) {
            mCache.put(destId, obj);
            ret = true;
        }
        return ret;
    }

    @Override
    public void resumeProcessCacheDataOnVisible() {
        Log.d(TAG, "resumeProcessCacheDataOnVisible(), mCache.size() : " + mCache.size() + ",  " + hashCode());
        // An empty cache skips the subclass hook entirely, so resumeProcessOnVisible is only ever
        // called with at least one entry.
        if (mCache.size() != 0) {
            resumeProcessOnVisible(mCache);
        }
    }

    public abstract void resumeProcessOnVisible(Map<Integer, Object> cache);
}
