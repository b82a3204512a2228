/*
 * Hosts the carousel player window on a TV screen: a frame holding a poster, an OK hint, an
 * invalid-channel toast and a container for a type-specific ICarouselController view.
 * replacePlayer positions the frame and stops the previous controller. It builds a new controller
 * from CarouselViewFactory only when the carousel type changes or no controller view exists yet,
 * then starts playback or shows the toast. dispatchCarouselKeyEvent turns OK presses into a click,
 * which enters full screen, or forwards them to the controller, and BACK in full screen returns to
 * the small window. A main-looper handler re-measures a tracked view while it scrolls and moves
 * the frame to follow it. Full-screen state, the saved small-window layout and the focus flags are
 * shared across these paths.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicDetail;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.webcastSDK.utils.Config;

public class CarouselDisplayPlayerLayout extends FrameLayout implements View.OnKeyListener, View.OnClickListener,
        ICarouselInternal.OnFirstFrameListener, ICarouselInternal.OnProductJumpListener {

    private static final String TAG = "Carousel-" + CarouselDisplayPlayerLayout.class.getSimpleName();

    private Context mContext;
    private MyHandler mHandler;
    /**
     * Last applied small-window rectangle (x, y, width, height) as passed to adjustLocation;
     * zeroed on detach so the next non-zero location counts as a change.
     */
    private int mX;
    private int mY;
    private int mWitdh;
    private int mHeight;
    /**
     * Handed to every controller created in replacePlayer.
     */
    private Activity mActivity;

    private ImageView mPoster;
    /**
     * Current player; the same object is cast to View and added to mVideoContainer, so every
     * implementation must also be a View.
     */
    private ICarouselController mController;

    private ICarouselInternal.OnCarouselKeyDownListener mOnCarouselKeyDownListener;
    private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;
    private ICarouselInternal.OnCarouselPlayInfoChangeListener mOnCarouselPlayInfoChangeListener;

    private OnWindowSizeChangedListener mOnWindowSizeChangedListener;
    private TextView mOkTip;
    /**
     * Focus flags set from outside; they decide whether an OK press becomes a click, is swallowed,
     * or goes to the controller.
     */
    private boolean mIsPicLayoutFocused = false;
    private boolean mIsListViewFocused = false;
    private boolean mIsFullScreen = false;
    private CarouselInfo mCarouselInfo;

    /**
     * Whether full screen was entered by a click on this layout; passed to both listener callbacks
     * and decides whether the OK hint reappears on return to the small window.
     */
    private boolean isClickFromPlayLayout;

    /**
     * Small-window background and padding captured by resetFullLayoutParams and put back by
     * resetSmallLayoutParams.
     */
    private Drawable mSmallBackground;

    private int mSmallPadingLeft;

    private int mSmallPadingTop;

    private int mSmallPadingRight;

    private int mSmallPadingBottom;

    private FrameLayout mVideoContainer;

    /**
     * Saved on entering full screen, updated by relocation while full screen, and restored on
     * leaving, together with the small-window background and padding.
     */
    private ViewGroup.LayoutParams mSmallParams;
    private ICarouselInternal.OnFirstFrameListener mOnFirstFrameListener;

    /**
     * Set by replacePlayer or from outside; while false, clicks and list-view OK presses are
     * swallowed and the next replacePlayer always builds a new controller.
     */
    private boolean mIsCarouselImplViewCreated = false;

    /**
     * Bound to the looper of the constructing thread; used only for the delayed relayout after the
     * first frame.
     */
    private Handler mDelayHandler = new Handler();

    /**
     * Shown for two seconds through MyHandler when replacePlayer gets invalid info.
     */
    private TextView mPlayInvalidChannelTip;

    public CarouselDisplayPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public CarouselDisplayPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarouselDisplayPlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout adds itself as key and click listener. MyHandler is bound to the main looper, so
     * relocation and toast messages always run on the UI thread whoever posts them.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.carousel_diaplay_video_area, this);

        mPoster = (ImageView)findViewById(R.id.imageView1);
        mOkTip = (TextView)findViewById(R.id.tv_carousel_ok_tip);

        mPlayInvalidChannelTip = (TextView)findViewById(R.id.text_toast);

        mVideoContainer = (FrameLayout)findViewById(R.id.display_video_area_container);

        this.setBackgroundResource(R.drawable.carousel_unfocus_poster);
        
        setOnKeyListener(this);

        setOnClickListener(this);

        mHandler = new MyHandler(Looper.getMainLooper());
    }

    public void setOnCarouselKeyDownListener(ICarouselInternal.OnCarouselKeyDownListener listener) {
        mOnCarouselKeyDownListener = listener;
    }

    public void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener listener) {
        this.mOnProductJumpListener = listener;
    }

    public void setOnCarouselPlayInfoChangeListener(ICarouselInternal.OnCarouselPlayInfoChangeListener listener) {
        this.mOnCarouselPlayInfoChangeListener = listener;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * consumed return true; not consumed return false;
     * 
     * @param event
     * @return
     */
    public boolean dispatchCarouselKeyEvent(KeyEvent event) {
        // Returns true when the key must not travel further; which branch applies depends on the
        // focus flags, full-screen state and whether a controller exists.
        boolean consumed = false;
        int keyCode = event.getKeyCode();
        Log.d(TAG, "HasFocus," + "pic:" + mIsPicLayoutFocused + ",listView" + mIsListViewFocused + ",keyCode:" + keyCode);
        // Small window with the picture layout focused: OK down is always consumed, but it becomes
        // a click only if at least 500 ms passed since the last accepted press. Presses at 1000
        // and 1300 ms give an interval of 300, so the second is swallowed without a click.
        if(mIsPicLayoutFocused && !isFullScreen() && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            consumed = true;
            long curTime = SystemClock.elapsedRealtime();
            long interval = curTime - lastPressKeyTime;
            Log.d(TAG, "===ShortScreen,picLayout click duration:" + interval);
            if(interval >= 500) {
                lastPressKeyTime = SystemClock.elapsedRealtime();
                performClick();
            }
        }
        else if(mIsListViewFocused && !isFullScreen() && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if(!mIsCarouselImplViewCreated) {
                Log.d(TAG, "ListView click,CarouselImplView is not created.");
                consumed = true;
            }
        } else if (mController == null) {
            consumed = false;

        } else {
            // With a controller in the small window, no branch sets consumed, so the event is
            // returned unconsumed.
            if (isFullScreen()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    long curTime = SystemClock.elapsedRealtime();
                    long interval = curTime - lastPressKeyTime;
                    Log.d(TAG, "===FullScreen,picLayout click duration:" + interval);
                    // Full-screen OK debounce: a repeat within 500 ms returns true without
                    // reaching the controller, and the press time is only refreshed for presses
                    // that pass.
                    if(interval > 0 && interval < 500) {
                        return true;
                    }
                    lastPressKeyTime = SystemClock.elapsedRealtime();
                }
                // The controller sees the key first. Only if it declines does BACK down leave full
                // screen, and the remaining d-pad and OK keys are still reported consumed, so
                // focus cannot move to views behind the full-screen player.
                consumed = mController.dispatchCarouselKeyEvent(event);
                if (consumed) {
                    ;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    switchSmallScreen();
                    consumed = true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    consumed = true;
                }
            }
        }

        return consumed;

    }

    public ImageView getOncePosterView() {
        return mPoster;
    }

    public View getPlayerView() {
        return mController == null ? null : (View) mController;
    }

    public void replacePlayer(CarouselInfo carouselInfo, int[] location, CarouselLogInfo logInfo) {
        Log.d(TAG, "replacePlayer carouselType:" + carouselInfo.getType());
        // The frame is positioned before the old player is stopped and the new one starts.
        adjustLocation(location);

        // A stop notification is requested only when the outgoing info was a channel.
        boolean bNotifyStop = false;
        if(mCarouselInfo != null) {
            if(mCarouselInfo.getType() == ConsCarousel.CarouselType.CHANNEL) {
                bNotifyStop = true;
            }
        }
        if(mController != null) {
            mController.stopPlay(bNotifyStop);
        }
        
        if(mCarouselInfo != null) {
            Log.d(TAG, "Last carouselInfo type:" + mCarouselInfo.getType() + ",Current type:" + carouselInfo.getType());
        } else {
            Log.d(TAG, "mCarouselInfo is null.");
        }

        // The existing controller is reused only when the type is unchanged and a controller view
        // exists. Otherwise a new one is built, its listeners are wired, and removeAllViews drops
        // the old player view before the new one fills the container.
        if (mCarouselInfo == null || (mCarouselInfo.getType() != carouselInfo.getType()) || mIsCarouselImplViewCreated == false) {
            mController = CarouselViewFactory.getView(mContext, carouselInfo.getType());
            mController.setActivity(mActivity);
            mController.setOnFirstFrameListener(this);
            mController.setOnProductJumpListener(this);
            mController.setOnCarouselPlayInfoChangeListener(mOnCarouselPlayInfoChangeListener);
            mVideoContainer.removeAllViews();

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mVideoContainer.addView((View) mController, lp);

        }

        // The player view is forced visible in case it was hidden earlier.
        if (mController != null) {
            View playerView = (View) mController;
            if (playerView.getVisibility() != View.VISIBLE) {
                playerView.setVisibility(View.VISIBLE);
            }
        }

        // Stored before the validity check, so getCurrentCarouselInfo and the OK hint reflect even
        // invalid info.
        mCarouselInfo = carouselInfo;
        if (Utils.isCarouselInfoValid(mCarouselInfo)) {
            if (mController != null) {
                mController.startPlay(carouselInfo, logInfo);
                // A controller created while already in full screen missed the earlier
                // setFullScreen call, so it is told again after starting.
                if (isFullScreen()) {
                    mController.setFullScreen();
                }
            }
            
        } else {
            // Invalid info plays nothing and only shows the toast, which hides after
            // TIMEOUT_SHOW_TIP.
            mHandler.sendEmptyMessage(MyHandler.MSG_SHOW_INVALID_CHANNEL_TIP);
        }
        
        // Marked created even when the info was invalid, so later clicks are accepted.
        mIsCarouselImplViewCreated = true;

    }

    /**
     * 
     * @param location
     * @return 是否有调整，true表示有调整，否则无调整
     */
    public boolean adjustLocation(int[] location) {
        // location is x, y, width, height; returns whether the stored rectangle changed, which the
        // relocation loop uses to decide whether scrolling continues.
        boolean isChanged = false;

        int x = location[0];
        int y = location[1];
        int w = location[2];
        int h = location[3];
        int hashcode = this.hashCode();
        Log.d(TAG, "x=" + x + ", y=" + y + ",w=" + w + ",h=" + h + ", hashCode=" + hashcode);
        Log.d(TAG, "mX=" + mX + ", mY=" + mY + ",mWitdh=" + mWitdh + ",mHeight=" + mHeight + ", hashCode=" + hashcode);
        // An all-zero array is treated as no location: nothing is stored and false is returned.
        if (x == 0 && y == 0 && w == 0 && h == 0) {
            return isChanged;
        }

        // For example, stored (100, 50, 400, 225) and new (100, 40, 400, 225) differ in y, so the
        // layout is updated and true is returned.
        isChanged = !(mX == x && mY == y && mWitdh == w && mHeight == h);

        Log.d(TAG, "changed=" + isChanged + ", hashCode=" + hashcode);

        mX = x;
        mY = y;
        mWitdh = w;
        mHeight = h;

        if (isChanged) {
            // Small window: margins place the frame at x, y with the given size.
            if (!mIsFullScreen) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                params.setMargins(x, y, 0, 0);
                setLayoutParams(params);
            } else {
                Log.d(TAG, "FullScreen no need to adjust player location.");
                FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(w, h);
                smallParams.setMargins(x, y, 0, 0);
                mSmallParams = smallParams;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                setPadding(0, 0, 0, 0);
                setLayoutParams(params);
            }

            // Only after a real change is the controller asked to relayout its video for the new
            // size.
            if (mController != null) {
                mController.requestVideoLayout();
            }
        }

        return isChanged;
    }

    /**
     * Starts the relocation loop; each MSG_RELOCATION_VIEW message re-measures v, so following it
     * keeps working while it moves.
     */
    public void locationByViewAsync(View v) {
        mHandler.sendMessage(mHandler.obtainMessage(MyHandler.MSG_RELOCATION_VIEW, v));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "keyCode=" + keyCode);
            // Only key-down events are handled. UP and DOWN fall through to LEFT, so all three
            // report true to the listener without consuming. RIGHT reports false and is consumed
            // only when a listener exists.
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:

            case KeyEvent.KEYCODE_DPAD_DOWN:

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mOnCarouselKeyDownListener != null) {
                    mOnCarouselKeyDownListener.onCarouselKeyDown(this, true, keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mOnCarouselKeyDownListener != null) {
                    mOnCarouselKeyDownListener.onCarouselKeyDown(this, false, keyCode, event);
                    consumed = true;
                }
                break;

            default:
                break;
            }
        }

        return consumed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow hashCode=" + this.hashCode());

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow hashCode=" + this.hashCode());
        // Zeroing forces the next non-zero location after reattaching to count as a change and
        // reapply the layout params.
        mX = 0;
        mY = 0;
        mWitdh = 0;
        mHeight = 0;
    }

    /**
     * Shared by both OK debounce paths in dispatchCarouselKeyEvent.
     */
    private long lastPressKeyTime = 0;
    final long DELAY = 500;
    
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick!");
        // Clicks are ignored until replacePlayer has created a controller view; after that they
        // enter full screen marked as coming from this layout.
        if(mIsCarouselImplViewCreated == false) {
            Log.d(TAG, "CarouselImplView is not created.");
        } else {
            switchFullScreen(mCarouselInfo, true);
        }

        
    }

    public void lowMemory() {
        if (mController != null) {
            mController.lowMemory();
        }
    }

    /**
     * Entering from outside passes false, so the OK hint is not restored when returning to the
     * small window.
     */
    public void switchFullScreen(CarouselInfo carouselInfo) {
        switchFullScreen(carouselInfo, false);
    }

    public void stopPlay() {
        if (mController != null) {
            Log.d(TAG, "stopPlay.");
            mController.stopPlay();
        }
    }

    public CarouselInfo getCurrentCarouselInfo() {
        return mCarouselInfo;
    }

    public void setCurrentCarouselInfo(CarouselInfo currentCarouselInfo) {
        this.mCarouselInfo = currentCarouselInfo;
    }

    /**
     * If the info disallows full screen, the controller's jump runs instead and the full-screen
     * state is untouched. Otherwise the small-window state is saved before being overwritten, and
     * bringToFront draws the frame over its siblings. mIsFullScreen is set last, so isFullScreen
     * still returns false inside onFullScreen.
     */
    private void switchFullScreen(CarouselInfo carouselInfo, boolean isClickFromPlayLayout) {
        mCarouselInfo = carouselInfo;
        this.isClickFromPlayLayout = isClickFromPlayLayout;
        if (!carouselInfo.isFullScreenEnable()) {
            if (mController != null) {
                mController.jump();
            }
        } else {
            resetFullLayoutParams();
            this.bringToFront();
            if (mController != null) {
                mController.setFullScreen();
            }
            if (mOnWindowSizeChangedListener != null) {
                mOnWindowSizeChangedListener.onFullScreen(this.isClickFromPlayLayout);
            }
            mIsFullScreen = true;

        }
    }

    /**
     * Reverses switchFullScreen and relies on mSmallParams saved there or updated by
     * adjustLocation. The listener runs before the layout is restored, and the controller receives
     * the saved width and height, which can be MATCH_PARENT or WRAP_CONTENT constants if the saved
     * params held them.
     */
    public void switchSmallScreen() {

        if (mOnWindowSizeChangedListener != null) {
            mOnWindowSizeChangedListener.onSmallScreen(this.isClickFromPlayLayout);
        }
        resetSmallLayoutParams();
        if (mController != null) {
            mController.setShortScreen(mSmallParams.width, mSmallParams.height);
        }
        mIsFullScreen = false;
    }

    private void resetFullLayoutParams() {
        // Background, padding and layout params are captured before being cleared; the OK hint is
        // hidden for full screen.
        mSmallBackground = getBackground();
        mSmallPadingLeft = getPaddingLeft();
        mSmallPadingTop = getPaddingTop();
        mSmallPadingRight = getPaddingRight();
        mSmallPadingBottom = getPaddingBottom();
        Log.d(TAG, "mSmallPadingLeft=" + mSmallPadingLeft);
        Log.d(TAG, "mSmallPadingTop=" + mSmallPadingTop);
        Log.d(TAG, "mSmallPadingRight=" + mSmallPadingRight);
        Log.d(TAG, "mSmallPadingBottom=" + mSmallPadingBottom);
        this.setBackgroundResource(0);
        mSmallParams = this.getLayoutParams();
        showPlayerWindowTip(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setPadding(0, 0, 0, 0);
        setLayoutParams(params);
        requestLayout();
    }

    private void resetSmallLayoutParams() {
        // The OK hint comes back only when full screen was entered by a click on this layout.
        this.setBackgroundDrawable(mSmallBackground);
        setPadding(mSmallPadingLeft, mSmallPadingTop, mSmallPadingRight, mSmallPadingBottom);
        setLayoutParams(mSmallParams);
        requestLayout();
        if(isClickFromPlayLayout) {
            showPlayerWindowTip(true);
        }
    }

    public interface OnWindowSizeChangedListener {

        void onWindowOutScreen();

        void onFullScreen(boolean isClickFromPlayLayout);

        void onSmallScreen(boolean isClickFromPlayLayout);

        void onScrollStart();

        void onScrollEnd();

    }

    public void setOnWindowSizeChangedListener(OnWindowSizeChangedListener listener) {
        mOnWindowSizeChangedListener = listener;
    }

    public void setOnFirstFrameListener(ICarouselInternal.OnFirstFrameListener l) {
        mOnFirstFrameListener = l;
    }

    @Override
    public void OnFirstFrame() {
        if (mPoster.getVisibility() == View.VISIBLE) {
            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(1000);
            mPoster.startAnimation(a);
            mPoster.setVisibility(View.GONE);
        }
        // For non-picture types, a video relayout is posted with a 1000 ms delay on the platforms
        // Config reports, else with 0 ms, which still runs after the current message. The runnable
        // checks mController again when it runs.
        if (mController != null && mCarouselInfo != null && mCarouselInfo.getType() != ConsCarousel.CarouselType.PIC) {
            long delay = 0;
            if (Config.is5505Platform() || Config.isK681()) {
                delay = 1 * 1000;
            }

            mDelayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mController != null) {
                        mController.requestVideoLayout();
                    }
                }
            }, delay);

        }
        // The event is forwarded to the outside listener after local handling.
        if (mOnFirstFrameListener != null) {
            mOnFirstFrameListener.OnFirstFrame();
        }
    }

    /**
     * Runs the relocation loop and the toast timer. The state here survives between messages:
     * count holds consecutive unchanged measurements, and out and outScreen hold the latest
     * on-screen result.
     */
    private class MyHandler extends Handler {

        static final int MSG_RELOCATION_VIEW = 0;
        private static final int MSG_SHOW_INVALID_CHANNEL_TIP = 1;
        private static final int MSG_HIDE_INVALID_CHANNEL_TIP = 2;
        private int count;
        private static final int EXTRA_TRY_COUNT = 10;
        private boolean outScreen = false;
        private boolean scrolling = false;
        private boolean out = false;
        private static final long TIMEOUT_SHOW_TIP = 2 * 1000;

        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // outScreen is reset to false at every relocation message, so onWindowOutScreen fires
            // on every changed measurement that finds the view off screen.
            case MSG_RELOCATION_VIEW:
                boolean outChanged = true;
                outScreen = false;
                View v = (View) msg.obj;
                int[] loc = Utils.getViewLocation(v);
                boolean succeed = adjustLocation(loc);
                // A changed position calls onScrollStart each time and resets the retry count.
                // While on screen, the next measurement is sent at once, so the loop tracks the
                // view message by message; once off screen, pending relocations are removed and
                // the loop stops.
                if (succeed) {
                    if (mOnWindowSizeChangedListener != null) {
                        mOnWindowSizeChangedListener.onScrollStart();
                    }

                    scrolling = true;
                    out = Utils.isOutScreen(v, loc);
                    if (out == outScreen) {
                        outChanged = false;
                    }
                    if (outChanged) {
                        if (out) {
                            if (mOnWindowSizeChangedListener != null) {
                                mOnWindowSizeChangedListener.onWindowOutScreen();
                            }
                        }
                    }
                    outScreen = out;

                    count = 0;
                    if (!outScreen) {
                        sendMessage(obtainMessage(MSG_RELOCATION_VIEW, v));
                    } else {
                        removeMessages(MSG_RELOCATION_VIEW);
                    }

                } else {

                    // location unchanged: retry a few times before treating the scroll as finished
                    if (count < EXTRA_TRY_COUNT) {
                        // While the position stays the same, up to EXTRA_TRY_COUNT retries are
                        // sent 10 ms apart, so the view must stay still for about 100 ms before
                        // scrolling counts as finished.
                        if (!outScreen) {
                            sendMessageDelayed(obtainMessage(MSG_RELOCATION_VIEW, v), 10);
                            count++;
                        } else {
                            scrolling = false;
                            removeMessages(MSG_RELOCATION_VIEW);
                            count = 0;

                        }
                        Log.d(TAG, "extraTryCount=" + count + ",outScreen:" + outScreen);
                    } else {
                        scrolling = false;
                        removeMessages(MSG_RELOCATION_VIEW);
                        count = 0;
                        if (!out) {
                            if (mController != null && !isFullScreen()) {
                                mController.requestVideoLayout();
                            }
                        }
                    }

                }

                break;

            // Removing a pending hide first makes repeated shows stay visible for two seconds
            // after the latest one.
            case MSG_SHOW_INVALID_CHANNEL_TIP:
                mPlayInvalidChannelTip.setVisibility(View.VISIBLE);
                removeMessages(MSG_HIDE_INVALID_CHANNEL_TIP);
                sendEmptyMessageDelayed(MSG_HIDE_INVALID_CHANNEL_TIP, TIMEOUT_SHOW_TIP);
                break;
            case MSG_HIDE_INVALID_CHANNEL_TIP:
                mPlayInvalidChannelTip.setVisibility(View.GONE);
                break;

            default:
                break;
            }
        }

    }

    @Override
    public void onJump(CarouselInfo carouselInfo) {
        if (mOnProductJumpListener != null) {
            mOnProductJumpListener.onJump(carouselInfo);
        }
    }

    public boolean isFullScreen() {
        Log.d(TAG, "isFullScreen:" + mIsFullScreen);
        return mIsFullScreen;
    }

    public void setPicLayoutFocus(boolean hasFocus) {
        mIsPicLayoutFocused = hasFocus;
    }
    
    public boolean isPicLayoutFocused() {
        return mIsPicLayoutFocused;
    }

    public void setListViewFocused(boolean hasFocus) {
        mIsListViewFocused = hasFocus;
    }

    public boolean isListViewFocused() {
        return mIsListViewFocused;
    }
    
    public void setCarouselImplViewCreated(boolean isImplViewCreated) {
        mIsCarouselImplViewCreated = isImplViewCreated;
    }
    
    public boolean isCarouselImplViewCreated() {
        return mIsCarouselImplViewCreated;
    }

    public void showPlayerWindowTip(boolean show) {
        Log.d(TAG, "showPlayerWindowTip showable:" + show);
        // Hint text by case: picture info always points to the detail page. Info without full
        // screen points to the detail page only when jumpable, else no hint. Any other valid info
        // offers full screen. Null or invalid info hides the hint.
        if (show) {
            if (mCarouselInfo != null && Utils.isCarouselInfoValid(mCarouselInfo)) {
                if(mCarouselInfo != null && mCarouselInfo.getType() == ConsCarousel.CarouselType.PIC) {
                    String ok = mContext.getResources().getString(R.string.tip_ok_detail_page);
                    mOkTip.setText(ok);
                    mOkTip.setVisibility(View.VISIBLE);
                } else if (mCarouselInfo != null && !mCarouselInfo.isFullScreenEnable()) {
                    boolean isCarouselJumped = isCarouselJumpable(mCarouselInfo);
                    if (isCarouselJumped) {
                        String ok = mContext.getResources().getString(R.string.tip_ok_detail_page);
                        mOkTip.setText(ok);
                        mOkTip.setVisibility(View.VISIBLE);
                    } else {
                        mOkTip.setVisibility(View.GONE);
                    }

                } else {
                    String ok = mContext.getResources().getString(R.string.tip_ok_full_screen);
                    mOkTip.setText(ok);
                    mOkTip.setVisibility(View.VISIBLE);
                }
            } else {
                mOkTip.setVisibility(View.GONE);
            }
        } else {
            mOkTip.setVisibility(View.GONE);
        }

    }

    private boolean isCarouselJumpable(CarouselInfo carouselInfo) {
        boolean jumpable = false;
        Object jumpObj = null;
        String jumpUrl = null;
        // Jumpable means a jump object or a non-empty URL. Pictures use their current item, and a
        // null item gives false; videos use their own fields; every other type gives false. The
        // casts rely on the info class matching its type.
        switch (carouselInfo.getType()) {

        case ConsCarousel.CarouselType.PIC:

            CarouselPicInfo carouselPicInfo = (CarouselPicInfo) carouselInfo;
            CarouselPicDetail currentItem = carouselPicInfo.getCurrentItem();
            if (currentItem != null) {
                jumpObj = currentItem.getJumpObj();
                jumpUrl = currentItem.getJumpUrl();
            }
            break;

        case ConsCarousel.CarouselType.VIDEO:

            CarouselVideoInfo carouselVideoInfo = (CarouselVideoInfo) carouselInfo;
            jumpObj = carouselVideoInfo.getJumpObj();
            jumpUrl = carouselVideoInfo.getJumpUrl();

            break;

        default:
            break;
        }
        if (jumpObj != null || !TextUtils.isEmpty(jumpUrl)) {
            jumpable = true;
        }
        return jumpable;
    }
    
    /**
     * This and the other controller delegations below do nothing when no controller has been
     * created yet.
     */
    public void removeVideoView() {
        if(mController != null) {
            mController.removeVideoView();
        }
    }
    
    /**
     * Like adjustLocation but unconditional: it neither updates the stored rectangle nor asks the
     * controller to relayout, and in full screen it does not save mSmallParams.
     */
    public void initDisplayerLayoutParams(View localPlayer) {
        int[] loc = Utils.getViewLocation(localPlayer);
        int x = loc[0];
        int y = loc[1];
        int w = loc[2];
        int h = loc[3];
        if (!isFullScreen()) {
            Log.d(TAG, "SmallScreen to set player params same to pic.");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.setMargins(x, y, 0, 0);
            setLayoutParams(params);
        } else {
            Log.d(TAG, "FullScreen no need to adjust player location.");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            setPadding(0, 0, 0, 0);
            setLayoutParams(params);
        }

    }

    public void showChannelListView() {
        if (mController != null) {
            mController.showChannelListView();
        }

    }

    public void switchVoiceChannel(String categoryId, String channelId, int actionType) {
        if (mController != null) {
            mController.switchVoiceChannel(categoryId, channelId, actionType);
        }

    }

    public void setActivityStopped(boolean activityStopped) {
        if (mController != null) {
            mController.setActivityStopped(activityStopped);
        }
    }
    
}
