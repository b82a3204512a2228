/*
 * Handles results from the message-push listener. When the result is a PollingResponse with a
 * non-empty message, that message goes to the search view's phoneSearch as a search key. Progress
 * is ignored, and other results and failures are only logged.
 */
package com.ju.unifiedsearch.ui.messagepush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.qrcode.PollingResponse;
import com.ju.unifiedsearch.ui.base.ISearchContract;
import com.ju.unifiedsearch.ui.base.SearchBaseUICallback;

public class MessagePushCallback extends SearchBaseUICallback{
    private static final String TAG = MessagePushCallback.class.getSimpleName();

    public MessagePushCallback(Context context, ISearchContract.ISearchView searchView) {
        super(context, searchView);
    }

    @Override
    public void onProgress(Object progress, IRequest request) {}
    @Override
    public void onSuccess(Object result, IRequest request) {
        if(result instanceof PollingResponse){
            PollingResponse pollingResponse = (PollingResponse) result;
            Log.i(TAG, "pollingResponse " + pollingResponse);
            String code = pollingResponse.getMessage();

            Log.i(TAG,"onSuccess "+code);
            if(!TextUtils.isEmpty(code)){
                getSearchView().phoneSearch(code);
            }
        }
        Log.i(TAG, "onSuccess data = " + result + ",request = " + request);
    }

    @Override
    public void onFailure(int errorcode, String errorMsg, IRequest request) {
        Log.i(TAG, "onFailure : errorcode= " + errorcode + ",errorMsg=" + errorMsg);
    }
}
