/*
 * Stand-in for the Wangsu player SDK (not served): a player without picture or sound over
 * standin.Playback, reporting its states and stream changes to the listeners set.
 */
package com.chinanetcenter.wsplayersdk.player;

import android.view.ViewGroup;

import standin.Playback;

public class WsMediaPlayer implements IWsMediaPlayer, Playback.Listener {
    private final Playback playback = new Playback(this);
    private OnStateChangedListener stateListener;
    private OnSeekCompleteListener seekListener;
    private OnBitStreamChangeListener bitStreamChangeListener;
    private BitStream bitStream = BitStream.BITSTREAM_480P;

    @Override
    public void onPlaybackEvent(int event) {
        if (event == Playback.SEEK_COMPLETE) {
            if (seekListener != null) {
                seekListener.onSeekComplete(this);
            }
            return;
        }
        OnStateChangedListener l = stateListener;
        if (l == null) {
            return;
        }
        switch (event) {
            case Playback.PREPARED: l.onPrepared(this); break;
            case Playback.STARTED: l.onStarted(this); break;
            case Playback.PAUSED: l.onPaused(this); break;
            case Playback.STOPPED: l.onStopped(this); break;
            case Playback.COMPLETED: l.onCompleted(this); break;
            default: break;
        }
    }

    @Override public void setContainer(ViewGroup container) { }
    @Override public void setOnStateChangedListener(OnStateChangedListener l) { stateListener = l; }
    @Override public void setOnBufferChangedListener(OnBufferChangedListener l) { }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekListener = l; }
    @Override public void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener l) { }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }
    @Override public void setOnBitStreamInfoListener(OnBitStreamInfoListener l) { }
    @Override public void setOnBitStreamChangeListener(OnBitStreamChangeListener l) { bitStreamChangeListener = l; }
    @Override public void setVideoRatio(int ratio) { }
    @Override public void setData(long videoId, long dramaId) { }
    @Override public void prepareAsync() { playback.prepare(); }
    @Override public void start() { playback.start(); }
    @Override public void pause() { playback.pause(); }
    @Override public void stop() { playback.stop(); }
    @Override public void release() { playback.release(); }
    @Override public void seekTo(int msec) { playback.seekTo(msec); }
    @Override public long getCurrentPosition() { return playback.getPosition(); }
    @Override public long getDuration() { return playback.getDuration(); }

    @Override
    public void setVideoBitstream(BitStream to) {
        BitStream from = bitStream;
        bitStream = to;
        if (bitStreamChangeListener != null) {
            bitStreamChangeListener.OnBitStreamChanging(from, to);
            bitStreamChangeListener.OnBitStreamChanged(to);
        }
    }
}
