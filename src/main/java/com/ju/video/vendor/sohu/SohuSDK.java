/*
 * Drives the Sohu SDK lifecycle for the SDK2 framework. Initialization restarts the local Sohu
 * service and reports SDK_STATE_INITED. Login asks the HUASHU SDK through SDKManager for a user
 * key and reports it as SohuUid with SDK_STATE_READY; logout returns to INITED. Destroy stops the
 * service and sets IDLE directly. The other reports go through onNormalState or onErrorState, so
 * each one carries SdkErrorCode and SdkErrorMsg.
 */
package com.ju.video.vendor.sohu;

import android.content.Context;

import com.ju.video.common.IOPCallback;
import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.sohuott.vod.security.ServiceGuardReciver;

import java.util.HashMap;
import java.util.Map;

public class SohuSDK extends SDK2 {

    private static final String TAG = SohuSDK.class.getSimpleName();

    public SohuSDK(Context context) {
        super(context);
    }

    @Override
    public String[] usedInitParams(){
        // No init or login parameters are required.
        return new String[0];
    }

    @Override
    public String[] usedLoginParams(){
        return new String[0];
    }

    @Override
    public String getLicense() {
        return "SOHU";
    }

    @Override
    protected void _initialize(Context context) {
        Log.d(TAG, "_initialize --");

        // pull sohu service
        ServiceGuardReciver.checkAndRestartLocaleServer(context);
        // The fixed sleep blocks the calling thread, giving the restarted local service time
        // before ready state SDK_STATE_INITED is reported.
        Tools.sleep(500);

        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _login(Context context) {
        Log.d(TAG, "_login --");
        // The READY or error state is set inside the prepareSDK callback, not by _login itself.
        getSohuUid();
    }

    private void getSohuUid() {

        SDKManager.prepareSDK("HUASHU", new IOPCallback() {
            @Override
            public void onFinished(String id, boolean finished, Map<String, String> extras) {
                Log.w(TAG, "-- getSohuUid: onFinished result = " + finished + ", extras = " + extras);

                if(finished) {
                    // The HUASHU result's WasuUserKey is republished under the key SohuUid.
                    String userKey = extras.get("WasuUserKey");

                    HashMap<String, String> hasExt = new HashMap<>();
                    hasExt.put("SohuUid", userKey);
                    onNormalState(ISDK2.SDK_STATE_READY, hasExt);

                } else {
                    // On failure the head state stays INITED, with error type -12, code "-102",
                    // and SohuUid blanked by onErrorState.
                    onErrorState(ISDK2.SDK_STATE_INITED, -12,
                            "-102", "wasu account is not login");
                }

            }
        });
    }

    @Override
    protected void _logout(Context context) {
        Log.d(TAG, "_logout --");
        // Logout makes no Sohu call; it only drops back to INITED with cleared error fields.
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _destroy(Context context) {
        Log.d(TAG, "_destroy --");

        ServiceGuardReciver.cancelUpdateBroadcast(context);
        ServiceGuardReciver.stopService(context);
        // Waits after stopping the service, then sets IDLE directly, so no error fields are
        // written.
        Tools.sleep(500);

        setNormalState(ISDK2.SDK_STATE_IDLE, null);
    }

    /**
     * Copies the caller's extras into a fresh map and forces error code "0" and an empty message.
     * Null or empty extras give a map holding only those two keys.
     */
    private void onNormalState(int headState, HashMap<String, String> extras) {
        Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));

        // default extra value
        final HashMap<String, String> notNull = new HashMap<>();

        // check param
        if(extras != null && !extras.isEmpty()) {
            notNull.putAll(extras);
        }

        // need update old error state
        notNull.put("SdkErrorCode", "0");
        notNull.put("SdkErrorMsg", "");

        setNormalState(headState, notNull);
    }

    /**
     * Error reports carry the given code and message plus an empty SohuUid, so a failed login
     * publishes no user id.
     */
    private void onErrorState(int headState, int errorType, String errorCode, String errorMsg) {
        Log.i(TAG, "-- onErrorState errType = " + getErrorTypeString(errorType));

        // make extra info
        final HashMap<String, String> extras = new HashMap<>();
        extras.put("SdkErrorCode", errorCode);
        extras.put("SdkErrorMsg", errorMsg);

        extras.put("SohuUid", "");

        setErrorState(headState, errorType, extras);
    }

    @Override
    public boolean supportDestroy() {
        // Reports destroy support, matching the service shutdown in _destroy.
        return true;
    }
}
