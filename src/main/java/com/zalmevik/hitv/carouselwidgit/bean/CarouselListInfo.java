/*
 * Base for a carousel play list: it keeps poster URLs for the list and a default index, and leaves
 * storing and filtering of the items to subclasses through getList and setList.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

import java.util.List;

/**
 * Carousel source list info abstract class.
 */
public abstract class CarouselListInfo {

    private String bigPoster;

    private String fullScreenPoster;

    /**
     * Starts at 0 and is reached only through getDefIndex and setDefIndex; nothing here checks it
     * against the list size.
     */
    private int index;

    public String getBigPoster() {
        return bigPoster;
    }

    public void setBigPoster(String bigPoster) {
        this.bigPoster = bigPoster;
    }

    public String getFullScreenPoster() {
        return fullScreenPoster;
    }

    public void setFullScreenPoster(String fullScreenPoster) {
        this.fullScreenPoster = fullScreenPoster;
    }

    public int getDefIndex(){
        return index;
    }

    public void setDefIndex(int defIndex){
        this.index = defIndex;
    }

    public abstract List<CarouselInfo> getList();

    public abstract void setList(List<CarouselInfo> infos);
}
