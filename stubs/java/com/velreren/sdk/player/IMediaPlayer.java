/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * its player and listeners.
 */
package com.velreren.sdk.player;

import java.util.List;

public interface IMediaPlayer {
    interface OnStateChangedListener {
        void onPrepared(IMediaPlayer mp);
        void onStarted(IMediaPlayer mp);
        void onPaused(IMediaPlayer mp);
        void onCompleted(IMediaPlayer mp);
        void onStopped(IMediaPlayer mp);
        boolean onError(IMediaPlayer mp, ISdkError error);
        void onAdStart(IMediaPlayer mp);
        void onAdEnd(IMediaPlayer mp);
        void onMiddleAdStart(IMediaPlayer mp);
        void onMiddleAdEnd(IMediaPlayer mp);
    }

    interface OnBufferChangedListener {
        void onBufferStart(IMediaPlayer mp);
        void onBufferEnd(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekCompleted(IMediaPlayer mp);
    }

    interface OnHeaderTailerInfoListener {
        void onHeaderTailerInfoReady(IMediaPlayer mp, int headerTime, int tailerTime);
    }

    interface OnInfoListener {
        void onInfo(IMediaPlayer mp, int what, Object arg);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnPreviewInfoListener {
        void onPreviewInfoReady(IMediaPlayer mp, boolean needPay, int canWatchTime);
    }

    interface OnBitStreamInfoListener {
        void onPlayableBitStreamListUpdate(IMediaPlayer mp, List<BitStream> list);
        void onVipBitStreamListUpdate(IMediaPlayer mp, List<BitStream> list);
        void onBitStreamSelected(IMediaPlayer mp, BitStream bitStream);
    }

    interface OnBitStreamChangeListener {
        void OnBitStreamChanging(BitStream from, BitStream to);
        void OnBitStreamChanged(BitStream to);
    }

    void setDisplay(IVideoOverlay overlay);
    void setSkipHeaderAndTailer(boolean skip);
    void setVideoRatio(VideoRatio ratio);
    void setData(IMedia media);
    void prepareAsync();
    void start();
    void pause();
    void stop();
    void release();
    void seekTo(int msec);
    int getCurrentPosition();
    int getDuration();
    int getCachePercent();
    IAdController getAdController();
    int getAdCountDownTime();
    boolean canSwitchBitStream();
    void switchBitStream(BitStream bitStream);
    void cancelBitStreamAutoDegrade();
    void setOnStateChangedListener(OnStateChangedListener l);
    void setOnBufferChangedListener(OnBufferChangedListener l);
    void setOnSeekCompleteListener(OnSeekCompleteListener l);
    void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener l);
    void setOnInfoListener(OnInfoListener l);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);
    void setOnPreviewInfoListener(OnPreviewInfoListener l);
    void setOnBitStreamInfoListener(OnBitStreamInfoListener l);
    void setOnBitStreamChangeListener(OnBitStreamChangeListener l);
}
