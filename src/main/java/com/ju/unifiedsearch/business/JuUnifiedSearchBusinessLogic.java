/*
 * Routes integer request codes from the business framework to search modules it binds when
 * created. onCreate binds CommonModule and SystemBroadcastMonitor first. It then passes
 * CommonModule to the search, history and download modules through a shared map, and gives
 * PollingModule both CommonModule and UnifiedSearchModule. get and set start asynchronous work,
 * syncGet and syncSet answer directly (mostly from CommonModule), and the listener methods forward
 * to PollingModule. A request code means something only for the entry point that receives it,
 * since one number appears in two code groups.
 */
package com.ju.unifiedsearch.business;

import android.content.Context;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.BusinessLogicImp;
import com.ju.plat.businessframe.base.ILogicModule;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.common.CommonModule;
import com.ju.unifiedsearch.business.download.DownloadModule;
import com.ju.unifiedsearch.business.history.SearchHistoryModule;
import com.ju.unifiedsearch.business.qrcode.PollingModule;
import com.ju.unifiedsearch.business.receiver.SystemBroadcastMonitor;

import java.util.HashMap;

public class JuUnifiedSearchBusinessLogic extends BusinessLogicImp {

    private static final String TAG = "JuUnifiedSearchBusinessLogic";

    /**
     * Each module field stays null if its binding threw, which the null checks in onDestroy allow
     * for.
     */
    private UnifiedSearchModule mUnifiedSearchModule;

    private SearchHistoryModule mSearchHistoryModule;

    private DownloadModule mDownloadModule;

    private CommonModule mCommoneModule;

    private PollingModule mPollingModule;

    private SystemBroadcastMonitor mSystemBroadcastMonitor;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // bind module
        try {
            // CommonModule is bound first because its reference goes into the dependency map of
            // every later module except SystemBroadcastMonitor.
            mCommoneModule = (CommonModule) bindModule(CommonModule.class.getName(), hashCode(), null);

            mSystemBroadcastMonitor = (SystemBroadcastMonitor) bindModule(SystemBroadcastMonitor.class.getName(), hashCode(), null);

            // Key "common_module" is how the dependent modules receive CommonModule; the same map
            // instance is passed to all three modules bound below.
            HashMap<String, ILogicModule> map = new HashMap<String, ILogicModule>();
            map.put("common_module", mCommoneModule);

            // These bindings have their own catch, so CommonModule and SystemBroadcastMonitor stay
            // bound if a later one fails; modules after the failing one stay null.
            try {
                mUnifiedSearchModule = (UnifiedSearchModule) bindModule(UnifiedSearchModule.class.getName(), hashCode(), map);
                mSearchHistoryModule = (SearchHistoryModule) bindModule(SearchHistoryModule.class.getName(), hashCode(), map);
                mDownloadModule = (DownloadModule) bindModule(DownloadModule.class.getName(), hashCode(), map);

                //轮训Module
                HashMap<String, ILogicModule> pollingmap = new HashMap<String, ILogicModule>();
                pollingmap.put("common_module", mCommoneModule);
                pollingmap.put(UnifiedSearchModule.UNIFIED_SEARCH_MODULE, mUnifiedSearchModule);
                // Bound last because its map needs the UnifiedSearchModule reference, keyed by
                // that module's UNIFIED_SEARCH_MODULE constant.
                mPollingModule = (PollingModule) bindModule(PollingModule.class.getName(), hashCode(), pollingmap);

            } catch (BusinessLogicException e) {
                e.printStackTrace();
            }
        } catch (BusinessLogicException e) {
            // If CommonModule or SystemBroadcastMonitor fails to bind, the inner block never runs
            // and no search, history, download or polling module is bound.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // PollingModule, which was given CommonModule and UnifiedSearchModule, is destroyed first,
        // and CommonModule, which the others were given, is destroyed last.
        if (mPollingModule != null) mPollingModule.onDestroy();

        if (mSearchHistoryModule != null) mSearchHistoryModule.onDestroy();

        if (mDownloadModule != null) mDownloadModule.onDestroy();

        if (mUnifiedSearchModule != null) mUnifiedSearchModule.onDestroy();

        if (mSystemBroadcastMonitor != null) mSystemBroadcastMonitor.onDestroy();

        if (mCommoneModule != null) mCommoneModule.onDestroy();
    }

