/*
 * Loads the app's startup configuration and spreads it into the shared application state. A server
 * domain is taken from preferences or looked up over the network, then the configuration request
 * is sent to it. On success the result is copied into static fields, preferences and caches, and
 * several background jobs start: video source setup, saving the result to disk, preloading the
 * background image, the channel-choice check and a VIP info request. On failure the request is
 * retried on a private handler thread with a growing delay. initialize must be called before
 * initConfigrationData, because the request and its timing reports read the package name and start
 * time it sets. The callback then hears onSignInfoDone, onConfigDataSuccess and
 * onRequestVipInfoDone, in that order.
 */
package com.zalmevik.tvui.entry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.activity.EntryActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.HttpImageDownloader;
import com.zalmevik.hicloud.edca.util.JhxLoginUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.ChooseChannel;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.StartImage;
import com.zalmevik.sdk.domain.SystemParams;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.sdk.utils.thread.BackgroundTask;
import com.zalmevik.tvui.newhome.bean.HomeStatusBean;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.CacheUtil;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wrapped the logic about entry
 */
public class EntryLogic {
    /**
     * Also passed as the request tag to getConfigDataRequest, and used for logging by the static
     * nested classes.
     */
    private static final String TAG = EntryLogic.class.getSimpleName();
    /**
     * Group tag for the timing reports sent around the configuration request.
     */
    private static final String LOG_REPORT_TAG = "151";
    /**
     * Last configuration that was processed successfully. It is set before the worker threads that
     * read it are started.
     */
    private InitializationNew mMainData;
    /**
     * Domain found by the last lookup. While it is empty, a retry runs the whole
     * initConfigrationData again instead of only the request.
     */
    private String mCurrentDomainName = "";
    /**
     * Shared by the configuration request and the VIP request, so each one overwrites the start
     * time the other set.
     */
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    /**
     * Baseline from initialize, used to report how long it took to reach the first request.
     */
    private long mCreateTime;
    /**
     * Listener for startup progress. release sets it to null, and every use checks for null first.
     */
    private InitializationCallback mInitCallback;
    /**
     * Count of configuration failures, starting at 1. It picks the retry delay and triggers the
     * failure report. Only resetRequest sets it back; a success does not.
     */
    private int mRetryTimes = 1;
    private String mPackageName;
    /**
     * Makes startAppReport upload only once for the life of the singleton.
     */
    private boolean mIsUpLoadLog=false;

    /**
     * A second call replaces the callback and restarts the timing baseline.
     */
    public void initialize(InitializationCallback initCallback, String packageName) {
        mCreateTime = SystemClock.elapsedRealtime();
        mInitCallback = initCallback;
        mPackageName = packageName;
    }

    /**
     * Holder-class idiom: the class loader creates INSTANCE only on the first getInstance call,
     * and does so thread-safely.
     */
    private static class Holder{
        private static final EntryLogic INSTANCE = new EntryLogic();
    }

    /**
     * The three progress methods fire in the order they are declared. sendOfflineMsg(true) fires
     * on a failed request while the app is not yet marked offline.
     */
    public interface InitializationCallback{
        public void onSignInfoDone();
        public void onConfigDataSuccess(InitializationNew result);
        public void onRequestVipInfoDone();
        public void sendOfflineMsg(boolean flag);
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private EntryLogic() {

    }

    /**
     * Domain resolution runs in a BackgroundTask because getDomainName can block on a network
     * lookup. uploadLog is passed on unchanged to the configuration request.
     */
    public void initConfigrationData(final boolean uploadLog) {
        Log.i(TAG,"initConfigrationData(): enter ----");
        new BackgroundTask<EntryLogic,String>(this){
            @Override
            protected String doInTheBack() {
                Log.d("voiceTime", "start get sign ===>:");
                EntryLogic logic = getOutInstance();
                // The sign-on info is only logged here; the domain chosen below does not depend on
                // it.
                SignonInfo signonInfo = JhxLoginUtils.getInstance().getSignOnInfo(BaseApplication.getInstace());
                Log.i(TAG,"get signon"+(signonInfo != null));
                // Returns a cached, looked-up or fallback domain, never an empty one.
                String domainName = logic.getDomainName();
                Log.i(TAG,"get domain name ："+domainName);
                Log.d("voiceTime", "get sign end===>:");
                return domainName;
            }

            @Override
            protected void doneInTheBack(EntryLogic outInstance, String result) {
                Log.d("voiceTime", "get sign doneInTheBack===>:");
                // The task's outer instance may come back null; then no request is made, but the
                // callback below still runs.
                if(outInstance != null){
                    outInstance.mCurrentDomainName = result;
                    // outInstance is this same singleton, so the field read here is the one just
                    // assigned.
                    outInstance.getConfirationData(mCurrentDomainName, uploadLog);
                }
                // Fires once the request has been sent, not after its response arrives.
                if (mInitCallback != null) {
                    mInitCallback.onSignInfoDone();
                }
            }
        }.start();
    }

