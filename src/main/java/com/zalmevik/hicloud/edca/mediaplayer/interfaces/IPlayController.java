package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zalmevik.hicloud.edca.mediaplayer.util.Config;
import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;

/**
 * A course player as the detail page drives it.
 */
public interface IPlayController {

    void onFirstFrameStart();

    void setDataSource(VideoInfo news, boolean isAdPlayed, int fromPosition);

    void setDataSource(String path);

    void start();

    void start(int msec);

    void seek(int msec);

    void pause();

    void stop();

    void release();

    void reset();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void onActivityResume(Activity mainActivity);

    void onActivityStop(Activity mainActivity);

    void setResolution(String resolution, int position);

    void releaseToResolutionChange();

    void onParentFrameChanged(FrameLayout playerFrame);

    int getAdDownCount();

    void setDisPlaySize(Config.DisplaySize size);
}
