package com.fenmevik.tv.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.WeakHashMap;

/**
 * Manages a shared preference cache.  Provides singleton access so that all readers and writers
 * of shared preferences share one cache per context.
 */
public class SharedPrefCacheManager {
    private static final String TAG = SharedPrefCacheManager.class.getSimpleName();

    /**
     * One cache per Context instance; entries are weakly keyed by the Context.
     */
    private final WeakHashMap<Context, SharedPrefCache> mCaches = new WeakHashMap<Context, SharedPrefCache>();
    /**
     * A single background thread serves every cache, so delayed flushes never run on the caller's
     * thread.
     */
    private HandlerThread mHandlerThread = new HandlerThread("SP Cache");
    private Handler mHandler;

    private SharedPrefCacheManager()
    {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static SharedPrefCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    public SharedPrefCache getCache(Context context) {
        synchronized (mCaches) {
            SharedPrefCache cache = mCaches.get(context);

            if (cache == null) {
                // The cache keeps the application context, not its weak key, so the entry goes
                // once the key context is no longer used.
                cache = new SharedPrefCache(context.getApplicationContext(), mHandler);
                mCaches.put(context, cache);
            }

            return cache;
        }
    }

    /**
     * Writes every cache now instead of waiting for the flush delay.
     */
    public void flushAll() {
        Log.d(TAG, "Flushing Shared Preferences cache");
        synchronized (mCaches) {
            for (SharedPrefCache cache : mCaches.values()) {
                cache.flushCache();
            }
        }
    }

    public void deleteAll() {
        synchronized (mCaches) {
            for (SharedPrefCache cache : mCaches.values()) {
                cache.deleteAll();
            }
        }
    }

    /**
     * The instance is created when getInstance first loads this class, and class initialization
     * makes that thread-safe.
     */
    static class SingletonHolder {
        static SharedPrefCacheManager instance = new SharedPrefCacheManager();
    }
}
