package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SystemService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

    private static void provide(Application app, Class<? extends Service> service) {
        Intent intent = new Intent().setClassName("com.fenmevik.tv.service", service.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), Robolectric.setupService(service).onBind(null));
    }

    @Test
    public void answersDeviceIdentityOnceTheTvServiceIsBound() {
        Application app = RuntimeEnvironment.getApplication();
        provide(app, SystemService.class);
        provide(app, ConfigurationService.class);
        provide(app, FactoryService.class);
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
