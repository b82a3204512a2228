/* Stand-in for the Wangsu player SDK (not served): its player and listeners. */
package com.chinanetcenter.wsplayersdk.player;

import android.view.ViewGroup;

import java.util.List;

public interface IWsMediaPlayer {
    interface OnStateChangedListener {
        void onPrepared(IWsMediaPlayer player);
        void onStarted(IWsMediaPlayer player);
        void onPaused(IWsMediaPlayer player);
        void onCompleted(IWsMediaPlayer player);
        void onStopped(IWsMediaPlayer player);
        boolean onError(IWsMediaPlayer player, ISdkError error);
    }

    interface OnBufferChangedListener {
        void onBufferStart(IWsMediaPlayer player);
        void onBufferEnd(IWsMediaPlayer player);
        void onBufferUpdate(IWsMediaPlayer player, int percent);
        void onCacheUpdate(IWsMediaPlayer player, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IWsMediaPlayer player);
    }

    interface OnHeaderTailerInfoListener {
        void onHeaderTailerInfoReady(IWsMediaPlayer player, long head, long tail);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IWsMediaPlayer player, int w, int h, int sarNum, int sarDen);
    }

    interface OnBitStreamInfoListener {
        void onPlayableBitStreamListUpdate(IWsMediaPlayer player, List<BitStream> list);
        void onPlayableVipBitStreamListUpdate(IWsMediaPlayer player, List<BitStream> list);
        void onBitStreamSelected(IWsMediaPlayer player, BitStream bitStream);
    }

    interface OnBitStreamChangeListener {
        void OnBitStreamChanging(BitStream from, BitStream to);
        void OnBitStreamChanged(BitStream bitStream);
    }

    void setContainer(ViewGroup container);
    void setOnStateChangedListener(OnStateChangedListener l);
    void setOnBufferChangedListener(OnBufferChangedListener l);
    void setOnSeekCompleteListener(OnSeekCompleteListener l);
    void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener l);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);
    void setOnBitStreamInfoListener(OnBitStreamInfoListener l);
    void setOnBitStreamChangeListener(OnBitStreamChangeListener l);
    void setVideoRatio(int ratio);
    void setData(long videoId, long dramaId);
    void prepareAsync();
    void start();
    void pause();
    void stop();
    void release();
    void seekTo(int msec);
    long getCurrentPosition();
    long getDuration();
    void setVideoBitstream(BitStream bitStream);
}
