/*
 * Loads the search home page's lines and delivers them to the view. A load first shows any list
 * kept in CacheUtil, then requests search data over HTTP, turns the response into HomeLineBean
 * lines and posts the view update to the presenter's handler. Each result goes through updateView
 * or showErrorInfor, which either call the view directly or hand the result to
 * cacheDataOnWillInvisible; resumeProcessOnVisible later replays such held results by their
 * RefreshViewType key. Request and parse durations are logged and reported.
 */
package com.zalmevik.tvui.homepage.contentview.search;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.base.BaseFragmentPresenter;
import com.zalmevik.tvui.newhome.bean.HomeItemBean;
import com.zalmevik.tvui.newhome.bean.HomeLineBean;
import com.zalmevik.tvui.newhome.bean.LineType;
import com.zalmevik.tvui.utils.CacheUtil;

import java.util.ArrayList;
import java.util.Map;

public class SearchHomeDataPresenter extends BaseFragmentPresenter
        implements ISearchContract.IPresenter {
    private static final String TAG = SearchHomeDataPresenter.class.getSimpleName();

    /**
     * Cache key for the last shown list, so that a new load can show it before the network
     * answers.
     */
    private static final String HOMELINE_DATA = "HOMELINE_DATA";
    private ISearchContract.IView mView;
    private long mMasterDataSaveTime;
    /**
     * Last list read from the cache or parsed from a response; it is written in the HTTP callback
     * and read by the runnable that the callback posts.
     */
    private ArrayList<HomeLineBean> mMasterData;

    public SearchHomeDataPresenter(Context context,
                                    ISearchContract.IView view) throws UIException {
        super(context, view);
        mView = view;
    }

    /**
     * Keys of the map handled by resumeProcessOnVisible; updateView and showErrorInfor use the
     * same values when they pass a result to cacheDataOnWillInvisible.
     */
    private static final class RefreshViewType {
        public static final int REFRESH_MASTER_VIEW = 0;
        public static final int SHOW_ERROR_INFOR = 1;
    }

    @Override
    public void initialize() {
        super.initialize();
        getMasterData();
    }

    @Override
    public void getMasterData() {
        getSearchData();
    }

    @Override
    public void resumeProcessOnVisible(Map<Integer, Object> map) {
        Log.d(TAG, "resumeProcessOnVisible(), map : " + map);
        for (Map.Entry<Integer, Object> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case RefreshViewType.REFRESH_MASTER_VIEW:
                    mView.updateView((ArrayList<HomeLineBean>) entry.getValue());
                    break;
                case RefreshViewType.SHOW_ERROR_INFOR:
                    mView.showErrorInformation();
                    break;
            }
        }
    }

    private void getSearchData() {
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
        // A cached list is shown right away on the calling thread, so the page is filled while the
        // request runs; the parsed response replaces it later.
        Object object = CacheUtil.getInstance().getFromCache(HOMELINE_DATA);

        if (object instanceof ArrayList) {
            mMasterData = (ArrayList<HomeLineBean>)object;
            updateView(mMasterData);
        }

        // Showing the cached list does not stop the request, and a failure posts the error view
        // even when the cached list is already on screen.
        EduHttpDnsUtils.getInstance().getOthersSearchWithThreadCallback(hashCode(),
                new IHttpCallback<OtherSearch>() {
            @Override
            public void onSuccess(OtherSearch response) {
                        // Durations come from elapsedRealtime and are in milliseconds; this span
                        // covers the request, from beginHttpTime to this callback.
                        long finishHttpTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) +
                                " 网络请求用时：  "
                                + String.valueOf(finishHttpTime - beginHttpTime)
                        );
                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                .processLogReport("165", "002", "HttpConnection",
                                        String.valueOf(finishHttpTime - beginHttpTime), "");
                        mMasterDataSaveTime = SystemClock.elapsedRealtime();
                        // The result is null for a missing or empty response. A null list is not
                        // cached, and the error information is shown instead.
                        mMasterData = parseMasterData(response);
                        // Posting moves the view update onto the presenter's handler instead of
                        // running it in the callback; the runnable reads mMasterData when it runs,
                        // not when it is posted.
                        getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                                updateView(mMasterData);
                            }
                        });
                        // This second span covers only parsing and posting, from finishHttpTime to
                        // now, and not the view update, which runs later on the handler.
                        long loadDataTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) +
                                " 加载数据用时：  "
                                + String.valueOf(loadDataTime - finishHttpTime)
                        );
                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                            .processLogReport("165", "003", "InitDataAfterConnection",
                                String.valueOf(loadDataTime - finishHttpTime), "");

                        Log.v(TAG, "getOthersSearch request onSuccess.");
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        Log.v(TAG, "getOthersSearch request error.");
                        // Posted like the success path, so the error view is also shown from the
                        // handler.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showErrorInfor();
                            }
                        });
                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                .exceptionLogReport("029", "001", "HomeSearch",
                                "GetDataFailed", error.toString(), error.getMessage());
                    }
                });
    }

    // 更新主界面
    private void updateView(ArrayList<HomeLineBean> homeLineBeens) {
        if (homeLineBeens == null) {
            showErrorInfor();
            return;
        }
        // Every shown list, including the cached one, is written back to the cache.
        CacheUtil.getInstance().putToCache(HOMELINE_DATA, homeLineBeens);
        // When cacheDataOnWillInvisible returns true, the result is held and the view is not
        // touched now; when it returns false, the view gets the list at once.
        if (!cacheDataOnWillInvisible(RefreshViewType.REFRESH_MASTER_VIEW, homeLineBeens)) {
            mView.updateView(homeLineBeens);
        }
    }

    // 无数据情况
    private void showErrorInfor() {
        // Same hand-off as updateView, with a null value because the error needs no data.
        if (!cacheDataOnWillInvisible(RefreshViewType.SHOW_ERROR_INFOR, null)) {
            mView.showErrorInformation();
        }
    }

    // 根据服务器返回数据解析成内部模型
    private ArrayList<HomeLineBean> parseMasterData(OtherSearch otherSearch) {
        // Stays null when the response has no search entries; otherwise it becomes a list, which
        // can still be empty if no entry has facets.
        ArrayList<HomeLineBean> homeLineBeanList = null;
        if (otherSearch == null || otherSearch.getSearching() == null ||
                otherSearch.getSearching().size() <= 0) {
            Log.w(TAG,"parseMasterData() otherSearch is invalid");
        } else {
            homeLineBeanList = new ArrayList<HomeLineBean>();
            ArrayList<OtherSearch.OtherSearchItem> searchResultList = otherSearch.getSearching();
            for (int i=0; i<searchResultList.size(); i++) {
                HomeLineBean homeLineBean = new HomeLineBean();
                ArrayList<HomeItemBean> homeItemList = new ArrayList<HomeItemBean>();
                // Each line starts as NORMAL_TWO and is changed to NORMAL_ONE below when it has
                // fewer than two facets.
                homeLineBean.setLineType(LineType.NORMAL_TWO);
                // An entry with no facets adds no line, while setIndex keeps the entry's server
                // position: if only entries 0 and 2 have facets, the lines get the indexes "0" and
                // "2".
                if (searchResultList.get(i).getFacets().size() > 0) {
                    for (int j=0; j<searchResultList.get(i).getFacets().size(); j++) {
                        // The cast expects every facet to be a FacetNew; any other element type
                        // throws ClassCastException.
                        FacetNew itemVedio = (FacetNew) searchResultList.get(i).getFacets().get(j);
                        HomeItemBean homeItemBean = new HomeItemBean();
                        // Items carry their position and the facet count: with three facets they
                        // get the indexes 0, 1 and 2, each with an index count of 3.
                        homeItemBean.setIndex(j);
                        homeItemBean.setId(String.valueOf(itemVedio.getId()));
                        homeItemBean.setTitle(itemVedio.getTitle());
                        homeItemBean.setTypeCode(itemVedio.getType_code());
                        homeItemBean.setImgUrl(itemVedio.getImage_icon_url_new());
                        homeItemBean.setIndexCount(searchResultList.get(i).getFacets().size());
                        homeItemList.add(homeItemBean);
                        homeItemBean.setLineType(homeLineBean.getLineType());
                    }
                    // For example, one facet gives a NORMAL_ONE line, while two or more keep
                    // NORMAL_TWO.
                    if (searchResultList.get(i).getFacets().size()< 2) {
                        homeLineBean.setLineType(LineType.NORMAL_ONE);
                    }
                    homeLineBean.setHomeItemBeanArrayList(homeItemList);
                    homeLineBean.setIndex(String.valueOf(i));
                    homeLineBean.setTitle(searchResultList.get(i).getTitle());
                    if (homeLineBeanList != null) {
                        homeLineBeanList.add(homeLineBean);
                    }
                }
            }
        }
        return homeLineBeanList;
    }

}
