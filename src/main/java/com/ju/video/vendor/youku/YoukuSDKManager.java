/*
 * Keeps a Youku access token for the player by binding through the HiCloud account service.
 * initialize_ sets up YoukuVideoPlayer once, then refreshLogin(true) fetches the token and sets
 * the state. Later refreshes and retries all use the MSG_HISENSE_BIND_YOUKU message on
 * mWorkHandler, which calls refreshLogin(false). A success queues the next refresh after the
 * shared mYoukuRefreshTime, a failure queues up to three one-minute retries, and getExtras exposes
 * the latest token.
 */
package com.ju.video.vendor.youku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.account.ThirdBindInfoReplay;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.ju.video.play.Constants;
import com.ju.video.sdk.SDK;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.manager.PlayDataParams;
import com.youku.player.manager.Site;

import java.util.HashMap;
import java.util.Map;

final public class YoukuSDKManager extends SDK {

    private static final String TAG = YoukuSDKManager.class.getSimpleName();
    private static final String sYoukuThirdId = "1104";
    private static long YOUKU_BIND_RETRY_TIME = 60 * 1000; //MILLISECONDS 1min
    /**
     * Static, so a YoukuTokenExpire value set on one instance changes the refresh delay for every
     * instance. The value is in milliseconds, as passed to sendEmptyMessageDelayed.
     */
    private static long mYoukuRefreshTime = 20 * 60 * 1000; //MILLISECONDS 20mins
    private static final int MSG_HISENSE_BIND_YOUKU = 1;

    private int mBindYoukuNum;
    private boolean isJustInitSuccess;

    private String mYoukuToken;
    private String mYoukuUserId;

    /**
     * Set by each refreshLogin outcome. It decides whether initialize_ redoes the bind and whether
     * a new expire value or checkYoukuCookiefreshMsg queues a refresh.
     */
    private boolean isLoginSuccess;

    private final Handler mWorkHandler;

    public YoukuSDKManager(Context c, Handler handler) {
        super(c, handler);

        mBindYoukuNum = 0;
        mWorkHandler = new RefreshHandler(H.getLooper());
    }

    @Override
    public String[] usedInitParams() {
        return new String[]{"YoukuPid"};
    }

    @Override
    public String[] usedCommonParams() {
        return new String[]{"UserToken", "UserLoginStatus", "YoukuTokenExpire"};
    }

    @Override
    public boolean setCommonParams(Map<String, String> params) {

        // When a login has succeeded, a new expire value replaces the delay and restarts the
        // refresh timer from now; for example, "600000" queues the next refresh 10 minutes out.
        // When the value is empty or no login has succeeded, a state of 5, which
        // refreshLogin(true) sets on success, drops to SDK_STATE_IDLE.
        boolean isChanged = super.setCommonParams(params);
        if (isChanged) {
            String expireTime = commonParams.get("YoukuTokenExpire");
            if (!TextUtils.isEmpty(expireTime) && isLoginSuccess) {
                long l_expierTime = Long.parseLong(expireTime);
                if(l_expierTime != mYoukuRefreshTime) {
                    mYoukuRefreshTime = l_expierTime;
                    checkYoukuCookiefreshMsg();
                }
            } else if(getCurrState() == 5) {
                Log.i(TAG, "sdk need re refresh!");
                setCurrState(Constants.SDK_STATE_IDLE);
            }
        }
        return isChanged;
    }

    @Override
    public Map<String, String> getExtras() {
        HashMap<String, String> map = new HashMap<String, String>();
        Log.i(TAG, "getExtras() -- hasYoukuToken = " + !TextUtils.isEmpty(mYoukuToken));

        // The token key is left out, not set empty, before any login succeeds. A failed refresh
        // does not clear the last token, so it is still returned.
        if (!TextUtils.isEmpty(mYoukuToken)) {
            map.put("YoukuToken", mYoukuToken);
        }
        return map;
    }

    @Override
    protected void initialize_(Context ctx) {
        // After a successful login the bind is not redone: only the state is set, and the running
        // refresh timer is kept.
        if (isLoginSuccess) {
            setCurrState(Constants.SDK_STATE_INITED);
        } else {
            // destroy_ does not clear isJustInitSuccess, so the player is initialized at most once
            // per instance, even across destroy and initialize cycles.
            if (!isJustInitSuccess()) {
                PlayDataParams youkuPlayDataParams = new PlayDataParams(context, Site.YOUKU,
                        "30", "JuVideo");
                PlayDataParams.pid = initParams.get("YoukuPid");

                YoukuVideoPlayer.initialization(context, youkuPlayDataParams, false, false, false, false);

                setJustInitSuccess(true);
            }

            // Cancels any queued retry or refresh, so the attempt below starts with a zero retry
            // count.
            stopRefresh();
            // true lets this first attempt publish SDK_STATE_INITED or SDK_STATE_INITED_WITHOUT_LOGIN. Timer-driven calls pass false and
            // never change the state.
            refreshLogin(true);
        }
    }

    public boolean isJustInitSuccess() {
        Log.i(TAG, "isJustInitSuccess -- " + isJustInitSuccess);
        return isJustInitSuccess;
    }

    private void setJustInitSuccess(boolean justInitSuccess) {
        Log.i(TAG, "setJustInitSuccess -- " + justInitSuccess);
        isJustInitSuccess = justInitSuccess;
    }

