/*
 * Builds and sends the HTTP GET requests behind the unified-search codes, with one entry method
 * per search kind. Each entry method checks the parameter type, keeps the last parameter and a
 * response callback in fields, and resolves the URL through CommonModule by a function name. Every
 * path then goes through the synchronized request method. The result and tab searches share their
 * last-parameter and keyword fields, and most searches clear the stored hot-search parameter. A
 * callback is reused while its keyword or category is unchanged and rebuilt otherwise.
 */
package com.ju.unifiedsearch.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.core.ICallback;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.base.SearchBaseCallback;
import com.ju.unifiedsearch.business.base.SearchBaseModule;
import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.business.param.AudioResultParam;
import com.ju.unifiedsearch.business.param.GuidanceCallback;
import com.ju.unifiedsearch.business.param.HotLauncherParam;
import com.ju.unifiedsearch.business.param.HotSearchParam;
import com.ju.unifiedsearch.business.param.HotWordParam;
import com.ju.unifiedsearch.business.param.ResultParam;
import com.ju.unifiedsearch.business.qrcode.PollParamCallback;
import com.ju.unifiedsearch.business.qrcode.PollingCallback;
import com.ju.unifiedsearch.business.qrcode.PollingResponse;
import com.ju.unifiedsearch.business.response.HotLauncherResponse;
import com.ju.unifiedsearch.business.response.HotSearchResponse;
import com.ju.unifiedsearch.business.response.HotWordResponse;
import com.ju.unifiedsearch.business.response.PollingParamResponse;
import com.ju.unifiedsearch.business.response.SearchResultResponse;
import com.ju.unifiedsearch.business.response.SearchTabResultResponse;

import java.util.HashMap;
import java.util.Map;

public class UnifiedSearchModule extends SearchBaseModule {

    // ----------------------------------------
    // Constant
    // ----------------------------------------
    private static final String TAG = "UnifiedSearchModule";

    /**
     * Key under which the business logic hands this module to PollingModule.
     */
    public static final String UNIFIED_SEARCH_MODULE = "UnifiedSearchModule";

    // ----------------------------------------
    // Variable
    // ----------------------------------------
    private SearchBaseCallback mHotSearchCallback;

    private SearchBaseCallback mHotLauncherCallback;

    /**
     * Set by getHotSearch and set to null by the hot word, result, tab and audio searches.
     */
    private HotSearchParam mCurHotSearchRequestParam;

    private HotWordParam mCurHotWordRequestParam;

    private HotLauncherParam mCurHotLauncherParam;

    /**
     * Keyword the current mKeyWordCallback was built for; a different keyword makes
     * getHotWordSearch build a new callback.
     */
    private String mCurKeyWord;

    private SearchBaseCallback mKeyWordCallback;

    private GuidanceCallback mParamsCallback;

    /**
     * Holds pageSize=60, which is added only to hot search, launcher, result and tab requests.
     */
    private HashMap<String, String> mDataSizeMap;

    /**
     * Incremented once per request inside the synchronized request method, so successive requests
     * get tag codes 0, 1, 2 and so on.
     */
    private int mTagCode = 0;

    private AudioResultParam mCurAudioResultParam;

    private SearchBaseCallback mResultCallback;

    /**
     * tab搜索
     */
    private SearchBaseCallback mTabResultCallback;

    private int mCurAppTypeSelected;

    /**
     * Shared by getResultSearch and getTabResultSearch; both overwrite it, so a tab search can
     * change whether the next result search sees a new keyword.
     */
    private String mCurResultKeyWord;

    /**
     * Category the current mResultCallback was built for; it is compared with TextUtils.equals, so
     * null matches null.
     */
    private String mCurResultCategeryId;

    /**
     * Last parameter shared by the result and tab searches: a tab request equal to the last result
     * request, or the reverse, is skipped as a duplicate.
     */
    private ResultParam mCurResultRequestParam;

    /**
     * Created on first use and then collects requests through addRequest, unlike the search
     * callbacks, whose single request setRequest replaces.
     */
    private PollingCallback mPollingCallback;

