package com.zalmevik.android.ovp.download;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zalmevik.android.ovp.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import okhttp3.Cache;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetFileManagerTest {

    @Test
    public void segmentCacheLeavesTheHttpCacheFolderAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the HTTP client's cache, as DefultOkHttpClient opens it
        new Cache(context.getCacheDir(), 1024 * 1024).initialize();
        File kept = new File(context.getCacheDir(), "kept");
        assertTrue(kept.createNewFile());

        NetFileManager manager = new NetFileManager();
        manager.setCacheSize(3 * 1024 * 1024);
        assertNull(manager.getFile(context, "http://ad.example/a.ts"));
        assertTrue(kept.exists());
    }

    @Test
    public void twoHitsOnACachedSegmentGetPipesOfTheirOwn() {
        FileManager manager = new FileManager(RuntimeEnvironment.getApplication());
        manager.setCacheSize(1024 * 1024);
        FileSegment cached = new FileSegment();
        cached.setUrl("http://download.example/course/1.ts");
        cached.setData(new byte[] {1, 2, 3});
        cached.setInput(new PipedInputStream());
        ReflectionHelpers.<FileCache>getField(manager, "mFileCache").put(cached.getUrl(), cached);

        FileSegment first = manager.getFile(cached.getUrl(), null, null, MediaItem.PLAY_SOURCE_LIVE);
        FileSegment second = manager.getFile(cached.getUrl(), null, null, MediaItem.PLAY_SOURCE_LIVE);
        assertNotSame(first.getInput(), second.getInput());
    }
}
