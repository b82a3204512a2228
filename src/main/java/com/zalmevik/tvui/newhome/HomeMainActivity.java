/*
 * Runs the app's home screen. It builds the main view and the exit dialog, and on restore it
 * reloads saved login and tab state into static fields of BaseApplication. Sign-on, purchase and
 * account-change events arrive on the event bus or in onResume. They lead to a refresh of the main
 * view behind a loading dialog, which is driven by delayed Handler messages. Each sign-on event,
 * status event and broadcast asks the server for the member type, then shows a VIP reminder or an
 * experience dialog, or falls back to a once-a-day ad dialog. Which reminders and ads were already
 * seen is kept in SharedPreferences. Lifecycle and device-screen changes are posted as
 * CarouselControlBean events so the carousel can start, stop or step back while dialogs are shown.
 */
package com.zalmevik.tvui.newhome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.hicloud.edca.eventbus.event.GetFreeExperienceEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.JhxLoginUtils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.carouselwidgit.api.CarouselInstance;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.AdDialog;
import com.zalmevik.sdk.domain.DetailVipInfo;
import com.zalmevik.sdk.domain.FreeExperience;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.MemberOrder;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.domain.SystemParams;
import com.zalmevik.sdk.domain.VoiceHomeBean;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.sdk.utils.thread.BackgroundTask;
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.bean.HomeStatusBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.view.CurrentCarouselView;
import com.zalmevik.tvui.newhome.view.MainHomeView;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;
import com.zalmevik.tvui.view.AdDialogView;
import com.zalmevik.tvui.view.ChangeAccountLoadingDialog;
import com.zalmevik.tvui.view.CommonDialogView;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Most of the state it reads and writes lives in static fields of BaseApplication, so other
 * screens see the values it sets, such as the member type, the bought VIP ids and the free
 * experience days.
 */
public class HomeMainActivity extends BaseActivity {

    private static final String TAG = HomeMainActivity.class.getSimpleName();

    /**
     * Set true in onCreate and false in onDestroy, so it reports whether an instance exists, not
     * whether it is in front.
     */
    public static boolean isRunning = false;
    private static final String LOG_REPORT_TAG = "101";
    private long mCreateTime;

    /**
     * Assigned in initView. The handler skips all work while it is null, but the key and memory
     * callbacks use it directly.
     */
    MainHomeView mMainHomeView;
    private Dialog mExitDialog;
    private Bitmap mRootBitmap;
    /**
     * Editor for BaseApplication.mPreference. It is only used by exitApp to record the session
     * duration.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Wall-clock millis of the last ad dialog showing, read from the "LastTimeShowDialog"
     * preference. A value of 0 means no showing was ever recorded.
     */
    private long mLastShowDialogTime;
    private SharedPreferences mLastTimeShowDialogSP;
    private SharedPreferences.Editor mLastTimeDialogEditor;

    /**
     * Id of the ad returned by the latest getAdDialog response. Both ad buttons add this id to
     * mAdArray.
     */
    private String mAdIdStr;
    private StartGetVipDialogReceiver mGetVipDialogReceiver;
    private int mAdDetailId;
    private String mAdImageUrl;
    private boolean mFirstIn;
    private SharedPreferences mAdDialogSP;
    private SharedPreferences.Editor mAdDialogEditor;
    private AdDialogView mMainAdDialog;
    public static int sOfflineClickTimes = 0;
    /**
     * Ids of ads the user has already answered, parsed from the "adDialogArray" preference. The
     * list is refreshed only when that stored string is non-empty.
     */
    private List<String> mAdArray = new ArrayList<String>();

    public static boolean sIsFirstIn = true;

    private CommonDialogView mCommonDialog;
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private SharedPreferences mVIPDialogSP;
    private SharedPreferences.Editor mVIPDialogEditor;
    /**
     * Keys of VIP reminders already shown, such as "12_5_37". They are parsed from the
     * "vipDialogArray" preference by getVIPAlertDialog.
     */
    private List<String> mVIPDialogArray = new ArrayList<String>();
    /**
     * Stays 0 when sign-on info is missing or carries an error. It becomes the first part of every
     * VIP reminder key.
     */
    private int mCustomerId = 0;
    /**
     * Set when no VIP dialog was shown in a window, cleared when one is shown. getVIPAlertDialog
     * reads it at the end to decide whether to try the ad dialog.
     */
    private boolean mIfNeedToGetAdDialog = false;
    private Bitmap mAppQrcode;
    private ChangeAccountLoadingDialog mLoadingView;

    /**
     * Message codes for mHandler. The callers use delays of 2000 ms for account changes, 1000 ms
     * for a purchase, and no delay for the recreate refresh.
     */
    private final int MSG_REFRESH_ACCOUNT = 1000;
    private final int MSG_BUY_VIP = 1001;
    private final int MSG_RE_CREATE = 1002;
    private final int MSG_RE_VIEW = 1003;

    /**
     * 86400. The reminder windows multiply day counts by this value, so the VIP end time and the
     * current time from the server are compared in the same unit.
     */
    private final int ONE_DAY_SECONDS = 24 * 60 * 60;
    private VoiceHomeBean mVoiceBean;

    /**
     * Set by buyVipRefresh and consumed by the next onResume, which then shows the purchase
     * loading dialog.
     */
    private boolean mBuyVip = false;
    /**
     * Channel id of the latest purchase. It is handed to refreshMainView once and then cleared.
     */
    private Integer mVipJustBuy;

    /**
     * True only while onCreate handles a restore from a saved bundle. onCreate resets it before it
     * returns.
     */
    private boolean isRecreate = false;

