/*
 * Relays app-download events from a request to the search view. Progress and success updates that
 * carry an AppTaskManager.AppTask both go to showAppDownloadProgress with the request's tag, which
 * lets the view tie the update to its app. Failures reach the view only when that tag is an
 * AppLoadParam.
 */
package com.ju.unifiedsearch.ui.callback;

import android.content.Context;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.base.SearchBaseUICallback;
import com.ju.unifiedsearch.ui.bean.AppLoadParam;

public class DownloadCallback extends SearchBaseUICallback {
    private static final String TAG = "DownloadCallback";

    public DownloadCallback(Context context, ISearchContract.ISearchView searchView) {
        super(context, searchView);
    }

    @Override
    public void onProgress(Object data, IRequest request) {
        LogUtil.d(TAG, "onProgress() data = ", data);
        if(data instanceof AppTaskManager.AppTask) {
            AppTaskManager.AppTask response = (AppTaskManager.AppTask) data;
            getSearchView().showAppDownloadProgress(response, request.getTag());
        }
    }

    @Override
    public void onSuccess(Object data, IRequest request) {
        LogUtil.d(TAG, "onSuccess() data = ", data);
        // Success goes to the same view method as onProgress. Data of any other type is only
        // logged.
        if(data instanceof AppTaskManager.AppTask) {
            AppTaskManager.AppTask response = (AppTaskManager.AppTask) data;
            getSearchView().showAppDownloadProgress(response, request.getTag());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, IRequest request) {
        LogUtil.d(TAG, "onFailure! errorCode:" + errorCode + ", errorMsg:" + errorMsg);
        // A failure whose tag is not an AppLoadParam is logged and otherwise dropped.
        if(request.getTag() instanceof AppLoadParam) {
            getSearchView().showAppDownloadFailed(request.getTag());
        }
    }
}
