/*
 * Stand-in for the Sohu TV player SDK (com.sohutv, com.sohuott, not served): its player view,
 * without picture, sound or advertisements, over standin.Playback. start() prepares the title
 * given by setVideoParam and then plays it; no MediaPlayer is handed to the callback.
 */
package com.sohutv.tv.player.partner;

import android.content.Context;
import android.widget.FrameLayout;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;

import standin.Playback;

public class SohuTvPlayer extends FrameLayout implements Playback.Listener {
    private final Playback playback = new Playback(this);
    private ISohuTVPlayerCallback callback;
    private boolean prepared;

    public SohuTvPlayer(Context context) {
        super(context);
    }

    @Override
    public void onPlaybackEvent(int event) {
        ISohuTVPlayerCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (event == Playback.PREPARED) {
            prepared = true;
            cb.onPrepared(null);
            playback.start();
        } else if (event == Playback.COMPLETED) {
            cb.onCompletion(null);
        } else if (event == Playback.SEEK_COMPLETE) {
            cb.OnSeekCompleteListener();
        }
    }

    public void setDimensionFullScreen() { }
    public void setPlayerCallback(ISohuTVPlayerCallback callback) { this.callback = callback; }
    public void setUid(String uid) { }
    public void setMobile(String mobile) { }
    public void setProviderAppKey(String appKey) { }

    public void setVideoParam(String params) {
        prepared = false;
    }

    public void start() {
        if (prepared) {
            playback.start();
        } else {
            playback.prepare();
        }
    }

    public void pause() { playback.pause(); }
    public void stop() { playback.stop(); }
    public void release() { playback.release(); }
    public void seekTo(int msec) { playback.seekTo(msec); }
    public int getCurrentPosition() { return playback.getPosition(); }
    public int getDuration() { return playback.getDuration(); }
    public void setDefinition(int definition, int position) { playback.seekTo(position); }
}
