/*
 * Records a resolution switch as event position "003" at level 0 and reports its length under the
 * resolution-switch duration key; its toString labels the text "SwitchStream".
 */
package com.ju.video.stat.event;

import java.util.HashMap;

public class Switch extends Event {
    @Override
    protected String getEventPos() {
        return "003";
    }

    @Override
    protected int getEventLevel() {
        return LEVEL_0;
    }

    @Override
    public void collectParams(HashMap<String, String> params) {
        super.collectParams(params);
        params.put(KEY_SWITH_DUR, "" + eventDuration);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SwitchStream{");
        sb.append("eventDuration=").append(eventDuration);
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
