package com.zalmevik.hitv.carouselwidgit.bean;

/**
 * One picture of a carousel picture item: its id, image url and where a click goes.
 */
public class CarouselPicDetail {

    private String pictId;
    private String url;
    private String jumpUrl;
    private Object jumpObj;

    public String getPictId() {
        return pictId;
    }

    public void setPictId(String pictId) {
        this.pictId = pictId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public Object getJumpObj() {
        return jumpObj;
    }
}
