package com.zalmevik.hitv.carouselwidgit.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicDetail;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicVideoListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class CarouselViewTest {

    /** The first view of the given class in the tree under view, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the carousel, with no data yet, where the home's tile has it. */
    private static ICarouselPlayer showPlayer(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // the tile's place on the home, below its header (the carousel takes a window at the screen's corner for one off screen)
        container.setPadding(262, 97, 0, 0);
        activity.setContentView(container);
        ICarouselPlayer player = CarouselInstance.getInstance(activity).getView(activity);
        container.addView((View) player);
        return player;
    }

    /** Shows the carousel with three trailers as the home's CurrentCarouselView sets them, and waits for the default one to play. */
    private static ICarouselPlayer playTrailers(Activity activity) throws Exception {
        ICarouselPlayer player = showPlayer(activity);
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
            video = find(activity.getWindow().getDecorView(), VideoView.class);
        }
        return player;
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** As the home's CurrentCarouselView sets its trailers: the default one plays. */
    @Test
    public void playsTheHomesDefaultTrailer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        playTrailers(activity);
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://download.example/trailer1.mp4", shadowOf(video).getVideoPath());
    }

    /** The trailer plays in the tile's window; RIGHT on the window enters the trailer list, whose DOWN plays the next trailer. */
    @Test
    public void theKeysMoveThroughTheTrailerListSwitchingTheTrailer() throws Exception {
        // a TV is driven by its remote, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ICarouselPlayer player = playTrailers(activity);
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        View window = activity.findViewById(R.id.player_container_pic);
        assertArrayEquals(Utils.getViewLocation(window), Utils.getViewLocation(video));
        assertEquals(Utils.SMALL_SCREEN_HEIGHT, video.getHeight());

        player.setPlayerWindowFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("http://download.example/trailer2.mp4", shadowOf(video).getVideoPath());
    }

    /** A picture item whose picture list is empty: it plays without pages and stops, with no crash. */
    @Test
    public void aPictureItemWithoutPicturesPlaysAndStopsWithoutACrash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ICarouselPlayer player = showPlayer(activity);
        CarouselPicInfo pictures = new CarouselPicInfo();
        pictures.setType(1);
        pictures.setList(new ArrayList<CarouselPicDetail>());
        List<CarouselInfo> items = new ArrayList<>();
        items.add(pictures);
        CarouselPicVideoListInfo listInfo = new CarouselPicVideoListInfo();
        listInfo.setList(items);
        player.setData(listInfo);
        player.clearPosterAndPlay(new CarouselLogBaseInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        assertEquals(0, pager.getChildCount());
        player.setPosterAndStopPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A channel list whose channels don't load (this app's package has the carousel's channels off): after the third try the list shows its placeholder rows, and a play request waits for the channels. */
    @Test
    public void aChannelListThatDoesNotLoadShowsThePlaceholderRows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ICarouselPlayer player = showPlayer(activity);
        player.setData(new CarouselChannelListInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ListView list = activity.findViewById(R.id.carouse_listview);
        assertEquals(3, list.getAdapter().getCount());
        player.clearPosterAndPlay(new CarouselLogBaseInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
