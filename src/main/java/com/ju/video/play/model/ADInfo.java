package com.ju.video.play.model;

import com.ju.video.play.Constants;
import com.ju.video.util.Tools;

/** Advertisement progress of a player. With no advertisement the state is AD_STATE_COMPLETE. */
public class ADInfo {
    public int state;
    public int position;
    public int duration;

    public ADInfo() {
        reset();
    }

    public ADInfo(ADInfo info) {
        set(info);
    }

    public void reset() {
        state = Constants.AD_STATE_COMPLETE;
        position = 0;
        duration = 0;
    }

    public void set(ADInfo info) {
        if (info == null) {
            reset();
        } else if (info != this) {
            state = info.state;
            position = info.position;
            duration = info.duration;
        }
    }

    public boolean isPlaybackState() {
        return Tools.isADPlaybackState(state);
    }

    public boolean isNotPlaybackState() {
        return Tools.isADNotPlaybackState(state);
    }

    @Override
    public String toString() {
        return "ADInfo{state=" + Tools.getADStateString(state) + ", position=" + position
                + ", duration=" + duration + '}';
    }
}
