package com.zalmevik.android.ovp.proxy;

import com.zalmevik.android.ovp.MediaSource;

/**
 * One media segment of an HLS playlist: its original URL, the source it belongs to, its media
 * sequence number, its start offset in ms and whether it ends the playlist.
 */
public class HLSSegment {

    private final String mUrl;
    private final MediaSource mMediaSource;
    private final int mSequenceNumber;
    private final int mOffset;
    private final boolean mLast;

    public HLSSegment(String url, MediaSource source, int sequenceNumber, int offset, boolean last) {
        mUrl = url;
        mMediaSource = source;
        mSequenceNumber = sequenceNumber;
        mOffset = offset;
        mLast = last;
    }

    public String getUrl() {
        return mUrl;
    }

    public MediaSource getMediaSource() {
        return mMediaSource;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public int getOffset() {
        return mOffset;
    }

    public boolean isLast() {
        return mLast;
    }
}