    /**
     * Refreshes the stored domain in the background. It has no completion step, so the new name
     * only takes effect through the preferences that refreshDomainName writes, that is, on the
     * next startup.
     */
    private static class RefreshDomainNameTask extends BackgroundTask<EntryLogic,String>{
        public RefreshDomainNameTask(EntryLogic outInstance) {
            super(outInstance);
        }

        @Override
        protected String doInTheBack() {
            EntryLogic outInstance = getOutInstance();
            if(outInstance != null){
                return outInstance.refreshDomainName();
            }else{
                return null;
            }
        }
    }

    /**
     * Prefers the cached domain. If one is stored, it is returned at once and a background refresh
     * updates the cache for later. If none is stored, the lookup runs on this thread. If both give
     * an empty string, the built-in default is used.
     */
    private String getDomainName() {
        String domainName = getStoreDomainName();
        if(!TextUtils.isEmpty(domainName)){
            new RefreshDomainNameTask(EntryLogic.this).start();
        }else{
            domainName = refreshDomainName();
        }
        if (TextUtils.isEmpty(domainName)) {
            // Fallback for when neither the cache nor the lookup gives a name.
            domainName = "http://api.edu.tvvendor.example/frontpage/api/master_views3_8";//默认域名地址
        }
        return domainName;
    }

    //获取首页数据
    private void getConfirationData(String newDomainName, final boolean uploadLog) {
        // Sends the configuration request and handles its result. On success it cancels any
        // pending retry, notifies the callback and processes the data. On failure it schedules the
        // next retry through mThreadHandler.
        Log.i(TAG,"getConfirationData(): " + newDomainName + ", BaseApplication.decviceID = " + BaseApplication.decviceID);
        // This value feeds the "001" report. It is overwritten again once the request call
        // returns, and that later value is what onSuccess subtracts when the response comes back
        // afterwards.
        mBeginHttpTime = SystemClock.elapsedRealtime();
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG,
                "001", "GetReadyToStartConnection",
                String.valueOf(mBeginHttpTime - mCreateTime), "");
        EduHttpDnsUtils.getInstance().getConfigDataRequest(newDomainName, TAG,
                InitializationNew.class, mPackageName, uploadLog, new IHttpCallback<InitializationNew>() {
            @Override
            public void onSuccess(InitializationNew result) {
                Log.i(TAG,"getConfigDataRequest(): getNewUiInitData  has success response ----");
                mFinishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002",
                        "HttpConnection", String.valueOf((mFinishHttpTime - mBeginHttpTime)), "");
                if (result != null) {
                    // A success cancels any retry still queued from an earlier failure, so that
                    // retry does not fire needlessly.
                    if(mThreadHandler != null && mThreadHandler.hasMessages(LogicHandler.MSG_RETRY_GET_CONFIG_INFO)){
                        mThreadHandler.removeMessages(LogicHandler.MSG_RETRY_GET_CONFIG_INFO);
                    }

                    if(mInitCallback != null){
                        // The listener gets the result object before onInitializationNewChanged
                        // changes it, for example by inserting the search and my figures into its
                        // tag list.
                        mInitCallback.onConfigDataSuccess(result);
                    }
                    onInitializationNewChanged(result);
                } else {
                    Log.e(TAG, "initConfigrationData result = null");
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                Log.d(TAG, "getConfigDataRequest(): error type = "
                        + error.getErrorType() + ", error msg = " + error.getMessage());

                Log.d(TAG,"this is the "+mRetryTimes + " times to retry");
                // Reports only on the failure where the counter equals 3. For example, failures 1
                // and 2 are not reported, failure 3 is, and failures 4 and later are not reported
                // again.
                if(mRetryTimes == LogicHandler.MAX_RETRY_TIMES){
                    reportGetConfigDataFail(error);
                }

                Log.i(TAG, "onFailed offline=" + BaseApplication.sIsOffLine);
                // The offline message is sent only while the app is not already flagged offline,
                // so repeated failures do not resend it.
                if(!BaseApplication.sIsOffLine&&mInitCallback!=null) {
                    Log.i(TAG, "onFailed send offline msg");
                    mInitCallback.sendOfflineMsg(true);
                }

                //retry getConfigData
                if(mThreadHandler == null){
                    // The retry thread is created on the first failure and then reused for all
                    // later retries.
                    HandlerThread handlerThread = new HandlerThread("HeaderTokenManager Thread");
                    handlerThread.start();
                    mThreadHandler = new LogicHandler(EntryLogic.this,handlerThread.getLooper());
                }else{
                    // Clears any queued retry, so at most one retry is pending at a time.
                    if(mThreadHandler .hasMessages(LogicHandler.MSG_RETRY_GET_CONFIG_INFO)){
                        mThreadHandler.removeMessages(LogicHandler.MSG_RETRY_GET_CONFIG_INFO);
                    }
                }
                // Schedules with the current count, then raises it. From 1 upward the delays are
                // 3000, 6000, 12000 and 24000 ms, and 360000 ms from the fifth failure on.
                mThreadHandler.sendEmptyMessageDelayed(LogicHandler.MSG_RETRY_GET_CONFIG_INFO, getRetryTime(mRetryTimes));
                mRetryTimes++;
            }
        });
        // Restarts the timing once the request call has returned; the log below measures from
        // creation to this point.
        mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
    }

