package com.zalmevik.hitv.hicloud.bean.global;

/**
 * The error of a failed reply: the server's code and its text.
 */
public class ErrorInfo extends BaseInfo {
    private String errorCode;
    private String errorName;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
