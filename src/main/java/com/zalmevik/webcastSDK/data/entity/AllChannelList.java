package com.zalmevik.webcastSDK.data.entity;

/**
 * One channel of the flat channel list handed to the carousel: the category it is listed under,
 * its id, name, number and small poster.
 */
public class AllChannelList {

    private String categoryId;
    private String channelId;
    private String channelName;
    private String channelNum;
    private String smallPoster;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getSmallPoster() {
        return smallPoster;
    }

    public void setSmallPoster(String smallPoster) {
        this.smallPoster = smallPoster;
    }
}
