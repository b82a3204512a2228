/*
 * Delivers polling responses to the business layer. The IRequest stored as the HiRequest tag
 * supplies the Handler and callback that receive the deserialized entity. Requests stay in a list
 * from addRequest until their reply or failure comes back, and failures are logged without
 * notifying the callback. onSuccess is protected, so a subclass can change how results are
 * delivered.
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

public class PollingCallback<T extends SearchBaseResponse> extends DeserializationCallback {
    private static final String TAG = "PollingCallback";
    private ArrayList<IRequest> mRequests = new ArrayList<>();


    public PollingCallback(Class entityClass) {
        super(entityClass);

    }
    public void addRequest(IRequest reqeust) {
        mRequests.add(reqeust);
    }

    @Override
    public void onFailure(HiRequest hiRequest, HiResponse.Trace trace, int errorCode, Exception e) {
        Log.i(TAG, "onFailure " + hiRequest);
        removeRequest(hiRequest);
    }

    @Override
    public void onResponse(HiResponse hiResponse, Object entity) {
        Log.i(TAG, "onResponse " + hiResponse);
        HiRequest hiRequest = hiResponse.getRequest();
        // The tag must be the IRequest; a different non-null tag makes this cast throw before
        // anything is delivered.
        IRequest iRequest = (IRequest) hiRequest.getTag();
        onSuccess(iRequest, entity);

          removeRequest(hiRequest);
    }

    private void removeRequest(HiRequest hiRequest) {
        Object tag = hiRequest.getTag();
        // Only IRequest tags are removed, and a request that was never added leaves the list
        // unchanged.
        if (tag instanceof IRequest) {
            mRequests.remove(tag);
        }
    }

    /**
     * The business callback runs later on the request's Handler thread. A BusinessLogicException
     * from either step is only printed.
     */
    protected void onSuccess(final IRequest request, final Object object) {
        Log.i(TAG, "onSuccess " + request);
        try {
            request.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.getCallback().onSuccess(object, request);
                    } catch (BusinessLogicException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }



}
