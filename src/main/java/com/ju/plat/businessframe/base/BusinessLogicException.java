package com.ju.plat.businessframe.base;

/**
 * A failed business request; the code is one of ICallback.ResultCode's, or the component's own.
 */
public class BusinessLogicException extends Exception {

    private final int mCode;

    public BusinessLogicException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "BusinessLogicException{code=" + mCode + ", msg=" + getMessage() + "}";
    }
}
