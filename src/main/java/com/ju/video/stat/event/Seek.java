/*
 * Records a seek as event position "002" at level 2, reporting its length under the seek-duration
 * key.
 */
package com.ju.video.stat.event;

import java.util.HashMap;

public class Seek extends Event {
    @Override
    public void end(final long position, final boolean isNormal) {
        super.end(position, isNormal);

        // A negative position keeps the one stored by begin: begin(5000) then end(-1, true) leaves
        // 5000, while end(8000, true) sets 8000.
        if (position >= 0) {
            videoPosition = position;
        }
    }

    @Override
    public boolean isValidDuration() {
        return eventDuration > 9;
    }

    @Override
    protected String getEventPos() {
        return "002";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_2;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_SEEK_DUR, "" + eventDuration);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Seek{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
