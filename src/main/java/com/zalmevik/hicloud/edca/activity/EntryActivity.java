/*
 * Acts as the launch screen. onCreate resets shared application state and may hand off to a
 * cache-clearing explanation screen. It also loads a saved start-up image in the background, then
 * either asks the presenter for configuration data (network up) or schedules an offline fallback
 * (network down). Every route to HomeMainActivity goes through startMainNewActivity, which defers
 * the jump through mIsNeedToMainHome while the activity is paused so that onResume can finish it.
 * onResume and onPause pair the event-bus registration with a connectivity receiver that
 * re-fetches sign-on info after the first network change.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.service.NetWorkReceiver;
import com.zalmevik.hicloud.edca.service.OffLineReceiver;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.JhxLoginUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.SystemParams;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.thread.BackForeTask;
import com.zalmevik.sdk.utils.thread.BackgroundTask;
import com.zalmevik.tvui.entry.EntryPresenter;
import com.zalmevik.tvui.entry.IEntryContract;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.zalmevik.hitv.hishopping.account.AccountConst;

/**
 * Implements the presenter's view contract, so the presenter reaches this screen through
 * onInitializationNewChanged, onRequestVipInfoDone and sendOrRemoveOfflineMsg.
 */
public class EntryActivity extends Activity implements IEntryContract.IEntryView {
    private static final String TAG = EntryActivity.class.getSimpleName();
    /**
     * Action matched by the IntentFilter that onResume registers for NetLinkReceiver.
     */
    public static final String NET_WORK_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final String LOG_REPORT_TAG = "151";

    /** 记录全局静态变量，标记jhxEventbus是否已经被注册过，如果已经被注册，抛出“ALREADY REGISTERED”异常 */
    private static boolean isBusRegistered = false;

    /**
     * Elapsed-realtime mark from the start of onCreate; startMainNewActivity logs the difference
     * as launch cost, e.g. 1200 when the home screen starts 1.2 s later.
     */
    private long initTimestamp;
    /** 启动页面背景ImageView */
    private ImageView mImageView;
    /** 启动页面背景Bitmap */
    private Bitmap mBitmap;
    /** 上下文 */
    protected Context mContext;

    private IEntryContract.IEntryPresenter mPresenter;
    /**
     * EntryHandler instance; onDestroy clears all of its pending messages, so a delayed offline
     * message cannot start the home screen after this activity is gone.
     */
    private Handler mHandler;

    /**
     * Handles the three message codes below; StaticHandler passes the referenced activity to
     * handleMessage as its first argument.
     */
    private static class EntryHandler extends StaticHandler<EntryActivity> {
        /** 刷新获取的帐号信息 */
        private static final int MSG_REFRESH_ACCOUNT = 1000;
        /** 网络请求失败时的提示信息 */
        private static final int MSG_SHOW_NET_FAILED = 1001;
        /** 检测网络异常，切换到离线，调用离线模式逻辑 */
        private static final int MSG_OFFLINE_NEW = 1002;

        EntryHandler(EntryActivity refrence) {
            super(refrence);
        }

