/*
 * Signs the app on to a Tencent TV SDK session and keeps that session fresh. After initialize_
 * loads the SDK libraries, init2Refresh either marks the cached session usable or starts a chain.
 * refreshAccessToken reads the user's third-party id and tokens from a content provider.
 * onAccessTokenResult then chooses to retry, fail or continue, and refreshVuSession trades the
 * tokens for a vuSession key. RefreshHandler replays that chain for retries and for the refresh
 * scheduled before the key expires. mSignOnInfo holds the tokens and session shared by every step,
 * and the states set along the way reach callers through getCurrState and getExtras.
 */
package com.ju.video.vendor.tencent;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ju.video.play.Constants;
import com.ju.video.sdk.SDK;
import com.ju.video.util.Tools;
import com.tencent.ktsdk.main.TvTencentSdk;
import com.tencent.ktsdk.main.UniSDKShell;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 腾讯SDK
 */
public final class TencentSDKManager extends SDK {
    private static final String TAG = TencentSDKManager.class.getSimpleName();

    /**
     * Cached sign-on state read by shouldRefresh, getExtras and refreshVuSession; token fields are
     * merged in only when a lookup returns "0", while vuSession is set or emptied by the session
     * callbacks.
     */
    private final TencentSignOnInfo mSignOnInfo = new TencentSignOnInfo();

    /**
     * Counts queued MSG_RETRY_SESSION retries; refreshAsync caps it and a session success sets it
     * back to 0.
     */
    private int mBindNum;
    /**
     * Stays true after a reported param change until refreshAccessToken consumes it, and while
     * true shouldRefresh always asks for a refresh.
     */
    private boolean hasNewCommonParam;
    /**
     * elapsedRealtime of the last session success; shouldRefresh measures the key's age from it,
     * so it is unaffected by wall-clock changes.
     */
    private long mSessionSuccessTime;

    private static final Uri URI_HISENSE_2_THIRD = Uri.parse(
            "content://com.zalmevik.hitv.hicloud.account/hisense2third/");

    /**
     * Bound to the user token and a fixed platform id, in that order.
     */
    private static final String SELECTION_VUID = "Token = ? AND ThirdPlatformId = ?";

    /** 3秒间隔 */
    private static final long DEFAULT_BIND_RETRY_TIME = 3 * 1000L;

    /** 重试获取vuSession */
    private static final int MSG_RETRY_SESSION = 1;
    /** 刷新获取vuSession */
    private static final int MSG_REFRESH_SESSION = 2;
    /** 重试劫持 - 获取hisnese和tecent账号关联关系 */
    private static final int MSG_RETRY_ATOKEN = 3;

    /**
     * Bound to H's looper, so every retry and scheduled refresh runs on that looper's thread.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(H.getLooper());

    /**
     * Static, so shared by all instances; it holds the return of the last UniSDKShell init call
     * and is only logged.
     */
    private static boolean libsInited = false;

    @Override
    public String[] usedInitParams() {
        return new String[]{"BuildLicence", "TencentPT", "TencentPR",
                "TencentLicense", "TencentChannel", "TencentAppId",
                "TencentAppKey", "TencentMTAKey"};
    }

    @Override
    public String[] usedCommonParams() {
        return new String[]{"UserToken", "UserSubscribeId", "UserCustomId"};
    }

    @Override
    public boolean setCommonParams(Map<String, String> params) {
        boolean setCommonParams = super.setCommonParams(params);
        // A true result forces the next shouldRefresh to request new tokens even if the session is
        // still valid.
        hasNewCommonParam = setCommonParams;
        // 已就绪时公参变化, 需要重新登录
        if (setCommonParams && super.getCurrState() == Constants.SDK_STATE_INITED) {
            Log.i(TAG, "sdk need relogin!");
            setCurrState(Constants.SDK_STATE_IDLE);
        }
        return setCommonParams;
    }

