package com.zalmevik.sdk.net;

import com.zalmevik.sdk.net.model.NetworkError;

/**
 * Receives either the parsed result of a request or a NetworkError.
 */
public interface IHttpCallback<T> {

    /**
     * 请求成功
     * 
     * @param result
     */
    public void onSuccess(T result);

    /**
     * 请求失败
     * 
     * @param error
     */
    public void onFailed(NetworkError error);
}
