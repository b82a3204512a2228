/*
 * Drives the wsplayersdk through the SDK2 lifecycle: _initialize hands the channel id and app key
 * from initParams to the SDK, _login logs in with the custom user id from loginParams, and _logout
 * and _destroy undo those steps. Every outcome goes through onNormalState or onErrorState, which
 * wrap setNormalState and setErrorState and always set SdkErrorCode, to 0 on success. Successes
 * report IDLE to INITED to READY and back down; failures report IDLE for init, INITED for login
 * and destroy, and READY for logout, with error types -11, -12, -14 and -13.
 */
package com.ju.video.vendor.wangsu;

import android.content.Context;

import com.chinanetcenter.wsplayersdk.Paramer;
import com.chinanetcenter.wsplayersdk.WsPlayerSdk;
import com.chinanetcenter.wsplayersdk.WsPlayerSdkCallback;
import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;

import java.util.HashMap;
import java.util.Map;

public class WangsuSDK extends SDK2 {

    private static final String TAG = WangsuSDK.class.getSimpleName();

    public WangsuSDK(Context c) {
        super(c);
    }

    @Override
    public String[] usedInitParams() {
        return new String[]{"WangsuChannelId", "WangsuAppKey"};
    }

    @Override
    public String[] usedLoginParams() {
        return new String[] { "UserCustomId",
                "UserLoginStatus" };
    }

    @Override
    public String getLicense() {
        return "WANGSU";
    }

    @Override
    protected void _initialize(final Context ctx) {
        final Map<String, String> iParams = this.initParams;
        Paramer p = new Paramer();
        p.setChannelId(iParams.get("WangsuChannelId"));
        p.setAppKey(iParams.get("WangsuAppKey"));
        // The log masks the app key, showing *** when present and null when missing.
        Log.d(TAG, "_initialize -- ChannelId= " + iParams.get("WangsuChannelId") 
                + ", AppKey= " + (iParams.get("WangsuAppKey") != null ? "***" : "null"));
        try {
            // init gives its result through the callback rather than a return value; the catch
            // covers only exceptions thrown by the init call itself, reported with code -101.
            WsPlayerSdk.getInstance().init(ctx, p, new WsPlayerSdkCallback<Void>(){
                @Override
                public void onSuccess(Void Arg0) {
                    Log.i(TAG, "-- init onSuccess");
                    // A successful init logs out at once, so every session begins logged out
                    // before SDK_STATE_INITED is reported.
                    WsPlayerSdk.getInstance().logout(ctx);
                    onNormalState(ISDK2.SDK_STATE_INITED, null);
                }
    
                public void onFail(int code, String msg) {
                    Log.e(TAG, "-- init onFail: code = " + code + ", msg = " + msg);
                    // The SDK's own failure code and message are passed on as SdkErrorCode and
                    // SdkErrorMsg.
                    onErrorState(ISDK2.SDK_STATE_IDLE, -11, String.valueOf(code), msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onErrorState(ISDK2.SDK_STATE_IDLE, -11, "-101", e.getMessage());
        }
    }

    @Override
    protected void _login(Context ctx) {
        final String customId = this.loginParams.get("UserCustomId");
        final String hiLoginStatus = this.loginParams.get("UserLoginStatus");
        Log.d(TAG, "_login -- hiLoginStatus = " + hiLoginStatus + ", customId = " + customId);
        
        // The player SDK login is tried only when Tools confirms from customId and the status that
        // the app account is really logged in; otherwise the error is reported at once and the SDK
        // is never called.
        boolean isHiLoggedOk = Tools.isHisenseRealLogin(customId, hiLoginStatus);
        if (!isHiLoggedOk) {
            Log.e(TAG, "hisnese account is not login, do nothing.");
            onErrorState(ISDK2.SDK_STATE_INITED, -12, "-102", "hisnese account is not login");
            return;
        }
        
        try {
            WsPlayerSdk.getInstance().login(ctx, customId, new WsPlayerSdkCallback<Void>() {
                @Override
                public void onSuccess(Void res) {
                    Log.i(TAG, "-- login onSuccess");
                    // Success moves to SDK_STATE_READY; a failure keeps INITED with the SDK's
                    // code, and a thrown exception uses -102, the same code as the account check.
                    onNormalState(ISDK2.SDK_STATE_READY, null);
                }

                public void onFail(int err, String what) {
                    Log.e(TAG, "wangsu sdk login fail, code:" + err + " what:" + what);
                    onErrorState(ISDK2.SDK_STATE_INITED, -12, String.valueOf(err), what);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onErrorState(ISDK2.SDK_STATE_INITED, -12, "-102", e.getMessage());
        }
    }

    @Override
    protected void _logout(Context ctx) {
        Log.d(TAG, "_logout --");
        try {
            WsPlayerSdk.getInstance().logout(ctx);
            // logout has no callback, so INITED is reported as soon as the call returns without
            // throwing.
            onNormalState(ISDK2.SDK_STATE_INITED, null);
        } catch (Exception e) {
            e.printStackTrace();
            onErrorState(ISDK2.SDK_STATE_READY, -13, "-106", e.getMessage());
        }
    }

    @Override
    protected void _destroy(Context ctx) {
        Log.d(TAG, "_destroy --");
        try {
            WsPlayerSdk.getInstance().release(ctx);
            // A release call that returns without throwing is reported as IDLE; a thrown exception
            // is reported with INITED and error type -14.
            onNormalState(ISDK2.SDK_STATE_IDLE, null);
        } catch (Exception e) {
            e.printStackTrace();
            onErrorState(ISDK2.SDK_STATE_INITED, -14, "-107", e.getMessage());
        }
    }

    @Override
    public boolean supportDestroy() {
        return true;
    }
    
    private void onNormalState(int headState, HashMap<String, String> extras) {
        Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));
        
        // Copies the optional extras into a fresh map, so the caller's map is left unchanged, then
        // adds SdkErrorCode 0; every caller here passes null.
        HashMap<String, String> norExtras = new HashMap<String, String>();
        if (extras != null && !extras.isEmpty()) {
            norExtras.putAll(extras);
        }
        // 正确
        norExtras.put("SdkErrorCode", "0");
        setNormalState(headState, norExtras);
    }
    
    private void onErrorState(int headState, int errType, String code, String msg) {
        Log.e(TAG, "-- onErrorState errType = " + getErrorTypeString(errType));
        
        // Builds a fresh extras map with the code and message; msg can be null, for example from
        // an exception without a message.
        HashMap<String, String> errExtras = new HashMap<String, String>();
        errExtras.put("SdkErrorCode", code);
        errExtras.put("SdkErrorMsg", msg);
        setErrorState(headState, errType, errExtras);
    }

}
