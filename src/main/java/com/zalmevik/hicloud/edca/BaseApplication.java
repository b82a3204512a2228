/*
 * Sets up process-wide services when the app process starts and then holds the global state that
 * screens read and write through static fields and this singleton. onCreate runs the setup in a
 * fixed order: crash handling, database, HTTP clients, device id, preference defaults, memory
 * flags, the TV system manager listener, the connectivity receiver and the signature string.
 * Config, sign-on and purchase data arrive later from network callbacks and are stored here for
 * other screens. Voice keywords are registered to channel ids or page names, and mMessageLisntener
 * routes each recognised word to the home screen or a page. Login state goes from setmSignonInfo
 * through the isRealLogin checks to refreshCustomerInfo, which hands its result to mHandler on the
 * main thread.
 */
package com.zalmevik.hicloud.edca;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.activity.CheckAccountActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.BoughtVipOrLessonEvent;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.service.NetWorkReceiver;
import com.zalmevik.hicloud.edca.service.connection.Communication;
import com.zalmevik.hicloud.edca.service.connection.MutilScreenService;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CheckTVType;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.CrashHandler;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.voice.VoiceChannelManager;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.ExceptionReport;
import com.zalmevik.hitv.hishopping.account.AccountConst;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.logger.DefaultLoggerService;
import com.zalmevik.sdk.domain.ApimappingValue;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.DetailVipInfo;
import com.zalmevik.sdk.domain.FreeExperience;
import com.zalmevik.sdk.domain.GlobalInterfaceWord;
import com.zalmevik.sdk.domain.GlobalInterfaceWordItem;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.MasterView;
import com.zalmevik.sdk.domain.MasterViewNew;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.MemberOrder;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.PersonalMasetViewInfo;
import com.zalmevik.sdk.domain.PlayHistory;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.domain.SearchFilter;
import com.zalmevik.sdk.domain.SystemParams;
import com.zalmevik.sdk.domain.TilesNew;
import com.zalmevik.sdk.domain.UserCollect;
import com.zalmevik.sdk.domain.VendersValue;
import com.zalmevik.sdk.domain.VendersValueNew;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.domain.VipMemberInfo;
import com.zalmevik.sdk.domain.VoiceHomeBean;
import com.zalmevik.sdk.history.DatabaseHelper;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.sdk.utils.TileUtils;
import com.zalmevik.sdk.utils.thread.ThreadManager;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.newhome.view.CurrentCarouselView;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderTokenManager;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.CacheUtil;
import com.zalmevik.tvui.utils.Utils;
import com.fenmevik.tv.IManagerStateListener;
import com.fenmevik.tv.SystemManager;
import com.fenmevik.tv.TvManager;
import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionLogic;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.ju.plat.businessframe.BusinessLogicManager;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sInstance is set at the start of onCreate, so getInstace() and every static helper that reads
 * mContext or mSharedPreferences only work after the framework has created the application.
 */
public class BaseApplication extends Application {

    public static final String TAG = "BaseApplication";
    /**
     * First argument passed to ExceptionReportManager.ExceptionReport for failures raised at
     * startup, while loading images and in checkAccount.
     */
    private static final String EXCEPTION_REPORT_TAG = "000";
    /**
     * What codes for mHandler: 1 refreshes the header login view and posts a SignonInfoEvent, 2
     * pushes the sign-on token to the header token manager.
     */
    private static final int MSG_LOG_STATUS_CHANGE = 1;
    private static final int MSG_SIGN_STATUS_CHANGE = 2;
    public static final String CHANNELID = "1000";
    public static final String mEntranceType = "1002";
    public static final String mMessage = "";
    public static final String mPaymentId = "";
    public static int typeCode;
    public static int mPageId;
    public static String mSessionId;

    /**
     * Replaced as a whole by saveInitDatas with the server config's API mapping, not merged.
     */
    public static Map<String, ApimappingValue> apiMapping = new HashMap<String, ApimappingValue>();
    /**
     * Spoken command word to page string, filled by setGlobalCmdlist and read by the voice
     * listener when a word is not a channel name; putting the same word again overwrites its page.
     */
    public static Map<String, String> mCmdMap = new HashMap<String, String>();
    @Deprecated
    public static List<MasterView> masterViewTitle = new ArrayList<MasterView>();

    public static List<MasterViewNew> masterViewTitleNew = new ArrayList<MasterViewNew>();
    /**
     * Starts as an empty array so readers never see null; setmPersonalMasetViewInfo replaces it
     * only when the server returns at least one tile.
     */
    public static TilesNew[] mTitleNew = new TilesNew[0];
    public static ArrayList<SearchFilter> mSearchFilters = new ArrayList<SearchFilter>();
    @Deprecated
    public static Map<String, VendersValue> vendorMapping = new HashMap<String, VendersValue>();
    public static Map<String, VendersValueNew> venderMappingNew = new HashMap<String, VendersValueNew>();
    public static int mNetResponseCode;
    public static List<UserCollect> collections = new ArrayList<>();
    public static boolean mIsChangeAccount = false;
    public static int VIDEOSOURCE_ID = 0, VIDEOSOURCE_POS = 0;
    public static int DEFINITION_POSITION = 0, VIDEOSOURCE_POSITION = 0;
    public static String DEFINITION_ID = null;
    public static String DEFINITION = null;
    public static long FILMPROPORTION = 0;
    /**
     * Created at most once in onCreate (the null check keeps an existing instance) and closed in
     * onTerminate.
     */
    public static DbManager mDbManager = null;
    /** The Volley client of the older screens (VoDHttpClient), made in onCreate. */
    public static VoDHttpClient mClient;
    /**
     * The pattern puts the time directly after the day with no separator, so parsers must use the
     * same pattern.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",
            Locale.CHINA);
    /**
     * Filled once in onCreate when empty; the exception reporter and the HTTP options in
     * initHttpDns both copy it, so it must be set before those calls.
     */
    public static String decviceID = null;
    public static String macAddress = null;
    public static long playSource = 0;
    /**
     * -1 marks the position as not yet recorded.
     */
    public static int mainUIX = -1;
    public static int mainUIY = -1;
    public static long startTime;
    public static long paidListRefreshTime; // For recording tht refresh time of paid list.
    public static boolean sIfShowChannelChooseDialog = false; // For recording whether the
                                                              // channels-choose-dialog is showing or not.
    public static String mProviderId = "";
    public static String mEntranceMsg = "";
    public static String mResourceType = "";
    public static String mResourceMsg = "";
    public static String mTvmodel = "";
    public static String mTvtype = "";
    public static String mSystem = "";
    public static String mTypeCode = "";
    public static String mSourceId = "";
    public static String mPayType = "";
    public static String mPlayType = "1";
    public static long mRenditionTime = 0;
    public static String mTvresolution = "";
    public static int mOffLineClickSum;
    public static String mOperator = "";
    public static String mErrorcode = "";
    public static String mErrorextra = "";
    public static String mVersionno = "";
    public static boolean isUpdateChecked = false;
    public static MemberOrder mDialogInfo;
    private PersonalMasetViewInfo mPersonalMasetViewInfo;
    private String mCouponTips;
    private int mCouponsType;
    public static long clickPlayButtonTime;
    public static String startTimeDetail;
    public static long finishGetMainDataTime;
    public static long clickClassListTime;
    public static long beginCreateSpecialSubjectTime;
    /**
     * 弹出广告的文案
     */
    public static String adDialogText;
    /**
     * Static backing for isCheckAccount/setCheckAccount: set true when the server accepts the
     * account, false when the device-limit screen is opened.
     */
    private static boolean sIsCheckAccount = false;
    /**
     * Written by the mRefreshCustomerInfo runnable; null is read by mHandler as logged out.
     */
    private CustomerInfo mCustomerInfo;
    /**
     * Source for all login checks; read by isRealLogin, isRealLoginInEntry, checkAccount and
     * mHandler.
     */
    private SignonInfo mSignonInfo;
    private DatabaseHelper mDatabaseHelper;
    private HeaderDataManager mHearderManager;
    public static boolean sIsHistorySearch = false;
    public static boolean sIsUpDatePic = false;
    public static boolean isFirstTime = true;
    public static float density;
    public static InetAddress mInetAddress;
    public static int pageIndex;
    public static int setDetailIndex;
    public static Handler sHandler;
    public static boolean sIsFinishAPP = false;
    public static HttpRequestManager sHttpRequestManager;
    public static String currentMainBGUrl = "";
    public static String currentChannelUrl = "";
    public static int currentChannelID = 0;
    public static int mLastChannelId = -1;
    public static long navigationId;
    public static String mNavigationId;
    public static int height;
    public static int width;
    public static String mCurrentNavigationId;
    private static String mLastMediaId;
    private static String mLastVideoId;
    private static String mLastTimestamp;
    public static String sSubcriberId = "";
    public static String sCustiomId = "";
    /**
     * Five build fields joined with "%%", in the order SDK, device, model, product, manufacturer.
     */
    public static final String USERAGENT = Build.VERSION.SDK + "%%" + Build.DEVICE + "%%"
            + Build.MODEL + "%%" + Build.PRODUCT + "%%" + Build.MANUFACTURER;

