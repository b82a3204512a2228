/*
 * Turns deserialized search responses into business callbacks. onResponse drops responses older
 * than the newest one seen, then routes by result code to onSuccess or onFailure, which post the
 * outcome to the request's handler. Network failures take the same onFailure path. A static code,
 * shared by every instance and guarded by the class lock, decides which response is stale, so this
 * ordering holds across all callbacks of this class and its subclasses.
 */
package com.ju.unifiedsearch.business.base;

import android.util.Log;

import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.callback.DeserializationCallback;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.common.Constants;

/**
 * 返回结果封装在SearchBaseResponse对象中，其中包含异常信息、返回code信息
 */
public class SearchBaseCallback<T extends SearchBaseResponse> extends DeserializationCallback {
    private static final String TAG = "SearchBaseCallback";
    /**
     * Highest request tag code accepted so far; starting at -1 lets the first response through,
     * since any tag code at or above -1 passes.
     */
    private static int sCode = -1;
    private IRequest mRequest;
    private int mAppType;
    /**
     * Copied into each successful response; stays 0 unless a subclass sets it.
     */
    protected int currrentLength = 0;

    public SearchBaseCallback(Class cls, IRequest request) {
        super(cls);
        setRequest(request);
    }

    public void setAppType(int appType) {
        mAppType = appType;
    }

    public void setRequest(IRequest request) {
        mRequest = request;
    }

    @Override
    public void onResponse(HiResponse response, Object object) {

        LogUtil.d(TAG, "onResponse()!!!!!!!!!!!!!!!!!");

        // Locking the class makes the compare-then-set of sCode atomic across threads; getCode and
        // setCode take the same lock, which is reentrant.
        synchronized (SearchBaseCallback.class) {

            try {
                // Example: requests tagged 3 and then 5; if 5 answers first, sCode becomes 5 and
                // the later answer for 3 is dropped here, while an equal code still passes.
                if (response.getRequest().getTagCode() < SearchBaseCallback.this.getCode()) {
                    LogUtil.d(TAG, "onResponse(),response.getRequest().getTagCode() < getCode()(),so return");
                    return;
                }

                // The code advances before the type check, so even a response that is not a
                // SearchBaseResponse marks older requests as stale.
                setCode(response.getRequest().getTagCode());

                if (!(object instanceof SearchBaseResponse)){
                    return;
                }

                SearchBaseResponse data = (SearchBaseResponse) object;
                // Only RESULT_NORMAL counts as success; RESULT_ERROR and every other code report
                // the response's own errorCode and errorDesc.
                switch (data.getResultCode()) {
                    case Constants.ResultCode.RESULT_NORMAL:
                        data.setCurrentLength(currrentLength);
                        data.setAppType(mAppType);
                        onSuccess(data, response.getRequest().getTag());
                        break;
                    case Constants.ResultCode.RESULT_ERROR:
                        LogUtil.d(TAG, "onResponse() ResultCode.RESULT_ERROR ,object is = ",object);
                        onFailure(data.getErrorCode(), data.getErrorDesc(), response.getRequest().getTag());
                        break;
                    default:
                        onFailure(data.getErrorCode(), data.getErrorDesc(), response.getRequest().getTag());
                        break;
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, so no callback fires for that response.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(final HiRequest request, HiResponse.Trace trace, final int errorCode, Exception e) {
        onFailure(errorCode, e.getMessage(), request.getTag());
        LogUtil.d(TAG, "onFailure() errorCode = ", errorCode, " message = ", e.getMessage());
    }

    protected void onSuccess(final Object object, final Object tag) {
        try {
            // Posting to the request's handler runs the business callback on that handler's thread
            // rather than the calling one; mRequest must already be set.
            mRequest.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The tag is set right before the call so the callback sees the tag of the
                        // request that produced this response.
                        mRequest.setTag(tag);
                        Log.d(TAG, "mRequest.getCallback():" + mRequest.getCallback());
                        LogUtil.d(TAG, "SearchBaseCallback,onSuccess================+object:" + object.toString());
                        mRequest.getCallback().onSuccess(object, mRequest);
                    } catch (BusinessLogicException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }

    protected void onFailure(final int errorCode, final String errorMsg, final Object tag) {
        try {
            mRequest.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mRequest.setTag(tag);
                        mRequest.getCallback().onFailure(errorCode, errorMsg, mRequest);
                    } catch (BusinessLogicException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }


    public void setCode(int code) {
        synchronized (SearchBaseCallback.class) {
            sCode = code;
        }
    }

    public int getCode() {
        synchronized (SearchBaseCallback.class) {
            return sCode;
        }
    }
}
