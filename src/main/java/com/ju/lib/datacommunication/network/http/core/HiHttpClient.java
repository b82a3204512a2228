/*
 * Wraps one HttpStack and forwards synchronous execution, asynchronous enqueueing and cancellation
 * to it. The filtered cancel methods fetch the stack's running requests and call the stack's
 * cancel on each match, by id, tag code, URL or tag identity. The error constants are public codes
 * for callers and are not set anywhere in this class.
 */
package com.ju.lib.datacommunication.network.http.core;

import android.text.TextUtils;

import java.util.List;

public class HiHttpClient {


    public static final String HTTP_COMMON_TAG = "HTTP.";

    public static final int ERROR_IO = 1001;
    public static final int ERROR_PARSE = 1002;
    public static final int ERROR_SIGNATURE = 1003;
    public static final int ERROR_UNKNOW = -1;

    private final HttpStack mStack;

    public HiHttpClient(HttpStack stack) {
        mStack = stack;
    }

    public HttpStack getStack() {
        return mStack;
    }

    public HiResponse execute(HiRequest request) throws HttpException {
        return mStack.execute(request);
    }

    public void enqueue(HiRequest request, final ICallback callback) {
        mStack.enqueue(request, callback);
    }

    /**
     * 取消一个请求
     */
    public void cancel(HiRequest request) {
        mStack.cancel(request);
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        mStack.cancelAll();
    }

    /**
     * 根据请求ID取消一个请求
     */
    public void cancelById(int requestId) {
        // Stops after the first match, because ids come from the single counter in HiRequest and
        // each request takes a new one.
        List<HiRequest> requests = mStack.getRunningRequests();
        for (HiRequest request : requests) {
            if (request.getId() == requestId) {
                mStack.cancel(request);
                break;
            }
        }
    }

    /**
     * 根据请求TagCode取消请求
     */
    public void cancel(int tagCode) {
        // Unlike cancelById, this cancels every running request with this tag code. Requests built
        // without tagCode carry 0, so cancel(0) cancels all of them.
        List<HiRequest> requests = mStack.getRunningRequests();
        for (HiRequest request : requests) {
            if (request.getTagCode() == tagCode) {
                mStack.cancel(request);
            }
        }
    }

    /**
     * 根据请求URL取消请求
     */
    public void cancel(String url) {
        // A null or empty URL cancels nothing. The match is exact string equality against the URL
        // as the Builder stored it, after it was parsed by Uri.
        if (!TextUtils.isEmpty(url)) {
            List<HiRequest> requests = mStack.getRunningRequests();
            for (HiRequest request : requests) {
                if (url.equals(request.getUrl())) {
                    mStack.cancel(request);
                }
            }
        }
    }

    /**
     * 根据请求Tag取消请求
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            throw new NullPointerException("Tag is null! ");
        }
        List<HiRequest> requests = mStack.getRunningRequests();
        for (HiRequest request : requests) {
            // Compares by reference (==), not equals(), so an equal but distinct tag object
            // cancels nothing.
            if (tag == request.getTag()) {
                mStack.cancel(request);
            }
        }
    }
}
