/*
 * Reports fixed lifecycle states for the IFENG SDK without doing other work: each lifecycle step
 * immediately publishes its state through onNormalState. It asks for no init or login parameters
 * and accepts destroy.
 */
package com.ju.video.vendor.ifeng;

import android.content.Context;

import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.util.Log;

import java.util.HashMap;

public class IFengSDK extends SDK2 {

    private static final String TAG = IFengSDK.class.getSimpleName();

    public IFengSDK(Context context) {
        super(context);
    }

    @Override
    public String[] usedInitParams() {
        return new String[0];
    }

    @Override
    public String[] usedLoginParams() {
        return new String[0];
    }

    @Override
    public String getLicense() {
        return "IFENG";
    }

    @Override
    protected void _initialize(Context ctx) {
        Log.d(TAG, "_initialize --");
        // Init and logout both report SDK_STATE_INITED, login reports SDK_STATE_READY, and destroy
        // reports SDK_STATE_IDLE.
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _login(Context ctx) {
        Log.d(TAG, "_login --");
        onNormalState(ISDK2.SDK_STATE_READY, null);
    }

    @Override
    protected void _logout(Context ctx) {
        Log.d(TAG, "_logout --");
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _destroy(Context ctx) {
        Log.d(TAG, "_destroy --");
        onNormalState(ISDK2.SDK_STATE_IDLE, null);
    }

    @Override
    public boolean supportDestroy() {
        return true;
    }

    /**
     * Copies any extras into a new map so the caller's map is left as it was, then sets
     * SdkErrorCode to "0", replacing any value the extras carried. Every call here passes null, so
     * the published extras hold just that one entry.
     */
    private void onNormalState(int headState, HashMap<String, String> extras) {
        Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));

        HashMap<String, String> norExtras = new HashMap<>();
        if (extras != null && !extras.isEmpty()) {
            norExtras.putAll(extras);
        }
        norExtras.put("SdkErrorCode", "0");

        setNormalState(headState, norExtras);
    }

}
