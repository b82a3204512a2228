package com.ju.video.play.interfaces;

import com.ju.video.play.model.HTInfo;

/** Header and tail (opening and closing credits) events of a player. */
public interface IHTCallback {
    void onHTInfoChanged(IPlayerWrapper player, HTInfo info);
    void onHTSkipped(IPlayerWrapper player, boolean header);
}
