/*
 * The app's Application (BaseApplication) on the TV that the start runs it on: before the app
 * starts, the device's own services are put where the app binds them (the TV platform, the
 * speech core and the launcher's tile service, stand-ins in stubs/), as a TV has them before any
 * app runs, and the app's own bound service (the unified search's engine) answers its binding as
 * the system would; the TV has the account app installed, and the app's content providers are
 * created at its start. The device also reports its storage and has its ad-service app (a stand-in
 * in stubs/) and the system's package installer, see device().
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import com.ju.plat.businessframe.api.PlatEngineService;
import com.zalmevik.hicloud.edca.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.AdService;
import stubserver.Launcher;
import stubserver.SpeechPlatform;
import stubserver.TvPlatform;

public class StartApp extends BaseApplication {
    @Override
    public void onCreate() {
        TvPlatform.install(this);
        Launcher.install(this);
        SpeechPlatform.install(this);
        device();
        installAccountApp();
        installProviders();
        Intent engine = new Intent(PlatEngineService.ACTION).setPackage(getPackageName());
        // created without running the main thread's queue within the app's start, as the system does
        PlatEngineService service = Robolectric.buildService(PlatEngineService.class).get();
        service.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(engine,
                new ComponentName(this, PlatEngineService.class), service.onBind(engine));
        super.onCreate();
    }

    /**
     * The TV's storage, as its file system reports it (Robolectric's StatFs reports 0 blocks): 8 GB
     * for the data partition, of which 3 GB are free; its ad-service app, installed; and the
     * system's package installer, which takes the APK files that apps hand to it.
     */
    private void device() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * 1024 * 1024, 768 * 1024, 768 * 1024);
        AdService.install(this);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("file");
        apk.addDataScheme("content");
        try {
            apk.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(getPackageManager()).addIntentFilterForActivity(installer, apk);
    }

    /** The app's content providers, created at its start before the Application's onCreate, as the system does. */
    @SuppressWarnings("unchecked")
    private void installProviders() {
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The account app (com.zalmevik.hitv.hicloud.account), installed on the TV as the app ships it
     * (assets/vod/ACCOUNT): the version whose installed state the app's account checks ask for.
     */
    private void installAccountApp() {
        try {
            String[] apks = getAssets().list("vod/ACCOUNT");
            File apk = new File(getCacheDir(), apks[0]);
            try (InputStream in = getAssets().open("vod/ACCOUNT/" + apks[0])) {
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shadowOf(getPackageManager()).installPackage(getPackageManager().getPackageArchiveInfo(apk.getPath(), 0));
        } catch (IOException e) {
            throw new IllegalStateException("the build ships no account app", e);
        }
    }
}
