/*
 * Receives async results: a NetworkError on failure, the parsed T, and the raw Response.
 */
package com.zalmevik.httpclient.bean.http;

import okhttp3.Response;

public interface ReqCallBack<T> {
    void onReqFailed(NetworkError errorMsg);

    void onReqSuccess(T response);

    void onReqResponse(Response response);
}
