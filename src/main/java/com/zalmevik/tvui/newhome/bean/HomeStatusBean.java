/*
 * Three independent boolean flags, each false at construction, for VIP readiness and network
 * success or failure. Both network flags can be true at once, since neither setter clears the
 * other, so callers must reset the opposite flag themselves.
 */
package com.zalmevik.tvui.newhome.bean;

public class HomeStatusBean {
    private boolean mHasVipTurnedReady = false;
    private boolean mNetWorkTurnOk = false;
    private boolean mNetWorkTurnWrong = false;

    public boolean isNetWorkTurnWrong() {
        return mNetWorkTurnWrong;
    }

    public void setNetWorkTurnWrong(boolean mNetWorkTurnWrong) {
        this.mNetWorkTurnWrong = mNetWorkTurnWrong;
    }

    public boolean isNetWorkTurnOk() {
        return mNetWorkTurnOk;
    }

    public void setNetWorkTurnOk(boolean mNetWorkTurnOk) {
        this.mNetWorkTurnOk = mNetWorkTurnOk;
    }

    public boolean isHasVipTurnedReady() {
        return mHasVipTurnedReady;
    }

    public void setHasVipTurnedReady(boolean mHasTurnedReady) {
        this.mHasVipTurnedReady = mHasTurnedReady;
    }

    /**
     * Prints all three flags with their current values.
     */
    @Override
    public String toString() {
        return "HomeStatusBean{" +
                "mHasVipTurnedReady=" + mHasVipTurnedReady +
                ", mNetWorkTurnOk=" + mNetWorkTurnOk +
                ", mNetWorkTurnWrong=" + mNetWorkTurnWrong +
                '}';
    }
}
