package com.zalmevik.hicloud.edca;

import static org.robolectric.Shadows.shadowOf;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;

import stubserver.SpeechPlatform;
import stubserver.TvPlatform;

/**
 * The app's Application as the tests run it (named in their @Config; Robolectric also takes it
 * for the manifest's BaseApplication, Test + its name): the TV platform's services and the speech
 * core (devices) are in place before BaseApplication binds them, the launcher's tile service (a
 * device too) refuses the binding, and Glide, set up once a process on a device, is set up anew
 * for each test's Application.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TvPlatform.install(this);
        SpeechPlatform.install(this);
        shadowOf(this).declareActionUnbindable("com.fenmevik.tilelibrary.VidaaTileService");
        super.onCreate();
        // the bindings above are the app's own; a test sees the services it starts itself
        shadowOf(this).clearStartedServices();
    }
}
