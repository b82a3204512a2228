package com.zalmevik.hicloud.edca;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.tvui.entry.EntryLogic;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import start.StartApp;
import stubserver.ContentBackend;
import stubserver.GslbBackend;
import stubserver.HiCloudBackend;
import stubserver.PdsBackend;
import stubserver.ScreensBackend;

/**
 * The app's Application as the tests run it (named in their @Config): the app on the device of
 * the start (StartApp: the TV platform's services and the speech core in place before
 * BaseApplication binds them), with Glide, set up once a process on a device, set up anew for
 * each test's Application.
 */
public class TestBaseApplication extends StartApp {

    @Override
    public void onCreate() {
        // Glide.get, which a thread left by the test before may call, sets Glide up under this lock,
        // so it waits until the app has set Glide up itself
        synchronized (Glide.class) {
            try {
                Method tearDown = Glide.class.getDeclaredMethod("tearDown");
                tearDown.setAccessible(true);
                tearDown.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // the device's services, then the app (StartApp)
            super.onCreate();
        }
        // the bindings above are the app's own; a test sees the services it starts itself
        shadowOf(this).clearStartedServices();
    }

    /** The content, screens and HiCloud stand-ins up, with the HTTP client's hosts pointed at them. */
    public static BaseApplication startContentServers() throws Exception {
        ContentBackend.start();
        ScreensBackend.start();
        HiCloudBackend.start();
        PdsBackend.start();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        GslbBackend.start(app);
        return app;
    }

    /**
     * Whether saveInitDatas, on the config's thread, has stored the config whole: the API mapping
     * first, the preferences (product_name, ...) after it, silo_default_poster the last of them.
     */
    private static boolean configStored(BaseApplication app) {
        return PreferenceManager.getDefaultSharedPreferences(app).contains("silo_default_poster");
    }

    /** The stand-ins up and the config loaded as the entry loads it and stored, mapping the API {@code api}. */
    public static BaseApplication withConfig(int api) throws Exception {
        BaseApplication app = startContentServers();
        EntryLogic.getInstance().initConfigrationData(false);
        waitFor(() -> GetInItDataUtil.getHttp(app, api) != null && configStored(app));
        return app;
    }

    /** The stand-ins up, tvuser01 signed on as the login does it, and the config loaded as the entry loads it and stored. */
    public static BaseApplication signedOnWithConfig() throws Exception {
        BaseApplication app = startContentServers();
        Global.setSignonInfo(new SignonCall("YOUR_APP_KEY", "YOUR_APP_SECRET", "tvuser01", "secret01").signon());
        EntryLogic.getInstance().initConfigrationData(false);
        waitFor(() -> GetInItDataUtil.getHttp(app, 5014) != null && configStored(app) && app.getmSignonInfo() != null
                && app.getmSignonInfo().getSignonFlag() == 0);
        return app;
    }

    /** Runs the main looper in 100 ms steps until done (at most 300 steps, the app's threads running meanwhile). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
