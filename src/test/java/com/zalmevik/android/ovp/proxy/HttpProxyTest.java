package com.zalmevik.android.ovp.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.android.ovp.MediaItem;
import com.zalmevik.android.ovp.MediaSource;
import com.zalmevik.android.ovp.Playlist;
import com.zalmevik.android.ovp.control.ChannelControl;
import com.zalmevik.android.ovp.download.FileSegment;
import com.zalmevik.android.ovp.util.HttpUtil;
import com.zalmevik.android.ovp.vo.Channel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.LiveBackend;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LiveBackend.start();
        // a master playlist naming its variant by a path from the host root
        StubServer.start().handle("/ovp-master/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/ovp-master/a/master.m3u8")) {
                StubServer.reply(exchange, 200, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=2000000\n/live/hls/101/index.m3u8\n");
            } else {
                StubServer.reply(exchange, 404, "text/plain", "no such file");
            }
        });
        // a stream moved to another path of the same host, told by a relative Location
        StubServer.start().handle("/ovp-moved/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            exchange.getResponseHeaders().set("Location",
                    "/live/hls/101/" + path.substring(path.lastIndexOf('/') + 1));
            StubServer.reply(exchange, 302, "text/plain", "moved");
        });
        // a stream moved to a Location whose access flag stands in the middle of the path
        StubServer.start().handle("/ovp-flagged/", exchange -> {
            exchange.getResponseHeaders().set("Location",
                    "/live/hls/101?accessID=0123456789abcdef0123456789abcdef/index.m3u8");
            StubServer.reply(exchange, 302, "text/plain", "moved");
        });
    }

    @After
    public void stopProxy() {
        HttpProxy.stop(RuntimeEnvironment.getApplication());
        ChannelControl.getInstance().removeAllCallback();
    }

    /** A live item as OVPPlayer builds it from a live strategy, started on the proxy. */
    private static MediaItem play(String channelId) {
        return playUrl(LiveBackend.playUrl(channelId));
    }

    /** Like play, for a stream at the given address. */
    private static MediaItem playUrl(String url) {
        MediaItem item = new MediaItem();
        item.setPlaySource(MediaItem.PLAY_SOURCE_LIVE);
        item.setSources(new ArrayList<>(Collections.singletonList(new MediaSource(url, 720, 1280, 2000, 0))));
        item.setCurrentDefinition("AUTO");
        Playlist playlist = new Playlist();
        playlist.add(item);
        HttpProxy.start(RuntimeEnvironment.getApplication(), playlist, 0);
        return item;
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(15000);
        return conn;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void servesTheStreamsPlaylistAndSegmentsToThePlayer() throws Exception {
        MediaItem item = play("101");
        String playlist = new String(read(open(item.getVirtualUrl()).getInputStream()), "UTF-8");
        assertTrue(playlist, playlist.startsWith("#EXTM3U"));

        List<String> segments = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(line);
            }
        }
        assertEquals(3, segments.size());
        for (String uri : segments) {
            long sequence = Long.parseLong(uri.substring(uri.lastIndexOf('_') + 1, uri.length() - 3));
            byte[] body = read(open("http://127.0.0.1:" + item.getRequestPort() + uri).getInputStream());
            assertArrayEquals(uri, LiveBackend.segment("101", sequence), body);
        }
    }

    @Test
    public void aStreamThatFailsIsReportedAndNotServed() throws Exception {
        final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
        ChannelControl.getInstance().setCallback(new ChannelControl.Callback() {
            @Override
            public void onInfo(Channel channel) {
                errors.add(channel.getErrorCode());
            }
        });
        MediaItem item = play("202");
        assertEquals(404, open(item.getVirtualUrl()).getResponseCode());
        assertTrue(errors.toString(), errors.contains(1005));
    }

    @Test
    public void aSegmentResumedFromAServerThatIgnoresTheRangeGetsOnlyTheRest() throws Exception {
        FileSegment segment = new FileSegment();
        segment.setCompleteSize(1000);
        byte[] rest = read(HttpUtil.getHttpInputStream(LiveBackend.HOST + "/live/hls/101/7.ts", segment));

        byte[] whole = LiveBackend.segment("101", 7);
        assertEquals(whole.length, segment.getFileLength());
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), rest);
    }

    @Test
    public void aMasterPlaylistsRootRelativeVariantIsPlayed() throws Exception {
        assertServesAPlaylist(playUrl(LiveBackend.HOST + "/ovp-master/a/master.m3u8"));
    }

    @Test
    public void aStreamMovedToARelativeLocationIsPlayed() throws Exception {
        assertServesAPlaylist(playUrl(LiveBackend.HOST + "/ovp-moved/index.m3u8"));
    }

    @Test
    public void aStreamMovedToALocationWithTheAccessFlagInTheMiddleIsPlayed() throws Exception {
        assertServesAPlaylist(playUrl(LiveBackend.HOST + "/ovp-flagged/index.m3u8"));
    }

    /** The proxy answers the item's address with the stream's media playlist. */
    private void assertServesAPlaylist(MediaItem item) throws Exception {
        HttpURLConnection conn = open(item.getVirtualUrl());
        assertEquals(200, conn.getResponseCode());
        String playlist = new String(read(conn.getInputStream()), "UTF-8");
        assertTrue(playlist, playlist.startsWith("#EXTM3U") && playlist.contains("#EXTINF:"));
    }
}
