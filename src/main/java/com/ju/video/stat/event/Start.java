/*
 * Records playback start-up as event position "001" at level 0, giving event code "299001" and
 * reporting its length under the start-duration key; it sorts ahead of level 1 and 2 events
 * stamped at the same time.
 */
package com.ju.video.stat.event;

import java.util.HashMap;

public class Start extends Event {
    @Override
    protected String getEventPos() {
        return "001";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_0;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_START_DUR, "" + eventDuration);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Start{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
