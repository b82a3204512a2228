/*
 * An LruCache of file segments keyed by string, whose size budget is counted in bytes of file
 * length rather than in entries.
 */
package com.zalmevik.android.ovp.download;

import android.util.LruCache;

public class FileCache extends LruCache<String, FileSegment> {

    private int mMaxSize = 0;

    public FileCache(int maxSize) {
        super(maxSize);
        mMaxSize = maxSize;
    }

    @Override
    protected int sizeOf(String key, FileSegment value) {

        // A segment without data counts as 0 bytes toward the budget; otherwise its file length is
        // cast to int.
        int ret = (value.getData() == null) ? 0 : (int)value.getFileLength();

        return ret;
    }

    public int getMaxSize() {
        return mMaxSize;
    }
}
