/*
 * Receives responses for poll parameter requests and forwards them to the business layer. The
 * HiRequest tag carries the IRequest, whose callback is posted onto that request's own Handler
 * with the deserialized entity. Requests added through addRequest are dropped from the list once a
 * reply or failure arrives. Failures are only logged, and the business callback hears nothing.
 */
package com.ju.unifiedsearch.business.qrcode;

import android.util.Log;

import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.callback.DeserializationCallback;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;

import java.util.ArrayList;

/**
 * 轮询返回回调
 */

public class PollParamCallback<T extends SearchBaseResponse> extends DeserializationCallback {
    public static final String TAG = "PollParamCallback";
    private ArrayList<IRequest> mRequests = new ArrayList<>();


    public PollParamCallback(Class entityClass) {
        super(entityClass);

    }
    public void addRequest(IRequest reqeust) {
        mRequests.add(reqeust);
    }

    @Override
    public void onFailure(HiRequest hiRequest, HiResponse.Trace trace, int errorCode, Exception e) {
        Log.i(TAG, "onFailure" + errorCode);
        removeRequest(hiRequest);
    }

    @Override
    public void onResponse(HiResponse hiResponse, Object entity) {
        Log.i(TAG, "onResponse " + hiResponse);
        HiRequest hiRequest = hiResponse.getRequest();
        // The tag must be the IRequest; any other non-null tag makes this cast throw before
        // anything is delivered.
        IRequest iRequest = (IRequest) hiRequest.getTag();
        onSuccess(iRequest, entity);

          // The request is removed once the callback has been posted, not after it has run.
          removeRequest(hiRequest);
    }

    public void removeRequest(HiRequest hiRequest) {
        Object tag = hiRequest.getTag();
        if (tag instanceof IRequest) {
            // Removes by equality with the tag, and does nothing if the request was never added.
            mRequests.remove(tag);
        }
    }

    private void onSuccess(final IRequest request, final Object object) {
        Log.i(TAG, "onSuccess " + object);
        try {
            // Posting moves the business callback onto the request's Handler thread. A
            // BusinessLogicException from getHandler or getCallback is only printed.
            request.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.getCallback().onSuccess(object, request);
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
