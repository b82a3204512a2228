package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * One media item of a search answer: a video, an edu course, a game, a shop item or an app. The
 * UI turns it into a card by the app type of the list that holds it.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class MediaInfo implements Serializable {

    String mediaId;
    String mediaTitle;
    String mediaSubTitle;
    String poster;
    String mark;
    String jumpParams;
    int appType;
    int categoryId;
    List<String> categoryName;
    String objChildType;
    String rate;
    String doubanRate;
    String current;
    String total;
    int isClip;
    long timeLength;
    String isLive;
    String appName;
    String packageName;
    String versionCode;
    String size;
    String finalDownloadCount;
    String slogan;
    String price;
    String marketPrice;
    ThirdLoadInfo thirdDownloadUrl;

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaSubTitle() {
        return mediaSubTitle;
    }

    public String getPoster() {
        return poster;
    }

    public String getMark() {
        return mark;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public int getAppType() {
        return appType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<String> getCategoryName() {
        return categoryName;
    }

    public String getObjChildType() {
        return objChildType;
    }

    public String getRate() {
        return rate;
    }

    public String getDoubanRate() {
        return doubanRate;
    }

    public String getCurrent() {
        return current;
    }

    public String getTotal() {
        return total;
    }

    public int getIsClip() {
        return isClip;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getSize() {
        return size;
    }

    public String getFinalDownloadCount() {
        return finalDownloadCount;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public ThirdLoadInfo getThirdDownloadUrl() {
        return thirdDownloadUrl;
    }

    @Override
    public String toString() {
        return "MediaInfo{mediaId='" + mediaId + "', mediaTitle='" + mediaTitle + "', appType=" + appType
                + ", categoryId=" + categoryId + '}';
    }
}