    @Override
    public Map<String, String> getExtras() {
        // When no error string is cached, SdkErrorCode falls back to -101 for ERR and -102 for
        // INITED_WITHOUT_LOGIN; any other state adds no code.
        HashMap<String, String> exts = new HashMap<String, String>();
        // Uses the overridden getCurrState, so a stale session reads as state 4 here.
        int currState = getCurrState();
        String errorCode = mSignOnInfo.error;
        if (currState == Constants.SDK_STATE_ERR) {
            exts.put("SdkErrorCode", !TextUtils.isEmpty(errorCode) ? errorCode : "-101");
        } else if (currState == Constants.SDK_STATE_INITED_WITHOUT_LOGIN) {
            exts.put("SdkErrorCode", !TextUtils.isEmpty(errorCode) ? errorCode : "-102");
        } else if (currState == Constants.SDK_STATE_INITED) {
            exts.put("SdkErrorCode", "0");
        }

        // The token fields are put even when they are null after a reset.
        exts.put("TencentVuId", mSignOnInfo.vuid);
        exts.put("TencentVToken", mSignOnInfo.vtoken);
        exts.put("TencentAccessToken", mSignOnInfo.atoken);
        exts.put("TencentVuSession", mSignOnInfo.vuSession);
        Log.i(TAG, "getExtras(): SdkErrorCode = " + exts.get("SdkErrorCode"));
        return exts;
    }

    public TencentSDKManager(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    @Override
    public int getCurrState() {
        int currState = super.getCurrState();
        // Stored state 5 is reported as 4 whenever shouldRefresh finds the session stale; the
        // stored value is not changed, so it reads 5 again once a new session arrives.
        if (currState == 5) {
            boolean shouldRefresh = shouldRefresh();
            currState = shouldRefresh? 4 : currState;
        }
        return currState;
    }

    @Override
    protected void initialize_(final Context ctx) {
        Log.i(TAG, "initialize_: libsInited = " + libsInited);
        // The callback reads params through this alias and through initParams.
        final HashMap<String, String> iParams = initParams;

        UniSDKShell.getmInstance().setDebugEnable(true);
        // Startup continues inside the callback: report object, player, HTTP DNS, then
        // init2Refresh; a load failure sets ERR instead.
        libsInited = UniSDKShell.getmInstance().init(ctx, iParams.get("TencentPT"),
                iParams.get("TencentLicense"), iParams.get("TencentChannel"),
                iParams.get("TencentPR"), iParams.get("TencentAppKey"),
                iParams.get("TencentAppId"), new UniSDKShell.DynamicLibsLoadCallBack() {
            @Override
            public void libsLoadFinished() {
                // 汇报
                Log.i(TAG, "init tencent logger reporter.");
                TvTencentSdk.getmInstance().getReportObj().init(Build.BOARD, Build.MODEL, initParams.get("TencentMTAKey"));
                // 初始化播放器
                Log.i(TAG, "init tencent player sdk.");
                TvTencentSdk.getmInstance().initPlayerSdk();
                // 初始化 httpdns
                String licence = iParams.get("BuildLicence");
                Log.i(TAG, "init tencent http dns if not wasu, licence = " + licence);
                // HTTP DNS is skipped for that one licence value only.
                if (!TextUtils.equals(licence, "wasu")) {
                    TvTencentSdk.getmInstance().initHttpDNS();
                }
                // 初始化 刷新token
                init2Refresh();
            }

            @Override
            public void libsLoadFailed(int code, String what) {
                Log.d(TAG, "qiyi sdk init failed, code=" + code + " what=" + what);
                setCurrState(Constants.SDK_STATE_ERR);
            }
        });
    }

    /**
     * A stale or missing session clears the cached info, the retry counters and every queued
     * message, then starts a refresh that updates the state; a still-valid session sets state 5 at
     * once.
     */
    private void init2Refresh() {
        boolean shouldRefresh = shouldRefresh();
        Log.i(TAG, "init2Refresh: shouldRefresh = " + shouldRefresh);
        if (shouldRefresh) {
            mBindNum = 0;
            mSignOnInfo.reset();
            // Clearing queued messages first keeps an older retry or refresh from running
            // alongside the new chain.
            refreshHandler.reset();
            refresh(true);
        } else {
            setCurrState(5);
        }
    }

    /**
     * Needs a refresh when the last error is not "0", vuid or vuSession is empty, the key's age
     * has reached its validity less a 10-minute margin, or params changed. Example: 3,600 s
     * validity gives fixValidTime 3,000,000 ms, so a refresh is due after 50 minutes; 600 s or
     * less gives a value of 0 or below and always refreshes.
     */
    private boolean shouldRefresh() {
        long currRealTime = SystemClock.elapsedRealtime();
        long passTime = currRealTime - mSessionSuccessTime;

        String vuid = mSignOnInfo.vuid;
        String vuSession = mSignOnInfo.vuSession;
        long fixValidTime = mSignOnInfo.vuValidTime - 10 * 60 * 1000L;
        boolean isValidTime = fixValidTime > 0 && passTime < fixValidTime;

        boolean shouldRefresh = !TextUtils.equals(mSignOnInfo.error, "0") || TextUtils.isEmpty(vuid) ||
                TextUtils.isEmpty(vuSession) || !isValidTime || hasNewCommonParam;

        Log.i(TAG, "-- shouldRefresh = " + shouldRefresh + ", passTime = " + passTime
                + ", fixValidTime = " + fixValidTime);
        return shouldRefresh;
    }

    @Override
    protected void destroy_(Context ctx) {
        Log.i(TAG, "tencent sdk can not release, do nothing.");
        stopRefresh();
        mSignOnInfo.reset();
        setCurrState(Constants.SDK_STATE_IDLE);
    }

    @Override
    public String getLicense() {
        return "TENCENT";
    }

    /**
     * Runs the session retry, the scheduled refresh and the one quick token re-read;
     * retryAtokenCount allows that re-read once per reset.
     */
    private class RefreshHandler extends Handler {
        private AtomicInteger retryAtokenCount = new AtomicInteger(0);

        public RefreshHandler(Looper looper) {
            super(looper);
        }

        public AtomicInteger getRetryAtokenCount() {
            return retryAtokenCount;
        }

        public void reset() {
            retryAtokenCount.set(0);
            // Passing null removes every pending message and callback, not just one type.
            removeCallbacksAndMessages(null);
        }

        public void retryAtoken(int notify) {
            // arg1 carries notify inverted: 0 means the re-read should update the state.
            Message message = obtainMessage(MSG_RETRY_ATOKEN, notify, 0);
            sendMessageDelayed(message, 100);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_RETRY_SESSION:
                    Log.i(TAG, "handleMessage: MSG_RETRY_SESSION");
                    // Background retries and refreshes pass notify=false, so they never move the
                    // state to SDK_STATE_INITED_WITHOUT_LOGIN themselves, and to SDK_STATE_INITED
                    // only from SDK_STATE_INITED_WITHOUT_LOGIN.
                    refresh(false);
                    break;
                case MSG_REFRESH_SESSION:
                    Log.i(TAG, "handleMessage: MSG_REFRESH_SESSION");
                    refresh(false);
                    break;
                case MSG_RETRY_ATOKEN:
                    // Incremented before the re-read, so checkRetryAtoken sees 1 for its result
                    // and queues no further re-read.
                    int getCount = retryAtokenCount.incrementAndGet();
                    Log.i(TAG, "handleMessage: MSG_RETRY_ATOKEN, getCount = " + getCount);
                    refreshAccessToken(msg.arg1 == 0);
                    break;
                default:
                    Log.e(TAG, "handleMessage: unKnow msg");
                    break;
            }
        }
    }