    /**
     * Every case needs mMainHomeView. The three refresh cases refresh the view and then dismiss
     * the shared loading dialog one second later, so the dialog stays up over the redraw.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new StaticHandler<Context>(this) {
        @Override
        public void handleMessage(Context context, Message msg) {
            if (mMainHomeView != null) {
                switch (msg.what) {
                    case MSG_REFRESH_ACCOUNT:
                        mMainHomeView.refreshMainView(null);
                        // The dismissal nulls mLoadingView, so the next flow that needs a loading
                        // dialog builds a new one.
                        mMainHomeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingView != null) {
                                    mLoadingView.dismiss();
                                    mLoadingView = null;
                                }
                            }
                        }, 1000);
                        break;
                    case MSG_BUY_VIP:
                        // Passes the just-bought channel id into the refresh. Clearing it
                        // afterwards keeps later plain refreshes from carrying a stale id.
                        mMainHomeView.refreshMainView(mVipJustBuy);
                        mVipJustBuy = null;
                        mMainHomeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingView != null) {
                                    mLoadingView.dismiss();
                                    mLoadingView = null;
                                }
                            }
                        }, 1000);
                        break;
                    case MSG_RE_CREATE:
                        mMainHomeView.refreshMainView(null);
                        mMainHomeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingView != null) {
                                    mLoadingView.dismiss();
                                    mLoadingView = null;
                                }
                            }
                        }, 1000);
                        Log.d("RECREATE", "handleMessage ===>刷新结束");
                        break;
                    case MSG_RE_VIEW:
                        // refresh only when the account changed and this page is in front
                        if (BaseApplication.mIsChangeAccount
                                && CommonUtils.isForeground(HomeMainActivity.this, HomeMainActivity.class.getName())) {
                            Log.i(TAG, "view refresh start ---- change account");
                            // Clearing the flag here stops onResume from starting the same
                            // account-change refresh a second time.
                            BaseApplication.mIsChangeAccount = false;
                            if (mLoadingView == null) {
                                mLoadingView = new ChangeAccountLoadingDialog(HomeMainActivity.this);
                            }
                            mLoadingView.setChangeAccountTitle();
                            mLoadingView.show();
                            // Removing a pending message first means repeated triggers produce one
                            // refresh, two seconds after the last trigger.
                            mHandler.removeMessages(MSG_REFRESH_ACCOUNT);
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ACCOUNT, 2000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public VoiceHomeBean getmVoiceBean() {
        return mVoiceBean;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent ===>:do");
        super.onNewIntent(intent);
        // The new intent is forwarded to the main view. The voice parameter read in onCreate is
        // not updated here.
        if (mMainHomeView != null) {
            mMainHomeView.onNewIntent(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("RECREATE", "HomeMainActivity is onCreate");
        isRunning = true;
        Intent intent = getIntent();
        if (intent != null) {
            // Voice-launch parameters, if the activity was started with them. getmVoiceBean
            // exposes the value.
            mVoiceBean = intent.getParcelableExtra("voice_home_param");
        }
        // A non-null bundle means the system is recreating the activity. The static login,
        // customer, tab and VIP state is restored from the keys written by onSaveInstanceState.
        // Any exception while restoring is swallowed, which leaves whatever values were already
        // copied.
        if (savedInstanceState != null) {
            try {
                isRecreate = true;
                Log.d("RECREATE", "onCreate ===>savedInstanceState==null:" + (savedInstanceState == null));
                BaseApplication.getInstace().setmSignonInfo((SignonInfo) savedInstanceState.getSerializable("SAVE_SIGN_INFO"));
                BaseApplication.getInstace().setmCustomerInfo((CustomerInfo) savedInstanceState.getSerializable("SAVE_CUSTOM_INFO"));
                // Raw casts of serialized lists. The element types are whatever
                // onSaveInstanceState stored.
                BaseApplication.mFigureList = (List) savedInstanceState.getSerializable("SAVE_FIGURE_LIST");
                BaseApplication.sVipInfos = (List) savedInstanceState.getSerializable("SAVE_VIP_INFO");
                // Defaults to true when the key is absent, and in that case the check below
                // finishes the activity.
                BaseApplication.sIsFinishAPP = savedInstanceState.getBoolean("SAVE_ACTIVITY_STATE", true);
            } catch (Exception e) {
            }
        }
        // When the app was marked as finished, the activity closes at once without building any UI
        // or registering for events.
        if (BaseApplication.sIsFinishAPP) {
            finish();
        } else {
            // Translucent format with no window background, so only the content layout draws.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getWindow().setBackgroundDrawable(null);
            // Registers before initView so the @Subscribe handlers can already receive events that
            // initView's requests lead to. onDestroy unregisters.
            BusProvider.getInstance().register(this);
            initView();
            Log.d("RECREATE", "onCreate ===>进入刷新流程前---isRecreate:" + isRecreate);
            // Restore path: the loading dialog is shown, sign-on info is fetched again off the
            // main thread, and the handler then refreshes the view and dismisses the dialog.
            if (isRecreate) {
                isRecreate = false;
                if (mLoadingView == null) {
                    mLoadingView = new ChangeAccountLoadingDialog(this);
                }
                mLoadingView.setRecreateTitle();
                mLoadingView.show();
                Log.d("RECREATE", "onCreate ===>进入刷新流程isRecreate:" + isRecreate);
                new BackgroundTask() {

                    @Override
                    protected Object doInTheBack() {
                        isRecreate = false;
                        Log.d("RECREATE", "doInTheBack ===>开始请求账号信息");
                        // Called from doInTheBack, so this request runs on BackgroundTask's worker
                        // rather than the UI thread.
                        JhxLoginUtils.getInstance().getSignOnInfo(BaseApplication.getInstace());
                        Log.d("RECREATE", "doInTheBack ===>结束请求账号");
                        return null;
                    }

                    @Override
                    protected void doneInTheBack(Object outInstance, Object doneValue) {
                        // MSG_RE_CREATE refreshes with no channel id and dismisses the loading
                        // dialog one second later.
                        mHandler.sendEmptyMessage(MSG_RE_CREATE);
                        Log.d("RECREATE", "doneInTheBack ===>发送刷新消息");
                    }
                }.start();
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The carousel sees every key event first. When it reports the event handled, the
        // activity's normal dispatch, including onKeyDown, is skipped.
        boolean result = CarouselInstance.getInstance(this).dispatchCarouselKeyEvent(event);
        Log.i(TAG, "carousel handle key:" + result);
        return result ? true : super.dispatchKeyEvent(event);
    }

    private void getUserAboutBoughtVipAndLesson() {
        Log.d(TAG, "getUserAboutBoughtVipAndLesson!!!!!");
        if (BaseApplication.getInstace().isRealLoginInEntry(HomeMainActivity.this)) {
            getUserVipInfo();
            BaseApplication.sFreeExperienceDays = 0;
        } else {
            Log.w(TAG, "getUserAboutBoughtVipAndLesson: sign on info exception!");
            BaseApplication.sBoughtVipList = null;
            BaseApplication.sOverTimeBoughtVipList = null;
            checkDevFreeExperience();
        }
        getPaidlLessonList();
    }

    //没有登录时，关于免费体验天数的请求
    private void checkDevFreeExperience() {
        Log.d(TAG, "checkDevFreeExperience  request send.....");
        BaseApplication.sFreeExperienceDays = 0;
        EduHttpDnsUtils.getInstance().checkDevFreeExperience(new IHttpCallback<FreeExperience>() {
            @Override
            public void onSuccess(FreeExperience experience) {
                Log.d(TAG, "response onSuccess" + experience.getDays());
                if (experience != null && experience.isSuccess()) {
                    BaseApplication.sFreeExperienceDays = experience.getDays();
                } else {
                    Log.d(TAG, "response onSuccess,but result is failed");
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                Log.d(TAG, "response failed");
                BaseApplication.sFreeExperienceDays = 0;
            }
        });
    }

    @Subscribe
    public void refreshVIPInfo(SignonInfoEvent signonInfoEvent) {
        if (signonInfoEvent != null) {
            Log.d(TAG, "signonInfoEvent,eventtype:" + signonInfoEvent.getTypeInfo());
            int eventtype = signonInfoEvent.getTypeInfo();
            if (eventtype == 1) {
                if (BaseApplication.getInstace().isRealLoginInEntry(HomeMainActivity.this)) {
                    Log.d(TAG, "BaseApplication.getInstace().isRealLoginInEntry ==true");
                    getUserVipInfo();
                    BaseApplication.sFreeExperienceDays = 0;

                    // Channels chosen before login are stored under "selectedChannelList" in the
                    // "edu" preferences. After login they are removed first and then posted, so
                    // they are sent once whatever the post's outcome.
                    SharedPreferences mChannelListSP = getSharedPreferences("edu", Context.MODE_PRIVATE);
                    String selectedList = mChannelListSP.getString("selectedChannelList", "");
                    Log.v(TAG, "登录后 selectedChannelList " + selectedList);
                    SharedPreferences.Editor mChannelListEditor = mChannelListSP.edit();
                    if (selectedList.length() > 0) {
                        mChannelListEditor.remove("selectedChannelList");
                        mChannelListEditor.apply();
                        postChoosenChannels(selectedList);
                    }

                    // Keeps the customer id used in VIP reminder keys in step with the new login.
                    SignonInfo signonInfo = signonInfoEvent.getSignonInfo();
                    if (signonInfo != null && signonInfo.getError() == null) {
                        mCustomerId = signonInfo.getCustomerId();
                    } else {
                        Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
                    }
                } else {
                    checkDevFreeExperience();
                }
                getPaidlLessonList();
                // Dismisses a VIP dialog from an earlier account before getVIPAlertDialog replaces
                // mCommonDialog with a new one.
                if (mCommonDialog != null && mCommonDialog.isShowing()) {
                    mCommonDialog.dismiss();
                }
                getVIPAlertDialog();
            }

        }
    }

    private void postChoosenChannels(String selectedList) {
        Log.v(TAG, "未登录后登录 selectedList " + selectedList);
        // The result is only logged, and neither path changes state.
        EduHttpDnsUtils.getInstance().postChoosenChannels(selectedList, new IHttpCallback<ResponseResult>() {

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i("postChoosenChannels request error.");
            }

            @Override
            public void onSuccess(ResponseResult response) {
                if (response.getSuccess()) {
                    VodLog.i("postChoosenChannels request Success.");
                } else {
                    VodLog.i("postChoosenChannels request fail.Error Message: " + response.getMessage());
                }
            }
        });
    }

    /**
     * 获取已购买的课程信息
     */
    private void getPaidlLessonList() {
        // The null argument is passed straight to RefreshPaidListUits.getPaidList.
        RefreshPaidListUits.getInstance(this).getPaidList(null);
    }

