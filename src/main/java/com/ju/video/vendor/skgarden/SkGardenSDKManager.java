/*
 * Registers the user with SkGarden on the older SDK base class, tracking the lifecycle as one
 * current state: initialize_ calls SkGarden.appReg with the user id from the common params, and
 * sOnInitCallback later sets SDK_STATE_INITED or SDK_STATE_ERR. Destroying only sets
 * SDK_STATE_IDLE, and a changed user id after a successful init resets the state to that same
 * value.
 */
package com.ju.video.vendor.skgarden;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ju.video.play.Constants;
import com.ju.video.sdk.SDK;
import com.skplayer.SkGarden;
import com.skplayer.callback.OnInitCallback;

import java.util.Map;

public final class SkGardenSDKManager extends SDK {
    private static final String TAG = SkGardenSDKManager.class.getSimpleName();

    public SkGardenSDKManager(Context c, Handler msgfun) {
        super(c, msgfun);
    }

    @Override
    protected void initialize_(Context ctx) {
        Map<String, String> initMap = initParams;
        // The user id comes from commonParams, not initParams, matching usedCommonParams.
        String uid = commonParams.get("UserCustomId");
        String spid = initMap.get("SkgardenSpId");
        String salt = initMap.get("SkgardenSalt");
        // All three values are required; if any is missing, the state becomes SDK_STATE_ERR without calling
        // the SDK.
        if (uid == null || spid == null || salt == null) {
            Log.i(TAG, "initSk params error!");
            setCurrState(Constants.SDK_STATE_ERR);
            return;
        }
        try {
            Log.i(TAG, "initSk uid:" + uid + " spid:" + spid);
            // SDK_STATE_INITED or SDK_STATE_ERR is set later by sOnInitCallback, not here.
            SkGarden.appReg(context, uid, spid, salt, sOnInitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            setCurrState(Constants.SDK_STATE_ERR);
        }
    }

    @Override
    protected void destroy_(Context ctx) {
        // No SkGarden call is made, so the registration from initialize_ is not undone here.
        setCurrState(Constants.SDK_STATE_IDLE);
    }

    @Override
    public String[] usedInitParams() {
        // Both keys are read from initParams in initialize_.
        return new String[]{
                "SkgardenSpId",
                "SkgardenSalt"
        };
    }

    @Override
    public String[] usedCommonParams() {
        return new String[]{
                "UserCustomId"
        };
    }

    @Override
    public boolean setCommonParams(Map<String, String> p) {
        boolean result = super.setCommonParams(p);
        Log.i(TAG, "Sk setLoginParams ischanged:" + result + " CurrState:" + getCurrState());
        // Changed params after a successful init (SDK_STATE_INITED) reset the state to SDK_STATE_IDLE, the same state
        // destroy_ sets, so initialization can run again with the new user id.
        if (result && getCurrState() == Constants.SDK_STATE_INITED) {
            Log.i(TAG, "Sk need reinit!");
            setCurrState(Constants.SDK_STATE_IDLE);
        }
        return result;
    }

    @Override
    public String getLicense() {
        return "SKGARDEN";
    }

    /**
     * One callback instance serves every initialize_ call; each answer just overwrites the current
     * state.
     */
    private OnInitCallback sOnInitCallback = new OnInitCallback() {
        @Override
        public void onSuccess(String s) {
            Log.i(TAG, "sk init onSuccess skId:" + s);
            setCurrState(Constants.SDK_STATE_INITED);
        }

        @Override
        public void onFailed(String errcode) {
            Log.i(TAG, "sk init fail, errcode: " + errcode);
            setCurrState(Constants.SDK_STATE_ERR);
        }
    };
}