    /**
     * Changes the tiles of the given object in place and returns the same reference; null or empty
     * lists are skipped.
     */
    private InitializationNew dataConversion(InitializationNew m_main){
        if(m_main != null){
            List<SelectionItemBean> selBeanList = m_main.getMasterViews();
            if(selBeanList != null && selBeanList.size() > 0){
                for(SelectionItemBean selectionItemBean : selBeanList){
                    List<TileBean> tileBeenList = selectionItemBean.getTiles();
                    if(tileBeenList != null && tileBeenList.size() > 0){
                        for(TileBean tileBean : tileBeenList){
                            // Dividing by 1.5 and taking intValue truncates the result, for
                            // example 400 becomes 266.
                            int w = new Double(tileBean.getWidth()/1.5).intValue();
                            int h = new Double(tileBean.getHeight()/1.5).intValue();
                            tileBean.setWidth(w);
                            tileBean.setWidth(h);
                        }
                    }
                }
            }
        }
        return m_main;
    }


    /**
     * Only the pixel width decides the result: 1280 returns true and 1920 returns false. The
     * density and height are read but do not affect it.
     */
    private boolean is720PDevice() {
        Resources resources = BaseApplication.mContext.getApplicationContext()
                .getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        boolean isLowDevice = false;
        if (width < 1300) {
            isLowDevice = true;
        }

        return isLowDevice;
    }