    /**
     * Total RAM in MB from the first line of /proc/meminfo, set by getMemoryStatus; 0 if the read
     * failed.
     */
    public static long sTotalMemSize;

    public boolean IS_FROM_THIRD_PARTNER;
    public static List<String> mChannelList = new ArrayList<String>();
    public static ArrayList<MemberOrder.VIPInfo> mVipInfo = new ArrayList<MemberOrder.VIPInfo>();
    public static List<String> mDialogOccasion = new ArrayList<String>();
    /**
     * Background resource chosen in onCreate: a plain colour on the two TV types checked there,
     * the image otherwise.
     */
    public static int sMainBg = R.drawable.main_bg;
    /**
     * -1 means no network time has been recorded yet.
     */
    public static long sNetWorkTime = -1;
    public static long sElapsedRealtime = -1;
    public static String mRecentChannelName;
    public static String mRecentVersion = "";
    public static Context mContext;

    private static BaseApplication sInstance;
    /**
     * Cached model id; getModelId fills it lazily from preferences and setModelId overrides it.
     */
    private static String mModelId;
    private static String mOperationDetail; // For recording the operation-detail of tv
    private static String mDistributeId; // For recording the distribute-id of tv
    private NetWorkReceiver mNetworkReceive;

    /**
     * Index 0 holds the card title and index 1 the card text, both copied from the system params
     * in saveInitDatas.
     */
    public static String[] mCardTextStrArray = new String[2];
    public static boolean sIsOffLine = false;
    public static boolean mIsNeedRrefreshChannelData = true;
    public static boolean sIsChannelQuestionDisplay = false;
    public static boolean sIsConfigQuestionDisplay = false;
    public static VipMemberInfo sVipMemberInfo;
    public static String sSystemProvince, sSystemCity;
    /**
     * 默认的清晰度
     */
    public static int sDefaultVideoQuality = 21;
    /**
     * Non-null only between the service-available and service-unavailable callbacks registered in
     * initDeviceLog, so readers must check for null.
     */
    public SystemManager mSystemManager;
    public boolean mIsADing = false;
    /**
     * Set in getMemoryStatus when total RAM is at most 1024 MB; the static sControlMem is set
     * separately in onCreate from the same kind of reading.
     */
    public boolean mIsControlMem = false;

    public static String sVipViewDesc;
    public static String sFreeExperienceDesc;
    public static List<VipInfo.FigureVipInfo> sVipInfos;
    public static int sTrailerEnable;
    public static int sChoiceChannelId = 0;
    public static int mAccountType = 0;
    /**
     * -1 until setUserId is called.
     */
    private int userId = -1;
    /**
     * Returned as the live list by MainActivity(), so callers change this shared list directly.
     */
    private List<Activity> mainActivity = new ArrayList<Activity>();
    public List<Videos> mVideosList = null;
    public static boolean sControlMem = false;
    /**
     * Overwritten by the pay account from the server config in saveInitDatas.
     */
    public static String PAYMENT_ACCOUNT = "payment-account@pay.example";
    private static String mAccountDomain;
    public static String mCustomerPhone;
    public static String mFiguresStr;
    public static List<Figure> mFigureList;
    public static String searchKey;

    public static String mDefinitionData;
    /**
     * 已经购买的VIP列表、VIP过期列表、已经购买的一起点列表。
     */
    public static List<Integer> sBoughtVipList;
    /**
     * Both bought lists are set to null when the user is not logged in (see
     * getUserAboutBoughtVipAndLesson) and rebuilt from server orders by getUserVipInfo.
     */
    public static List<Integer> sOverTimeBoughtVipList;
    public static List<MediaInfo> paidList = new ArrayList<MediaInfo>();

    /**
     * Free trial days for the device; reset to 0 for logged-in users and set from the
     * free-experience response otherwise.
     */
    public static int sFreeExperienceDays;

    /**
     * Uppercase character form of the first signing certificate, or "" when the package has no
     * signature or cannot be found.
     */
    public static String sSignStr;

    public static String sSearchKeyFigureId;
    public static int selsectPosition;

    public static List<MediaInfo> medias;
    public static PlayHistory mPlayHistory;
    public static SharedPreferences mPreference;
    /**
     * Private "edu" preference file opened in onCreate; getDomainName reads it, so it cannot be
     * called before onCreate.
     */
    public static SharedPreferences mSharedPreferences;
    public static boolean mServerIsConnect;
    public static ExceptionReport sExceptionReport;
    public static String pkgname;
    public static String versionName;
    public static String versioncode;

    /**
     * Called with the server's success flag only when a response arrives; a null response, a
     * network failure or missing sign-on data never calls it.
     */
    public interface OnCheckAccountListener {
        void onCheck(boolean result);
    }

    public interface CallBack {
        void onSuccess();
    }

