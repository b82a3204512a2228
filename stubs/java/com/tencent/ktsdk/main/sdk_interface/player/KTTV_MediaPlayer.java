/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): a player without picture
 * or sound over standin.Playback.
 */
package com.tencent.ktsdk.main.sdk_interface.player;

import android.content.Context;

import standin.Playback;

class KTTV_MediaPlayer implements KTTV_IMediaPlayer, Playback.Listener {
    private final Playback playback = new Playback(this);
    private OnVideoPreparingListener preparingListener;
    private OnVideoPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekListener;

    @Override
    public void onPlaybackEvent(int event) {
        if (event == Playback.PREPARED && preparedListener != null) {
            preparedListener.onVideoPrepared(this);
        } else if (event == Playback.COMPLETED && completionListener != null) {
            completionListener.onCompletion(this);
        } else if (event == Playback.SEEK_COMPLETE && seekListener != null) {
            seekListener.onSeekComplete(this);
        }
    }

    @Override
    public void openMediaPlayer(Context context, KTTV_UserInfo userInfo, KTTV_PlayerVideoInfo videoInfo,
                                String definition, long startPosition, long skipEndPosition) {
        if (preparingListener != null) {
            preparingListener.onVideoPreparing(this);
        }
        playback.prepare();
    }

    @Override public void setXYaxis(int type) { }
    @Override public void start() { playback.start(); }
    @Override public void pause() { playback.pause(); }
    @Override public void stop() { playback.stop(); }
    @Override public void release() { playback.release(); }
    @Override public void seekTo(int msec) { playback.seekTo(msec); }
    @Override public long getCurrentPostion() { return playback.getPosition(); }
    @Override public long getDuration() { return playback.getDuration(); }
    @Override public long getAdCurrentPosition() { return 0; }
    @Override public void switchDefinition(String definition) { }
    @Override public void setOnVideoPreparingListener(OnVideoPreparingListener l) { preparingListener = l; }
    @Override public void setOnVideoPreparedListener(OnVideoPreparedListener l) { preparedListener = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { }
    @Override public void setOnInfoListener(OnInfoListener l) { }
    @Override public void setOnNetVideoInfoListener(OnNetVideoInfoListener l) { }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekListener = l; }
    @Override public void setOnPreAdListener(OnPreAdListener l) { }
    @Override public void setOnPostrollAdListener(OnPostrollAdListener l) { }
    @Override public void setOnLogoPositonlistener(OnLogoPositonlistener l) { }
}
