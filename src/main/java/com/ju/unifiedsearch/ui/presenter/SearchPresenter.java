/*
 * Turns search-screen actions into requests to the JuUnifiedSearchBusinessLogic module through
 * IBusinessLogicApi. Asynchronous requests go through get, set or registerListener, each carrying
 * the shared Handler and a callback object that delivers results to the view. Configuration, log
 * data, index counters and the app type are read synchronously with syncGet. Shared state across
 * calls includes mSearchParam (non-null during a result search, null in recommend mode), the
 * hot-search page counter, the cached configInfo and publicLogMap, and firstAppType. initialize
 * must run before any request method, because it creates the callbacks those requests carry.
 */
package com.ju.unifiedsearch.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.BusinessLogicManager;
import com.ju.plat.businessframe.api.IBusinessLogicApi;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.BusinessRequest;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.JuUnifiedSearchBusinessLogic.GetRequestCode;
import com.ju.unifiedsearch.business.JuUnifiedSearchBusinessLogic.ListenerRequestCode;
import com.ju.unifiedsearch.business.JuUnifiedSearchBusinessLogic.SetRequestCode;
import com.ju.unifiedsearch.business.entity.SearchGuidances;
import com.ju.unifiedsearch.business.history.SearchHistory;
import com.ju.unifiedsearch.business.param.HotLauncherParam;
import com.ju.unifiedsearch.business.param.HotSearchParam;
import com.ju.unifiedsearch.business.param.HotWordParam;
import com.ju.unifiedsearch.business.param.ResultParam;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.ConfigInfo;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.bean.SearchParam;
import com.ju.unifiedsearch.ui.callback.DownloadCallback;
import com.ju.unifiedsearch.ui.callback.HotLauncherCallback;
import com.ju.unifiedsearch.ui.callback.RecommendCallback;
import com.ju.unifiedsearch.ui.callback.ResultCallback;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.messagepush.MessagePushCallback;
import com.ju.unifiedsearch.ui.messagepush.PollingParamCallback;

import java.util.HashMap;

public class SearchPresenter implements ISearchContract.ISearchPresenter {
    private static final String TAG = "SearchPresenter";
    private static final String SEARCH_LOGIC = "JuUnifiedSearchBusinessLogic";
    private Context context;
    private ISearchContract.ISearchView searchView;

    /**
     * These stay null until initialize creates them, so every request method depends on initialize
     * having run first.
     */
    private RecommendCallback mRecommendCallback;
    private ResultCallback mResultCallback;
    private DownloadCallback mDownloadCallback;
    private MessagePushCallback mMessagePushCallback;
    private HotLauncherCallback mHotLauncherCallback;
    private PollingParamCallback mPollParamCallback;

    private IBusinessLogicApi mBusiness;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * presenter; every asynchronous request carries it.
     */
    private Handler mHandler;
    /**
     * Holds the current result search, and null switches toSearchMore to recommend paging.
     * toSearch sets it, and requestRecommend, requestWordRecommend and requestHotSearchLauncher
     * clear it.
     */
    private SearchParam mSearchParam;
    /**
     * Cached after the first successful getConfigInfo; refreshConfigInfo replaces it only with a
     * non-null value.
     */
    private ConfigInfo configInfo;

    /**
     * Records the last hot-search page requested. It is compared with mRecommendCallback's current
     * page to hold back a new page until the previous one has come back.
     */
    private int mHotSearchPage = 1;

    /**
     * Fetched once from the business logic and then cached; a failed fetch leaves it null, so the
     * next call tries again.
     */
    private HashMap<String, String> publicLogMap;

    /**
     * Used as the app type when paging a first search that has no tab. initialize sets it from
     * getAppType, and setFirstAppType can replace it.
     */
    private String firstAppType; // request first appType

    public SearchPresenter(Context context, ISearchContract.ISearchView searchView) {
        this.context = context;
        this.searchView = searchView;
        mBusiness = BusinessLogicManager.getInstance(context);
        mHandler = new Handler();
    }


