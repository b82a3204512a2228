/*
 * Keeps one cached vendor SDK object per license string and routes setup, login and teardown
 * requests to it. setEnv must run first: it stores the application context and a main-looper
 * Handler, and the parameter setters and the prepare, init and low-memory calls repost themselves
 * to that handler when they are called off its thread. Init and login parameters accumulate in two
 * shared maps. Those maps are pushed to every cached SDK and also seeded into each new SDK that
 * prepareSDK or initSDK creates. createSDK and createPlayer map the same license names to vendor
 * SDK and player-wrapper classes, and the Wasu getters read the cached HUASHU entry directly.
 */
package com.ju.video.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ju.video.BuildConfig;
import com.ju.video.common.IOPCallback;
import com.ju.video.play.interfaces.IPlayerWrapper;
import com.ju.video.util.Log;
import com.ju.video.util.SystemTime;
import com.ju.video.util.Tools;
import com.ju.video.vendor.ifeng.IFengPlayerWrapper;
import com.ju.video.vendor.ifeng.IFengSDK;
import com.ju.video.vendor.qiyi.QiyiPlayerWrapper;
import com.ju.video.vendor.qiyi.QiyiSDK;
import com.ju.video.vendor.skgarden.SkGardenPlayerWrapper;
import com.ju.video.vendor.skgarden.SkGardenSDK;
import com.ju.video.vendor.sohu.SohuPlayerWrapper;
import com.ju.video.vendor.sohu.SohuSDK;
import com.ju.video.vendor.tencent.TencentPlayerWrapper;
import com.ju.video.vendor.tencent.TencentSDK;
import com.ju.video.vendor.url.UrlPlayerWrapper;
import com.ju.video.vendor.url.UrlSDK;
import com.ju.video.vendor.wangsu.WangsuPlayerWrapper;
import com.ju.video.vendor.wangsu.WangsuSDK;
import com.ju.video.vendor.wasu.WasuPlayerWrapper;
import com.ju.video.vendor.wasu.WasuSDK;
import com.ju.video.vendor.youku.YoukuPlayerWrapper;
import com.ju.video.vendor.youku.YoukuSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so every caller in the process shares one SDK cache and one pair of
 * parameter maps.
 */
public class SDKManager {
    private static final String TAG = SDKManager.class.getSimpleName();

    /**
     * This handler is built on the main looper in setEnv and stays null until then, so any method
     * that posts to it needs setEnv to have run first.
     */
    private static Handler sHandler = null;

    /**
     * The worker thread is started in the static block below, so getWorkLooper and getWorkHandler
     * always see a running looper.
     */
    private static final HandlerThread WORKER = new HandlerThread("VIDEO_SDK_WORKER");

    /**
     * This cache is keyed by the license string passed to prepareSDK or initSDK, and it holds at
     * most one SDK per license.
     */
    private static final HashMap<String, SDK2> allSDK = new HashMap<String, SDK2>();

    /**
     * Both maps only grow or overwrite through putAll and are never cleared here, so keys from
     * earlier calls stay in effect for SDKs created later.
     */
    private static final HashMap<String, String> sInitParams = new HashMap<String, String>();
    private static final HashMap<String, String> sLoginParams = new HashMap<String, String>();

    /**
     * This is the license of the most recent prepareSDK or initSDK call, and onLowMemery spares it
     * from destruction.
     */
    private static String sLatestLicense;

    static {
        WORKER.start();
    }

    private static Context sContext = null;

    /**
     * Only the first call takes effect, and later calls only log. c must be non-null, and its
     * application context is kept rather than c itself so that an Activity is not held statically.
     */
    public static final void setEnv(Context c) {
        Log.d(TAG, "setEnv: sContext = " + sContext);
        if (sContext == null) {
            sContext = c.getApplicationContext();
            sHandler = new Handler(c.getMainLooper());
        }
    }

    /**
     * This returns a two-element array of subscribe id and custom id taken from the merged login
     * params. Either element is null if that key was never set.
     */
    public static final String[] getUserInfo() {
        return new String[]{sLoginParams.get("UserSubscribeId"), sLoginParams.get("UserCustomId")};
    }

    public static final void setServerTime(long serverTimeSeconds) {
        SystemTime.setServerTime(serverTimeSeconds);
    }

