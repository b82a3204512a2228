/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served).
 * Initialisation succeeds. Its sign-in and its network diagnosis (which calls outside hosts) are
 * not rebuilt: login answers not logged in (-1) and a diagnosis fails without an error object.
 * correctMedia keeps the media as given. Players are standin.Playback players without
 * advertisements, drawing on an empty view.
 */
package com.velreren.sdk.player;

import android.content.Context;
import android.widget.FrameLayout;


import standin.Playback;

public class PlayerSdk {
    private static final PlayerSdk INSTANCE = new PlayerSdk();
    private Context context;

    public interface OnInitializedListener {
        void onSuccess();

        void onFailed(int code, int what);
    }

    public static PlayerSdk getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Parameter parameter, OnInitializedListener listener) {
        this.context = context.getApplicationContext();
        listener.onSuccess();
    }

    public int login(String authId) {
        return -1;
    }

    public void logout() {
    }

    public void release() {
    }

    public IMedia correctMedia(IMedia media) {
        return media;
    }

    public void startNetDiagnose(IMedia media, String fileName, OnNetDiagnoseFinishedListener listener) {
        listener.onFailed(null);
    }

    public void cancelNetDiagnose() {
    }

    /** A null context draws in the context the SDK was initialised with. */
    public IVideoOverlay createVideoOverlay(Context ctx) {
        return new Overlay(ctx != null ? ctx : context);
    }

    public IMediaPlayer createMediaPlayer() {
        return new Player();
    }

    static final class Overlay extends FrameLayout implements IVideoOverlay {
        Overlay(Context context) {
            super(context);
        }
    }

    static final class Player implements IMediaPlayer, Playback.Listener {
        private final Playback playback = new Playback(this);
        private OnStateChangedListener stateListener;
        private OnSeekCompleteListener seekListener;
        private OnBitStreamChangeListener bitStreamChangeListener;
        private BitStream bitStream = BitStream.BITSTREAM_HIGH;

        @Override
        public void onPlaybackEvent(int event) {
            if (event == Playback.SEEK_COMPLETE) {
                if (seekListener != null) {
                    seekListener.onSeekCompleted(this);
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

        @Override public void setDisplay(IVideoOverlay overlay) { }
        @Override public void setSkipHeaderAndTailer(boolean skip) { }
        @Override public void setVideoRatio(VideoRatio ratio) { }
        @Override public void setData(IMedia media) { }
        @Override public void prepareAsync() { playback.prepare(); }
        @Override public void start() { playback.start(); }
        @Override public void pause() { playback.pause(); }
        @Override public void stop() { playback.stop(); }
        @Override public void release() { playback.release(); }
        @Override public void seekTo(int msec) { playback.seekTo(msec); }
        @Override public int getCurrentPosition() { return playback.getPosition(); }
        @Override public int getDuration() { return playback.getDuration(); }
        @Override public int getCachePercent() { return 100; }
        @Override public IAdController getAdController() { return null; }
        @Override public int getAdCountDownTime() { return 0; }
        @Override public boolean canSwitchBitStream() { return playback.isPlaying(); }

        @Override
        public void switchBitStream(BitStream to) {
            BitStream from = bitStream;
            bitStream = to;
            if (bitStreamChangeListener != null) {
                bitStreamChangeListener.OnBitStreamChanging(from, to);
                bitStreamChangeListener.OnBitStreamChanged(to);
            }
        }

        @Override public void cancelBitStreamAutoDegrade() { }
        @Override public void setOnStateChangedListener(OnStateChangedListener l) { stateListener = l; }
        @Override public void setOnBufferChangedListener(OnBufferChangedListener l) { }
        @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekListener = l; }
        @Override public void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener l) { }
        @Override public void setOnInfoListener(OnInfoListener l) { }
        @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }
        @Override public void setOnPreviewInfoListener(OnPreviewInfoListener l) { }
        @Override public void setOnBitStreamInfoListener(OnBitStreamInfoListener l) { }
        @Override public void setOnBitStreamChangeListener(OnBitStreamChangeListener l) { bitStreamChangeListener = l; }
    }
}
