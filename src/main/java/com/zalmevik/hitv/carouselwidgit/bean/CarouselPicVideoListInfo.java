/*
 * Play list that keeps only picture and video entries from a mixed carousel list.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

import android.util.Log;

import com.zalmevik.hitv.carouselwidgit.ConsCarousel;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel picture-video play list.
 */
public class CarouselPicVideoListInfo extends CarouselListInfo {
    private static final String TAG = "Carousel-" + CarouselPicVideoListInfo.class.getSimpleName();
    private List<CarouselInfo> carouselList = new ArrayList<>();

    @Override
    public List<CarouselInfo> getList() {
        // Returns the stored list itself, so changes made by the caller alter this play list.
        return carouselList;
    }

    /**
     * Construct global play-list, keeping only items of type 1 and 3.
     */
    @Override
    public void setList(List<CarouselInfo> list) {
        // Returns before clearing, so a null or empty input keeps the previous play list.
        if(list==null || list.size()==0){
            return;
        }

        carouselList.clear();
        CarouselInfo carouselInfo;
        for(int i = 0; i < list.size(); i++){
            carouselInfo = list.get(i);
            // For example an input of picture, channel, video yields a two-item list holding the
            // picture and then the video, in input order.
            switch(carouselInfo.getType()){
                case ConsCarousel.CarouselType.PIC:
                    carouselList.add(carouselInfo);
                    break;
                case ConsCarousel.CarouselType.VIDEO:
                    carouselList.add(carouselInfo);
                    break;
                default:
                    break;

            }
        }
        Log.d(TAG, "carouselList: " + carouselList.size());
    }
}
