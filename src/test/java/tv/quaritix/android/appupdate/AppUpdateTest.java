package tv.quaritix.android.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.DownloadBackend;
import stubserver.HiCloudBackend;
import stubserver.StubServer;
import tv.quaritix.android.appupdate.api.impl.AppUpdateApiImpl;
import tv.quaritix.android.appupdate.bean.AppUpdateInfo;
import tv.quaritix.android.appupdate.checkupdate.CheckAppUpdateByButton;
import tv.quaritix.android.appupdate.checkupdate.CheckAppUpdateService;
import tv.quaritix.android.appupdate.download.DownloadService;
import tv.quaritix.android.appupdate.download.ProcessEvent;
import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.updateui.UpdataUiActivity;
import tv.quaritix.android.appupdate.utils.Md5;
import tv.quaritix.android.appupdate.views.CommonInfoBar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the download screen's bar is a nine-patch, which only native graphics checks
public class AppUpdateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        HiCloudBackend.start();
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

    /** Collects the download's progress events as the update screen gets them. */
    public static class Progress {
        final List<ProcessEvent> events = new ArrayList<ProcessEvent>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ProcessEvent event) {
            events.add(event);
        }
    }

    @Test
    public void checkOpensUpdateScreenDownloadsAndHandsApkToInstaller() throws Exception {
        BaseApplication.pkgname = app.getPackageName(); // as the app's Application sets it
        new AppUpdateApiImpl(app).update("token", "");
        run(CheckAppUpdateService.class);
        assertEquals("3.0.0", BaseApplication.mRecentVersion);

        Intent prompt = shadowOf(app).getNextStartedActivity();
        UpdataUiActivity activity = Robolectric.buildActivity(UpdataUiActivity.class, prompt).setup().get();
        assertEquals("3.0.0", text(activity, R.id.newversion));

        Progress progress = new Progress();
        EventBus.getDefault().register(progress);
        activity.findViewById(R.id.continue_ts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.scroll_bar) instanceof CommonInfoBar); // the download screen
        run(DownloadService.class);
        EventBus.getDefault().unregister(progress);

        AppUpdateInfo info = (AppUpdateInfo) prompt.getSerializableExtra("AppUpdateInfo");
        ProcessEvent done = progress.events.get(progress.events.size() - 2);
        assertEquals(1, done.getStatus());
        assertEquals(info.getApkSize(), done.getDownLoadedSize());
        assertEquals(4, progress.events.get(progress.events.size() - 1).getStatus());
        assertEquals(info.getApkMD5(), Md5.md5sum(info.getDownloadApkPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(info.getDownloadApkPath(), install.getData().getPath());
    }

    /** A check by the button (as the settings cards start it) against the domain, run for 3 s. */
    private static CheckAppUpdateByButton manualCheck(Activity settings, String domain) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Global.sIsUpgrading = false;
        new AppUpdateApiImpl(settings).updateByButton("token", domain);
        Intent check = shadowOf(settings).getNextStartedActivity();
        CheckAppUpdateByButton activity = Robolectric.buildActivity(CheckAppUpdateByButton.class, check).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** The Mine tab's 当前版本 card: the manual check finds 3.0.0 and, the device having room for it, opens the prompt. */
    @Test
    public void manualCheckOpensThePrompt() {
        CheckAppUpdateByButton activity = manualCheck(Robolectric.setupActivity(Activity.class), "");

        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdataUiActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("3.0.0", ((AppUpdateInfo) prompt.getSerializableExtra("AppUpdateInfo")).getTargetVersionName());
    }

    @Test
    public void failedManualCheckClosesAndLetsTheNextCheckStart() {
        Activity settings = Robolectric.setupActivity(Activity.class);
        CheckAppUpdateByButton activity = manualCheck(settings, "localhost:1");

        assertTrue(activity.isFinishing());
        assertFalse(Global.sIsUpgrading);
        new AppUpdateApiImpl(settings).updateByButton("token", "localhost:1");
        assertEquals(CheckAppUpdateByButton.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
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

    /** A broken-off download resumed from a server that ignores the range and sends the whole package. */
    @Test
    public void resumeAnsweredWithTheWholePackageKeepsItWhole() throws Exception {
        File apk = new File("stubs/server/data/download/edca-300.apk");
        byte[] data = Files.readAllBytes(apk.toPath());
        StubServer.start().handle("/whole/", exchange -> StubServer.reply(exchange, 200, "application/octet-stream", data));
        AppUpdateInfo info = new AppUpdateInfo();
        info.setPackageName(app.getPackageName());
        info.setTargetVersionCode(300);
        info.setApkDownloadUrl("http://download.example/whole/edca-300.apk");
        info.setApkSize(data.length);
        info.setApkMD5(Md5.md5sum(apk.getPath()));
        info.setDownloadDirPath(app.getFilesDir() + "/appupdate/");
        info.setDownloadApkPath(info.getDownloadDirPath() + "whole_300.apk");
        info.setDownloadApkTempPath(info.getDownloadApkPath() + ".tmp");
        new File(info.getDownloadDirPath()).mkdirs();
        Files.write(new File(info.getDownloadApkTempPath()).toPath(), Arrays.copyOf(data, 50000));

        DownloadService.NewDownloadTask(app, info);
        run(DownloadService.class);

        assertEquals(4, DownloadService.getDownloadStage());
        assertEquals(info.getApkMD5(), Md5.md5sum(info.getDownloadApkPath()));
    }
}