    /**
     * The order matters here. The synchronous INIT set runs first. The callbacks must exist before
     * the listeners are registered, because the register requests carry them. firstAppType is read
     * once, after the listeners are registered.
     */
    @Override
    public void initialize(Intent intent) {
        LogUtil.d(TAG, "jdoeinit() start");

        // INIT is sent synchronously with the launching intent; an exception is only printed, so
        // initialization continues even when INIT fails.
        IRequest initialRequest = new BusinessRequest(SetRequestCode.INIT, intent);
        LogUtil.d(TAG, "jdoeinit initialize() 1111111111111111111");
        try {
            mBusiness.syncSet(SEARCH_LOGIC, initialRequest);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "jdoeinit initialize() 2222222222222222");
        // 初始化回调函数
        mRecommendCallback = new RecommendCallback(context, searchView);
        mResultCallback = new ResultCallback(context, searchView);
        mHotLauncherCallback = new HotLauncherCallback(context, searchView);
        // ResultCallback and PollingParamCallback are given a reference back to this presenter;
        // the other callbacks are built with only the context and view.
        mResultCallback.setSearchPresenter(this);
        LogUtil.d(TAG, "jdoeinit initialize() 33333333333333333");
        mDownloadCallback = new DownloadCallback(context, searchView);
        mMessagePushCallback = new MessagePushCallback(context, searchView);
        mPollParamCallback = new PollingParamCallback(context, searchView);
        mPollParamCallback.setSearchPresenter(this);
        LogUtil.d(TAG, "jdoeinit initialize() 4444444444444");

        registerPollParamListener();
        registerListener();
        // request first appType
        firstAppType = String.valueOf(getAppType());
        LogUtil.d(TAG, "jdoeinit initialize()  end");
    }

    @Override
    public void destroy() {
        unregisterListener();
    }

    @Override
    public void toSearch(SearchParam searchParam) {
        // A reset restarts the business index and sequence counters; otherwise the index is
        // advanced. Both run synchronously before the search request is built.
        if (searchParam.isResetSequence()) {
            resetIndexAndSequence();
        } else {
            updateIndex();
        }

        ResultParam params;
        int sendWhat;
        if (searchParam.getMenuBean() == null) {// 没有选择tab项时的首次搜索
            params = new ResultParam.Builder().buildFirstSearch(searchParam.getKey(),
                    String.valueOf(searchParam.getInputType()), searchParam.getActionType(),
                    searchParam.getTypeWriting());
            // A first search without a tab uses GET_RESULT. Tab searches and every later page use GET_TAB_RESULT.
            sendWhat = GetRequestCode.GET_RESULT;
        } else {
            MenuBean menuBean = searchParam.getMenuBean();
            // App type 1 passes the category and cast type, 2 passes only the category, and any
            // other value passes the app type itself in place of a category.
            int appType = menuBean.getAppType();
            switch (appType) {
                case 1:// 选择的是点播tab项
                    params = new ResultParam.Builder().buildVodTabSearch(searchParam.getKey(),
                            String.valueOf(menuBean.getCategoryId()), String.valueOf(menuBean.getCastType()),
                            String.valueOf(searchParam.getInputType()));
                    break;
                case 2:// 选择的是教育tab项
                    params = new ResultParam.Builder().buildEduTabSearch(searchParam.getKey(),
                            String.valueOf(menuBean.getCategoryId()), String.valueOf(searchParam.getInputType()));
                    break;
                default:// 选择的是除点播、教育tab之外的tab项
                    params = new ResultParam.Builder().buildOtherTabSearch(searchParam.getKey(),
                            String.valueOf(menuBean.getAppType()), String.valueOf(searchParam.getInputType()));
                    break;
            }
            sendWhat = GetRequestCode.GET_TAB_RESULT;
        }
        //搜索结果
        mSearchParam = searchParam;
        IRequest request = new BusinessRequest(sendWhat, params, searchParam, mHandler, mResultCallback);
        get(request);
    }

    @Override
    public void toSearchMore() {
        // A null mSearchParam means the last screen request was a recommend request, so paging
        // continues through hot-search pages instead of results.
        if (mSearchParam == null) {
            requestMoreRecommend();
        } else {
            requestMoreResult();
        }
    }

    @Override
    public void clearHistory() {
        IRequest request = new BusinessRequest(SetRequestCode.CLEAR_HISTORY, null, null, mHandler,
                mRecommendCallback);
        set(request);
    }

    @Override
    public void saveHistory(BaseBean bean) {
        if (bean != null) {
            String key = bean.getmTitle();
            if (!TextUtils.isEmpty(key)) {
                // Strips the <start> and </start> markers from the title before it is saved; a
                // null or empty title is saved unchanged.
                key = key.replace("<start>", "").replace("</start>", "");
            }
            SearchHistory history = new SearchHistory("", key, "0", "0");
            IRequest request = new BusinessRequest(SetRequestCode.SAVE_HISTORY, history, null, mHandler,
                    mRecommendCallback);
            set(request);
        }
    }