    /**
     * Only MSG_RETRY_SESSION is capped: calls made with mBindNum 0, 1 and 2 queue a retry and
     * raise it to 3, and the next call drops pending retries, resets the count and queues nothing.
     * MSG_REFRESH_SESSION is always queued.
     */
    private void refreshAsync(int message, long duration) {
        Log.i(TAG, "retryRefresh: -- msg = " + message + ", Num = " + mBindNum + ", delay = " + duration);
        if (message == MSG_RETRY_SESSION) {
            if (mBindNum > 2) {
                refreshHandler.removeMessages(MSG_RETRY_SESSION);
                mBindNum = 0;
                return;
            }
            mBindNum++;
        }
        refreshHandler.sendEmptyMessageDelayed(message, duration);
    }

    private void stopRefresh() {
        mBindNum = 0;
        refreshHandler.reset();
    }

    private void refresh(boolean notify) {
        Log.i(TAG, "init tencent refresh() enter --");
        refreshAccessToken(notify);
    }

    // hisense 2 tencent
    private void refreshAccessToken(boolean notify) {
        Log.i(TAG, "refreshAccessToken -- hisense 2 tencent");
        final HashMap<String, String> iParams = commonParams;
        String token = iParams.get("UserToken");
        String subsId = iParams.get("UserSubscribeId");
        String customId = iParams.get("UserCustomId");
        // Consumed before the lookup, so a failed lookup still clears the flag; the error then
        // keeps shouldRefresh true.
        hasNewCommonParam = false;

        TencentSignOnInfo onInfo = new TencentSignOnInfo();
        // Tools.parseInt defaults to 0, so an unparsable customId or subsId also counts as not
        // signed in.
        if (TextUtils.isEmpty(token) || Tools.parseInt(customId, 0) == 0 || Tools.parseInt(subsId, 0) == 0) {
            Log.e(TAG, "hisnese account is not login, do nothing.");
            onInfo.error = "-105";
            onInfo.errMsg = "hisnese account is not login, do nothing";
            onAccessTokenResult(notify, onInfo);
            return;
        }

        String selection = SELECTION_VUID;
        String[] selectionArgs = new String[]{token, "1106"};
        Log.v(TAG, "hisnese vuid selection: " + selection);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(URI_HISENSE_2_THIRD, null,
                    selection, selectionArgs, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.getCount() != 0  && cursor.moveToFirst()) {
                String[] columnNames = cursor.getColumnNames();
                for (String name : columnNames) {
                    Log.e(TAG, "name=" + name);
                }
                int Reply = cursor.getInt(cursor.getColumnIndex("Reply"));
                // Reply values 0 and 3 are both taken as success.
                if (Reply != 0 && Reply != 3) {
                    Log.e(TAG, "refresh tencent reply failed.");
                    String errCode = cursor.getString(cursor.getColumnIndex("ErrCode"));
                    String ErrDesc = cursor.getString(cursor.getColumnIndex("ErrDesc"));

                    onInfo.error = !TextUtils.isEmpty(errCode) ? errCode : "-103";
                    onInfo.errMsg = "cursor Reply failed: " + ErrDesc;
                    if (TextUtils.equals(errCode, "201613")) {
                        Log.e(TAG, "tencent vuid vip move error, AccountCode.HISENSE_TO_TENCENT_ERROR_MOVE_VIP");
                        onInfo.errMsg = "tencent vuid vip move error";
                    }
                } else {
                    String vuid = cursor.getString(cursor.getColumnIndex("ThirdUserId"));
                    String tokenStr = cursor.getString(cursor.getColumnIndex("ThirdAccessToken"));
                    if (!TextUtils.isEmpty(vuid) && !TextUtils.isEmpty(tokenStr)) {
                        // ThirdAccessToken holds JSON; optString yields "" for a missing key, and
                        // a malformed string throws into the -103 catch below.
                        JSONObject json = new JSONObject(tokenStr);
                        Log.i(TAG, "-- refresh success, vuid=" + vuid);
                        onInfo.error = "0";
                        onInfo.vuid = vuid;
                        onInfo.vtoken = json.optString("vToken");
                        onInfo.atoken = json.optString("accessToken");
                    } else {
                        Log.e(TAG, "refresh tencent empty value, vuid=" + vuid + ", tokenStr empty=" + TextUtils.isEmpty(tokenStr));
                        onInfo.error = "-103";
                        onInfo.errMsg = "cursor ThirdUserId or ThirdAccessToken failed";
                    }
                }
            } else {
                Log.e(TAG, "refresh tencent account failed.");

                onInfo.error = "-104";
                onInfo.errMsg = "cursor empty";
            }
        } catch (Exception e) {
            e.printStackTrace();
            onInfo.error = "-103";
            onInfo.errMsg = e.getMessage();
        } finally {
            // The cursor is closed on every path, including exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, " -- hisense2Tencent onInfo = " + onInfo.toString());
        onAccessTokenResult(notify, onInfo);
    }

