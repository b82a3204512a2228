/*
 * Holds fragments by integer index in a SparseArray of soft references, so the garbage collector
 * can reclaim them under memory pressure. Callers add a fragment with addToCache and get it back
 * with fetchCacheFragment, which returns null once the fragment has been reclaimed. onTrimRelease
 * passes a memory-trim level to each live BaseContentFragment. The synchronized methods share one
 * lock around the array and the last-used index.
 */
package com.zalmevik.tvui.utils;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;

import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;

import java.lang.ref.SoftReference;

public class SoftFragmentList {
    /**
     * Keys are caller-chosen indices. An entry stays in the array after its fragment is reclaimed,
     * so getSize counts such entries too.
     */
    private final SparseArray<SoftReference<Fragment>> mFragmentCache;
    /**
     * The index last added or fetched successfully, or set through updateCurrentIndex; within this
     * class it is only written and logged.
     */
    private int mLastIndex;
    private static final String TAG = SoftFragmentList.class.getSimpleName();
    private static final int INITIAL_LIST_SIZE = 10;
    private final Object sLock     = new Object();

    public SoftFragmentList() {
        super();
        this.mFragmentCache  = new SparseArray<SoftReference<Fragment>>(INITIAL_LIST_SIZE);
    }

    public void addToCache(int index, Fragment fragment) {
        Log.i(TAG, "addToCache enter index = "+index);
        synchronized (sLock) {
            // Putting at an index that already holds an entry replaces the old reference.
            mFragmentCache.put(index, new SoftReference<Fragment>(fragment));
            Log.d(TAG, "addToCache  index = " + index + ", size = " + mFragmentCache.size() + ", Fragment = " + fragment);
            mLastIndex = index;
        }

    }


    public Fragment fetchCacheFragment(int index) {
        Log.i(TAG, "fetchCacheFragment  enter ---- index = " + index);
        synchronized (sLock) {
            // A negative index always gives null without touching the array.
            if (index < 0) {
                return null;
            }
            Log.d(TAG, "fetchCacheFragment  mFragmentCache.size() = " + mFragmentCache.size());
            SoftReference<Fragment> softReference = mFragmentCache.get(index);
            // Both a missing index and a reclaimed fragment fall through to the final return null,
            // and mLastIndex is left unchanged.
            if (softReference != null) {
                Fragment fragment = softReference.get();
                if (fragment != null) {
                    mLastIndex = index;
                    Log.d(TAG, "fetchCacheFragment mLastIndex = " + mLastIndex + ", view = " + fragment);
                    return fragment;
                }
            }
        }
        Log.e(TAG, "fetchCacheView  return null");
        return null;
    }

    public void remove(int index) {
        synchronized (sLock) {
            Log.d(TAG, "remove Fragment index : " + index);
            mFragmentCache.remove(index);
        }
    }

    public void clearCacheFragment() {
        synchronized (sLock) {
            Log.d(TAG, "clearCacheFragment --");
            mFragmentCache.clear();
        }
    }

    /**
     * No entries are removed here, so the size logged before and after is the same; only live
     * BaseContentFragment instances receive the level.
     */
    public void onTrimRelease(int level) {
        synchronized (sLock) {
            Log.d(TAG, "onTrimRelease  before clear mLastIndex = " + mLastIndex + ", mFragmentCache: " + mFragmentCache.size() );
            int size = mFragmentCache.size();
            // valueAt walks the entries in ascending key order.
            for (int i = 0; i < size; i++) {
                SoftReference<Fragment> softReference = mFragmentCache.valueAt(i);
                if (softReference != null) {
                    Fragment fragment = softReference.get();
                    if (fragment != null && fragment instanceof BaseContentFragment) {
                        BaseContentFragment containerFragment = (BaseContentFragment) fragment;
                        containerFragment.onTrimRelease(level);
                    }
                }
            }
            Log.d(TAG, "onTrimRelease  after clear mFragmentCache: " + mFragmentCache.size());
        }
    }

    public int getSize(){
        synchronized (sLock) {
            int size = mFragmentCache.size();
            Log.d(TAG, "getSize  size = " + size);
            return size;
        }
    }

    /**
     * Returns the array itself, so changes made through it skip sLock.
     */
    public SparseArray<SoftReference<Fragment>> getFragmentCache() {
        return mFragmentCache;
    }

    public void updateCurrentIndex(int position) {
        mLastIndex = position;
    }

}
