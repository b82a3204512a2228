package com.ju.lib.utils.base;

/**
 * Base error of the ju libraries, carrying a type code.
 */
public class JuPlatException extends Exception {

    private final int mType;

    public JuPlatException(int type, String msg) {
        super(msg);
        mType = type;
    }

    @Override
    public String toString() {
        return "JuPlatException{type=" + mType + ", msg=" + getMessage() + "}";
    }
}
