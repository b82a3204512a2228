package com.zalmevik.hitv.carouselwidgit.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicVideoListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselViewTest {

    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As the home's CurrentCarouselView sets its trailers: the default one plays. */
    @Test
    public void playsTheHomesDefaultTrailer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ICarouselPlayer player = CarouselInstance.getInstance(activity).getView(activity);
        container.addView((View) player);
        List<CarouselInfo> trailers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CarouselVideoInfo video = new CarouselVideoInfo();
            video.setType(3);
            video.setPlayUrl("http://download.example/trailer" + i + ".mp4");
            video.setMediaId("m" + i);
            trailers.add(video);
        }
        CarouselPicVideoListInfo listInfo = new CarouselPicVideoListInfo();
        listInfo.setList(trailers);
        listInfo.setDefIndex(1);
        player.setData(listInfo);
        player.clearPosterAndPlay(new CarouselLogBaseInfo());
        VideoView video = null;
        for (int i = 0; i < 50 && (video == null || shadowOf(video).getVideoPath() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            video = findVideo(activity.getWindow().getDecorView());
        }
        assertEquals("http://download.example/trailer1.mp4", shadowOf(video).getVideoPath());
    }
}
