/*
 * Write-behind cache over the SharedPreferences file "storage_helper_config". The put methods only
 * store values in an in-memory map and post a delayed flush on the supplied Handler. The get and
 * contains methods check that map first and fall back to the file. flushCache copies all pending
 * entries into one editor, empties the map and commits. remove and deleteAll change the file at
 * once.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

/**
 * Cache for Shared Preference access.  Should only be accessed using SharedPrefCacheManager to avoid multiple copies
 * of the cache.
 */
public class SharedPrefCache {
    private static final long FLUSH_DELAY = 1000;
    private static final String PREFS_NAME = "storage_helper_config";
    private static final String TAG = SharedPrefCache.class.getSimpleName();
    private final boolean DEBUG = false;

    /**
     * Holds writes not yet committed. Every access to the map is synchronized on it, so puts from
     * any thread cannot interleave with the handler's flush.
     */
    private final HashMap<String, Object> mCache = new HashMap<String, Object>();

    private final Handler mHandler;

    private Runnable mDelayedFlush = new Runnable() {
        @Override
        public void run() {
            // Each put posts this same Runnable again, so several copies may be queued, and the
            // first one to run removes the others. For puts at 0, 300 and 600 ms, the flush runs
            // at 1000 ms and writes all three, and the copies due at 1300 and 1600 ms are dropped.
            mHandler.removeCallbacks(mDelayedFlush);
            flushCache();
        }
    };

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public SharedPrefCache(Context context, Handler handler) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        mHandler = handler;
    }

    boolean contains(String key) {
        synchronized (mCache) {
            // A value that has been put but not yet flushed counts as present even though the file
            // does not hold it yet.
            if (mCache.containsKey(key)) {
                return true;
            }
        }

        return mPreferences.contains(key);
    }

    public synchronized void remove(String key) {
        synchronized (mCache) {
            // Dropping the cached entry first keeps a pending flush from writing the key back
            // after it has been removed from disk.
            mCache.remove(key);
        }

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);

        if (!editor.commit()) {
            Log.e(TAG, "Unable to update shared preferences");
        }
    }

    public String getString(String key, String defValue) {

        synchronized (mCache) {
            Object value = mCache.get(key);

            // A cached value of another type is skipped, so after putInt("k", 5) a getString("k",
            // d) reads the file instead.
            if (value != null && value instanceof String) {
                return (String) value;
            }
        }

        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        synchronized (mCache) {
            Object value = mCache.get(key);

            if (value != null && value instanceof Integer) {
                return (Integer)value;
            }
        }

        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        synchronized (mCache) {
            Object value = mCache.get(key);

            if (value != null && value instanceof Boolean) {
                return (Boolean)value;
            }
        }

        return mPreferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        cacheValue(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        cacheValue(key, value);
    }

    public void putInt(String key, Integer value) {
        cacheValue(key, value);
    }

    private void cacheValue(String key, Object value) {
        synchronized (mCache) {
            mCache.put(key, value);

            // Schedule a delayed write of the cached values
            mHandler.postDelayed(mDelayedFlush, FLUSH_DELAY);
        }
    }

    synchronized void flushCache() {
        SharedPreferences.Editor editor = mPreferences.edit();

        synchronized (mCache) {
            if (mCache.isEmpty()) {
                return;
            }

            for (String key : mCache.keySet()) {

                Object value = mCache.get(key);

                if (value instanceof Integer) {
                    editor.putInt(key, (Integer)value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof String || value == null) {
                    editor.putString(key, (String)value);
                } else {
                    Log.e(TAG, "Invalid value type " + value.getClass());
                }
            }

            // The map is cleared under the same lock as the copy, so no put can land between the
            // two and be lost.
            mCache.clear();
        }

        // The commit runs after the cache lock is released, so puts are not blocked during the
        // disk write.
        if (!editor.commit()) {
            Log.e(TAG, "Unable to store shared preferences");
        }
    }

    void deleteAll() {
        Log.d(TAG, "Deleting all Shared Preferences");
        // Flushing first writes and empties the pending map, so no queued flush can write those
        // values back after the clear.
        flushCache();
        mPreferences.edit().clear().commit();
    }
}
