/*
 * One rendition of a media item: its URL, height, width, bitrate and duration, set by the
 * constructor, plus a definition label, playlist content text and a list of HLS segments.
 * getSegment finds a segment by its sequence number with a linear scan. isLive and isVod read the
 * play source of the owning MediaItem, so setMediaItem, which MediaItem.getCurrentSource calls,
 * must happen first.
 */
package com.zalmevik.android.ovp;

import com.zalmevik.android.ovp.proxy.HLSSegment;
import com.zalmevik.android.ovp.util.Log;

import java.util.List;

public class MediaSource {

    private String mUrl = null;
    private int mHeight = 0;
    private int mWidth = 0;
    private int mBitrate = 0;
    private int mDuration = 0;
    private String mDefinition = null;
    private String mContent;
    private List<HLSSegment> mSegments;
    /**
     * Back reference to the item this source belongs to; it stays null until setMediaItem is
     * called.
     */
    private MediaItem mItem = null;

    public MediaSource(String url, int height, int width, int bitrate, int duration) {
        mUrl = url;
        mHeight = height;
        mWidth = width;
        mBitrate = bitrate;
        mDuration = duration;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getDuration() {
        return mDuration;
    }

    public List<HLSSegment> getSegments() {
        return mSegments;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public String getDefinition() {
        return mDefinition;
    }

    public void setDefinition(String definition) {
        mDefinition = definition;
    }

    public void setSegments(List<HLSSegment> segments) {
        mSegments = segments;
    }

    /**
     * Returns the first segment with a matching sequence number, or null when there are no
     * segments or none match; each segment checked is logged.
     */
    public HLSSegment getSegment(int sequence) {

        Log.d(mDefinition + " sequence = " + sequence);

        if (mSegments != null) {
            for (HLSSegment seg : mSegments) {
                Log.d("segment.getSequenceNumber() = " + seg.getSequenceNumber());
                if (seg.getSequenceNumber() == sequence) {
                    return seg;
                }
            }
        }

        return null;
    }

    public MediaItem getMediaItem() {
        return mItem;
    }

    public void setMediaItem(MediaItem item) {
        mItem = item;
    }

    /**
     * Throws NullPointerException if no MediaItem has been set.
     */
    public boolean isLive() {
        return mItem.getPlaySource() == MediaItem.PLAY_SOURCE_LIVE;
    }

    public boolean isVod() {
        return mItem.getPlaySource() == MediaItem.PLAY_SOURCE_VOD;
    }

}
