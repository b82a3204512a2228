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

import stubserver.AdService;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private AdContentInfo mAd;
    private int mReplies;

    private static AdContentRequestParam homeTileAd() {
        AdContentRequestParam param = new AdContentRequestParam();
        param.setAdCode("ad_recmd");
        param.setObjectId("ad-home-1"); // the home's first tile in stubs/server/data/catalog.json
        param.setCodeType(4);
        return param;
    }

    /**
     * A home tile's ad: the TV's ad service (its stand-in, installed as the device has it) answers
     * the tile's objectId with its ad, and the ad's click plays its video full screen.
     */
    @Test
    public void homeTileAdComesFromTheAdServiceAndPlaysItsVideo() {
        Application app = RuntimeEnvironment.getApplication();
        AdService.install(app);
        AdHelper.getInstance(app).getAdContent(homeTileAd(), new IAdHelper.OnLoadingListener() {
            @Override
            public void onResourceReady(AdContentInfo info) {
                mAd = info;
            }

            @Override
            public void onLoadFailed() {
            }
        });
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AdRecmdIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(AdRecmdIntentService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://download.example/ad/home-video.png", mAd.getAdUrl());

        assertTrue(AdHelper.getInstance(app).performAdClick(mAd));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADVideoFullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://download.example/ad/maths-camp.ts", started.getStringExtra("key_ad_video_data"));
    }

    /** Two tiles' requests with one listener both get their reply. */
    @Test
    public void oneListenerGetsTheReplyOfEachOfItsRequests() {
        Application app = RuntimeEnvironment.getApplication();
        AdService.install(app);
        IAdHelper.OnLoadingListener listener = new IAdHelper.OnLoadingListener() {
            @Override
            public void onResourceReady(AdContentInfo info) {
                mReplies++;
            }

            @Override
            public void onLoadFailed() {
                mReplies++;
            }
        };
        AdHelper.getInstance(app).getAdContent(homeTileAd(), listener);
        AdHelper.getInstance(app).getAdContent(homeTileAd(), listener);
        for (int i = 0; i < 2; i++) {
            Robolectric.buildIntentService(AdRecmdIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mReplies);
    }
}