    @Override
    protected void destroy_(Context ctx) {
        // The player is not released. Only the timers stop, the login flag clears and the state
        // goes back to 2.
        Log.i(TAG, "tencent sdk can not release, do nothing.");
        stopRefresh();
        isLoginSuccess = false;
        setCurrState(Constants.SDK_STATE_IDLE);

    }

    @Override
    public String getLicense() {
        return "YOUKU";
    }

    //PRIVATE CALLS
    private class RefreshHandler extends Handler {

        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HISENSE_BIND_YOUKU:
                    refreshLogin(false);
                    break;
                default:
                    break;
            } // switch
        } // handleMessage
    } //RefreshHandler

    private void stopRefresh() {
        mWorkHandler.removeCallbacksAndMessages(null);
        mBindYoukuNum = 0;
    }

    private void refreshLogin(boolean newStatus) {
        YoukuSignOnInfo result = hisense2Youku();
        // hisense2Youku always sets an error code. A null or empty one would become "" here and
        // take the failure branch instead of making the String switch throw.
        String errorCode = "";
        if (!TextUtils.isEmpty(result.getErrorCode())) {
            errorCode = result.getErrorCode();
        }

        boolean success = TextUtils.equals(errorCode, "0");

        switch (errorCode) {
            case "0":
                // Success
                isLoginSuccess = true;
                saveTokenInfo(result);
                checkYoukuCookiefreshMsg();
                break;
            default:
                isLoginSuccess = false;
                // A timer-driven failure clears isLoginSuccess without touching the state, so the
                // state can stay at 5 while retries run.
                retryRefresh(YOUKU_BIND_RETRY_TIME);
                break;
        }

        if (newStatus) {
            setCurrState(success ?
                    5 : 4);
        }
    }

    /**
     * Counts 0, 1 and 2 each queue a retry after the delay and increment the count. A failure at 3
     * drops pending messages, resets the count and queues nothing, so retries stop until
     * initialize_ runs again.
     */
    private void retryRefresh(long delay) {
        Log.i(TAG, "retryRefresh: -- Num = " + mBindYoukuNum);
        if (mBindYoukuNum > 2){
            mWorkHandler.removeMessages(MSG_HISENSE_BIND_YOUKU);
            mBindYoukuNum = 0;
            return;
        } else {
            mBindYoukuNum++;
            mWorkHandler.sendEmptyMessageDelayed(MSG_HISENSE_BIND_YOUKU, delay);
        }
    }

    /**
     * Success needs both the access token and the user id. Every other outcome, including a null
     * service or reply, returns "-102" with no error message, and the reply's error detail is not
     * read.
     */
    private YoukuSignOnInfo hisense2Youku() {
        YoukuSignOnInfo signOnInfo = new YoukuSignOnInfo();
        HiSDKInfo info = new HiSDKInfo();
        info.setLanguageId("0");
        String hisenseToken = commonParams.get("UserToken");
        info.setToken(hisenseToken);

        HiCloudAccountService hicloudService = HiCloudServiceFactory.
                getHiCloudAccountService(info);

        Log.i(TAG, "hisense2Youku -- hasHisenseToken= " + !TextUtils.isEmpty(hisenseToken) +
                ", hicloudService= " + hicloudService);

        if (hicloudService != null) {
            ThirdBindInfoReplay replay = hicloudService.
                    getThirdBindInfoByHitv(hisenseToken, sYoukuThirdId);
            if (replay != null) {
                String accessToken = replay.getThirdAccessToken();
                String userId = replay.getThirdUserId();
                if (!TextUtils.isEmpty(accessToken) &&
                        !TextUtils.isEmpty(userId)) {
                    signOnInfo.setErrorCode("0");
                    signOnInfo.setYoukuToken(accessToken);
                    signOnInfo.setYoukuUserId(userId);
                    Log.i(TAG, "hisensee2Youku -- success signOnInfo = " + signOnInfo);
                    return signOnInfo;
                }
            }
        }

        signOnInfo.setErrorCode("-102");
        Log.e(TAG, "hisensee2Youku -- failed signOnInfo = " + signOnInfo);
        return signOnInfo;
    }

    private void saveTokenInfo(YoukuSignOnInfo info) {
        if (info != null) {
            String youkuToken = info.getYoukuToken();
            String youkuUserId = info.getYoukuUserId();
            Log.i(TAG, "token info changed: -- youkuUserId = " + youkuUserId);
            mYoukuToken = youkuToken;
            mYoukuUserId = youkuUserId;
        }
    }

    /**
     * Uses the same message code as the retries, so removing it first drops any pending retry and
     * leaves a single refresh queued. The count resets so that a later failure gets all three
     * retries again. Does nothing before a successful login.
     */
    private void checkYoukuCookiefreshMsg() {
        Log.i(TAG, "checkYoukuCookieefreshMsg isLoginSuccess= " + isLoginSuccess +
                ", mYoukuRefreshTime= " + mYoukuRefreshTime);
        if (isLoginSuccess) {
            mBindYoukuNum = 0;
            mWorkHandler.removeMessages(MSG_HISENSE_BIND_YOUKU);
            mWorkHandler.sendEmptyMessageDelayed(MSG_HISENSE_BIND_YOUKU, mYoukuRefreshTime);
        }
    }
} //YoukuSDKManager
