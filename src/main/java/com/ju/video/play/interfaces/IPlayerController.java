package com.ju.video.play.interfaces;

import com.ju.video.play.model.MediaInfo;

/** Playback control of one player; callbacks hand it back as their source. */
public interface IPlayerController {
    void setCallback(IPlayerCallback cbk);
    void setRatio(int ratio);
    void setMedia(MediaInfo media);
    void start();
    void pause();
    void stop(boolean retry);
    void release();
    void seek(int msec);
}
