package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class SearchDataCache implements Serializable {
    private String categoryId;
    private List<MediaInfo> mediaList;
    private int totalData;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaInfo> mediaList) {
        this.mediaList = mediaList;
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

}
