package com.fenmevik.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    @Test
    public void clearingADomainDeletesItsThumbnailFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThumbnailStore store = ThumbnailStore.getDefaultStore(app);
        ThumbnailEngine.registerExtractor(app, new ThumbnailExtractor("posters", store) {
            @Override
            public void expireThumbnails(long eventId) {
            }

            @Override
            public void pruneThumbnails() {
            }

            @Override
            public File getThumbnail(long id) {
                return mStore.getFile(getDomain(), id);
            }
        });
        File thumbnail = store.getFile("posters", 7);
        FileOutputStream out = new FileOutputStream(thumbnail);
        out.write(new byte[] {1, 2, 3});
        out.close();

        ThumbnailEngine.clearThumbnails(app, "posters");

        assertFalse(thumbnail.exists());
    }

    @Test
    public void aSlowDecodeWithIdleWorkersDoesNotRestartThePool() throws Exception {
        ThumbnailFetcher fetcher = ThumbnailFetcher.getThumbnailFetcher();
        ThreadPoolExecutor pool = ReflectionHelpers.<ThreadPoolExecutor>getField(fetcher, "mThumbnailDecodingThreadPool");
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicBoolean interrupted = new AtomicBoolean();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    interrupted.set(true);
                }
                finished.countDown();
            }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // The slow decode has been running for 30 s, the other workers idle all that time.
        ThumbnailFetcher.BlockingLifoQueue<?> queue =
                ReflectionHelpers.<ThumbnailFetcher.BlockingLifoQueue<?>>getField(fetcher, "mDecodingQueue");
        queue.setLastActiveTime(System.currentTimeMillis() - 30000);

        fetcher.getThumbnail(RuntimeEnvironment.getApplication(), Uri.parse("file:///poster.png"),
                100, 100, ThumbnailFetcher.Scale.FIT_CONTENT, new ThumbnailFetcher.ThumbnailFetcherListener() {
                    @Override
                    public void onThumbnailFetched(Bitmap bitmap) {
                    }

                    @Override
                    public void onThumbnailFetchingError(int errorCode) {
                    }

                    @Override
                    public boolean isValid() {
                        return false;
                    }
                });
        release.countDown();

        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertFalse(interrupted.get());
        assertSame(pool, ReflectionHelpers.getField(fetcher, "mThumbnailDecodingThreadPool"));
    }
}