    /**
     * 获取已经开过的vip信息
     */
    private void getUserVipInfo() {
        // Fills BaseApplication.sBoughtVipList from the active orders and sOverTimeBoughtVipList
        // from the overdue orders. Each list is replaced only when the server returns a non-empty
        // list for it, so an empty or failed response leaves the earlier lists in place.
        EduHttpDnsUtils.getInstance().getUserVipInfo(new IHttpCallback<DetailVipInfo>() {
            @Override
            public void onSuccess(final DetailVipInfo detailVipInfo) {
                if (detailVipInfo != null && detailVipInfo.isSuccess()) {
                    Log.d(TAG, "mingli ,getUserVipInfo success");
                    List<OrderPostBean> list = detailVipInfo.getInterimFeeOrder();
                    if (list != null && list.size() > 0) {
                        // A new list is built rather than appended to, so ids from a previous
                        // account do not carry over when new orders arrive.
                        BaseApplication.sBoughtVipList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            OrderPostBean order = list.get(i);
                            if (order != null) {
                                Log.d(TAG, "mingli ,add bought vip id :" + order.resourceId);
                                BaseApplication.sBoughtVipList.add(Integer.valueOf(order.resourceId));
                                Log.d(TAG, "the user bought vip list is  ============="+ CommonUtils.objectToJson(BaseApplication.sBoughtVipList));
                            }
                        }
                    }
                    List<OrderPostBean> tmplist = detailVipInfo.getOverdueFeeOrder();
                    if (tmplist != null && tmplist.size() > 0) {
                        BaseApplication.sOverTimeBoughtVipList = new ArrayList<>();
                        for (int i = 0; i < tmplist.size(); i++) {
                            OrderPostBean order = tmplist.get(i);
                            if (order != null) {
                                Log.d(TAG, "mingli ,add overtime bought vip id :" + order.resourceId);
                                BaseApplication.sOverTimeBoughtVipList.add(Integer.valueOf(order.resourceId));
                                Log.d(TAG, "the user bought overtime vip list is  =============" + CommonUtils.objectToJson(BaseApplication.sOverTimeBoughtVipList));
                            }
                        }
                    }
                } else {
                    Log.w(TAG, "mingli  get user has bought vip failed ");
                }
            }

            @Override
            public void onFailed(final NetworkError error) {
                Log.w(TAG, "mingli  get user has bought vip failed ,return error,volleyError: " + (error == null ? "" : error.getMessage() == null ? "" : error.getMessage()));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "132", "MainPage", "GetPaidVipFailed", error.toString(), error.getMessage());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(BaseContentFragment.TAG, "activity onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(BaseContentFragment.TAG, "activity onRestart");
        if (mMainHomeView != null) {
            mMainHomeView.onRestart();
        }
    }

    /**
     * When finishing, the carousel hears the stop already at pause time. onStop then posts the
     * same stop again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(BaseContentFragment.TAG, "activity pause");
        if (isFinishing()) {
            CarouselControlBean carouselControlBean = new CarouselControlBean();
            carouselControlBean.setActivityHasStop(true);
            BusProvider.getInstance().post(carouselControlBean);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(BaseContentFragment.TAG, "activity onStop");
        // Posted on every stop. onResume posts the matching start.
        CarouselControlBean carouselControlBean = new CarouselControlBean();
        carouselControlBean.setActivityHasStop(true);
        BusProvider.getInstance().post(carouselControlBean);
    }

    @Subscribe
    public void handleHomeDataStatus(HomeStatusBean homeStatusBean) {
        Log.i(TAG, "handleHomeDataStatus" + homeStatusBean);
        if (homeStatusBean != null && homeStatusBean.isHasVipTurnedReady()) {
            mMainHomeView.refreshData();
            getVIPAlertDialog();
            BaseApplication.getInstace().getUserAboutBoughtVipAndLesson();
        }
    }

    @Subscribe
    public void refreshHeadLoginStatus(SignonInfoEvent info) {
        Log.d(TAG, "customerInfo is not null ==是否是切换登陆==>" + BaseApplication.mIsChangeAccount);
        mHandler.removeMessages(MSG_RE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_RE_VIEW, 2000);

    }

    private void initView() {
        // Loads the bundled default configuration when offline or when fewer than 3 tabs are
        // known. Offline with too few tabs loads it twice. Then it inflates the layout, opens the
        // preference stores, builds the exit dialog, registers the VIP broadcast receiver and
        // starts the VIP dialog check.
        Log.i(TAG, "initView is offline" + BaseApplication.sIsOffLine);
        if (BaseApplication.sIsOffLine) {
            getDefalutData();
            Utils.showNetworkDialog(this, false);
        }
        //判断标签数量
        if (BaseApplication.mFigureList == null || BaseApplication.mFigureList.size() < 3) {
            getDefalutData();
        }
        setContentView(R.layout.activity_home_view);
        mMainHomeView = (MainHomeView) findViewById(R.id.main_home_view);

        // The "edu" store also holds the "IfShowAdDialog" flag and the "selectedChannelList" value
        // that refreshVIPInfo reads.
        mAdDialogSP = getSharedPreferences("edu", Context.MODE_PRIVATE);
        mAdDialogEditor = mAdDialogSP.edit();

        mVIPDialogSP = getSharedPreferences("vipDialogArray", Context.MODE_PRIVATE);
        mVIPDialogEditor = mVIPDialogSP.edit();

        mLastTimeShowDialogSP = getSharedPreferences("LastTimeShowDialog", Context.MODE_PRIVATE);
        mLastTimeDialogEditor = mLastTimeShowDialogSP.edit();
        // 0 when no ad dialog was ever recorded, which checkIfGetAdDialog treats as due.
        mLastShowDialogTime = mLastTimeShowDialogSP.getLong("LastTimeShowDialog", 0);

        Log.v(TAG, "getDayOfMonth(mLastShowDialogTime) ==  " + getDayOfMonth(mLastShowDialogTime)
                + "  mLastShowDialogTime ==  " + mLastShowDialogTime);
        Log.v(TAG, "getDayOfMonth(System.currentTimeMillis()) ==  " + getDayOfMonth(System.currentTimeMillis()));

        // Built once here and reused on each Back press, so its QR image, title and background
        // reflect the state when the activity was created.
        initExitDialog();

        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // A missing or failed sign-on leaves mCustomerId at 0, so reminder keys then start with
        // "0_".
        if (signonInfo != null && signonInfo.getError() == null) {
            mCustomerId = signonInfo.getCustomerId();
        } else {
            Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }

        // Lets other components restart the VIP dialog flow by broadcasting this action. onDestroy
        // unregisters it.
        mGetVipDialogReceiver = new StartGetVipDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalmevik.hicloud.edca.mobile.getVipDialog");
        registerReceiver(mGetVipDialogReceiver, filter);
        // Only runs the VIP dialog check.
        checkIfShowChooseChannel();
    }

    private void checkIfShowChooseChannel() {
        getVIPAlertDialog();
    }

    private void isOffLineModel() {
        Log.d(TAG, "if inter offline model ");
        if (BaseApplication.sIsOffLine) {
            Log.d(TAG, "sIsOffLine entry offline model ");
            getDefalutData();
            mMainHomeView = (MainHomeView) findViewById(R.id.main_home_view);
        }
    }




    /**
     * Reads the "configureData" asset line by line and joins the lines without separators, which
     * leaves JSON intact. It parses the result into InitializationNew and applies it. Any failure
     * in reading, parsing or applying is logged, and fields already written before the failure
     * keep their new values.
     */
    private void getDefalutData() {
        Log.d(TAG, "sIsOffLine getDefalutData ");
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    getResources().getAssets().open("configureData"));
            bufferedReader = new BufferedReader(
                    inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            InitializationNew initializationNew = CommonUtils.jsonToObject(InitializationNew.class, result);
            initializationNew(initializationNew);
        } catch (Exception e) {
            Log.i(TAG, "get default main Data failed " + e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.i(TAG, "close default main Data failed " + e.getMessage());
                }
            }
        }
    }



