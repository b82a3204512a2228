/*
 * Provides the public entry point: a lazily created shared object that passes every call unchanged
 * to one WebcastInternalImpl built from the given context. It holds no state of its own beyond
 * that delegate, so each method's behaviour and ordering rules are those of the implementation.
 */
package com.zalmevik.webcastSDK;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevik.webcastSDK.interfaces.IWebcastController;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.Config;

public class WebcastInstance {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully constructed object
     * during the double-checked creation below.
     */
    private static volatile WebcastInstance sInstance = null;

    private IWebcastInternal mWebcastInternal;

    /**
     * Double-checked locking on IWebcastInternal.class builds at most one shared instance. The
     * context is used only by the call that creates it; later calls ignore their argument.
     */
    public static WebcastInstance getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IWebcastInternal.class) {
                if (sInstance == null) {
                    sInstance = new WebcastInstance(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so callers can also build separate instances. Each one creates its own
     * WebcastInternalImpl, but that implementation fetches the same manager singletons.
     */
    public WebcastInstance(Context context) {
        mWebcastInternal = new WebcastInternalImpl(context);
    }

    public void initQiyiSdk() {
        mWebcastInternal.initQiyiSdk();
    }

    public void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId) {
        mWebcastInternal.initTencentSdk(pt, licence, channel, pr, appKey, appId);
    }

    public boolean isSdkInited(Config.SdkType type) {
        return mWebcastInternal.isSdkInited(type);
    }

    /**
     * Creates the view only on the first call; see the implementation for why later container and
     * parent arguments are ignored.
     */
    public View getPlayerView(Activity container, FrameLayout parent) {
        return mWebcastInternal.getPlayerView(container, parent);
    }

    public boolean removePlayerView(FrameLayout parent) {
        return mWebcastInternal.removePlayerView(parent);
    }

    public IWebcastController createController() {
        return mWebcastInternal.createController();
    }

    public void setListener(IWebcastListener listener) {
        mWebcastInternal.setListener(listener);
    }

    public void setToken(String token) {
        mWebcastInternal.setToken(token);
    }

    public void setSignonInfo(String subScriberId, String customerId) {
        mWebcastInternal.setSignonInfo(subScriberId, customerId);
    }

    public void onLowMemory() {
        mWebcastInternal.onLowMemory();
    }

    public void onUncaughtException() {
        mWebcastInternal.onUncaughtException();
    }

    public void loadAllChannelsWithoutHistory(IWebcastInternal.OnChannelLoadListener listener) {
        mWebcastInternal.loadAllChannelsWithoutHistory(listener);
    }

    public void loadAllChannelsWithoutHistory(String citycode, String districtcode, IWebcastInternal.OnChannelLoadListener listener) {
        mWebcastInternal.loadAllChannelsWithoutHistory(citycode, districtcode, listener);
    }

    public void setOnSwitchChannelListener(IWebcastInternal.OnSwitchChannelListener listener) {
        mWebcastInternal.setOnSwitchChannelListener(listener);
    }

    public void setOnDataChangeListener(IWebcastInternal.OnDataChangeListener listener) {
        mWebcastInternal.setOnDataChangeListener(listener);
    }

    public void preloadAllChannelList() {
        mWebcastInternal.preloadAllChannelList();
    }
}
