/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): its player, without
 * picture, sound or advertisements, over standin.Playback. The first play() prepares the title and
 * then plays it.
 */
package com.youku.player;

import android.content.Context;

import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.PlayDataParams;
import com.youku.player.manager.VideoPlayType;
import com.youku.player.widget.YoukuScreenView;

import java.util.ArrayList;
import java.util.List;

import standin.Playback;

public class YoukuVideoPlayer implements Playback.Listener {
    private final Playback playback = new Playback(this);
    private PlayerMonitor monitor;
    private boolean prepared;
    private int definition = 2;

    public static void initialization(Context context, PlayDataParams params, boolean a, boolean b,
                                      boolean c, boolean d) {
    }

    public YoukuVideoPlayer(Context context) {
    }

    @Override
    public void onPlaybackEvent(int event) {
        PlayerMonitor m = monitor;
        if (m == null) {
            return;
        }
        switch (event) {
            case Playback.PREPARED:
                prepared = true;
                m.onVideoType(VideoPlayType.VIDEO_NORMAL);
                m.onPreparing();
                m.onPrepared();
                playback.start();
                break;
            case Playback.STARTED: m.onPlay(); break;
            case Playback.PAUSED: m.onPause(); break;
            case Playback.STOPPED: m.onStop(); break;
            case Playback.COMPLETED: m.onComplete(); break;
            case Playback.SEEK_COMPLETE: m.onSeekComplete(); break;
            default: break;
        }
    }

    public void setScreenView(YoukuScreenView view) { }
    public void setPlayerScreenPercent(int percent) { }
    public void setPlayerScreenPercent(int percent, int type, int x, int y) { }
    public void setPlayerMonitor(PlayerMonitor monitor) { this.monitor = monitor; }
    public void setNeedSkipHeader(boolean skip) { }
    public void setNeedSkipTail(boolean skip) { }
    public void setPreferDefinition(Integer definition) { this.definition = definition; }
    public void setUserCookie(String cookie) { }
    public void setPauseAdvertShow(boolean show) { }

    public void setDataSource(PlayItemBuilder builder) {
        prepared = false;
    }

    public void play() {
        if (prepared) {
            playback.start();
        } else {
            playback.prepare();
        }
    }

    public void pause() { playback.pause(); }
    public void stop() { playback.stop(); }
    public void release() { playback.release(); }

    public boolean seekTo(int msec) {
        playback.seekTo(msec);
        return true;
    }

    public int getCurrentPosition() { return playback.getPosition(); }
    public int getDuration() { return playback.getDuration(); }
    public boolean isAdvertInPlayback() { return false; }
    public boolean isTrueViewAdvert() { return false; }
    public void closePauseAdvert() { }
    public int getVideoHeaderTime() { return 0; }
    public int getVideoTailTime() { return 0; }
    public boolean getIsVip() { return false; }
    public int getCurrentDefinition() { return definition; }

    public List<Integer> getSupportDefinitions() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(definition);
        return list;
    }

    public void changeDefinition(Integer definition) {
        this.definition = definition;
        if (monitor != null) {
            monitor.onDefinitionChanged(1);
        }
    }
}
