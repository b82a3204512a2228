/*
 * Bridges a signed-in account to a Youku access token for the Youku player and reports each
 * outcome as an SDK state. _initialize sets up YoukuVideoPlayer with the YoukuPid init param and
 * reports INITED. _login clears the saved info and timers, then refreshLogin asks the HiCloud
 * account service for the bound token through hisense2Youku. A success reports READY and queues
 * the next refresh after mYoukuRefreshTime, while a failure reports INITED with an error and
 * queues bind retries that retryRefresh caps. Timer messages run on the SDKManager work looper and
 * re-enter refreshLogin, and mSignOnInfo supplies the token that every state report carries.
 */
package com.ju.video.vendor.youku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.account.ThirdBindInfoReplay;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.manager.PlayDataParams;
import com.youku.player.manager.Site;

import java.util.HashMap;
import java.util.Map;

public class YoukuSDK extends SDK2 {

    private static final String TAG = YoukuSDK.class.getSimpleName();
    private static final long YOUKU_BIND_RETRY_TIME = 1000 * 60; /* 1 minute */
    private static final String YOUKU_THIRD_ID = "1104";

    private static final int MSG_HISENSE_BIND_YOUKU = 1;
    private static final int MSG_REFRESH_YOUKU_TOKEN = 2;

    /**
     * Both message kinds lead to the same refreshLogin call; the message code only matters to
     * retryRefresh's counting.
     */
    private class RefreshHandler extends Handler {
        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_HISENSE_BIND_YOUKU:
                Log.i(TAG, "handleMessage: MSG_HISENSE_BIND_YOUKU");
                refreshLogin();
                break;
            case MSG_REFRESH_YOUKU_TOKEN:
                Log.i(TAG, "handleMessage: MSG_REFRESH_YOUKU_TOKEN");
                refreshLogin();
                break;
            }
        }
    }

    private final Handler refreshHandler;
    /**
     * Last known sign-on result. It is cleared on login and logout, and merged with each refresh
     * result, so a failed refresh keeps the previous token.
     */
    private YoukuSignOnInfo mSignOnInfo;
    /**
     * Delay in milliseconds before the next token refresh after a success; it starts at 20 minutes
     * and YoukuTokenExpire may replace it.
     */
    private long mYoukuRefreshTime;
    private int mBindYoukuNum;
    private boolean isJustInitSuccess;

    public YoukuSDK(Context c) {
        super(c);
        mYoukuRefreshTime = 20 * 60 * 1000; /* 20 minutes */
        mBindYoukuNum = 0;
        mSignOnInfo = new YoukuSignOnInfo();
        refreshHandler = new RefreshHandler(SDKManager.getWorkLooper());
    }

    @Override
    public String[] usedInitParams() {
        return new String[]{"YoukuPid"};
    }

    @Override
    public String[] usedLoginParams() {
        return new String[]{"UserToken", "UserCustomId", "UserLoginStatus", "YoukuTokenExpire"};
    }

    @Override
    public boolean setLoginParams(Map<String, String> params) {
        // The expire value is only reread when the parent reports that the params changed. A
        // missing, unparsable or non-positive value keeps the current delay. A new value does not
        // reschedule a refresh that is already queued: with "600000", the queued one keeps its old
        // delay and later ones come 10 minutes apart.
        boolean changed = super.setLoginParams(params);
        if (changed) {
            String expire = loginParams.get("YoukuTokenExpire");
            if (!TextUtils.isEmpty(expire)) {
                long parseExpire = Tools.parseLong(expire, 0L);
                if (parseExpire > 0 && mYoukuRefreshTime != parseExpire) {
                    Log.w(TAG, "setLoginParams -- change refresh time" + mYoukuRefreshTime + " -> " + parseExpire);
                    mYoukuRefreshTime = parseExpire;
                }
            }
        }
        return changed;
    }

    @Override
    public String getLicense() {
        return "YOUKU";
    }

    @Override
    protected void _initialize(Context ctx) {
        Log.d(TAG, "_initialize --");

        PlayDataParams youkuPlayDataParams = new PlayDataParams(context, Site.YOUKU,
                "30", "JuVideo");
        // pid is a static field on PlayDataParams, so every instance shares it; it is set before
        // YoukuVideoPlayer.initialization runs.
        PlayDataParams.pid = initParams.get("YoukuPid");

        YoukuVideoPlayer.initialization(context, youkuPlayDataParams, false, false, false, false);

        setJustInitSuccess(true);
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _login(Context ctx) {
        Log.d(TAG, "_login --");

        // Clearing the saved info first keeps an earlier session's token out of the state reports.
        // Stopping the timers keeps a queued message from running a second refresh alongside this
        // one.
        mSignOnInfo.reset();
        stopRefresh();
        refreshLogin();
    }

    @Override
    protected void _logout(Context ctx) {
        Log.d(TAG, "_logout -- back to inited");

        mSignOnInfo.reset();
        stopRefresh();
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _destroy(Context ctx) {
        Log.d(TAG, "_destroy -- back to idle");

        // Unlike _logout, this does not reset mSignOnInfo, so the IDLE report still carries the
        // last token.
        setJustInitSuccess(false);
        stopRefresh();
        onNormalState(ISDK2.SDK_STATE_IDLE, null);
    }

    @Override
    public boolean supportDestroy() {
        return true;
    }

    //
    // private functions
    //

    public boolean isJustInitSuccess() {
        Log.i(TAG, "isJustInitSuccess -- " + isJustInitSuccess);
        return isJustInitSuccess;
    }

    private void setJustInitSuccess(boolean justInitSuccess) {
        Log.i(TAG, "setJustInitSuccess -- " + justInitSuccess);
        isJustInitSuccess = justInitSuccess;
    }

    /**
     * Caller extras are copied first, so the fixed error code, message and token keys override any
     * keys of the same name passed in.
     */
    private void onNormalState(int headState, HashMap<String, String> extras) {
        Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));

        HashMap<String, String> norExtras = new HashMap<String, String>();
        if (extras != null && !extras.isEmpty()) {
            norExtras.putAll(extras);
        }
        norExtras.put("SdkErrorCode", "0");
        norExtras.put("SdkErrorMsg", "");
        norExtras.put("YoukuToken", mSignOnInfo.youkuToken);
        setNormalState(headState, norExtras);
    }

    private void onErrorState(int headState, int errType, String code, String msg) {
        Log.e(TAG, "-- onErrorState errType = " + getErrorTypeString(errType));

        HashMap<String, String> errExtras = new HashMap<String, String>();
        errExtras.put("SdkErrorCode", code);
        errExtras.put("SdkErrorMsg", msg);
        errExtras.put("YoukuToken", mSignOnInfo.youkuToken);
        setErrorState(headState, errType, errExtras);
    }

    private void refreshLogin() {
        String customId = loginParams.get("UserCustomId");
        String hiLoginStatus = loginParams.get("UserLoginStatus");
        Log.d(TAG, "youku refreshLogin() -- hiLoginStatus = " + hiLoginStatus + ", customId = " + customId);

        // When this account check fails, no retry is queued, so the refresh chain ends until the
        // next _login.
        boolean isHiLoggedOk = Tools.isHisenseRealLogin(customId, hiLoginStatus);
        if (!isHiLoggedOk) {
            Log.e(TAG, "hisnese account is not login, do nothing.");
            onErrorState(ISDK2.SDK_STATE_INITED, -12,
                    "-102", "hisnese account is not login");
            return;
        }

        // hisense2Youku always sets a non-empty errorCode, which the String switch below needs
        // because switching on null throws. saveRefreshInfo copies only non-empty fields, so after
        // a failure the error report still carries the previous token.
        YoukuSignOnInfo result = hisense2Youku();
        mSignOnInfo.saveRefreshInfo(result);

        switch (result.errorCode) {
        case "0":
            onNormalState(ISDK2.SDK_STATE_READY, null);
            mBindYoukuNum = 0;
            retryRefresh(MSG_REFRESH_YOUKU_TOKEN, mYoukuRefreshTime);
            break;
        default:
            String errCode = !TextUtils.isEmpty(result.errorCode) ?
                    result.errorCode : "-102";
            onErrorState(ISDK2.SDK_STATE_INITED, -12, errCode, result.errorMsg);
            // A failed token refresh also lands here and moves the chain to bind retries. Once
            // retryRefresh reaches its cap, nothing is queued until the next _login.
            retryRefresh(MSG_HISENSE_BIND_YOUKU, YOUKU_BIND_RETRY_TIME);
            break;
        }
    }

    /**
     * Success needs both the access token and the user id. Otherwise the reply's error code and
     * name are used when present. A null service, a null reply or a missing part falls back to
     * "-102" and a fixed message.
     */
    private YoukuSignOnInfo hisense2Youku() {
        YoukuSignOnInfo signOnInfo = new YoukuSignOnInfo();
        HiSDKInfo info = new HiSDKInfo();
        info.setLanguageId("0");
        String hisenseToken = loginParams.get("UserToken");
        info.setToken(hisenseToken);

        HiCloudAccountService hicloudService = HiCloudServiceFactory.
                getHiCloudAccountService(info);

        Log.i(TAG, "hisense2Youku -- hasHisenseToken= " + !TextUtils.isEmpty(hisenseToken) +
                ", hicloudService= " + hicloudService);

        String errCode = null;
        String errMsg = null;

        if (hicloudService != null) {
            ThirdBindInfoReplay replay = hicloudService.
                    getThirdBindInfoByHitv(hisenseToken, YOUKU_THIRD_ID);
            if (replay != null) {
                String accessToken = replay.getThirdAccessToken();
                String userId = replay.getThirdUserId();
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                    signOnInfo.setErrorCode("0");
                    signOnInfo.setYoukuToken(accessToken);
                    signOnInfo.setYoukuUserId(userId);
                    Log.i(TAG, "hisensee2Youku -- success signOnInfo = " + signOnInfo);
                    return signOnInfo;
                } else {
                    ErrorInfo errorInfo = replay.getError();
                    if (errorInfo != null) {
                        errCode = errorInfo.getErrorCode();
                        errMsg = errorInfo.getErrorName();
                    }
                }
            }
        }

        errCode = !TextUtils.isEmpty(errCode) ?
                errCode : "-102";
        errMsg = !TextUtils.isEmpty(errMsg) ?
                errMsg : "hisense2Youku bind failed";

        signOnInfo.setErrorCode(errCode);
        signOnInfo.setErrorMsg(errMsg);
        Log.e(TAG, "hisensee2Youku -- failed, signOnInfo = " + signOnInfo);

        return signOnInfo;
    }

    private void retryRefresh(int message, long delay) {
        Log.i(TAG, "retryRefresh: -- msg = " + getMsgString(message) +
                ", Num = " + mBindYoukuNum + ", delay = " + delay);
        // Only bind retries are counted, and each success resets the count. After a first failure
        // the count goes 0 to 1, then 1 to 2, then 2 to 3, sending a message each time. The fourth
        // failure sees 3, removes pending bind messages, resets to 0 and sends nothing, which
        // allows at most three retries a minute apart.
        if (message == MSG_HISENSE_BIND_YOUKU) {
            if (mBindYoukuNum > 2){
                refreshHandler.removeMessages(MSG_HISENSE_BIND_YOUKU);
                mBindYoukuNum = 0;
                return;
            }
            mBindYoukuNum++;
        }

        refreshHandler.sendEmptyMessageDelayed(message, delay);
    }

    private String getMsgString(int what) {

        String s;
        switch (what) {
        case MSG_HISENSE_BIND_YOUKU:
            s = "MSG_HISENSE_BIND_YOUKU";
            break;
        case MSG_REFRESH_YOUKU_TOKEN:
            s = "MSG_REFRESH_YOUKU_TOKEN";
            break;
        default:
            s = "MSG_UNKNOWN";
            break;
        }

        return s;
    }

    /**
     * Removes every queued message and callback on the handler, including a pending token refresh,
     * and resets the retry count.
     */
    private void stopRefresh() {
        mBindYoukuNum = 0;
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
