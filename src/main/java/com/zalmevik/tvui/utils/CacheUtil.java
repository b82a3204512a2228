/*
 * Keeps in-memory cached objects, mainly SelectionBean values keyed by channel ID, in a single
 * shared instance that expires entries by age. put records each value in an LRU cache together
 * with its save time from the elapsed-time clock. getFromCache compares that save time with the
 * current time and drops the entry once it is older than the refresh interval. The interval can be
 * set from outside through sTimeRefresh, and any non-positive value falls back to TIME_SAVE.
 */
package com.zalmevik.tvui.utils;

import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.zalmevik.tvui.newhome.bean.SelectionBean;

import java.util.HashMap;

public class CacheUtil {
    private static final String TAG           = CacheUtil.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile CacheUtil  sCacheInstance = null;
    private LruCache<String, Object>   mLruCache;

    /**
     * Save times in milliseconds from SystemClock.elapsedRealtime. clear and evictAll only touch
     * the LRU cache, so a key's time stays here until the next put overwrites it.
     */
    private HashMap<String, Long>       mTimeMap = new HashMap<String, Long>();
    private static final int           INIT_SIZE    = 30;

    /**
     * Measured in seconds, because getFromCache divides the elapsed milliseconds by 1000 before
     * comparing; 7200 s is two hours.
     */
    private static final long TIME_SAVE = 7200;
    /**
     * Public so the refresh interval can be set from outside; any value of zero or less is
     * replaced with TIME_SAVE on read.
     */
    public static  long sTimeRefresh;

    public static long getTimeRefresh() {
        if (sTimeRefresh <= 0){
            sTimeRefresh = TIME_SAVE;
        }

        return sTimeRefresh;
    }

    private CacheUtil() {
        initCache();
    }
    private void initCache() {
        try {
            // sizeOf defers to LruCache's default, which counts each entry as 1, so INIT_SIZE caps
            // the cache at 30 entries before the least recently used one is evicted.
            mLruCache = new LruCache<String, Object>(INIT_SIZE) {

                @Override
                protected int sizeOf(String key, Object value) {

                    return super.sizeOf(key, value);
                }
            };
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "initCache");

    }

    public static CacheUtil getInstance() {
        if (sCacheInstance == null ) {
            synchronized (CacheUtil.class) {
                if (sCacheInstance == null) {
                    sCacheInstance    = new CacheUtil();
                }
            }
        }

        return sCacheInstance;
    }


    public SelectionBean getSelectionFromCache(int channelId) {
        Object object = getFromCache(String.valueOf(channelId));
        SelectionBean bean =null;
        return object instanceof  SelectionBean?(SelectionBean) object:bean;

    }

    public Object getFromCache(String key) {
        Log.i(TAG, "getFromCache: "+ key);
        Long saveTime = mTimeMap.get(key);


        if(saveTime != null) {
            long currentTime = SystemClock.elapsedRealtime();
            // Example: saved at 10,000 ms and read at 7,210,500 ms gives 7200 s, which is not
            // greater than 7200, so the entry is still served; one second later it is cleared.
            long timeDelay = (currentTime-saveTime)/1000;
            Log.i(TAG, "now time dealy="+timeDelay+",time service="+sTimeRefresh);
            if (sTimeRefresh <= 0){
                sTimeRefresh = TIME_SAVE;
            }
            if(timeDelay > sTimeRefresh) {
                Log.i(TAG, "clear "+ key);
                clear(key);

                return null;
            }
        }

        // Returns null when the key was never stored, was cleared, or was evicted by the LRU
        // limit.
        return mLruCache.get(key);
    }

    public void putSelectionBean(int channelId, SelectionBean selectionBean) {
        Log.i(TAG, "putSelectionBean() " + channelId);
        // Negative channel IDs are ignored and nothing is stored for them.
        if (channelId >= 0) {
            put(String.valueOf(channelId), selectionBean);

        }

    }

    public void  putToCache(String key, Object selectionBean){
        Log.i(TAG, "putSelectionBean() " + key);
        put(key, selectionBean);
    }

    public void clearAll() {
        mLruCache.evictAll();
    }

    public void clearSelection(int channelId) {
        clear(String.valueOf(channelId));
    }



    private void put(String key, Object obj){
        Log.i(TAG, "put() " + key);
        // A null value stores nothing and leaves any earlier entry for the key in place.
        if (null != obj) {
            long currentTime =SystemClock.elapsedRealtime();
            Log.i(TAG, "save time="+(currentTime/1000));

            // Putting the same key again resets its age to zero.
            mTimeMap.put(key, currentTime);
            mLruCache.put(key, obj);
        }
    }


    private void clear(String key){
        mLruCache.remove(key);
    }
}
