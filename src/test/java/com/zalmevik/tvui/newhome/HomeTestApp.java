package com.zalmevik.tvui.newhome;

import android.provider.Settings;

import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The app on a TV whose header shows the place (a Vidaa 3 OTA build), with the city set to 济南
 * in the settings.
 */
public class HomeTestApp extends TestBaseApplication {

    @Override
    public void onCreate() {
        ShadowSystemProperties.override("ro.int.build.id", "50.0.1");
        // province 山东, its first city 济南 (raw/weather_province_vidaa)
        Settings.System.putInt(getContentResolver(), "province", 27);
        Settings.System.putInt(getContentResolver(), "city", 0);
        super.onCreate();
    }
}