    private PollParamCallback mPollParamCallback;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mDataSizeMap = new HashMap<String, String>(1);
        mDataSizeMap.put("pageSize", String.valueOf(60));
    }

    public void getHotSearch(IRequest request) {

        Object param = request.getParam();
        if (param instanceof HotSearchParam) {
            mCurHotSearchRequestParam = (HotSearchParam) param;

            // callback
            if (mHotSearchCallback == null) {
                // Built once and reused; the app type is read from CommonModule only at this first
                // build, and setRequest points the callback at the newest request on each call.
                mHotSearchCallback = new SearchBaseCallback(HotSearchResponse.class, request);
                mHotSearchCallback.setAppType(getCommoneModule().getAppType());
            }
            mHotSearchCallback.setRequest(request);

            String url = getCommoneModule().getUrlByFunction("hotsearch");

            LogUtil.d(TAG, "getHotSearch() url = ", url);

            // Sends the hot-search parameters plus pageSize=60.
            request(url, request.getTag(), mHotSearchCallback, mCurHotSearchRequestParam.toUrlParamMap(), mDataSizeMap);
        } else {
            onParamFailure(request);
        }
    }

    /**
     * 重制index 和 sequence
     */
    public void resetIndexAndSequence() {
        Log.d(TAG, "resetIndexAndSequence====,to reset index is 0 and generate a new sequence");
        // Has the same effect as the business logic's RESET_INDEX_SEQUENCE code, which calls
        // initUploadParams on CommonModule directly.
        getCommoneModule().initUploadParams();
    }

    /**
     * index++
     */
    public void updateIndex() {
        Log.d(TAG, "upDateIndex====,index ++");
        // Has the same effect as the business logic's UPDATE_INDEX code.
        getCommoneModule().updateIndex();
    }


    public void getHotWordSearch(IRequest request) {

        Object param = request.getParam();
        LogUtil.d(TAG, "getHotWordSearch() param = ", param);

        if (param instanceof HotWordParam) {
            // A parameter equal to the previous hot-word parameter returns at once, so a repeated
            // request sends nothing.
            if (mCurHotWordRequestParam != null && mCurHotWordRequestParam.isEquals(param)) {
                LogUtil.d(TAG, "getHotWordSearch() same request ");
                return;
            }

            mCurHotWordRequestParam = (HotWordParam) param;

            // clear
            mCurHotSearchRequestParam = null;

            // callback
            if (!((HotWordParam) param).getKeyWord().equals(mCurKeyWord)) {
                // Rebuilt only when the keyword changes: "tv" and then "tv" with other parameters
                // reuses the callback, while "tv" and then "news" builds a new one and records
                // "news".
                mKeyWordCallback = new SearchBaseCallback(HotWordResponse.class, request);

                mKeyWordCallback.setAppType(getCommoneModule().getAppType());

                mCurKeyWord = ((HotWordParam) param).getKeyWord();

                // An empty new keyword stops here, after the stored parameter and callback were
                // already replaced, so no request is sent.
                if (TextUtils.isEmpty(mCurKeyWord)) {
                    LogUtil.d(TAG, "getHotWordSearch() keyword is null");
                    return;
                }

            }

            mKeyWordCallback.setRequest(request);

            // Hot-word requests carry no pageSize entry.
            String url = getCommoneModule().getUrlByFunction("hotword");
            // param
            request(url, request.getTag(), mKeyWordCallback, mCurHotWordRequestParam.toUrlParamMap(), null);

        } else {
            onParamFailure(request);
        }
    }

    /**
     * 获取热搜视频跳转列表
     *
     * @param request
     */
    public void getHotSearchLauncher(IRequest request) {

        Object param = request.getParam();

        if (param instanceof HotLauncherParam) {
            // Same reuse pattern as getHotSearch, with its own callback and the
            // "hotsearchLauncher" URL function.
            mCurHotLauncherParam = (HotLauncherParam) param;

            // callback
            if (mHotLauncherCallback == null) {
                mHotLauncherCallback = new SearchBaseCallback(HotLauncherResponse.class, request);
                mHotLauncherCallback.setAppType(getCommoneModule().getAppType());
            }
            mHotLauncherCallback.setRequest(request);
            String url = getCommoneModule().getUrlByFunction("hotsearchLauncher");

            LogUtil.d(TAG, "getHotSearchLauncher() url = ", url);
            request(url, request.getTag(), mHotLauncherCallback, mCurHotLauncherParam.toUrlParamMap(), mDataSizeMap);
        } else {
            onParamFailure(request);
        }
    }

    public void getResultSearch(IRequest request) {

        Object param = request.getParam();
        // The duplicate check runs before the type check and compares against the parameter shared
        // with getTabResultSearch.
        if (mCurResultRequestParam != null && mCurResultRequestParam.isEquals(param)) {
            LogUtil.w(TAG, "getResultSearch() same request");
            return;
        }

        // clear
        mCurHotSearchRequestParam = null;

        if (param instanceof ResultParam) {

            mCurResultRequestParam = (ResultParam) param;

            // callback
            if (mResultCallback == null || !((ResultParam) param).getKeyWord().equals(mCurResultKeyWord) || !TextUtils.equals(mCurResultCategeryId, ((ResultParam) param).getCategorySelected())) {

                // Rebuilt when there is no callback or the keyword or category differs: "tv"/A
                // then "tv"/B builds a new one, while "tv"/A then "tv"/A with another page reuses
                // it.
                mResultCallback = new SearchBaseCallback(SearchResultResponse.class, request);

                mResultCallback.setAppType(getCommoneModule().getAppType());

                mCurResultKeyWord = ((ResultParam) param).getKeyWord();

                mCurResultCategeryId = ((ResultParam) param).getCategorySelected();
            }

            mResultCallback.setRequest(request);

            String url = getCommoneModule().getUrlByFunction("result");
            // param
            Map<String, String> map = mCurResultRequestParam.toUrlParamMap();

            // objtypeSelect=2 is put into the map from toUrlParamMap, next to the request's own
            // parameters.
            map.put("objtypeSelect", "2");

            request(url, request.getTag(), mResultCallback, map, mDataSizeMap);
        } else {
            onParamFailure(request);
        }
    }

    /**
     * tab 列表
     *
     * @param request
     */
    public void getTabResultSearch(IRequest request) {

        Object param = request.getParam();
        if (mCurResultRequestParam != null && mCurResultRequestParam.isEquals(param)) {
            LogUtil.w(TAG, "getResultSearch() same request");
            return;
        }

        // clear
        mCurHotSearchRequestParam = null;

        if (param instanceof ResultParam) {

            mCurResultRequestParam = (ResultParam) param;
            Log.d(TAG, "mCurResultRequestParam:" + mCurResultRequestParam.toString() + "   mCurResultKeyWord:" + mCurResultKeyWord + "    mCurAppTypeSelected:" + mCurAppTypeSelected);

            mCurResultRequestParam.getParamter("page");

            // callback
            if (!((ResultParam) param).getKeyWord().equals(mCurResultKeyWord) || mCurAppTypeSelected != mCurResultRequestParam.getAppTypeSelected()) {// 当搜索的关键字或者下拉框的值发生改变，为empty,reset对象变成初始状态

                // Both branches build a fresh callback whose app type is the request's selected
                // type rather than CommonModule's, then record that type and the keyword.
                mTabResultCallback = new SearchBaseCallback(SearchTabResultResponse.class, request);

                mCurAppTypeSelected = ((ResultParam) param).getAppTypeSelected();
                mTabResultCallback.setAppType(mCurAppTypeSelected);

                mCurResultKeyWord = ((ResultParam) param).getKeyWord();
            } else {// 当搜索的appType依然没有变
                mTabResultCallback = new SearchBaseCallback(SearchTabResultResponse.class, request);
                mCurAppTypeSelected = ((ResultParam) param).getAppTypeSelected();
                mTabResultCallback.setAppType(mCurAppTypeSelected);

                mCurResultKeyWord = ((ResultParam) param).getKeyWord();
            }

            mTabResultCallback.setRequest(request);

            // Sent with the request's parameters and pageSize=60, without the objtypeSelect entry
            // that getResultSearch adds.
            String url = getCommoneModule().getUrlByFunction("tab_result");
            // param

            request(url, request.getTag(), mTabResultCallback, mCurResultRequestParam.toUrlParamMap(), mDataSizeMap);
        } else {
            onParamFailure(request);
        }
    }

    /**
     * 获取指定Type的搜索结果
     *
     * @param request
     */
    public void getAudioResultSearch(IRequest request) {

        Object param = request.getParam();
        // Duplicates are checked only against the last audio parameter, apart from the result and
        // tab searches.
        if (mCurAudioResultParam != null && mCurAudioResultParam.isEquals(param)) {
            LogUtil.w(TAG, "getResultSearch() same request");
            return;
        }

        // clear
        mCurHotSearchRequestParam = null;

        if (param instanceof AudioResultParam) {
            mCurAudioResultParam = (AudioResultParam) param;
            String url = getCommoneModule().getUrlByFunction("audio_result");
            // A fresh callback per call takes the request in its constructor and the app type from
            // CommonModule.
            SearchBaseCallback callback = new SearchBaseCallback(SearchResultResponse.class, request);
            callback.setAppType(getCommoneModule().getAppType());
            request(url, request.getTag(), callback, mCurAudioResultParam.toUrlParamMap(), null);
        }
    }

    /**
     * 开启指定时执行的轮训
     *
     * @param request
     */
    public void getPollParamRequest(IRequest request) {
        Object param = request.getParam();
        // The parameter is the URL function name itself; the request object, not its tag, is used
        // as the HTTP tag.
        if (param instanceof String) {
            String url_function = (String) param;
            if (mPollParamCallback == null) {
                mPollParamCallback = new PollParamCallback<PollingParamResponse>(PollingParamResponse.class);
            }
            mPollParamCallback.addRequest(request);

            String url = getCommoneModule().getUrlByFunction(url_function);
            request(url, request, mPollParamCallback, null, null);
        }
    }

    /**
     * 轮训获取指定时拉取的内容
     *
     * @param request
     */
    public void getPollingRequset(IRequest request) {
        Object param = request.getParam();
        if (param instanceof String) {
            String url_function = (String) param;
            if (mPollingCallback == null) {
                // Same pattern as getPollParamRequest with a separate callback, so param polling
                // and content polling collect their requests apart.
                mPollingCallback = new PollingCallback<PollingResponse>(PollingResponse.class);
            }
            mPollingCallback.addRequest(request);

            String url = getCommoneModule().getUrlByFunction(url_function);
            request(url, request, mPollingCallback, null, null);
        }
    }

    /**
     * 获取 轮询的 qrcode token 等指定参数
     */
    public void getParams() {

        if (mParamsCallback == null) {
            // Built once, handed CommonModule, and reused for every guidance fetch.
            mParamsCallback = new GuidanceCallback(getCommoneModule());
        }

        // Uses the fixed tag "getParams" and sends no search or page-size parameters.
        String url = getCommoneModule().getUrlByFunction("params");
        // param
        request(url, "getParams", mParamsCallback, null, null);
    }


    // -------------------------------------
    // Request
    // -------------------------------------

    private synchronized void request(String url, Object tag, ICallback callback, Map<String, String> paramMap, Map<String, String> dataSize) {
        // synchronized makes reading and incrementing mTagCode atomic across threads. Query
        // parameters go in a fixed order: CommonModule upload parameters, the JSON signature,
        // platform parameters, then the caller's map and the page-size map, with null or empty
        // maps skipped.
        LogUtil.d(TAG, "request() request url = ", url, " tag = ", tag);
        GetBuilder builder = HttpManager.getHttpApi().get()
                .url(url)
                .tag(tag)
                .tagCode(mTagCode++)
                .addQueryParams(getCommoneModule().getDataUploadParams())
                .signature(JsonSignature.createJsonSignature())
                .addQueryParams(getCommoneModule().getCommonParams().toUrlParamMap()); // 平台参数

        if (paramMap != null && paramMap.size() > 0) {
            builder.addQueryParams(paramMap);
        }

        if (dataSize != null && dataSize.size() > 0) {
            builder.addQueryParams(dataSize);
        }
        // Results come back through the callback, not as a return value.
        builder.enqueue(callback);
    }


    // -------------------------------------
    // Inner method
    // -------------------------------------

    private void onParamFailure(final IRequest request) {
        // A null request is ignored. Otherwise failure code PARAM_ERROR is posted on the request's own
        // handler, so the callback runs on that handler's thread.
        if (request != null) {
            // Exceptions from getHandler, or from the callback inside the runnable, are printed
            // and not passed on to the caller.
            try {
                request.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            request.getCallback().onFailure(Constants.ErrorCode.PARAM_ERROR, "Error request param", request);
                        } catch (BusinessLogicException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (BusinessLogicException e) {
                e.printStackTrace();
            }
        }
    }


}
