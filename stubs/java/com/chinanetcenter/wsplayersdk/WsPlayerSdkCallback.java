package com.chinanetcenter.wsplayersdk;

/** Stand-in for the Wangsu player SDK (not served): the answer of an SDK call. */
public interface WsPlayerSdkCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
