/*
 * Holds an interval and three domain strings. The two-argument constructor sets only the interval
 * and main domain and leaves both ad domains null until their setters fill them.
 */
package com.zalmevik.android.ovp.vo;

public class LogStrategy {

    /**
     * Stays 0 until set; no range check is made.
     */
    private int mInterVal          = 0;
    private String mDomain         = null;
    private String mAdStartDomain  = null;
    private String mAdCompleteDomain  = null;
    
    public LogStrategy() {

    }

    public LogStrategy(int tempInterval, String tempDomain) {
        mInterVal = tempInterval;
        mDomain = tempDomain;
    }

    public int getInterVal() {
        return mInterVal;
    }

    public void setInterVal(int interVal) {
        this.mInterVal = interVal;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    public String getAdStartDomain() {
        return mAdStartDomain;
    }

    public void setAdStartDomain(String adDomain) {
        mAdStartDomain = adDomain;
    }

    public String getAdCompleteDomain() {
        return mAdCompleteDomain;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what stores it.
     */
    public void setAdCompleteDomain(String mAdCompleteDomain) {
        this.mAdCompleteDomain = mAdCompleteDomain;
    }

}
