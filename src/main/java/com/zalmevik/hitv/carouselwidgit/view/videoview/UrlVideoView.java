package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * The carousel's video surface: a VideoView that can also loop and be released for a replay.
 */
public class UrlVideoView extends VideoView {

    private boolean mLooping;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    public UrlVideoView(Context context) {
        super(context);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(mLooping);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    /** Applies from the next prepare on. */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Drops the current player; the next setVideoPath opens a new one. */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }
}
