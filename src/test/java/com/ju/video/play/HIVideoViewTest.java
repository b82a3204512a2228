package com.ju.video.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ju.video.play.interfaces.IPlayerCallback;
import com.ju.video.play.interfaces.IPlayerController;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.play.model.MediaInfo;
import com.zalmevik.hproxy.Hproxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HIVideoViewTest {
    private static final int LENGTH = 20_000;

    private final List<Integer> states = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private final List<String> sources = new ArrayList<>();
    private ErrorInfo error;
    private HIVideoView view;

    private final IPlayerCallback callback = new IPlayerCallback() {
        @Override public void onStateChanged(IPlayerController p, int state, ErrorInfo e) {
            states.add(state);
            if (state == -1) {
                error = e;
            }
        }
        @Override public void onInfoMessage(IPlayerController p, int what, Object extra) { }
        @Override public void onPositionChanged(IPlayerController p, int duration, int position) {
            positions.add(position);
        }
        @Override public void onBufferingChanged(IPlayerController p, boolean start, int percent) { }
        @Override public void onSeekStateChanged(IPlayerController p, boolean start) { }
        @Override public void onVideoSizeChanged(IPlayerController p, int width, int height) { }
        @Override public void onRatioChanged(IPlayerController p, int ratio) { }
        @Override public void onPreviewStateChanged(IPlayerController p, boolean preview, int limit) { }
        @Override public void onFirstFrameStart(IPlayerController p, boolean isAd) { }
    };

    @Before
    public void setUp() {
        view = new HIVideoView(RuntimeEnvironment.getApplication());
        view.setCallback(callback);
    }

    @After
    public void tearDown() {
        view.release();
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
    }

    /** Plays until the state comes, driving the main looper while the SDK and media threads work. */
    private void playUntil(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!states.contains(state) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SurfaceView surface = surface();
            if (surface != null && sources.isEmpty()) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    cb.surfaceCreated(holder);
                }
            }
            if (states.contains(5)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            } else {
                Thread.sleep(20);
            }
        }
    }

    private SurfaceView surface() {
        return view.getChildCount() > 0 && view.getChildAt(0) instanceof SurfaceView
                ? (SurfaceView) view.getChildAt(0) : null;
    }

    private void mediaPlayerPlays(final ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    Field url = DataSource.class.getDeclaredField("dataSource");
                    url.setAccessible(true);
                    sources.add((String) url.get(source));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return info;
            }
        });
    }

    private static MediaInfo media(String license) {
        MediaInfo m = new MediaInfo();
        m.license = license;
        m.putUrl("21", "http://download.example/course/21.m3u8");
        return m;
    }

    @Test
    public void ifengMediaPlaysThroughTheProxyToCompletion() throws Exception {
        mediaPlayerPlays(new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        view.setMedia(media("IFENG"));
        view.start();
        playUntil(7);

        assertTrue(states.toString(), states.indexOf(4) < states.indexOf(5)
                && states.indexOf(5) < states.indexOf(7));
        assertTrue(positions.toString(), positions.size() > 5
                && positions.get(positions.size() - 1) > LENGTH / 2);
        // the screen saver goes off while playing and comes back at the end
        List<String> broadcasts = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcasts.add(intent.getAction());
        }
        assertEquals(Arrays.asList("hisense.intent.action.SCREEN_SAVER_DISABLE",
                "hisense.intent.action.SCREEN_SAVER_ENABLE"), broadcasts);
        // the proxy hands on the signed url: one signature, one access id
        String url = sources.get(0);
        assertEquals(url, 1, url.split("wsSecret=").length - 1);
        assertEquals(url, 1, url.split("accessID=").length - 1);
    }

    @Test
    public void releasingAnIfengPlayerStopsItsProxy() throws Exception {
        mediaPlayerPlays(new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        view.setMedia(media("IFENG"));
        view.start();
        playUntil(5);
        view.release();

        assertFalse(new Hproxy().checkProxyStatus());
    }

    @Test
    public void ifengPlayerErrorsCarryTheIfengLicense() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(LENGTH, 0);
        info.scheduleErrorAtOffset(1000, 1, -1004);
        mediaPlayerPlays(info);
        view.setMedia(media("IFENG"));
        view.start();
        playUntil(-1);

        assertEquals("IFENG", error.license);
        assertEquals("1", error.what);
        assertEquals("-1004", error.extra);
    }

    @Test
    public void aSeekWhileTheNewSurfaceOpensIsKeptUntilPrepared() throws Exception {
        // like a device, a player that is not yet prepared fails a seek with an error
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        mediaPlayerPlays(new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        view.setMedia(media("IFENG"));
        view.start();
        playUntil(5);
        // the view moves (its surface goes and comes back) and the user seeks at once
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceDestroyed(holder);
            cb.surfaceCreated(holder);
        }
        view.seek(15_000);
        positions.clear();
        playUntil(7);

        assertTrue(states.toString(), states.contains(7) && !states.contains(-1));
        assertTrue(positions.toString(), !positions.isEmpty() && positions.get(0) >= 15_000);
    }

    @Test
    public void startingAnotherPlayerStopsThisOne() throws Exception {
        mediaPlayerPlays(new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        view.setMedia(media("IFENG"));
        view.start();
        playUntil(5);
        states.clear();

        HIVideoView other = new HIVideoView(RuntimeEnvironment.getApplication());
        other.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), states);
        other.release();
    }

    @Test
    public void aLicenseThisBuildDoesNotServeEndsInAnInitError() throws Exception {
        view.setMedia(media("SOHU"));
        view.start();
        playUntil(-1);

        assertEquals("SOHU", error.license);
        assertEquals(-5, error.code);
    }

    @Test
    public void wangsuMediaPlaysThroughItsStandInPlayer() throws Exception {
        MediaInfo m = new MediaInfo();
        m.license = "WANGSU";
        HashMap<String, String> ids = new HashMap<>();
        ids.put("WangsuVideoId", "1001");
        ids.put("WangsuDramaId", "2002");
        m.putExtras(ids);
        view.setMedia(m);
        view.start();
        playUntil(7);

        assertTrue(states.toString(), states.indexOf(4) < states.indexOf(5)
                && states.indexOf(5) < states.indexOf(7));
        assertTrue(positions.toString(), !positions.isEmpty());
    }
}
