/*
 * Wraps a UrlVideoView in a FrameLayout with an overlay holding a cover image, a buffering
 * spinner, speed text, a tip area and a product hint, and drives carousel video playback through
 * them. A caller sets the video info and then calls start(). Both post messages to handlers, so
 * playback begins asynchronously. Player callbacks come back to this view, which updates the
 * overlay, forwards them to optional external listeners and reports them to the carousel event
 * listener. UIHandler keeps the shared speed-sampling and retry state: errors schedule a
 * rate-limited replay, completion replays at once, and connectivity changes either show a
 * disconnected tip after a delay or resume playback.
 */
package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;
import com.zalmevik.webcastSDK.utils.Config;

/**
 * Registers itself as all four player listeners on the inner view, so every player event passes
 * through here before reaching the matching external listener set by the setters.
 */
public class SimpleVideoView extends FrameLayout implements MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "Carousel-" + SimpleVideoView.class.getSimpleName();

    /**
     * Delay in milliseconds before the first speed sample after buffering starts, and the normal
     * interval between later samples.
     */
    private static final int DEFAULT_DELAY = 500;

    /**
     * Minimum spacing of 60000 ms between error-driven replays; see MSG_REPLAY_CHANNEL_CIRCLE.
     */
    private static final int RELOAD_CHANNEL_DELAY = 60 * 1000;

    /**
     * How long the network must stay down, 10000 ms, before onConnectivityChanged lets the
     * disconnected tip appear and playback stop.
     */
    private static final int TIP_NET_DISCONNECTED_TIME_OUT = 10000;

    /**
     * Error code for which onError skips the retry and reporting path.
     */
    private static final int ERROR_INVALID_OPERATOR = -38;

    private UrlVideoView mUrlVideoView;

    private UrlVideoLayout mUrlVideoLayout;

    private UIHandler mUIHandler;

    private ImageView mSwitchCover;

    private TextView mTextSpeed;
    private RelativeLayout mProgressLayout;
    private UrlVideoProgressBar mRoundBar;

    private TextView mEduProduct;
    private RelativeLayout mAppProductLayout;

    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    private LayoutInflater mInflater;
    private String mPath;

    /**
     * Time of the last error-driven replay request. It starts at 0, so the first error replays
     * immediately.
     */
    private long mRetryAgainTimeMs = 0;
    private Context mContext;

    private ICarouselReporter.OnCarouselPlayEventListener mOnCarouselPlayEventListener;

    private RelativeLayout mProductLayout;
    /**
     * Instance field tracking the current screen mode. It is set at the end of setFullScreen and
     * setShortScreen and passed to UrlTipLayoutFactory so that new tips match the mode.
     */
    private boolean sIsFullScreen;

    private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;
    private RelativeLayout mTipLayout;
    /**
     * The tip currently in mTipLayout, or null when there is none. Key handling and screen-mode
     * changes are forwarded to it.
     */
    private ILayoutModule mLayoutModule;
    /**
     * Starts true. Together with mIsOutStopPlay it decides whether a reconnect may restart
     * playback while the carousel is not visible to the user.
     */
    private boolean mIsActivityStopped = true;

    public final int MSG_START_PLAY = 1;

    private CarouselLogInfo mCarouselLogInfo;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * view. It performs the actual start of playback posted by start().
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_PLAY:
                    Log.d(TAG, "msg start play.");
                    // An empty path shows the invalid-URL tip instead of touching the player.
                    if (TextUtils.isEmpty(mPath)) {
                        showInvalidPlayUrlTip();
                    } else {
                        mUrlVideoView.setVideoPath(mPath);
                        Log.d(TAG, "getPosition()=" + mCarouselVideoInfo.getPts());
                        // Resumes from the stored position when one is given; a value of 0 or less
                        // starts from the beginning.
                        if (mCarouselVideoInfo != null && mCarouselVideoInfo.getPts() > 0) {
                            seekTo(mCarouselVideoInfo.getPts());
                        }
                        mUrlVideoView.start();
                        if (mOnCarouselPlayEventListener != null) {
                            mOnCarouselPlayEventListener.onStartPlay(mCarouselLogInfo);
                        }
                    }
                    break;
            }
        }
    };

    private CarouselVideoInfo mCarouselVideoInfo;


    public SimpleVideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the view tree. The video surface is added first and the overlay second, so the
     * overlay draws on top of the video. Player callbacks are routed to this view before any
     * external listener is set.
     */
    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUIHandler = new UIHandler(Looper.getMainLooper());
        mUrlVideoView = new UrlVideoView(context);
        mUrlVideoView.setOnInfoListener(this);
        mUrlVideoView.setOnPreparedListener(this);
        mUrlVideoView.setOnErrorListener(this);
        mUrlVideoView.setOnCompletionListener(this);
        LayoutParams videoLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mUrlVideoView, videoLp);

        mUrlVideoLayout = new UrlVideoLayout(context);
        mSwitchCover = (ImageView) mUrlVideoLayout.findViewById(R.id.carousel_video_cover);
        mRoundBar = (UrlVideoProgressBar) mUrlVideoLayout.findViewById(R.id.progress_bar);
        mProgressLayout = (RelativeLayout) mUrlVideoLayout.findViewById(R.id.progressbar_layout);
        mTextSpeed = (TextView) mUrlVideoLayout.findViewById(R.id.text_speed);
        mTipLayout = (RelativeLayout) mUrlVideoLayout.findViewById(R.id.tip_layout);
        mProductLayout = (RelativeLayout) mUrlVideoLayout.findViewById(R.id.product_layout);
        mEduProduct = (TextView) mProductLayout.findViewById(R.id.tv_carousel_product);
        mAppProductLayout = (RelativeLayout) mProductLayout.findViewById(R.id.app_product);
        LayoutParams uiLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mUrlVideoLayout, uiLp);
    }

    /**
     * Precondition: carouselVideoInfo is not null. An empty URL shows the invalid-URL tip and
     * leaves the previous mCarouselVideoInfo in place. Otherwise the info is stored, and without a
     * network the disconnected tip is shown instead of preparing playback.
     */
    public void setVideoInfo(CarouselVideoInfo carouselVideoInfo) {
        Log.d(TAG, "setVideoPath path:" + carouselVideoInfo.getPlayUrl());
        mPath = carouselVideoInfo.getPlayUrl();
        if (TextUtils.isEmpty(carouselVideoInfo.getPlayUrl())) {
            showInvalidPlayUrlTip();
        } else {
            mCarouselVideoInfo = carouselVideoInfo;
            if (!Utils.isNetworkConnected(mContext)) {
                Log.d(TAG, "net disconnected.");
                showDisconnectedTip();
                hideProductView();
            } else {
                // Clearing the tip, showing the cover and restarting the spinner give feedback
                // until onInfo reports the first frame and hides them.
                hideTipText();
                mSwitchCover.setVisibility(View.VISIBLE);
                mRoundBar.dismiss();
                mRoundBar.show();
                mUIHandler.removeMessages(MSG_START_PLAY);
                mUIHandler.sendEmptyMessage(MSG_START_PLAY);
            }
        }
    }

    /**
     * Replaces whatever tip is in mTipLayout with a new one from the factory. mLayoutModule keeps
     * the new tip, so key and screen-mode events reach it.
     */
    private void showInvalidPlayUrlTip() {
        mLayoutModule = UrlTipLayoutFactory.getView(mContext, 1, sIsFullScreen);
        mLayoutModule.setText(mContext.getString(R.string.invalid_video_url));
        mTipLayout.removeAllViews();
        mTipLayout.addView((View) mLayoutModule);
    }

    /**
     * Cancels a pending delayed disconnect message and the speed loop, hides the buffering UI and
     * covers the video before showing the disconnected tip, so nothing stale stays drawn over it.
     */
    private void showDisconnectedTip() {
        mUIHandler.removeMessages(UIHandler.MSG_NET_DISCONNECTED);
        mRoundBar.dismiss();
        mUIHandler.removeMessages(UIHandler.MSG_NETWORK_SPEED_SHOW);
        mProgressLayout.setVisibility(View.GONE);
        mTextSpeed.setVisibility(View.GONE);
        mSwitchCover.setVisibility(View.VISIBLE);
        mLayoutModule = UrlTipLayoutFactory.getView(mContext, 2, sIsFullScreen);
        mLayoutModule.setText(mContext.getString(R.string.tip_net_disconnected));
        mTipLayout.removeAllViews();
        mTipLayout.addView((View) mLayoutModule);
    }

    /**
     * Stores the log info used by later event reports and replays, then posts the start to
     * mHandler. Any start already queued is removed first, so repeated calls start only once.
     * Clearing mIsOutStopPlay marks playback as wanted; onConnectivityChanged checks this before
     * replaying a hidden carousel.
     */
    public void start(CarouselLogInfo carouselLogInfo) {
        mCarouselLogInfo = carouselLogInfo;
        mHandler.removeMessages(MSG_START_PLAY);
        mHandler.sendEmptyMessage(MSG_START_PLAY);
        mIsOutStopPlay = false;
    }

    public void seekTo(int msec) {
        mUrlVideoView.seekTo(msec);
    }

    public void setLooping(boolean b) {
        mUrlVideoView.setLooping(b);
    }

    public int getDuration() {
        return mUrlVideoView.getDuration();
    }


    public int getCurrentPosition() {
        return mUrlVideoView.getCurrentPosition();
    }

    /**
     * Any exception from the inner player is swallowed and reported as not playing.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mUrlVideoView.isPlaying();
        } catch (Exception e) {
        }
        return isPlaying;
    }

    /**
     * Set from the argument of stopPlayback and cleared by start. The disconnect handler passes
     * false, so only callers passing true block a resume while the carousel is hidden.
     */
    private boolean mIsOutStopPlay = true;

    /**
     * Cancels the queued start, the speed refresh and the completion replay before stopping the
     * player, so none of them restarts playback afterwards. The cover is shown again to hide the
     * stopped surface.
     */
    public void stopPlayback(boolean isOutStopPlay) {
        mHandler.removeMessages(MSG_START_PLAY);
        mUIHandler.removeMessages(UIHandler.MSG_NETWORK_SPEED_SHOW);
        mUIHandler.removeMessages(UIHandler.MSG_REPLAY_CHANNELS);
        mRoundBar.dismiss();
        mProgressLayout.setVisibility(View.GONE);
        mSwitchCover.setVisibility(VISIBLE);
        mUrlVideoView.stopPlayback();
        if (mOnCarouselPlayEventListener != null) {
            mOnCarouselPlayEventListener.onStopPlay();
        }
        mIsOutStopPlay = isOutStopPlay;
    }

    /**
     * Applies full-screen sizes to the spinner and speed text and shows the product hint only when
     * online. sIsFullScreen is updated only after the tip and the listener have been notified.
     */
    public void setFullScreen() {
        Log.d(TAG, "setFullScreen");
        if (mLayoutModule != null) {
            mLayoutModule.onFullScreen();
        }
        resizeLayoutParam(true);
        if (Utils.isNetworkConnected(mContext)) {
            showProductView();
        }
        requestLayout();
        if (mOnCarouselPlayEventListener != null) {
            mOnCarouselPlayEventListener.onFullScreen(mCarouselLogInfo);
        }
        sIsFullScreen = true;
    }

    /**
     * width and height are not used; sizes come from the small-screen template layout instead. The
     * product hint is always hidden in this mode.
     */
    public void setShortScreen(int width, int height) {
        Log.d(TAG, "setShortScreen");
        if (mLayoutModule != null) {
            mLayoutModule.onSmallScreen();
        }
        resizeLayoutParam(false);
        hideProductView();
        if (mOnCarouselPlayEventListener != null) {
            mOnCarouselPlayEventListener.onShortScreen();
        }
        sIsFullScreen = false;
    }

    public void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener listener) {
        mOnProductJumpListener = listener;
    }

    public void requestVideoLayout() {
        if (mUrlVideoView != null) {
            mUrlVideoView.requestLayout();
        }
    }

    public void postInvalidate() {
        super.postInvalidate();
        if (mUrlVideoView != null) {
            Log.d(TAG, "mUrlVideoView postInvalidate!");
            mUrlVideoView.postInvalidate();
        }
    }

    /**
     * Maps player info events to overlay state. Buffering start shows the spinner and schedules
     * the first speed sample. The first rendered frame hides the cover, spinner and speed text.
     * Buffering end hides the spinner and speed text. Every event is then forwarded to the
     * external listener, and true is always returned.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "what=" + what + ", extra=" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mRoundBar.dismiss();
                mRoundBar.show();
                mUIHandler.removeMessages(UIHandler.MSG_NETWORK_SPEED_SHOW);
                // The sample message carries arg1 0, so a zero first reading is rechecked after
                // 100 ms; see MSG_NETWORK_SPEED_SHOW.
                mUIHandler.sendEmptyMessageDelayed(UIHandler.MSG_NETWORK_SPEED_SHOW, DEFAULT_DELAY);
                if (mOnCarouselPlayEventListener != null) {
                    mOnCarouselPlayEventListener.onBufferingStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mSwitchCover.setVisibility(GONE);
                mRoundBar.dismiss();
                mProgressLayout.setVisibility(View.GONE);
                mUIHandler.removeMessages(UIHandler.MSG_NETWORK_SPEED_SHOW);
                if (mOnCarouselPlayEventListener != null) {
                    mOnCarouselPlayEventListener.onFirstFrame();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mRoundBar.dismiss();
                mProgressLayout.setVisibility(View.GONE);
                mUIHandler.removeMessages(UIHandler.MSG_NETWORK_SPEED_SHOW);
                if (mOnCarouselPlayEventListener != null) {
                    mOnCarouselPlayEventListener.onBufferingEnd();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                if (mOnCarouselPlayEventListener != null) {
                    mOnCarouselPlayEventListener.onError(String.valueOf(what), String.valueOf(extra));
                }
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                // Only the player-specific extra codes -8000 and -8001 are reported as errors
                if ((extra == -8001 || extra == -8000) && mOnCarouselPlayEventListener != null) {
                    mOnCarouselPlayEventListener.onError(String.valueOf(what), String.valueOf(extra));
                }
                break;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mediaPlayer, what, extra);
        }
        return true;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    /**
     * When Config.is5505Platform() is true, preparation is treated as the first rendered frame by
     * calling onInfo directly. This hides the cover and reports onFirstFrame.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mediaPlayer);
        }
        if (Config.is5505Platform()) {
            onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * For any code other than ERROR_INVALID_OPERATOR, the error goes to the external listener, a
     * rate-limited replay is queued and the carousel listener is notified. That one code is only
     * logged. False is returned either way.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onError what:" + what + ",extra:" + extra);
        if (what != ERROR_INVALID_OPERATOR) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mediaPlayer, what, extra);
            }
            mUIHandler.sendEmptyMessage(UIHandler.MSG_REPLAY_CHANNEL_CIRCLE);
            if (mOnCarouselPlayEventListener != null) {
                mOnCarouselPlayEventListener.onError(String.valueOf(what), String.valueOf(extra));
            }
            return false;
        }
        return false;
    }

    /**
     * Handles only key-down of center or enter. The active tip may consume the key; otherwise the
     * product jump listener gets onJump(null) and false is still returned, so the key keeps
     * propagating. Other keys and key-up return false untouched.
     */
    public boolean dispatchCarouselKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "event.getKeyCode()=" + event.getKeyCode());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (mLayoutModule != null && mLayoutModule.doKeyCenterAction()) {
                        return true;
                    }
                    if (mOnProductJumpListener != null) {
                        mOnProductJumpListener.onJump(null);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Inflates a template layout only to read its sizes; the template itself is never attached.
     */
    private void resizeLayoutParam(boolean isFullScreen) {
        View tmp;
        if (isFullScreen) {
            tmp = mInflater.inflate(R.layout.carousel_video_progress_full, null);
        } else {
            tmp = mInflater.inflate(R.layout.carousel_video_progress_small, null);
        }
        setViewsLayoutParams(tmp, mUrlVideoLayout);
    }

    /**
     * Copies the layout params and pixel text size of the progress bar and speed text from src
     * onto the views with the same ids in dst. Both trees must contain those ids, or findViewById
     * returns null and a NullPointerException follows.
     */
    private void setViewsLayoutParams(View src, View dst) {
        View srcBar = src.findViewById(R.id.progress_bar);
        View dstBar = dst.findViewById(R.id.progress_bar);
        dstBar.setLayoutParams(srcBar.getLayoutParams());

        TextView srcSpeed = (TextView) src.findViewById(R.id.text_speed);
        TextView dstSpeed = (TextView) dst.findViewById(R.id.text_speed);
        dstSpeed.setLayoutParams(srcSpeed.getLayoutParams());
        dstSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, srcSpeed.getTextSize());
    }

    /**
     * What the product hint does depends on the host package name. For two names the text hint is
     * shown only when a jump URL exists and takes its full-screen sizes from the template. For a
     * third name the app hint is hidden. Other hosts are left unchanged.
     */
    private void showProductView() {
        int layout = R.layout.carousel_product_layout_full;
        View tmp = mInflater.inflate(layout, null);
        View dst = mUrlVideoLayout;
        String packageName = mContext.getPackageName();
        // True when no video info is set or when its jump URL is non-empty. For example, info with
        // an empty jump URL gives false, and null info gives true.
        boolean hasJumpUrl = !((mCarouselVideoInfo != null) && TextUtils.isEmpty(mCarouselVideoInfo.getJumpUrl()));
        Log.d(TAG, "hasJumpUrl:" + hasJumpUrl);
        if ("com.zalmevik.hicloud.edca".equals(packageName) || packageName.equals("com.example" +
                ".testcarouselwidgitdemo")) {
            mEduProduct.setVisibility(hasJumpUrl ? View.VISIBLE : View.INVISIBLE);
            TextView srcUrlTip = (TextView) tmp.findViewById(R.id.tv_carousel_product);
            TextView dstUrlTip = (TextView) dst.findViewById(R.id.tv_carousel_product);
            dstUrlTip.setLayoutParams(srcUrlTip.getLayoutParams());
            dstUrlTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, srcUrlTip.getTextSize());
        } else if ("com.zalmevik.store.tv".equals(packageName)) {
            mAppProductLayout.setVisibility(GONE);
        }
    }

    private void hideProductView() {
        mEduProduct.setVisibility(GONE);
        mAppProductLayout.setVisibility(GONE);
    }


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * Completion replays the same video at once. The empty message carries arg1 0, so
     * MSG_REPLAY_CHANNELS marks the start as a replay.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mediaPlayer);
        }
        mUIHandler.removeMessages(UIHandler.MSG_REPLAY_CHANNELS);
        mUIHandler.sendEmptyMessage(UIHandler.MSG_REPLAY_CHANNELS);
    }

    protected void finalize() throws Throwable {
        super.finalize();
        mUIHandler.removeMessages(MSG_START_PLAY);
    }

    /**
     * Runs on the main looper and owns the speed-sampling state and the retry timing for replays.
     */
    private class UIHandler extends Handler {

        private UIHandler(Looper looper) {
            super(looper);
        }

        public static final int MSG_NETWORK_SPEED_SHOW = 1;
        /**
         * Equals the arg1 of follow-up speed samples, which marks them as repeats rather than the
         * first sample after buffering starts.
         */
        private static final int RETRY = 1;
        public static final int MSG_REPLAY_CHANNEL_CIRCLE = 2;
        public static final int MSG_REPLAY_CHANNELS = 3;
        public static final int MSG_NET_DISCONNECTED = 4;

        /**
         * Previous and current sample times in milliseconds. The last values are kept between
         * samples to compute the rate.
         */
        private long mNetSpeed_CurTime, mNetSpeed_LastTime;

        private long mNetSpeed_CurToalBytes, mNetSpeed_LastTotalBytes;

        public static final int REPLAY_STATE_NOT_REPORT_LOG = 0;

        public static final int REPLAY_STATE_REPORT_LOG = 1;

        private int delay = DEFAULT_DELAY;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NETWORK_SPEED_SHOW:
                    try {
                        mNetSpeed_CurTime = System.currentTimeMillis();
                        mNetSpeed_CurToalBytes = UrlVideoUtils.getAllNetworkBytes(mContext);
                        // The rate is the counter difference times 1000 over the elapsed
                        // milliseconds, giving counter units per second. The first sample is
                        // measured against zero baselines. Equal timestamps divide by zero, and
                        // the catch below absorbs the ArithmeticException.
                        long speedKB = (mNetSpeed_CurToalBytes - mNetSpeed_LastTotalBytes) * 1000 /
                                (mNetSpeed_CurTime - mNetSpeed_LastTime);
                        Log.d(TAG, "MSG_NETWORK_SPEED_SHOW speedKB=" + speedKB + " msg.arg1=" + msg.arg1);
                        // Only a first sample (arg1 not RETRY) that reads zero is rechecked after
                        // 100 ms; every other case waits DEFAULT_DELAY.
                        if (speedKB == 0 && msg.arg1 != RETRY) {
                            delay = 100;
                        } else {
                            delay = DEFAULT_DELAY;
                        }
                        // Values of 1000 and more are shown in MB/s with two decimals. For
                        // example, 1234 becomes round(123.4) = 123, shown as 1.23MB/s. Smaller
                        // values stay in KB/s.
                        if (speedKB >= 1000) {
                            float speedMB = Math.round(speedKB / 10f) / 100f;
                            mTextSpeed.setText(speedMB + "MB/s");
                        } else {
                            mTextSpeed.setText(speedKB + "KB/s");
                        }
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mTextSpeed.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e(TAG, "showNetworkSpeed(), exception = " + e);
                    } finally {
                        // The finally block moves the baseline forward and reschedules even after
                        // an exception, but only while the progress layout is on screen. Hiding
                        // the layout ends the loop.
                        mNetSpeed_LastTime = mNetSpeed_CurTime;
                        mNetSpeed_LastTotalBytes = mNetSpeed_CurToalBytes;
                        mUIHandler.removeMessages(MSG_NETWORK_SPEED_SHOW);
                        if (mProgressLayout.isShown()) {
                            mUIHandler.sendMessageDelayed(mUIHandler.obtainMessage(MSG_NETWORK_SPEED_SHOW, 1, 0),
                                    delay);
                        }
                    }
                    break;
                case MSG_REPLAY_CHANNEL_CIRCLE:
                    Log.i(TAG, "UIHandler(), MSG_REPLAY_CHANNEL_AGAIN");
                    mUIHandler.removeMessages(MSG_REPLAY_CHANNELS);
                    long retryTimeCurr = System.currentTimeMillis();
                    Log.d(TAG, "retryTimeCurr= " + retryTimeCurr + " mRetryAgainTimeMs= " + mRetryAgainTimeMs);
                    // Limits error replays to one per RELOAD_CHANNEL_DELAY. If the last request
                    // was over 60 s ago, the replay runs now; otherwise it waits for the rest of
                    // the window. For example, a request 20 s after the last one waits 40 s. Each
                    // request restarts the window from now.
                    if (retryTimeCurr - mRetryAgainTimeMs > RELOAD_CHANNEL_DELAY) {
                        mUIHandler.sendEmptyMessage(MSG_REPLAY_CHANNELS);
                    } else {
                        mUIHandler.sendEmptyMessageDelayed(MSG_REPLAY_CHANNELS,
                                RELOAD_CHANNEL_DELAY - (retryTimeCurr - mRetryAgainTimeMs));
                    }
                    mRetryAgainTimeMs = retryTimeCurr;
                    break;
                case MSG_REPLAY_CHANNELS:
                    Log.i(TAG, "Replay video.");
                    // Releases the player and reapplies the stored video info, which shows the
                    // cover or a disconnected tip. It then sets the path and posts a fresh start.
                    // Requires start to have run once, since mCarouselLogInfo is used here.
                    mUrlVideoView.release(true);
                    setVideoInfo(mCarouselVideoInfo);
                    mUrlVideoView.setVideoPath(mPath);
                    // arg1 REPLAY_STATE_NOT_REPORT_LOG, the default 0 of empty messages, marks the
                    // start as a replay. onConnectivityChanged sends REPLAY_STATE_REPORT_LOG,
                    // which makes isReplay false.
                    boolean isReplay = (msg.arg1 == REPLAY_STATE_NOT_REPORT_LOG);
                    Log.i(TAG, "msg.arg1=" + msg.arg1 + ",isReplay:" + isReplay);
                    mCarouselLogInfo.setReplayState(isReplay);
                    start(mCarouselLogInfo);
                    break;
                case MSG_NET_DISCONNECTED:
                    Log.i(TAG, "do MSG_NET_DISCONNECTED.");
                    // Reached only after the network stayed down for
                    // TIP_NET_DISCONNECTED_TIME_OUT. It stops with isOutStopPlay false so that a
                    // later reconnect may resume playback.
                    stopPlayback(false);
                    hideProductView();
                    showDisconnectedTip();
                    break;
            }
        }
    }

    public void setOnCarouselPlayEventListener(ICarouselReporter.OnCarouselPlayEventListener
                                                       onCarouselPlayEventListener) {
        mOnCarouselPlayEventListener = onCarouselPlayEventListener;
    }

    /**
     * Accepts sign-on data but stores nothing.
     */
    public void setSignonInfo(String subscriberId, String profileNumber) {
    }

    /**
     * Going offline queues MSG_NET_DISCONNECTED after 10 s unless the disconnected tip is already
     * up. Coming back online cancels that pending message, so drops shorter than the timeout never
     * show the tip or stop playback.
     */
    public void onConnectivityChanged() {
        boolean isConnected = Utils.isNetworkConnected(mContext);
        if (isConnected) {
            Log.d(TAG, "onReceive net connected,isActivityStopped:" + mIsActivityStopped);
            mUIHandler.removeMessages(UIHandler.MSG_NET_DISCONNECTED);
            if (sIsFullScreen) {
                showProductView();
            }
            // Only a visible disconnected tip triggers a resume. If the carousel is not visible to
            // the user, playback resumes only when it was not stopped from outside and the
            // activity is not stopped.
            if (isNetTipShown()) {
                hideTipText();
                if (!Utils.isVisibleForUser(mContext, mActivity)) {
                    Log.d(TAG, "Carousel unshown,activity stop:" + mIsActivityStopped + ",isOutStopPlay:" + mIsOutStopPlay);
                    if (mIsOutStopPlay || mIsActivityStopped) return;
                }
                Log.d(TAG, "replay video.");
                // Clears any queued replay so only one runs, and passes REPLAY_STATE_REPORT_LOG so
                // the start is not marked as a replay.
                mUIHandler.removeMessages(UIHandler.MSG_REPLAY_CHANNELS);
                mUIHandler.sendMessage(mUIHandler.obtainMessage(UIHandler.MSG_REPLAY_CHANNELS, UIHandler
                        .REPLAY_STATE_REPORT_LOG, 0));
            }
        } else {
            Log.d(TAG, "onReceive net disconnected isTipShown=" + isNetTipShown());
            if (!isNetTipShown()) {
                mUIHandler.removeMessages(UIHandler.MSG_NET_DISCONNECTED);
                mUIHandler.sendEmptyMessageDelayed(UIHandler.MSG_NET_DISCONNECTED,
                        TIP_NET_DISCONNECTED_TIME_OUT);
            }
        }
    }

    /**
     * Nulling mLayoutModule stops key and screen-mode events from reaching the removed tip and
     * makes isNetTipShown return false.
     */
    private void hideTipText() {
        mTipLayout.removeAllViews();
        mLayoutModule = null;
    }

    /**
     * True only for a NetStateLayoutModule that is attached and shown on screen.
     */
    private boolean isNetTipShown() {
        return mLayoutModule != null && (mLayoutModule instanceof NetStateLayoutModule) && mLayoutModule.isShown();
    }

    private android.app.Activity mActivity;

    public void setActivity(android.app.Activity activity) {
        mActivity = activity;
    }

    public void removeVideoView() {
        if (mUrlVideoView != null) {
            removeView(mUrlVideoView);
        }
    }

    /**
     * Read by onConnectivityChanged; while it is true, a hidden carousel is not resumed on
     * reconnect.
     */
    public void setActivityStopped(boolean isActivityStopped) {
        mIsActivityStopped = isActivityStopped;
    }
}