    /**
     * 数据请求成功回调
     */
    private void onInitializationNewChanged(InitializationNew configData) {
        // Does nothing unless both the data and its API mapping are present, the same condition
        // that checkIfShowChannelChoose tests later.
        Log.i(TAG,"onInitializationNewChanged(): configData = " + configData);
        if (configData == null || configData.getApiMapping() == null) {
            Log.e(TAG, "onInitializationNewChanged configdata=null");
            return;
        }
        // Uploads the start report only the first time; later calls do nothing.
        startAppReport();
        initHeaderLogo(configData);
        // Must run before the caching below, because it sets sChoiceChannelId and
        // venderMappingNew, which the cache key and setPlayVideoSource rely on.
        addSearchAndMyFigure(configData);
        // 专区数据
        BaseApplication.mFigureList = configData.getTag_list();
        if(configData.getMasterViews() != null){
            SelectionBean selectionBean  = new SelectionBean();
            selectionBean.setChannel_bk_url(configData.getChannel_bk_url());
            selectionBean.setMasterViews(configData.getMasterViews());
            Log.i(TAG,"setmasterviews");
            // The selection cache is keyed by the channel id that addSearchAndMyFigure has just
            // taken from the first tag's first channel.
            CacheUtil.getInstance().putSelectionBean(BaseApplication.sChoiceChannelId,selectionBean);
        }
        BaseApplication.getInstace().saveInitDatas(configData);
        BaseApplication.getInstace().getUserAboutBoughtVipAndLesson();
        // Stored before the threads below start, because they read mMainData rather than the
        // parameter.
        mMainData = configData;

        // setVideoPlaySource must run first, because it loads the saved position values that
        // setPlayVideoSource maps to IDs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setVideoPlaySource();
                setPlayVideoSource();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writing to disk and downloading the image happen off the calling thread.
                saveResultNew(mMainData);
                // 背景图预加载
                saveBackgroundImage(mMainData.getStartup_bg());
            }
        }).start();
        // Runs the channel-choice check on a separate thread, and then the VIP request starts as
        // its own task.
        new Thread(mIsShowChannelSelecltDialog).start();
        new RequestVipInfoTask(this).start();
    }

    /**
     * Kept as a field so the same Runnable is reused for every processed configuration.
     */
    private Runnable mIsShowChannelSelecltDialog=new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "mRefreshLastChannel");
            checkIfShowChannelChoose();
        }
    };

    /**
     * Requests the user's purchased VIP icons and always ends in one of three ways: clearing
     * offline mode, calling onRequestVipInfoDone, or neither when the outer instance is gone.
     */
    private static class RequestVipInfoTask extends BackgroundTask<EntryLogic,Void>{
        public RequestVipInfoTask(EntryLogic outInstance) {
            super(outInstance);
        }

        @Override
        protected Void doInTheBack() {
            // Overwrites the shared start time so that the "092" report measures only the VIP
            // request.
            getOutInstance().mBeginHttpTime = SystemClock.elapsedRealtime();
            // If no URL is found for this id, no request is made and the done callback fires at
            // once.
            String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 10106);
            if (!TextUtils.isEmpty(url)) {
                Log.d(TAG, "requestVipInfo(): url：" + url);
                EduHttpDnsUtils.getInstance().getVipInfo(url, new IHttpCallback<VipInfo>() {

                    @Override
                    public void onSuccess(VipInfo vipInfo) {
                        Log.d(TAG, "requestVipInfo(): request success √");
                        long time = SystemClock.elapsedRealtime();
                        BaseApplication.finishGetMainDataTime = time;
                        BaseApplication.sVipInfos = vipInfo.getPurchasedIcon();
                        BaseApplication.saveVipInfo2Share();

                        EntryLogic logic = getOutInstance();
                        if(logic != null){
                            logic.mFinishHttpTime = time;
                            HiSDKLogReport
                                    .getInstance(BaseApplication.getInstace())
                                    .processLogReport("151", "092", "TimeToIconVipInfo",
                                            String.valueOf(logic.mFinishHttpTime - logic.mBeginHttpTime), "");
                            // While the app is flagged offline, a success clears offline mode
                            // instead of calling onRequestVipInfoDone.
                            if(BaseApplication.sIsOffLine){
                                logic.onRequestVipInfoSuccess();
                            }else if(logic.mInitCallback != null){
                                logic.mInitCallback.onRequestVipInfoDone();
                            }
                        }

                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        // A failure still signals onRequestVipInfoDone, the same as the success
                        // path when the app is not offline.
                        Log.d(TAG, "requestVipInfo(): request falied X");
                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                .exceptionLogReport("002", "130", "MainPage", "GetVipInfoFailed", error.toString(),
                                        error.getMessage());
                        EntryLogic logic = getOutInstance();
                        if(logic != null && logic.mInitCallback != null){
                            logic.mInitCallback.onRequestVipInfoDone();
                        }
                    }
                });
            } else {
                Log.d(TAG, "requestVipInfo(): http未找到");
                EntryLogic logic = getOutInstance();
                if(logic != null && logic.mInitCallback != null){
                    logic.mInitCallback.onRequestVipInfoDone();
                }
            }
            return null;
        }
    }

    /**
     * Cancels any queued retry and restarts the counter. The next failure then waits 3 s again,
     * and the failure report fires again on the third failure.
     */
    public void resetRequest(){
        Log.i(TAG,"resetRequest ,retryTimes="+mRetryTimes);
        if(mThreadHandler!=null&&mThreadHandler.hasMessages(LogicHandler.MSG_RETRY_GET_CONFIG_INFO)){
            mThreadHandler.removeMessages(LogicHandler.MSG_RETRY_GET_CONFIG_INFO);
        }
        mRetryTimes=1;
    }




    /**
     * Takes effect only when tab data has loaded and the app is flagged offline. It clears the
     * flag, hides the network dialog and posts a status event on the bus.
     */
    private void onRequestVipInfoSuccess(){
        if(BaseApplication.mFigureList!=null&& BaseApplication.sIsOffLine){
            BaseApplication.sIsOffLine = false;
            Utils.dismissNetworkDialog();
            HomeStatusBean statusBean=new HomeStatusBean();
            statusBean.setHasVipTurnedReady(true);
            BusProvider.getInstance().post(statusBean);
        }
    }

    /**
     * Decides sIfShowChannelChooseDialog. If the user is not logged in, the dialog is shown. If
     * logged in, the server's answer decides.
     */
    private void checkIfShowChannelChoose() {
        if (mMainData == null || mMainData.getApiMapping() == null) {
            return;
        }else{
            if (BaseApplication.getInstace().isRealLoginInEntry(BaseApplication.mContext)) {
                // Asynchronous: the log line after this call prints the value from before the
                // response.
                EduHttpDnsUtils.getInstance().getIfShowChannelChoose(new IHttpCallback<ChooseChannel>() {
                    @Override
                    public void onFailed(NetworkError error) {
                        Log.w(TAG, "getIfShowChannelChoose has error:"+error.getMessage());
                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                .exceptionLogReport("002", "140", "MainPage", "GetIfShowChooseChannelFailed", error.toString(),
                                        error.getMessage());
                    }

                    @Override
                    public void onSuccess(ChooseChannel result) {
                        if (result != null) {
                            // A response with tags hides the dialog. A null response or null tags
                            // shows it. A failed request leaves the flag as it was.
                            if(result.getTags()!=null){
                                Log.i(TAG, "getIfShowChannelChoose " + result.getTags());
                                BaseApplication.sIfShowChannelChooseDialog = false;
                            }else{
                                Log.i(TAG, "getIfShowChannelChoose null " + result.getTags());
                                BaseApplication.sIfShowChannelChooseDialog = true;
                            }
                        } else {
                            Log.i(TAG, "getIfShowChannelChoose response= null ");
                            BaseApplication.sIfShowChannelChooseDialog=true;
                        }
                    }
                });
                Log.i(TAG, "getIfShowChannelChoose " + BaseApplication.sIfShowChannelChooseDialog);
            } else {
                BaseApplication.sIfShowChannelChooseDialog = true;
            }
        }

    }

    /**
     * Builds the tab list and copies many system parameters into static fields of BaseApplication.
     */
    private void addSearchAndMyFigure(InitializationNew result) {
        Log.i(TAG,"addSearchAndMyFigure(): ----");
        if (result != null) {
            try {
                if(result.getTag_list() != null && result.getTag_list().size() > 0){
                    // The default channel is the first channel of the first tag. It is also saved
                    // to the default preferences under "prefer_key_default_channel".
                    if(result.getTag_list().get(0).getChannel_list() != null
                            && result.getTag_list().get(0).getChannel_list().size() > 0){
                        BaseApplication.sChoiceChannelId = result.getTag_list().get(0).getChannel_list().get(0).getChannel_id();
                        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext);
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putInt("prefer_key_default_channel",BaseApplication.sChoiceChannelId);
                        editor.apply();
                    }
                }
                SystemParams m_main_Param = result.getSys_param();
                if (m_main_Param != null) {
                    Figure own = createMyFigure(m_main_Param);
                    Figure search = createSearchFigure(m_main_Param);

                    List<Figure> figures = result.getTag_list();
                    if (figures != null) {
                        // Both figures are inserted at index 0, so search ends up at index 0, my
                        // at index 1, and the server's tags start at index 2.
                        figures.add(0, own);
                        figures.add(0, search);
                    }

                    // Gson turns a null list into the string "null", so the saved tab data is
                    // never a null reference.
                    final String originFigureData = new Gson().toJson(figures);
                    BaseApplication.saveTabOriginData(originFigureData);
                    BaseApplication.mFiguresStr = originFigureData;
                    // 支付账户信息
                    BaseApplication.PAYMENT_ACCOUNT = result.getPay_account();

                    BaseApplication.adDialogText = m_main_Param.getAdDialogText();
                    BaseApplication.mDefinitionData = m_main_Param.getDefinitionData();
                    BaseApplication.venderMappingNew = result.getVenders();
                    // Both card entries get the same title. The phone text is only updated when
                    // the array exists.
                    if (BaseApplication.mCardTextStrArray != null) {
                        BaseApplication.mCardTextStrArray[0] = m_main_Param.getCardTitle();
                        BaseApplication.mCardTextStrArray[1] = m_main_Param.getCardTitle();
                        BaseApplication.mCustomerPhone = m_main_Param.getPhone_desc();
                        Log.e(TAG, "phone = " + m_main_Param.getPhone_desc());
                    }
                    if(figures != null){
                        BaseApplication.getInstace().initVoiceChannels(figures);
                    }
                }
            } catch (Exception e) {
                // An exception stops the remaining assignments, but the static fields already set
                // keep their new values.
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies only the non-null search icons and name; the other fields keep the Figure defaults.
     */
    private Figure createSearchFigure(SystemParams m_main_Param) {
        Figure s = new Figure();
        if (m_main_Param.getSearch_icon_default() != null) {
            s.setIcon_default(m_main_Param.getSearch_icon_default());
        }
        if (m_main_Param.getSearch_icon_selected() != null) {
            s.setIcon_selected(m_main_Param.getSearch_icon_selected());
        }
        if (m_main_Param.getSearch_icon_focused() != null) {
            s.setIcon_focused(m_main_Param.getSearch_icon_focused());
        }
        if (m_main_Param.getSearch_tag_name() != null) {
            s.setFigure_name(m_main_Param.getSearch_tag_name());
        }
        return s;
    }

    /**
     * Same pattern as createSearchFigure, using the "my" fields of the parameters.
     */
    private Figure createMyFigure(SystemParams m_main_Param) {
        Figure or = new Figure();
        if (m_main_Param.getMy_icon_default() != null) {
            or.setIcon_default(m_main_Param.getMy_icon_default());
        }
        if (m_main_Param.getMy_icon_selected() != null) {
            or.setIcon_selected(m_main_Param.getMy_icon_selected());
        }
        if (m_main_Param.getMy_icon_focused() != null) {
            or.setIcon_focused(m_main_Param.getMy_icon_focused());
        }
        if (m_main_Param.getMy_tag_name() != null) {
            or.setFigure_name(m_main_Param.getMy_tag_name());
        }
        return or;
    }

    /**
     * The flag is set before the upload, so later calls do nothing even if this upload fails.
     */
    public void startAppReport() {
        if(mIsUpLoadLog){
        }else{
            mIsUpLoadLog=true;
            Map<String, String> mlogMap = new HashMap<String, String>();
            mlogMap.put("ObjectType", String.valueOf(1000));
            mlogMap.put("ObjectId", BaseApplication.getModelId());

            EduHttpDnsUtils.getInstance().uploadInfo(BaseApplication.mContext, mlogMap, true, null);
        }
    }

    /**
     * Writes the result with Java serialization to result.obj in the app files directory,
     * replacing any earlier copy. An IOException is only logged.
     */
    protected void saveResultNew(InitializationNew result) {
        try {
            ObjectOutputStream oout = new ObjectOutputStream(
                    new FileOutputStream(BaseApplication.mContext.getFilesDir() + "/result.obj"));
            oout.writeObject(result);
            oout.close();
            Log.i(TAG,"saveResultNew");
            VodLog.i(TAG, "out" + oout);
        } catch (IOException e) {
            Log.e(TAG,"saveResultNew error",e);
        }
    }

    /**
     * downloader.run() runs on the current thread, which is the worker thread started in
     * onInitializationNewChanged.
     */
    protected void saveBackgroundImage(StartImage bgImage) {
        if (bgImage != null && bgImage.getVision_startup_url() != null) {
            HttpImageDownloader downloader = new HttpImageDownloader(bgImage.getVision_startup_url(),
                    "startUpImage", BaseApplication.mContext);
            downloader.run();
        }

    }

    /**
     * Loads the saved positions only the first time, while mPreference is null. The defaults are
     * video source 0 and definition 1.
     */
    protected void setVideoPlaySource() {
        VodLog.i(TAG, "BaseApplication.preference" + BaseApplication.mPreference);
        if (BaseApplication.mPreference == null) {
            BaseApplication.mPreference = BaseApplication.mContext.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
            BaseApplication.VIDEOSOURCE_POSITION = BaseApplication.mPreference.getInt("VIDEOSOURCE", 0);
            BaseApplication.DEFINITION_POSITION = BaseApplication.mPreference.getInt("DEFINITION", 1);
        }
        VodLog.i(TAG, "BaseApplication.preference2" + BaseApplication.mPreference);
    }

    protected void setPlayVideoSource() {
        // Maps the definition position to its values. For example, 0 sets DEFINITION "0" and ID
        // "3", 1 sets only the ID "2", and 3 sets only DEFINITION. Other values change nothing.
        switch (BaseApplication.DEFINITION_POSITION) {
            case 0:
                BaseApplication.DEFINITION = "0";
                BaseApplication.DEFINITION_ID = "3";
                break;
            case 1:
                BaseApplication.DEFINITION_ID = "2";
                break;
            case 2:
                BaseApplication.DEFINITION_ID = "1";

                break;
            case 3:
                BaseApplication.DEFINITION = "0";
                break;
            default:
                break;
        }
        // Collects the keys of vendors whose status is 1, in the key set's iteration order. This
        // needs venderMappingNew to have been set by addSearchAndMyFigure.
        ArrayList<String> mArray = new ArrayList<String>();
        Set<String> key = BaseApplication.venderMappingNew.keySet();
        VodLog.i(TAG, "setPlayVideoSource--key " + key);
        for (Iterator it = key.iterator(); it.hasNext(); ) {
            String strKey = (String) it.next();
            if (BaseApplication.venderMappingNew.get(strKey) != null) {
                if (BaseApplication.venderMappingNew.get(strKey).getStatus() == 1) {
                    mArray.add(strKey);
                    VodLog.i(TAG, "setPlayVideoSource--key===" + strKey);
                }
            }
        }
        // The position counts from 1 among the enabled vendors, and 0 leaves VIDEOSOURCE_ID
        // unchanged. For example, position 2 with enabled keys ["5","7"] gives 7; a position past
        // the end also leaves the ID unchanged.
        if (BaseApplication.VIDEOSOURCE_POSITION > 0) {
            if ((BaseApplication.VIDEOSOURCE_POSITION - 1) < mArray.size()) {
                if (mArray.get(BaseApplication.VIDEOSOURCE_POSITION - 1) != null) {
                    BaseApplication.VIDEOSOURCE_ID = Integer
                            .parseInt(String.valueOf(mArray.get(BaseApplication.VIDEOSOURCE_POSITION - 1)));
                }
            }
        }
        VodLog.i(TAG, "VIDEOSOURCE_ID " + BaseApplication.VIDEOSOURCE_ID + "DEFINITION" + BaseApplication.DEFINITION);
    }

    /**
     * Returns an empty string when no domain has been stored yet, which makes getDomainName look
     * one up.
     */
    private String getStoreDomainName() {
        String domainName = BaseApplication.mSharedPreferences.getString("newDomainName", "");
        Log.i(TAG, "getStoreDomainName = " + domainName);
        return domainName;
    }

    /**
     * Uses commit, so the write finishes before the method returns.
     */
    private void storeDomainName(String domainName) {
        // store domainName in preferences
        Log.i(TAG, "storeDomainName" + domainName);
        SharedPreferences.Editor editor = BaseApplication.mSharedPreferences.edit();
        editor.putString("newDomainName", domainName);
        editor.commit();

    }

    /**
     * Runs a blocking lookup seeded with the previously stored first domain. The first entry of
     * each returned list is stored, and the front-page domain is returned, or an empty string if
     * the map or list is missing.
     */
    private String refreshDomainName() {
        String fristDomain = BaseApplication.mSharedPreferences.getString("edu_domainname", "");
        Log.i(TAG, "fristDomain is :" + fristDomain);
        HashMap<String, List<String>> map = NetworkManager.getHttpNetwork().getAppServerDomainList_Syn(
                fristDomain, EntryActivity.class, "00.002.003",
                "YOUR_APP_ID");
        String domainName = "";
        String modleId = "";
        String accountDomain = "";
        String updateDomain = "";
        String firstDomainName = "";
        if (map != null) {
            Log.i(TAG, "map size is not null");
            List<String> domainList = map.get("edu_frontpage");
            List<String> modleIdList = map.get("edu_model_id");
            List<String> fristDomainList = map.get("edu_domainname");
            List<String> accountDomainList = map.get("edu_account_domain");
            List<String> updateDomainList = map.get("edu_update_domain");
            if (domainList == null) {
                Log.i(TAG, "domainList is null");
            } else {
                Log.i(TAG, "domainList is not null and size is " + domainList.size());
                if (domainList.size() > 0) {
                    Log.i(TAG, "domainList is not null and domain is " + domainList.get(0));
                    if (domainList != null && domainList.size() > 0) {
                        domainName = domainList.get(0);
                    }
                    if (!TextUtils.isEmpty(domainName)) {
                        storeDomainName(domainName);
                    }

                }
            }
            if (fristDomainList == null) {
                Log.i(TAG, "fristDomainList is null");
            } else {
                Log.i(TAG, "fristDomainList is not null and size is " + fristDomainList.size());
                if (fristDomainList.size() > 0) {
                    Log.i(TAG, "fristDomainList is not null and fristDomain is " + fristDomainList.get(0));
                    if (fristDomainList != null && fristDomainList.size() > 0) {
                        firstDomainName = fristDomainList.get(0);
                    }
                    if (!TextUtils.isEmpty(firstDomainName)) {
                        storeFristDomainName(firstDomainName);
                    }

                }
            }
            if (modleIdList == null) {
                Log.i(TAG, "modleIdList is null");
            } else {
                Log.i(TAG, "modleIdList is not null and size is " + modleIdList.size());
                if (modleIdList.size() > 0) {
                    Log.i(TAG, "modleIdList is not null and modleId is " + modleIdList.get(0));
                    if (modleIdList != null && modleIdList.size() > 0) {
                        modleId = modleIdList.get(0);
                    }
                    if (!TextUtils.isEmpty(modleId)) {
                        // Keeps the text after the last '/'. For example, "a/b/123" becomes "123",
                        // and a value with no slash is kept whole.
                        String modleIdset = modleId.substring(modleId.lastIndexOf("/") + 1);
                        storeModelId(modleIdset);
                    }
                }
            }
            if (accountDomainList == null) {
                Log.i(TAG, "accountDomainList is null");
            } else {
                Log.i(TAG, "accountDomainList is not null and size is " + accountDomainList.size());
                if (accountDomainList.size() > 0) {
                    Log.i(TAG, "accountDomainList is not null and modleId is " + accountDomainList.get(0));
                    if (accountDomainList != null && accountDomainList.size() > 0) {
                        // Unlike the front-page, first and model values, account and update
                        // domains are stored even if empty.
                        accountDomain = accountDomainList.get(0);
                        storeAccountDomain(accountDomain);
                    }
                }
            }
            if (updateDomainList == null) {
                Log.i(TAG, "updateDomainList is null");
            } else {
                Log.i(TAG, "updateDomainList is not null and size is " + updateDomainList.size());
                if (updateDomainList.size() > 0) {
                    Log.i(TAG, "updateDomainList is not null and modleId is " + updateDomainList.get(0));
                    if (updateDomainList != null && updateDomainList.size() > 0) {
                        updateDomain = updateDomainList.get(0);
                        storeUpdateDomain(updateDomain);
                    }
                }
            }

        } else {
            Log.i(TAG, "map size is null");
        }
        return domainName;

    }

    /**
     * Saves the id to the default preferences and also updates BaseApplication's copy, which
     * startAppReport reads.
     */
    private void storeModelId(String modleId) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstace());
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("init_model_id",modleId);
        editor.apply();

        BaseApplication.setModelId(modleId);
    }

    private void storeAccountDomain(String accountDomain) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstace());
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("edu_account_domain",accountDomain);
        editor.apply();

        BaseApplication.setmAccountDomain(accountDomain);
    }

    private void storeUpdateDomain(String updateDomain) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstace());
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("edu_update_domain",updateDomain);
        editor.apply();

        BaseApplication.setmUpdateDomain(updateDomain);
    }

    /**
     * Saved to the same preference store that refreshDomainName reads its seed domain from on the
     * next lookup.
     */
    private void storeFristDomainName(String domainName) {
        // store first domainName in preferences
        SharedPreferences.Editor editor = BaseApplication.mSharedPreferences.edit();
        editor.putString("edu_domainname", domainName);
        editor.apply();
    }

    /**
     * 清除回调
     */
    public void release(){
        // Queued tasks and callbacks check for null, so after release they stop notifying the
        // listener.
        if (mInitCallback != null) {
            mInitCallback = null;
        }
    }
    /**
     * Runs on the background retry thread, never the main looper. It stays null until the first
     * request failure.
     */
    private Handler mThreadHandler;
    /**
     * Runs retries on the retry thread, passing the EntryLogic instance into each message.
     */
    private static class LogicHandler extends StaticHandler<EntryLogic>{
        static final int MSG_RETRY_GET_CONFIG_INFO = 1;
        static final int MAX_RETRY_TIMES = 3;

        LogicHandler(EntryLogic obj, Looper looper) {
            super(obj, looper);
        }

        @Override
        protected void handleMessage(EntryLogic outInstance, Message msg) {
            switch (msg.what) {
                case MSG_RETRY_GET_CONFIG_INFO:
                    Log.i(TAG,"MSG_RETRY_GET_CONFIG_INFO: this times = " + outInstance.mRetryTimes);
                    // Removes any duplicate queued retry before deciding what to do.
                    removeMessages(MSG_RETRY_GET_CONFIG_INFO);

                    // While the app is in the background and not visible, the retry is pushed back
                    // by the same delay. The counter is not raised, so the wait stays the same
                    // until the app returns.
                    if(CommonUtils.isApplicationBroughtToBackground(BaseApplication.mContext)
                            && !CommonUtils.isAppVisible(BaseApplication.mContext)){
                        //JHX app is background, unnecessary to retry to connect
                        //wait for next retryTime
                        this.sendEmptyMessageDelayed(MSG_RETRY_GET_CONFIG_INFO, outInstance.getRetryTime(outInstance.mRetryTimes));
                    }else{
                        Log.d(TAG,"JHX app is on the front,so continue to get config data");
                        // With no domain known, the whole init runs again, including the lookup
                        // and onSignInfoDone; otherwise only the request is repeated. Both ways
                        // pass uploadLog true.
                        if(TextUtils.isEmpty(outInstance.mCurrentDomainName)){
                            outInstance.initConfigrationData(true);
                        }else{
                            outInstance.getConfirationData(outInstance.mCurrentDomainName,true);
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     *
     * @param retryTimes
     * @return time delay, unit: Millisecond
     */
    private long getRetryTime(int retryTimes){
        // Doubles from 3 s per attempt: 1 gives 3000, 2 gives 6000, 3 gives 12000 and 4 gives
        // 24000 ms. Anything above 4 is capped at 360000 ms.
        double timeDelay;
        if(retryTimes > 4){
            timeDelay = 360*1000;
        }else{
            timeDelay = 3*Math.pow(2,retryTimes-1)*1000;
        }
        Log.i(TAG,"getRetryTime = " + timeDelay);
        return (long)timeDelay;
    }

    /**
     * 获取数据失败、上传错误信息
     */
    private void reportGetConfigDataFail(NetworkError error) {

        // Sends the failure to two places: the error upload with exception code 1002, and an
        // exception log report.
        Log.d(TAG,"retry 3 times,but yet timeout,set the ConfirationData retry times = " + mRetryTimes );
        // The domain is converted to an id, which is passed to getLogMap as its channel id.
        String domainName = GetInItDataUtil.getDomainNameId(mCurrentDomainName);
        Map<String, String> logMap = getLogMap(domainName);
        Map<String, String> mErrorMsgMap = new HashMap<>();
        mErrorMsgMap.putAll(logMap);
        mErrorMsgMap.put("ActionType", "0");
        mErrorMsgMap.put(
                "ExceptionCode",
                String.valueOf(1002));
        mErrorMsgMap.put("ExceptionMsg", error.getMessage());
        EduHttpDnsUtils.getInstance().upLoadErrorInfo(BaseApplication.mContext, mErrorMsgMap, true, null);
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "141", "MainPage", "GetConfigDataFailed",
                error.toString(), error.getMessage());
    }

    /**
     * Builds the base error map through setLogMap, using empty defaults, code 1002 and the given
     * id.
     */
    private Map<String, String> getLogMap(String channelId) {
        String errorCode = "";
        return EduHttpDnsUtils.getInstance().setLogMap("", 0, "", channelId,
                1002, errorCode);
    }

    /**
     * Sets the header's front and back logos, but only when the configuration has system
     * parameters.
     */
    private void initHeaderLogo(InitializationNew configData) {
        if(configData != null){
            SystemParams m_main_Param = configData.getSys_param();
            if (m_main_Param != null) {
                HeaderDataManager.getInstance(BaseApplication.getInstace()).setAppLogo(m_main_Param.getFront_company_logo(),m_main_Param.getBack_company_logo());
            }
        }
    }


    /**
     * Every caller shares this one instance, so the callback, retry count and timings are shared
     * too.
     */
    public static EntryLogic getInstance(){
        return Holder.INSTANCE;
    }
}
