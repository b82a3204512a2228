/*
 * Loads the home page content for a TV channel and hands it to the view, drawing on an in-memory
 * cache, an HTTP request, a JSON asset bundled with the app, or a placeholder layout built in
 * memory. getMasterData picks the source from the application's offline flag and chosen channel.
 * Each path ends in getContentDataSuccess or getContentDataError, which cache online results and
 * either update the view at once or pass the update to cacheDataOnWillInvisible. A successful
 * non-null HTTP load also calls getRecommendData, which follows the same cache-then-HTTP pattern.
 * resumeProcessOnVisible decodes entries keyed by the same RefreshViewType codes and Parameter
 * keys, so producers and decoder must agree on both.
 */
package com.zalmevik.tvui.homepage.contentview.content;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.base.BaseFragmentPresenter;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.utils.CacheUtil;
import com.zalmevik.tvui.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeDataPresenter extends BaseFragmentPresenter implements IContentContract.IPresenter {
    private static final String TAG = HomeDataPresenter.class.getSimpleName();

    /**
     * Prefix of the recommendation cache key; the channel id is appended, so channel 5 gives
     * "RECOMMEND_DATA_5".
     */
    private static final String RECOMMEND_DATA = "RECOMMEND_DATA_";

    /**
     * Keys passed to cacheDataOnWillInvisible and read back in resumeProcessOnVisible; each code
     * fixes the payload type: a Parameter map, null, or a SelectionItemBean list.
     */
    private static final class RefreshViewType {

        /**
         * Update the view with content data after getting content data success.
         */
        public static final int GET_CONTENT_DATA_SUCCESS_PROCESS = 0;
        /**
         * Show error information after getting content data failed.
         */
        public static final int GET_CONTENT_DATA_FAIL_PROCESS = 1;
        /**
         * Refresh recommend information after getting recommend information success.
         */
        public static final int GET_RECOMMEND_DATA_SUCCESS_PROCESS = 2;
    }

    /**
     * Keys of the map built in getContentDataSuccess; resumeProcessOnVisible reads the same three
     * keys and casts REFRESH and ONLINE to Boolean.
     */
    private static final class Parameter {
        public static final String DATA = "PARAM_DATA";
        public static final String REFRESH = "PARAM_REFRESH";
        public static final String ONLINE = "PARAM_ONLINE";
    }

    /**
     * Kept as the contract type so view-specific calls need no cast.
     */
    private IContentContract.IView mView;
    /**
     * Tag passed to every HTTP request so the requests can be looked up as tasks of this view;
     * null until initialize runs.
     */
    private Object mViewTag;


    /**
     * Placeholder layout built once by getNormalChannelData and reused for every later offline
     * call.
     */
    private SelectionBean mDefaultData;

    /**
     * Parsed asset data; once set, later offline requests skip the background read.
     */
    private SelectionBean mOfflineData;

    /**
     * Constructor.
     *
     * @param context context
     * @param view    view
     * @throws UIException exception
     */
    public HomeDataPresenter(Context context, IContentContract.IView view)
            throws UIException {
        // The view is also stored here as mView, so its contract methods can be called directly.
        super(context, view);
        mView = view;
    }

    /**
     * Must run before any data request, because mViewTag is read from the view here and used by
     * every log line and HTTP call.
     */
    public void initialize() {
        super.initialize();
        mViewTag = mView.getViewTag();
    }

    @Override
    public void getMasterData(int channelId) {
        getContentData(channelId);
    }

    @Override
    public void resumeProcessOnVisible(Map<Integer, Object> processMap) {
        // Entries are handled in the map's own iteration order; each key is dispatched
        // independently.
        Set<Map.Entry<Integer, Object>> entries = processMap.entrySet();
        for (Map.Entry<Integer, Object> entry : entries) {
            switch (entry.getKey()) {
                case RefreshViewType.GET_CONTENT_DATA_SUCCESS_PROCESS:
                    // The map from getContentDataSuccess always holds all three keys, so unboxing
                    // the two Booleans succeeds for maps built there.
                    Map<String, Object> param = (Map<String, Object>) entry.getValue();
                    mView.updateView((SelectionBean) param.get(Parameter.DATA),
                            (Boolean) param.get(Parameter.REFRESH),
                            (Boolean) param.get(Parameter.ONLINE));
                    break;
                case RefreshViewType.GET_CONTENT_DATA_FAIL_PROCESS:
                    mView.showErrorInformation();
                    break;
                case RefreshViewType.GET_RECOMMEND_DATA_SUCCESS_PROCESS:
                    mView.updateRecommendInformation((List<SelectionItemBean>) entry.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * to pack cache.
     */
    @Override
    public void getRecommendData(int channelId) {
        // A null list cached after a failed parse is not an instance of List, so it falls through
        // to a new HTTP request.
        Object object = CacheUtil.getInstance().getFromCache(getRecommendDataCacheKey(channelId));
        if (object instanceof List) {
            getRecommendDataSuccess((List<SelectionItemBean>) object, channelId);
        } else {
            getHttpRecommendData(channelId);
        }

    }

    private String getRecommendDataCacheKey(int channelId) {
        return RECOMMEND_DATA + String.valueOf(channelId);
    }

    private void getContentData(int channelId) {
        // Offline with the chosen channel loads the bundled asset; offline with any other channel
        // shows the placeholder; online tries the cache, then HTTP.
        Log.i(TAG, "getContentData: channelId = " + channelId + ", sChoiceChannelId = "
                + BaseApplication.sChoiceChannelId + " " + mViewTag);
        // offline or check net disconnected
        if (BaseApplication.sIsOffLine) {
            if (channelId == BaseApplication.sChoiceChannelId) {
                // show the local data
                getOfflineData(channelId);
            } else {
                // show empty normal data
                getNormalChannelData(channelId);
            }
        } else {
            // online
            SelectionBean selectionBean = CacheUtil.getInstance().getSelectionFromCache(channelId);
            if (null != selectionBean) {
                Log.i(TAG, "getContentData() return cache data");
                // A cache hit is delivered as refreshed online data, so it is written back to the
                // cache under the same id.
                getContentDataSuccess(selectionBean, channelId, true, true);
            } else {
                getHttpData(channelId, false);
            }
        }
    }


    /**
     * Offline and placeholder beans are passed with isOnlineData false, so only network or cache
     * results reach CacheUtil.
     */
    private void getContentDataSuccess(SelectionBean object, int channelId,
                                       boolean isRefresh, boolean isOnlineData) {
        // Only online results are stored here under channelId, including null beans; offline and
        // placeholder beans are not cached.
        if (isOnlineData) {
            CacheUtil.getInstance().putSelectionBean(channelId, object);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(Parameter.DATA, object);
        map.put(Parameter.REFRESH, isRefresh);
        map.put(Parameter.ONLINE, isOnlineData);
        // If cacheDataOnWillInvisible returns false, the view is updated now; otherwise the map is
        // handed over under the success key for resumeProcessOnVisible.
        if (!cacheDataOnWillInvisible(RefreshViewType.GET_CONTENT_DATA_SUCCESS_PROCESS, map)) {
            mView.updateView(object, isRefresh, isOnlineData);
        }
    }

    private void getContentDataError(String message) {
        // The immediate path shows an empty refreshed offline state by passing a null bean, while
        // the handed-over entry calls showErrorInformation when decoded.
        if (!cacheDataOnWillInvisible(RefreshViewType.GET_CONTENT_DATA_FAIL_PROCESS, null)) {
            mView.updateView(null, true, false);
        }
    }

    private void getRecommendDataSuccess(List<SelectionItemBean> data, int channelId) {
        // The list is cached before the view sees it, so the next getRecommendData for this
        // channel needs no request.
        CacheUtil.getInstance().putToCache(getRecommendDataCacheKey(channelId), data);
        if (!cacheDataOnWillInvisible(RefreshViewType.GET_RECOMMEND_DATA_SUCCESS_PROCESS, data)) {
            mView.updateRecommendInformation(data);
        }

    }


    /***
     * getOfflineData  local data mOfflineData is loaded from the assets file
     */
    public void getOfflineData(final int channelId) {
        // With the asset already parsed, delivery is synchronous on the caller's thread.
        if (mOfflineData != null) {
            getContentDataSuccess(mOfflineData, channelId, false, false);
        } else {
            // Reading and parsing the asset run off the calling thread; the result is posted back
            // through getHandler so the view is touched from that handler's thread.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Log.d(TAG, "get offLine Data" + mViewTag);
                        InputStream fis = BaseApplication.mContext.getResources().getAssets().open("mainData");
                        int size = fis.available();
                        byte[] buffer = new byte[size];
                        fis.read(buffer);
                        fis.close();
                        String text = new String(buffer);
                        // A parse result of null is still posted, so the view receives a null bean
                        // with isRefresh false and isOnlineData false.
                        mOfflineData = CommonUtils.jsonToObject(SelectionBean.class, text);
                        if (mOfflineData != null) {
                            Log.d(TAG, "get offLine Data result");
                        } else {
                            Log.w(TAG, "get offline data fail");
                        }
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                getContentDataSuccess(mOfflineData, channelId, false, false);
                            }

                        });
                    } catch (Exception e) {
                        // Any read or parse exception is only logged; nothing is posted, so the
                        // view gets no update for this request.
                        Log.i(TAG, "get default main Data failed ", e);
                    }
                }

            }, "HomeDataPresenter getOfflineData");
            thread.start();
        }
    }

    private void getNormalChannelData(int channelId) {
        Log.i(TAG, "getNormalChannelData() " + mViewTag);

        // Builds 2 rows of 9 tiles, 18 in all, each tile marked offline and holding one empty
        // FacetNew, so the layout has shapes but no content.
        if (mDefaultData == null) {
            mDefaultData = new SelectionBean();
            List<SelectionItemBean> selectionItemBeanList = new ArrayList<SelectionItemBean>();
            for (int i = 0; i < 2; i++) {
                SelectionItemBean item = new SelectionItemBean();
                item.setOffline(true);
                List<TileBean> tileBeenList = new ArrayList<TileBean>();
                for (int j = 0; j < 9; j++) {
                    TileBean data = new TileBean();
                    List<FacetNew> faces = new ArrayList<FacetNew>();
                    FacetNew facet = new FacetNew();
                    faces.add(facet);
                    data.setFacets(faces);
                    data.setOffline(true);
                    tileBeenList.add(data);
                }
                item.setTiles(tileBeenList);
                selectionItemBeanList.add(item);
            }
            mDefaultData.setMasterViews(selectionItemBeanList);
        }
        // Passed as refresh but not online, so the placeholder is never stored in the selection
        // cache.
        getContentDataSuccess(mDefaultData, channelId, true, false);
    }

    private void getHttpData(final int channelId, boolean isRefresh) {
        // Start time for the request duration logged in onSuccess.
        final long beginTime = SystemClock.elapsedRealtime();
        HashMap<String, String> param = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("232000", "210000");
        // The tab id comes from the application-wide current channel field rather than from the
        // channelId argument.
        param.put("tabid", BaseApplication.currentChannelID + "");
        Log.i(TAG, "getHttpData(): enter ---- " + mViewTag);

        EduHttpDnsUtils.getInstance().getChannelHomeDataRequest(channelId, param, mViewTag, SelectionBean.class, new IHttpCallback<SelectionBean>() {

            @Override
            public void onSuccess(SelectionBean selectionBean) {
                // Tile sizes are scaled down before logging, caching or display, so the cache
                // holds the already converted values.
                if(is720PDevice()){
                    selectionBean = dataConversion(selectionBean);
                }

                Log.i(TAG, "getChannelHomeDataRequest(): onSuccess ---- " + mViewTag);

                final long mFinishHttpTime = SystemClock.elapsedRealtime();
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("101", "002", "HttpConnection", String.valueOf(mFinishHttpTime - beginTime), "");

                // Any successful response clears the offline flag and closes the network dialog,
                // even if the bean is null.
                BaseApplication.sIsOffLine = false;
                Utils.dismissNetworkDialog();

                // Recommendations are requested only when content arrived; a null bean is still
                // delivered and cached below.
                if (null != selectionBean) {
                    getRecommendData(channelId);
                }
                getContentDataSuccess(selectionBean, channelId, true, true);

                final long loadDataTime = SystemClock.elapsedRealtime();
                // Measures the time spent handling the response, from the end of the request to
                // after delivery.
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("101", "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
            }

            @Override
            public void onFailed(NetworkError networkError) {
                Utils.dumpNetworkError("zcx", networkError);
                // Only the message is forwarded; getContentDataError does not use it.
                HomeDataPresenter.this.getContentDataError(networkError.getMessage());
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "137", "MainPage", "GetChannelHomeDataFailed",
                        networkError.toString(), networkError.getMessage());
            }
        });
    }

    /**
     * 将1080P的json数据转为720P的json数据
     *
     * @param selectionBean 1080P的json数据
     * @return 720P的json数据
     */
    private SelectionBean dataConversion(SelectionBean selectionBean) {
        // Walks every row and tile in place and returns the same object, so callers may keep using
        // the reference passed in.
        if (null != selectionBean) {
            List<SelectionItemBean> selectionBeens = selectionBean.getSelectionBeanList();
            if (null != selectionBeens && selectionBeens.size() > 0) {
                for (SelectionItemBean selectionItemBean : selectionBeens) {
                    List<TileBean> tileBeenList = selectionItemBean.getTiles();
                    if (null != tileBeenList && tileBeenList.size() > 0) {
                        for (TileBean tileBean : tileBeenList) {
                            // Width and height are divided by 1.5 and truncated, e.g. 300 becomes
                            // 200 and 271 becomes 180.
                            int width = new Double(tileBean.getWidth() / 1.5).intValue();
                            // A missing or non-positive height is replaced by a fixed 150 instead
                            // of being scaled.
                            if(tileBean.getHeight() <=0){
                                tileBean.setHeight(150);
                            }else {
                                int height = new Double(tileBean.getHeight() / 1.5).intValue();
                                tileBean.setHeight(height);
                            }

                            tileBean.setWidth(width);
                        }
                    }
                }
            }
        }
        return selectionBean;
    }

    private boolean is720PDevice() {
        Resources resources = BaseApplication.mContext.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Only the pixel width decides: 1280 gives true, 1920 gives false.
        if (width < 1300) {
            return true;
        }
        return false;
    }

    private void getHttpRecommendData(final int channelId) {
        Log.i(TAG, "getRecommendData(): channelId = " + channelId + ", " + mViewTag);
        // The response is parsed as a SelectionBean, and only its list is kept as the
        // recommendation data.
        EduHttpDnsUtils.getInstance().getRecommandData(BaseApplication.mContext, channelId, mViewTag, new IHttpCallback<SelectionBean>() {
            @Override
            public void onSuccess(SelectionBean selectionBean) {
                Log.i(TAG, "getRecommendData() onSuccess: , " + mViewTag);
                List<SelectionItemBean> data = null;
                if (null != selectionBean) {
                    data = selectionBean.getSelectionBeanList();
                } else {
                    Log.w(TAG, "getRecommendData() onSuccess selectionBean is null");
                }
                // A null list is also passed on and cached, which the instanceof check in
                // getRecommendData later treats as a miss.
                getRecommendDataSuccess(data, channelId);
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                // On failure nothing is cached and the view is not told, so the old recommendation
                // state stays on screen.
                Log.i(TAG, "getRecommendData() onFailed = " + volleyError + ", " + mViewTag);
                Utils.dumpNetworkError("zcx", volleyError);
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "138", "MainPage", "GetHomeRecommandDataFailed",
                        volleyError.toString(), volleyError.getMessage());
            }
        });
    }
}
