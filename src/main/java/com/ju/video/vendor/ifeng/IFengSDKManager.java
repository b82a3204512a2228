/*
 * Uses the generic URL SDK manager unchanged, identifying itself with the IFENG license shared by
 * the player and SDK.
 */
package com.ju.video.vendor.ifeng;

import android.content.Context;
import android.os.Handler;

import com.ju.video.vendor.url.UrlSDKManager;

public final class IFengSDKManager extends UrlSDKManager {

    public IFengSDKManager(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    @Override
    public String getLicense() {
        return "IFENG";
    }

}