    public VoDHttpClient getClient() {
        return mClient;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstace() {

        return sInstance;
    }

    /**
     * The call order matters: sInstance and mContext come first because later steps read them, and
     * decviceID must be set before the exception reporter and initHttpDns copy it.
     */
    public void onCreate() {
        super.onCreate();
        // getMemoryStatus and configBitmapUtils below use sInstance, so it must be assigned before
        // them.
        sInstance = this;
        mContext = getApplicationContext();
        VoiceInteractionLogic.getINSTANCE(this);
        TileUtils.instaceTileManager();
        getMemoryStatus();
        Utils.getScreenSize(this);
        Utils.configBitmapUtils(sInstance);
        getVersioncode();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // Creates the cache directory if the system has not created it yet.
        File cache = this.getCacheDir();
        if (!cache.exists()) {
            cache.mkdirs();
        }
        if (mDbManager == null) {
            mDbManager = new DbManager(getApplicationContext());
        }
        mClient = VoDHttpClient.getClient(getApplicationContext());
        // Statics survive as long as the process, so the MAC address and device id are read only
        // when not already set.
        if (macAddress == null) {
            macAddress = GetDeviceConfig.getMacAddress(this);
        }
        if (medias == null) {
            medias = new ArrayList<MediaInfo>();
        }
        // 初始化DeviceID
        if (TextUtils.isEmpty(decviceID)) {
            decviceID = DeviceConfig.getDangBeiDeviceID(getApplicationContext());
        }
        // Writes default reminder settings before any screen reads them.
        initPreference();
        paidListRefreshTime = new Date().getTime();
        //UPDATE SKINNING FOR SPECIAL DEVICE
        if(CheckTVType.isK220() || CheckTVType.isK3100()){
            sMainBg = R.color.background_color_blue;
        } else {
            sMainBg = R.drawable.main_bg;
        }
        try {
            // getTotalMemorySize returns MB and returns 0 when /proc/meminfo cannot be read, and 0
            // passes the <= 1024 test, so a failed read also turns on memory control. Example:
            // "MemTotal: 2048000 kB" gives 2000 MB, which leaves it off.
            long memsize = getTotalMemorySize(sInstance);
            Log.d(TAG, "mem size:" + memsize + "M");
            if (memsize <= 1024) {
                sControlMem = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only registers a listener; mSystemManager stays null until the TV service reports that
        // it is available.
        initDeviceLog();
        // the logger that the video SDK's LOGGER_START/END/UPLOAD broadcasts (LoggerUtil) control
        startService(new Intent(this, DefaultLoggerService.class));
        // Same "edu" file that startTVServer writes its multi-screen flag to.
        mSharedPreferences = getSharedPreferences("edu", Context.MODE_PRIVATE);
        if (Constants.accountType == AccountConst.TYPE_HITV) {
        }
        sExceptionReport = ExceptionReport.getExceptionReport(mContext, "EXCEPTION_REPORT_APP_KEY", decviceID);
        // A new random session id for every process start.
        mSessionId = CommonUtils.createUUID();
        initHttpDns();
        ThreadManager.init();
        // Needs mContext, which was set at the start of onCreate.
        registerNetworkListener();
        getSignonString();
        BusinessLogicManager.getInstance(this).initialize();
    }

    /**
     * Not called from onCreate; registers the ad helper with id 4 and one reserved slot name, and
     * only logs any exception so that ad setup never stops the caller.
     */
    public void initAdHelper() {
        List<String> reserved = new ArrayList<>();
        reserved.add("ad_recmd");
		try {

			AdHelper.getInstance(this).register(4, reserved);
		} catch (Exception e) {
			Log.d(TAG, "initAdHelper catch exception:" + (e==null?"":e.getMessage()));
		}
    }

    /**
     * 读取应用签名，转为大写保存
     */
    public void getSignonString() {
        // The package name is given as a literal instead of getPackageName(), so the signature is
        // read from that package even if this app is installed under another name.
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo("com.zalmevik.hicloud.edca", PackageManager.GET_SIGNATURES);
            // An unsigned package (the Robolectric host gives none) counts as not found.
            if (pi.signatures == null || pi.signatures.length == 0) {
                sSignStr = "";
                return;
            }
            // Only the first signature is used; toCharsString gives its hex text, which is
            // uppercased so comparisons do not depend on case.
            Signature sign = pi.signatures[0];
            sSignStr = sign.toCharsString().toUpperCase();
            Log.i(TAG, sSignStr);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string, not null, marks a failed lookup, matching the unsigned case above.
            sSignStr = "";
        }
    }

    /**
     * Rebuilds the voice keyword table from the tab figures. Each figure name maps to the id of
     * its first channel, and each channel name maps to its own id. Example: figure "Math" with
     * channels A (id 5) and B (id 7) gives Math→5, A→5, B→7. Figures that are null or have an
     * empty channel list add nothing, not even their own name. The global command words are
     * requested after the channels.
     */
    public void initVoiceChannels(List<Figure> tagList) {
        // Clears earlier registrations so channels removed on the server stop answering to voice.
        VoiceChannelManager.getInstance().clear();
        for (Figure figure : tagList) {
            if (figure == null) {
                continue;
            }
            Log.d(TAG,"initVoiceChannels ===>:"+figure.getFigure_name());
            List<Channel> channel_list = figure.getChannel_list();
            if (channel_list == null || channel_list.size() <= 0) {
                continue;
            }
            // The figure name is registered only when the first list entry is non-null; a null
            // first entry still lets the remaining channels register.
            Channel channel0 = channel_list.get(0);
            if (channel0 != null) {
                VoiceUtils.setVoiceEvent(true, figure.getFigure_name(), mMessageLisntener, this);
                VoiceChannelManager.getInstance().put(figure.getFigure_name(), channel0.getChannel_id());
            }
            for (Channel channel : channel_list) {
                if (channel == null) {
                    continue;
                }
                Log.d(TAG,"voice initVoiceChannels name===>:"+channel.getChannel_name());
                VoiceUtils.setVoiceEvent(true, channel.getChannel_name(), mMessageLisntener, this);
                VoiceChannelManager.getInstance().put(channel.getChannel_name(), channel.getChannel_id());
            }
        }
        getGlobalInterfaceWord();
    }

    /**
     * Asynchronous request; on success with at least one config item the words are registered, and
     * a failure only logs and sends an exception report.
     */
    private void getGlobalInterfaceWord(){
        EduHttpDnsUtils.getInstance().getGlobalInterfaceWord(this, new IHttpCallback<GlobalInterfaceWord>() {
            @Override
            public void onSuccess(GlobalInterfaceWord response) {
                Log.i("getGlobalInterfaceWord ", "get data success");
                if (response != null && response.getConfigs() != null && response.getConfigs().length > 0){
                    setGlobalCmdlist(response.getConfigs());
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                VodLog.i("getGlobalInterfaceWord info error" + error.getMessage());
                HiSDKLogReport.getInstance(getInstace()).exceptionLogReport("003", "001", "GlobalInterfaceWord", "GetDataFailed", error.toString(), error.getMessage());
            }
        });
    }

    /**
     * Splits each item's comma-separated words and maps every word to that item's page. Example:
     * words "open,start" with page P gives cmdList [open, start] and mCmdMap open→P, start→P.
     * Words are not trimmed, so "a, b" registers " b" with its leading space. All words are
     * registered in one setVoiceEvent call.
     */
    private void setGlobalCmdlist(GlobalInterfaceWordItem[] globalInterfaceWord){
        List<String> cmdList = new ArrayList<>();
        for (GlobalInterfaceWordItem item : globalInterfaceWord){
            String words = item.getWords();
            String page = item.getPage();
            String[] wordsArray = words.split(",");
            for (String word : wordsArray){
                cmdList.add(word);
                mCmdMap.put(word,page);
            }
        }
        // Skips the voice registration when no words were found.
        if (cmdList.size()>0){
            VoiceUtils.setVoiceEvent(true,cmdList, mMessageLisntener, this);
        }
    }

    /**
     * 语音交互的消息监听
     */
    private VoiceInteractionLogic.VoiceMessageListener mMessageLisntener = new VoiceInteractionLogic.VoiceMessageListener() {
        @Override
        public boolean onGetVoiceMessage(VoiceMessage voiceMessage) {
            // A keyword is looked up as a channel first; the command map is used only when no
            // channel matches, so a word in both acts as a channel.
            String name = voiceMessage.getmKeyword();
            Log.d(TAG,"voice onGetVoiceMessage name===>:"+name);
            Integer channelId = VoiceChannelManager.getInstance().get(name);
            String skipInner = mCmdMap.get(name);
            if (channelId != null){
                GetInItDataUtil.uploaTabShowLog("com.keylab.speech.core.vidaa","232001",channelId);
                // A different channel opens home with the voice parameter so it switches tabs; the
                // current channel just brings home to the front.
                if (currentChannelID != channelId){
                    refreshMainActivity(channelId,name,false);
                }else {
                    refreshMainActivity(channelId,name,true);
                }
            }else{
                if (!TextUtils.isEmpty(skipInner)){
                    handleSkipActivityInner(skipInner);
                }
            }
            // Always reports the message as handled, even when the word matched nothing.
            return true;
        }
    };

    /**
     * Passes the page string to the dispatcher with a fixed source package so the target screen
     * can tell the jump came from voice.
     */
    private void handleSkipActivityInner(String skipInner) {
        GetInItDataUtil.dispatchActivity(this,skipInner,"com.keylab.speech.core.vidaa");
    }

    /**
     * 语音交互 跳转刷新首页的方法
     * @param name
     * @param channelId
     */
    private void refreshMainActivity( int channelId,String name,boolean isCurrentChannel) {
        Log.d(TAG,"voice refreshMainActivity name===>:"+name);
        Intent intent = new Intent(this, HomeMainActivity.class);
        // NEW_TASK is required to start an activity from the application context; CLEAR_TOP reuses
        // an existing home screen and finishes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(!(isCurrentChannel)){
            VoiceHomeBean bean = new VoiceHomeBean(channelId,name);
            intent.putExtra("voice_home_param",bean);
        }
        startActivity(intent);

    }

    /**
     * Stores sVipInfos as JSON in the default preferences under the customer id. Nothing is
     * written when the list is null or empty, the sign-on info is missing, or the customer id is
     * 0; getVipInfoInCach reads the same key back.
     */
    public static void saveVipInfo2Share() {
        if (sVipInfos == null || sVipInfos.size() < 1) {
            return;
        }
        String data = new Gson().toJson(sVipInfos);
        if (getInstace().getmSignonInfo() != null) {
            // Appending "" turns the numeric id into the preference key, so id 0 becomes "0" and
            // is skipped below.
            String customerId = getInstace().getmSignonInfo().getCustomerId() + "";
            if (!"0".equals(customerId)) {
                SharedPreferences.Editor spEd = PreferenceManager.getDefaultSharedPreferences(getInstace()).edit();
                spEd.putString(customerId, data);
                spEd.apply();
            }
        }
    }

    /**
     * Loads only when sVipInfos is still null, so data already in memory is never replaced by the
     * cached copy; an empty stored string leaves it null.
     */
    public static void getVipInfoInCach() {
        if (sVipInfos == null) {
            if (getInstace().getmSignonInfo() != null) {
                String customerId = getInstace().getmSignonInfo().getCustomerId() + "";
                if (!"0".equals(customerId)) {
                    String vips = PreferenceManager.getDefaultSharedPreferences(getInstace()).getString(customerId, "");
                    if(!TextUtils.isEmpty(vips)){
                        sVipInfos = new ArrayList<VipInfo.FigureVipInfo>();
                        Gson gson = new Gson();
                        // The Gson result replaces the list created just above; the TypeToken
                        // keeps the element type so the items come back as FigureVipInfo objects.
                        sVipInfos = gson.fromJson(vips, new TypeToken<List<VipInfo.FigureVipInfo>>() {
                        }.getType());
                    }
                }
            }
        }
    }

    /**
     * Persists the raw tab JSON so getTabOriginData can return it after a restart, when
     * mFiguresStr is empty.
     */
    public static void saveTabOriginData(String data) {
        SharedPreferences.Editor spEd = PreferenceManager.getDefaultSharedPreferences(getInstace()).edit();
        spEd.putString("tab_origin_data", data);
        spEd.apply();
    }
    /**
     * Prefers the in-memory mFiguresStr and falls back to the stored copy, then to "". The local
     * variable has the same name as the static field, which is why the field is read through the
     * class name.
     */
    public static String getTabOriginData(){
        String mFiguresStr;
        if (!TextUtils.isEmpty(BaseApplication.mFiguresStr)){
            mFiguresStr = BaseApplication.mFiguresStr;
        }else{
            Log.d(TAG,"getTabOriginData ===>BaseApplication里的侧边栏是空");
            mFiguresStr = PreferenceManager.getDefaultSharedPreferences(getInstace()).getString("tab_origin_data", "");
        }
        return mFiguresStr;

    }
	

    /**
     * The receiver is given the current connectivity first so the first broadcast can be compared
     * with a known state; onTerminate unregisters it.
     */
    private void registerNetworkListener() {
        mNetworkReceive = new NetWorkReceiver();
        boolean networkConnected = AndroidUtils.isNetworkAvailable(mContext);
        mNetworkReceive.setmLastNetConnected(networkConnected);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceive, intentFilter);
    }

    /**
     * On sets without the TV framework classes the lookup throws NoClassDefFoundError or another
     * Throwable. These are caught so startup continues, with mSystemManager left null. Only
     * Exceptions are reported, with code 123.
     */
    private void initDeviceLog() {
        try {
            TvManager tvManagerInstance = TvManager.getInstance();
            final SystemManager systemManager = tvManagerInstance.getSystemManager(this);
            systemManager.addManagerStateListener(new IManagerStateListener() {
                @Override
                public void onServiceUnavailable() {
                    Log.d(TAG, "CEXX-SystemManager-onServiceUnavailable");
                    // Clearing the field makes getOperationDetail skip the service while it is
                    // down.
                    mSystemManager = null;
                }

                @Override
                public void onServiceAvailable() {
                    Log.d(TAG, "CEXX-SystemManager-onServiceAvailable");
                    mSystemManager = systemManager;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "123", "APPStart",
                    "GetSystemManagerFailed", e.toString(), e.getMessage());
        }catch (NoClassDefFoundError e) {
            Log.e(TAG,"NoClassDefFoundError",e);
        }catch (Throwable t) {
            Log.e(TAG,"CEXX Throw",t);
        }
    }

    /**
     * Writes each default only when its key is missing, so the user's choices survive restarts;
     * remind_time 1800000 ms is 30 minutes. apply() writes to disk in the background.
     */
    private void initPreference() {
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = spEd.edit();
        if (!spEd.contains("protect_eye_remind")) {
            editor.putInt("protect_eye_remind", 0);
        }
        if (!spEd.contains("remind_type")) {
            editor.putInt("remind_type", 0);
        }
        if (!spEd.contains("remind_time")) {
            editor.putInt("remind_time", 1800000);
        }
        editor.apply();
    }

    private void getMemoryStatus() {
        try {
            sTotalMemSize = getTotalMemorySizeinMB(sInstance);
            // The heap limit in MB is only logged. Example: maxMemory 268435456 bytes / 1024 /
            // 1024 = 256.
            int maxRuntimeMemSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
            Log.i(TAG, "getMemoryStatus sTotalMemSize = " + sTotalMemSize + "M, maxRuntimeMemSize = " + maxRuntimeMemSize);
            if (sTotalMemSize <= 1024) {
                mIsControlMem = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取用户已经购买的，用户购买过期的，用户已经购买的一起点课程。
    public void getUserAboutBoughtVipAndLesson() {
        Log.d(TAG, "getUserAboutBoughtVipAndLesson!!!!!");
        // A logged-in user gets their VIP orders and no device trial. Otherwise the bought lists
        // are cleared and the device trial is requested. Paid lessons are fetched in both cases,
        // and every result arrives asynchronously.
        if (getInstace().isRealLoginInEntry(this)) {
            getUserVipInfo();
            sFreeExperienceDays = 0;
        } else {
            Log.w(TAG, "getUserAboutBoughtVipAndLesson: sign on info exception!");
            sBoughtVipList = null;
            sOverTimeBoughtVipList = null;
            checkDevFreeExperience();
        }
        getPaidlLessonList();
    }


    /**
     * 设备免费体验接口返回结果
     */
    private void checkDevFreeExperience() {
        Log.d(TAG, "checkDevFreeExperience  request send.....");
        // Reset before the request so no stale trial length is visible while it is pending.
        sFreeExperienceDays = 0;
        EduHttpDnsUtils.getInstance().checkDevFreeExperience(new IHttpCallback<FreeExperience>() {
            @Override
            public void onSuccess(FreeExperience experience) {
                Log.d(TAG, "response onSuccess" + (experience == null ? "" : experience.getDays()));
                if (experience != null && experience.isSuccess()) {
                    // Only a successful response sets the days; every other outcome leaves 0.
                    sFreeExperienceDays = experience.getDays();
                } else {
                    Log.d(TAG, "response onSuccess,but result is failed");
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                Log.d(TAG, "response failed");
                sFreeExperienceDays = 0;
            }
        });
    }

    private void getPaidlLessonList() {
        // When the paid list is refreshed, a BoughtVipOrLessonEvent of type 2 is posted; an
        // exception while posting is only printed.
        RefreshPaidListUits.getInstance(this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {

            @Override
            public void afterFreshPaidListener() {
                Log.d(TAG, "getPaidlLessonList()---------------call back");
                try {
                    BoughtVipOrLessonEvent event = new BoughtVipOrLessonEvent();
                    event.setmType(2);
                    BusProvider.getInstance().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds sBoughtVipList from the interim (current) orders and sOverTimeBoughtVipList from the
     * overdue orders. Each list is replaced only when the server returns a non-empty list for it;
     * otherwise its earlier value stays. Null orders are skipped.
     */
    private void getUserVipInfo() {
        EduHttpDnsUtils.getInstance().getUserVipInfo(new IHttpCallback<DetailVipInfo>() {

            @Override
            public void onSuccess(DetailVipInfo info) {
                if (info != null && info.isSuccess()) {
                    Log.d(TAG, "jdoe ,getUserVipInfo success");

                    List<OrderPostBean> list = info.getInterimFeeOrder();

                    if (list != null && list.size() > 0) {
                        sBoughtVipList = new ArrayList<Integer>();
                        for (int i = 0; i < list.size(); i++) {
                            OrderPostBean order = list.get(i);
                            if (order != null) {

                                Log.d(TAG, "jdoe ,add bought vip id :" + order.resourceId);
                                sBoughtVipList.add(order.resourceId);

                                Log.d(TAG, "the user bought vip list is  =============" + CommonUtils.objectToJson(sBoughtVipList));
                            }
                        }
                    }

                    List<OrderPostBean> tmplist = info.getOverdueFeeOrder();
                    if (tmplist != null && tmplist.size() > 0) {
                        sOverTimeBoughtVipList = new ArrayList<Integer>();
                        for (int i = 0; i < tmplist.size(); i++) {
                            OrderPostBean order = tmplist.get(i);
                            if (order != null) {
                                Log.d(TAG, "jdoe ,add overtime bought vip id :" + order.resourceId);
                                sOverTimeBoughtVipList.add(order.resourceId);
                                Log.d(TAG, "the user bought overtime vip list is  =============" + CommonUtils.objectToJson(sOverTimeBoughtVipList));
                            }
                        }
                    }

                    // The type 1 event is posted only when at least one bought VIP exists.
                    if (sBoughtVipList != null && sBoughtVipList.size() > 0) {
                        try {
                            BoughtVipOrLessonEvent event = new BoughtVipOrLessonEvent();
                            event.setmType(1);
                            BusProvider.getInstance().post(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.w(TAG, "jdoe  get user has bought vip failed ");
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                Log.w(TAG,
                        "jdoe  get user has bought vip failed ,return error" + "," + "volleyError: "
                                + (volleyError == null ? "" : volleyError.getMessage() == null ? ""
                                : volleyError.getMessage()));
                // Reports the failure as a GetPaidVipFailed exception on the main page.
                HiSDKLogReport.getInstance(getInstace()).exceptionLogReport("002", "132", "MainPage",
                        "GetPaidVipFailed", volleyError.toString(), volleyError.getMessage());
            }

        });
    }

    private void initHttpDns() {
        NetworkManager.HttpOptions options = new NetworkManager.HttpOptions();
        // The device id is copied into the options, so it must already be set; cache 2 * 1024 *
        // 1024 = 2097152 bytes, and connect and read timeouts are 10 s each.
        options.decviceId = decviceID;
        options.cacheSize = 2 * 1024 * 1024;
        options.connectTimeOut = 10000;
        options.readTimeOut = 10000;
        NetworkManager.initHttpClient(options);
        /**
         * init imageloader
         */
        NetworkManager.initImageClient();
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<Activity> MainActivity() {
        return mainActivity;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by everything
        // onCreate touches.
        MultiDex.install(this);
    }

    /**
     * Reads only the first line of /proc/meminfo and expects MemTotal there. It removes every
     * non-digit and divides kB by 1024 to get MB. Example: "MemTotal:        3932160 kB" →
     * "3932160" → 3840. Returns 0 when the line is empty or the file cannot be read.
     */
    public static long getTotalMemorySize(Context context) {
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            if (fr != null) {
                BufferedReader br = new BufferedReader(fr, 2048);
                String memoryLine = br.readLine();
                String subMemoryLine = "";
                if (!TextUtils.isEmpty(memoryLine)) {
                    subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
                }
                br.close();
                if (!TextUtils.isEmpty(subMemoryLine)) {
                    return Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) / 1024;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same calculation as getTotalMemorySize; it also sends an exception report (code 121) when
     * the file cannot be read.
     */
    public static long getTotalMemorySizeinMB(Context context) {
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            if (fr != null) {
                BufferedReader br = new BufferedReader(fr, 2048);
                String memoryLine = br.readLine();
                String subMemoryLine = "";
                if (!TextUtils.isEmpty(memoryLine)) {
                    subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
                }
                br.close();
                if (!TextUtils.isEmpty(subMemoryLine)) {
                    return Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) / 1024;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "121", "APPStart",
                    "GetTotalMemorySizeFailed", e.toString(), e.getMessage());
        }
        return 0;
    }

    /**
     * Removes the activity from the detail list before finishing it, so the list no longer counts
     * it.
     */
    private void removeActivity(Activity activity) {
        Log.d(TAG, "detail acitivity count >2,so remove the first one");
        mDetailActivityList.remove(activity);
        activity.finish();
    }

    /**
     * 记录最后播放的视频信息。
     *
     * @param mediaId
     * @param videoId
     * @param ts
     */
    public static void setLastVideoInfo(String mediaId, String videoId, String ts) {
        mLastMediaId = mediaId;
        mLastVideoId = videoId;
        mLastTimestamp = ts;
    }

    /**
     * The order is mediaId, videoId, timestamp; entries are null until setLastVideoInfo has been
     * called.
     */
    public static String[] getLastFinishVideo() {
        return new String[]{mLastMediaId, mLastVideoId, mLastTimestamp};
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on devices this cleanup
     * does not run and the receiver and database stay open until the process dies.
     */
    public void onTerminate() {
        super.onTerminate();
        mDbManager.close();
        if (mNetworkReceive != null) {
            unregisterReceiver(mNetworkReceive);
        }

    };

    private void getVersioncode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo mPackageInfo;
        try {
            mPackageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // versioncode is kept as a string, and mVersionno copies versionName for reporting.
            versioncode = String.valueOf(mPackageInfo.versionCode);
            versionName = mPackageInfo.versionName;
            mVersionno = versionName;
            pkgname = mPackageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "122", "APPStart",
                    "GetVersionCodeFailed", e.toString(), e.getMessage());
        }
    }

    /**
     * 获取用户的id
     *
     * @return
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userid) {
        this.userId = userid;
    }

    /**
     * Clears the background, detaches the drawable callback and recycles its bitmap if that is not
     * already recycled. The view still holds the recycled drawable, so the caller must set a new
     * image before the view draws again. Drawables that are not bitmaps are only detached.
     */
    public static void recycleImage(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                imageView.setBackgroundResource(0);
                drawable.setCallback(null);
                if(drawable instanceof BitmapDrawable){
                    Bitmap temp = ((BitmapDrawable) drawable).getBitmap();
                    if (temp != null && !temp.isRecycled()) {
                        temp.recycle();
                    }
                }
            }
        }
    }

    /**
     * Entries use the form "DEVICE%%PRODUCT", matching the string that isSpecialDevice builds.
     */
    final static String[] SpecialDevice = {"atm7039c%%PX1900", "atm7039c%%PX7"};

    /**
     * Joins Build.DEVICE and Build.PRODUCT with "%%" and compares the result without regard to
     * case, stopping at the first match.
     */
    public static boolean isSpecialDevice() {
        String deviceInfo = Build.DEVICE + "%%" + Build.PRODUCT;
        boolean isSpecialDevice = false;
        for (String temp : SpecialDevice) {
            if (StringUtils.equalsIgnoreCase(temp, deviceInfo)) {
                isSpecialDevice = true;
                break;
            }
        }
        return isSpecialDevice;
    }

    /**
     * Listed devices use the xUtils loader with CENTER_CROP and show errorRes on failure. Other
     * devices use Glide with full disk caching, and no load is started for an activity that is
     * finishing. Any exception is reported (code 002) and the error image is shown.
     */
    public static void loadTabImage(Context context, final ImageView imageView, String url, final int errorRes){
        try {
            if (isSpecialDevice()) { // 特殊设备使用xUtils加载，不使用glide
                Utils.bitmapUtils.display(imageView,url,new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(errorRes);
                    }

                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        Glide.with((Activity) context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(errorRes).into(imageView);
                    }
                } else {
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(errorRes).into(imageView);
                }
            }
        } catch (Exception e) {
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "002", "NormalPage", "GetImageDataFailed", e.toString(), e.getMessage());
            e.printStackTrace();
            imageView.setImageResource(errorRes);
        }
    }

    /**
     * Unlike the static overloads: there is no error image, an xUtils failure only switches to
     * CENTER_INSIDE, the Glide path does not check whether the activity is finishing, and
     * exceptions are only printed.
     */
    public void loadImage(Context context, final ImageView imageView, String url){
        try {
            if (isSpecialDevice()) { // 特殊设备使用xUtils加载，不使用glide
                Utils.bitmapUtils.display(imageView,url,new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                if (context instanceof Activity) {
                    Glide.with((Activity) context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                } else {
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * loadingRes is used only as the Glide placeholder; the xUtils path shows nothing while
     * loading. This is the only overload whose catch block checks imageView for null before
     * setting the error image.
     */
    public static void loadImage(Context context, final ImageView imageView, String url, int loadingRes, int errorRes) {
        try {
            if (isSpecialDevice()) {
                Utils.bitmapUtils.display(imageView, url, new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(errorRes);
                    }

                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        Glide.with((Activity) context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(loadingRes).error(errorRes).into(imageView);
                    }
                } else {
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(loadingRes).error(errorRes).into(imageView);
                }
            }
        } catch (Exception e) {
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "002", "NormalPage", "GetImageDataFailed", e.toString(), e.getMessage());
            e.printStackTrace();
            if(imageView != null)
                imageView.setImageResource(errorRes);
        }
    }

    /**
     * Ends the process at once, so no activity or application callbacks run afterwards.
     */
    public static void quitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Same behaviour as loadTabImage, including the finishing-activity check and the code 002
     * report.
     */
    public static void loadImage(Context context, final ImageView imageView, String url, int errorRes) {
        try {
            if (isSpecialDevice()) {
                Utils.bitmapUtils.display(imageView, url, new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(errorRes);
                    }

                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        Glide.with((Activity) context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(errorRes).into(imageView);
                    }
                } else {
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(errorRes).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReportManager.ExceptionReport(EXCEPTION_REPORT_TAG, "002", "NormalPage", "GetImageDataFailed", e.toString(), e.getMessage());
            imageView.setImageResource(errorRes);
        }
    }

    /**
     * Turns off Glide's disk cache so a local file that changes under the same path is read again
     * instead of served from cache.
     */
    public static void loadLocalImage(Context context, final ImageView imageView, String url, int errorRes) {
        try {
            if(isSpecialDevice()){
                Utils.bitmapUtils.display(imageView,url,new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(errorRes);
                    }

                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }else {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        Glide.with((Activity) context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).error(errorRes).into(imageView);
                    }
                } else {
                    Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).error(errorRes).into(imageView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            imageView.setImageResource(errorRes);
        }
    }

    /**
     * Unlike the other two checks, this overload can open the login screen: a missing sign-on or
     * flag 1 or 2 logs the click, starts login with request code 11 and returns false. Flag 0, or
     * any other flag with a non-empty name, returns true. Flag 3 with an empty name returns false
     * here, but true in the two checks below.
     */
    public boolean isRealLogin(Activity packageContext, String tag, String loginClick) {
        boolean isBind = false;
        // When accountType is TYPE_HITV and the ACCOUNT asset check fails, this returns false
        // without opening the login screen.
        if (Constants.accountType == AccountConst.TYPE_HITV
                && !FileInstallUntils.checkoutAssestFiles(packageContext, "ACCOUNT", false)) {
            return false;
        }

        // A null sign-on counts as logged out, so the login screen opens before any flag is read.
        if (mSignonInfo == null || mSignonInfo.getSignonFlag() == 2 || mSignonInfo.getSignonFlag() == 1) {
            Uploadlog.uploadUILogin(mContext, tag, loginClick);
            AccountUtil.startLoginActivity(packageContext, Constants.accountType, 11);
            return false;
        }

        if (mSignonInfo.getSignonFlag() == 0 || !TextUtils.isEmpty(mSignonInfo.getName())) {
            isBind = true;
        }
        return isBind;
    }

    /**
     * A check with no UI. Flags 1 and 2 are false; 0 and 3 are true; other flags are true only
     * with a non-empty name. Example: flag 5 with name "x" gives true, flag 5 with an empty name
     * gives false.
     */
    public boolean isRealLogin(Context packageContext) {
        boolean isBind = false;
        if (Constants.accountType == AccountConst.TYPE_HITV
                && !FileInstallUntils.checkoutAssestFiles(packageContext, "ACCOUNT", false)) {
            return false;
        }
        if (mSignonInfo != null) {
            int flag = mSignonInfo.getSignonFlag();
            if (flag != 2 && flag != 1) {
                if (flag == 0 || flag == 3 || !TextUtils.isEmpty(mSignonInfo.getName())) {
                    isBind = true;
                }
            }
        }

        return isBind;
    }

    /**
     * Same rule as isRealLogin(Context), but for the first account type it gates on
     * checkAccountApp instead of the ACCOUNT asset check.
     */
    public boolean isRealLoginInEntry(Context packageContext) {
        boolean isBind = false;

        if (mSignonInfo != null) {
            // Logged before the gate so the state is visible even when the account app check
            // returns early.
            Log.e(TAG, "mSignonInfo.getSignonFlag() == " + mSignonInfo.getSignonFlag() + "mSignonInfo.getName() == " + mSignonInfo.getName());
        }
        if (Constants.accountType == AccountConst.TYPE_HITV && !FileInstallUntils.checkAccountApp(packageContext)) {
            Log.e(TAG, "checkAccountApp == false");

            return isBind;
        }

        if (mSignonInfo != null) {
            int flag = mSignonInfo.getSignonFlag();
            if (flag != 2 && flag != 1) {
                if (flag == 0 || flag == 3 || !TextUtils.isEmpty(mSignonInfo.getName())) {
                    isBind = true;
                }
            }
        }
        return isBind;
    }

    /**
     * Reads the server's default-definition JSON. A stored "quality" of 0 means none was saved. In
     * that case the value for key "definition_" + model id is taken, or 21 when the key is missing
     * (optInt gives 0), and saved. A stored value otherwise wins. Example: model id "7" and
     * {"definition_7":31} gives 31. An empty string changes nothing, and invalid JSON sets 21
     * without saving it.
     */
    private void initquality(String s) {
        Log.d(TAG, "quality =====from server :  " + s);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                final SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(mContext);
                int quality = sp.getInt("quality", 0);
                Log.d(TAG, "quality====from shared :  " + quality);
                if (quality == 0) {
                    sDefaultVideoQuality = jsonObject.optInt("definition_"+getModelId());
                    if(sDefaultVideoQuality == 0){
                        sDefaultVideoQuality = 21;
                    }
                    sp.edit().putInt("quality", sDefaultVideoQuality).apply();
                } else {
                    sDefaultVideoQuality = quality;
                }
            } catch (JSONException e) {
                sDefaultVideoQuality = 21;
                e.printStackTrace();
            }
        }

    }

    /**
     * A null config changes nothing. Mappings, pay account and background URL are replaced even
     * when sys_param is null. Every field that depends on the params, and every preference written
     * here, is updated only when sys_param is present.
     */
    public void saveInitDatas(InitializationNew configData) {
        if (configData != null) {
            apiMapping = configData.getApiMapping();
            venderMappingNew = configData.getVenders();
            PAYMENT_ACCOUNT = configData.getPay_account();
            currentMainBGUrl = configData.getChannel_bk_url();
            SystemParams param = configData.getSys_param();
            if (param != null) {
                // An empty definition string from the server keeps the previous mDefinitionData.
                if (!TextUtils.isEmpty(param.getDefinitionData())) {
                    mDefinitionData = param.getDefinitionData();
                    Log.i(TAG, "BaseApplication.mDefinitionData == " + mDefinitionData);
                }
                sVipViewDesc = param.getCustomer_service_information();
                sFreeExperienceDesc = param.getRegister_prompt();
                adDialogText = param.getAdDialogText();
                // initquality needs mContext and the model id, both available after onCreate.
                initquality(param.getDefault_definition());
                // Only 1 turns the practice questions on; any other value turns them off.
                sIsConfigQuestionDisplay = param.getPracticeEnable() == 1 ? true : false;
                sTrailerEnable = param.getTrailerEnable();
                Log.d(TAG,"saveInitDatas,sTrailerEnable:" + sTrailerEnable);
                if (mCardTextStrArray != null) {
                    mCardTextStrArray[0] = param.getCardTitle();
                    mCardTextStrArray[1] = param.getCardText();
                }
                mCustomerPhone = param.getPhone_desc();
                // The refresh period and memory limit arrive as strings; when one cannot be parsed
                // it is logged and the previous static value stays.
                try {
                    CacheUtil.sTimeRefresh = Long.parseLong(param.getPeriod_of_terminator_refresh_frontpage());
                } catch (Exception e) {
                    Log.i(TAG, "parse exception", e);
                }
                try {
                    Utils.sMemorySizeLimitFromService = Long.parseLong(param.getMemory_size_trailer_enable());
                } catch (Exception e) {
                    Log.i(TAG, "parse memory", e);
                }
                CurrentCarouselView.sTrailerDefaultPoster = param.getTrailer_default_poster();
                final SharedPreferences.Editor spEd = PreferenceManager
                        .getDefaultSharedPreferences(this).edit();
                spEd.putString("communicate_desc", param.getCommunicate_desc());
                spEd.putString("combo_lucky_desc", param.getCombo_lucky_desc());
                spEd.putString("combo_gift_desc", param.getCombo_gift_desc());
                spEd.putString("product_name", configData.getProduct_name());
                spEd.putString("applogo_image", param.getApplogo_image());
                spEd.putString("topic_buy_image", param.getTopic_buy_image());
                spEd.putString("topic_bought_image", param.getTopic_bought_image());
                // Lists are stored as JSON text for later parsing; with Gson a null list is stored
                // as the text "null".
                spEd.putString("communicate_list", new Gson().toJson(configData.getCommunicate_list()));
                spEd.putString("hot_words", new Gson().toJson(configData.getHot_words()));
                spEd.putString("phone_desc", param.getPhone_desc());
                spEd.putString("detault_intentedFor", param.getDetault_intentedFor());
                spEd.putString("careRemindImageDialog", param.getCareRemindImageDialog());
                spEd.putString("careRemindImageToast", param.getCareRemindImageToast());
                spEd.putString("careRemindTitleDialog", param.getCareRemindTitleDialog());
                spEd.putString("careRemindTitleImageDialog", param.getCareRemindTitleImageDialog());
                spEd.putString("detailPayAdDefault", param.getDetailPayAdDefault());
                spEd.putInt("all_free_satus", param.getAll_free_satus());
                spEd.putString("qrImageWithUrl", param.getQrImageWithUrl());
                spEd.putString("exit_dialog_image", param.getImgWithQuitApp());
                spEd.putString("exit_dialog_title", param.getTextWithQuitApp());
                spEd.putString("qrImageWithText", param.getQrImageWithText());
                spEd.putInt("init_super_account_flag", param.getSuper_account_flag());
                spEd.putString("init_home_vip_poster", param.getSelection_vip_poster());
                spEd.putInt("init_home_vip_id", configData.getSelection_channel_id());
                spEd.putString("key_refresh_period", param.getPeriod_of_terminator_refresh_frontpage());
                spEd.putString("voice_home_vip_default",param.getSelection_vip_voice_title());
                spEd.putString("silo_default_poster", param.getSilo_default_poster());
                Log.d(TAG, "home_vip_poster:" + param.getSelection_vip_poster()+"------silo poster"+param.getSilo_default_poster());
                // All keys are written in one background apply.
                spEd.apply();
            }
        }
    }


    public void startTVServer() {
        final SharedPreferences edusp = getSharedPreferences("edu", Context.MODE_PRIVATE);
        Log.d(TAG, "before start jhxapp, mutilscreen flag is:" + edusp.getBoolean("mutilscreen", false));
        // commit() writes synchronously, so the flag is on disk before the service starts; it is
        // set even when the network is down and the service is not started.
        edusp.edit().putBoolean("mutilscreen", true).commit();
        if (AndroidUtils.isNetworkAvailable(mContext)) {
            // Starts the multi-screen service only when the network is available and the service
            // is not already running, so repeated calls do not start it twice.
            if (!Communication.isServiceRunning(mContext, MutilScreenService.class)) {
                VodLog.e("!isServiceRunning");
                Intent intent = new Intent(mContext, MutilScreenService.class);
                mContext.startService(intent);
            } else {
                VodLog.e("isServiceRunning");
            }
        }
    }

    public void checkAccount(Activity context) {
        // Same check without a listener.
        checkAccount(context, null);
    }

    public void checkAccount(final Activity context, final OnCheckAccountListener onCheckAccountListener) {
        SignonInfo info = BaseApplication.getInstace().getmSignonInfo();
        // Sends the request only for a sign-on with no error and non-zero customer and subscriber
        // ids; any other state just logs, and the listener is not called.
        if (info != null && info.getError() == null && info.getCustomerId() != 0 && info.getSubscriberId() != 0) {
            Log.i(TAG, "checkAccount start");
            // elapsedRealtime is monotonic, so the measured duration is not affected by clock
            // changes; it is reported as a process log.
            final long beginHttpTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
            EduHttpDnsUtils.getInstance().checkAccount(this, new IHttpCallback<ResponseResult>() {

                @Override
                public void onSuccess(ResponseResult response) {
                    final long finishHttpTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  "
                            + String.valueOf(finishHttpTime - beginHttpTime));
                    HiSDKLogReport.getInstance(getInstace()).processLogReport("152", "002",
                            "HttpConnection", String.valueOf(finishHttpTime - beginHttpTime), "");
                    if (response != null) {
                        // An accepted account sets the check flag; a rejection opens the
                        // device-limit screen, which clears the flag.
                        if (response.getSuccess()) {
                            Log.i(TAG, "checkAccount --- account available.");
                            BaseApplication.getInstace().setCheckAccount(true);
                        } else {
                            Log.i(TAG, "checkAccount --- device number max.");
                            startCheckAccountActivity(context);
                        }
                        if (onCheckAccountListener != null) {
                            onCheckAccountListener.onCheck(response.getSuccess());
                        }
                    } else {
                        Log.i(TAG, "checkAccount --- response is null.");
                    }
                }

                @Override
                public void onFailed(NetworkError volleyError) {
                    Log.i(TAG, "checkAccount --- error ==> " + volleyError.getMessage());
                    HiSDKLogReport.getInstance(getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "033", "APPStart", "CheckAccountFailed", volleyError.toString(), volleyError.getMessage());
                }
            });
        } else {
            Log.i(TAG, "checkAccount: sign on info exception!");
        }
    }

    /**
     * Clears the check flag, then opens the limit screen in a new task. Unless the device has
     * little memory, a bitmap of the current root view is passed as a parcelable extra, presumably
     * for the next screen's background.
     */
    private void startCheckAccountActivity(Activity context) {
        BaseApplication.getInstace().setCheckAccount(false);
        final Intent intent = new Intent();
        intent.setClass(context, CheckAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        if (!Utils.isLowMemoryConfiguration()) {
            Bitmap bitmap = Utils.getRootBitmap(context);
            if (bitmap != null) {
                bundle.putParcelable("bitmap", bitmap);
            }
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * The instance methods read and write a static field, so the value is shared by every caller
     * in the process.
     */
    public boolean isCheckAccount() {
        return sIsCheckAccount;
    }

    public void setCheckAccount(boolean isCheckAccount) {
        sIsCheckAccount = isCheckAccount;
    }

    public SignonInfo getmSignonInfo() {
        return mSignonInfo;
    }

    /**
     * Copies the subscriber and customer ids into the static strings; passing null clears the
     * instance field but leaves the static strings at their earlier values.
     */
    public void setmSignonInfo(SignonInfo mSignonInfo) {
        this.mSignonInfo = mSignonInfo;
        if (mSignonInfo != null) {
            sSubcriberId = "" + mSignonInfo.getSubscriberId();
            sCustiomId = "" + mSignonInfo.getCustomerId();
        }
    }

    /**
     * The token update goes through mHandler, so it runs on the main thread whatever thread calls
     * this.
     */
    public void signInfoChangeMessage() {
        if (mHandler != null)
            mHandler.sendEmptyMessage(MSG_SIGN_STATUS_CHANGE);
    }

    public CustomerInfo getmCustomerInfo() {
        return mCustomerInfo;
    }

    public void setmCustomerInfo(CustomerInfo mCustomerInfo) {
        this.mCustomerInfo = mCustomerInfo;
    }

    /**
     * Created from mContext the first time it is asked for, then reused.
     */
    public DatabaseHelper getmDatabaseHelper() {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(mContext);
        }
        return mDatabaseHelper;
    }

    public HeaderDataManager getmHearderManager() {
        if (mHearderManager == null) {
            mHearderManager = HeaderDataManager.getInstance(mContext);
        }
        return mHearderManager;
    }

    /**
     * Saves the last channel's id and URL under the init_channel keys in the default preferences.
     */
    public static void putLocalLastChannel(Context context, int id, String url) {
        final SharedPreferences spEd = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spEd.edit();
        editor.putInt("init_channel_id", id);
        editor.putString("init_channel_url", url);
        editor.apply();
    }

    public PersonalMasetViewInfo getmPersonalMasetViewInfo() {
        return mPersonalMasetViewInfo;
    }

    /**
     * Stores the master-view info and derives three values from it. The coupon type comes from the
     * preferential strategy. Coupon tips come from the free period: when both times are positive
     * and the end time is later, the remaining days are the difference / (24 * 3600) + 1. Example:
     * 90000 → 1 + 1 = 2 days. Tiles replace mTitleNew only when there is at least one.
     */
    public void setmPersonalMasetViewInfo(PersonalMasetViewInfo personalMasetViewInfo) {
        this.mPersonalMasetViewInfo = personalMasetViewInfo;
        if (mPersonalMasetViewInfo != null && mPersonalMasetViewInfo.getPreferential() != null) {
            mCouponsType = mPersonalMasetViewInfo.getPreferential().getStrategy_type();
        }
        if (mPersonalMasetViewInfo != null && mPersonalMasetViewInfo.getFree_info() != null) {
            Log.d(TAG, "coupons end time is : " + mPersonalMasetViewInfo.getFree_info().getEndTime() + "\n" +
                    " current time is：" + mPersonalMasetViewInfo.getFree_info().getNowTime());
            if (mPersonalMasetViewInfo.getFree_info().getNowTime() > 0 && mPersonalMasetViewInfo.getFree_info().getEndTime() > 0) {
                long time = mPersonalMasetViewInfo.getFree_info().getEndTime() - mPersonalMasetViewInfo.getFree_info().getNowTime();
                if (time > 0) {
                    mCouponTips = String.format(getResources().getString(R.string.coupon_tips_xianmian), (int) (time / (24 * 3600)) + 1);
                    Log.d(TAG, "coupon tips is :" + mCouponTips);
                }
            }
        }

        if (mPersonalMasetViewInfo != null && mPersonalMasetViewInfo.getMasterViews() != null && mPersonalMasetViewInfo.getMasterViews().getTiles()!= null && mPersonalMasetViewInfo.getMasterViews().getTiles().length > 0){
             mTitleNew = mPersonalMasetViewInfo.getMasterViews().getTiles();
             Log.d(TAG,"BaseApplication.mTitleNew -----scuess data");
        }
    }

    public String getmCouponTips() {
        return mCouponTips;
    }

    public void setmCouponTips(String mCouponTips) {
        this.mCouponTips = mCouponTips;
    }

    /**
     * Reads "newDomainName" from the "edu" file; the built-in default is used both when the key is
     * absent and when it is stored empty.
     */
    public static String getDomainName() {
        String domainName = mSharedPreferences.getString("newDomainName", "http://api.edu.example/frontpage/api/master_views3_8");
        if (TextUtils.isEmpty(domainName)) {
            domainName = "http://api.edu.example/frontpage/api/master_views3_8";
        }
        return domainName;
    }

    /* 详情页面管理 */
    private List<Activity> mDetailActivityList = new ArrayList<Activity>();

    /**
     * Finishes one activity per call, and only when more than two are tracked. Example: [A, B, C]
     * → A finishes and [B, C] remain; with four tracked, three remain.
     */
    public void managerDetailActivity() {
        try {
            if (mDetailActivityList != null && mDetailActivityList.size() > 2) {
                Activity a = mDetailActivityList.get(0);
                removeActivity(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDetailActivity(Activity activity) {
        if (activity != null) {
            mDetailActivityList.add(activity);
        }
    }

    public void removeDetailActivity(Activity activity) {
        if (activity != null && mDetailActivityList.size() > 0) {
            mDetailActivityList.remove(activity);
        }
    }

    /**
     * Holds the newest retry runnable; failure callbacks repost whatever this field holds.
     */
    private VipRetryRunnable mVipRetryRunnable;
    /**
     * Created in checkVip on the first call, so it uses the looper of the calling thread.
     */
    private Handler mVipCheckHandler;

    public int getmCouponsType() {
        return mCouponsType;
    }

    public void setmCouponsType(int mCouponsType) {
        this.mCouponsType = mCouponsType;
    }

    /**
     * Returns null when no VIP info exists for the channel id.
     */
    public String getVipName(int channelid) {
        VipInfo.ChannelVipInfo info = VipInfo.getVipInfoByChannelId(channelid);
        return info != null ? info.getName() : null;
    }

    /**
     * 刷新用户信息
     */
    public void refreshCustomerInfo() {
        // Runs on a new thread because getCustomerInfo returns its result directly from the
        // network; the result reaches the UI through mHandler.
        new Thread(mRefreshCustomerInfo).start();
    }

    private Runnable mRefreshCustomerInfo = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRefreshCustomerInfo");
            // Not logged in: the customer info is cleared and a status change is still posted so
            // the header shows the logged-out state.
            if(!BaseApplication.getInstace().isRealLoginInEntry(mContext)){
            	Log.e(TAG, "BaseApplication.getInstace().isRealLoginInEntry == false");
            	BaseApplication.getInstace().setmCustomerInfo(null);
            	// Removing pending status messages before sending makes a burst of refreshes
            	// produce a single header update.
            	mHandler.removeMessages(MSG_LOG_STATUS_CHANGE);
                mHandler.sendEmptyMessage(MSG_LOG_STATUS_CHANGE);
            	return;
            }
            HiSDKInfo sdkInfo = new HiSDKInfo();
            sdkInfo.setToken(getInstace().getmSignonInfo().getToken());
            HiCloudAccountService service = HiCloudServiceFactory.getHiCloudAccountService(sdkInfo);
            CustomerInfo customerInfoTemp = service.getCustomerInfo();
            // A reply of 0 is treated as success; every other reply, and null, clears the customer
            // info.
            if (customerInfoTemp != null && customerInfoTemp.getReply() == 0) {
                Log.i(TAG, "CustomerInfo --- PHONE = " + customerInfoTemp.getMobilePhone());
                BaseApplication.getInstace().setmCustomerInfo(customerInfoTemp);
            } else {
                if (customerInfoTemp != null)
                    Log.i(TAG, "customerInfoTemp.getReply() = " + customerInfoTemp.getReply() + ", error = " + (customerInfoTemp.getError() == null ? "" : customerInfoTemp.getError().getErrorName()));
                else
                    Log.i(TAG, "customerInfoTemp is null.");
                BaseApplication.getInstace().setmCustomerInfo(null);
            }
            mHandler.removeMessages(MSG_LOG_STATUS_CHANGE);
            mHandler.sendEmptyMessage(MSG_LOG_STATUS_CHANGE);

        }
    };


    /**
     * Created without an explicit looper while the application object is built, which happens on
     * the main thread, so its messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Updates the header from mCustomerInfo, then posts the same info (null when
                // logged out) to the event bus.
                case MSG_LOG_STATUS_CHANGE:

                    //更新用户信息
                    if (mCustomerInfo != null) {//登录状态，有用户信息，更新状态
                        HeaderDataManager.getInstance(BaseApplication.getInstace()).refreshLoginResult(true, mCustomerInfo.getPicUrl());
                    } else {//不是登录状态
                        HeaderDataManager.getInstance(BaseApplication.getInstace()).refreshLoginResult(false, null);
                    }
                    BusProvider.getInstance().post(new SignonInfoEvent(getInstace().getmCustomerInfo()));
                    break;

                case MSG_SIGN_STATUS_CHANGE:
                    if(mSignonInfo != null) {
                    	Log.d(TAG, "sign info change");
                    	HeaderTokenManager.getInstance(mContext).setAppToken(mSignonInfo.getToken());
                    }
                    break;

                default:
                    Log.d(TAG, "default");
                    break;
            }
        }
    };

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        Log.i(TAG,"onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i(TAG,"onTrimMemory"+level);
    }

    /**
     * Checks with the server whether the paid channels are now VIP, retrying on network failure.
     * Success posts a ChannelEvent with the first channel id and a toast; success with no channels
     * posts nothing. Failures with retryTime 0, 1 and 2 repost after 1 s, and the fourth failure
     * shows the failure toast, so there are at most four requests in all.
     */
    private class VipRetryRunnable implements Runnable {

        int retryTime = 0;
        Map<String, String> map;
        List<Integer> channelList;

        public VipRetryRunnable(Map<String, String> map, List<Integer> channelList) {
            this.map = map;
            this.channelList = channelList;
        }

        @Override
        public void run() {
            EduHttpDnsUtils.getInstance().checkChannelIsVip(getApplicationContext(), map, channelList, new IHttpCallback<BasicInfo>() {

                @Override
                public void onSuccess(BasicInfo basicInfo) {
                    if (basicInfo != null && basicInfo.isSuccess()) {
                        Log.e(TAG, "checkChannelIsVipHttp is success");
                        ChannelEvent channel = new ChannelEvent();
                        if (channelList != null && channelList.size() > 0) {
                            channel.setId(channelList.get(0));
                            BusProvider.getInstance().post(channel);
                            Toast.makeText(BaseApplication.this, "支付结果校验成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailed(NetworkError volleyError) {
                    Log.e(TAG, "checkChannelIsVipHttp error == " + volleyError.getMessage());
                    if (retryTime < 3) {
                        // Reposts the runnable stored in the field, which is the newest one
                        // created by checkVip.
                        mVipCheckHandler.postDelayed(mVipRetryRunnable, 1000);

                    } else {
                        Toast.makeText(BaseApplication.this, "支付结果校验失败", Toast.LENGTH_SHORT).show();
                    }

                    retryTime++;
                }
            });
        }
    }

    /**
     * Each call replaces the retry runnable with one whose count is fresh; the first request
     * starts after 1 s.
     */
    public void checkVip(Map<String, String> map, List<Integer> channelList) {
        if (mVipCheckHandler == null) {
            mVipCheckHandler = new Handler();
        }
        mVipRetryRunnable = new VipRetryRunnable(map, channelList);
        mVipCheckHandler.postDelayed(mVipRetryRunnable, 1000);
    }

    /**
     * Falls back to the "init_model_id" preference, with default "0", while no id is cached;
     * initquality builds its JSON key from this value.
     */
    public static String getModelId() {
        if (TextUtils.isEmpty(mModelId)) {
            mModelId = PreferenceManager.getDefaultSharedPreferences(mContext).getString("init_model_id", "0");
        }
        return mModelId;
    }

    public static void setModelId(String modelId) {
        mModelId = modelId;
    }

    /**
     * Returns null when neither a set value nor a stored "edu_account_domain" exists.
     */
    public static String getmAccountDomain() {
        if (TextUtils.isEmpty(mAccountDomain)) {
            mAccountDomain = PreferenceManager.getDefaultSharedPreferences(mContext).getString("edu_account_domain",null);
        }
        return mAccountDomain;
    }

    public static void setmAccountDomain(String mAccountDomain) {
        BaseApplication.mAccountDomain = mAccountDomain;
    }

    private static String mUpdateDomain;
    /**
     * Returns null when neither a set value nor a stored "edu_update_domain" exists.
     */
    public static String getmUpdateDomain(){
        if(TextUtils.isEmpty(mUpdateDomain)){
            mUpdateDomain = PreferenceManager.getDefaultSharedPreferences(mContext).getString("edu_update_domain",null);
        }
        return mUpdateDomain;
    }

    public static void setmUpdateDomain(String UpdateDomain){
        BaseApplication.mUpdateDomain = UpdateDomain;
    }

    /**
     * Built only while the TV system manager is available. It joins the product name, the software
     * version from index 1 up to its first '.', and the last three characters of the PLM number.
     * Example: version "V2.05" and PLM "AB12345" give product + "2" + "345". Any failure is caught
     * and the field stays empty, so the next call tries again; null is returned while the manager
     * is unavailable.
     */
    public static String getOperationDetail() {
        if (TextUtils.isEmpty(mOperationDetail)) {
            final SystemManager systemManager = BaseApplication.getInstace().mSystemManager;
            if (systemManager != null) {
                try {
                    String productName = systemManager.getProductName();
                    String plmNumber = systemManager.getPLMNumber();
                    String swVersion = systemManager.getSoftwareVersion();
                    Log.d(TAG, "getOperationDetail-productName : " + productName);
                    Log.d(TAG, "getOperationDetail-plmNumber : " + plmNumber);
                    Log.d(TAG, "getOperationDetail-swVersion : " + swVersion);
                    mOperationDetail = productName + swVersion.substring(1, swVersion.indexOf(".")) + plmNumber.substring(plmNumber.length() - 3);
                    Log.d(TAG, "getOperationDetail-operationDetail : " + mOperationDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (NoClassDefFoundError e) {
                    Log.e(TAG,"NoClassDefFoundError ",e);
                }catch (Throwable t) {
                    Log.e(TAG,"Throw ",t);
                }
            }
        }
        return mOperationDetail;
    }

    /**
     * Read from the APK channel the first time, then cached until it becomes empty.
     */
    public static String getDistributeId() {
        if (TextUtils.isEmpty(mDistributeId)) {
            mDistributeId = AndroidUtils.getChannelFromApk(mContext);
        }
        return mDistributeId;
    }

}
