package com.ju.video.vendor.skgarden;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ju.video.sdk.SDK;
import com.skplayer.SkGarden;
import com.skplayer.callback.OnInitCallback;

import java.util.Map;

/**
 * Older-style manager that registers with SkGarden during initialization and tracks the outcome
 * through state codes.
 */
public final class SkGardenSDKManager extends SDK {
    private static final String TAG = SkGardenSDKManager.class.getSimpleName();

    public SkGardenSDKManager(Context c, Handler msgfun) {
        super(c, msgfun);
    }

    @Override
    protected void initialize_(Context ctx) {
        Map<String, String> initMap = initParams;
        String uid = commonParams.get("UserCustomId");
        String spid = initMap.get("SkgardenSpId");
        String salt = initMap.get("SkgardenSalt");
        // All three values are required; if any is missing, the state becomes -1 without calling
        // the SDK.
        if (uid == null || spid == null || salt == null) {
            Log.i(TAG, "initSk params error!");
            setCurrState(-1);
            return;
        }
        try {
            Log.i(TAG, "initSk uid:" + uid + " spid:" + spid);
            // State 5 or -1 is set later by sOnInitCallback, not here.
            SkGarden.appReg(context, uid, spid, salt, sOnInitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            setCurrState(-1);
        }
    }

    @Override
    protected void destroy_(Context ctx) {
        setCurrState(2);
    }

    @Override
    public String[] usedInitParams() {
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
        // Changed params after a successful init (state 5) reset the state to 2, the same state
        // destroy_ sets, so initialization can run again with the new user id.
        if (result && getCurrState() == 5) {
            Log.i(TAG, "Sk need reinit!");
            setCurrState(2);
        }
        return result;
    }

    @Override
    public String getLicense() {
        return "SKGARDEN";
    }

    private OnInitCallback sOnInitCallback = new OnInitCallback() {
        @Override
        public void onSuccess(String s) {
            Log.i(TAG, "sk init onSuccess skId:" + s);
            setCurrState(5);
        }

        @Override
        public void onFailed(String errcode) {
            Log.i(TAG, "sk init fail, errcode: " + errcode);
            setCurrState(-1);
        }
    };
}
