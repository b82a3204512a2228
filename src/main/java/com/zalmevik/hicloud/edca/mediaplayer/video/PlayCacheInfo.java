/*
 * Mutable holder of one playback's positions, durations and flags, read and written directly by
 * the view. reset() puts every field back to its start value: -1 for numbers, false for flags, and
 * true for firstPlay.
 */
package com.zalmevik.hicloud.edca.mediaplayer.video;

/**
 * 播放过程的缓存状态
 */
public class PlayCacheInfo {

    public int headerTime;
    public int tailerTime;

    public int prePosition;
    public int position;
    public int duration;

    public int adDuration;
    public int adPosition;

    public int previewLimit;

    public boolean buffering;
    public boolean switchingStream;
    public boolean seeking;
    public boolean isPreview;
    public boolean isPrepared;
    public boolean isFrameStarted;
    public boolean firstPlay = true;

    public PlayCacheInfo() {
        // Running reset() here gives a new instance -1 values rather than Java's default 0.
        reset();
    }

    public void reset() {
        headerTime = -1;
        tailerTime = -1;

        prePosition = -1;
        position = -1;
        duration = -1;

        adDuration = -1;
        adPosition = -1;

        previewLimit = -1;

        // buffering, switchingStream and seeking are cleared here as well, so no value
        // carries over across reset().
        buffering = false;
        switchingStream = false;
        seeking = false;
        isPreview = false;

        isPrepared = false;
        isFrameStarted = false;

        firstPlay = true;
    }
}
