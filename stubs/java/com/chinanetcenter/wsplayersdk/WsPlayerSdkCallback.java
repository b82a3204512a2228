/* Stand-in for the Wangsu player SDK (not served): the answer of an SDK call. */
package com.chinanetcenter.wsplayersdk;

public interface WsPlayerSdkCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
