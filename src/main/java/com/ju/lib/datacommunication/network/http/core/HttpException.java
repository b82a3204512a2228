package com.ju.lib.datacommunication.network.http.core;

/**
 * A failed request: an HTTP status, or one of HiHttpClient's ERROR_ codes.
 */
public class HttpException extends Exception {

    private final int mCode;

    public HttpException(int code) {
        this(code, null, null);
    }

    public HttpException(int code, String message) {
        this(code, message, null);
    }

    public HttpException(int code, Throwable cause) {
        this(code, cause == null ? null : cause.toString(), cause);
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "HttpException{code=" + mCode + ", message=" + getMessage() + "}";
    }
}
