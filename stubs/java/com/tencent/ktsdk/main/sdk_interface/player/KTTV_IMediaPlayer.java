/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): its player and
 * listeners.
 */
package com.tencent.ktsdk.main.sdk_interface.player;

import android.content.Context;

public interface KTTV_IMediaPlayer {
    interface OnVideoPreparingListener { void onVideoPreparing(KTTV_IMediaPlayer player); }
    interface OnVideoPreparedListener { void onVideoPrepared(KTTV_IMediaPlayer player); }
    interface OnCompletionListener { void onCompletion(KTTV_IMediaPlayer player); }
    interface OnErrorListener {
        boolean onError(KTTV_IMediaPlayer player, int module, int what, int extra, String detail, Object info);
    }
    interface OnInfoListener { boolean onInfo(KTTV_IMediaPlayer player, int what, Object extra); }
    interface OnNetVideoInfoListener { void onNetVideoInfo(KTTV_IMediaPlayer player, KTTV_NetVideoInfo info); }
    interface OnVideoSizeChangedListener { void onVideoSizeChanged(KTTV_IMediaPlayer player, int w, int h); }
    interface OnSeekCompleteListener { void onSeekComplete(KTTV_IMediaPlayer player); }
    interface OnPreAdListener {
        void onPreAdPreparing(KTTV_IMediaPlayer player);
        void onPreAdPrepared(KTTV_IMediaPlayer player, long duration);
    }
    interface OnPostrollAdListener {
        void onPostrollAdPreparing(KTTV_IMediaPlayer player);
        void onPostrollAdPrepared(KTTV_IMediaPlayer player, long duration);
    }
    interface OnLogoPositonlistener {
        void onLogoPosition(KTTV_IMediaPlayer player, int x, int y, int h, int w, boolean showing);
        void onOriginalLogoPosition(KTTV_IMediaPlayer player, int x, int y, int h, int w, boolean showing);
    }

    void openMediaPlayer(Context context, KTTV_UserInfo userInfo, KTTV_PlayerVideoInfo videoInfo,
                         String definition, long startPosition, long skipEndPosition);
    void setXYaxis(int type);
    void start();
    void pause();
    void stop();
    void release();
    void seekTo(int msec);
    long getCurrentPostion();
    long getDuration();
    long getAdCurrentPosition();
    void switchDefinition(String definition);
    void setOnVideoPreparingListener(OnVideoPreparingListener l);
    void setOnVideoPreparedListener(OnVideoPreparedListener l);
    void setOnCompletionListener(OnCompletionListener l);
    void setOnErrorListener(OnErrorListener l);
    void setOnInfoListener(OnInfoListener l);
    void setOnNetVideoInfoListener(OnNetVideoInfoListener l);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);
    void setOnSeekCompleteListener(OnSeekCompleteListener l);
    void setOnPreAdListener(OnPreAdListener l);
    void setOnPostrollAdListener(OnPostrollAdListener l);
    void setOnLogoPositonlistener(OnLogoPositonlistener l);
}
