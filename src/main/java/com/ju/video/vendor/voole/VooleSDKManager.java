/*
 * Vendor SDK that takes no parameters: both parameter lists are empty, initialize_ and destroy_ do
 * nothing, the constructor only hands its context and handler to SDK, and the sole vendor-specific
 * value is the license string VOOLE.
 */
package com.ju.video.vendor.voole;

import android.content.Context;
import android.os.Handler;

import com.ju.video.sdk.SDK;

/**
 * 优朗SDK实现
 */
public final class VooleSDKManager extends SDK {

    @SuppressWarnings("unused")
    private static final String TAG = VooleSDKManager.class.getSimpleName();

    public VooleSDKManager(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    @Override
    public String[] usedInitParams() {
        return new String[] {};
    }

    @Override
    public String[] usedCommonParams() {
        return new String[] {};
    }

    @Override
    protected void initialize_(Context ctx) {
    }

    @Override
    protected void destroy_(Context ctx) {
    }

    @Override
    public String getLicense() {
        return "VOOLE";
    }
}
