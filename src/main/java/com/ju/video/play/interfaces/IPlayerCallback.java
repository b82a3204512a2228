package com.ju.video.play.interfaces;

import com.ju.video.play.model.ErrorInfo;

/** Player events, posted on the main thread. */
public interface IPlayerCallback {
    void onStateChanged(IPlayerController player, int state, ErrorInfo error);
    void onInfoMessage(IPlayerController player, int what, Object extra);
    void onPositionChanged(IPlayerController player, int duration, int position);
    void onBufferingChanged(IPlayerController player, boolean start, int percent);
    void onSeekStateChanged(IPlayerController player, boolean start);
    void onVideoSizeChanged(IPlayerController player, int width, int height);
    void onRatioChanged(IPlayerController player, int ratio);
    void onPreviewStateChanged(IPlayerController player, boolean preview, int limit);
    void onFirstFrameStart(IPlayerController player, boolean isAd);
}