    /**
     * Any non-"0" result, -105 included, is first re-read once after 100 ms. After that, "0"
     * stores the tokens and asks for a session; -105 only reports not signed in; every other code
     * reports it and queues a capped retry in 3 s. The changed flag is only logged.
     */
    private void onAccessTokenResult(boolean notify, TencentSignOnInfo result) {
        boolean changed = mSignOnInfo.hasTokenChanged(result);
        boolean retryAtoken = checkRetryAtoken(result);
        Log.i(TAG, "-- onAccessTokenResult: error = " + result.error + ", retryAtoken = " + retryAtoken + ", changed = "
                + changed);
        if (retryAtoken) {
            refreshHandler.retryAtoken(!notify ? 1 : 0);
        } else {
            int whichErr = -1;
            switch (result.error) {
                case "-105":
                    whichErr = 1;
                    break;
                case "-104":
                    whichErr = 2;
                    break;
                case "-103":
                    whichErr = 3;
                    break;
                case "0":
                    whichErr = 0;
                    break;
            }
            switch (whichErr) {
                case 0:
                    // Merged first because refreshVuSession reads vuid and both tokens from
                    // mSignOnInfo.
                    mSignOnInfo.saveRefreshInfo(result);
                    refreshVuSession(notify);
                    break;
                case 1:
                    // 帐号未登陆
                    if (notify) {
                        setCurrState(Constants.SDK_STATE_INITED_WITHOUT_LOGIN);
                    }
                    break;
                default:
                    if (notify) {
                        setCurrState(Constants.SDK_STATE_INITED_WITHOUT_LOGIN);
                    }
                    refreshAsync(MSG_RETRY_SESSION, DEFAULT_BIND_RETRY_TIME);
                    break;
            }
        }
    }

