/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): its player view, handing
 * the url on to android.media.MediaPlayer (no advertisements) and telling its observers the
 * player's states (0 idle, 1 preparing, 2 prepared, 4 playing, 5 paused, 6 completed).
 */
package com.wasu.tvplayersdk.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class WasuPlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    private final ArrayList<IMediaListener> observers = new ArrayList<IMediaListener>();
    private MediaPlayer player;

    public WasuPlayerView(Activity activity, PlayerOption option) {
        super(activity);
    }

    public void addObserver(IMediaListener l) {
        observers.add(l);
    }

    public void removeObserver(IMediaListener l) {
        observers.remove(l);
    }

    public void setVideoPath(String url, UrlProperty property) {
        stopPlayback();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
            for (IMediaListener l : observers) {
                l.onPreparing(player);
                l.onStatusChanged(player, 1);
            }
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
            status(4);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            status(5);
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
            status(0);
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
            for (IMediaListener l : observers) {
                l.onSeeking(player);
            }
        }
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : -1;
    }

    public int getCurrentADPosition() {
        return 0;
    }

    public int getCurrentADDuration() {
        return 0;
    }

    private void status(int state) {
        for (IMediaListener l : new ArrayList<IMediaListener>(observers)) {
            l.onStatusChanged(player, state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        for (IMediaListener l : new ArrayList<IMediaListener>(observers)) {
            l.onPrepareComplete(mp);
        }
        status(2);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (IMediaListener l : new ArrayList<IMediaListener>(observers)) {
            l.onCompletion(mp);
        }
        status(6);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (IMediaListener l : new ArrayList<IMediaListener>(observers)) {
            l.onError(mp, what, extra);
        }
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        for (IMediaListener l : new ArrayList<IMediaListener>(observers)) {
            l.onSeekComplete(mp);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (IMediaListener l : new ArrayList<IMediaListener>(observers)) {
            l.onInfo(mp, what, extra);
        }
        return true;
    }
}
