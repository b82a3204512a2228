/*
 * Runs thumbnail cache maintenance on its own background thread. start() creates a HandlerThread
 * and posts the first pass five minutes later, and each pass posts the next one an hour after it,
 * until stop() quits the thread. A pass first prunes thumbnails across ThumbnailEngine's
 * registered extractors, then asks ThumbnailEngine to expire thumbnails until a free-space target
 * is reached.
 */
package com.fenmevik.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class StorageMaintenanceService {

    private static final String TAG = StorageMaintenanceService.class.getSimpleName();
    private static final boolean DEBUG = false;

    // How frequently do we prune and expire caches?
    private static final long MAINTENANCE_PERIOD = 1000 * 60 * 60; // Every hour.

    // How soon after we start should we expire?
    private static final long FIRST_MAINTENANCE_DELAY = 1000 * 60 * 5; // 5 minutes

    // Default min free percentage
    public static final int DEFAULT_MIN_FREE_PERCENTAGE = 25;

    private final Context mContext;
    private final ThumbnailStore mThumbnailStore;
    private final MaintenanceTask mMaintenanceTask = new MaintenanceTask();

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Volatile because it is written by callers of setFreeSpaceThreshold and read on the
     * maintenance thread; zero or negative selects the percentage default.
     */
    private volatile long mMinFreeSpace = 0;

    public StorageMaintenanceService(Context applicationContext) {
        mContext = applicationContext;
        mThumbnailStore = ThumbnailStore.getDefaultStore(applicationContext);
    }

    public void start() {
        // Every call creates a new thread and handler, and run() depends on mHandler, so start()
        // must come before any pass.
        mHandlerThread = new HandlerThread("Maintenance Service");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandler.postDelayed(mMaintenanceTask, FIRST_MAINTENANCE_DELAY);
    }

    public void stop() {
        if (null != mHandlerThread) {
            mHandlerThread.quit();
        }
    }

    public void setFreeSpaceThreshold(long threshold) {
        mMinFreeSpace = threshold;
    }

    private class MaintenanceTask implements Runnable {
        @Override
        public void run() {
            long free;
            long target;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            ThumbnailEngine.pruneThumbnails(mContext);
            free = mThumbnailStore.getFreeSpace();
            target = mThumbnailStore.getTotalSpace();
            // With no threshold set and 64,000 MB total, the target is 64,000 * 25 / 100 = 16,000
            // MB; expireThumbnails does nothing if free already exceeds it.
            target = (mMinFreeSpace > 0) ?
                    mMinFreeSpace : (target * DEFAULT_MIN_FREE_PERCENTAGE) / 100;
            ThumbnailEngine.expireThumbnails(mContext, free, target);
            // Reposting keeps the hourly cycle going; once stop() has quit the looper, this post
            // no longer runs.
            mHandler.postDelayed(mMaintenanceTask, MAINTENANCE_PERIOD);
        }
    }
}