    /**
     * Applies a configuration. The search and "my" tabs are prepended before the tag list is
     * published, so BaseApplication.mFigureList holds them too. The card title and text are copied
     * only when the API mapping is non-empty and the array exists. After that the data is saved
     * and the payment account, ad button text, API mapping and vendor mapping are copied into
     * BaseApplication.
     */
    private void initializationNew(InitializationNew result) {
        SystemParams params = result.getSys_param();
        addSearchAndMyFigure(result);
        List<Figure> figureList = result.getTag_list();
        BaseApplication.mFigureList = figureList;
        Log.i(TAG, "figureList=" + BaseApplication.mFigureList);
        if (result.getApiMapping() != null && result.getApiMapping().size() > 0) {
            if (BaseApplication.mCardTextStrArray != null) {
                BaseApplication.mCardTextStrArray[0] = params.getCardTitle();
                BaseApplication.mCardTextStrArray[1] = params.getCardText();
            }
            Log.i(TAG, "配置数据");
        }

        ((BaseApplication) getApplication()).saveInitDatas(result);
        BaseApplication.PAYMENT_ACCOUNT = result.getPay_account();
        BaseApplication.adDialogText = params.getAdDialogText();
        VodLog.i(TAG, "BaseApplication.userId" + BaseApplication.getInstace().getUserId());
        BaseApplication.apiMapping = result.getApiMapping();
        BaseApplication.venderMappingNew = result.getVenders();
        VodLog.i(TAG, "BaseApplication.DEFINITION_POSITION" + BaseApplication.DEFINITION_POSITION);
        VodLog.i(TAG, "BaseApplication.apiMapping" + BaseApplication.apiMapping);
    }