    @Override
    public void requestRecommend(Object posion) {
        // Entering recommend mode clears mSearchParam, restarts hot-search paging at page 1, and
        // resets mRecommendCallback before the history and hot-search requests both report to it.
        ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.HOT_SEARCH;// used by Log report
        mSearchParam = null;
        mHotSearchPage = 1;
        mRecommendCallback.reset();
        IRequest historyRequest = new BusinessRequest(GetRequestCode.GET_HISTORY, null, posion, mHandler,
                mRecommendCallback);
        get(historyRequest);
        // Page 1 is requested with the same second argument, 60, that requestMoreRecommend uses
        // for later pages.
        IRequest hotRequest = new BusinessRequest(GetRequestCode.GET_HOT_SEARCH,
                new HotSearchParam(1, 60), posion, mHandler, mRecommendCallback);
        get(hotRequest);
    }

    @Override
    public void requestWordRecommend(String key, Object posion) {
        Log.d(TAG, "requestWordRecommend=================");
        ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.HOT_SEARCH;
        mSearchParam = null;
        mHotSearchPage = 1;
        mRecommendCallback.reset();
        //获取排除用户搜索框已有的关键字后的推荐词
        HotSearchParam hotSearchParam = new HotSearchParam(1, 60);
        // Unlike requestRecommend, no history request is sent here; only the hot-search request
        // carrying the key.
        hotSearchParam.putKeyWord(key);
        IRequest hotRequest = new BusinessRequest(GetRequestCode.GET_HOT_SEARCH, hotSearchParam, posion, mHandler,
                mRecommendCallback);
        get(hotRequest);
    }

    @Override
    public void requestWord(Object posion) {
        // Skipped when no configuration can be loaded, when hot words are turned off (max line
        // count zero or less), or outside a result search. getConfigInfo may do a synchronous
        // fetch at this point.
        if (getConfigInfo() == null || getConfigInfo().getHotWordsMaxLine() <= 0 || mSearchParam == null) {
            return;
        }
        IRequest request = new BusinessRequest(GetRequestCode.GET_HOT_WORD,
                new HotWordParam(mSearchParam.getKey(), "", 1, 10), mSearchParam, mHandler, mResultCallback);
        get(request);
    }

    @Override
    public void requestHotSearchLauncher(Object posion) {
        ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.HOT_SEARCH;// used by Log report
        mSearchParam = null;
        mHotSearchPage = 1;
        // Only mHotLauncherCallback is reset here, while the history request below still reports
        // to mRecommendCallback.
        mHotLauncherCallback.reset();
        IRequest historyRequest = new BusinessRequest(GetRequestCode.GET_HISTORY, null, posion, mHandler,
                mRecommendCallback);
        get(historyRequest);
        IRequest recommendRequest = new BusinessRequest(GetRequestCode.GET_HOT_SEARCH_LAUNCHER,
                new HotLauncherParam(1, 60), posion, mHandler, mHotLauncherCallback);
        get(recommendRequest);
    }

    @Override
    public void downloadApp(String packageName, Object posion) {
        IRequest request = new BusinessRequest(GetRequestCode.GET_DOWNLOAD_APP, packageName, posion, mHandler, mDownloadCallback);
        get(request);
    }

    @Override
    public void refreshConfigInfo(ConfigInfo config) {
        // A null config is ignored, so the cached value is kept.
        if (config != null) {
            configInfo = config;
        }
    }

    @Override
    public HashMap<String, String> getPublicLogInfo() {
        Log.d(TAG, " jdoe,getPublicLogInfo========");
        // Returns the cached map once it is loaded; on BusinessLogicException it returns null and
        // leaves the cache empty, so a later call retries.
        if (publicLogMap != null) {
            return publicLogMap;
        }
        IRequest request = new BusinessRequest(GetRequestCode.GET_LOG_INFO, null);
        try {
            publicLogMap = (HashMap<String, String>) mBusiness.syncGet(SEARCH_LOGIC, request);
            Log.d(TAG, "publicLogMap:" + publicLogMap);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
            return null;
        }
        return publicLogMap;

    }

    @Override
    public HashMap<String, String> getIndexAndSequence() {
        Log.d(TAG, " jdoe,getIndexAndSequence========");

        HashMap<String, String> indexAndSequence = null;

        IRequest request = new BusinessRequest(GetRequestCode.GET_INDEX_SEQUENCE, null);

        try {
            // Not cached: each call reads fresh values from the business logic, and the result is
            // null on failure.
            indexAndSequence = (HashMap<String, String>) mBusiness.syncGet(SEARCH_LOGIC, request);
            LogUtil.d(TAG,"getIndexAndSequence=,index and sequence is :",indexAndSequence);
        } catch (BusinessLogicException e) {
            indexAndSequence = null;
            e.printStackTrace();
        }
        return indexAndSequence;
    }

