/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): the events of its player
 * view.
 */
package com.wasu.tvplayersdk.player;

import android.media.MediaPlayer;

public interface IMediaListener {
    void onStart(MediaPlayer mp);
    void onPreparing(MediaPlayer mp);
    void onPrepareComplete(MediaPlayer mp);
    void onSeeking(MediaPlayer mp);
    void onSeekComplete(MediaPlayer mp);
    void onProgress(int currPosition, int duration, int extra);
    void onPause(MediaPlayer mp);
    void onResume(MediaPlayer mp);
    void onStop(MediaPlayer mp);
    void onCompletion(MediaPlayer mp);
    void onError(MediaPlayer mp, int what, int extra);
    void onInfo(MediaPlayer mp, int what, int extra);
    void onStatusChanged(MediaPlayer mp, int state);
    void onAdStatusChanged(int status, int show);
    void onWasuError(int what, String msg);
    void onWasuPlayLimit(int status, String limit);
}
