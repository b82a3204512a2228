/*
 * Records a span of playback as event position "005" at level 1. It pairs the shared begin and end
 * timing with a Downloader that is started in begin and read in end for download and upload
 * speeds. The report adds those speeds, the playing time and the stall count and duration.
 */
package com.ju.video.stat.event;

import com.ju.video.stat.util.Downloader;

import java.util.HashMap;

public class Playing extends Event {
    public long downloadSpeed;
    public long uploadSpeed;
    /**
     * Not changed in this class; collectParams reports whatever values have been assigned.
     */
    public int blockDuration;
    public int blockCount;
    /**
     * One Downloader per event, created in the constructor and never replaced.
     */
    private final Downloader downloader;

    public Playing() {
        downloader = new Downloader();
    }

    @Override
    public void begin(final long position) {
        super.begin(position);
        downloader.begin();
    }

    @Override
    public void end(final long position, final boolean isNormal) {
        super.end(position, isNormal);
        // The first element of the returned array is taken as the download speed and the second as
        // the upload speed.
        final long[] speeds = downloader.calculate();

        downloadSpeed = speeds[0];
        uploadSpeed = speeds[1];
    }

    @Override
    protected String getEventPos() {
        return "005";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_1;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_PLAY_DUR, "" + eventDuration);
        params.put(KEY_PLAY_DOWN_SPEED, "" + downloadSpeed);
        params.put(KEY_PLAY_UP_SPEED, "" + uploadSpeed);
        params.put(KEY_PLAY_BLOCK_DUR, "" + blockDuration);
        params.put(KEY_PLAY_BLOCK_CNT, "" + blockCount);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Playing{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", downloadSpeed=").append(downloadSpeed);
        sb.append(", uploadSpeed=").append(uploadSpeed);
        sb.append(", blockDuration=").append(blockDuration);
        sb.append(", blockCount=").append(blockCount);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