        @Override
        protected void handleMessage(EntryActivity entryActivity, Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_ACCOUNT:
                    Log.i(TAG, "MSG_REFRESH_ACCOUNT -> to fresh account");
                    // Posts the application's current customer info on the event bus as a
                    // SignonInfoEvent, so subscribers refresh the account.
                    BusProvider.getInstance().post(new SignonInfoEvent(BaseApplication.getInstace().getmCustomerInfo()));
                    break;
                case MSG_SHOW_NET_FAILED:
                    Log.i(TAG, "MSG_SHOW_NET_FAILED -> to fresh account");
                    entryActivity.mTextLoading.setText(R.string.vod_loading_fail);
                    break;
                case MSG_OFFLINE_NEW:
                    Log.i(TAG, "MSG_OFFLINE_NEW -> to fresh account");
                    // Drops any further queued offline messages so this burst starts the home
                    // screen once, then marks the app offline before navigating.
                    removeMessages(MSG_OFFLINE_NEW);
                    BaseApplication.sIsOffLine = true;
                    entryActivity.startMainNewActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /** 返回KEY是否被按下 */
    protected boolean isBackPressed = false;
    /** 当前的域名 */
    protected String mDomainName = null;
    /** 所有的域名 */
    protected List<String> mDomainList;

    protected DbManager mDbManager;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Lets NetLinkReceiver skip its first available-network event; onCreate clears it early when
     * starting without network, so the next change does trigger a sign-on refresh.
     */
    private boolean mIsFirst = true;

    private InitializationNew mMainData;
    private NetWorkReceiver mNetWorkReceive;
    private int mRetryTimes = 1;

    /** 是否需要恢复到首页 */
    private boolean mIsNeedToMainHome;

    /** Whether the activity is currently paused */
    private boolean mIsPaused;

    protected boolean mIsUpLoadLog = false;

    protected TextView mTextLoading;
    private static final String EXCEPTION_REPORT_TAG = "001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the logged launch cost also covers layout inflation and
        // presenter setup.
        initTimestamp = SystemClock.elapsedRealtime();

        super.onCreate(savedInstanceState);
        Log.i(TAG, "vvv firstTime" + BaseApplication.isFirstTime);

        // Cleared here and set back to true by the back-key branch of onKeyDown.
        BaseApplication.isFirstTime = false;
        Log.i(TAG, "start app entryActivity" + new Date(System.currentTimeMillis()));
        setContentView(R.layout.second_entry_preview);

        // Runs before the presenter exists; startAD sets the shared mIsADing flag whether or not
        // the ad service is present.
        startAD();

        mPresenter = new EntryPresenter(this).initialize();
        mHandler = new EntryHandler(this);

        mIsNeedToMainHome = false;

        reportStart();

        // initBaseData returns true once it has started ClearCacheExplainActivity and finished
        // this one; in that case no image, network or service work starts here.
        if (!initBaseData()) {
            // 设置启动页背景
            setStartBackgroundImage();

            // 值复位，确保退到后台再进来，能够是新的状态
            BaseApplication.sIsFinishAPP = false;
            BaseApplication.isUpdateChecked = false;

            BaseApplication.getInstace().initAdHelper();
            // With network, configuration loading starts through the presenter; without it,
            // MSG_OFFLINE_NEW fires after 2000 ms and switches to offline mode.
            if (AndroidUtils.isNetworkAvailable(this)) {
                Log.d(TAG, "net is available");
                if (mPresenter != null) {
                    mPresenter.initConfirationData();
                }
                // B2B 商显应用第一次进入APP在EntryActivity中初始化
                if (CommonUtils.isW20()) {
                    Log.d(TAG, "is w20---b2btv---商显，in main thread start service");
                    ((BaseApplication) getApplication()).startTVServer();
                } else {
                    // Outside the W20 case, the TV service start runs on a new thread instead of
                    // the main thread.
                    new Thread(mPushRunnable).start();
                }
            } else {
                Log.d(TAG, "net is not available");
                // Before the 2 s pass, the presenter can cancel or replace this pending message
                // through sendOrRemoveOfflineMsg.
                mHandler.sendEmptyMessageDelayed(EntryHandler.MSG_OFFLINE_NEW, 2000);
                // 无网络时，网络状态没有发生改变，可忽略
                mIsFirst = false;
            }
        }
    }

