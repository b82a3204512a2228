/*
 * Picture carousel item holding a list of picture details and the one currently shown.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel picture.
 */
public class CarouselPicInfo extends CarouselInfo{

    private List<CarouselPicDetail> list = new ArrayList<CarouselPicDetail>();
    private CarouselPicDetail currentItem;

    public List<CarouselPicDetail> getList() {
        return list;
    }

    public void setList(List<CarouselPicDetail> list) {
        // A null or empty list is ignored and the previous list kept, so this setter never makes
        // the list null.
        if (list == null || list.size() == 0) {
            return;
        }
        this.list = list;
    }

    @Override
    public boolean isSameChannelId(CarouselInfo sourceInfo) {
        // Delegates to equals, so the result follows that equality and not any channel id field.
        return this.equals(sourceInfo);
    }

    public CarouselPicDetail getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(CarouselPicDetail currentItem) {
        this.currentItem = currentItem;
    }
}
