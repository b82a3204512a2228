/*
 * Describes one on-demand programme: its title, CDN key settings, tracking interval and domain, ad
 * address, server version and the list of stream resolutions. The class only stores the values
 * given to its setters, except setList, which sorts the list before storing it. As a result
 * getList returns streams with the tallest first and, for equal heights, the highest bitrate
 * first.
 */
package com.zalmevik.android.ovp.vo;

import java.util.List;

/**
 * 点播pojo类
 *
 */
public class VodStrategy {
    /**
     * 点播节目名称
     */
    private String mTitle=null;
    /**
     * 管理匹ID
     */
    private String mManagerId=null;
    /**
     * CDN KEY
     */
    private String mCdnKey=null;
    /**
     * 是否支持CDN鉴权串
     */
    private String mIsCdnChain=null;
    /**
     * CDN KEY名称
     */
    private String mCdnName=null;
    /**
     * Stored and returned unchanged; a freshly built object holds 0 here and null in the string
     * fields.
     */
    private int mTrackInterval=0;
    private String mTrackDomain=null;
    /**
     * 广告URL
     */
    private String mAdUrl=null;
    /**
     * 服务器版本
     */
    private String mServerVersion=null;
    /**
     * 播放列表
     */
    private List<Resolution> mList=null;
    
    public String getTitle() {
        return mTitle;
    }
    
    public void setTitle(String title) {
        this.mTitle = title;
    }
    
    public String getManagerId() {
        return mManagerId;
    }
    
    public void setManagerId(String managerId) {
        this.mManagerId = managerId;
    }
    
    public String getCdnKey() {
        return mCdnKey;
    }
    
    public void setCdnKey(String cdnKey) {
        this.mCdnKey = cdnKey;
    }
    
    public String getIsCdnChain() {
        return mIsCdnChain;
    }
    
    public void setIsCdnChain(String isCdnChain) {
        this.mIsCdnChain = isCdnChain;
    }
    
    public String getCdnName() {
        return mCdnName;
    }
    
    public void setCdnName(String cdnName) {
        this.mCdnName = cdnName;
    }
    
    public int getTrackInterval() {
        return mTrackInterval;
    }
    
    public void setTrackInterval(int trackInterval) {
        this.mTrackInterval = trackInterval;
    }
    
    public String getTrackDomain() {
        return mTrackDomain;
    }
    
    public void setTrackDomain(String trackDomain) {
        this.mTrackDomain = trackDomain;
    }
    
    public String getAdUrl() {
        return mAdUrl;
    }
    
    public void setAdUrl(String adUrl) {
        this.mAdUrl = adUrl;
    }
    
    public String getServerVersion() {
        return mServerVersion;
    }
    
    public void setServerVersion(String serverVersion) {
        this.mServerVersion = serverVersion;
    }
    
    /**
     * Resolution.sort reorders the caller's list in place and this field keeps that same list
     * object, so the caller sees the new order too. A null list is stored as null.
     */
    public void setList(List<Resolution> list) {
        
        Resolution.sort(list);
        this.mList = list;
    }
    /**
     * 获取码流列表，已按分辩率从高到低排序
     */
    public List<Resolution> getList() {
        return mList;
    }
    
}