    @Override
    public void get(IRequest request) {

        LogUtil.d(TAG, "get() request = ", request.getRequestCode());

        // Each case hands the whole request to a module method, which reports back through the
        // request; unknown codes only log a warning. The modules are expected to be bound by
        // onCreate.
        switch (request.getRequestCode()) {

            // 获取热搜索词列表
            case GetRequestCode.GET_HOT_SEARCH: // 1700
                mUnifiedSearchModule.getHotSearch(request);
                break;

            case GetRequestCode.GET_HOT_WORD: // 1701
                mUnifiedSearchModule.getHotWordSearch(request);
                break;

            case GetRequestCode.GET_RESULT: { // 1702
                mUnifiedSearchModule.getResultSearch(request);
                break;
            }

            case GetRequestCode.GET_AUDIO_RESULT: { // 1703
                mUnifiedSearchModule.getAudioResultSearch(request);
                break;
            }

            case GetRequestCode.GET_GUIDANCE: // 1704
                // The request is not passed on; getParams fetches with its own fixed tag and
                // callback.
                mUnifiedSearchModule.getParams();
                break;

            /**
             * 获取tab搜索结果
             */
            case GetRequestCode.GET_TAB_RESULT: // 1705
                mUnifiedSearchModule.getTabResultSearch(request);
                break;
            /**
             * 获取模糊搜索热词
             */
            case GetRequestCode.GET_FUZZY_SEARCH: // 1706
                // Fuzzy search goes to the same handler as code 1700, so the two differ only in
                // the parameters the request carries.
                mUnifiedSearchModule.getHotSearch(request);
                break;
            /**
             * 获取视频逛逛列表
             */
            case GetRequestCode.GET_HOT_SEARCH_LAUNCHER:// 1707
                mUnifiedSearchModule.getHotSearchLauncher(request);
                break;
            // 获得历史记录
            case GetRequestCode.GET_HISTORY:// 1800
                mSearchHistoryModule.getHistorys(request);
                break;

            /**
             * 获取待下载的应用信息
             */
            case GetRequestCode.GET_DOWNLOAD_APP:// 1900
                // Here 1900 means a download request; the listener methods read the same number as
                // MESSAGE_PUSH.
                mDownloadModule.startDownload(request);
                break;
            default:
                LogUtil.w(TAG, "get() request invalid , request code = ", request.getRequestCode());
                break;
        }
    }

    /**
     * 修改类型请求
     */
    @Override
    public void set(IRequest request) {

        // Only the two history codes are handled; any other code, including INIT (which syncSet
        // handles), is ignored without a log.
        switch (request.getRequestCode()) {
            // 保存搜索历史
            case SetRequestCode.SAVE_HISTORY:// 1810
                mSearchHistoryModule.saveHistory(request);
                break;

            case SetRequestCode.CLEAR_HISTORY:// 1811
                mSearchHistoryModule.clearHistory(request);
                break;

            default:
                break;
        }
    }

