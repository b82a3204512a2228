/*
 * Loads search-page data for the attached view and keeps the last good response as an in-memory
 * cache. getSearchData delivers the cached response at once if it is recent enough and non-empty.
 * Otherwise it requests fresh data, and on success stores the response and the time it arrived for
 * later calls. On failure the view gets the error message and then null data, and the old cache is
 * kept.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.os.SystemClock;
import android.util.Log;

import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;
import com.zalmevik.tvui.newhome.fragment.search.SearchHomeViewInterface;
import com.zalmevik.tvui.utils.CacheUtil;

public class SearchSecDataPresenter extends BasePresenter<SearchHomeViewInterface> {

    private static final String TAG = SearchSecDataPresenter.class.getSimpleName();
    /**
     * Elapsed-realtime milliseconds of the last successful response, 0 until the first success.
     */
    private long mSaveTime;
    /**
     * Last successful response; a failed request does not clear it.
     */
    private OtherSearch mSearchResult;

    /**
     * The cache is valid only when its age in whole seconds is below CacheUtil.getTimeRefresh()
     * and the searching list is non-empty. For example, saved at 100000 ms and checked at 160500
     * ms gives 60500 / 1000 = 60 after truncation, which is valid only if the refresh value is
     * above 60.
     */
    private boolean isCacheValid(long mBeginHttpTime) {
        Log.i(TAG, "isCacheValid delay=" + (mBeginHttpTime-mSaveTime)/1000 + ",sevice=" + CacheUtil.getTimeRefresh());
        if ((((mBeginHttpTime-mSaveTime)/1000) < CacheUtil.getTimeRefresh()) && (mSearchResult != null && mSearchResult.getSearching() != null && mSearchResult.getSearching().size() > 0)) {
            Log.i(TAG,"mSearchResult="+mSearchResult);
            return true;
        } else {
            return false;
        }
    }

    public void getSearchData() {
        // elapsedRealtime is monotonic, so cache age is not affected by changes to the wall clock.
        long mBeginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG,"mBeginHttpTime : "+ String.valueOf(mBeginHttpTime));
        if (isCacheValid(mBeginHttpTime)) {
            Log.i(TAG,"isCacheValid true");
            // A cached response is delivered only to a view that is attached and visible, while
            // the network callbacks below only check that the view is non-null.
            if (isViewAttached() && isVisibleToUser()) {
                getView().setMasterData(mSearchResult);
            }
        } else {
            EduHttpDnsUtils.getInstance().getOthersSearch(mViewTag,
                    new IHttpCallback<OtherSearch>() {
                        @Override
                        public void onSuccess(OtherSearch response) {
                            mSearchResult = response;
                            if (getView() != null) {
                                getView().setMasterData(mSearchResult);
                            }
                            // The timestamp is set after delivery and only on success, so a failed
                            // request never extends the cache's life.
                            mSaveTime = SystemClock.elapsedRealtime();
                            Log.v(TAG, "getOthersSearch request onSuccess.");
                        }

                        @Override
                        public void onFailed(NetworkError error) {
                            Log.v(TAG, "getOthersSearch request error.");
                            if (getView() != null) {
                                getView().getDataError(error.getMessage());
                                // Null data follows the error so the view can clear whatever it
                                // showed before.
                                getView().setMasterData(null);
                            }
                        }
                    });
        }
    }

}
