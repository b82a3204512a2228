/*
 * Records a playback retry as event position "004" at level 0, so it sorts before other kinds
 * starting at the same time, and reports its length under the retry-duration key.
 */
package com.ju.video.stat.event;

import java.util.HashMap;

public class Restart extends Event {
    @Override
    protected String getEventPos() {
        return "004";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_0;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_REPLAY_DUR, "" + eventDuration);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Restart{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
