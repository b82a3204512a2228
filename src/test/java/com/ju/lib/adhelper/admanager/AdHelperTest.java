package com.ju.lib.adhelper.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ju.lib.adhelper.ADVideoFullScreenActivity;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.impl.AdRecmdIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private boolean mLoadFailed;

    /** A video ad's click opens the full-screen player with the ad's first video URL. */
    @Test
    public void videoAdClickOpensPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        AdContentInfo info = new AdContentInfo();
        info.setClicktype(14);
        info.setClickPath("[{\"url\":\"\"},{\"url\":\"http://download.example/ad.mp4\"}]");

        assertTrue(AdHelper.getInstance(app).performAdClick(info));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADVideoFullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://download.example/ad.mp4", started.getStringExtra("key_ad_video_data"));
    }

    /** Without the ad app the content request ends in a failure for the listener. */
    @Test
    public void adContentWithoutAdAppFails() {
        Application app = RuntimeEnvironment.getApplication();
        AdContentRequestParam param = new AdContentRequestParam();
        param.setAdCode("ad_recmd");
        AdHelper.getInstance(app).getAdContent(param, new IAdHelper.OnLoadingListener() {
            @Override
            public void onResourceReady(AdContentInfo info) {
            }

            @Override
            public void onLoadFailed() {
                mLoadFailed = true;
            }
        });
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AdRecmdIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(AdRecmdIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mLoadFailed);
    }
}
