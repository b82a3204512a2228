package com.zalmevik.hitv.carouselwidgit.view;

import android.content.Context;
import android.util.Log;

import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.view.impl.CarouselChannelViewImpl;
import com.zalmevik.hitv.carouselwidgit.view.impl.CarouselPicViewImpl;
import com.zalmevik.hitv.carouselwidgit.view.impl.CarouselVideoViewImpl;

/**
 * Maps a carousel type code to its controller implementation.
 */
public class CarouselViewFactory {

    private static final String TAG = "Carousel-" + CarouselViewFactory.class.getSimpleName();

    /**
     * get a view based on its type.
     *
     * @param context context. Activity's context is prefered.
     * @param type    1: image, 2: channel, 3: video
     *
     * @return carousel view, or null for an unknown type
     */
    public static ICarouselController getView(Context context, int type) {
        ICarouselController iview = null;
        // CHANNEL is the same type CarouselListView uses for placeholder entries and for entries
        // it only selects without playing.
        switch (type) {
            case ConsCarousel.CarouselType.CHANNEL:
                //直播轮播
                iview = new CarouselChannelViewImpl(context);
                break;
            case ConsCarousel.CarouselType.PIC:
                //图片轮播
                iview = new CarouselPicViewImpl(context);
                break;
            case ConsCarousel.CarouselType.VIDEO:
                //影视轮播
                iview = new CarouselVideoViewImpl(context);
                break;
            // Unknown types only log, so callers must handle a null controller.
            default:
                Log.d(TAG, "INVALID CAROUSEL TYPE!");
                break;
        }

        return iview;
    }

}
