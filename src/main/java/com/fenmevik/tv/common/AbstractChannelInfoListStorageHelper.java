/*
 * Base for channel list storage helpers that keeps the value passed to setOperator in a protected
 * field for subclasses to read.
 */
package com.fenmevik.tv.common;

public abstract class AbstractChannelInfoListStorageHelper implements IChannelInfoListStorageHelper{
    private static final String TAG = AbstractChannelInfoListStorageHelper.class.getSimpleName();
    private final boolean DEBUG = false;
    protected int mOperator;

    @Override
    public void setOperator(int operator){
        mOperator = operator;
    }

}
