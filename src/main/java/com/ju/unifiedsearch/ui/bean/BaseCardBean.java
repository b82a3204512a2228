/*
 * Card data with its own poster, title, subtitle and corner-icon fields, plus a rating, an outside
 * rating, an app name, a package name, an updated-episode count, a detail URL and an id. These
 * fields are private to this class and separate from the same-named fields in BaseBean. So
 * setTitle changes what getTitle returns but not what the inherited getmTitle returns, and the
 * inherited toString prints only BaseBean's copies.
 */
package com.ju.unifiedsearch.ui.bean;

/**
 * @desc: 基础类
 */

public class BaseCardBean extends BaseBean {
    /**
     * A text id, kept apart from the inherited mediaId and categoryId.
     */
    private String id;
    private String mLeftTopIconUrl;
    private String mPosterUrl;
    private String mRate;         //评分
    private String mDoubanRate;   //豆瓣或开心评分
    private String mTitle;        //标题或活动名称
    private String mSubTitle;     //辅标题或者主标题
    private String mAppName;      //应用名称
    private String mAppPackageName;   //应用包名
    private String mEspisodeUpdated;  //更新集数

    public String getLeftTopIconUrl() {
        return mLeftTopIconUrl;
    }

    public String getPosterUrl() {
        return mPosterUrl;
    }

    public String getRate() {
        return mRate;
    }

    public String getDoubanRate() {
        return mDoubanRate;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getEspisodeUpdated() {
        return mEspisodeUpdated;
    }

    public void setLeftTopIconUrl(String leftTopIconUrl) {
        mLeftTopIconUrl = leftTopIconUrl;
    }

    public void setPosterUrl(String posterUrl) {
        mPosterUrl = posterUrl;
    }

    public void setRate(String rate) {
        mRate = rate;
    }

    public void setDoubanRate(String doubanRate) {
        mDoubanRate = doubanRate;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        mAppPackageName = appPackageName;
    }

    public void setEspisodeUpdated(String espisodeUpdated) {
        mEspisodeUpdated = espisodeUpdated;
    }

    /**
     * Stored separately from the inherited jumpUrl; setting one leaves the other unchanged.
     */
    private String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
