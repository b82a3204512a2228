/*
 * Builds the item list for the search recommendation screen from a list of SearchHistory entries
 * and from HotSearchResponse pages. History resets the page counter and the list, then seeds the
 * list with one HistoryBean. Each response page converts its media, adds a TitleBean and passes
 * the list with the request tag to showRecommend. When the first page after a reset has no media,
 * the class reports a failure through its own onFailure. onFailure forwards errors to showNetError
 * unless they are database query errors. The counter and list are shared across calls, so history
 * should arrive before the first page.
 */
package com.ju.unifiedsearch.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.entity.MediaInfo;
import com.ju.unifiedsearch.business.history.SearchHistory;
import com.ju.unifiedsearch.business.param.HotSearchParam;
import com.ju.unifiedsearch.business.response.HotSearchResponse;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.base.SearchBaseUICallback;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.HistoryBean;
import com.ju.unifiedsearch.ui.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;
import com.ju.unifiedsearch.business.common.Constants;

public class RecommendCallback extends SearchBaseUICallback {
    private static final String TAG = "RecommendCallback";
    /**
     * Items handed to showRecommend. Only page 1 keeps the history bean, because each later page
     * replaces this list.
     */
    private ArrayList<BaseBean> mVideoBeanList = new ArrayList<>();

    /**
     * Response pages received since the last reset. The value 1 marks the first page, which
     * decides whether an empty result is reported as an error.
     */
    private volatile int mCurrentPage;
    /**
     * Keyword of the current request. It is cleared at the start of onSuccess when a request is
     * given, so an earlier keyword cannot reach the title.
     */
    private String keyWord = "";

    public RecommendCallback(Context context, ISearchContract.ISearchView searchView) {
        super(context, searchView);
    }

    /**
     * 恢复页码
     */
    public synchronized void reset() {
        // Afterwards the next HotSearchResponse counts as page 1 and keeps the history bean added
        // after this reset.
        mVideoBeanList.clear();
        setCurrentPage(0);
    }

    public synchronized int getCurrentPage() {
        return this.mCurrentPage;
    }

    public synchronized void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    @Override
    public void onProgress(Object data, IRequest request) {

    }

    /**
     * Sets keyWord only when the request's param is a HotSearchParam. Otherwise it stays empty.
     */
    private void getHotWord(Object request) {
        Log.d(TAG, "getHotSearchWord===");
        if (request instanceof IRequest) {
            Object object = ((IRequest) request).getParam();
            if (object instanceof HotSearchParam) {
                keyWord = ((HotSearchParam) object).getKeyWord();
                Log.d(TAG, "getHotSearchWord===" + "object instanceof HotSearchParam,keyWord is : " + keyWord + "\n((HotSearchParam) object):" + ((HotSearchParam) object).toString());
            }
        }
    }

    @Override
    public void onSuccess(Object data, IRequest request) {
        if (request != null) {
            keyWord = "";
            getHotWord(request);
            Log.d(TAG, "onSuccess() request = " + request.toString() + "   keyWord:" + keyWord);
        } else {
            LogUtil.d(TAG, "onSuccess() request  = null");
        }
        if (data != null) {
            LogUtil.d(TAG, "onSuccess() data  = " + data.toString());
        } else {
            LogUtil.d(TAG, "onSuccess() data  = null");
        }
        if (data instanceof HotSearchResponse) {
            // Example: after reset the counter goes from 0 to 1 and the seeded list is kept. On
            // the second page it goes to 2 and a new list drops the history bean and earlier
            // media.
            setCurrentPage(getCurrentPage() + 1);
            if (1 != this.getCurrentPage()) {
                mVideoBeanList = new ArrayList<>();
            }
            HotSearchResponse hotSearchResponse = (HotSearchResponse) data;
            ArrayList<MediaInfo> list = hotSearchResponse.getSearchResultList();
            if (list != null && list.size() > 0) {
                LogUtil.d(TAG, "onSuccess() data size = ", hotSearchResponse.getSearchResultList().size());
                for (MediaInfo mediaInfo : list) {
                    // Media that transformToBaseBean turns into null are skipped, so the list can
                    // be shorter than the response.
                    BaseBean bean = transformToBaseBean(mediaInfo, hotSearchResponse.getAppType());
                    if (bean != null)
                        mVideoBeanList.add(bean);
                }
                if (request != null)
                    Log.d(TAG, "request.getTag():" + request.getTag());
                // The title needs a request tag. A non-empty keyword becomes a not-found title; an
                // empty one gives the hot-search heading.
                if (request.getTag() != null) {
                    TitleBean titleBean = new TitleBean();
                    if (!TextUtils.isEmpty(keyWord)) {
                        titleBean.setNotFoundTitle(keyWord);
                    } else {
                        titleBean.setLeftTitle("热门搜索");
                    }
                    // The title goes after the history entry when one is at the top
                    if (!mVideoBeanList.isEmpty() && mVideoBeanList.get(0) instanceof HistoryBean) {
                        mVideoBeanList.add(1, titleBean);
                    } else {
                        mVideoBeanList.add(0, titleBean);
                    }
                }
                getSearchView().showRecommend(mVideoBeanList, request.getTag());
            } else {
                LogUtil.w(TAG, "onSuccess(), HotSearchResponse data is null or media size is 0");
                // An empty first page is turned into error DATA_ERROR_NO_DATA, which onFailure shows as a net
                // error. Empty later pages are only logged.
                if(mCurrentPage == 1) {
                    onFailure(Constants.ErrorCode.DATA_ERROR_NO_DATA, "no data return ", request);
                }
            }

        }
        else if(data instanceof List) {
            // Receiving history resets the list and the page counter, so the next response is
            // treated as page 1 again.
            reset();
            List list = (List) data;
            if (((List) data).size() > 0) {
                ArrayList<String> stringList = new ArrayList<>();
                // Non-SearchHistory entries are ignored. A HistoryBean is still added even if none
                // match.
                for (Object o : list) {
                    if (o instanceof SearchHistory) {
                        stringList.add(((SearchHistory) o).getValue());
                    }
                }
                HistoryBean bean = new HistoryBean();
                bean.setHistory(stringList);
                mVideoBeanList.add(bean);
            } else {
                Log.d(TAG, "onSuccess,but history list is null or size is 0 ");
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, IRequest request) {
        // Error DB_QUERY_ERROR is not shown to the user
        if (Constants.ErrorCode.DB_QUERY_ERROR != errorCode) {
            // Other errors, including the no-data error raised in onSuccess, reach the view
            // together with the request's tag.
            getSearchView().showNetError(errorCode, errorMsg, request.getTag());
        }
    }
}
