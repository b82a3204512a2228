/*
 * Mutable holder of live settings: CDN key, chain value and name, a tracking interval and domain,
 * an ad address, a server version and a list of Resolution entries. Every field starts as null or
 * 0. The list is the only value that passes through another call before it is stored.
 */
package com.zalmevik.android.ovp.vo;

import java.util.List;

public class LiveStrategy {
    private String         mCdnKey          = null;
    private String         mIsCdnChain      = null;
    private String         mCdnName         = null;
    private int            mTrackInterval   = 0;
    private String         mTrackDomain     = null;
    private String         mAdUrl           = null;
    private String         mServerVersion   = null;
    private List<Resolution> mList            = null;

    /**
     * Repeats the values the field initializers already gave, so a new object reads the same with
     * or without this body.
     */
    public LiveStrategy(){
        mCdnKey = null;
        mIsCdnChain = null;
        mCdnName = null;
        mTrackInterval = 0;
        mTrackDomain = null;
        mAdUrl = null;
        mServerVersion = null;
        mList = null;
    }

    public String getCdnKey() {
        return mCdnKey;
    }

    public void setCdnKey(String cdnKey) {
        mCdnKey = cdnKey;
    }

    public String getIsCdnChain() {
        return mIsCdnChain;
    }

    public void setIsCdnChain(String isCdnChain) {
        mIsCdnChain = isCdnChain;
    }

    public String getCdnName() {
        return mCdnName;
    }

    public void setCdnName(String cdnName) {
        mCdnName = cdnName;
    }

    public int getTrackInterval() {
        return mTrackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        mTrackInterval = trackInterval;
    }

    public String getTrackDomain() {
        return mTrackDomain;
    }

    public void setTrackDomain(String trackDomain) {
        mTrackDomain = trackDomain;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public void setAdUrl(String adUrl) {
        mAdUrl = adUrl;
    }

    public String getServerVersion() {
        return mServerVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.mServerVersion = serverVersion;
    }

    public List<Resolution> getList() {
        return mList;
    }

    public void setList(List<Resolution> strategyList) {
        // Resolution.sort is called on the given list before it is kept; the same list object is
        // then stored, not a copy, so later changes by the caller show through getList.
        Resolution.sort(strategyList);
        this.mList = strategyList;
    }

}
