package com.zalmevik.hitv.carouselwidgit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel live-channel list. The category and channel ids name the channel to start on; the list
 * comes from the channel service.
 */
public class CarouselChannelListInfo extends CarouselListInfo {

    private String categoryId;
    private String channelId;
    private List<CarouselInfo> list = new ArrayList<>();

    public String getCategoryId() {
        return categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public List<CarouselInfo> getList() {
        return list;
    }

    @Override
    public void setList(List<CarouselInfo> infos) {
        list = infos;
    }
}
