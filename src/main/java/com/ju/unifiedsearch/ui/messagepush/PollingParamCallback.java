/*
 * Applies polling-parameter updates to static shared state: the polling interval goes to
 * PollingModule.mFrequency and the QR code URL to CommonModule.qrCodeUrl. After that, it asks the
 * attached presenter to refresh the QR code, but only when the new URL is non-empty. The presenter
 * is held through a weak reference. So setSearchPresenter must run before an update arrives for
 * the refresh to happen, and a collected presenter just skips it.
 */
package com.ju.unifiedsearch.ui.messagepush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.common.CommonModule;
import com.ju.unifiedsearch.business.qrcode.PollingModule;
import com.ju.unifiedsearch.business.response.ParamResponse;
import com.ju.unifiedsearch.business.response.PollingParamResponse;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.base.SearchBaseUICallback;

import java.lang.ref.WeakReference;

public class PollingParamCallback extends SearchBaseUICallback{
    private static final String TAG = "PollingParamCallback";
    /**
     * Weak so that this callback does not keep the presenter alive; it stays null until
     * setSearchPresenter is called.
     */
    private WeakReference<ISearchContract.ISearchPresenter> wSearchPresenter;

    public PollingParamCallback(Context context, ISearchContract.ISearchView searchView) {
        super(context, searchView);
    }

    @Override
    public void onProgress(Object progress, IRequest request) {}

    @Override
    public void onSuccess(Object data, IRequest request) {
        if(data instanceof PollingParamResponse){
            PollingParamResponse pollingParamResponse = (PollingParamResponse) data;
            Log.i(TAG,"pollingParamResponse = "+pollingParamResponse);

            ParamResponse paramResponse = pollingParamResponse.getParams();
            if(paramResponse != null){
                int intervalTime = paramResponse.getPollingInterval();
                Log.i(TAG,"pollingInterval =" + intervalTime + "  qrCodeUrl: " + paramResponse.getQrCodeUrl() );
                // These are static fields, so the values are shared across the process rather than
                // held per instance; a null params object leaves both fields untouched.
                PollingModule.mFrequency = intervalTime;
                CommonModule.qrCodeUrl = paramResponse.getQrCodeUrl();
                ISearchContract.ISearchPresenter searchPresenter = getSearchPresenter();
                if(searchPresenter != null && !TextUtils.isEmpty(CommonModule.qrCodeUrl)){
                    searchPresenter.freshQrCode();
                }
            }
        }
    }

    @Override
    public void onFailure(int errorcode, String errorMsg, IRequest request) {
        Log.i(TAG, "onFailure " + errorMsg + errorcode);
    }


    @Override
    protected ISearchContract.ISearchPresenter getSearchPresenter(){
        return wSearchPresenter == null ? null : wSearchPresenter.get();
    }

    @Override
    public void setSearchPresenter(ISearchContract.ISearchPresenter presenter){
        wSearchPresenter = new WeakReference<>(presenter);
    }

}
