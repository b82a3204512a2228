/*
 * Carries an HTTP failure to IHttpCallback.onFailed as an integer error type and a message; the
 * constructor sets both and there are no setters, so an instance never changes.
 */
package com.zalmevik.sdk.net.model;

public class NetworkError {

    private int errorType;
    private String errorMsg;

    public NetworkError(int errorType, String errorMsg) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "NetworkError{"
                + "errorType=" + errorType
                + ", errorMsg=" + errorMsg
                + '}';
    }
}
