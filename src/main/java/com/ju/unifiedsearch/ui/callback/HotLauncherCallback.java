/*
 * Builds the item list for the launcher recommendation screen from two kinds of success data: a
 * list of SearchHistory entries and a HotLauncherResponse of media. A history list resets the page
 * counter and the list, then puts one HistoryBean at the head. The next response page appends the
 * converted media, inserts a TitleBean and passes the whole list to showLauncherRecommend. The
 * counter and list are shared between these calls, so history has to arrive before the first
 * response page to be shown with it. Progress and failure events do nothing.
 */
package com.ju.unifiedsearch.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.entity.MediaInfo;
import com.ju.unifiedsearch.business.history.SearchHistory;
import com.ju.unifiedsearch.business.param.HotLauncherParam;
import com.ju.unifiedsearch.business.param.HotSearchParam;
import com.ju.unifiedsearch.business.response.HotLauncherResponse;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.base.SearchBaseUICallback;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.HistoryBean;
import com.ju.unifiedsearch.ui.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;

public class HotLauncherCallback extends SearchBaseUICallback {
    private static final String TAG = "HotLauncherCallback";
    /**
     * Items handed to the view. The history bean survives only until a page after the first
     * replaces this list.
     */
    private ArrayList<BaseBean> mBeanList = new ArrayList<>();
    /**
     * Number of response pages received since the last reset. It is 0 before any page arrives, so
     * the first page sets it to 1.
     */
    private volatile int mCurrentPage;
    /**
     * Keyword of the request being handled. onSuccess clears it first whenever a request is given,
     * so a previous keyword cannot reach the title.
     */
    private String keyWord = "";

    public HotLauncherCallback(Context context, ISearchContract.ISearchView searchView) {
        super(context, searchView);
    }

    /**
     * 恢复页码
     */
    public synchronized void reset() {
        // With the list emptied and the counter at 0, the next response counts as page 1 and keeps
        // any history bean added after this call.
        mBeanList.clear();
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
     * Reads the keyword only when the request's param is a HotLauncherParam. Otherwise keyWord
     * keeps the empty value that onSuccess set.
     */
    private void getHotLauncher(Object request) {
        Log.d(TAG, "getHotSearchWord===");
        if (request instanceof IRequest) {
            Object object = ((IRequest) request).getParam();
            if (object instanceof HotLauncherParam) {
                keyWord = ((HotLauncherParam) object).getKeyWord();
                Log.d(TAG, "getHotLauncher===" + "HotLauncherParam,keyWord is : " + keyWord + "HotLauncherParam:" + ((HotSearchParam) object).toString());
            }
        }
    }

    @Override
    public void onSuccess(Object data, IRequest request) {
        if (request != null) {
            keyWord = "";
            getHotLauncher(request);
            Log.d(TAG, "onSuccess() request = " + request.toString() + "   keyWord:" + keyWord);
        } else {
            LogUtil.d(TAG, "onSuccess() request  = null");
        }
        if (data != null) {
            LogUtil.d(TAG, "onSuccess() data  = " + data.toString());
        } else {
            LogUtil.d(TAG, "onSuccess() data  = null");
        }
        if (data instanceof HotLauncherResponse) {
            // Example: after reset the counter is 0, so this page becomes 1 and the list with its
            // history bean is kept. The next page becomes 2 and starts from a new empty list, so
            // its items replace the earlier ones instead of adding to them.
            setCurrentPage(getCurrentPage() + 1);
            if (1 != this.getCurrentPage()) {
                mBeanList = new ArrayList<>();
            }
            HotLauncherResponse hotLauncherResponse = (HotLauncherResponse) data;
            ArrayList<MediaInfo> list = hotLauncherResponse.getSearchResultList();
            if (list != null && list.size() > 0) {
                LogUtil.d(TAG, "onSuccess() data size = ", hotLauncherResponse.getSearchResultList().size());
                for (MediaInfo mediaInfo : list) {
                    // Media that transformToBaseBean turns into null are skipped, so the list can
                    // hold fewer items than the response.
                    BaseBean bean = transformToBaseBean(mediaInfo, hotLauncherResponse.getAppType());
                    if (bean != null)
                        mBeanList.add(bean);
                }
                if (request != null)
                    Log.d(TAG, "request.getTag():" + request.getTag());
                // A title is added only when the request has a tag. A non-empty keyword gives a
                // not-found title that names it; otherwise the hot-search heading is used.
                if (request.getTag() != null) {
                    TitleBean titleBean = new TitleBean();
                    if (!TextUtils.isEmpty(keyWord)) {
                        titleBean.setNotFoundTitle(keyWord);
                    } else {
                        titleBean.setLeftTitle("热门搜索");
                    }
                    // The title goes after the history entry when one is at the top
                    if (!mBeanList.isEmpty() && mBeanList.get(0) instanceof HistoryBean) {
                        mBeanList.add(1, titleBean);
                    } else {
                        mBeanList.add(0, titleBean);
                    }
                }
                getSearchView().showLauncherRecommend(mBeanList, request.getTag());
            } else {
                // An empty or missing media list leaves the view unchanged, but the page counter
                // has already moved forward.
                LogUtil.w(TAG, "onSuccess(), HotLauncherResponse data is null or media size is 0");
            }

        }
        else if(data instanceof List) {
            // A history list starts over: the list and the counter are reset before the history
            // bean is added. Nothing is shown until a response page arrives.
            reset();
            List list = (List) data;
            if (((List) data).size() > 0) {
                ArrayList<String> stringList = new ArrayList<>();
                // Entries that are not SearchHistory are skipped. If none match, an empty
                // HistoryBean is still added.
                for (Object o : list) {
                    if (o instanceof SearchHistory) {
                        stringList.add(((SearchHistory) o).getValue());
                    }
                }
                HistoryBean bean = new HistoryBean();
                bean.setHistory(stringList);
                mBeanList.add(bean);
            } else {
                Log.d(TAG, "onSuccess,but history list is null or size is 0 ");
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, IRequest request) {
    }
}
