/*
 * Records a stall during playback as event position "007" at level 2. It adds to the shared report
 * the stall duration, the times of the last play start, seek, resolution switch and play end, and
 * whether playback then stopped normally.
 */
package com.ju.video.stat.event;

import java.util.HashMap;

public class Block extends Event {
    /**
     * These four times are public and never set in this class; collectParams writes each one as a
     * decimal string exactly as it stands.
     */
    public long lastPlayStartTime;
    public long lastSeekStartTime;
    public long lastSwitchStartTime;
    public long playEndTime;

    @Override
    public boolean isValidDuration() {
        return true;
    }

    @Override
    protected String getEventPos() {
        return "007";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_2;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_BLOCK_DUR, "" + eventDuration);
        params.put(KEY_BLOCK_LAST_SWITCH, "" + lastSwitchStartTime);
        params.put(KEY_BLOCK_LAST_SEEK, "" + lastSeekStartTime);
        params.put(KEY_BLOCK_LAST_PLAY, "" + lastPlayStartTime);
        params.put(KEY_PLAY_END_TIME, "" + playEndTime);
        // Among these event classes only Block reports isNormalStop, encoded as "1" for true and
        // "0" for false.
        params.put(KEY_BLOCK_NORMAL_STOP, isNormalStop ? "1" : "0");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Block{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", lastPlayStartTime=").append(lastPlayStartTime);
        sb.append(", lastSeekStartTime=").append(lastSeekStartTime);
        sb.append(", lastSwitchStartTime=").append(lastSwitchStartTime);
        sb.append(", playEndTime=").append(playEndTime);
        sb.append(", isNormalStop=").append(isNormalStop);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
