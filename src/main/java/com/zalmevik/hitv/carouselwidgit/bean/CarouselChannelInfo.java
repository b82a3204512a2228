package com.zalmevik.hitv.carouselwidgit.bean;

/**
 * Carousel live channel. Channel id "-1" marks the list's placeholder entry.
 */
public class CarouselChannelInfo extends CarouselInfo {

    private String categoryId;
    private String channelId;
    private String name;
    private String num;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public boolean isSameChannelId(CarouselInfo sourceInfo) {
        return sourceInfo instanceof CarouselChannelInfo && channelId != null
                && channelId.equals(((CarouselChannelInfo) sourceInfo).channelId);
    }
}
