package com.fenmevik.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.ConfigValueArrayConfigOption;
import com.fenmevik.tv.common.IConfigStorageHelper;
import com.fenmevik.tv.common.IntegerArrayRangeConfigOption;
import com.fenmevik.tv.common.SharedPrefCacheManager;
import com.fenmevik.tv.common.SharedPrefConfigStorageHelper;
import com.fenmevik.tv.common.StringConfigOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    @Test
    public void aStringOptionSavedToSharedPreferencesReadsBackAsAString() {
        Application app = RuntimeEnvironment.getApplication();
        List<IConfigStorageHelper> helpers = new ArrayList<IConfigStorageHelper>();
        helpers.add(new SharedPrefConfigStorageHelper(app, "device_name", 32));
        StringConfigOption option = new StringConfigOption("", helpers, 2, 0, 0);
        option.setHwRelation(false);

        assertEquals(0, option.set(0, new ConfigValue("Living room")));

        ConfigValue value = option.get(0);
        assertEquals(32, value.getType());
        assertEquals("Living room", value.getStringValue());
    }

    @Test
    public void aRangedArrayOptionRefusesAPlainIntFirst() {
        IntegerArrayRangeConfigOption option = new IntegerArrayRangeConfigOption(new int[] {0, 0}, 0, 10, null, 2, 0, 0);
        option.setHwRelation(false);

        assertEquals(-22, option.set(0, new ConfigValue(5)));
        assertEquals(0, option.set(0, new ConfigValue(new int[] {3, 5})));
    }

    @Test
    public void anArrayOptionSavesEachElementThroughItsHelpers() {
        Application app = RuntimeEnvironment.getApplication();
        List<ConfigValue> values = new ArrayList<ConfigValue>();
        List<List<IConfigStorageHelper>> helpers = new ArrayList<List<IConfigStorageHelper>>();
        for (int i = 0; i < 2; i++) {
            values.add(new ConfigValue(0, 0, 10));
            helpers.add(Collections.<IConfigStorageHelper>singletonList(new SharedPrefConfigStorageHelper(app, "balance_" + i, 7)));
        }
        ConfigValueArrayConfigOption option = new ConfigValueArrayConfigOption(values, helpers, 2, 0, 0);
        option.setHwRelation(false);

        assertEquals(0, option.set(0, new ConfigValue(new int[] {3, 5})));
        assertArrayEquals(new int[] {3, 5}, option.get(0).getIntArrayValue());
    }

    @Test
    public void aSharedPreferenceCacheDoesNotKeepItsContext() {
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication());
        SharedPrefCacheManager.getInstance().getCache(context);
        WeakReference<Context> ref = new WeakReference<Context>(context);
        context = null;

        for (int i = 0; i < 10 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
    }
}