    @Override
    public Object syncGet(IRequest request) throws BusinessLogicException {
        // Stays null for codes whose case returns nothing (2003, 2004) and for any code without a
        // case.
        Object result = null;
        switch (request.getRequestCode()) {

            // 获取指定参数
            case GetRequestCode.GET_GUIDANCE: // 1704
                // getParams returns nothing, so the guidance is read from CommonModule right after
                // the fetch is started.
                mUnifiedSearchModule.getParams();
                result = mCommoneModule.getGuidance();
                break;

            case GetRequestCode.GET_APP_TYPE: // 2000
                result = mCommoneModule.getAppType();
                break;

            case GetRequestCode.GET_LOG_INFO: // 2001
                result = mCommoneModule.getPublicLogsInfo();
                break;

            case GetRequestCode.GET_INDEX_SEQUENCE: // 2002
                result = mCommoneModule.getIndexAndSequence();
                break;

            case GetRequestCode.RESET_INDEX_SEQUENCE: // 2003
                mCommoneModule.initUploadParams();
                break;

            case GetRequestCode.UPDATE_INDEX: // 2004
                mCommoneModule.updateIndex();
                break;

            case GetRequestCode.FRESH_QR_CODE: // 2005
                // Refreshes through CommonModule, then returns its guidance as code 1704 does.
                mCommoneModule.freshQrCode();
                result = mCommoneModule.getGuidance();
                break;
        }
        return result;
    }

    @Override
    public Object syncSet(IRequest request) throws BusinessLogicException {

        switch (request.getRequestCode()) {

            // INIT passes the whole request to CommonModule.init; syncSet returns null in every
            // case.
            case SetRequestCode.INIT:

                mCommoneModule.init(request);

                break;
            default:
                break;
        }

        return null;
    }

    @Override
    public void registerListener(IRequest request) throws BusinessLogicException {

        // Codes other than the two below are ignored.
        switch (request.getRequestCode()) {
            case ListenerRequestCode.MESSAGE_PUSH: {

                mPollingModule.registerListener(request);
                break;
            }
            case ListenerRequestCode.POLLING_PARAM: {

                mPollingModule.registerParamListener(request);
                break;
            }
        }
    }

    @Override
    public void unregisterListener(IRequest request) throws BusinessLogicException {
        // Only MESSAGE_PUSH can be unregistered; there is no branch for POLLING_PARAM.
        switch (request.getRequestCode()) {

            case ListenerRequestCode.MESSAGE_PUSH: {

                mPollingModule.unregisterListener(request);
                break;
            }
        }
    }


    /**
     * 修改
     */
    public static class SetRequestCode {

        /**
         * SAVE_HISTORY and CLEAR_HISTORY are read by set, INIT (1710) only by syncSet.
         */
        public static final int SAVE_HISTORY = 1810;

        public static final int CLEAR_HISTORY = 1811;

        public static final int INIT = 1710;

    }

    /**
     * 获取
     */
    public static class GetRequestCode {

        public static final int GET_HOT_SEARCH = 1700; // 获取热搜索词列表

        public static final int GET_HOT_WORD = 1701;

        public static final int GET_FUZZY_SEARCH = 1706;

        public static final int GET_RESULT = 1702;

        public static final int GET_AUDIO_RESULT = 1703;

        public static final int GET_TAB_RESULT = 1705;

        public static final int GET_HISTORY = 1800;

        public static final int GET_HOT_SEARCH_LAUNCHER = 1707;
        /**
         * 获取待下载的应用信息
         */
        public static final int GET_DOWNLOAD_APP = 1900;

        /**
         * Accepted by get, which only starts the fetch, and by syncGet, which also returns the
         * guidance.
         */
        public static final int GET_GUIDANCE = 1704;

        /**
         * Codes 2000 to 2005 are handled only by syncGet.
         */
        public static final int GET_APP_TYPE = 2000;

        public static final int GET_LOG_INFO = 2001;

        public static final int GET_INDEX_SEQUENCE = 2002;


        //重制index 和 sequence
        public static final int RESET_INDEX_SEQUENCE = 2003;

        //index++
        public static final int UPDATE_INDEX = 2004;

        //刷新当前的二维码
        public static final int FRESH_QR_CODE = 2005;

    }

    public static final class ListenerRequestCode {

        /**
         * Read only by registerListener and unregisterListener, so sharing 1900 with
         * GET_DOWNLOAD_APP causes no overlap in dispatch.
         */
        public static final int MESSAGE_PUSH = 1900;
        public static final int POLLING_PARAM = 1901;
    }

}
