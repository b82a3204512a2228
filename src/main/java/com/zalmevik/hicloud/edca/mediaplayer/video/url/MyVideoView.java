package com.zalmevik.hicloud.edca.mediaplayer.video.url;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The URL player's view: a VideoView that also reports finished seeks, can be reset for a new
 * source, and lays its picture out again when the display size changes.
 */
public class MyVideoView extends VideoView {

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(mOnSeekCompleteListener);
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

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /** Drops the current source; setVideoPath starts a new one. */
    public void reset() {
        stopPlayback();
    }

    public void requestVideoLayout() {
        requestLayout();
        invalidate();
    }
}
