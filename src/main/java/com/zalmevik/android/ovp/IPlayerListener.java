/*
 * Callbacks through which the player reports start, completion, video size changes, seek
 * completion, errors and info, plus two library-specific error codes for read failures and missing
 * video.
 */
package com.zalmevik.android.ovp;

public interface IPlayerListener {

    int OVP_ERROR_READ_DATA_FAIL = 10000;
    int OVP_ERROR_NO_VIDEO = 10001;

    void onStarted();

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onSeekComplete();

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

}
