package com.ju.video.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ju.video.play.adpter.MultiPlayerProtection;
import com.ju.video.play.adpter.ScreenSaverAdapter;
import com.ju.video.play.interfaces.IPlayerCallback;
import com.ju.video.play.interfaces.IPlayerController;
import com.ju.video.play.interfaces.IPlayerWrapper;
import com.ju.video.play.interfaces.IStreamCallback;
import com.ju.video.play.interfaces.IStreamController;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;

import java.util.List;

/**
 * The video widget: a FrameLayout holding the player that SDKManager creates for the licence of
 * the media set. Controls go to that player; its events come here first (screen saver, one active
 * player) and then go on to the callbacks set. A subclass that sets itself as callback gets the
 * events through its overrides and calls super.
 */
public class HIVideoView extends FrameLayout implements IPlayerController, IStreamController,
        IPlayerCallback, IStreamCallback {
    private static final String TAG = HIVideoView.class.getSimpleName();

    private IPlayerWrapper mPlayer;
    private IPlayerCallback mCallback;
    private IStreamCallback mStreamCallback;
    private int mRatio = -1;

    public HIVideoView(Context context) {
        this(context, null);
    }

    public HIVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HIVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The SDKs need the application context and the main thread before the first prepare.
        SDKManager.setEnv(context);
    }

    @Override
    public void setCallback(IPlayerCallback cbk) {
        mCallback = cbk;
    }

    @Override
    public void streamSetCallback(IStreamCallback cbk) {
        mStreamCallback = cbk;
    }

    /** A media of another licence replaces the player by one of that licence. */
    @Override
    public void setMedia(MediaInfo media) {
        if (media == null) {
            Log.e(TAG, "setMedia: null media, do nothing.");
            return;
        }
        if (mPlayer != null && !mPlayer.getLicense().equals(media.license)) {
            releasePlayer();
        }
        if (mPlayer == null) {
            mPlayer = SDKManager.createPlayer(getContext(), media.license, this);
            if (mPlayer == null) {
                Log.e(TAG, "no player for license: " + media.license);
                onStateChanged(this, -1, new ErrorInfo(media.license, -1));
                return;
            }
            mPlayer.setCallback(this);
            mPlayer.streamSetCallback(this);
            if (mRatio != -1) {
                mPlayer.setRatio(mRatio);
            }
        }
        mPlayer.setMedia(media);
    }

    @Override
    public void start() {
        MultiPlayerProtection.start(this);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop(boolean retry) {
        MultiPlayerProtection.stop(this);
        if (mPlayer != null) {
            mPlayer.stop(retry);
        }
    }

    @Override
    public void release() {
        MultiPlayerProtection.stop(this);
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void seek(int msec) {
        if (mPlayer != null) {
            mPlayer.seek(msec);
        }
    }

    @Override
    public void setRatio(int ratio) {
        mRatio = ratio;
        if (mPlayer != null) {
            mPlayer.setRatio(ratio);
        }
    }

    @Override
    public void streamSwitch(Stream stream) {
        if (mPlayer != null) {
            mPlayer.streamSwitch(stream);
        }
    }

    public void htSkipHeader(boolean skip) {
        if (mPlayer != null) {
            mPlayer.htSkipHeader(skip);
        }
    }

    public void htSkipTail(boolean skip) {
        if (mPlayer != null) {
            mPlayer.htSkipTail(skip);
        }
    }

    /** Gives this view new layout params in its container and lays the video out again. */
    public void resize(ViewGroup container, ViewGroup.LayoutParams params) {
        if (getParent() == container) {
            container.updateViewLayout(this, params);
        } else {
            setLayoutParams(params);
        }
        if (mPlayer != null) {
            mPlayer.refresh();
        }
    }

    /** Moves this view, with its player, into another container. */
    public void changeParent(ViewGroup parent) {
        ViewGroup old = (ViewGroup) getParent();
        if (old != parent) {
            if (old != null) {
                old.removeView(this);
            }
            parent.addView(this);
        }
    }

    // player events

    @Override
    public void onStateChanged(IPlayerController player, int state, ErrorInfo error) {
        ScreenSaverAdapter.onPlayerStateChanged(getContext(), state, this);
        if (mCallback != null && mCallback != this) {
            mCallback.onStateChanged(this, state, error);
        }
    }

    @Override
    public void onInfoMessage(IPlayerController player, int what, Object extra) {
        if (mCallback != null && mCallback != this) {
            mCallback.onInfoMessage(this, what, extra);
        }
    }

    @Override
    public void onPositionChanged(IPlayerController player, int duration, int position) {
        if (mCallback != null && mCallback != this) {
            mCallback.onPositionChanged(this, duration, position);
        }
    }

    @Override
    public void onBufferingChanged(IPlayerController player, boolean start, int percent) {
        if (mCallback != null && mCallback != this) {
            mCallback.onBufferingChanged(this, start, percent);
        }
    }

    @Override
    public void onSeekStateChanged(IPlayerController player, boolean start) {
        if (mCallback != null && mCallback != this) {
            mCallback.onSeekStateChanged(this, start);
        }
    }

    @Override
    public void onVideoSizeChanged(IPlayerController player, int width, int height) {
        if (mCallback != null && mCallback != this) {
            mCallback.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void onRatioChanged(IPlayerController player, int ratio) {
        if (mCallback != null && mCallback != this) {
            mCallback.onRatioChanged(this, ratio);
        }
    }

    @Override
    public void onPreviewStateChanged(IPlayerController player, boolean preview, int limit) {
        if (mCallback != null && mCallback != this) {
            mCallback.onPreviewStateChanged(this, preview, limit);
        }
    }

    @Override
    public void onFirstFrameStart(IPlayerController player, boolean isAd) {
        if (mCallback != null && mCallback != this) {
            mCallback.onFirstFrameStart(this, isAd);
        }
    }

    // stream events

    @Override
    public void onStreamInfoUpdated(IStreamController controller, boolean vip, List<Stream> streams) {
        if (mStreamCallback != null && mStreamCallback != this) {
            mStreamCallback.onStreamInfoUpdated(this, vip, streams);
        }
    }

    @Override
    public void onStreamSwitching(IStreamController controller, Stream stream) {
        if (mStreamCallback != null && mStreamCallback != this) {
            mStreamCallback.onStreamSwitching(this, stream);
        }
    }

    @Override
    public void onStreamSwitched(IStreamController controller, Stream stream) {
        if (mStreamCallback != null && mStreamCallback != this) {
            mStreamCallback.onStreamSwitched(this, stream);
        }
    }
}
