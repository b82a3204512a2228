package com.ju.lib.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ju.lib.download.core.DownloadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HiDownloaderTest {

    // its MD5 begins with a zero
    private static final String CONTENT = "ju download 23";
    private static final String MD5 = "0d34d482a616b75c1c5b0ea2a6219f3b";

    /** A download is stored, written to its folder and checked against its MD5. */
    @Test
    public void downloadsAndChecksMd5() throws Exception {
        StubServer.start().handle("/judownload/", exchange -> StubServer.reply(exchange, 200,
                "application/octet-stream", CONTENT.getBytes(StandardCharsets.UTF_8)));
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getFilesDir(), "downloads");
        assertTrue(folder.mkdirs());
        // the device's data partition: 1 GB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);

        DownloadData good = download(context, new DownloadPara("http://download.example/judownload/a.apk",
                folder.getAbsolutePath(), "a.apk", MD5, "test"));
        assertEquals(DownloadData.TASK_STATUS_COMPLETED, good.getmStatus());
        assertEquals(CONTENT, new String(Files.readAllBytes(new File(folder, "a.apk").toPath()),
                StandardCharsets.UTF_8));

        DownloadData bad = download(context, new DownloadPara("http://download.example/judownload/b.apk",
                folder.getAbsolutePath(), "b.apk", "00000000000000000000000000000000", "test"));
        assertEquals(DownloadData.TASK_STATUS_FAILED, bad.getmStatus());
        assertEquals(DownloadData.MD5_ERROR, bad.getErrcode());
    }

    private static DownloadData download(Context context, DownloadPara para) throws InterruptedException {
        HiDownloader downloader = new HiDownloader(context);
        final CountDownLatch done = new CountDownLatch(1);
        DownloadListener listener = data -> {
            if (para.getUrl().equals(data.getmUrl())
                    && (data.getmStatus() == DownloadData.TASK_STATUS_COMPLETED
                    || data.getmStatus() == DownloadData.TASK_STATUS_FAILED)) {
                done.countDown();
            }
        };
        downloader.addDownloadListener(listener);
        long id = downloader.beginDownload(para);
        assertTrue("no download end", done.await(10, TimeUnit.SECONDS));
        downloader.removeDownloadListener(listener);
        return downloader.getDownloadData(id);
    }
}