    /**
     * Builds the two fixed tabs from the system parameters, copying only the fields that are
     * non-null. Both are inserted at index 0, "my" first and then search, so server tags [A, B]
     * become [search, my, A, B]. The list is changed in place.
     */
    private void addSearchAndMyFigure(InitializationNew result) {
        // 添加“我的”项目
        Figure my = new Figure();
        SystemParams params = result.getSys_param();
        if (params.getMy_icon_default() != null) {
            my.setIcon_default(params.getMy_icon_default());
        }
        if (params.getMy_icon_selected() != null) {
            my.setIcon_selected(params.getMy_icon_selected());
        }
        if (params.getMy_icon_focused() != null) {
            my.setIcon_focused(params.getMy_icon_focused());
        }
        if (params.getMy_tag_name() != null) {
            my.setFigure_name(params.getMy_tag_name());
        }
        // 添加”搜索“项目
        Figure search = new Figure();
        if (params.getSearch_icon_default() != null) {
            search.setIcon_default(params.getSearch_icon_default());
        }
        if (params.getSearch_icon_selected() != null) {
            search.setIcon_selected(params.getSearch_icon_selected());
        }
        if (params.getSearch_icon_focused() != null) {
            search.setIcon_focused(params.getSearch_icon_focused());
        }
        if (params.getSearch_tag_name() != null) {
            search.setFigure_name(params.getSearch_tag_name());
        }

            List<Figure> tagList = result.getTag_list();
            tagList.add(0, my);
            tagList.add(0, search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first lets the main view return to its tab row. When it does, the method returns
        // false without calling super. Otherwise, on the device type that CheckTVType checks,
        // control goes back to the system screen, and elsewhere the exit dialog opens. Both of
        // those cases return true.
        boolean useDefaultKeyBack = true;
        Log.i(TAG, "onKeyDown is " + keyCode);
        switch (keyCode) {
            // KEYCODE_UNKNOWN returns true and never reaches super.
            case KeyEvent.KEYCODE_UNKNOWN:
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.i(TAG, "onKeyDown is KEYCODE_BACK");
                if (!mMainHomeView.backToTab()) {
                    if (CheckTVType.isVidda3OTA()) {
                        Log.i(TAG, "StartAppUtil.backSilo");
                        StartAppUtil.backSilo(this);
                    } else {
                        mExitDialog.show();
                    }
                } else {
                    useDefaultKeyBack = false;
                }
                break;
            default:
                // All other keys get the default handling.
                useDefaultKeyBack = super.onKeyDown(keyCode, event);
                break;
        }
        return useDefaultKeyBack;
    }

    private void initExitDialog() {
        // The dialog uses a full-screen style with the content matched to the parent. Its
        // background is a blurred capture of the screen, radius 7, or plain black when no capture
        // exists, for example on low-memory configurations.
        View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        mExitDialog = new Dialog(this, R.style.fullscreen_loading_dialog);
        mExitDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout dialogLayout = (RelativeLayout) view.findViewById(R.id.exit_dialog_bg);

        getRootBitmap();
        if (mRootBitmap != null) {
            // setBackground exists from API 16. Older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                dialogLayout.setBackground(new BitmapDrawable(getResources(), Blur.doBlur(mRootBitmap, 7, true)));
            } else {
                dialogLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(mRootBitmap, 7, true)));
            }
        } else {
            dialogLayout.setBackgroundResource(R.color.bg_color_black);
        }

        final ImageView appQrcodeImageView = (ImageView) view.findViewById(R.id.app_qrcode);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_exit);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The QR URL, ad image and title all come from default SharedPreferences. A missing key
        // gives an empty string.
        String url = sp.getString("qrImageWithUrl", "");
        String adUrl = sp.getString("exit_dialog_image", "");
        String title = sp.getString("exit_dialog_title", "");
        Log.d(TAG, "exit dialog code: " + url + "--------adUrl:" + adUrl + "------title:" + title);
        // Appends the sign-on token to the stored URL, or nothing when there is no sign-on info,
        // and encodes the result at 580 dimen square.
        String token = BaseApplication.getInstace().getmSignonInfo() == null ? "" : BaseApplication.getInstace().getmSignonInfo().getToken();
        mAppQrcode = CommonUtils.createQRImage(url + token, getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_580),
                getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_580));
        // With an ad image configured, Glide loads it into the QR view. On a load failure it falls
        // back to the QR code on white. Without an ad image the QR code is shown directly, if it
        // exists and is not recycled.
        if(!TextUtils.isEmpty(adUrl)) {
            Glide.with(this).load(adUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            appQrcodeImageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            appQrcodeImageView.setImageBitmap(mAppQrcode);
                            appQrcodeImageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    });
            tvTitle.setText(title);
        } else {
            if (mAppQrcode != null && !mAppQrcode.isRecycled()) {
                appQrcodeImageView.setBackgroundColor(getResources().getColor(R.color.desp_1_txt_color));
                appQrcodeImageView.setImageBitmap(mAppQrcode);
            }
            tvTitle.setText(title);
        }

        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancle = (Button) view.findViewById(R.id.cancel);

        // Focus starts on the confirm button, so pressing select right away exits.
        ok.requestFocus();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitDialog.dismiss();
            }
        });

    }

    private void exitApp() {
        // Records the session length in "SETTING_PREF" before quitting. The value is replaced when
        // this start time is newer than the stored one, or when it is the same and the elapsed
        // time is longer. Example: stored start 1000 and duration 5000, same start, exit at 9000
        // gives elapsed 8000, which is above 5000, so 8000 is stored. A later start of 2000 always
        // overwrites.
        mExitDialog.dismiss();
        long endTime = System.currentTimeMillis();
        if (BaseApplication.mPreference == null) {
            BaseApplication.mPreference = getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
        }
        if (BaseApplication.mPreference != null) {
            mEditor = BaseApplication.mPreference.edit();
            if ((BaseApplication.startTime == BaseApplication.mPreference.getLong("STARTTIME", 0) && (endTime - BaseApplication.startTime) > BaseApplication.mPreference
                    .getLong("ANIMATION_DURATION", 0))
                    || BaseApplication.startTime > BaseApplication.mPreference.getLong("STARTTIME", 0)) {
                mEditor.putLong("STARTTIME", BaseApplication.startTime);
                mEditor.putLong("ANIMATION_DURATION", endTime - BaseApplication.startTime);
                mEditor.commit();
            }
        }

        // Finishes this activity and then asks BaseApplication to quit the whole app.
        finish();
        Log.d(TAG, "quit app");
        BaseApplication.quitApp();
    }

    /**
     * Captures the screen once and caches it in mRootBitmap. On low-memory configurations no
     * capture is taken, so callers must handle null. The exit dialog and the VIP dialog share the
     * cached bitmap, and recycleBitmaps frees it.
     */
    private Bitmap getRootBitmap() {
        if (!Utils.isLowMemoryConfiguration() && mRootBitmap == null) {
            mRootBitmap = Utils.getRootBitmap(this);
        } else {
            Log.i(TAG, "this is LowMemoryConfiguration ");
        }
        return mRootBitmap;
    }


    @Subscribe
    public void buyVipRefresh(final ChannelEvent channel) {
        if (channel != null) {
            mBuyVip = true;
            mVipJustBuy = channel.getId();
            if (BaseApplication.sBoughtVipList == null) {
                BaseApplication.sBoughtVipList = new ArrayList<>();
            }
            BaseApplication.sBoughtVipList.add(channel.getId());
        }
    }


    @Override
    protected void onResume() {
        // Every resume tells the carousel to start. A pending purchase takes priority over an
        // account change, and only one of the two refreshes starts.
        super.onResume();
        Log.i(BaseContentFragment.TAG, "activity onResume");
        CarouselControlBean carouselControlBean = new CarouselControlBean();
        carouselControlBean.setActivityHasStart(true);
        BusProvider.getInstance().post(carouselControlBean);
        // Skips the purchase and account-change refreshes while a restore refresh is running.
        if (!isRecreate) {


            if (mBuyVip) {
                Log.i(BaseContentFragment.TAG, "mBuyVip is true ,so show loading");
                mBuyVip = false;
                if (mLoadingView == null) {
                    mLoadingView = new ChangeAccountLoadingDialog(this);
                }
                mLoadingView.setBuyVipTitle();
                mLoadingView.show();
                mHandler.removeMessages(MSG_BUY_VIP);
                // The purchase refresh starts after 1000 ms, while the account-change refresh
                // below waits 2000 ms.
                mHandler.sendEmptyMessageDelayed(MSG_BUY_VIP, 1000);
            } else if (BaseApplication.mIsChangeAccount) {
                Log.i(BaseContentFragment.TAG, "BaseApplication.mIsChangeAccountis true ,so show loading");
                BaseApplication.mIsChangeAccount = false;
                if (mLoadingView == null) {
                    mLoadingView = new ChangeAccountLoadingDialog(this);
                }
                mLoadingView.setChangeAccountTitle();
                mLoadingView.show();
                mHandler.removeMessages(MSG_REFRESH_ACCOUNT);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ACCOUNT, 2000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static flags that BaseApplication keeps for the next launch. Failures in
        // unregistering are logged rather than thrown, so the rest of the cleanup still runs.
        super.onDestroy();
        isRunning = false;
        BaseApplication.isFirstTime = true;
        BaseApplication.isUpdateChecked = false;
        if (mGetVipDialogReceiver != null) {
            try {
                unregisterReceiver(mGetVipDialogReceiver);
            } catch (Exception ex) {
                Log.i(TAG, ex.getMessage());
            }
        }
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "unregister bus error");
        }

        // A null token removes every pending message and runnable, so no refresh or delayed
        // dismissal runs on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        HeaderDataManager.getInstance(this).release();
        recycleBitmaps();
    }

    /**
     * The isRecycled checks prevent recycling a bitmap twice. Views that still show these bitmaps
     * must not draw afterwards.
     */
    private void recycleBitmaps() {
        Log.i(TAG, "recycleBitmaps()");
        if (mAppQrcode != null && !mAppQrcode.isRecycled()) {
            mAppQrcode.recycle();
        }
        if (mRootBitmap != null && !mRootBitmap.isRecycled()) {
            mRootBitmap.recycle();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory(): level = " + level);
        // Passes the trim level both to Glide's memory caches and to the main view.
        Glide.get(this).trimMemory(level);
        mMainHomeView.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory()");
        // On low memory only Glide's memory cache is cleared.
        Glide.get(this).clearMemory();
    }

    @Override
    protected void handleSilo(Intent data) {
        super.handleSilo(data);
        if (CheckTVType.isVidda3() || CheckTVType.isVidda35() || CheckTVType.isVidda2() || CheckTVType.isVidda1()) {
            String currentSiloNamme = null;
            try {
                if (CheckTVType.isVidda3OTA()) {
                    currentSiloNamme = data.getStringExtra("fenmevik_current_silo");
                } else {
                    currentSiloNamme = data.getStringExtra("fenmevik_current_silo");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "get silo name fialed");
            }

            Log.d(TAG, "silo change currentSiloNamme" + currentSiloNamme);
            if (!TextUtils.isEmpty(currentSiloNamme) && ("Education".equals(currentSiloNamme) || "AppCenter".equals(currentSiloNamme))) {
                Log.d(TAG, "silo change message to carousel play");
                CarouselControlBean carouselControlBean = new CarouselControlBean();
                carouselControlBean.setmSiloChangeFlag(true);
                BusProvider.getInstance().post(carouselControlBean);
            } else if (!TextUtils.isEmpty(currentSiloNamme) && !"Education".equals(currentSiloNamme)) {
                Log.d(TAG, "silo change message to carousel stop");
                CarouselControlBean carouselControlBean = new CarouselControlBean();
                carouselControlBean.setmSiloChangeStop(true);
                BusProvider.getInstance().post(carouselControlBean);
            } else {
                Log.d(TAG, "silo change exceotion scene");
            }
        }

    }

    private void checkIfGetAdDialog() {
        // Read from preferences on every call, because showAdDialog writes a new time after each
        // showing.
        mLastShowDialogTime = mLastTimeShowDialogSP.getLong("LastTimeShowDialog", 0);
        Log.v(TAG,
                "checkIfGetAdDialog getDayOfMonth(mLastShowDialogTime) ==  " + getDayOfMonth(mLastShowDialogTime)
                        + "  mLastShowDialogTime ==  " + mLastShowDialogTime);
        Log.v(TAG,
                "checkIfGetAdDialog getDayOfMonth(System.currentTimeMillis()) ==  "
                        + getDayOfMonth(System.currentTimeMillis()));

        // A stored 0 means no ad dialog was ever recorded. Otherwise the ad is requested only when
        // today's date key differs from that of the last showing, which showAdDialog stores.
        if (mLastShowDialogTime == 0
                || (mLastShowDialogTime > 0 && !getDayOfMonth(mLastShowDialogTime).equals(
                getDayOfMonth(System.currentTimeMillis())))) {
            Log.v(TAG, "if (needToShowAdDialog())");
            // Even when a day has passed, the ad request is made only while the "IfShowAdDialog"
            // preference is true, and it defaults to true.
            if (needToShowAdDialog()) {
                getAdDialog();
            }
        }
    }

    /**
     * Shows the VIP dialog unless it was already shown for this customer, channel and period.
     * Returns true if the dialog was shown.
     */
    private boolean checkVIPDialogArrayAndShow(int channelId, String str, String dateInfo) {
        // The result is true when the dialog was shown or the stored string was empty, and callers
        // stop scanning windows on true. A key already recorded returns false and sets
        // mIfNeedToGetAdDialog, so the ad dialog can be tried instead.
        boolean hasShown = true;
        // Key example: customer 12, channel 5 and window "37" give "12_5_37".
        String dateStr = String.valueOf(mCustomerId) + "_" + String.valueOf(channelId) + "_" + dateInfo;
        Log.v(TAG, "dateInfo " + dateInfo + "  str " + dateStr);
        // The raw stored string is checked first. When nothing was ever stored, the dialog is
        // shown without consulting the list.
        if (!TextUtils.isEmpty(str) && ifContains(mVIPDialogArray, dateStr)) {
            mIfNeedToGetAdDialog = true;
            hasShown = false;
        } else {
            showVIPAlertDialog(channelId);
            addVIPDialogInfoToArray(dateStr);
        }
        return hasShown;
    }

    private void showVIPAlertDialog(int channelId) {
        // mCommonDialog must already be built by getVIPAlertDialog. Showing it clears the ad
        // fallback flag.
        mCommonDialog.mChannelId = channelId;
        Log.v(TAG, "main memberInfo mChannelId " + channelId);
        mCommonDialog.show();
        mIfNeedToGetAdDialog = false;
        if (!BaseApplication.getInstace().isRealLogin(this)) {
            Log.v(TAG, "用户未登录");
        }
    }

    private void addVIPDialogInfoToArray(String str) {
        mVIPDialogArray.add(str);
        // Stored as List.toString, e.g. "[12_5_37, 12_15_15]". Entries after the first come back with
        // a leading space when split, which ifContains trims away.
        mVIPDialogEditor.putString("vipDialogArray", mVIPDialogArray.toString());
        mVIPDialogEditor.commit();
    }

    /**
     * Reloads the shown-reminder keys and asks the server for the member type. Types 2 and 4 claim
     * an experience VIP and show the dialog on success. Type 1 shows it only when the device still
     * has free experience days. Other types compare the user's VIP end time against the configured
     * day windows. Every path that shows no dialog ends in checkIfGetAdDialog.
     */
    private void getVIPAlertDialog() {

        // The raw string is kept final for the callbacks, which pass it on to
        // checkVIPDialogArrayAndShow.
        final String vipDialogStr = mVIPDialogSP.getString("vipDialogArray", "");
        Log.d(TAG, "local vipDialogStr id list is : " + vipDialogStr);
        mVIPDialogArray.clear();
        if (!TextUtils.isEmpty(vipDialogStr)) {
            // Strips the brackets written by List.toString and splits on commas. A stored "[]"
            // yields one empty item, which ifContains skips. Parsed entries replace the
            // in-memory list on every call.
            for (String item : vipDialogStr.substring(1,vipDialogStr.length()-1).split(",")) {
                mVIPDialogArray.add(item);
            }
        }

        // elapsedRealtime is unaffected by wall-clock changes. The request duration is reported to
        // the log service on success.
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
        EduHttpDnsUtils.getInstance().getUserType(new IHttpCallback<MemberOrder>() {
            @Override
            public void onSuccess(final MemberOrder response) {

                long finishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  "
                        + String.valueOf(finishHttpTime - beginHttpTime));

                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                        "162", "002", "HttpConnection", String.valueOf((finishHttpTime - beginHttpTime)), "");

                if (response != null) {
                    Log.i(TAG, "getUserType  response : " + response.getMemberType() + " " + response.getDiagInfo());

                    getRootBitmap();
                    // A new dialog is built for each response, using the cached screen bitmap,
                    // which may be null, as its background.
                    mCommonDialog = new CommonDialogView(HomeMainActivity.this, R.style.ad_dialog, mRootBitmap);

                    mCommonDialog.mMemberType = response.getMemberType();
                    BaseApplication.mAccountType = response.getMemberType();
                    Log.e(TAG, "BaseApplication.mAccountType == " + BaseApplication.mAccountType);
                    mCommonDialog.mDiagInfo = response.getDiagInfo();
                    mCommonDialog.mActivityId = response.getActivityId();
                    mCommonDialog.mPostUrl = response.getPostUrl();
                    mCommonDialog.mExperienceDays = response.getExperienceDays();
                    mCommonDialog.mIsActivity = response.getIsActivity();

                    mCommonDialog.setCommonDialogListener(new CommonDialogView.OnCommonDialogClickListener() {
                        @Override
                        public void onGoToLoginClick(View view) {
                            GetInItDataUtil.gotoAccount(HomeMainActivity.this);
                        }
                    });
                    // While the dialog shows, the carousel is told to step back and sHasShopDialog
                    // is set. Dismissal reverses both.
                    mCommonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            CurrentCarouselView.sHasShopDialog = true;
                            CarouselControlBean carouselControlBean = new CarouselControlBean();
                            carouselControlBean.setLevelStatus(CarouselControlBean.LevelStatus.Down);
                            BusProvider.getInstance().post(carouselControlBean);
                        }
                    });
                    mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            CurrentCarouselView.sHasShopDialog = false;
                            CarouselControlBean carouselControlBean = new CarouselControlBean();
                            carouselControlBean.setLevelStatus(CarouselControlBean.LevelStatus.Front);
                            BusProvider.getInstance().post(carouselControlBean);
                        }
                    });
                    // Claims the experience VIP with the days, type and activity id from the
                    // response. Success broadcasts GetFreeExperienceEvent, shows the dialog,
                    // reloads the VIP info and sets the account type to 5. A failure or a rejected
                    // result falls back to the ad check.
                    if (response.getMemberType() == 2 || response.getMemberType() == 4) {

                        final long beginHttpTime1 = SystemClock.elapsedRealtime();
                        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime1));
                        EduHttpDnsUtils.getInstance().postExperienceVIP(response.getExperienceDays(), response.getMemberType(),
                                response.getActivityId(), new IHttpCallback<ResponseResult>() {

                                    @Override
                                    public void onFailed(NetworkError error) {
                                        VodLog.i("postExperienceVIP request error:" + error.getMessage());
                                        checkIfGetAdDialog();
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002",
                                                "133", "MainPage", "GetExpericeVipFailed", error.toString(), error.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(ResponseResult result) {
                                        long finishHttpTime = SystemClock.elapsedRealtime();
                                        Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  "
                                                + String.valueOf(finishHttpTime - beginHttpTime1));
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                                                "163", "002", "HttpConnection", String.valueOf((finishHttpTime - beginHttpTime1)),
                                                "");
                                        if (result.getSuccess()) {
                                            GetFreeExperienceEvent event = new GetFreeExperienceEvent();
                                            event.setSuccess(true);
                                            BusProvider.getInstance().post(event);

                                            VodLog.i("postExperienceVIP request Success.");
                                            mCommonDialog.show();
                                            mIfNeedToGetAdDialog = false;
                                            GetInItDataUtil.requestVipInfo(HomeMainActivity.this);
                                            BaseApplication.mAccountType = 5;
                                        } else {
                                            checkIfGetAdDialog();
                                            VodLog.i("postExperienceVIP request fail.Error Message: "
                                                    + result.getMessage());
                                        }
                                    }
                                });

                    } else if (response.getMemberType() == 1) {

                        EduHttpDnsUtils.getInstance().checkDevFreeExperience(new IHttpCallback<FreeExperience>() {
                            @Override
                            public void onSuccess(FreeExperience experience) {
                                if (experience != null && experience.isSuccess()) {
                                    Log.d(TAG, "response onSuccess getDays " + experience.getDays());
                                    if (experience.getDays() > 0) {
                                        mCommonDialog.show();
                                        mIfNeedToGetAdDialog = false;
                                    } else {
                                        Log.d(TAG, "var1.getDays() = 0");
                                        checkIfGetAdDialog();
                                    }
                                } else {
                                    Log.d(TAG, "response onSuccess,but result is failed");
                                    checkIfGetAdDialog();
                                }
                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                Log.d(TAG, "response failed");
                                checkIfGetAdDialog();
                            }
                        });
                    } else {
                        // The list is "0" followed by the server's comma-separated day values.
                        // "3,7" gives ["0", "3", "7"], and a single value "5" gives ["0", "5"].
                        // When the server sends no occasion string, the list stays empty, no
                        // window is checked and mIfNeedToGetAdDialog keeps its earlier value.
                        List<String> dialogOccasionList = new ArrayList<String>();
                        if (response.getDialog_occasion() != null) {
                            dialogOccasionList.add("0");
                            if (response.getDialog_occasion().contains(",")) {
                                List<String> items = Arrays.asList(response.getDialog_occasion().split(","));
                                for (String item : items) {
                                    dialogOccasionList.add(item);
                                }
                            } else {
                                dialogOccasionList.add(response.getDialog_occasion());
                            }
                            BaseApplication.mDialogOccasion = dialogOccasionList;
                        }
                        if (dialogOccasionList != null) {
                            for (String item : dialogOccasionList) {
                                Log.v(TAG, "dialogOccasion " + item);
                            }
                        }

                        // memberInfo starts as the first VIP entry and keeps that value when no
                        // entry matches the expired or unexpired search below.
                        if (response.getVipInfo() != null && response.getVipInfo().size() > 0) {
                            MemberOrder.VIPInfo memberInfo = response.getVipInfo().get(0);
                            long currentTime = response.getCurrentTime();
                            if (dialogOccasionList.size() > 1) {

                                // The first server value picks the mode. Values of zero or below
                                // describe days after expiry, and positive values describe days
                                // before it. Every entry must be an integer string, otherwise
                                // Integer.parseInt throws NumberFormatException.
                                if (Integer.parseInt(dialogOccasionList.get(1)) <= 0) {
                                    // pick the latest already expired VIP
                                    long maxEndTime = 0;
                                    for (MemberOrder.VIPInfo info : response.getVipInfo()) {
                                        long endTime = info.getEndTime();
                                        if (((endTime - currentTime) < 0) && (endTime > maxEndTime)) {
                                            maxEndTime = endTime;
                                            memberInfo = info;
                                            Log.v(TAG, "已过期 vipInfo getChannelId " + memberInfo.getChannelId()
                                                    + " getEndTime " + memberInfo.getEndTime());
                                        }
                                    }
                                    Log.v(TAG, "max vipInfo getChannelId " + memberInfo.getChannelId()
                                            + " getEndTime " + memberInfo.getEndTime());

                                    // Negative for an expired VIP. Two days after expiry gives
                                    // -172800.
                                    long timeMinus = memberInfo.getEndTime() - response.getCurrentTime();
                                    boolean ifCheckAndShow = false;
                                    // Windows come from neighbouring values, and the last value is
                                    // open-ended. With ["0", "-1", "-3", "-7"] the windows are
                                    // (-3d, -1d] with key "-1-3", then (-7d, -3d] with key "-3-7",
                                    // then below -7d with key "-7". At -172800 the first window
                                    // matches and the key is "-1-3".
                                    for (int i = 1; i < dialogOccasionList.size(); i++) {
                                        if (i < dialogOccasionList.size() - 1) {
                                            int smallDay = Integer.parseInt(dialogOccasionList.get(i + 1));
                                            int largeDay = Integer.parseInt(dialogOccasionList.get(i));
                                            Log.v(TAG, "smallDay " + smallDay + "  " + largeDay);
                                            if (timeMinus > ONE_DAY_SECONDS * smallDay
                                                    && timeMinus <= ONE_DAY_SECONDS * largeDay) {
                                                ifCheckAndShow = true;
                                                if (checkVIPDialogArrayAndShow(
                                                        memberInfo.getChannelId(),
                                                        vipDialogStr,
                                                        dialogOccasionList.get(i) + dialogOccasionList.get(i + 1))) {
                                                    break;
                                                }
                                            }
                                        } else {
                                            int day = Integer.parseInt(dialogOccasionList.get(i));
                                            if (timeMinus < ONE_DAY_SECONDS * day) {
                                                ifCheckAndShow = true;
                                                if (checkVIPDialogArrayAndShow(
                                                        memberInfo.getChannelId(),
                                                        vipDialogStr,
                                                        dialogOccasionList.get(i))) {
                                                    break;
                                                }
                                            }
                                            Log.v(TAG, "day " + day);
                                        }
                                    }

                                    // When no window matched the end time, the ad dialog is tried
                                    // instead.
                                    if (!ifCheckAndShow) {
                                        mIfNeedToGetAdDialog = true;

                                    }

                                } else {
                                    // pick the earliest not yet expired VIP
                                    long minEndTime = Long.MAX_VALUE;
                                    for (MemberOrder.VIPInfo info : response.getVipInfo()) {
                                        long endTime = info.getEndTime();
                                        if (((endTime - currentTime) > 0) && (endTime < minEndTime)) {
                                            minEndTime = endTime;
                                            memberInfo = info;
                                            Log.v(TAG, "未过期 vipInfo getChannelId " + memberInfo.getChannelId()
                                                    + " getEndTime " + memberInfo.getEndTime());
                                        }
                                    }
                                    Log.v(TAG, "min vipInfo getChannelId " + memberInfo.getChannelId()
                                            + " getEndTime " + memberInfo.getEndTime());

                                    long timeMinus = memberInfo.getEndTime() - currentTime;

                                    // Windows run from each value to the next, so this branch
                                    // expects ascending values. With ["0", "3", "7"], two days
                                    // before expiry (172800) falls in (0, 3d] with key "03", and
                                    // five days falls in (3d, 7d] with key "37". Each window that
                                    // does not match sets the ad fallback flag, and a later dialog
                                    // showing clears it again.
                                    for (int i = 1; i < dialogOccasionList.size(); i++) {
                                        int smallDay = Integer.parseInt(dialogOccasionList.get(i - 1));
                                        int largeDay = Integer.parseInt(dialogOccasionList.get(i));
                                        Log.v(TAG, "smallDay " + smallDay + "  " + largeDay);

                                        if (timeMinus > ONE_DAY_SECONDS * smallDay && timeMinus <= ONE_DAY_SECONDS * largeDay) {
                                            if (checkVIPDialogArrayAndShow(
                                                    memberInfo.getChannelId(),
                                                    vipDialogStr,
                                                    dialogOccasionList.get(i - 1) + dialogOccasionList.get(i))) {
                                                break;
                                            }
                                        } else {
                                            mIfNeedToGetAdDialog = true;
                                        }
                                    }
                                }
                            }
                        }
                        // Set by the window checks above when no VIP reminder was shown.
                        if (mIfNeedToGetAdDialog) {
                            checkIfGetAdDialog();
                        }
                    }
                } else {
                    VodLog.i(TAG, "getUserType request fail.");
                    // A null response gives no dialog and falls back to the ad check.
                    checkIfGetAdDialog();
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i(TAG, "getUserType request error.");
                // A request failure also falls back to the ad check before it reports the error.
                checkIfGetAdDialog();
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "134", "MainPage",
                        "GetUserTypeFailed", error.toString(), error.getMessage());
            }
        });
    }

    /**
     * The key is the year, the zero-based month and the day of month, joined by dashes. March 5,
     * 2024 gives "2024-2-5".
     */
    private String getDayOfMonth(long time) {
        // Calendar.getInstance uses the device's default time zone, so the daily ad limit resets
        // at local midnight.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        return String.valueOf(mCalendar.get(Calendar.YEAR)) + "-"
                + String.valueOf(mCalendar.get(Calendar.MONTH)) + "-" + String.valueOf(mCalendar.get(Calendar.DATE));
    }

    private boolean needToShowAdDialog() {
        // Missing preference means ads are allowed.
        boolean ifShowAdDialog = mAdDialogSP.getBoolean("IfShowAdDialog", true);
        Log.i(TAG, "IfShowAdDialog  " + ifShowAdDialog);
        return ifShowAdDialog;
    }

    /**
     * Stored entries are trimmed and empty ones skipped, so " 12_5_37" from a split list matches
     * "12_5_37". The target itself is compared untrimmed.
     */
    private boolean ifContains(List<String> arr, String targetValue) {
        for (String s : arr) {
            if (!TextUtils.isEmpty(s)) {
                if (s.trim().equals(targetValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only ads with detail and playback parameters are shown. Ids the user already answered are
     * skipped, and a failed request is only logged and reported.
     */
    private void getAdDialog() {
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
        EduHttpDnsUtils.getInstance().getAdDialog(new IHttpCallback<AdDialog>() {

            @Override
            public void onFailed(NetworkError error) {

                VodLog.i("get adDialog error: " + error.getMessage());
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "131", "MainPage",
                        "GetAdDialogFailed", error.toString(), error.getMessage());
            }

            @Override
            public void onSuccess(AdDialog response) {
                long finishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  "
                        + String.valueOf(finishHttpTime - beginHttpTime));

                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                        "164", "002", "HttpConnection", String.valueOf((finishHttpTime - beginHttpTime)), "");
                if (response != null) {
                    if (response.getDetail() != null && response.getDetail().getVodParam() != null) {
                        mAdIdStr = String.valueOf(response.getId());
                        String adDialogStr = mAdDialogSP.getString("adDialogArray", "");
                        Log.d(TAG, "local message id list is : " + adDialogStr);
                        if (!TextUtils.isEmpty(adDialogStr)) {

                            mAdArray.clear();
                            // Same bracket-strip and comma-split parsing as the VIP keys. The
                            // in-memory list is replaced only when the stored string is non-empty.
                            for (String item : adDialogStr.substring(1,adDialogStr.length()-1).split(",")) {
                                mAdArray.add(item);
                            }
                            if (!ifContains(mAdArray, mAdIdStr)) {
                                showAdDialog(response);
                            }
                        } else {
                            showAdDialog(response);
                        }
                    }
                }

            }
        });
    }

    private void showAdDialog(final AdDialog dialogInfo) {
        if (dialogInfo != null) {

            // Reports the ad exposure before the dialog is built. It is sent even when the check
            // below does not show the dialog.
            Map<String, String> logMap = EduHttpDnsUtils.getInstance().setLogMap("", 1002, "",
                    String.valueOf(dialogInfo.getId()), 9016, "");
            EduHttpDnsUtils.getInstance().uploadInfo(this, logMap, true, null);

            mMainAdDialog = new AdDialogView(this);
            mMainAdDialog.mAdIdString = String.valueOf(dialogInfo.getId());
            // Both buttons record the ad id in "adDialogArray", so an answered ad is never offered
            // again. Only the positive button then opens the ad's target.
            mMainAdDialog.setNegativeButton(R.string.adDialog_ignore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdArray.add(mAdIdStr);
                    mAdDialogEditor.putString("adDialogArray", mAdArray.toString());
                    mAdDialogEditor.commit();
                    mMainAdDialog.dismiss();
                }
            });
            mMainAdDialog.setPositiveButton(BaseApplication.adDialogText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdArray.add(mAdIdStr);
                    mAdDialogEditor.putString("adDialogArray", mAdArray.toString());
                    mAdDialogEditor.commit();
                    mMainAdDialog.dismiss();

                    if (dialogInfo != null && dialogInfo.getDetail() != null
                            && dialogInfo.getDetail().getVodParam() != null) {
                        Gson gson = new Gson();
                        // The playback parameters are re-serialized to JSON for GetInItDataUtil to
                        // route.
                        GetInItDataUtil.dispatchActivity(HomeMainActivity.this,
                                gson.toJson(dialogInfo.getDetail().getVodParam()), "");
                    }
                }
            });

            if (dialogInfo != null && dialogInfo.getDetail() != null && dialogInfo.getDetail().getVodParam() != null) {
                // Without a poster URL, mAdImageUrl keeps the value from an earlier ad.
                if (dialogInfo.getPostUrl() != null) {
                    mAdImageUrl = dialogInfo.getPostUrl();
                }

                BaseApplication.loadImage(
                        this,
                        mMainAdDialog.mAdImageView,
                        mAdImageUrl,
                        R.drawable.default_netwoeking,
                        R.drawable.default_netwoeking);

                mMainAdDialog.show();
                // Stores the show time, so checkIfGetAdDialog skips further ads until the local
                // date changes.
                mLastTimeDialogEditor.putLong("LastTimeShowDialog", System.currentTimeMillis());
                mLastTimeDialogEditor.commit();
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("", "222000", null);
                Log.v(TAG, "mMainAdDialog.show()");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onCreate reads back on recreation. The lists must really be
        // Serializable. If a cast or put fails, the exception is swallowed and the keys after it
        // are not written.
        super.onSaveInstanceState(outState);
        Log.d("RECREATE", "onSaveInstanceState调用了");
        try {
            // 账号类
            outState.putSerializable("SAVE_SIGN_INFO", BaseApplication.getInstace().getmSignonInfo());
            // 用户信息
            outState.putSerializable("SAVE_CUSTOM_INFO", BaseApplication.getInstace().getmCustomerInfo());
            // 标签栏
            outState.putSerializable("SAVE_FIGURE_LIST", (Serializable) BaseApplication.mFigureList);
            // app vip信息
            outState.putSerializable("SAVE_VIP_INFO", (Serializable) BaseApplication.sVipInfos);
            // 存在后台时，标记activity是否被finish
            outState.putBoolean("SAVE_ACTIVITY_STATE", BaseApplication.sIsFinishAPP);

        } catch (Exception e) {

        }
    }

    @Override
    protected boolean disallowBackToMain() {
        return true;
    }


    class StartGetVipDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action case-insensitively and reruns the whole VIP dialog flow.
            if ("com.zalmevik.hicloud.edca.mobile.getVipDialog".equalsIgnoreCase(intent.getAction())) {
                Log.v(TAG, "StartGetVipDialogReceiver");
                getVIPAlertDialog();
            }
        }
    }
}
