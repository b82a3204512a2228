/*
 * Adapts the PlayerSdk singleton to the SDK2 lifecycle. _initialize, _login, _logout and _destroy
 * each call PlayerSdk and report the outcome through onNormalState or onErrorState. Those two
 * helpers build an extras map from loginParams and pass it to setNormalState or setErrorState. The
 * static isFirstInit flag makes the first initialization in the process check the network
 * synchronously; later ones wait for an asynchronous network check before calling doInit.
 */
package com.ju.video.vendor.qiyi;

import android.content.Context;

import com.ju.video.play.adpter.NetworkChecker;
import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.velreren.sdk.player.Parameter;
import com.velreren.sdk.player.PlayerSdk;

import java.util.HashMap;
import java.util.Map;

public class QiyiSDK extends SDK2 {

	private static final String TAG = QiyiSDK.class.getSimpleName();
    /**
     * Static, so it is shared by every instance in the process. It is cleared before the network
     * check, so a first call that fails offline still sends all later calls through
     * NetworkChecker.doCheck.
     */
    private static boolean isFirstInit = true;

    public QiyiSDK(Context c) {
        super(c);
    }

    @Override
    public String[] usedInitParams() {
        return new String[] {"QiyiMac", "QiyiModel", "QiyiVersion"};
    }

    @Override
    public String[] usedLoginParams() {
        return new String[] {"QiyiAuthId", "UserCustomId", "UserLoginStatus"};
    }

    @Override
    public String getLicense() {
        return "IQIYI";
    }

    @Override
    protected void _initialize(Context ctx) {
        Log.d(TAG, "_initialize: isFirstInit = " + isFirstInit);
        if (isFirstInit) {
            isFirstInit = false;
            boolean isNetWorkOk = NetworkChecker.isNetworkConnected(ctx);
            if (isNetWorkOk) {
                doInit();
            } else {
                // An offline first call reports headState SDK_STATE_IDLE, type -11, code "-109", the same as
                // the asynchronous path below.
                onErrorState(ISDK2.SDK_STATE_IDLE, -11, "-109", "out of network");
            }
        } else {
            // Later calls start doInit only from the onResult callback, so initialization waits
            // for the network check to finish.
            NetworkChecker.doCheck(ctx, new NetworkChecker.checkEndListener() {
                @Override
                public void onResult(boolean isNetWorkOk) {
                    if (isNetWorkOk) {
                        doInit();
                    } else {
                        onErrorState(ISDK2.SDK_STATE_IDLE, -11, "-109", "out of network");
                    }
                }
            });
        }
    }

    /**
     * Reads device id, model and app version from initParams under the keys usedInitParams
     * declares; a missing key passes null. The result arrives through the listener: success
     * reports SDK_STATE_INITED, and failure reports SDK_STATE_IDLE with type -11 and the SDK's
     * code and what as strings.
     */
    private void doInit() {
        Map<String, String> map = initParams;
        Parameter extraParam = new Parameter();
        extraParam.setInitPlayerSdkAfter(0L);
        extraParam.setDeviceId(map.get("QiyiMac"));
        extraParam.setDeviceInfo(map.get("QiyiModel"));
        extraParam.setCustomerAppVersion(map.get("QiyiVersion"));
        // 广告点位提示设置
        extraParam.addAdsHint(1001, "右").addAdsHint(3001, "下")
        .addAdsHint(2001, "下");
        Log.d(TAG, "doInit: parameters = " + extraParam);
        try {
            PlayerSdk.getInstance().initialize(context, extraParam, new PlayerSdk.OnInitializedListener() {

                @Override
                public void onSuccess() {
                    Log.i(TAG, "-- qiyi sdk init onSuccess");
                    onNormalState(ISDK2.SDK_STATE_INITED, null);
                }

                @Override
                public void onFailed(int code, int what) {
                    Log.e(TAG, "-- qiyi sdk init onFailed, code= " + code + ", what=" + what);
                    onErrorState(ISDK2.SDK_STATE_IDLE, -11, String.valueOf(code), String.valueOf(what));
                }
            });
        } catch (Exception e) {
            // An exception thrown directly by initialize is reported as code "-101" with the
            // exception's message, which may be null.
            e.printStackTrace();
            onErrorState(ISDK2.SDK_STATE_IDLE, -11, "-101", e.getMessage());
        }
    }

