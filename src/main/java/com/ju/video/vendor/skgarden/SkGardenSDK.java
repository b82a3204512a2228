/*
 * Connects the SkGarden SDK to the SDK2 lifecycle: initialization completes at once without an SDK
 * call, login registers the user with SkGarden.appReg and reaches SDK_STATE_READY only through its
 * success callback, logout unregisters the same user, and destroy just returns to SDK_STATE_IDLE.
 * Every state change goes through onNormalState or onErrorState, which attach an SdkErrorCode
 * extra, and every failure leaves the state at SDK_STATE_INITED with error type -12.
 */
package com.ju.video.vendor.skgarden;

import android.content.Context;

import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.skplayer.SkGarden;
import com.skplayer.callback.OnInitCallback;

import java.util.HashMap;

public class SkGardenSDK extends SDK2 {
    private static final String TAG = SkGardenSDK.class.getSimpleName();

    public SkGardenSDK(Context c) {
        super(c);
    }

    @Override
    public String[] usedInitParams() {
        return new String[]{
                "SkgardenSpId", "SkgardenSalt"
        };
    }

    @Override
    public String[] usedLoginParams() {
        return new String[]{
                "UserCustomId", "UserLoginStatus"
        };
    }

    @Override
    public String getLicense() {
        return "SKGARDEN";
    }

    @Override
    protected void _initialize(Context ctx) {
        Log.d(TAG, "_initialize --");
        // Reports SDK_STATE_INITED at once. The SDK is not called until _login.
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _login(Context ctx) {
        final String salt = initParams.get("SkgardenSalt");
        final String spid = initParams.get("SkgardenSpId");
        final String customId = loginParams.get("UserCustomId");
        String hiLoginStatus = loginParams.get("UserLoginStatus");
        Log.d(TAG, "_login -- hiLoginStatus = " + hiLoginStatus + ", customId = " + customId);
        // The user login is checked before the SkGarden parameters, so a logged-out user gets
        // "-102" even when spid or salt is also missing.
        boolean isHiLoggedOk = Tools.isHisenseRealLogin(customId, hiLoginStatus);
        if (! isHiLoggedOk) {
            Log.e(TAG, "hisnese account is not login, do nothing.");
            onErrorState(ISDK2.SDK_STATE_INITED, -12, "-102", "hisnese account is not login");
            return;
        }

        if (spid != null && salt != null) {
            try {
                Log.d(TAG, "_login -- customId= " + customId + " spid= " + spid);
                SkGarden.appReg(context, customId, spid, salt, new OnInitCallback() {
                    @Override
                    public void onSuccess(String skid) {
                        Log.i(TAG, "-- sk appReg onSuccess skId= " + skid);
                        // SDK_STATE_READY is only ever set from this asynchronous callback, so _login
                        // returns before login completes.
                        onNormalState(ISDK2.SDK_STATE_READY, null);
                    }

                    @Override
                    public void onFailed(String errcode) {
                        Log.e(TAG, "-- sk appReg fail, errcode= " + errcode);
                        // The SDK's own error code is passed on as SdkErrorCode, while failures
                        // detected in this method use "-102".
                        onErrorState(ISDK2.SDK_STATE_INITED, -12, errcode, "appReg onFailed");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                onErrorState(ISDK2.SDK_STATE_INITED, -12, "-102", e.getMessage());
            }
        } else {
            Log.e(TAG, "_initialize -- params error!");
            onErrorState(ISDK2.SDK_STATE_INITED, -12, "-102", "spid salt params null error");
        }
    }

    @Override
    protected void _logout(Context ctx) {
        Log.d(TAG, "_logout --");
        final String customId = loginParams.get("UserCustomId");
        // Unregisters the same customId used for appReg, then returns to SDK_STATE_INITED, the state after
        // _initialize.
        SkGarden.unReg(customId);
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _destroy(Context ctx) {
        Log.d(TAG, "_destroy --");
        // No SDK call is made; the state simply drops to SDK_STATE_IDLE.
        onNormalState(ISDK2.SDK_STATE_IDLE, null);
    }

    @Override
    public boolean supportDestroy() {
        return true;
    }

    private void onNormalState(int headState, HashMap<String, String> extras) {
        // Copies any extras and then sets SdkErrorCode to "0", overriding a passed value; every
        // caller here passes null.
        Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));
        HashMap<String, String> norExtras = new HashMap<>();
        if (extras != null && !extras.isEmpty()) {
            norExtras.putAll(extras);
        }
        norExtras.put("SdkErrorCode", "0");

        setNormalState(headState, norExtras);
    }

    private void onErrorState(int headState, int errType, String code, String msg) {
        // Unlike onNormalState, only the code and message are sent as extras.
        Log.e(TAG, "-- onErrorState errType = " + getErrorTypeString(errType));
        HashMap<String, String> errExtras = new HashMap<>();
        errExtras.put("SdkErrorCode", code);
        errExtras.put("SdkErrorMsg", msg);

        setErrorState(headState, errType, errExtras);
    }
}
