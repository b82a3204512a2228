package com.zalmevik.hicloud.edca;

import static org.robolectric.Shadows.shadowOf;

import com.bumptech.glide.Glide;

import stubserver.TvPlatform;

/** The app on a TV with the platform's stand-ins and a launcher that keeps no playback tiles. */
public class ScreensTestApp extends BaseApplication {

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
        super.onCreate();
    }
}
