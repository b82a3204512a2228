package tv.quaritix.android.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;

import stubserver.DownloadBackend;
import tv.quaritix.android.appupdate.api.impl.AppUpdateApiImpl;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.checkupdate.CheckAppUpdateService;
import tv.quaritix.android.appupdate.download.DownloadService;
import tv.quaritix.android.appupdate.updateui.UpdataUiActivity;
import tv.quaritix.android.appupdate.utils.Md5;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        DownloadBackend.start();
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** Runs the IntentService that the code started, on this thread as its worker would. */
    private <T extends IntentService> void run(Class<T> type) throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(type, intent).create().get(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(UpdataUiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void badChecksumDeletesDownloadAndOffersRetry() throws Exception {
        AppUpdateInfo info = new AppUpdateInfo();
        info.setAppName("edca");
        info.setPackageName(app.getPackageName());
        info.setTargetVersionCode(300);
        info.setTargetVersionName("3.0.0");
        info.setApkDownloadUrl("http://download.example/edca-300.apk");
        info.setApkSize(150254);
        info.setApkMD5("00000000000000000000000000000000");
        info.setDownloadDirPath(app.getFilesDir() + "/appupdate/");
        info.setDownloadApkPath(info.getDownloadDirPath() + "bad_300.apk");
        info.setDownloadApkTempPath(info.getDownloadApkPath() + ".tmp");
        UpdataUiActivity activity = Robolectric.buildActivity(UpdataUiActivity.class,
                new Intent(app, UpdataUiActivity.class).putExtra("AppUpdateInfo", info)).setup().get();
        activity.findViewById(R.id.continue_ts).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        run(DownloadService.class);

        assertFalse(new File(info.getDownloadApkPath()).exists());
        assertEquals(app.getString(R.string.upg_checksumerror), text(activity, R.id.errordesc));
        activity.findViewById(R.id.continue_ts).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void diffIsPatchedOntoInstalledPackage() throws Exception {
        String data = new File("stubs/server/data/download").getAbsolutePath();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = data + "/edca-200.apk";
        AppUpdateInfo info = new AppUpdateInfo();
        info.setPackageName(app.getPackageName());
        info.setTargetVersionCode(300);
        info.setApkDownloadUrl("http://download.example/edca-300-missing.apk");
        info.setApkSize(150254);
        info.setApkMD5(Md5.md5sum(data + "/edca-300.apk"));
        info.setDiffDownwloadUrl("http://download.example/edca-200-300.patch");
        info.setDiffSize(new File(data + "/edca-200-300.patch").length());
        info.setDiffMD5(Md5.md5sum(data + "/edca-200-300.patch"));
        info.setDownloadDirPath(app.getFilesDir() + "/appupdate/");
        info.setDownloadApkPath(info.getDownloadDirPath() + "edca-300_300.apk");
        info.setDownloadApkTempPath(info.getDownloadApkPath() + ".tmp");
        info.setDownloadDiffTempPath(info.getDownloadApkPath() + "_diff.tmp");

        DownloadService.NewDownloadTask(app, info);
        run(DownloadService.class);

        assertEquals(4, DownloadService.getDownloadStage());
        assertEquals(info.getApkMD5(), Md5.md5sum(info.getDownloadApkPath()));
        assertFalse(new File(info.getDownloadDiffTempPath()).exists());
    }
}