    @Override
    public void resetIndexAndSequence() {
        Log.d(TAG, " jdoe,resetIndexAndSequenc========");

        IRequest request = new BusinessRequest(GetRequestCode.RESET_INDEX_SEQUENCE, null);
        try {
            // The reset call's return value is ignored; the follow-up getIndexAndSequence read
            // only feeds the log line.
            mBusiness.syncGet(SEARCH_LOGIC, request);
            HashMap<String, String> indexAndSequence = getIndexAndSequence();
            LogUtil.d(TAG,"after resetIndexAndSequenc=,index and sequence is :",indexAndSequence);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateIndex() {
        Log.d(TAG, " jdoe,updateIndex========");

        IRequest request = new BusinessRequest(GetRequestCode.UPDATE_INDEX, null);
        try {
            // As in resetIndexAndSequence, only the side effect matters; the read-back is there
            // for logging.
            mBusiness.syncGet(SEARCH_LOGIC, request);
            HashMap<String, String> indexAndSequence = getIndexAndSequence();
            LogUtil.d(TAG,"after updateIndex,after index ++",indexAndSequence);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void freshQrCode() {
        Log.d(TAG, " jdoe,freshQrCode========");

        IRequest request = new BusinessRequest(GetRequestCode.FRESH_QR_CODE, null);
        try {
            // Changes only a configInfo that is already loaded. The feedback URL is copied
            // unconditionally. The QR code URL is replaced, and the activity told to redraw it,
            // only when the current URL is non-empty and differs from the new one (current "a",
            // new "b" → replaced; current empty → left as is). That step requires the context to
            // be a SearchActivity.
            SearchGuidances guidances = (SearchGuidances) mBusiness.syncGet(SEARCH_LOGIC, request);
            if (configInfo != null) {
                configInfo.setFeedbackUrl(guidances.feedbackUrl);
                if (!TextUtils.isEmpty(configInfo.getQrCodeUrl()) && !configInfo.getQrCodeUrl().equals(guidances.qrCodeUrl)) { //配置管理里面的qrcode
                    configInfo.setQrCodeUrl(guidances.qrCodeUrl);
                    ((SearchActivity) context).resetSearchQrCode(); // 立即更新qrcode
                }
            }
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ConfigInfo getConfigInfo() {
        LogUtil.d(TAG, "getConfigInfo()");
        // Loads lazily: the first call fetches guidances synchronously with GET_GUIDANCE and
        // builds ConfigInfo from seven of its fields. A failure leaves null, so later calls retry.
        if (configInfo != null) {
            return configInfo;
        }
        IRequest request = new BusinessRequest(GetRequestCode.GET_GUIDANCE, null);
        try {
            SearchGuidances guidances = (SearchGuidances) mBusiness.syncGet(SEARCH_LOGIC, request);
            configInfo = new ConfigInfo(guidances.background, guidances.tips, guidances.qrCodeUrl,
                    guidances.feedbackUrl, guidances.hotWordsShowLine, guidances.resultShowLimit,
                    guidances.hotWordsMaxLine);
            LogUtil.d(TAG, "getConfigInfo = ", guidances);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
            configInfo = null;
        }
        return configInfo;
    }

    /**
     * Asynchronous dispatch, with results going to the callback carried in the request; a
     * BusinessLogicException is printed and not passed on to the caller.
     */
    private void get(IRequest request) {
        try {
            mBusiness.get(SEARCH_LOGIC, request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    private void set(IRequest request) {
        try {
            mBusiness.set(SEARCH_LOGIC, request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听消息的广播监听者
     */
    @Override
    public void registerListener() {
        LogUtil.d(TAG, "registerListener() enter");
        // unregisterListener builds the same MESSAGE_PUSH/"polling" request with the same callback.
        IRequest request = new BusinessRequest(ListenerRequestCode.MESSAGE_PUSH, "polling", null, mHandler, mMessagePushCallback);
        try {
            mBusiness.registerListener(SEARCH_LOGIC, request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听轮询时间间隔与二维码地址参数变化的广播监听者
     */
    private void registerPollParamListener() {
        LogUtil.e(TAG,"registerPollParamListener");
        // initialize registers this listener before registerListener. Its mPollParamCallback
        // applies changes to the polling interval and QR code URL.
        IRequest request = new BusinessRequest(ListenerRequestCode.POLLING_PARAM, "polling_param", null, mHandler, mPollParamCallback);
        try {
            mBusiness.registerListener(SEARCH_LOGIC, request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterListener() {
        LogUtil.d(TAG, "unregisterListener() enter");
        IRequest request = new BusinessRequest(ListenerRequestCode.MESSAGE_PUSH, "polling", null, mHandler, mMessagePushCallback);
        try {
            mBusiness.unregisterListener(SEARCH_LOGIC, request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        // Built from the class name and this object's hashCode, which this class does not
        // override.
        return this.getClass().getName() + String.valueOf(this.hashCode());
    }

    private void requestMoreRecommend() {
        // A new page is requested only after the callback has reported the last one. For example,
        // mHotSearchPage 2 with callback page 1 means page 2 is still pending, so nothing is sent.
        if (mHotSearchPage != mRecommendCallback.getCurrentPage()) {
            return;
        }
        mHotSearchPage++;
        IRequest request = new BusinessRequest(GetRequestCode.GET_HOT_SEARCH,
                new HotSearchParam(mHotSearchPage, 60), null, mHandler, mRecommendCallback);
        get(request);
    }

    /**
     * Fallback app type supplied by the activity; getAppType uses it when the business logic
     * returns null or -1. It is 0 until set.
     */
    private int appTypeFromActivity;

    @Override
    public void requestMoreResult() {
        if (mSearchParam == null) {
            return;
        }
        Log.d(TAG, "requestMoreResult,jdoe,mSearchParam.getPage():" + mSearchParam.getPage() + "mResultCallback.getCurrentPage():" + mResultCallback.getCurrentPage());
        // Uses the same pending-page check as requestMoreRecommend: the stored search's page
        // against the page the result callback has delivered.
        if (mSearchParam.getPage() != mResultCallback.getCurrentPage()) {
            LogUtil.d(TAG, "toSearchMore() waiting for last return");
            return;
        }
        // The page is increased on the shared mSearchParam before the params are built, so the
        // next comparison waits for this page (page 1 returned → page 2 requested, then further
        // calls wait until the callback reaches 2).
        mSearchParam.setPage(mSearchParam.getPage() + 1);
        ResultParam params;
        Log.d(TAG, "requestMoreResult,jdoe,mSearchParam.getMenuBean():" + mSearchParam.getMenuBean());
        if (mSearchParam.getMenuBean() == null) {
            // Without a tab, paging uses firstAppType. With a tab, app type 2 sends its category
            // in the fourth argument, while every other type sends the category in the third
            // argument along with the cast type.
            params = new ResultParam.Builder().buildMoreSearch(mSearchParam.getKey(), firstAppType,
                    null, null, null,
                    String.valueOf(mSearchParam.getInputType()), mSearchParam.getPage());
        } else {
            switch (mSearchParam.getMenuBean().getAppType()) {
                case 2:
                    params = new ResultParam.Builder().buildMoreSearch(mSearchParam.getKey(), String.valueOf(2),
                            null, String.valueOf(mSearchParam.getMenuBean().getCategoryId()),
                            null, String.valueOf(mSearchParam.getInputType()),
                            mSearchParam.getPage());
                    break;
                default:
                    params = new ResultParam.Builder().buildMoreSearch(mSearchParam.getKey(), String.valueOf(mSearchParam.getMenuBean().getAppType()),
                            String.valueOf(mSearchParam.getMenuBean().getCategoryId()), null,
                            String.valueOf(mSearchParam.getMenuBean().getCastType()),
                            String.valueOf(mSearchParam.getInputType()),
                            mSearchParam.getPage());
                    break;
            }
        }
        IRequest request = new BusinessRequest(GetRequestCode.GET_TAB_RESULT, params, mSearchParam, mHandler, mResultCallback);
        get(request);
    }

    @Override
    public int getAppType() {
        IRequest request = new BusinessRequest(GetRequestCode.GET_APP_TYPE, null);
        int appType = 0;
        try {
            Object result = mBusiness.syncGet(SEARCH_LOGIC, request);
            // A null result becomes -1, and -1 falls back to appTypeFromActivity (null →
            // appTypeFromActivity, 3 → 3); a BusinessLogicException leaves the return value at 0.
            appType = result == null ? -1 : (Integer) result;
            appType = appType == -1 ? appTypeFromActivity : appType;
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
        return appType;
    }

    @Override
    public void setFirstAppType(String appType) {
        // Replaces the value captured in initialize; later requestMoreResult calls for searches
        // without a tab read it.
        this.firstAppType = appType;
    }

    @Override
    public void setAppTypeFromActivity(int appType) {
        this.appTypeFromActivity = appType;

    }
}
