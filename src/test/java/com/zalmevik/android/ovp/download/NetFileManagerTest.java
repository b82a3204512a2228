package com.zalmevik.android.ovp.download;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
