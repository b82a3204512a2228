package com.ju.video.play.interfaces;

import com.ju.video.play.model.ADInfo;

/** Advertisement events of a player. */
public interface IADCallback {
    void onADInfoUpdated(IPlayerWrapper player, ADInfo info);
    void onADStateChanged(IPlayerWrapper player, int state);
}
