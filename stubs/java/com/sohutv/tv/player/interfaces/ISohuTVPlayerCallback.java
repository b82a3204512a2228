/*
 * Stand-in for the Sohu TV player SDK (com.sohutv, com.sohuott, not served): the events of its
 * player.
 */
package com.sohutv.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface ISohuTVPlayerCallback {
    void onBufferingUpdate(MediaPlayer mp, int percent);
    void OnSeekCompleteListener();
    boolean onError(MediaPlayer mp, int what, int extra);
    void onCompletion(MediaPlayer mp);
    void onPrepared(MediaPlayer mp);
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    boolean onInfo(MediaPlayer mp, int what, int extra);
    void throwableCallBack(Throwable throwable);
    void adRemainTime(int remain);
    void isPreview(boolean isPreview);
    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);
    void surfaceCreated(SurfaceHolder holder);
    void surfaceDestroyed(SurfaceHolder holder);
}
