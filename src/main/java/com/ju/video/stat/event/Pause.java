/*
 * Records a pause as event position "006" at level 2 and reports its length under the
 * pause-duration key; toString prints the duration before the shared Event text.
 */
package com.ju.video.stat.event;

import java.util.HashMap;

public class Pause extends Event {
    @Override
    protected String getEventPos() {
        return "006";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_2;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_PAUSE_DUR, "" + eventDuration);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Pause{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
