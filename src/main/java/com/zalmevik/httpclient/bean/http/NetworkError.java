/*
 * Serializable error handed to ReqCallBack.onReqFailed; the type and message are fixed by the
 * constructor and only read afterwards.
 */
package com.zalmevik.httpclient.bean.http;

import java.io.Serializable;

public class NetworkError implements Serializable {

    private static final long serialVersionUID = 9209144277369666346L;
    private int errorType = 0;
    private String errorMsg;

    public NetworkError(int errorType, String errorMsg) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