    private boolean checkRetryAtoken(TencentSignOnInfo result) {
        int count = refreshHandler.getRetryAtokenCount().get();
        Log.d(TAG, "checkRetryAtoken -- result.error= " + result.error + ", count= " + count);
        // Only a failed result re-reads, and only while the counter is still 0.
        return !TextUtils.equals(result.error, "0") && count < 1;
    }

    private void refreshVuSession(final boolean notify) {
        Log.i(TAG, "refreshVuSession: notify = " + notify + ", mSignOnInfo = " + mSignOnInfo);
        // vuid is parsed as a long, 0 if it does not parse.
        TvTencentSdk.getmInstance().getVirtualTVSKey(context, Tools.parseLong(mSignOnInfo.vuid, 0L), mSignOnInfo.vtoken,
                mSignOnInfo.atoken, new TvTencentSdk.OnTVSKeyListener() {
                    @Override
                    public void OnTVSKeySuccess(String key, int validTime) {
                        Log.i(TAG, "-- OnTVSKeySuccess, record mSessionSuccessTime"
                                + ", validTime= " + validTime + " s");
                        mSignOnInfo.vuSession = key;
                        // The SDK reports validity in seconds; stored in ms for shouldRefresh.
                        long validTimeMs = validTime * 1000L;
                        mSignOnInfo.vuValidTime = validTimeMs;

                        mSessionSuccessTime = SystemClock.elapsedRealtime();
                        mBindNum = 0;
                        // Example: 7,200 s schedules a refresh after 6,900,000 ms (5 minutes
                        // early); 120 s schedules one after 90,000 ms (30 s early); 30 s or less
                        // schedules none.
                        long delay = 0;
                        if (validTimeMs > 300 * 1000L) {
                            delay = validTimeMs - 300 * 1000L;
                        } else if(validTimeMs > 30 * 1000L) {
                            delay = validTimeMs - 30 * 1000L ;
                        } else {
                            Log.i(TAG, "vuSession valid time <30 senconds, not refresh msg");
                        }
                        if (delay > 0) {
                            // Removing the old one keeps at most one refresh pending.
                            refreshHandler.removeMessages(MSG_REFRESH_SESSION);
                            refreshAsync(MSG_REFRESH_SESSION, delay);
                        }
                        // A background retry that succeeds after a failed sign-on reports ready
                        // too.
                        if (notify || getCurrState() == Constants.SDK_STATE_INITED_WITHOUT_LOGIN) {
                            setCurrState(Constants.SDK_STATE_INITED);
                        }
                    }

                    @Override
                    public void OnTVSKeyFaile(int code, String text) {
                        Log.e(TAG, "-- OnTVSKeyFaile, code= " + code + ", message= " + text);
                        // Emptying vuSession makes shouldRefresh report the session as stale until
                        // a later success.
                        refreshAsync(MSG_RETRY_SESSION, DEFAULT_BIND_RETRY_TIME);
                        mSignOnInfo.vuSession = "";
                        if (notify) {
                            setCurrState(Constants.SDK_STATE_INITED_WITHOUT_LOGIN);
                        }
                    }
                });
    }

}
