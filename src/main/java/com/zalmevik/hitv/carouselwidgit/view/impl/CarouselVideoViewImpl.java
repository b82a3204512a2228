/*
 * A FrameLayout that holds one SimpleVideoView filling the frame, and passes playback,
 * screen-size, key and lifecycle calls on to it. startPlay casts the given info to
 * CarouselVideoInfo, tags the log info with a fresh random UUID, and starts the video. stopPlay
 * and both jump paths first save the current playback position into that same info object as pts.
 * The class is the video view's own info, prepared and jump listener: it turns the rendering-start
 * event into the first-frame callback, and a jump into a report plus a call to the outer jump
 * listener. While attached to a window it keeps a connectivity receiver registered that tells the
 * video view about network changes.
 */
package com.zalmevik.hitv.carouselwidgit.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselController;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;
import com.zalmevik.hitv.carouselwidgit.view.videoview.SimpleVideoView;

import java.util.UUID;

public class CarouselVideoViewImpl extends FrameLayout implements ICarouselController,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, ICarouselInternal.OnProductJumpListener {
    protected static final String TAG = "Carousel-" + CarouselVideoViewImpl.class.getSimpleName();
    private Context mContext;
    private boolean mAttached;
    private SimpleVideoView mSimpleVideoView;
    private CarouselVideoInfo mCarouselVideoInfo;
    private ICarouselInternal.OnFirstFrameListener mOnFirstFrameListener;

    private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;
    private ICarouselInternal.OnCarouselPlayInfoChangeListener mOnCarouselPlayInfoChangeListener;
    private ICarouselReporter.OnCarouselPlayEventListener mOnCarouselPlayEventListener;