    /**
     * Requires the ad service package at a versionCode above 400; otherwise mIsADing is cleared
     * and nothing starts. When supported, mIsADing goes true and initADFlag resets it after 6 s.
     * An explicit intent aimed at the ad package then carries the ad code and this package name.
     */
    private void startAD() {
        Log.d(TAG, "startAD ===>:" + "start ad");
        if (!isADServiceSupport()) {
            BaseApplication.getInstace().mIsADing = false;
            return;
        } else {
            try {
                BaseApplication.getInstace().mIsADing = true;
                initADFlag();
                Intent intent = new Intent();
                intent.setAction("com.zalmevik.hitv.startAD");
                intent.setPackage("com.zalmevik.service.ad");
                intent.putExtra("adCode", "ad_app_op");
                intent.putExtra("packageName", getPackageName());
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendOrRemoveOfflineMsg(boolean shoundSend) {
        Log.i(TAG, "sendOrRemoveOfflineMsg " + shoundSend);
        if (mHandler != null) {
            if (mHandler.hasMessages(EntryHandler.MSG_OFFLINE_NEW)) {
                mHandler.removeMessages(EntryHandler.MSG_OFFLINE_NEW);
            }

            if (shoundSend) {
                mHandler.sendEmptyMessageDelayed(EntryHandler.MSG_OFFLINE_NEW, 0);
            }
        }
    }
    /**
     * 初始化基本数据
     * 
     * @return true 已跳转到清除缓存说明页面
     */
    private boolean initBaseData() {
        BaseApplication.currentChannelID = 0;
        BaseApplication.sNetWorkTime = -1;
        BaseApplication.sElapsedRealtime = -1;
        mIsUpLoadLog = false;
        BaseApplication.getInstace().setCheckAccount(false);

        // Player plugin installation is attempted only for the TYPE_HITV account type.
        if (Constants.accountType == AccountConst.TYPE_HITV) {
            // 安装播放器插件
            asyncInstallPlayerPackage();
        }

        mContext = this;
        mSharedPreferences = getSharedPreferences("edu", MODE_PRIVATE);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        BaseApplication.width = metric.widthPixels; // 屏幕宽度（像素）
        BaseApplication.height = metric.heightPixels; // 屏幕高度（像素）
        // Stored as width*height, e.g. "1920*1080" for a 1920 by 1080 display.
        BaseApplication.mTvresolution = metric.widthPixels + "*" + metric.heightPixels;

        mDomainList = new ArrayList<String>();
        mDbManager = BaseApplication.mDbManager;

        mTextLoading = (TextView) findViewById(R.id.text_loading);

        /* 清除已经删除后台登录帐号时多余的历史数据 */
        new Thread(mStartRunnable).start();

        Log.i(TAG, "initBaseData finish");
        SharedPreferences sp = getSharedPreferences("isdanger", MODE_PRIVATE);
        boolean isShowClearExplain = false;
        if (null != sp && sp.contains("isdanger")) {
            Intent clearCacheIntent = new Intent();
            clearCacheIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clearCacheIntent.setClass(this, ClearCacheExplainActivity.class);
            startActivity(clearCacheIntent);
            // The screen finishes here, and the true return value makes onCreate skip the rest of
            // startup.
            finish();
            Log.i(TAG, "start clear cache activity");
            isShowClearExplain = true;
        }
        return isShowClearExplain;
    }

    /**
     * Decodes the file startUpImage in the app files directory on a background thread and shows it
     * on the main thread; when the file is missing the view keeps its layout background.
     */
    private void setStartBackgroundImage() {
        // 设置启动页背景
        mImageView = (ImageView) findViewById(R.id.imgView);
        // Captured as final values so the background decode can size the bitmap to the view.
        final int width = mImageView.getWidth();
        final int height = mImageView.getHeight();
        final EntryActivity outInstance = this;
        new BackForeTask<EntryActivity, Bitmap>(outInstance) {

            @Override
            protected Bitmap doInBack() {
                Bitmap bitmap = null;
                String startUpPath = getFilesDir().getAbsolutePath() + "/startUpImage";
                File file = new File(startUpPath);
                if (file.exists()) {
                    bitmap = Utils.getLoacalBitmap(file, width, height);
                }
                return bitmap;
            }

            @Override
            protected void postedToFore(EntryActivity outInstance, Bitmap result) {
                // The bitmap is kept in mBitmap so that onDestroy can recycle it.
                if (outInstance != null && result != null && !result.isRecycled()) {
                    outInstance.mBitmap = result;
                    outInstance.mImageView.setImageBitmap(result);
                }
            }
        }.start();
    }

    /**
     * Exponential back-off in milliseconds: 2 raised to mTime, times 1000; e.g. mTime 3 gives
     * 8000.
     */
    private long getRetryTime(int mTime) {
        double rtnTime = Math.pow(2d, mTime) * 1000;
        Log.i(TAG, "getRetryTime = " + rtnTime);
        return (long) rtnTime;
    }

    /** 清除多余的历史记录 */
    protected Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread started in initBaseData, which keeps the database cleanup off the
            // main thread.
            mDbManager.deleteRedundantHistory();
        }
    };

    /** 启动推送消息服务 */
    protected Runnable mPushRunnable = new Runnable() {
        public void run() {
            ((BaseApplication) getApplication()).startTVServer();
        }
    };

    /**
     * 广播接收者
     */
    protected BroadcastReceiver NetLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("gary", "action = " + intent.getAction());
            if (AndroidUtils.isNetworkAvailable(EntryActivity.this)) {
                Log.i(TAG, "net is Link");
                if (!mIsFirst) {
                    new BackgroundTask() {
                        protected Object doInTheBack() {
                            JhxLoginUtils.getInstance().getSignOnInfo(getApplication());
                            return null;
                        };
                    }.start();
                }
                mIsFirst = false;
            } else {
                Log.i(TAG, "net is not  Link");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        try {
            // register the receiver irrespective of what sort of app is
            // currently running
            if (!isBusRegistered) {
                BusProvider.getInstance().register(this);
                isBusRegistered = true;
            }

            IntentFilter ifilter = new IntentFilter(NET_WORK_ACTION);
            registerReceiver(NetLinkReceiver, ifilter);

            Log.d(TAG, "mIsNeedToMainHome:" + mIsNeedToMainHome);
            // Completes a home-screen jump that startMainNewActivity deferred while the activity
            // was paused.
            if (mIsNeedToMainHome) {
                mIsNeedToMainHome = false;
                startMainNewActivity();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        try {
            // Paired with the registerReceiver call in onResume.
            unregisterReceiver(NetLinkReceiver);
            // 取消注册
            if (isBusRegistered) {
                BusProvider.getInstance().unregister(this);
                isBusRegistered = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转到主活动
     */
    private void turnToMainActivity() {
        Log.i(TAG, "turnToMainActivity isOffline = " + BaseApplication.sIsOffLine);
        if (BaseApplication.mFigureList != null && !BaseApplication.sIsOffLine) {
            startMainNewActivity();
        }
    }

    /**
     * 监听按键处理事件,主要处理启动页面
     *
     * @param keyCode 点击键码
     * @param event 点击事件
     * @return true 自行处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Restores the flag that onCreate cleared.
            BaseApplication.isFirstTime = true;
            if (CheckTVType.isVidda3OTA()) {
                Log.i(TAG, "StartAppUtil.backSilo");
                StartAppUtil.backSilo(this);
            } else {
                Log.d(TAG, "on key down,keyCode == KeyEvent.KEYCODE_BACK,finsh");
                // Marks back as pressed, so that startToPortalActivity stops navigating.
                isBackPressed = true;
                finish();
            }
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }

        // Releases the window background and the start-up bitmap after the presenter is destroyed.
        getWindow().setBackgroundDrawable(null);
        try {
            Utils.recycleImageView(mImageView);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mHandler != null) {
            // A null token removes every callback and message, including a pending
            // MSG_OFFLINE_NEW.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 跳转到主页面
     */
    protected void startToPortalActivity() {
        VodLog.d("startToPortalActivity--isBackPressed:" + isBackPressed);
        // Skipped once back has been pressed, so a finishing splash does not open the home screen.
        if (!isBackPressed) {
            startMainNewActivity();
        }
    }

    private void startMainNewActivity() {
        // While paused this only sets mIsNeedToMainHome, so onResume makes the same call again.
        if (mIsPaused) {
            mIsNeedToMainHome = true;
            Log.d(TAG,
                    "startMainNewActivity(),but app is in backgrount,so set mIsNeedToMainHome to true,when resume again,to startmainhome");
        } else {
            Log.d(TAG, "startMainNewActivity(),app is at the front, init time cost:"
                    + String.valueOf(SystemClock.elapsedRealtime() - initTimestamp));
            // Finishing after starting HomeMainActivity takes the launch screen off the back
            // stack.
            Intent intent = new Intent(this, HomeMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 描述：上报启动应用.
     */
    private void reportStart() {
        HiSDKLogReport.getInstance(getApplication()).businessLogReport("", "200000", null);
    }

    /**
     * 定时发送离线广播
     *
     * @param second 定时器间隔 秒
     */
    private void startOffLineRecevier(int second) {
        Intent intent = new Intent(this, OffLineReceiver.class);
        intent.setAction("com.zalmevik.hicloud.edca.offline");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, second);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        Log.i(TAG, "startOffLineRecevier-----");
    }

    /**
     * Asks for up to two recent tasks and returns the package of the second entry's base intent;
     * returns null when fewer than two are listed or on any exception.
     */
    protected String getRecentTasksPackageName() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> list = am.getRecentTasks(2, 0);
            if (list.size() <= 1) {
                return null;
            }
            Intent caller = list.get(1).baseIntent;
            ComponentName cn = caller.getComponent();
            return cn.getPackageName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 安装Vod播放器插件
     */
    protected void asyncInstallPlayerPackage() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String[] fileNames = EntryActivity.this.getAssets().list("vod");
                    if (null != fileNames && fileNames.length > 0) {
                        mInstallHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "asyncInstallPlayerPackage : e=" + e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Overrides dispatchMessage, so message 0 is handled directly; mContext is assigned in
     * initBaseData right after the install task starts, before this handler can run.
     */
    Handler mInstallHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    FileInstallUntils playerUtil = FileInstallUntils.getInstance(mContext.getApplicationContext());
                    playerUtil.copyAssetsFiles();
                    break;
            }
        };
    };
    
    /**
     * 接收InitializationNew配置参数
     *
     * @param configData 配置参数
     */
    @Override
    public void onInitializationNewChanged(InitializationNew configData) {
        if (configData != null) {
            SystemParams param = configData.getSys_param();
            if (param != null) {
                HeaderDataManager
                        .getInstance(this)
                        .setAppLogo(param.getFront_company_logo(), param.getBack_company_logo());
            }
        }
    }

    /**
     * 请求vip信息返回
     *
     */
    @Override
    public void onRequestVipInfoDone() {
        // Whether navigation happens depends on the checks in turnToMainActivity.
        turnToMainActivity();
    }

    /**
     * True only when the ad service package is installed with a versionCode above 400; a missing
     * package yields false.
     */
    private boolean isADServiceSupport() {
        boolean result = false;

        try {
            PackageInfo p = getPackageManager().getPackageInfo("com.zalmevik.service.ad", 0);
            if (p.versionCode > 400) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Clears mIsADing after a 6000 ms sleep on a new thread; an interrupt still reaches the reset.
     */
    private void initADFlag() {
        Log.d(TAG, "initADFlag0 ===>:" + System.currentTimeMillis());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(TAG, "initADFlag1 ===>:" + System.currentTimeMillis());
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "initADFlag2 ===>:" + System.currentTimeMillis());
                BaseApplication.getInstace().mIsADing = false;
            }
        }).start();
    }
}