    /**
     * The map is merged into sInitParams, and the whole merged map, not just the new keys, is then
     * handed to every cached SDK.
     */
    public static final void setInitParams(final Map<String, String> map) {
        if (map == null) {
            Log.e(TAG, "set empty init params, do nothing.");
            return;
        }
        if (sContext == null) {
            Log.w(TAG, "setInitParams when env is not initialized, do nothing.");
            return;
        }
        // Off the main thread, the same call is reposted to the main-looper handler and this
        // invocation returns, so the merge and push always happen on one thread.
        if (!Tools.isMainThread()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    setInitParams(map);
                }
            });
            return;
        }
        Log.i(TAG, "######### setInitParams: " + map);
        sInitParams.putAll(map);
        _setInitParams(sInitParams);
    }

    private static final void _setInitParams(Map<String, String> map) {
        // The boolean result of setInitParams is ignored here, unlike the login path, which
        // rebinds on true.
        for (SDK2 sdk : allSDK.values())
            if (!sdk.setInitParams(map))
                ; // SDKs that reject the init params are ignored.
    }

    /**
     * Works like setInitParams, but each cached SDK that accepts the merged login map (returns
     * true) is then rebound.
     */
    public static final void setLoginParams(final Map<String, String> map) {
        if (map == null) {
            Log.e(TAG, "set empty login params, do nothing.");
            return;
        }
        if (sContext == null) {
            Log.w(TAG, "setLoginParams when env is not initialized, do nothing.");
            return;
        }
        if (!Tools.isMainThread()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    setLoginParams(map);
                }
            });
            return;
        }
        Log.i(TAG, "######### setLoginParams: " + map);
        sLoginParams.putAll(map);
        _setLoginParams(sLoginParams);
    }

    /**
     * The map is merged into the shared sLoginParams, so other licenses see these keys too when
     * they are next created or updated. However, only the SDK whose getLicense matches license is
     * pushed and rebound now.
     */
    public static final void setLoginParamsForLicense(final String license, final Map<String, String> map) {
        if (map == null) {
            Log.e(TAG, "set empty login params, do nothing.");
            return;
        }
        if (sContext == null) {
            Log.w(TAG, "setLoginParamsForLicense when env is not initialized, do nothing.");
            return;
        }
        if (!Tools.isMainThread()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    setLoginParamsForLicense(license, map);
                }
            });
            return;
        }
        Log.i(TAG, "######### setLoginParamsForLicense: license = " + license + ", params = " + map);
        sLoginParams.putAll(map);
        _setLoginParamsForLicense(license, sLoginParams);
    }

    private static final void _setLoginParams(Map<String, String> map) {
        for (SDK2 sdk : allSDK.values()) {
            if (sdk.setLoginParams(map))
                sdk.rebind();
        }
    }

    /**
     * The loop stops at the first SDK with a matching license even if that SDK rejects the params,
     * and an unmatched license changes no SDK.
     */
    private static final void _setLoginParamsForLicense(String license, Map<String, String> map) {
        for (SDK2 sdk : allSDK.values()) {
            if (TextUtils.equals(sdk.getLicense(), license)) {
                if (sdk.setLoginParams(map))
                    sdk.rebind();
                break;
            }
        }
    }

    /**
     * If the SDK for the license is not cached, it is created, seeded with the merged init and
     * login params, and cached before login is called. Otherwise the cached instance is reused as
     * is.
     */
    public static final void prepareSDK(final String license, final IOPCallback cbk) {
        // When called off the handler's thread, the call is reposted and returns at once, so cbk
        // is always reached asynchronously in that case.
        if (!Tools.isSameThread(sHandler)) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    prepareSDK(license, cbk);
                }
            });
            return;
        }
        Log.i(TAG, "=======> start prepareSDK: " + license + ", all sdk now: " + allSDK.size() + " " + allSDK);
        SDK2 sdk = allSDK.get(license);
        if (sdk == null) {
            sdk = createSDK(license);
            Log.d(TAG, "create sdk: " + license + " " + sdk);
            if (sdk == null) {
                final HashMap<String, String> ext = new HashMap<String, String>();
                ext.put("SdkErrorCode", "-108");
                // The failure callback is posted rather than called inline, so it runs after
                // prepareSDK has returned. The SdkErrorCode -108 in the extras is the only failure
                // detail given.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cbk != null)
                            cbk.onFinished(license, false, ext);
                    }
                });
                return;
            }
            // Seeding happens before the put, so a new SDK already holds the current params when
            // it first becomes visible through getSDK.
            sdk.setInitParams(sInitParams);
            sdk.setLoginParams(sLoginParams);
            allSDK.put(license, sdk);
        }
        // sLatestLicense is recorded before login starts, whatever the login result is.
        sLatestLicense = license;
        sdk.login(cbk);
        Log.i(TAG, "=======> end prepareSDK: " + license);
    }

    /**
     * This follows the same lookup and create path as prepareSDK but calls initialize instead of
     * login, and it likewise marks the license as latest.
     */
    public static final void initSDK(final String license, final IOPCallback cbk) {
        if (!Tools.isSameThread(sHandler)) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    initSDK(license, cbk);
                }
            });
            return;
        }
        Log.i(TAG, "=======> start initSDK: " + license + ", all sdk now: " + allSDK.size() + " " + allSDK);
        SDK2 sdk = allSDK.get(license);
        if (sdk == null) {
            sdk = createSDK(license);
            Log.d(TAG, "create sdk: " + license + " " + sdk);
            if (sdk == null) {
                final HashMap<String, String> ext = new HashMap<String, String>();
                ext.put("SdkErrorCode", "-108");
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cbk != null)
                            cbk.onFinished(license, false, ext);
                    }
                });
                return;
            }
            sdk.setInitParams(sInitParams);
            sdk.setLoginParams(sLoginParams);
            allSDK.put(license, sdk);
        }
        sLatestLicense = license;
        sdk.initialize(cbk);
        Log.i(TAG, "=======> end initSDK: " + license);
    }

    /**
     * On the handler thread, every cached SDK except the one for sLatestLicense is destroyed if it
     * supports destroy. An entry is removed from the cache only when its destroy callback reports
     * success, using the license that the callback passes back.
     */
    public static final void onLowMemery() {
        if (!Tools.isSameThread(sHandler)) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLowMemery();
                }
            });
            return;
        }
        for (Map.Entry<String, SDK2> entry : allSDK.entrySet()) {
            if (!TextUtils.equals(entry.getKey(), sLatestLicense)) {
                final SDK2 sdk = entry.getValue();
                if (sdk.supportDestroy()) {
                    sdk.destroy(new IOPCallback() {
                        @Override
                        public void onFinished(String license, boolean result, Map<String, String> extras) {
                            if (result)
                                allSDK.remove(license);
                        }
                    });
                }
            }
        }
    }

    /**
     * Each call returns a new Handler, but every one of them is bound to the single shared worker
     * looper.
     */
    public static final Handler getWorkHandler() {
        return new Handler(WORKER.getLooper());
    }

    public static final Looper getWorkLooper() {
        return WORKER.getLooper();
    }

    /**
     * This returns null for a license that has not been prepared or initialized, or whose SDK was
     * removed by onLowMemery or reset.
     */
    public static final SDK2 getSDK(String license) {
        return allSDK.get(license);
    }

    /**
     * A null license becomes the empty string, which checkBuildLicense rejects, so the method
     * returns null. For example, "TENCENT" gives a TencentSDK only if "TENCENT" is in
     * BuildConfig.BUILD_LICENSES; otherwise the result is null and the caller reports -108.
     */
    private static final SDK2 createSDK(String license) {
        Log.d(TAG, "createSDK -- license: " + license);
        SDK2 sdk = null;
        if (license == null)
            license = "";
        if (checkBuildLicense(license)) {
            switch (license) {
                case "IFENG":
                    sdk = new IFengSDK(sContext);
                    break;
                case "IQIYI":
                    sdk = new QiyiSDK(sContext);
                    break;
                case "HUASHU":
                    sdk = new WasuSDK(sContext);
                    break;
                case "TENCENT":
                    sdk = new TencentSDK(sContext);
                    break;
                case "SOHU":
                    sdk = new SohuSDK(sContext);
                    break;
                case "YOUKU":
                    sdk = new YoukuSDK(sContext);
                    break;
                case "SKGARDEN":
                    sdk = new SkGardenSDK(sContext);
                    break;
                case "WANGSU":
                    sdk = new WangsuSDK(sContext);
                    break;
                case "URL":
                    sdk = new  UrlSDK(sContext);
                    break;
                // "OVP" passes the build check but maps to no SDK, so it returns null without the
                // unknown-license log.
                case "OVP":
                    break;
                default:
                    Log.e(TAG, "unknown license: " + license);
                    break;
            }
        }

        return sdk;
    }

    /**
     * This returns true only for a non-empty license that appears in a non-empty
     * BuildConfig.BUILD_LICENSES, compared by exact, case-sensitive string equality.
     */
    public static boolean checkBuildLicense(String license) {
        boolean result = false;
        if (!TextUtils.isEmpty(license) && BuildConfig.BUILD_LICENSES != null && BuildConfig.BUILD_LICENSES.length > 0) {
            List<String> buildList = Arrays.asList(BuildConfig.BUILD_LICENSES);

            result = buildList.contains(license);
            Log.i(TAG, "checkBuildLicense -- " + license + ", " + buildList);
        }
        return result;
    }

    /**
     * Unlike createSDK, this applies no build-license check, so it returns a wrapper for any known
     * name. "LIVE" and "OVP" give null silently, and other unknown or null names give null with an
     * error log.
     */
    public static final IPlayerWrapper createPlayer(Context ctx, String license, FrameLayout vp) {
        IPlayerWrapper player = null;
        if (license == null)
            license = "";
        switch (license) {
            case "IFENG":
                player = new IFengPlayerWrapper(ctx, vp);
                break;
            case "IQIYI":
                player = new QiyiPlayerWrapper(ctx, vp);
                break;
            case "HUASHU":
                player = new WasuPlayerWrapper(ctx, vp);
                break;
            case "TENCENT":
                player = new TencentPlayerWrapper(ctx, vp);
                break;
            case "SOHU":
                player = new SohuPlayerWrapper(ctx, vp);
                break;
            case "YOUKU":
                player = new YoukuPlayerWrapper(ctx, vp);
                break;
            case "SKGARDEN":
                player = new SkGardenPlayerWrapper(ctx, vp);
                break;
            case "WANGSU":
                player = new WangsuPlayerWrapper(ctx, vp);
                break;
            case "URL":
                player = new UrlPlayerWrapper(ctx, vp);
                break;
            case "LIVE":
            case "OVP":
                break;
            default:
                Log.e(TAG, "unknown license: " + license);
                break;
        }
        return player;
    }


    public static boolean isPlayerInited(String license) {
        // A license with no cached SDK counts as SDK_STATE_IDLE, which is below the threshold, so
        // it reads as not initialized.
        int state = ISDK2.SDK_STATE_IDLE;
        SDK2 sdk = allSDK.get(license);
        if (sdk != null) {
            state = sdk.getCurrState();
        }
        boolean result = state >= ISDK2.SDK_STATE_INITED;
        Log.i(TAG, "-- isPlayerInited: license = " + license + ", isInited = " + result);
        return result;
    }

    /**
     * sdk是否绑定用户
     */
    public static boolean isPlayerBinded(String license) {
        // A license with no cached SDK counts as SDK_STATE_IDLE. Bound means the state is exactly
        // SDK_STATE_READY.
        int state = ISDK2.SDK_STATE_IDLE;
        SDK2 sdk = allSDK.get(license);
        if (sdk != null) {
            state = sdk.getCurrState();
        }
        boolean result = state == ISDK2.SDK_STATE_READY;
        Log.i(TAG, "-- isPlayerInited: license = " + license + ", isBinded = " + result);
        return result;
    }

    /**
     * There is no thread hop here. An unknown license only logs, and the callback is never called.
     * Otherwise the SDK's logout result is passed through unchanged.
     */
    public static void logoutSDK(final String license, final IOPCallback callback) {
        Log.i(TAG, "logoutSDK: -- license = " + license);
        SDK2 sdk = allSDK.get(license);
        if (sdk != null) {
            sdk.logout(new IOPCallback() {
                @Override
                public void onFinished(String vendorName, boolean result, Map<String, String> extras) {
                    Log.i(TAG, "-- onFinished: vendorName = " + vendorName
                            + ", result = " + result);
                    if (callback != null) {
                        callback.onFinished(vendorName, result, extras);
                    }
                }
            });
        } else {
            Log.e(TAG, "logoutSDK: -- license = " + license + ", sdk = null");
        }
    }

    //华数
    public static boolean isInitRegisterSuccessWasu() {
        boolean isInitRegisterSuccess = false;
        SDK2 sdk = allSDK.get("HUASHU");
        if (sdk != null) {
            WasuSDK wasuMgr = (WasuSDK) sdk;
            isInitRegisterSuccess = wasuMgr.isInitRegisterSuccess();
        }
        return isInitRegisterSuccess;
    }

    public static boolean isUserLoggedWasu() {
        boolean isUserLogged = false;
        SDK2 sdk = allSDK.get("HUASHU");
        if (sdk != null) {
            WasuSDK wasuMgr = (WasuSDK) sdk;
            isUserLogged = wasuMgr.isUserLogged();
        }
        return isUserLogged;
    }

    public static String getTvIdWasu() {
        String tvId = "";
        SDK2 sdk = allSDK.get("HUASHU");
        if (sdk != null) {
            WasuSDK wasuMgr = (WasuSDK) sdk;
            tvId = wasuMgr.getTvId();
        }
        return tvId;
    }

    public static String getDeviceIdWasu() {
        String deviceId = "";
        SDK2 sdk = allSDK.get("HUASHU");
        if (sdk != null) {
            WasuSDK wasuMgr = (WasuSDK) sdk;
            deviceId = wasuMgr.getDeviceId();
        }
        return deviceId;
    }

    public static String getUserKeyWasu() {
        String userKey = "";
        SDK2 sdk = allSDK.get("HUASHU");
        if (sdk != null) {
            WasuSDK wasuMgr = (WasuSDK) sdk;
            userKey = wasuMgr.getUserKey();
        }
        return userKey;
    }

    public static String getTokenWasu() {
        String token = "";
        SDK2 sdk = allSDK.get("HUASHU");
        if (sdk != null) {
            WasuSDK wasuMgr = (WasuSDK) sdk;
            token = wasuMgr.getToken();
        }
        return token;
    }

    /**
     * Only resetStatus SDK_STATE_RESET_IDLE or SDK_STATE_RESET_REMOVE destroys the SDK; any other
     * value, or an unknown licence, does nothing and never calls the callback. With
     * SDK_STATE_RESET_REMOVE the entry is also dropped from the cache once destroy finishes,
     * whether or not it succeeded.
     */
    public static void reset(final String licence, final int resetStatus, final IOPCallback callback) {
        // Tools.getSDK2StateString is used only to make the status readable in the log.
        Log.i(TAG, "reset sdk licence = " + licence + ", resetStatus = " + Tools.getSDK2StateString(resetStatus));
        final HashMap<String, SDK2> mgrs = SDKManager.allSDK;
        final SDK2 sdk = mgrs.get(licence);
        if (sdk != null && (resetStatus == ISDK2.SDK_STATE_RESET_IDLE || resetStatus == ISDK2.SDK_STATE_RESET_REMOVE)) {
            sdk.destroy(new IOPCallback() {
                @Override
                public void onFinished(String license, boolean result, Map<String, String> extras) {
                    Log.i(TAG, "-- reset sdk license = " + license + ", result = " +
                            result);
                    if (resetStatus == ISDK2.SDK_STATE_RESET_REMOVE) {
                        // The entry is removed under the caller's licence key rather than under
                        // the license reported by the destroy callback.
                        mgrs.remove(licence);
                    }
                    if (callback != null) {
                        callback.onFinished(license, result, extras);
                    }
                }
            });
        }
    }

    /**
     * This runs on the caller's thread with no repost, and it does nothing for a license with no
     * cached SDK.
     */
    public static void rebind(String license) {
        Log.d(TAG, "rebind license = " + license);
        final HashMap<String, SDK2> mgrs = SDKManager.allSDK;
        final SDK2 sdk = mgrs.get(license);
        if (sdk != null) {
            sdk.rebind();
        }
    }

    /**
     * This also runs on the caller's thread, and for an unknown license the callback is never
     * called.
     */
    public static void forceLogoutSDK(String license, IOPCallback callback) {
        Log.d(TAG, "forceLogoutSDK license = " + license);
        final HashMap<String, SDK2> mgrs = SDKManager.allSDK;
        final SDK2 sdk = mgrs.get(license);
        if (sdk != null) {
            sdk.forceLogout(callback);
        }
    }
}
