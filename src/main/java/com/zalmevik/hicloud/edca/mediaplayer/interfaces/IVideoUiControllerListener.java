package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

/**
 * The player's UI, as the video views report playback to it.
 */
public interface IVideoUiControllerListener {

    void autoNextVideo(boolean isTrailer);

    void displayToast(int resid, String resolution, int duration);

    void firstFrameStartUi(int duration, int postion);

    void handlePlayError(String category, String errorCode, String errorMsg, boolean isResetUrl);

    void showCenterProgressContainer();

    void hideCenterProgressContainer(boolean bl);

    void onPositionChanged(int duration, int position);

    void reportBufferStartLog();

    void reportBufferEndLog();

    void reportErrorLog(String errcode, boolean isResetUrl);

    boolean isSeek();

    void setCurrentPlayProgressInfo(int currentPosition);

    void checkBufferTime(boolean isBuffer);
}