    private String playActionUUID;

    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow. Every connectivity
     * broadcast is passed to the video view, which init has already created before any attach can
     * happen.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mSimpleVideoView.onConnectivityChanged();
            }
        }
    };

    public CarouselVideoViewImpl(Context context) {
        super(context);
        init(context);
    }

    public CarouselVideoViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarouselVideoViewImpl(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors run this, so the video view, its listeners and the reporter exist
     * before any other method is called.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.carousel_display_video, this);

        mSimpleVideoView = new SimpleVideoView(context);
        mSimpleVideoView.setOnInfoListener(this);
        mSimpleVideoView.setOnPreparedListener(this);
        mSimpleVideoView.setOnProductJumpListener(this);

        // One reporter instance is shared: the video view sends its play events through it, and
        // onJump and jump below send jump reports through the same object.
        mOnCarouselPlayEventListener = new CarouselReporterVideoImpl(context);
        mSimpleVideoView.setOnCarouselPlayEventListener(mOnCarouselPlayEventListener);

        // The children that inflate just added to this frame are removed here, so the frame ends
        // up holding only the video view.
        removeAllViews();
        // The video fills the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(mSimpleVideoView, layoutParams);
    }

    public void setActivity(Activity activity) {
        mSimpleVideoView.setActivity(activity);
    }

    public void setToken(String token) {

    }

    public void setSignonInfo(String subscriberId, String customerId) {
        mSimpleVideoView.setSignonInfo(subscriberId, customerId);
    }

    /**
     * Precondition: carouselInfo must be a CarouselVideoInfo, or the cast throws
     * ClassCastException, and carouselLogInfo must be non-null. Each call replaces the stored info
     * and UUID, so later position saves and jumps refer to the latest item.
     */
    public void startPlay(CarouselInfo carouselInfo, CarouselLogInfo carouselLogInfo) {
        Log.d(TAG, "startPlay!");
        mCarouselVideoInfo = (CarouselVideoInfo) carouselInfo;

        // Generate a new playActionUUID for this play action.
        UUID uuid = UUID.randomUUID();
        playActionUUID = uuid.toString();
        carouselLogInfo.setPlayActionUUID(playActionUUID);

        mSimpleVideoView.setVideoInfo(mCarouselVideoInfo);
        mSimpleVideoView.start(carouselLogInfo);
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (mSimpleVideoView != null) {
            mSimpleVideoView.postInvalidate();
        }
    }

    /**
     * The position is saved only when an item has been started and the video is playing. A
     * position of 0 is skipped, so an earlier pts is kept: for example, 12000 is stored as pts
     * 12000, while 0 leaves pts unchanged. Playback is stopped in every case.
     */
    public void stopPlay() {
        Log.d(TAG, "stopPlay.");
        if (mCarouselVideoInfo != null) {
            if (mSimpleVideoView.isPlaying()) {
                int position = mSimpleVideoView.getCurrentPosition();
                Log.d(TAG, "position=" + position);
                if (position != 0) {
                    mCarouselVideoInfo.setPts(position);
                }
            }
        }
        mSimpleVideoView.stopPlayback(true);
    }

    @Override
    public void stopPlay(boolean onlyReportLogNotStop) {
        stopPlay();
    }

    @Override
    public void switchVoiceChannel(String categoryId, String channelId, int actionType) {

    }

    public void setFullScreen() {
        Log.d(TAG, "setFullScreen!");
        mSimpleVideoView.setFullScreen();
    }

    public void setShortScreen(int viewWidth, int viewHeight) {
        Log.d(TAG, "setShortScreen");
        mSimpleVideoView.setShortScreen(viewWidth, viewHeight);
    }

    /**
     * Returns whatever the video view reports for the key, so the caller sees whether it was
     * handled.
     */
    public boolean dispatchCarouselKeyEvent(KeyEvent event) {
        return mSimpleVideoView.dispatchCarouselKeyEvent(event);
    }

    public void lowMemory() {

    }

    @Override
    public void setOnFirstFrameListener(ICarouselInternal.OnFirstFrameListener l) {
        mOnFirstFrameListener = l;
    }

    /**
     * Only MEDIA_INFO_VIDEO_RENDERING_START does anything here, firing the first-frame listener if
     * one is set. The method returns false for every code.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mOnFirstFrameListener != null) {
                    mOnFirstFrameListener.OnFirstFrame();
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener l) {
        mOnProductJumpListener = l;
    }

    @Override
    public void setOnCarouselPlayInfoChangeListener(ICarouselInternal.OnCarouselPlayInfoChangeListener l) {
        mOnCarouselPlayInfoChangeListener = l;
    }

    @Override
    public void showChannelListView() {

    }

    @Override
    public void removeVideoView() {

    }

    /**
     * Runs when the video view reports a jump, since init registered this object with it. It needs
     * startPlay to have set mCarouselVideoInfo. A jump report is sent only if the item has a
     * non-empty jump URL or a jump object. The pts is saved as in stopPlay, and the outer listener
     * then receives the stored mCarouselVideoInfo, not the carouselInfo argument.
     */
    @Override
    public void onJump(CarouselInfo carouselInfo) {
        if ((!TextUtils.isEmpty(mCarouselVideoInfo.getJumpUrl()))
                || mCarouselVideoInfo.getJumpObj() != null) {
            Log.d(TAG, "Valid jump params,need to report jump log.");
            mOnCarouselPlayEventListener.onJump(null);
        }
        if (mSimpleVideoView.isPlaying()) {
            int position = mSimpleVideoView.getCurrentPosition();
            Log.d(TAG, "position=" + position);
            if (position != 0) {
                mCarouselVideoInfo.setPts(position);
            }
        }
        if (mOnProductJumpListener != null) {
            mOnProductJumpListener.onJump(mCarouselVideoInfo);
        }
    }

    /**
     * Carries out the same three steps as onJump, for a jump started by the caller rather than by
     * the video view.
     */
    @Override
    public void jump() {
        if ((!TextUtils.isEmpty(mCarouselVideoInfo.getJumpUrl()))
                || mCarouselVideoInfo.getJumpObj() != null) {
            Log.d(TAG, "Valid jump params,need to report jump log.");
            mOnCarouselPlayEventListener.onJump(null);
        }
        if (mSimpleVideoView.isPlaying()) {
            int position = mSimpleVideoView.getCurrentPosition();
            Log.d(TAG, "position=" + position);
            if (position != 0) {
                mCarouselVideoInfo.setPts(position);
            }
        }
        if (mOnProductJumpListener != null) {
            mOnProductJumpListener.onJump(mCarouselVideoInfo);
        }
    }

    @Override
    public void requestVideoLayout() {
        if (mSimpleVideoView != null) {
            mSimpleVideoView.requestVideoLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow.");
        // mAttached stops a second attach from registering the receiver twice, and it pairs each
        // registration with one unregister on detach.
        if (!mAttached) {
            mAttached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mIntentReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow.");
        // Unregistering is skipped when nothing is registered, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mAttached) {
            mContext.unregisterReceiver(mIntentReceiver);
            mAttached = false;
        }
    }

    @Override
    public void setActivityStopped(boolean isStopped) {
        // Guarded in the same way as postInvalidate, then passed on to the video view unchanged.
        if (mSimpleVideoView != null) {
            mSimpleVideoView.setActivityStopped(isStopped);
        }
    }
}
