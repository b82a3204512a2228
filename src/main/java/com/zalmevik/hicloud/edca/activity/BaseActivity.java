/*
 * Shared base for the app's screens. On creation it sends the user to ClearCacheExplainActivity
 * and stops if the "isdanger" preference key exists; otherwise it registers two broadcast
 * receivers, stores the screen size in BaseApplication, starts a one-time update check and reads
 * the backToMain extra. onDestroy unregisters both receivers together. A silo change replaces the
 * shared session id and then calls the handleSilo hook, while a finish-app broadcast closes the
 * screen, and on HomeMainActivity it also ends the process after 300 ms. onResume runs the account
 * check until BaseApplication records it as done, and onStop hides any toast or progress dialog
 * shown through the helpers here.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.ju.lib.voiceinteraction.ui.AbstractVoiceActivity;

import tv.quaritix.android.appupdate.api.AppUpdateApi;
import tv.quaritix.android.appupdate.api.impl.AppUpdateApiImpl;

public class BaseActivity extends AbstractVoiceActivity {

    private final String TAG = BaseActivity.class.getSimpleName();

    protected boolean mIsResumeCheck = true;

    private Context mContext;
    private SharedPreferences.Editor mEditor;
    public ProgressDialog mProgressDialog;
    private Toast appMsg;

    /**
     * Bound to the looper of the thread that builds the activity; the finish-app receiver posts
     * its delayed exit through it, and a message with what 1000 only writes a log line.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                Log.d(TAG, "jhx BaseActivity,flag is " + "0" + ",so to fresh account head picview");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Any stored "isdanger" key, whatever its value, redirects to ClearCacheExplainActivity;
        // the early return skips receiver registration, screen metrics, the update check and the
        // backToMain read for this screen.
        SharedPreferences sp = getSharedPreferences("isdanger", Context.MODE_PRIVATE);
        if (sp != null) {
            if (sp.contains("isdanger")) {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(this, ClearCacheExplainActivity.class);
                startActivity(i);
                finish();
                return;
            }
        }
        registerFinishSelfReceiver();
        // Screen metrics are read once per process: the first screen to start fills the static
        // width, height and density, and later screens see non-zero values and skip this block.
        if (BaseApplication.height == 0 || BaseApplication.width == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            int height = metric.heightPixels;
            float density = metric.density;
            int densityDpi = metric.densityDpi;
            BaseApplication.height = height;
            BaseApplication.width = width;
            BaseApplication.density = metric.density;
        }
        registerSiloReceiver();
        checkUpdate();
        backToMain();
    }

    /**
     * 启动时带有 backToMain 标记的页面，按返回键时先回到首页
     */
    private boolean isBackToMain = false;

    /**
     * A null intent or a missing extra leaves isBackToMain at its default of false.
     */
    private void backToMain() {
        Intent intent = getIntent();
        if (intent != null) {
            isBackToMain = intent.getBooleanExtra("backToMain", false);
        }
    }

    /**
     * When the screen was opened with backToMain and the subclass does not veto it, the home
     * screen is started first and then the default back handling finishes this screen, so back
     * leads to home.
     */
    @Override
    public void onBackPressed() {
        if (isBackToMain && !disallowBackToMain()) {
            GetInItDataUtil.startToHomeMainActivity(BaseActivity.this, null, null);
        }
        super.onBackPressed();
    }

    /**
     * disAllow in which page，regard override this method
     */
    protected boolean disallowBackToMain() {
        return false;
    }

    /**
     * The runnable runs on a worker thread and only while isUpdateChecked is false; if no sign-on
     * token exists it returns without setting the flag, so the next screen to be created tries
     * again.
     */
    protected void checkUpdate() {
        Log.e(TAG, "isUpdateChecked" + BaseApplication.isUpdateChecked);
        if (!BaseApplication.isUpdateChecked) {
            new Thread(mLocalRunnable).start();
        }
    }

    /**
     * 注册change silo广播接收器
     */
    private void registerSiloReceiver() {
        IntentFilter intentFilterSilo = new IntentFilter();
        intentFilterSilo.addAction("com.fenmevik.tv.systemui.SILO_CHANGED");
        intentFilterSilo.addAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
        registerReceiver(siloReceiver, intentFilterSilo);
    }

    /**
     * Either silo action gives the app a fresh session id before handleSilo runs, so subclass
     * handling already sees the new id.
     */
    private BroadcastReceiver siloReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "silo change action====>" + action);
            if ("com.fenmevik.tv.systemui.SILO_CHANGED".equals(action) || "com.fenmevik.tv.policy.SILO_SWITCH_EVENT".equals(action)) {
                Log.i(TAG, "silo change old sessionId is :" + BaseApplication.mSessionId);
                BaseApplication.mSessionId = CommonUtils.createUUID();
                Log.i(TAG, "silo change new sessionId is :" + BaseApplication.mSessionId);
                handleSilo(intent);
            }
        }

    };


    /**
     * Hook for subclasses; the base version only logs.
     */
    protected void handleSilo(Intent intent) {
        Log.d(TAG, "silo change super handler silo");
    }

    /**
     * 检查有关更新
     */
    protected Runnable mLocalRunnable = new Runnable() {
        @Override
        public void run() {
            // 判断是否需要检测更新
            if (BaseApplication.getInstace().getmSignonInfo() == null || TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken())) {
                return;
            }
            AppUpdateApi updateApi = new AppUpdateApiImpl(BaseActivity.this);
            // The flag is set before the update call, so no other screen starts another check in
            // this process unless the finish-app receiver on HomeMainActivity clears it.
            BaseApplication.isUpdateChecked = true;
            SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
            if (signonInfo != null) {
                updateApi.update(signonInfo.getToken(), BaseApplication.getmUpdateDomain());
                Log.e(TAG, "调用升级接口");
            }
        }
    };

    /**
     * On HOME, stores in SETTING_PREF how long has passed since BaseApplication.startTime. The
     * pair is rewritten when the start time is newer than the stored one, or when it is the same
     * start and the new elapsed time exceeds the stored duration, so for one start time
     * ANIMATION_DURATION only grows. Example: stored STARTTIME 5000 and duration 200, startTime
     * 5000, now 5300 gives 300 > 200, so 300 is stored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            long endTime = System.currentTimeMillis();
            // The shared preferences object is created on first use here if nothing else has set
            // it.
            if (BaseApplication.mPreference == null) {
                BaseApplication.mPreference = mContext.getSharedPreferences("SETTING_PREF",
                        Context.MODE_PRIVATE);
            }
            if (BaseApplication.mPreference != null) {
                mEditor = BaseApplication.mPreference.edit();
                if (((BaseApplication.startTime == BaseApplication.mPreference.getLong(
                        "STARTTIME", 0)) && (endTime - BaseApplication.startTime) > BaseApplication.mPreference.getLong(
                        "ANIMATION_DURATION", 0)) || (BaseApplication.startTime) > (BaseApplication.mPreference.getLong("STARTTIME", 0))) {
                    mEditor.putLong("STARTTIME", BaseApplication.startTime);
                    mEditor.putLong("ANIMATION_DURATION", endTime - BaseApplication.startTime);
                    mEditor.commit();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are printed and swallowed so super.onDestroy still runs.
        try {
            // 取消注册
            unregisterReceiver(siloReceiver);
            unregisterReceiver(mReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Marks the account check as done and the app as finishing. On HomeMainActivity it waits 300
     * ms, clears the update flag, then finishes and kills the process; any other screen just
     * finishes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstace().setCheckAccount(true);
            BaseApplication.sIsFinishAPP = true;
            if (BaseActivity.this instanceof HomeMainActivity) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isUpdateChecked = false;
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, 300);
            } else {
                finish();
            }
        }
    };

    private void registerFinishSelfReceiver() {
        IntentFilter intentFilterFinishApp = new IntentFilter();
        // The update action has the package name appended, so it only matches broadcasts built for
        // this package; the account action is fixed and is the one CheckAccountActivity sends on
        // back.
        intentFilterFinishApp.addAction("com.zalmevik.hicloud.update.finishapp" + getPackageName());
        intentFilterFinishApp.addAction("com.zalmevik.hicloud.check.account.finishapp");
        registerReceiver(mReceiver, intentFilterFinishApp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the account check only while none has been recorded and the user is really logged
        // in; the finish-app receiver also sets the checked flag.
        if (!BaseApplication.getInstace().isCheckAccount() && BaseApplication.getInstace().isRealLogin(this)) {
            BaseApplication.getInstace().checkAccount(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the launch extras into the saved state before super adds its own, so a recreated
        // screen still has them.
        if (outState != null && getIntent() != null && getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    public Context getmContext() {
        return mContext;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground cancels any toast from showMessage and dismisses the progress
        // dialog.
        cancelMessage();
        cancelProgress();
    }

    /**
     * The previous toast is cancelled first, so rapid messages replace each other instead of
     * waiting in line.
     */
    public void showMessage(String message) {
        cancelMessage();
        appMsg = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        appMsg.show();
    }

    public void cancelMessage() {
        if (appMsg != null) {
            appMsg.cancel();
        }
    }

    /**
     * The dialog is created once and reused; each call cancels any toast, sets the new message and
     * lets back cancel the dialog.
     */
    public void showProgress(String message) {
        cancelMessage();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Voice "open" and "confirm" commands both simulate a D-pad center press and report the
     * command as handled.
     */
    @Override
    public boolean respondOpenAction(VoiceMessage voiceMessage, Handler handler) {
        VoiceUtils.simulateKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
        return true;
    }

    @Override
    public boolean respondConfirmAction(VoiceMessage voiceMessage, Handler handler) {
        VoiceUtils.simulateKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER);
        return true;
    }

    /**
     * 获取当前活动的srcEventCode
     * @param thirdPackageName 调起方包名
     */
    protected  String getSrcEventCode(String thirdPackageName) {
        // A non-empty caller package maps to a fixed code: two known packages get their own codes
        // and any other package gets the voice code. With no package, the code comes from the
        // srceventcode extra, which can be null.
        String srcEventCode;
        if(!TextUtils.isEmpty(thirdPackageName)) {
            if ("com.keylab.speech.core.vidaa".equals(thirdPackageName)) {
                srcEventCode = "233000";    //vidaa
            }else if("com.ju.unifiedsearch".equals(thirdPackageName)){
                srcEventCode = "234000";    //follow tv
            }else{
                srcEventCode = "231000";    //语音
            }
        }else {
            srcEventCode = getIntent().getStringExtra("srceventcode");
        }
        return srcEventCode;
    }

    /**
     * Returns true only when the key maps to a direction, no focusable view lies that way inside
     * the RecyclerView and the list cannot scroll further that way; only then does the view shake.
     * Example: DPAD_LEFT on the first column of a list scrolled fully left shakes and returns
     * true; with rightDown set, DPAD_LEFT maps to -1 and returns false at once.
     */
    protected boolean handleKeyDown(View view, int keyCode, RecyclerView recyclerView, boolean rightDown) {
        boolean mayShake = false;
        int direction = keyCode2Direction(keyCode, rightDown);
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT && direction != View.FOCUS_UP
                && direction != View.FOCUS_DOWN)
            return false;
        View nextView = FocusFinder.getInstance().findNextFocus(recyclerView, view, direction);
        if (nextView == null && hasInBorder(direction, recyclerView)) {
            Utils.shakeAnimation(direction,view);
            mayShake = true;
        }
        return mayShake;
    }

    /**
     * 当前选项是否已经达到指定方向边界。
     *
     * @param direction
     */
    private boolean hasInBorder(int direction, RecyclerView recyclerView) {
        boolean inBorder = false;
        // A check with -1 tests scrolling left or up and one with 1 tests right or down; any other
        // direction leaves the result false.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (!ViewCompat.canScrollHorizontally(recyclerView, -1)) {
                    inBorder = true;
                }
                break;
            case View.FOCUS_UP:
                if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
                    inBorder = true;
                }
                break;
            case View.FOCUS_RIGHT:
                if (!ViewCompat.canScrollHorizontally(recyclerView, 1)) {
                    inBorder = true;
                }
                break;
            case View.FOCUS_DOWN:
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    inBorder = true;
                }
                break;
        }
        return inBorder;
    }

    // With rightDown set, only the right and down keys map to a direction.
    private int keyCode2Direction(int keyCode, boolean rightDown) {
        // -1 stands for an unmapped key, which handleKeyDown rejects.
        int direction = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!rightDown) {
                    direction = View.FOCUS_LEFT;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!rightDown) {
                    direction = View.FOCUS_UP;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;

        }
        return direction;
    }

}
