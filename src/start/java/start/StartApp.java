/*
 * The app's Application (BaseApplication) on the TV that the start runs it on: before the app
 * starts, the device's own services are put where the app binds them (the TV platform and the
 * speech core, stand-ins in stubs/), as a TV has them before any app runs, and the app's own bound
 * service (the unified search's engine) answers its binding as the system would. The device also
 * reports its storage and has its ad-service app (a stand-in in stubs/), see device().
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.ju.plat.businessframe.api.PlatEngineService;
import com.zalmevik.hicloud.edca.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.AdService;
import stubserver.SpeechPlatform;
import stubserver.TvPlatform;

public class StartApp extends BaseApplication {
    @Override
    public void onCreate() {
        TvPlatform.install(this);
        // the launcher's tile service is not on this device
        shadowOf(this).declareActionUnbindable("com.fenmevik.tilelibrary.VidaaTileService");
        SpeechPlatform.install(this);
        Intent engine = new Intent(PlatEngineService.ACTION).setPackage(getPackageName());
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(engine,
                new ComponentName(this, PlatEngineService.class), Robolectric.setupService(PlatEngineService.class).onBind(engine));
        device();
        super.onCreate();
    }

    /**
     * The TV's storage, as its file system reports it (Robolectric's StatFs reports 0 blocks): 8 GB
     * for the data partition, of which 3 GB are free; and its ad-service app, installed.
     */
    private void device() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * 1024 * 1024, 768 * 1024, 768 * 1024);
        AdService.install(this);
    }
}