    @Override
    protected void _login(Context ctx) {
        // Login succeeds only when Tools.isHisenseRealLogin accepts customId and hiLoginStatus and
        // PlayerSdk.login then returns 0.
        String customId = loginParams.get("UserCustomId");
        String hiLoginStatus = loginParams.get("UserLoginStatus");
        String authId = loginParams.get("QiyiAuthId");
        Log.d(TAG, "_login: authId = " + authId + ", hiLoginStatus = " + hiLoginStatus + ", customId = " + customId);
        boolean isHiLoggedOk = Tools.isHisenseRealLogin(customId, hiLoginStatus);
        // Starting at -1 makes a skipped PlayerSdk login count as a failure.
        int rCode = -1;
        if (isHiLoggedOk) {
            rCode = PlayerSdk.getInstance().login(authId);
        }
        if (rCode == 0) {
            Log.i(TAG, "-- qiyi sdk login success");
            onNormalState(ISDK2.SDK_STATE_READY, null);
        } else {
            Log.e(TAG, "-- qiyi sdk login failed");
            String errMsg;
            if (isHiLoggedOk) {
                errMsg = "qiyi sdk login failed";
            }  else {
                errMsg = "hisense not login yet";
            }
            // Failures stay at SDK_STATE_INITED with type -12, which sets them apart from init
            // errors (-11). Example: if the Hisense check fails, login is never called and the
            // code is "-102"; if PlayerSdk.login returns 5, the code is "5".
            onErrorState(ISDK2.SDK_STATE_INITED, -12, isHiLoggedOk ? String.valueOf(rCode) : "-102", errMsg);
        }
    }

    @Override
    protected void _logout(Context ctx) {
        Log.d(TAG, "_logout");
        PlayerSdk.getInstance().logout();
        // Logout reports the same headState SDK_STATE_INITED as a successful init.
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _destroy(Context ctx) {
        Log.d(TAG, "_destroy");
        // Releases the SDK and reports SDK_STATE_IDLE, the same state an init failure reports.
        PlayerSdk.getInstance().release();
        onNormalState(ISDK2.SDK_STATE_IDLE, null);
    }

    @Override
    public boolean supportDestroy() {
        return false;
    }

    /**
     * Caller extras are copied first, so the three login keys and SdkErrorCode "0" / SdkErrorMsg
     * "" overwrite any caller entries with the same names. Every caller here passes null.
     */
    private void onNormalState(int headState, HashMap<String, String> extras) {
        Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));
        HashMap<String, String> norExtras = new HashMap<String, String>();
        if (extras != null && !extras.isEmpty()) {
            norExtras.putAll(extras);
        }
        String customId = loginParams.get("UserCustomId");
        String hiLoginStatus = loginParams.get("UserLoginStatus");
        String authId = loginParams.get("QiyiAuthId");
        norExtras.put("UserCustomId", customId);
        norExtras.put("UserLoginStatus", hiLoginStatus);
        norExtras.put("QiyiAuthId", authId);
        norExtras.put("SdkErrorCode", "0");
        norExtras.put("SdkErrorMsg", "");
        setNormalState(headState, norExtras);
    }

    /**
     * Unlike onNormalState, this leaves out QiyiAuthId. The code and msg values are stored
     * unchanged, so msg may be null when it comes from an exception message.
     */
    private void onErrorState(int headState, int errType, String code, String msg) {
        Log.e(TAG, "-- onErrorState errType = " + getErrorTypeString(errType) + ", code = " + code);
        HashMap<String, String> errExtras = new HashMap<String, String>();
        String customId = loginParams.get("UserCustomId");
        String hiLoginStatus = loginParams.get("UserLoginStatus");
        errExtras.put("UserCustomId", customId);
        errExtras.put("UserLoginStatus", hiLoginStatus);
        errExtras.put("SdkErrorCode", code);
        errExtras.put("SdkErrorMsg", msg);
        setErrorState(headState, errType, errExtras);
    }
}
