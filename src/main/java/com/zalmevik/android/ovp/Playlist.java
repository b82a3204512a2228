package com.zalmevik.android.ovp;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a player plays in order (pre-roll ads, the main item, post-roll ads) and the index of
 * the one playing.
 */
public class Playlist {

    private final List<MediaItem> mItems = new ArrayList<MediaItem>();
    private int mCurrentIndex = 0;

    public synchronized int size() {
        return mItems.size();
    }

    public synchronized boolean isEmpty() {
        return mItems.isEmpty();
    }

    public synchronized MediaItem get(int index) {
        return mItems.get(index);
    }

    /** Null when the index is outside the list. */
    public synchronized MediaItem getCurrent() {
        return mCurrentIndex >= 0 && mCurrentIndex < mItems.size() ? mItems.get(mCurrentIndex) : null;
    }

    public synchronized int getCurrentIndex() {
        return mCurrentIndex;
    }

    public synchronized void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public synchronized void add(MediaItem item) {
        mItems.add(item);
    }

    public synchronized void addAll(List<MediaItem> items) {
        mItems.addAll(items);
    }

    public synchronized void clear() {
        mItems.clear();
        mCurrentIndex = 0;
    }

    public synchronized ArrayList<MediaItem> toArrayList() {
        return new ArrayList<MediaItem>(mItems);
    }
}
