/*
 * Binds the Tencent TV SDK to the host SDK2 state machine: _initialize loads the vendor libraries
 * and reports INITED from their callback, and _login (also reached through _obtainRefreshExtras)
 * resets retry state and runs hisense2Tencent. hisense2Tencent reads a third-party user id and
 * tokens from a content provider and passes them to onAccessTokenResult, which either retries the
 * read once, exchanges the tokens for a vuSession through getVirtualTVSKey, or reports an error
 * and schedules a delayed retry. RefreshHandler, on the SDKManager work looper, runs those retries
 * and the timed session refresh. mSignOnInfo keeps the latest result, and
 * onNormalState/onErrorState copy it into the published extras. Logout, clear and destroy drop
 * pending messages and the stored info.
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

import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.tencent.ktsdk.main.TvTencentSdk;
import com.tencent.ktsdk.main.UniSDKShell;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TencentSDK extends SDK2
{
    private static final String TAG = TencentSDK.class.getSimpleName();

    /**
     * Delay in milliseconds before a failed bind or session exchange is retried through
     * MSG_RETRY_SESSION.
     */
    private static final long DEFAULT_BIND_RETRY_TIME = 3*1000;
    /**
     * The %s is filled with the platform id via String.format, while the token stays a bound "?"
     * argument.
     */
    private static final String SELECTION_VUID = "Token = ? AND ThirdPlatformId = %s";

    private static final Uri URI_HISENSE_2_THIRD = Uri.parse("content://com.zalmevik.hitv.hicloud.account/hisense2third/");

    /**
     * Message codes for RefreshHandler: the first and third trigger retries after failures, and
     * the second is the timed refresh before the vuSession expires.
     */
    private static final int MSG_RETRY_SESSION = 1;
    private static final int MSG_REFRESH_SESSION = 2;
    private static final int MSG_RETRY_ATOKEN = 3;

    //vuSession成功的时间
    private long mSessionSuccessTime;

    /**
     * Counts MSG_RETRY_SESSION retries scheduled since the last login or successful session,
     * capped in refreshAsync.
     */
    private int mBindNum;

    /**
     * Holds the last saved sign-on result, and its fields feed needRefreshExtras and every
     * published extras map.
     */
    private final TencentSignOnInfo mSignOnInfo = new TencentSignOnInfo();
    /**
     * Bound to the SDKManager work looper, so every retry and timed refresh runs on that thread.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(SDKManager.getWorkLooper());

    public TencentSDK(Context context)
    {
        super(context);
    }

    @Override
    public String[] usedInitParams()
    {
        // Keys read from initParams in _initialize; "BuildLicence" only decides whether HTTP DNS
        // is started.
        return new String[]{
                "TencentPT",
                "TencentPR",
                "TencentLicense",
                "TencentChannel",
                "TencentAppId",
                "TencentAppKey",
                "TencentMTAKey",
                "BuildLicence"
        };
    }

    @Override
    public String[] usedLoginParams()
    {
        // Keys read from loginParams in hisense2Tencent.
        return new String[]{
                "UserToken",
                "UserSubscribeId",
                "UserCustomId",
                "UserLoginStatus"
        };
    }

    @Override
    public String getLicense()
    {
        return "TENCENT";
    }

    @Override
    public boolean supportDestroy()
    {
        return true;
    }

    //异步保证,接入方一定要判断错误
    @Override
    protected void _initialize(Context context)
    {
        Log.d(TAG,"_initialize -- ");

        // The callback runs later, so the map is captured in a final local to reach it.
        final HashMap<String,String> iParams = initParams;
        UniSDKShell.getmInstance().setDebugEnable(true);
        UniSDKShell.getmInstance().init(context , iParams.get("TencentPT"),
                iParams.get("TencentLicense"), iParams.get("TencentChannel"),
                iParams.get("TencentPR"), iParams.get("TencentAppKey"),
                iParams.get("TencentAppId"), new UniSDKShell.DynamicLibsLoadCallBack()
                {
                    @Override
                    public void libsLoadFinished()
                    {
                        Log.i(TAG,"init tencent logger reporter.");
                        TvTencentSdk.getmInstance().getReportObj().
                                init(Build.BOARD, Build.MODEL, initParams.get("TencentMTAKey"));

                        Log.i(TAG,"init tencent player sdk.");
                        TvTencentSdk.getmInstance().initPlayerSdk();

                        final String licence = iParams.get("BuildLicence");
                        android.util.Log.i(TAG, "init tencent http dns in {tencent, cntv}, licence = " + licence);
                        // HTTP DNS starts only when the licence is exactly "tencent" or "cntv"; a
                        // null or other value skips it.
                        if (android.text.TextUtils.equals(licence, "tencent") || TextUtils.equals(licence, "cntv"))
                        {
                            TvTencentSdk.getmInstance().initHttpDNS();
                        }

                        // INITED is reported only after the libraries load, so callers must wait
                        // for this state change rather than the return of _initialize.
                        onNormalState(ISDK2.SDK_STATE_INITED,null);
                    }
                    @Override
                    public void libsLoadFailed(int code, String what)
                    {
                        // On load failure the state stays IDLE with error type -11, and the vendor
                        // code and text become the error code and message.
                        onErrorState(ISDK2.SDK_STATE_IDLE,-11,String.valueOf(code),String.valueOf(what));
                        Log.e(TAG,"-- tencent sdk init onFailed, code= " + code + ", what=" + what);
                    }
                });
    }

    //异步保证
    @Override
    protected void _login(Context context)
    {
        Log.d(TAG,"_login --");

        //第一次,清除retry变量
        mBindNum = 0;
        // Clearing the stored info and the handler (pending messages and the atoken retry count)
        // makes each login start without leftovers from a previous run.
        mSignOnInfo.reset();
        refreshHandler.reset();
        refresh();
    }

    private void refresh()
    {
        Log.i(TAG,"tencent refresh() enter --");
        hisense2Tencent();
    }

    private void refreshAsync(int msg,long delay)
    {
        Log.i(TAG, "retryRefresh: -- msg = " + getMsgString(msg) + ", Num = " + mBindNum + ", delay = " + delay);
        // Only session retries are capped: with mBindNum at 0, 1 and 2 a retry is queued and the
        // count becomes 1, 2, 3; the next call sees 3, drops pending retries, resets to 0 and
        // stops, so at most three retries run in a row.
        if (msg == MSG_RETRY_SESSION)
        {
            if (mBindNum > 2)
            {
                refreshHandler.removeMessages(MSG_RETRY_SESSION);
                mBindNum = 0;
                return;
            }

            ++mBindNum;
        }

        refreshHandler.sendEmptyMessageDelayed(msg,delay);
    }

    /**
     * Names only the two session messages for logging; any other code prints "MSG_UNKNOWN".
     */
    private String getMsgString(int msg)
    {
        String string;
        switch (msg)
        {
            case MSG_RETRY_SESSION:
                string = "MSG_RETRY_SESSION";
                break;
            case MSG_REFRESH_SESSION:
                string = "MSG_REFRESH_SESSION";
                break;
            default:
                string = "MSG_UNKNOWN";
                break;
        }

        return string;
    }

    /**
     * Resets the retry cap and removes every pending handler message, including a scheduled
     * session refresh.
     */
    private void stopRefresh()
    {
        mBindNum = 0;
        refreshHandler.reset();
    }

    /**
     * 通过海信绑定腾讯
     */
    private void hisense2Tencent()
    {
        // Every branch below sets onInfo.error before onAccessTokenResult, so the switch there
        // never sees a missing code.
        final HashMap<String,String> lParams = loginParams;
        final String token = lParams.get("UserToken");
        final String subscribeId = lParams.get("UserSubscribeId");
        final String customId = lParams.get("UserCustomId");
        final String hiLoginStatus = lParams.get("UserLoginStatus");

        Log.d(TAG, "hisense2Tencent -- refresh vuid, hiLoginStatus = " + hiLoginStatus + ", customId = " + customId);

        final TencentSignOnInfo onInfo = new TencentSignOnInfo();
        // When Tools.isHisenseRealLogin rejects the login, no query runs and -105 is reported,
        // which onAccessTokenResult does not retry on a timer.
        final boolean isHiLoggedOk = Tools.isHisenseRealLogin(customId,hiLoginStatus);
        if (!isHiLoggedOk)
        {
            Log.e(TAG, "hisnese account is not login, do nothing.");
            onInfo.error = "-105";
            onInfo.errMsg = "hisnese account is not login, do nothing";

            onAccessTokenResult(onInfo);
        }
        else
        {
            // Only rows for platform id 1106 with a Token equal to the user token are matched.
            final String selection = String.format(SELECTION_VUID, "1106");
            final String[] selectionArgs = new String[]{ token };
            Log.v(TAG, "hisnese vuid selection for ThirdPlatformId = 1106");

            Cursor cursor = null;
            try
            {
                cursor = context.getContentResolver().query(URI_HISENSE_2_THIRD, null, selection, selectionArgs, null);
                // A null cursor, no rows, or a failed move to the first row all give -104.
                if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst())
                {
                    Log.e(TAG, "refresh tencent account failed.");
                    onInfo.error = "-104";
                    onInfo.errMsg = "cursor empty";
                }
                else
                {
                    final String[] columnNames = cursor.getColumnNames();
                    for (final String name:columnNames)
                    {
                        Log.i(TAG, "cursor name= " + name);
                    }

                    // Reply values 0 and 3 are both accepted as a usable binding; any other value
                    // is treated as a failure row.
                    final int reply = cursor.getInt(cursor.getColumnIndex("Reply"));
                    if (reply == 0 || reply == 3)
                    {
                        final String vuid = cursor.getString(cursor.getColumnIndex("ThirdUserId"));
                        final String tokenStr = cursor.getString(cursor.getColumnIndex("ThirdAccessToken"));
                        // Both the user id and the token JSON are required; either being empty
                        // gives -103.
                        if (TextUtils.isEmpty(vuid) || TextUtils.isEmpty(tokenStr))
                        {
                            Log.e(TAG, "refresh tencent empty value, vuid=" + vuid + ", tokenStr empty=" + TextUtils.isEmpty(tokenStr));
                            onInfo.error = "-103";
                            onInfo.errMsg = "cursor ThirdUserId or ThirdAccessToken failed";
                        }
                        else
                        {
                            // ThirdAccessToken holds JSON; optString returns an empty string for a
                            // missing "vToken" or "accessToken" key instead of failing.
                            final JSONObject json = new JSONObject(tokenStr);
                            Log.v(TAG," refresh success, vuid=" + vuid);
                            onInfo.error = "0";
                            onInfo.vuid = vuid;
                            onInfo.vtoken = json.optString("vToken");
                            onInfo.atoken = json.optString("accessToken");
                        }
                    }
                    else
                    {
                        Log.e(TAG, "refresh tencent reply failed.");
                        final String errCode = cursor.getString(cursor.getColumnIndex("ErrCode"));
                        final String ErrDesc = cursor.getString(cursor.getColumnIndex("ErrDesc"));

                        // The provider's ErrCode is passed on when present, otherwise -103 is
                        // used.
                        onInfo.error = !TextUtils.isEmpty(errCode) ? errCode : "-103";
                        onInfo.errMsg = "cursor Reply failed: " + ErrDesc;

                        // For ErrCode 201613 only the message is replaced; the code stays 201613.
                        if (TextUtils.equals(errCode,"201613"))
                        {
                            Log.e(TAG, "tencent vuid vip move error, AccountCode.HISENSE_TO_TENCENT_ERROR_MOVE_VIP");
                            onInfo.errMsg = "tencent vuid vip move error";
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                // Any exception from the query or JSON parsing becomes -103 with the exception
                // message.
                e.printStackTrace();
                onInfo.error = "-103";
                onInfo.errMsg = e.getMessage();
            }
            finally
            {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            Log.d(TAG, " -- hisense2Tencent onInfo = " + onInfo.toString());
            onAccessTokenResult(onInfo);
        }
    }

    private void onAccessTokenResult(final TencentSignOnInfo result)
    {
        // Logged only; the branching below does not depend on it.
        final boolean changed = mSignOnInfo.hasTokenChanged(result);
        final boolean retryAtoken = checkRetryAtoken(result);
        Log.i(TAG, "-- onAccessTokenResult: error = " + result.error + ", retryAtoken = " + retryAtoken + ", changed = " + changed);

        // The first failure after a reset is not reported: one quick re-read is queued 100 ms
        // later, and only a second failure reaches the switch.
        if (retryAtoken)
        {
            refreshHandler.retryAtoken();
        }
        else
        {
            switch (result.error)
            {
                case "0":
                    refreshVuSession(result);
                    break;

                // A not-logged-in result is saved and reported as an error, but no timed retry is
                // scheduled, because retrying cannot help until the login changes.
                case "-105":
                    mSignOnInfo.saveRefreshInfo(result);
                    onErrorState(ISDK2.SDK_STATE_INITED,-12,!TextUtils.isEmpty(result.error) ? result.error : "-102",result.errMsg);
                    break;

                case "-103":
                case "-104":
                default:
                    // Saving before onErrorState makes the published extras reflect this failed
                    // result.
                    mSignOnInfo.saveRefreshInfo(result);
                    onErrorState(ISDK2.SDK_STATE_INITED,-12,!TextUtils.isEmpty(result.error) ? result.error : "-102",result.errMsg);
                    refreshAsync(MSG_RETRY_SESSION, DEFAULT_BIND_RETRY_TIME);
                    break;
            }
        }
    }

    /**
     * True only for a non-"0" result while fewer than one atoken retry has run; the count is
     * raised in handleMessage and cleared by RefreshHandler.reset.
     */
    private boolean checkRetryAtoken(TencentSignOnInfo result)
    {
        final int count = refreshHandler.getRetryAtokenCount().get();
        Log.d(TAG, "checkRetryAtoken -- result.error= " + result.error + ", count= " + count);
        return !TextUtils.equals(result.error, "0") && (count < 1);
    }

    private void refreshVuSession(TencentSignOnInfo info)
    {
        Log.i(TAG,"refreshVuSession -- token info = " + info);

        final TencentSignOnInfo result = info;
        // The session is emptied first, so a saved result never pairs new tokens with an old
        // session.
        result.vuSession = ""; //清空vuSession,后续会更新

        // The vuid is parsed as a long, and a non-numeric value becomes 0.
        TvTencentSdk.getmInstance().getVirtualTVSKey(context, Tools.parseLong(result.vuid, 0),
                result.vtoken, result.atoken,
                new TvTencentSdk.OnTVSKeyListener()
                {
                    @Override
                    public void OnTVSKeySuccess(String session, int validTime)
                    {
                        Log.i(TAG, "-- OnTVSKeySuccess, record mSessionSuccessTime, validTime= " + validTime + " s");

                        result.error = "0";
                        result.vuSession = session;
                        // validTime arrives in seconds, so 7200 becomes 7,200,000 ms.
                        result.vuValidTime = validTime * 1000L;
                        // The start time on the elapsed-time clock is what needRefreshExtras
                        // compares against.
                        mSessionSuccessTime = SystemClock.elapsedRealtime();
                        // A successful session clears the retry cap, so later failures get a full
                        // three retries again.
                        mBindNum = 0;
                        // The result is saved before onNormalState, because the READY extras are
                        // read from mSignOnInfo.
                        mSignOnInfo.saveRefreshInfo(result);
                        onNormalState(ISDK2.SDK_STATE_READY,null);

                        long delay = 0;
                        // Refresh lead time: 7,200 s gives 7,200,000 - 300,000 = 6,900,000 ms; 120
                        // s gives 120,000 - 30,000 = 90,000 ms; 30 s or less schedules nothing.
                        if (result.vuValidTime > 300*1000L)
                        {
                            delay = result.vuValidTime - 300*1000L;
                        }
                        else if (result.vuValidTime > 30*1000L)
                        {
                            delay = result.vuValidTime - 30*1000L;
                        }
                        else
                        {
                            Log.i(TAG, "vuSession valid time <30 senconds, not refresh msg");
                        }

                        if (delay > 0)
                        {
                            // Any earlier refresh is removed first, so only one timed refresh is
                            // pending; MSG_REFRESH_SESSION does not touch mBindNum.
                            refreshHandler.removeMessages(MSG_REFRESH_SESSION);
                            refreshAsync(MSG_REFRESH_SESSION, delay);
                        }
                    }

                    @Override
                    public void OnTVSKeyFaile(int code, String message)
                    {
                        Log.e(TAG, "-- OnTVSKeyFaile, code= " + code + ", message= " + message);

                        // A vendor code of 0 is mapped to -102 so a failure is never read as
                        // success.
                        result.error = (code != 0 ? String.valueOf(code) : "-102");
                        result.errMsg = message;
                        mSignOnInfo.saveRefreshInfo(result);
                        // Reads code and message back from mSignOnInfo after saving, so the
                        // published error matches the stored state.
                        onErrorState(ISDK2.SDK_STATE_INITED,-12,!TextUtils.isEmpty(mSignOnInfo.error) ? mSignOnInfo.error : "-102",mSignOnInfo.errMsg);

                        //异常情况的,先刷新平台
                        refreshAsync(MSG_RETRY_SESSION, DEFAULT_BIND_RETRY_TIME);
                    }
                });
    }

    @Override
    protected boolean needRefreshExtras()
    {
        // Elapsed-realtime keeps passTime correct across wall-clock changes, matching how
        // mSessionSuccessTime is taken.
        final long now = SystemClock.elapsedRealtime();

        final String vuid = mSignOnInfo.vuid;
        final String vuSession = mSignOnInfo.vuSession;
        // With a 7,200,000 ms session this gives 6,600,000 ms; a session of 600,000 ms or less
        // gives 0 or less, so notTimeout is false and a refresh is always needed.
        final long fixValidTime = mSignOnInfo.vuValidTime - 10*60*1000L; //refresh时间提前10分钟
        final long passTime = now - mSessionSuccessTime;
        final boolean notTimeout =  (fixValidTime > 0) && (passTime < fixValidTime);

        // A refresh is needed if the last result failed, the vuid or session is empty, or the
        // shortened validity window has passed.
        final boolean need = (!TextUtils.equals(mSignOnInfo.error,"0")) || TextUtils.isEmpty(vuid) || TextUtils.isEmpty(vuSession) || !notTimeout;
        Log.i(TAG, "-- needRefreshExtras = " + need + ", passTime = " + passTime + ", fixValidTime = " + fixValidTime);

        return need;
    }

    //异步保证
    @Override
    protected void _obtainRefreshExtras(Context context)
    {
        Log.d(TAG,"_obtainRefreshExtras -- ");
        // A refresh runs the full login path, so retry counters and pending messages reset and the
        // provider is queried again.
        _login(context);
    }

    @Override
    protected void _logout(Context context)
    {
        Log.d(TAG,"_logout -- back to inited");

        //清空
        stopRefresh();
        mSignOnInfo.reset();
        setNormalState(ISDK2.SDK_STATE_INITED,null);
    }

    @Override
    protected boolean needClearLoginExtras()
    {
        // Only the presence of a vuid decides this; an error code or empty session alone does not.
        final boolean need = !TextUtils.isEmpty(mSignOnInfo.vuid);

        Log.i(TAG,"-- needClearLoginExtras = " + need);
        return need;
    }

    //清除信息
    @Override
    protected void _clearLoginExtras(Context context)
    {
        Log.d(TAG,"_clearLoginExtras --");
        _logout(context);
    }

    @Override
    protected void _destroy(Context context)
    {
        // With a bound vuid, destroy goes through _logout and ends in INITED; otherwise it goes
        // straight to IDLE.
        if (!TextUtils.isEmpty(mSignOnInfo.vuid))
        {
            Log.w(TAG,"_destroy -- back to _logout");
            _logout(context);
        }
        else
        {
            Log.d(TAG,"_destroy -- back to idle");
            setNormalState(ISDK2.SDK_STATE_IDLE,null);
        }
    }

    /**
     * Publishes a success state: caller extras are copied first, then the error keys are set to
     * "0" and "" and the four Tencent values come from mSignOnInfo, overriding any same-named
     * caller keys.
     */
    private void onNormalState(int headState,HashMap<String,String> extras)
    {
        Log.i(TAG,"-- onNormalState headState = " + getStateString(headState));

        final HashMap<String,String> norExtras = new HashMap<>();
        if ((extras != null) && !extras.isEmpty())
        {
            norExtras.putAll(extras);
        }

        norExtras.put("SdkErrorCode","0");
        norExtras.put("SdkErrorMsg","");

        norExtras.put("TencentVuId",mSignOnInfo.vuid);
        norExtras.put("TencentVToken",mSignOnInfo.vtoken);
        norExtras.put("TencentAccessToken",mSignOnInfo.atoken);
        norExtras.put("TencentVuSession",mSignOnInfo.vuSession);
        setNormalState(headState,norExtras);
    }

    /**
     * Publishes an error state with the given code and message plus the Tencent values currently
     * in mSignOnInfo, so callers save their result before calling.
     */
    private void onErrorState(int headState, int errType,String code,String msg)
    {
        Log.e(TAG,"-- onErrorState errType = " + getErrorTypeString(errType));

        final HashMap<String,String> errExtras = new HashMap<>();
        errExtras.put("SdkErrorCode",code);
        errExtras.put("SdkErrorMsg",msg);

        errExtras.put("TencentVuId",mSignOnInfo.vuid);
        errExtras.put("TencentVToken",mSignOnInfo.vtoken);
        errExtras.put("TencentAccessToken",mSignOnInfo.atoken);
        errExtras.put("TencentVuSession",mSignOnInfo.vuSession);
        setErrorState(headState,errType,errExtras);
    }

    private class RefreshHandler extends Handler
    {
        /**
         * Atomic counter of quick atoken retries since the last reset, read by checkRetryAtoken on
         * the calling thread.
         */
        private AtomicInteger retryAtokenCount = new AtomicInteger(0);
        public RefreshHandler(Looper looper)
        {
            super(looper);
        }

        public AtomicInteger getRetryAtokenCount()
        {
            return retryAtokenCount;
        }

        /**
         * removeCallbacksAndMessages(null) drops every pending message of any code, so this also
         * cancels a scheduled session refresh.
         */
        public void reset()
        {
            retryAtokenCount.set(0);
            removeCallbacksAndMessages(null);
        }

        public void retryAtoken()
        {
            // The short 100 ms delay keeps this retry apart from the timed MSG_RETRY_SESSION path.
            final Message message = obtainMessage(MSG_RETRY_ATOKEN);
            sendMessageDelayed(message, 100);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_RETRY_SESSION:
                    Log.i(TAG, "handleMessage: MSG_RETRY_SESSION");
                    refresh();
                    break;

                case MSG_RETRY_ATOKEN:
                    // The count is raised before re-reading, so if hisense2Tencent fails again
                    // checkRetryAtoken sees 1 and reports the error instead of looping.
                    final int getCount = retryAtokenCount.incrementAndGet();
                    Log.i(TAG, "handleMessage: MSG_RETRY_ATOKEN, getCount = " + getCount);
                    hisense2Tencent();
                    break;

                case MSG_REFRESH_SESSION:
                    Log.i(TAG, "handleMessage: MSG_REFRESH_SESSION");
                    // A timed refresh re-runs the bind without resetting counters, unlike _login.
                    refresh();
                    break;

                default:
                    Log.e(TAG, "handleMessage: unKnow msg");
                    break;
            }
        }
    }
}
