package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TvPlatform;

@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

    @Test
    public void answersDeviceIdentityOnceTheTvServiceIsBound() {
        Application app = RuntimeEnvironment.getApplication();
        TvPlatform.install(app);
        final boolean[] available = new boolean[1];
        SystemManager systemManager = TvManager.getInstance().getSystemManager(app);
        systemManager.addManagerStateListener(new IManagerStateListener() {
            @Override
            public void onServiceAvailable() {
                available[0] = true;
            }

            @Override
            public void onServiceUnavailable() {
            }
        });
        assertNull(systemManager.getProductName());

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(available[0]);
        assertEquals(Build.MODEL, systemManager.getProductName());
        assertEquals(Build.DISPLAY, systemManager.getSoftwareVersion());
        assertEquals(Build.PRODUCT, systemManager.getPLMNumber());
    }
}
