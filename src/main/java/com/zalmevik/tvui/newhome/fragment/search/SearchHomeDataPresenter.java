/*
 * Loads the search home content for a SearchHomeViewInterface, using the shared CacheUtil store
 * under a fixed key when it already holds an OtherSearch and an HTTP request otherwise. A network
 * result is cached, timed and reported. It reaches the view only while the view is attached and
 * visible to the user. A failed request sends the view an error message, then null, and reports
 * the failure. The latest result is kept in mSearchResult.
 */
package com.zalmevik.tvui.newhome.fragment.search;

import android.os.SystemClock;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;
import com.zalmevik.tvui.utils.CacheUtil;

public class SearchHomeDataPresenter extends BasePresenter<SearchHomeViewInterface> {

    private static final String TAG = SearchHomeDataPresenter.class.getSimpleName();
    /**
     * Holds the most recent result, whether it came from the cache or from a successful request.
     */
    private OtherSearch mSearchResult;
    /**
     * Stamp from the monotonic clock taken when a network result arrives; cache hits leave it
     * unchanged.
     */
    private long mSaveTime;

    public void getSearchData() {
        // elapsedRealtime is not affected by wall-clock changes, so the later subtraction gives
        // the true request duration, e.g. begin 5000 and finish 5320 report 320 ms.
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
        Object object = CacheUtil.getInstance().getFromCache("1001");
        // Only an OtherSearch counts as a hit; any other object under this key falls through to a
        // fresh request.
        if (object != null && object instanceof OtherSearch) {
            mSearchResult = (OtherSearch) object;
            // When the view is detached or hidden, the cached result is still stored, but this
            // method does not deliver it later.
            if (isViewAttached() && isVisibleToUser()) {
                getView().setMasterData(mSearchResult);
            }
        } else {
            EduHttpDnsUtils.getInstance().getOthersSearch(mViewTag, new IHttpCallback<OtherSearch>() {

                @Override
                public void onSuccess(OtherSearch otherSearch) {
                    final long finishHttpTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime)
                            + " 网络请求用时：  " + String.valueOf(finishHttpTime - beginHttpTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("165", "002",
                            "HttpConnection", String.valueOf(finishHttpTime - beginHttpTime), "");
                    mSearchResult = otherSearch;

                    mSaveTime = SystemClock.elapsedRealtime();
                    // The view uses the same gate as the cache path, and the second timing
                    // measures only how long setMasterData took.
                    if (isViewAttached() && isVisibleToUser()) {
                        getView().setMasterData(otherSearch);
                        long loadDataTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - finishHttpTime));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("165", "003",
                                "InitDataAfterConnection", String.valueOf(loadDataTime - finishHttpTime), "");
                    }
                    // Only non-null responses are cached, so a null response never becomes a cache
                    // hit on the next call.
                    if (otherSearch != null) {
                        CacheUtil.getInstance().putToCache("1001", otherSearch);
                    }
                    Log.v(TAG, "getOthersSearch request onSuccess.");
                }

                @Override
                public void onFailed(NetworkError networkError) {
                    Log.v(TAG, "getOthersSearch request error.");
                    // The error is sent before the null data, so the view shows its error state
                    // and then rebuilds with no content rows.
                    if (isViewAttached() && isVisibleToUser()) {
                        Log.v(TAG, "getOthersSearch isVisibleToUser");
                        getView().getDataError(networkError.getMessage());
                        getView().setMasterData(null);
                    }
                    // The failure report is sent whether or not the view can be updated.
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("029", "001",
                            "HomeSearch", "GetDataFailed", networkError.toString(), networkError.getMessage());
                }
            });
        }
    }
}
