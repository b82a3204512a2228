/*
 * Base for list data that carries a view type, fixed at construction but changeable through the
 * setter and printed by toString.
 */
package com.ju.uilib.mvp.base;

public abstract class BaseData {

    private int mViewType;

    public BaseData(int mType) {
        mViewType = mType;
    }

    public int getmViewType() {
        return mViewType;
    }

    public void setmViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    @Override
    public String toString() {
        return "BaseData{" +
                "mViewType=" + mViewType +
                '}';
    }
}
