package com.zalmevik.tvui.newhome;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.bumptech.glide.Glide;
import com.keylab.speech.core.vidaa.SpeechCore;
import com.zalmevik.hicloud.edca.BaseApplication;

import org.robolectric.shadows.ShadowSystemProperties;

import stubserver.SpeechPlatform;
import stubserver.TvPlatform;

/**
 * The app on a TV with the platform's and the speech core's stand-ins, a header that shows the
 * place (a Vidaa 3 OTA build) and the city set to 济南 in the settings.
 */
public class HomeTestApp extends BaseApplication {
    static SpeechCore speech;

    @Override
    public void onCreate() {
        try {
            // Glide is set up once a process; each test starts the app anew in this one
            java.lang.reflect.Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TvPlatform.install(this);
        shadowOf(this).declareActionUnbindable("com.fenmevik.tilelibrary.VidaaTileService");
        speech = SpeechPlatform.install(this);
        ShadowSystemProperties.override("ro.int.build.id", "50.0.1");
        // province 山东, its first city 济南 (raw/weather_province_vidaa)
        Settings.System.putInt(getContentResolver(), "province", 27);
        Settings.System.putInt(getContentResolver(), "city", 0);
        super.onCreate();
    }
}
