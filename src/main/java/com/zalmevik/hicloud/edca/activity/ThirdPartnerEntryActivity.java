/*
 * Routes launches from other apps, launcher shortcuts and deep links into the video app. It reads
 * vodParam and a resource package name from the intent, resets global state in BaseApplication,
 * then sends the user to ClearCacheExplainActivity when a flag is set, or to EntryActivity when
 * offline; otherwise it waits for sign-on or VIP data. Handler message 1, raised from onCreate or
 * from the EntryLogic callbacks, forwards the user once, guarded by isRefreshed. If the activity
 * is paused, forwarding waits until onResume. After forwarding, delayFinish runs startup
 * housekeeping 500 ms later and finishes the activity.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.ThirdPartnerEntry;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.tvui.entry.EntryLogic;
import com.zalmevik.tvui.newhome.HomeMainActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zalmevik.hitv.hishopping.account.AccountConst;

public class ThirdPartnerEntryActivity extends Activity implements EntryLogic.InitializationCallback {
    private final String TAG = ThirdPartnerEntryActivity.class.getSimpleName();
    private static final String LOG_REPORT_TAG = "143";
    private static final String EXCEPTION_REPORT_TAG = "052";
    /**
     * JSON string describing what to open: taken from the extra, replaced by the URI query on
     * ACTION_VIEW, and possibly replaced again by a startupUrl entry; empty means open the home
     * screen.
     */
    private String mVodParam;
    private long mCreateTime;
    /**
     * resource, value = resourcePackage;
     */
    private String mResourcePackageName;
    /**
     * intent from ad or others.
     */
    private boolean mIsfromAd;

    private long mBeginHttpTime;
    private long mFinishHttpTime;
    /**
     * indicates if the activity finished due to back key press or not.
     */
    protected boolean isBackPressed = false;

    /**
     * Assigned from BaseApplication inside delayFinish's delayed task; null before that runs.
     */
    protected DbManager mDbManager;

    /**
     * The no-argument Handler binds to the creating thread's looper, so both branches run on the
     * main thread: what 0 copies bundled player assets, what 1 forwards to the target screen.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                FileInstallUntils playerUtil = FileInstallUntils
                        .getInstance(getApplicationContext());
                playerUtil.copyAssetsFiles();
            } else if (msg.what == 1) {
                Log.d("voiceTime", "received msg ===>:");
                // While paused, message 1 is dropped here and onResume performs the forward
                // instead.
                if(isNeedToReStart){
                    Log.d(TAG, "received msg 1,APP is in background set isNeedToReStart true===>:");
                }else if(!isRefreshed){
                    Log.d(TAG, "received msg 1,APP is at the front, so to statrMainActivity and delay finish..");
                    isRefreshed = true;
                    statrMainActivity();
                    delayFinish();
                }
            }
        }
    };

    /**
     * Set once the user has been forwarded, so later messages or callbacks do not start the target
     * screen twice.
     */
    private boolean isRefreshed = false;
    @Override
    protected void onResume() {
        super.onResume();
        // onPause always sets the flag, so any return to the foreground forwards immediately, even
        // if message 1 never arrived.
        if(isNeedToReStart  == true){
            isNeedToReStart = false;
            isRefreshed = true;
            statrMainActivity();
            delayFinish();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        isNeedToReStart = true;
    }

    private boolean isNeedToReStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("voiceTime", "third onCreate ===>:");
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundResource(R.color.O91E2C);
        // Cleared so the first onResume after creation does not forward before data is ready.
        isNeedToReStart = false;
        Intent nIntent = getIntent();
        if (getIntent() != null) {
            mVodParam = nIntent.getStringExtra("vodParam");
            // Only the value 1 marks an ad launch; a missing extra defaults to 0.
            int fromAd = nIntent.getIntExtra("fromAd", 0);

            String action = nIntent.getAction();
            // For a deep link the URI query wins over the extra; if the query lacks vodParam,
            // getQueryParameter yields null and mVodParam becomes null.
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = nIntent.getData();
                if (uri != null) {
                    mVodParam = uri.getQueryParameter("vodParam");
                    Log.d(TAG, "id:" + mVodParam);
                }
            }
            if (fromAd == 1) {
                mIsfromAd = true;
            } else {
                mIsfromAd = false;
            }
            mResourcePackageName = getThirdPacakageName(mVodParam);
        }
        // "-1" stands in when no source supplied a package name, so EntryLogic and the target
        // screen never receive an empty value.
        if(TextUtils.isEmpty(mResourcePackageName)){
            mResourcePackageName = "-1";
        }
        VodLog.i(TAG,"JHX ThirdPartnerEntryActivity==" + mVodParam + ", resourcePackageName = " + mResourcePackageName);
        // Static application state is reset on every entry, since the process may still hold
        // values from an earlier session.
        BaseApplication.sNetWorkTime = -1;
        BaseApplication.sElapsedRealtime = -1;
        BaseApplication.sIsFinishAPP = false;
        BaseApplication.isUpdateChecked = false;
        BaseApplication.getInstace().setCheckAccount(false);
        SharedPreferences sp = getSharedPreferences("isdanger", MODE_PRIVATE);
        // Only the presence of the key is checked, not its value; the activity then returns early
        // and skips network and initialization.
        if (sp != null && sp.contains("isdanger")) {
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(this, ClearCacheExplainActivity.class);
            startActivity(i);
            finish();
            return;
        }else{
            BaseApplication.getInstace().initAdHelper();
        }
        boolean isAvailable = AndroidUtils.isNetworkAvailable(this);
        if (isAvailable) {
            Log.d("voiceTime", "third onCreate init start===>:");
            // Sign-on info already cached means the user can be forwarded without waiting for
            // EntryLogic.
            if (BaseApplication.getInstace().getmSignonInfo() != null) {
                mHandler.sendEmptyMessage(1);
            }
            // EntryLogic is initialized only when the VIP or figure caches are empty; its
            // callbacks (onSignInfoDone, onRequestVipInfoDone) then trigger forwarding.
            if (BaseApplication.sVipInfos == null || BaseApplication.sVipInfos.size() < 1
                    || BaseApplication.mFigureList == null || BaseApplication.mFigureList.size() < 1) {
                EntryLogic.getInstance().initialize(this,mResourcePackageName);
                EntryLogic.getInstance().resetRequest();
                EntryLogic.getInstance().initConfigrationData(true);
            }
            Log.d("voiceTime", "third onCreate init end===>:");
        } else {
            Log.d(TAG, "net is broken,so show a toast and finish myself,then run Entry logic");

            // Offline launches fall back to the regular entry flow rather than forwarding with
            // incomplete data.
            Intent intent = new Intent(this, EntryActivity.class);
            startActivity(intent);

            finish();
        }

    }

    /**
     * Reports the start event immediately, then defers the heavier setup so it runs after the
     * target activity has been launched.
     */
    private void delayFinish() {
        reportStart();
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 启动TV上后台服务
                ((BaseApplication) getApplication()).startTVServer();

                // Player assets are copied only for this account type.
                if (Constants.accountType == AccountConst.TYPE_HITV) {
                    // install the bundled player package from assets
                    asyncInstallPlayerPackage();
                }
                /**
                 * save the window width and height
                 */
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                BaseApplication.width = metric.widthPixels;
                BaseApplication.height = metric.heightPixels;
                // Stored as "width*height", e.g. "1920*1080" for a 1920x1080 display.
                StringBuffer sb = new StringBuffer();
                sb.append(metric.widthPixels).append("*").append(metric.heightPixels);
                BaseApplication.mTvresolution = sb.toString();
                mDbManager = BaseApplication.mDbManager;
                // A fresh session id is created on each forwarded entry.
                BaseApplication.mSessionId = CommonUtils.createUUID();
                // History cleanup runs on its own thread so database work stays off the main
                // thread; finish() does not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mDbManager.deleteRedundantHistory();
                    }
                }).start();
                finish();
            }
        }, 500);
    }

    private void reportStart() {
        HiSDKLogReport.getInstance(getApplication()).businessLogReport("",
                "200000", null);
    }



    /**
     * Resolves the package name in order: the "resourcePackageName" extra, then
     * "thirdPackageName", then a key/value array inside the vodParam JSON. It may also replace
     * mVodParam, so it must run before mVodParam is used.
     */
    private String getThirdPacakageName(String params) {
        String thirdPackageName = "";

        // 通过intent 直接获取
        thirdPackageName = getIntent().getStringExtra("resourcePackageName");
        if (TextUtils.isEmpty(thirdPackageName)) {
            Log.d(TAG, "getThirdPacakageName ===>:parse thirdPackageName");
            thirdPackageName = getIntent().getStringExtra("thirdPackageName");
        }
        if (TextUtils.isEmpty(thirdPackageName)) {
            Log.d(TAG, "getThirdPacakageName ===>:parse launcher");

            // launcher 启动 通过vodParam 获取
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = new JSONObject(params);
                    if (json != null) {
                        String startupUrl = json.optString("startupUrl");
                        if (!TextUtils.isEmpty(startupUrl)) {
                            // startupUrl is itself a JSON string holding an array, e.g.
                            // {"startupUrl":"[{\"key\":\"resourcePackageName\",\"value\":\"pkg\"},{\"key\":\"vodParam\",\"value\":\"{...}\"}]"}
                            // yields "pkg" and replaces mVodParam.
                            JSONArray array = new JSONArray(startupUrl);
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    if (jsonObject != null) {
                                        String key = jsonObject.optString("key");
                                        String value = jsonObject.optString("value");
                                        // Entries with an empty value are skipped, so they never
                                        // clear an earlier match; when a key repeats, the last
                                        // non-empty value wins.
                                        if (!TextUtils.isEmpty(value)) {
                                            if ("resourcePackageName".equals(key)) {
                                                thirdPackageName = value;
                                            }
                                            if ("vodParam".equals(key)) {
                                                Log.d(TAG, "getThirdPacakageName ===>:"
                                                        + mVodParam);
                                                mVodParam = value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "getThirdPacakageName ===>:json exception");
                }
            }

        }
        
        Log.d(TAG, "getThirdPacakageName ===>:" + thirdPackageName);
        // Only the returned package name is trimmed; a vodParam taken from the array is kept as
        // is.
        if (!TextUtils.isEmpty(thirdPackageName)) {
            thirdPackageName = thirdPackageName.trim();
        }
        return thirdPackageName;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On this TV type, back hands control to StartAppUtil.backSilo and the activity is not
            // finished here.
            if(CheckTVType.isVidda3OTA()){
                Log.i(TAG,"StartAppUtil.backSilo");
                StartAppUtil.backSilo(this);
            } else {
                Log.d(TAG, "on key down,keyCode == KeyEvent.KEYCODE_BACK,finsh");
                isBackPressed = true;
                finish();
            }
        } else {
            // Only the back key is consumed; every other key goes through normal handling.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Only the assets listing runs on the pool thread; the copy itself is posted to mHandler and
     * runs on the main thread.
     */
    protected void asyncInstallPlayerPackage() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // if assets/vod has files, ask the handler to copy them
                try {
                    // A missing or empty "vod" assets folder means nothing is copied and no
                    // message is sent.
                    String[] fileNames = getAssets().list("vod");
                    if (fileNames != null && fileNames.length > 0) {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "asyncInstallPlayerPackage : e=" + e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * start main activity.
     */
    protected void statrMainActivity() {
        Log.i("voiceTime","dispatchActivity--startToPortalActivity==" + mVodParam + ", resourcePackageName = " + mResourcePackageName);
        // With no vodParam the home screen opens with NEW_TASK and CLEAR_TOP, and the app-wide
        // third-partner flag is set for it.
        if (StringUtils.isEmpty(mVodParam)) {
            Intent portalIntent = new Intent(this, HomeMainActivity.class);
            portalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            portalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            portalIntent.putExtra("vodParam", mVodParam);
            portalIntent.putExtra("resourcePackage", mResourcePackageName);
            portalIntent.putExtra("vodFlag", 1);
            BaseApplication.getInstace().IS_FROM_THIRD_PARTNER = true;
            startActivity(portalIntent);
        } else {
            ThirdPartnerEntry gsonParam;
            try {
                // If parsing or dispatch throws, no screen is started, but delayFinish still
                // finishes this activity.
                gsonParam = new Gson().fromJson(mVodParam,ThirdPartnerEntry.class);
                gsonParam.setPackageName(mResourcePackageName);
                gsonParam.setFromAd(mIsfromAd);

                // On this TV type the target is told to return to the main screen when closed.
                if(CheckTVType.isVidda3OTA()){
                    gsonParam.setBackToMain(true);
                }

                GetInItDataUtil.dispatchActivity(this, gsonParam,mResourcePackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("voiceTime", "statrMainActivity end===>:");
        }
    }

    @Override
    public void onConfigDataSuccess(InitializationNew configData) { 
        
    }

    @Override
    public void onRequestVipInfoDone() {
        // Forwards after VIP info is requested, unless forwarding has already happened.
        if (!isRefreshed) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void sendOfflineMsg(boolean needToDo) {
        
    }

    @Override
    public void onSignInfoDone() {
        // Loads cached VIP info first; the user is forwarded here only when that cache is
        // non-empty, otherwise forwarding waits for onRequestVipInfoDone.
        BaseApplication.getVipInfoInCach();
        if (!isRefreshed) {
            if ((BaseApplication.sVipInfos != null && BaseApplication.sVipInfos.size() > 0)) {
                Log.d(TAG, "onSignInfoDone ===>:vip 信息有缓存");
                mHandler.sendEmptyMessage(1);
                Log.d("voiceTime", "send msg ===>:");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the EntryLogic singleton on destroy; this also happens when the activity exits
        // early through the cache-clear or offline paths.
        EntryLogic.getInstance().release();
    }

}
