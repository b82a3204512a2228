/*
 * Shows a carousel made of a poster area, a selectable item list and a player layout that
 * CarouselView adds to the activity's content view on top of the poster. Play and stop requests go
 * through MyHandler on the main looper. List clicks queue ACTION_PLAY_ITEM, and stop requests
 * queue ACTION_SET_POSTER_AND_STOP, which in turn schedules ACTION_STOP_PLAY. All instances share
 * the static sWorkingHashCode, which records the instance that last started play; most entry
 * points return early when another instance holds it. setActivity must run before play, focus or
 * scroll handling, because it creates the player layout that those paths use. While attached to a
 * window, the view also follows activity lifecycle callbacks and maps voice keywords to list
 * positions.
 */
package com.zalmevik.hitv.carouselwidgit.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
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
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicDetail;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicVideoListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.hitv.carouselwidgit.view.CarouselDisplayPicLayout;
import com.zalmevik.hitv.carouselwidgit.view.CarouselDisplayPlayerLayout;
import com.zalmevik.hitv.carouselwidgit.view.CarouselListView;
import com.zalmevik.hitv.carouselwidgit.view.MyListView;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.WebcastUtils;
import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends RelativeLayout
        implements CarouselListView.OnCarouselListViewItemClickListener,
        ICarouselInternal.OnCarouselKeyDownListener, CarouselListView.onCarouselListViewFocusChangeListener,
        ICarouselInternal.OnProductJumpListener, CarouselDisplayPlayerLayout.OnWindowSizeChangedListener,
        ICarouselInternal.OnCarouselPlayInfoChangeListener, ICarouselInternal.OnFirstFrameListener,
        ViewTreeObserver.OnScrollChangedListener, View.OnFocusChangeListener, VoiceAction.IRespondAction,
        ICarouselModel.OnCarouselDataChangeListener, ICarouselModel.OnCarouselSwitchChannelListener, ICarouselPlayer,
        Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Carousel-" + CarouselView.class.getSimpleName();

    /**
     * Set when a play request arrives before the list has an adapter or data. It is passed to
     * setDataList so the list can start play once data lands, and it is reset to false right after
     * each such call.
     */
    private boolean isWatingToPlay = false;
    private boolean isSpecialMachine = false;

    private CarouselDisplayPicLayout mDisplayPicLayout;
    private CarouselListView mListViewLayout;
    /**
     * Created in setActivity, not inflated with the layout, so it stays null until setActivity
     * runs. Several methods null-check it; others assume it exists.
     */
    private CarouselDisplayPlayerLayout mDisplayPlayerLayout;

    /**
     * Current list model. It is either a CarouselPicVideoListInfo stored as given, or a channel
     * list info whose items are filled in later by the model in playAndloadChannelList.
     */
    private CarouselListInfo mCarouselListInfo;

    private ICarouselInternal.OnCarouselKeyDownListener mOnCarouselKeyDownListener;
    private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;

    private Context mContext;
    /**
     * Runs on the main looper, so play, stop and voice messages are handled in order on the UI
     * thread whichever thread posts them.
     */
    private MyHandler mHandler;
    /**
     * Bound to the looper of the thread that constructs the view. It carries the delayed runnables
     * (jump flag reset, focusability, poster show/hide, scroll end), which are kept apart from the
     * message codes in mHandler.
     */
    private Handler mDelayHandler = new Handler();

    private ICarouselModel mModel;

    /**
     * Base delay for channel-load retries. The delay doubles per attempt: 500, 1000, 2000, 4000
     * and 8000 ms.
     */
    private static final int RETRY_LOAD_DATA_TIMEOUT = 500;
    private static final int DELAY_UNFOCUSABLE = 200;
    private static final int DURATION_START_ANIMATION = 350;
    /**
     * After a play started from the list with a valid item, the once-poster over the player is
     * hidden 3 s later.
     */
    private static final int INVIBLE_POSTER_TIMEOUT = 3 * 1000;

    /**
     * Elapsed-realtime stamp of the last clearPosterAndPlay. canOutScreenStop measures against it
     * to ignore off-screen reports in the first 2 s.
     */
    private long mLastStartTime = 0;

    /**
     * True from onScrollStart until onScrollEnd runs or bails out. onScrollEnd does nothing while
     * it is false, so a late scheduled end after an explicit one is ignored.
     */
    private boolean mIsScrolling = false;
    /**
     * Raised by onJump for channel items and cleared after 1 s or on any activity resume. If it is
     * still set when the owning activity pauses, play stops.
     */
    private boolean mIsJumped = false;

    private Activity mActivity;
    private CarouselLogInfo mCarouselLogInfo;
    /**
     * Static, so it is shared by every CarouselView in the process. It holds the hashCode of the
     * instance that last started play, and isOtherInstance compares against it to decide which
     * instance owns the shared player.
     */
    private static int sWorkingHashCode = 0;

    /**
     * Guards against registering the lifecycle callbacks twice when the view is attached
     * repeatedly.
     */
    private boolean mAttached;

    /**
     * Suffix from resources that is appended to each channel name to build voice keywords.
     * handleVoiceEvent also requires spoken names to end with it.
     */
    private String mPostFixChannel = null;
    /**
     * Parallel lists indexed by list position. mNames holds channel name plus suffix and mNumbers
     * holds channel numbers; voice lookups turn an index here into a list position.
     */
    private List<String> mNames = new ArrayList<>();
    private List<String> mNumbers = new ArrayList<>();

    /**
     * Start and end stamps of the last scroll-start fade-in and scroll-end fade-out.
     * getScrollAnimationAlpha uses them so a new scroll continues from the current opacity.
     */
    private long mScrollStartAnimationStartTime = 0;
    private long mScrollStartAnimationEndTime = 0;
    private long mScrollEndAnimationStartTime;
    private long mScrollEndAnimationEndTime;

    /**
     * For channel items it raises mIsJumped for one second, so a pause of the owning activity in
     * that window stops play. It always forwards the jump to the external listener, whatever the
     * item type.
     */
    @Override
    public void onJump(CarouselInfo info) {
        Log.d(TAG, "onJump, stopPlay.");
        if (info != null && info instanceof CarouselChannelInfo) {
            mIsJumped = true;
            // reset jump flag time
            mDelayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "Clear onJump flag.");
                    mIsJumped = false;
                }
            }, 1000);
        }
        if (null != mOnProductJumpListener) {
            mOnProductJumpListener.onJump(info);
        }
    }

    public CarouselView(Context context) {
        super(context);
        init(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor funnels here. It inflates the children into this layout and wires the
     * poster area and the list back to this view, so key, focus, scroll and click events all pass
     * through CarouselView.
     */
    private void init(Context context) {

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.carousel_main_layout, this);

        mHandler = new MyHandler(Looper.getMainLooper());

        mDisplayPicLayout = (CarouselDisplayPicLayout) findViewById(R.id.player_container_pic);
        mDisplayPicLayout.setOnFocusChangeListener(this);
        mDisplayPicLayout.getViewTreeObserver().addOnScrollChangedListener(this);
        mDisplayPicLayout.setOnCarouselKeyDownListener(this);
        // Clicking the poster area acts as a click on the player layout that overlays it. This
        // relies on setActivity having created that layout.
        mDisplayPicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDisplayPlayerLayout.performClick();
            }
        });

        mListViewLayout = (CarouselListView) findViewById(R.id.main_list_container_ll);

        mListViewLayout.setListViewItemClickListener(this);
        mListViewLayout.setOnCarouselKeyDownListener(this);
        mListViewLayout.setOnCarouselListViewFocusChangeListener(this);

        isSpecialMachine = Utils.isK288();

        mPostFixChannel = mContext.getResources().getString(R.string.voice_postfix_channel);
    }

    /**
     * Accepts two kinds of list. A picture/video list is stored and handed to the list view at
     * once, with any pending play flag. Any other list keeps the items the adapter already shows,
     * then loads channels asynchronously through ACTION_LOAD_DATA. A null info is ignored.
     */
    @Override
    public void setData(CarouselListInfo info) {
        Log.d(TAG, "setData! info=" + info + ", hascCode=" + hashCode());
        if (null != info) {
            // outside edca the full screen poster is replaced with the big poster
            if (mContext != null && !"com.zalmevik.hicloud.edca".equals(mContext.getPackageName())) {
                info.setFullScreenPoster(info.getBigPoster());
            }

            if (info instanceof CarouselPicVideoListInfo) {
                mCarouselListInfo = info;
                showInitPoster(mCarouselListInfo);
                mListViewLayout.setDataList(info, isWatingToPlay);
                isWatingToPlay = false;
            } else {
                // current ListAdapter data && new setData need the same data, no need to reset the data.
                List<CarouselInfo> list = mListViewLayout.getCarouselList();
                if (list != null && !list.isEmpty()) {
                    Log.d(TAG, "ListAdapter has data,no need to reset data.");
                    info.setList(list);
                }
                mCarouselListInfo = info;

                // Processed on the main looper by playAndloadChannelList. setPosterAndStopPlay
                // removes it if a stop comes first.
                mHandler.sendEmptyMessage(MyHandler.ACTION_LOAD_DATA);
            }
        }
    }

    /**
     * The model is used for channel loading, full-screen sync and data-change callbacks. It must
     * be set before setData is called with a channel list.
     */
    public void setModel(ICarouselModel model) {
        Log.d(TAG, "setModel,hascCode=" + hashCode());
        mModel = model;
    }

    @Override
    public void setOnCarouselKeyDownListener(ICarouselInternal.OnCarouselKeyDownListener listener) {
        mOnCarouselKeyDownListener = listener;
    }

    @Override
    public void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener listener) {
        mOnProductJumpListener = listener;
    }

    /**
     * True from a play request until a stop. It gates first-frame handling, poster resets and
     * scroll tracking, and clearPosterAndPlay returns early while it is true, so repeated calls
     * start play only once.
     */
    private boolean isStartPlay = false;

    /**
     * Realigns the player overlay with the poster area after an external scroll. It acts only for
     * the owning instance, in small screen, while playing.
     */
    @Override
    public void smoothScroll() {
        Log.d(TAG, "smoothScroll isStartPlay:" + isStartPlay);
        if (mDisplayPlayerLayout != null && mDisplayPlayerLayout.isFullScreen()) {
            Log.d(TAG, "smoothScroll isFullScreen return.");
            return;
        }

        if (isOtherInstance()) {
            Log.d(TAG, "smoothScroll isOtherInstance return.");
            return;
        }

        if (mDisplayPlayerLayout != null && isStartPlay) {
            mDisplayPlayerLayout.locationByViewAsync(mDisplayPicLayout);
        }
    }

    /**
     * Builds the player layout for the given activity, with a fixed id so that
     * addPlayLayoutifNecessary can find and remove another instance's player in the same content
     * view. It then registers this view for the player's callbacks and positions the player over
     * the poster area.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        mDisplayPlayerLayout = new CarouselDisplayPlayerLayout(activity);
        mDisplayPlayerLayout.setId(ConsCarousel.PLAY_LAYOUT_ID);
        mDisplayPlayerLayout.setActivity(activity);
        mDisplayPlayerLayout.setOnCarouselKeyDownListener(this);
        mDisplayPlayerLayout.setOnWindowSizeChangedListener(this);
        mDisplayPlayerLayout.setOnFirstFrameListener(this);
        mDisplayPlayerLayout.setOnProductJumpListener(this);
        mDisplayPlayerLayout.setOnCarouselPlayInfoChangeListener(this);

        mDisplayPlayerLayout.initDisplayerLayoutParams(mDisplayPicLayout);
    }

    /**
     * Validates the position against the current list, marks play as started and queues
     * ACTION_PLAY_ITEM after 100 ms. Pending play messages are removed first, so quick successive
     * clicks end up playing only the last item.
     */
    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onListItemClick view=" + view + ",position=" + position);
        List<CarouselInfo> list = mCarouselListInfo.getList();
        if (list == null || list.isEmpty()) {
            Log.d(TAG, "Invalid carousel list.");
            return;
        }

        if (position < 0 || position >= list.size()) {
            Log.d(TAG, "Invalid carousel index.");
            return;
        }

        isStartPlay = true;
        CarouselInfo info = list.get(position);

        mHandler.removeMessages(MyHandler.ACTION_PLAY_ITEM);
        // A null view comes from the programmatic performItemClick in ACTION_CLEAR_POSTER_AND_PLAY
        // and selects TYPE_IGNORE_FULL_SCREEN. A real user click selects MODE_NORMAL, which lets a
        // repeated click on the playing channel toggle full screen.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MyHandler.ACTION_PLAY_ITEM,
                view == null ? MyHandler.TYPE_IGNORE_FULL_SCREEN : MyHandler.MODE_NORMAL, position, info), 100);
    }

    /**
     * Prepares the posters before a play. A picture item hides both posters. For live or VOD
     * items, MODE_NORMAL hides the once-poster at once; the ignore-full-screen mode instead shows
     * it (screen-sized in full screen, the big poster otherwise) and hides it 3 s later when the
     * item is valid. The player layout is always made visible at the end.
     */
    private void doPicPlayerVisible(int mode, CarouselInfo currentInfo) {
        int type = currentInfo.getType();
        switch (type) {
        case ConsCarousel.CarouselType.PIC:
            mDisplayPicLayout.getBigPosterView().setVisibility(View.INVISIBLE);
            mDisplayPlayerLayout.getOncePosterView().setVisibility(View.INVISIBLE);
            break;
        case ConsCarousel.CarouselType.CHANNEL: // live
        case ConsCarousel.CarouselType.VIDEO: { // vod
            mDisplayPicLayout.getBigPosterView().setVisibility(View.INVISIBLE);

            if (mode != MyHandler.TYPE_IGNORE_FULL_SCREEN) {
                mDisplayPlayerLayout.getOncePosterView().setVisibility(View.INVISIBLE);
                break;
            }

            // A previous pending hide is cancelled, so the 3 s count starts again from this play.
            mHandler.removeMessages(MyHandler.ACTION_INVIBLE_POSTER);
            // only valid carousel info hides the poster after a delay
            if (Utils.isCarouselInfoValid(currentInfo)) {
                mHandler.sendEmptyMessageDelayed(MyHandler.ACTION_INVIBLE_POSTER, INVIBLE_POSTER_TIMEOUT);
            }

            if (mDisplayPlayerLayout.isFullScreen()) {
                int defaultResId = R.drawable.carousel_default_image;
                mDisplayPlayerLayout.getOncePosterView().setBackgroundDrawable(getResources().getDrawable(defaultResId));

                // An invalid item gets an empty URL, so only the default drawable id is supplied
                // to the image loader.
                String s = Utils.isCarouselInfoValid(currentInfo) ? mCarouselListInfo.getFullScreenPoster() : "";
                Utils.displayImage(mActivity, mDisplayPlayerLayout.getOncePosterView(), s, defaultResId,
                        Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
                mDisplayPlayerLayout.getOncePosterView().setVisibility(View.VISIBLE);
            } else {
                String posterUrl = Utils.isCarouselInfoValid(currentInfo) ? mCarouselListInfo.getBigPoster() : "";

                Utils.displayImage(mActivity, mDisplayPlayerLayout.getOncePosterView(), posterUrl,
                        R.drawable.carousel_default_image);
                mDisplayPlayerLayout.getOncePosterView().setVisibility(View.VISIBLE);
            }
            break;
        }
        default:
            break;
        }
        mDisplayPlayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When output is false, D-pad keys move focus between the poster area and the list: RIGHT from
     * the poster goes to the list and LEFT from the list goes back. When output is true, the list
     * is made unfocusable, after 200 ms when leaving the list and at once when leaving the poster.
     * The event is then forwarded to the external listener, and false is always returned so the
     * key is never consumed here.
     */
    @Override
    public boolean onCarouselKeyDown(View view, boolean output, int keyCode, KeyEvent event) {
        final int viewId = view.getId();
        if (!output) {
            if (viewId == R.id.player_container_pic) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.d(TAG, "PlayerWindow to listview.");
                    mListViewLayout.getLbListView().requestFocus();
                    mDisplayPlayerLayout.setPicLayoutFocus(false);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mDisplayPlayerLayout.setPicLayoutFocus(false);
                }
            } else if (viewId == R.id.carouse_listview) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.d(TAG, "Listview to PlayerWindow.");
                    mDisplayPicLayout.requestFocus();
                }
            }
        } else {
            if (viewId == R.id.carouse_listview) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The delay lets the focus move out of the list before it becomes unfocusable.
                    // onFocusChange makes it focusable again when the poster area regains focus.
                    mDelayHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(TAG, "Unfocus ListView from ListView.");
                            mListViewLayout.getLbListView().setFocusable(false);
                        }
                    }, DELAY_UNFOCUSABLE);
                }
            } else if (viewId == R.id.player_container_pic) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.d(TAG, "Unfocus ListView from Pic.");
                    mListViewLayout.getLbListView().setFocusable(false);
                }
            }
        }

        if (null != mOnCarouselKeyDownListener) {
            mOnCarouselKeyDownListener.onCarouselKeyDown(view, output, keyCode, event);
        }
        return false;
    }

    /**
     * When the player returns to small screen, focus goes back to the poster area if the player
     * triggered it itself, otherwise to the list.
     */
    @Override
    public void onSmallScreen(boolean self) {

        Log.d(TAG, "onSmallScreen onItemClick self=" + self);
        if (!self) {
            mListViewLayout.getLbListView().requestFocus();
        } else {
            mDisplayPicLayout.requestFocus();
        }
    }

    /**
     * On entering full screen, reloads the channel list so the small view matches what the
     * full-screen player shows. Picture/video lists are skipped, and a failed load changes
     * nothing.
     */
    @Override
    public void onFullScreen(boolean self) {

        // return when pic + video mode
        if (mCarouselListInfo instanceof CarouselPicVideoListInfo) {
            return;
        }

        Log.d(TAG, "onFullScreen. sync channel data with big screen.");
        mModel.loadAllChannelsWithoutHistory(new ICarouselModel.OnCarouselChannelLoadListener() {
            @Override
            public void onSucess(List<CarouselInfo> list, int position) {
                Log.d(TAG, "onSucess list size:" + list.size() + ", position=" + position);
                // Only a position inside the list is applied. A negative result or an empty list
                // leaves the current list unchanged.
                if (position >= 0 && position < list.size()) {
                    mCarouselListInfo.setList(list);

                    mListViewLayout.updateDataList(mCarouselListInfo);
                    boolean isPlaying = true;
                    CarouselInfo PreviousInfo = mDisplayPlayerLayout.getCurrentCarouselInfo();
                    CarouselInfo currentInfo = list.get(position);
                    // The selection is marked as playing only when the item at the reported
                    // position has the same channel id as the one in the player.
                    if (!currentInfo.isSameChannelId(PreviousInfo)) {
                        isPlaying = false;
                    }
                    Log.d(TAG, "PreviousInfo:" + PreviousInfo + ",isPlaying:" + isPlaying);
                    mListViewLayout.setListSelection(position, isPlaying);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void lowMemory() {
        mDisplayPlayerLayout.lowMemory();
    }

    /**
     * Starts play once per stopped period and claims the shared player for this instance.
     * addPlayLayoutifNecessary must run before sWorkingHashCode is updated, because it only moves
     * the player layout while another instance still owns it. Pending stop messages are removed,
     * so a stop queued just before cannot cancel this play.
     */
    @Override
    public void clearPosterAndPlay(CarouselLogBaseInfo logInfo) {
        int hashCode = hashCode();
        Log.d(TAG, "clearPosterAndPlay,isStartPlay:" + isStartPlay + ",hashCode=" + hashCode + ", sWorkingHashCode="
                + sWorkingHashCode);
        if (isStartPlay) {
            return;
        }
        isStartPlay = true;
        addPlayLayoutifNecessary();
        sWorkingHashCode = hashCode();
        mLastStartTime = SystemClock.elapsedRealtime();
        // remove the last stop message on receiver
        mHandler.removeMessages(MyHandler.ACTION_SET_POSTER_AND_STOP);
        mHandler.removeMessages(MyHandler.ACTION_STOP_PLAY);
        // The handler wraps the log info and clicks the last played or default item, which leads
        // into ACTION_PLAY_ITEM.
        mHandler.sendMessage(mHandler.obtainMessage(MyHandler.ACTION_CLEAR_POSTER_AND_PLAY, logInfo));
    }

    /**
     * async remove poster and stop play
     */
    @Override
    public void setPosterAndStopPlay() {
        Log.d(TAG, "setPosterAndStopPlay,isStartPlay:" + isStartPlay + ",hashCode=" + hashCode()
                + ",sWorkingHashCode=" + sWorkingHashCode);

        if (isOtherInstance()) {
            Log.d(TAG, "this is not your player, you can not stop other's player!");
            return;
        }

        if (isStartPlay) {
            mHandler.sendEmptyMessage(MyHandler.ACTION_SET_POSTER_AND_STOP);
            mHandler.removeMessages(MyHandler.ACTION_LOAD_DATA);
            mHandler.removeMessages(MyHandler.ACTION_PLAY_ITEM);

            resetPoster(false);
        }
        isStartPlay = false;
        // reset flag
        if (mDisplayPlayerLayout != null) {
            // Marks the player's implementation view as needing re-creation for the next play.
            mDisplayPlayerLayout.setCarouselImplViewCreated(false);
        }
    }

    /**
     * The owning instance takes the normal stop path. Any other instance clears its own posters
     * and queued play messages, re-queues a single immediate stop message and removes the player's
     * video view.
     */
    @Override
    public void clearPostersAndStopPlay() {
        Log.d(TAG, "clearPosterAndStopPlay,hashCode=" + hashCode() + ", sWorkingHashCode=" + sWorkingHashCode);

        if (!isOtherInstance()) {
            setPosterAndStopPlay();
            Log.d(TAG, "Current player return.");
            return;
        }

        if (mDisplayPicLayout != null) {
            // clear poster
            ImageView posterView = mDisplayPicLayout.getBigPosterView();
            posterView.setBackgroundDrawable(null);
            // Cancels any pending Glide load for the view, so a late image does not reappear on
            // the cleared poster.
            Glide.clear(posterView);
        }
        if (mDisplayPlayerLayout != null) {
            // clear once poster
            ImageView posterView = mDisplayPlayerLayout.getOncePosterView();
            posterView.setBackgroundDrawable(null);
            Glide.clear(posterView);
        }

        // clear current start play message on handler queue
        mHandler.removeMessages(MyHandler.ACTION_LOAD_DATA);
        mHandler.removeMessages(MyHandler.ACTION_PLAY_ITEM);

        // clear last stop play message on handler queue
        mHandler.removeMessages(MyHandler.ACTION_STOP_PLAY);
        mHandler.sendEmptyMessageDelayed(MyHandler.ACTION_STOP_PLAY, 0);

        // remove the video view
        if (mDisplayPlayerLayout != null) {
            mDisplayPlayerLayout.removeVideoView();
        }

    }

    /**
     * The delay is only logged; the call has the same effect as the no-argument form.
     */
    @Override
    public void clearPostersAndStopPlay(long delay) {
        Log.d(TAG, "clearPosterAndStopPlay,hashCode=" + hashCode() + ", sWorkingHashCode=" + sWorkingHashCode
                + ",delay:" + delay);

        clearPostersAndStopPlay();
    }

    /**
     * Variant of setPosterAndStopPlay that controls when the poster comes back. A delay of 0
     * resets it at once, a positive delay schedules mSetPosterRunnable, and a negative delay
     * leaves the poster alone. The previous scheduled reset is cancelled first, so at most one is
     * pending.
     */
    private void setPosterAndStopPlay(long delay) {
        Log.d(TAG, "setPosterAndStopPlay delay:" + delay);
        if (isOtherInstance()) {
            Log.d(TAG, "this is not your player, you can not stop other's player!");
            return;
        }

        if (isStartPlay) {
            mHandler.sendEmptyMessage(MyHandler.ACTION_SET_POSTER_AND_STOP);
            mHandler.removeMessages(MyHandler.ACTION_LOAD_DATA);
            mHandler.removeMessages(MyHandler.ACTION_PLAY_ITEM);

            // delay handle to set poster
            mDelayHandler.removeCallbacks(mSetPosterRunnable);
            if (delay == 0) {
                resetPoster(false);
            } else if (delay > 0) {
                mDelayHandler.postDelayed(mSetPosterRunnable, delay);
            } else {
                Log.d(TAG, "StopPlay,delay set poster.");
            }
        }
        isStartPlay = false;
    }

    private Runnable mSetPosterRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "Delay set poster.");
            resetPoster(false);
        }
    };

    /**
     * Posted 1 s after an out-call poster reset. It brings the player layout back and hides the
     * big poster. onWindowOutScreen and onScrollStart cancel it.
     */
    private Runnable mHidePosterRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "Hide invalid reset poster.");
            mDisplayPlayerLayout.setVisibility(View.VISIBLE);
            mDisplayPicLayout.getBigPosterView().setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Replaces the player with a poster. Only the owning instance acts, and only while the
     * activity is alive and play is marked as started. An out-call hides the player layout as
     * INVISIBLE rather than GONE, leaves the once-poster untouched and schedules
     * mHidePosterRunnable to undo the change after 1 s.
     */
    @Override
    public void resetPoster(boolean isOutCall) {
        if (isOtherInstance()) {
            Log.d(TAG, "this is not your player, you can not reset poster.");
            return;
        }

        Log.d(TAG, "========resetPoster isOutCall:" + isOutCall);

        // maybe shoot before setData
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (!isStartPlay) {
            Log.d(TAG, "Not play state.");
            return;
        }
        int visibility = View.GONE;
        if (isOutCall) {
            visibility = View.INVISIBLE;
        }

        // In full screen the player layout stays visible; only the posters change.
        if (!mDisplayPlayerLayout.isFullScreen()) {
            mDisplayPlayerLayout.setVisibility(visibility);
            Log.d(TAG, "Gone DisplayPlayerLayout.");
        }

        CarouselInfo current = mDisplayPlayerLayout.getCurrentCarouselInfo();
        // Picture items show their current picture, or the first one when none is current. An
        // empty picture list leaves the URL empty.
        if (current != null && current instanceof CarouselPicInfo) {
            CarouselPicInfo picInfo = (CarouselPicInfo) current;
            CarouselPicDetail picDetail = picInfo.getCurrentItem();
            String url = "";
            if (picDetail == null) {
                if (picInfo.getList().size() > 0) {
                    url = picInfo.getList().get(0).getUrl();
                }
            } else {
                url = picDetail.getUrl();
            }
            Utils.displayImage(getContext(), mDisplayPicLayout.getBigPosterView(), url,
                    R.drawable.carousel_default_image);
            mDisplayPicLayout.getBigPosterView().setVisibility(View.VISIBLE);

        } else {
            if (!mDisplayPlayerLayout.isFullScreen()) {
                // load poster for listView when play outside
                String posterUrl;
                // An item that fails the validity check shows no list poster, only the default
                // drawable id. A null current item still uses the list's big poster.
                if (current != null && !Utils.isCarouselInfoValid(current)) {
                    posterUrl = "";
                } else {
                    posterUrl = mCarouselListInfo.getBigPoster();
                }
                Utils.displayImage(getContext(), mDisplayPicLayout.getBigPosterView(), posterUrl,
                        R.drawable.carousel_default_image);
                mDisplayPicLayout.getBigPosterView().setVisibility(View.VISIBLE);

                if (!isOutCall) {
                    Utils.displayImage(getContext(), mDisplayPlayerLayout.getOncePosterView(), posterUrl,
                            R.drawable.carousel_default_image);
                    mDisplayPlayerLayout.getOncePosterView().setVisibility(View.VISIBLE);
                }
            } else {
                // Full screen uses the loading background and the full-screen poster decoded at
                // screen size, and sets the background before the load.
                int defaultResId = R.drawable.webcast_loading_backgroud;
                mDisplayPicLayout.getBigPosterView().setBackgroundDrawable(getResources().getDrawable(defaultResId));
                String s;
                if (current != null && !Utils.isCarouselInfoValid(current)) {
                    s = "";
                } else {
                    s = mCarouselListInfo.getFullScreenPoster();
                }
                Utils.displayImage(getContext(), mDisplayPicLayout.getBigPosterView(), s, defaultResId,
                        Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
                mDisplayPicLayout.getBigPosterView().setVisibility(View.VISIBLE);

                if (!isOutCall) {
                    mDisplayPlayerLayout.getOncePosterView().setBackgroundDrawable(
                            getResources().getDrawable(defaultResId));
                    Utils.displayImage(getContext(), mDisplayPlayerLayout.getOncePosterView(), s, defaultResId,
                            Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
                    mDisplayPlayerLayout.getOncePosterView().setVisibility(View.VISIBLE);
                }
            }
        }

        if (isOutCall) {
            mDelayHandler.postDelayed(mHidePosterRunnable, 1000);
        }
    }

    /**
     * Finds the player's current item in the list using the item's equals method. When it is
     * absent, falls back to the list's default index. Example: with five items, a current item not
     * in the list and a default index of 2, the result is 2. The default index is not
     * range-checked here, so callers check it.
     */
    private int getLastPlayPosition() {
        int position = mCarouselListInfo.getList().indexOf(mDisplayPlayerLayout.getCurrentCarouselInfo());
        Log.d(TAG, "Last playing position:" + position);
        if (position < 0) {
            position = mCarouselListInfo.getDefIndex();
            Log.d(TAG, "position=" + position);
        }
        return position;
    }

    /**
     * The playing flag filters out a first frame from a player that has already been stopped.
     * Otherwise the big poster is hidden and the player is raised above sibling views.
     */
    @Override
    public void OnFirstFrame() {
        // ignore the old player first frame callback
        if (isStartPlay) {
            mDisplayPicLayout.getBigPosterView().setVisibility(View.INVISIBLE);
            mDisplayPlayerLayout.bringToFront();
        }
    }

    /**
     * Keeps the overlaid player aligned with the poster area while the page scrolls, for the
     * owning instance in small screen while playing.
     */
    @Override
    public void onScrollChanged() {
        if (isOtherInstance()) {
            return;
        }

        if (mDisplayPlayerLayout != null && mDisplayPlayerLayout.isFullScreen()) {
            Log.d(TAG, "onScrollChanged isFullScreen return.");
            return;
        }

        if (mDisplayPlayerLayout != null) {
            Log.d(TAG, "onScrollChanged isStartPlay:" + isStartPlay);
            if (isStartPlay) {
                mDisplayPlayerLayout.locationByViewAsync(mDisplayPicLayout);
            }
        }
    }

    /**
     * Syncs the player's focus state and, for the poster area, the focus frame. Gaining focus
     * makes the list focusable again. In full screen the backgrounds are cleared and nothing else
     * happens. Otherwise the player's frame is updated after the scroll-end animation's first 500
     * ms have passed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final boolean focusChange = hasFocus;
        Log.d(TAG, "============>onFocusChange=" + hasFocus);
        final int viewId = v.getId();
        final int noBackground = 0;

        mDisplayPlayerLayout.setPicLayoutFocus(hasFocus);

        if (viewId == R.id.player_container_pic) {
            boolean isFullScreen = mDisplayPlayerLayout.isFullScreen();
            Log.d(TAG, "isFullScreen:" + isFullScreen + ",hasFocus:" + hasFocus);

            if (hasFocus) {
                mListViewLayout.getLbListView().setFocusable(true);
                if (isFullScreen) {
                    mDisplayPicLayout.setBackgroundResource(noBackground);
                    mDisplayPlayerLayout.setBackgroundResource(noBackground);
                    return;
                }
            }
            long nowTime = SystemClock.elapsedRealtime();
            long endTime = mScrollEndAnimationStartTime + 500;
            // Example: if the scroll-end animation started 200 ms ago, offset is 300 and the frame
            // is set 300 ms from now. For an older start the offset is negative and the frame is
            // set at once.
            final long offset = endTime - nowTime;
            Log.d(TAG, "============>offset=" + offset);
            mDisplayPicLayout.setBackgroundResource(hasFocus ? R.drawable.carousel_focus_poster : noBackground);
            mDisplayPlayerLayout.showPlayerWindowTip(focusChange);

            mDelayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mDisplayPlayerLayout.isFullScreen()) {
                        Log.d(TAG, "============>ShortScreen delay, fullScreen handle.");
                        mDisplayPlayerLayout.setBackgroundResource(noBackground);
                    } else {
                        // The focus state is read again when the runnable runs, so a focus change
                        // during the delay applies the latest state rather than the one captured
                        // here.
                        boolean isPicFocused = mDisplayPlayerLayout.isPicLayoutFocused();
                        Log.d(TAG, "isPicFocused:" + isPicFocused + ",focusChange:" + focusChange);
                        mDisplayPlayerLayout.setBackgroundResource(isPicFocused ? R.drawable.carousel_focus_poster
                                : noBackground);
                    }
                }
            }, Math.max(offset, 0));
        }
    }

    @Override
    public void onCarouselListViewFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onCarouselListViewFocusChange hasFocus:" + hasFocus);
        mDisplayPlayerLayout.setListViewFocused(hasFocus);
    }

    /**
     * Applies a channel list pushed by the model. In full screen it always applies. In small
     * screen it applies only when the list view reports invalid items, which replaces placeholder
     * data. An empty or null list is ignored. It refreshes the voice keywords and the list, then
     * selects the given position.
     */
    @Override
    public void onCarouselChannelListUpdate(List<CarouselInfo> list, int position) {
        Log.d(TAG, "onCarouselChannelListUpdate.");
        if (list == null || list.isEmpty()) {
            return;
        }
        Log.d(TAG, "list size:" + list.size());

        // small screen only updates when the list holds invalid data
        if (!mDisplayPlayerLayout.isFullScreen()) {
            Log.d(TAG, "small state do not need to update data,return.");

            if (mListViewLayout != null) {
                boolean hasInvalidData = mListViewLayout.hasInvalidCarouselData();
                Log.d(TAG, "hasInvalidData:" + hasInvalidData);
                if (!hasInvalidData) {
                    return;
                }
            }
        }

        mCarouselListInfo.setList(list);

        updateChannelsVoiceKeywords(list);

        mListViewLayout.updateDataList(mCarouselListInfo);

        boolean isPlaying = true;
        CarouselInfo PreviousInfo = mDisplayPlayerLayout.getCurrentCarouselInfo();
        CarouselInfo currentInfo = list.get(position);
        if (!currentInfo.isSameChannelId(PreviousInfo)) {
            isPlaying = false;
        }
        mListViewLayout.setListSelection(position, isPlaying);
    }

    /**
     * Follows a channel switch made by the player. It records the new current item and selects it
     * in the list as playing. A position past the end is only logged.
     */
    @Override
    public void onCarouselSwitchChannel(int position) {

        Log.d(TAG, "onCarouselSwitchChannel position:" + position);
        List<CarouselInfo> list = mCarouselListInfo.getList();
        if (position < list.size()) {
            CarouselInfo info = mCarouselListInfo.getList().get(position);
            mDisplayPlayerLayout.setCurrentCarouselInfo(info);
            mListViewLayout.setListSelection(position, true);
        } else {
            Log.d(TAG, "WARNING!!!!!!!!!!! size=" + list.size() + ",positon=" + position);
        }
    }

    /**
     * Allows an off-screen stop only after play has run at least 2000 ms. Example: a start at
     * 10000 ms and an off-screen report at 11500 ms gives 1500, so play continues.
     */
    private boolean canOutScreenStop() {
        long duration = SystemClock.elapsedRealtime() - mLastStartTime;
        Log.d(TAG, "onWindowOutScreen duration:" + duration);
        if (duration >= 2000) {
            return true;
        }
        return false;
    }

    @Override
    public void onWindowOutScreen() {

        // A pending poster restore is cancelled first, so it cannot show the player again after it
        // has left the screen.
        mDelayHandler.removeCallbacks(mHidePosterRunnable);

        if (canOutScreenStop()) {
            setPosterAndStopPlay();
        }
    }

    @Override
    public void setPlayerWindowFocus() {
        Log.d(TAG, "setPlayerWindowFocus.");
        mDisplayPicLayout.requestFocus();
    }

    /**
     * The player-window tip is shown only when the poster area has focus in small screen.
     */
    @Override
    public void onCarouselPlayInfoChanged() {
        boolean showable = (mDisplayPicLayout.hasFocus() && !mDisplayPlayerLayout.isFullScreen());
        Log.d(TAG, "onCarouselPlayInfoChanged showable:" + showable);
        mDisplayPlayerLayout.showPlayerWindowTip(showable);
    }

    @Override
    public void onFullScreenLostFocus() {
        Log.d(TAG, "onFullScreenLostFocus.");
        mDisplayPicLayout.requestFocus();
    }

    /**
     * When another instance owns the shared player, removes whatever view with the player id sits
     * in the activity's content view and adds this instance's player there, positioned over the
     * poster area. Callers invoke it before claiming ownership, since the check depends on the old
     * owner's hash.
     */
    private void addPlayLayoutifNecessary() {
        if (isOtherInstance() && mActivity != null) {
            ViewGroup vp = (ViewGroup) mActivity.findViewById(android.R.id.content);
            if (vp != null) {
                // remove old view
                View old = vp.findViewById(ConsCarousel.PLAY_LAYOUT_ID);
                if (old != null) {
                    Log.d(TAG, "remove old View!");
                    vp.removeView(old);
                }

                if (mDisplayPlayerLayout != null) {
                    // init bottom location
                    mDisplayPlayerLayout.initDisplayerLayoutParams(mDisplayPicLayout);
                }

                vp.addView(mDisplayPlayerLayout);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow. hashCode=" + hashCode());

        if (!mAttached) {
            mAttached = true;
            Application app = (Application) mContext.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow. hashCode=" + hashCode());
        if (mAttached) {
            Application app = (Application) mContext.getApplicationContext();
            app.unregisterActivityLifecycleCallbacks(this);
            mAttached = false;
        }
        setPosterAndStopPlay();
    }

    /**
     * Shows the initial poster from getInitPosterUrl in small screen and hides it in full screen.
     * Before setActivity there is no player layout, which counts as small screen.
     */
    private void showInitPoster(CarouselListInfo info) {
        Log.d(TAG, "showInitPoster.");

        boolean isFullScreen = false;
        // carousel may not be created
        if (mDisplayPlayerLayout != null) {
            isFullScreen = mDisplayPlayerLayout.isFullScreen();
        }

        if (mDisplayPicLayout != null) {
            Log.d(TAG, "isFullScreen:" + isFullScreen);
            ImageView posterView = mDisplayPicLayout.getBigPosterView();
            String posterUrl = getInitPosterUrl(info);

            if (!isFullScreen) {
                Utils.displayImage(mActivity, posterView, posterUrl, R.drawable.carousel_default_image);
                posterView.setVisibility(View.VISIBLE);
            } else {
                posterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts from the list's big poster. When the item at the default index is a picture item with
     * details, uses its first picture instead. An out-of-range default index falls back to 0; for
     * example, index 7 in a three-item list reads item 0. A null info returns null.
     */
    private String getInitPosterUrl(CarouselListInfo info) {
        String posterUrl = null;
        if (info == null) {
            Log.d(TAG, "CarouselListInfo is null.");
            return posterUrl;
        }

        posterUrl = info.getBigPoster();
        int index = info.getDefIndex();

        List<CarouselInfo> list = info.getList();
        if (list != null && list.size() > 0) {
            if (index >= list.size() || index < 0) {
                index = 0;
            }

            CarouselInfo carouselInfo = list.get(index);
            if (carouselInfo != null && carouselInfo instanceof CarouselPicInfo) {
                CarouselPicInfo picInfo = (CarouselPicInfo) carouselInfo;
                List<CarouselPicDetail> details = picInfo.getList();
                if (details != null && details.size() > 0) {
                    posterUrl = details.get(0).getUrl();
                }
            }
        }

        Log.d(TAG, "InitPosterUrl:" + posterUrl);
        return posterUrl;
    }

    /**
     * On a scroll, hides the video and shows the big poster over the player, fading in from the
     * current opacity to 1 over 350 ms (700 ms when Config.is5505Platform() is true). It returns
     * early for another owner, a gone or full-screen player, picture items, invalid items or a
     * missing player view.
     */
    @Override
    public void onScrollStart() {
        mDelayHandler.removeCallbacks(mHidePosterRunnable);

        if (isOtherInstance()) {
            Log.d(TAG, "OnScrollStart isOtherInstance return.");
            return;
        }

        if (mDisplayPlayerLayout.getVisibility() == View.GONE) {
            Log.d(TAG, "OnScrollStart DisplayPlayerLayout is gone return.");
            return;
        }

        if (mDisplayPlayerLayout.isFullScreen()) {
            Log.d(TAG, "OnScrollStart isFullScreen return.");
            return;
        }
        CarouselInfo info = mDisplayPlayerLayout.getCurrentCarouselInfo();
        if (info == null || info.getType() == ConsCarousel.CarouselType.PIC) {
            Log.d(TAG, "OnScrollStart Picture type return.");
            return;
        }

        if (!Utils.isCarouselInfoValid(info)) {
            Log.d(TAG, "OnScrollStart Invalid carousel channel return.");
            return;
        }
        View view = mDisplayPlayerLayout.getPlayerView();
        if (view == null) {
            Log.d(TAG, "OnScrollStart PlayerView is null return.");
            return;
        }

        Log.d(TAG, "===========>onScrollStart");
        view.setVisibility(View.INVISIBLE);
        Utils.displayImage(getContext(), mDisplayPicLayout.getBigPosterView(), mCarouselListInfo.getBigPoster(),
                R.drawable.carousel_default_image);
        mDisplayPicLayout.getBigPosterView().setVisibility(View.VISIBLE);

        // Reading the running animations gives a continuous fade when scrolls overlap. It also
        // cancels a running once-poster fade.
        float alpha = getScrollAnimationAlpha();
        Log.d(TAG, "ScrollStartAnimation start:" + mScrollStartAnimationStartTime + ",end:"
                + mScrollStartAnimationEndTime + ",endAnimation start:" + mScrollEndAnimationStartTime + ",end:"
                + mScrollEndAnimationEndTime + ",currentTime:" + SystemClock.elapsedRealtime() + ",alpha:" + alpha);

        int duration = DURATION_START_ANIMATION;
        if (Config.is5505Platform()) {
            duration = 2 * duration;
        }

        AlphaAnimation animation = new AlphaAnimation(alpha, 1.0f);
        animation.setDuration(duration);
        mDisplayPicLayout.getBigPosterView().clearAnimation();
        mDisplayPicLayout.getBigPosterView().startAnimation(animation);

        mIsScrolling = true;

        // Re-posting on every scroll start pushes the end back, so onScrollEnd runs one animation
        // length after the last start when no explicit end arrives.
        mDelayHandler.removeCallbacks(mScrollEndRunnable);
        mDelayHandler.postDelayed(mScrollEndRunnable, duration);

        mScrollStartAnimationStartTime = SystemClock.elapsedRealtime();
        mScrollStartAnimationEndTime = mScrollStartAnimationStartTime + duration;

        mDisplayPlayerLayout.setVisibility(View.INVISIBLE);
    }

    private Runnable mScrollEndRunnable = new Runnable() {

        @Override
        public void run() {
            onScrollEnd();
        }
    };

    /**
     * Restores the video after a scroll. If the poster area is on screen, the player is shown and
     * moved to the poster's position; in every case the once-poster fades from 1 to 0 over 700 ms
     * (1400 ms when Config.is5505Platform() is true). Every exit after the scrolling check clears
     * mIsScrolling.
     */
    @Override
    public void onScrollEnd() {
        if (isOtherInstance()) {
            Log.d(TAG, "OnScrollEnd isOtherInstance return.");
            return;
        }

        if (!mIsScrolling) {
            Log.d(TAG, "OnScrollEnd isnot scrolling return.");
            return;
        }

        CarouselInfo info = mDisplayPlayerLayout.getCurrentCarouselInfo();
        if (info == null || info.getType() == ConsCarousel.CarouselType.PIC) {
            Log.d(TAG, "OnScrollEnd Picture type return.");
            mIsScrolling = false;
            return;
        }

        if (!Utils.isCarouselInfoValid(info)) {
            Log.d(TAG, "OnScrollEnd Invalid carousel channel return.");
            mIsScrolling = false;
            return;
        }

        View view = mDisplayPlayerLayout.getPlayerView();
        if (view == null) {
            Log.d(TAG, "OnScrollEnd PlayerView is null return.");
            mIsScrolling = false;
            return;
        }

        Log.d(TAG, "===========>mDisplayPlayerLayout.getVisibility()=" + mDisplayPlayerLayout.getVisibility());
        if (mDisplayPlayerLayout.getVisibility() == View.GONE) {
            Log.d(TAG, "OnScrollEnd Visibility is gone return.");
            mIsScrolling = false;
            return;
        }

        Log.d(TAG, "===========>onScrollEnd");
        view.setVisibility(View.VISIBLE);

        // keep out screen state
        int[] location = Utils.getViewLocation(mDisplayPicLayout);
        boolean isOutScreen = Utils.isOutScreen(mDisplayPicLayout, location);
        Log.d(TAG, "isOutScreen:" + isOutScreen);

        // An off-screen poster keeps the player layout invisible, as onScrollStart left it, so
        // video is not drawn outside the poster area.
        if (!isOutScreen) {
            mDisplayPlayerLayout.setVisibility(View.VISIBLE);
            mDisplayPicLayout.getBigPosterView().setVisibility(View.INVISIBLE);
            mDisplayPlayerLayout.adjustLocation(location);
        }

        Utils.displayImage(getContext(), mDisplayPlayerLayout.getOncePosterView(), mCarouselListInfo.getBigPoster(),
                R.drawable.carousel_default_image);

        int duration = DURATION_START_ANIMATION * 2;
        if (Config.is5505Platform()) {
            duration = 2 * duration;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        mDisplayPlayerLayout.getOncePosterView().clearAnimation();
        mDisplayPlayerLayout.getOncePosterView().startAnimation(animation);

        mScrollEndAnimationStartTime = SystemClock.elapsedRealtime();
        mScrollEndAnimationEndTime = mScrollEndAnimationStartTime + duration;

        mIsScrolling = false;
    }

    // start alpha of the poster, continuing from any running scroll animation
    private float getScrollAnimationAlpha() {
        long currentTime = SystemClock.elapsedRealtime();
        float alpha;
        if (currentTime > mScrollStartAnimationStartTime && currentTime < mScrollStartAnimationEndTime) {
            alpha = getCurrentAlpha(mScrollStartAnimationStartTime, currentTime, true);
        } else if (currentTime >= mScrollStartAnimationEndTime && currentTime < mScrollEndAnimationStartTime) {
            alpha = 1.0f;
        } else if (currentTime >= mScrollEndAnimationStartTime && currentTime < mScrollEndAnimationEndTime) {
            alpha = getCurrentAlpha(mScrollEndAnimationStartTime, currentTime, false);
            Log.d(TAG, "Scroll start in scroll end animation ...");
            mDisplayPlayerLayout.getOncePosterView().clearAnimation();
        } else if (currentTime >= mScrollEndAnimationEndTime) {
            alpha = 0.5f;
        } else {
            alpha = 0.5f;
            Log.d(TAG, "Invalid.");
        }
        return alpha;
    }

    /**
     * Linear interpolation of the two fades, with durations that match onScrollStart and
     * onScrollEnd, clamped to the range 0 to 1. Example: 560 ms into the 700 ms fade-out gives 1 −
     * 0.8 = 0.2.
     */
    private float getCurrentAlpha(long lastTime, long currentTime, boolean isScrollStart) {
        long duration = DURATION_START_ANIMATION;
        float alpha;
        if (isScrollStart) {
            if (Config.is5505Platform()) {
                duration = 2 * duration;
            }
            // fades in from 0.5 to 1
            alpha = 0.5f + (currentTime - lastTime) * 1.0f / duration * 0.5f;
            alpha = Math.min(1.0f, alpha);
        } else {
            duration = DURATION_START_ANIMATION * 2;
            if (Config.is5505Platform()) {
                duration = 2 * duration;
            }
            // fades out from 1 to 0
            alpha = 1.0f - (currentTime - lastTime) * 1.0f / duration;
            alpha = Math.max(0.0f, alpha);
        }
        return alpha;
    }

    /**
     * Message codes for play control and voice commands, handled one at a time on the main looper.
     * For ACTION_PLAY_ITEM, arg1 holds the mode and obj holds the item. For VOICE_PLAY_CHANNEL,
     * arg1 holds the list position and arg2 holds the play type.
     */
    private class MyHandler extends Handler {

        public static final int ACTION_PLAY_ITEM = 0;
        public static final int ACTION_INVIBLE_POSTER = 1;
        public static final int ACTION_LOAD_DATA = 2;
        public static final int ACTION_STOP_PLAY = 3;
        public static final int ACTION_CLEAR_POSTER_AND_PLAY = 4;
        public static final int ACTION_SET_POSTER_AND_STOP = 5;

        public static final int VOICE_QUIT_PLAYER = 6;
        public static final int VOICE_CAROUSEL_LIST = 7;
        public static final int VOICE_PLAY_CHANNEL = 8;

        /**
         * Carried in arg2 and passed to the player's voice channel switch to say how the channel
         * was chosen.
         */
        public static final int VOICE_PLAY_TYPE_PREVIOUS = 1;
        public static final int VOICE_PLAY_TYPE_NEXT = 2;
        public static final int VOICE_PLAY_TYPE_NAMED = 3;
        public static final int VOICE_PLAY_TYPE_NUMBER = 4;
        public static final int VOICE_PLAY_TYPE_RANDOM = 5;

        /**
         * Values of arg1 for ACTION_PLAY_ITEM. The first comes from user clicks, the second from
         * programmatic clicks with no view.
         */
        public static final int MODE_NORMAL = 0;
        public static final int TYPE_IGNORE_FULL_SCREEN = 1;

        /**
         * Gap between a stop request and the actual stop. A clearPosterAndPlay within this window
         * removes the pending stop, so a quick replay does not restart the player.
         */
        public static final int STOP_DELAY_TIME = 300;

        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case ACTION_INVIBLE_POSTER:
                mDisplayPlayerLayout.getOncePosterView().setVisibility(View.INVISIBLE);
                break;
            case ACTION_LOAD_DATA:

                // load channel data
                playAndloadChannelList();

                break;
            // Only the owning instance stops the player, and a queued play for this instance is
            // dropped with it.
            case ACTION_STOP_PLAY:
                if (isOtherInstance()) {
                    Log.d(TAG, "this is not your player, you can not stop other's player!");
                    return;
                }

                mHandler.removeMessages(ACTION_PLAY_ITEM);
                if (mDisplayPlayerLayout != null) {
                    mDisplayPlayerLayout.stopPlay();
                }
                break;

            case ACTION_CLEAR_POSTER_AND_PLAY:
                // stop last play request
                removeMessages(ACTION_STOP_PLAY);

                // load log info
                mCarouselLogInfo = new CarouselLogInfo((CarouselLogBaseInfo) msg.obj);

                // listview is not finished
                MyListView listView = mListViewLayout.getLbListView();
                Log.d(TAG, "mListView.getAdapter()=" + listView.getAdapter());
                // The list has no adapter or no data yet, so the click cannot be performed.
                // isWatingToPlay lets the next setDataList call start play once the data arrives.
                if (listView.getAdapter() == null || mCarouselListInfo.getList() == null) {
                    isWatingToPlay = true;
                    break;
                }

                // The last played item is preferred over the default index. The click happens only
                // when the result is inside the list.
                int position = getLastPlayPosition();
                int size = mCarouselListInfo.getList().size();
                Log.d(TAG, "Last play position:" + position + ",size:" + size);
                if (position >= 0 && position < size) {
                    // The null view makes onListItemClick choose TYPE_IGNORE_FULL_SCREEN, so this
                    // start does not toggle full screen.
                    listView.performItemClick(null, position, 0);
                    // choose the right list item
                    if (mDisplayPlayerLayout != null && !mDisplayPlayerLayout.isListViewFocused()) {
                        mListViewLayout.setListSelection(position, true);
                    }
                }

                break;
            case ACTION_PLAY_ITEM:
                Log.d(TAG, "start to play! hashCode=" + CarouselView.this.hashCode() + ",canPlayFlag:"
                        + isStartPlay);
                // invalid state for current request
                if (mActivity == null || mActivity.isFinishing()) {
                    isStartPlay = false;
                    return;
                }

                if (!isStartPlay) {
                    Log.d(TAG, "Invalid start play flag.");
                    break;
                }
                int[] location = Utils.getViewLocation(mDisplayPicLayout);
                // An all-zero location, logged as first launch, skips the off-screen check;
                // otherwise a poster already scrolled off screen stops play instead of starting
                // it.
                if (location[0] == 0 && location[1] == 0 && location[2] == 0 && location[3] == 0) {
                    Log.d(TAG, "first launch.");
                } else {
                    // target pic not show
                    if (Utils.isOutScreen(mDisplayPicLayout, location)) {
                        Log.d(TAG, "picView is out screen, stop play.");
                        setPosterAndStopPlay();
                        isStartPlay = false;
                        break;
                    }
                }

                // The player layout moves into place before ownership changes, for the same reason
                // as in clearPosterAndPlay.
                addPlayLayoutifNecessary();

                // update sWorkingHashCode
                sWorkingHashCode = CarouselView.this.hashCode();

                // add tell media changed listener
                if (mCarouselListInfo instanceof CarouselChannelListInfo) {
                    mModel.setOnCarouselDataChangeListener(CarouselView.this);
                    mModel.setOnCarouselSwitchChannelListener(CarouselView.this);
                }

                int type = msg.arg1;
                CarouselInfo info = (CarouselInfo) msg.obj;
                Log.d(TAG, "type=" + type);

                CarouselInfo preCarouselInfo = mDisplayPlayerLayout.getCurrentCarouselInfo();
                doPicPlayerVisible(type, info);
                // Clicking again on the channel already in the player toggles full screen instead
                // of restarting it. Programmatic starts always replace the player.
                if (type == MODE_NORMAL && info.isSameChannelId(preCarouselInfo)) {
                    mDisplayPlayerLayout.switchFullScreen(info);
                    break;
                }

                // switch channel mode && play other carouse,use last log info
                CarouselLogInfo logInfo = getCarouselLogInfo(info, mCarouselLogInfo);
                mDisplayPlayerLayout.replacePlayer(info, Utils.getViewLocation(mDisplayPicLayout), logInfo);
                break;

            // Collapses repeated stop requests into a single ACTION_STOP_PLAY 300 ms later and
            // drops any queued play.
            case ACTION_SET_POSTER_AND_STOP:
                Log.d(TAG, "setPosterAndStopPlay! hashCode=" + CarouselView.this.hashCode() + ", sWorkingHashCode="
                        + sWorkingHashCode);
                mHandler.removeMessages(MyHandler.ACTION_STOP_PLAY);
                mHandler.removeMessages(MyHandler.ACTION_PLAY_ITEM);
                mHandler.sendEmptyMessageDelayed(MyHandler.ACTION_STOP_PLAY, STOP_DELAY_TIME);
                break;

            case VOICE_QUIT_PLAYER:

                if (mDisplayPlayerLayout != null && mDisplayPlayerLayout.isFullScreen()) {
                    mDisplayPlayerLayout.switchSmallScreen();
                }
                break;
            case VOICE_CAROUSEL_LIST:
                Log.d(TAG, "Voice to show channel list view.");
                if (mDisplayPlayerLayout != null && mDisplayPlayerLayout.isFullScreen()) {
                    mDisplayPlayerLayout.showChannelListView();
                }
                break;
            // Plays a channel picked by voice. It requires a channel list and a position inside
            // it; the player switches channel, and the current item and list selection follow.
            case VOICE_PLAY_CHANNEL:
                int position1 = msg.arg1;
                int actionType = msg.arg2;

                Log.d(TAG, "Target position:" + position1 + ",actionType:" + actionType);

                if (mDisplayPlayerLayout != null && mCarouselListInfo != null
                        && mCarouselListInfo instanceof CarouselChannelListInfo) {

                    List<CarouselInfo> channels = mCarouselListInfo.getList();
                    if (channels != null && position1 >= 0 && position1 < channels.size()) {
                        CarouselChannelInfo channel = (CarouselChannelInfo) channels.get(position1);
                        mDisplayPlayerLayout.switchVoiceChannel(channel.getCategoryId(), channel.getChannelId(),
                                actionType);
                        mDisplayPlayerLayout.setCurrentCarouselInfo(channel);
                        mListViewLayout.setListSelection(position1, true);
                    }
                }

                break;
            default:
                break;
            }
        }

        /**
         * Copies the base log info and fills the event codes by item type. VOD items also carry
         * their media id as the object id. The current full-screen state is recorded on every log
         * info.
         */
        private CarouselLogInfo getCarouselLogInfo(CarouselInfo info, CarouselLogInfo srcLogInfo) {
            CarouselLogInfo logInfo = new CarouselLogInfo(srcLogInfo);
            switch (info.getType()) {
            case ConsCarousel.CarouselType.CHANNEL: {// live
                logInfo.setSrcEventCode("280000");
                logInfo.setEventCode("275000");
                break;
            }
            case ConsCarousel.CarouselType.VIDEO: {// vod
                logInfo.setSrcEventCode("280000");
                logInfo.setEventCode("278001");

                CarouselVideoInfo videoInfo = (CarouselVideoInfo) info;
                logInfo.setObjectId(videoInfo.getMediaId());
                break;
            }
            default:
                break;
            }

            boolean isFullScreen = mDisplayPlayerLayout.isFullScreen();
            Log.d("Carousel-log_", "isFullScreen:" + isFullScreen);
            logInfo.setFullScreen(isFullScreen);
            return logInfo;
        }

        /**
         * Loads the channels of a channel list through the model, using the default category and
         * channel. On success it stores the list and default index, refreshes voice keywords and
         * poster and hands the data to the list. On failure it retries with doubling delays.
         * Picture/video lists and a null list return at once.
         */
        private void playAndloadChannelList() {
            if (mCarouselListInfo == null || mCarouselListInfo instanceof CarouselPicVideoListInfo) {
                Log.d(TAG, "Invalid CarouselChannelListInfo.");
                return;
            }
            final CarouselChannelListInfo info = (CarouselChannelListInfo) mCarouselListInfo;

            Log.d(TAG, "playAndloadChannelList defCategoryId=" + info.getCategoryId() + ", defChannelId="
                    + info.getChannelId() + ", hashCode=" + CarouselView.this.hashCode());

            mModel.loadAllChannelsWithoutHistory(info.getCategoryId(), info.getChannelId(),
                    new ICarouselModel.OnCarouselChannelLoadListener() {

                        @Override
                        public void onSucess(List<CarouselInfo> list, int position) {

                            Log.d(TAG, "load channel onSucess,size:" + list.size() + ", position=" + position
                                    + ", hashCode=" + CarouselView.this.hashCode());
                            Log.d(TAG, "onSucess mTryCount:" + mRetryCount);
                            // clear retry count
                            mRetryCount = 0;

                            mCarouselListInfo.setList(list);
                            mCarouselListInfo.setDefIndex(position);

                            // update voice keywords
                            updateChannelsVoiceKeywords(list);

                            showInitPoster(mCarouselListInfo);

                            // A play requested while loading becomes the pending flag for
                            // setDataList, so the list starts play when the data is shown.
                            if (isStartPlay) {
                                isWatingToPlay = true;
                            } else {
                                isWatingToPlay = false;
                            }

                            mListViewLayout.setDataList(mCarouselListInfo, isWatingToPlay);
                            isWatingToPlay = false;
                        }

                        @Override
                        public void onFail() {
                            Log.d(TAG, "load channel failed,, hashCode=" + CarouselView.this.hashCode());
                            Log.d(TAG, "onFail mTryCount:" + mRetryCount);
                            // The third failure clears the list, shows the default poster and
                            // still passes a null list to the list view, so any pending play is
                            // resolved.
                            if (mRetryCount == 2) {// set poster to default
                                mCarouselListInfo.setList(null);
                                mDisplayPicLayout.getBigPosterView().setBackgroundDrawable(
                                        getResources().getDrawable(R.drawable.carousel_default_image));
                                if (isStartPlay) {
                                    isWatingToPlay = true;
                                } else {
                                    isWatingToPlay = false;
                                }
                                mListViewLayout.setDataList(mCarouselListInfo, isWatingToPlay);
                                isWatingToPlay = false;
                            }

                            // Example: failures at counts 0 through 4 schedule reloads after 500,
                            // 1000, 2000, 4000 and 8000 ms. The sixth failure, at count 5,
                            // schedules none.
                            if (mRetryCount < RETRY_TOTAL_COUNT) {
                                long delay = (long) (RETRY_LOAD_DATA_TIMEOUT * Math.pow(2, mRetryCount));
                                mHandler.sendEmptyMessageDelayed(ACTION_LOAD_DATA, delay);
                                mRetryCount++;
                                Log.d(TAG, "Try count:" + mRetryCount + ",delay:" + delay);
                            }
                        }
                    });
        }

        private int mRetryCount = 0;
        private static final int RETRY_TOTAL_COUNT = 5;
    }

    /**
     * Each lifecycle callback acts only for the owning instance and only for the activity given to
     * setActivity, compared with WebcastUtils.isSame.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (isOtherInstance()) {
            return;
        }

        if (WebcastUtils.isSame(activity, mActivity)) {
            Log.d(TAG, "onActivityCreated, getSimpleName = " + activity.getClass().getSimpleName() + ",hashCode="
                    + hashCode());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isOtherInstance()) {
            return;
        }
        if (WebcastUtils.isSame(activity, mActivity)) {
            if (mDisplayPlayerLayout != null) {
                mDisplayPlayerLayout.setActivityStopped(false);
            }
            Log.d(TAG, "onActivityStarted, getSimpleName = " + activity.getClass().getSimpleName() + ",hashCode="
                    + hashCode());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The jump flag is cleared on any activity resume, before the ownership check.
        mIsJumped = false;
        if (isOtherInstance()) {
            return;
        }

        if (WebcastUtils.isSame(activity, mActivity)) {
            if (mDisplayPlayerLayout != null) {
                mDisplayPlayerLayout.setActivityStopped(false);
            }
            Log.d(TAG, "onActivityResumed, getSimpleName = " + activity.getClass().getSimpleName() + ",hashCode="
                    + hashCode());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isOtherInstance()) {
            return;
        }

        if (WebcastUtils.isSame(activity, mActivity)) {
            Log.d(TAG, "Stop play by jump page:" + mIsJumped);
            // A pause within one second of a channel jump stops play. Other pauses leave play
            // running.
            if (mIsJumped) {
                setPosterAndStopPlay();
                mIsJumped = false;
            }
            Log.d(TAG, "onActivityPaused, getSimpleName = " + activity.getClass().getSimpleName() + ",hashCode="
                    + hashCode());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isOtherInstance()) {
            return;
        }
        if (WebcastUtils.isSame(activity, mActivity)) {

            Log.d(TAG, "onActivityStopped, getSimpleName = " + activity.getClass().getSimpleName() + ",hashCode="
                    + hashCode());

            // Stops the player directly rather than through the handler, then resets the poster
            // while isStartPlay is still true, since resetPoster returns when it is false. Only
            // then is the play flag cleared.
            if (mDisplayPlayerLayout != null) {
                Log.d(TAG, "onStop, stop play,clear falg.");
                mDisplayPlayerLayout.stopPlay();
                mDisplayPlayerLayout.setActivityStopped(true);
                resetPoster(false);
                isStartPlay = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isOtherInstance()) {
            return;
        }
        if (WebcastUtils.isSame(activity, mActivity)) {
            Log.d(TAG, "onActivityDestroyed, getSimpleName = " + activity.getClass().getSimpleName() + ",hashCode="
                    + hashCode());
        }
    }

    /**
     * Ownership test against the static hash shared by all instances: true when the last play was
     * started by a different object.
     */
    private boolean isOtherInstance() {
        return sWorkingHashCode != hashCode();
    }

    /**
     * Reports play state only for the owning instance; any other instance reports false.
     */
    @Override
    public boolean isCarouselPlaying() {
        if (isOtherInstance()) {
            Log.d(TAG, "Other player is not playing.");
            return false;
        }
        Log.d(TAG, "Current player state:" + isStartPlay);
        return isStartPlay;
    }

    /**
     * The voice actions from here through respondRightAction are not handled by this view; each
     * returns false.
     */
    @Override
    public boolean respondBackwardAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondForwardAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondNextEpisodeAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondPreviousEpisodeAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondNextLineAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondPreviousLineAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondSkipAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondPauseAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondPLayAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondOpenAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondReturnAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondPurchaseAction(VoiceMessage message, Handler mainThreadHandler) {

        return false;
    }

    @Override
    public boolean respondInvalidEpisodeAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondLeftAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    @Override
    public boolean respondRightAction(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    /**
     * A confirm command shows the channel list, but only in full screen, and repeated commands are
     * collapsed into one message.
     */
    @Override
    public boolean respondConfirmAction(VoiceMessage message, Handler mainThreadHandler) {
        Log.d(TAG, "Voice to show channel listview.");

        if (mDisplayPlayerLayout != null && mDisplayPlayerLayout.isFullScreen()) {
            mHandler.removeMessages(MyHandler.VOICE_CAROUSEL_LIST);
            mHandler.sendEmptyMessage(MyHandler.VOICE_CAROUSEL_LIST);
            return true;
        }
        return false;
    }

    @Override
    public boolean respondScreenKeyword(VoiceMessage voiceMessage, Handler handler) {

        return false;
    }

    /**
     * Combines the fixed voice events with the current channel names, each of which already
     * carries the channel suffix. Channel numbers are not added here.
     */
    @Override
    public List<String> getVoiceEventKeyList() {
        List<String> events = new ArrayList<>();
        List<String> respondedEvents = Utils.getFixedVoiceEvents(mContext);
        events.addAll(respondedEvents);

        if (mNames != null && !mNames.isEmpty()) {
            events.addAll(mNames);
        }

        return events;
    }

    @Override
    public String getVoiceEventKey() {

        return null;
    }

    /**
     * Forwards a voice message's action, keyword and episode index to handleVoiceEvent. It does so
     * only while this view is playing and has a player layout.
     */
    @Override
    public boolean respondVoiceEventAction(VoiceMessage message, Handler handler) {

        Log.d(TAG, "Listener Voice Switch small screen,message:" + message);
        if (message == null) {
            Log.d(TAG, "Invalid voice message.");
            return false;
        }

        if (!isStartPlay) {
            Log.d(TAG, "Voice not playing.");
            return false;
        }

        if (mDisplayPlayerLayout == null) {
            Log.d(TAG, "Invalid small screen.");
            return false;
        }

        String action = message.getmAction();
        String event = message.getmKeyword();
        int channelNumber = message.getmEpisodeIndex();

        return handleVoiceEvent(action, event, channelNumber);
    }

    /**
     * Rebuilds the voice keyword lists from a channel list. Every item is cast to
     * CarouselChannelInfo, so picture/video lists are skipped before the loop.
     */
    private void updateChannelsVoiceKeywords(List<CarouselInfo> channels) {
        if (mCarouselListInfo == null || mCarouselListInfo instanceof CarouselPicVideoListInfo) {
            Log.d(TAG, "No need to set voice key words.");
            return;
        }

        List<String> names = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        for (CarouselInfo carouselInfo : channels) {
            CarouselChannelInfo channel = (CarouselChannelInfo) carouselInfo;
            String name = channel.getName() + mPostFixChannel;
            String number = channel.getNum();

            names.add(name);
            numbers.add(number);
        }

        // Mutual containment compares contents without regard to order or duplicates. A list whose
        // entries are only reordered therefore leaves mNames and mNumbers as they were.
        if (mNames.containsAll(names) && names.containsAll(mNames) && mNumbers.containsAll(numbers)
                && numbers.containsAll(mNumbers)) {
            Log.d(TAG, "Channels are not changed.");
        } else {
            mNames.clear();
            mNumbers.clear();
            mNames.addAll(names);
            mNumbers.addAll(numbers);
        }
    }

    /**
     * Maps a test flag to a keyword and runs it through handleVoiceEvent with an empty action, so
     * the text branch is used. In that branch only the quit, list and random-channel texts are
     * matched, and every other flag returns false.
     */
    @Override
    public boolean testVoice(int flag) {
        String event = null;
        boolean handled = false;
        switch (flag) {
        case 1:
            event = mContext.getResources().getString(R.string.voice_quit_player);
            break;
        case 2:
            event = mContext.getResources().getString(R.string.voice_carousel_list);
            break;
        case 3:
            event = mContext.getResources().getString(R.string.voice_previous_channel);
            break;
        case 4:
            event = mContext.getResources().getString(R.string.voice_next_channel);
            break;
        case 5:
            event = mContext.getResources().getString(R.string.voice_switch_any_channel);
            break;
        case 6:
            event = "212频道";
            break;
        case 7:
            event = "风尚购物频道";
            break;
        case 8:
            event = "风尚购物123频道";
            break;
        default:
            break;
        }
        Log.d(TAG, "event:" + event);
        if (!TextUtils.isEmpty(event)) {
            if (mDisplayPlayerLayout == null) {
                Log.d(TAG, "Invalid small screen.");
                return false;
            }
            handled = handleVoiceEvent("", event, -1);
        }
        return handled;
    }

    /**
     * A non-empty action selects play by name, by number, previous or next. An empty action
     * compares the keyword with the quit, list and random-channel texts. Each accepted command is
     * posted to mHandler and returns true. Unmatched input, and a target that is already playing,
     * return false.
     */
    private boolean handleVoiceEvent(String action, String keyWord, int index) {
        Log.d(TAG, "Handle voice event,action:" + action + ",keyWord:" + keyWord + ",index:" + index);

        int type, position;

        // play named, numbered, next or previous channel
        if (!TextUtils.isEmpty(action)) {
            if (mContext.getResources().getString(R.string.voice_action_play).equals(action)) {
                if (!TextUtils.isEmpty(keyWord)) {
                    if (!keyWord.endsWith(mPostFixChannel)) {
                        Log.d(TAG, "Invalid voice message keyword:" + keyWord);
                        return false;
                    }

                    // The stripped name is only logged. The lookup uses the full keyword, because
                    // the entries in mNames carry the same suffix.
                    String keyword = keyWord.substring(0, keyWord.lastIndexOf(mPostFixChannel));
                    position = mNames.indexOf(keyWord);
                    type = MyHandler.VOICE_PLAY_TYPE_NAMED;
                    Log.d(TAG, "Voice keyword:" + keyword + ",position:" + position);

                    // The request is ignored when the target position is the channel already
                    // playing.
                    if (position >= 0 && position != getLastPlayPosition()) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MyHandler.VOICE_PLAY_CHANNEL;
                        msg.arg1 = position;
                        msg.arg2 = type;
                        mHandler.sendMessage(msg);
                        return true;
                    }

                } else if (index > 0) {
                    // The number must match the stored channel number string exactly. For example,
                    // index 5 matches "5" but not "05".
                    String channelNumber = String.valueOf(index);
                    position = mNumbers.indexOf(channelNumber);
                    type = MyHandler.VOICE_PLAY_TYPE_NUMBER;

                    Log.d(TAG, "Voice channel number:" + index + ",channel position:" + position);

                    if (position >= 0 && position != getLastPlayPosition()) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MyHandler.VOICE_PLAY_CHANNEL;
                        msg.arg1 = position;
                        msg.arg2 = type;
                        mHandler.sendMessage(msg);
                        return true;
                    }
                } else {
                    Log.d(TAG, "Invalid voice message keyword and index.");
                    return false;
                }
            } else if (mContext.getResources().getString(R.string.voice_action_previous).equals(action)) {
                voicePreviousChannel();
                return true;
            } else if (mContext.getResources().getString(R.string.voice_action_next).equals(action)) {
                voiceNextChannel();
                return true;
            }
        }
        // text instruction
        else {
            if (!TextUtils.isEmpty(keyWord)) {
                if (mContext.getResources().getString(R.string.voice_quit_player).equals(keyWord)) {
                    Log.d(TAG, "Voice to quit full screen.");
                    mHandler.removeMessages(MyHandler.VOICE_QUIT_PLAYER);
                    mHandler.sendEmptyMessage(MyHandler.VOICE_QUIT_PLAYER);
                    return true;
                } else if (mContext.getResources().getString(R.string.voice_carousel_list).equals(keyWord)) {
                    Log.d(TAG, "Voice to show channel listview.");
                    mHandler.removeMessages(MyHandler.VOICE_CAROUSEL_LIST);
                    mHandler.sendEmptyMessage(MyHandler.VOICE_CAROUSEL_LIST);
                    return true;
                } else if (mContext.getResources().getString(R.string.voice_switch_any_channel).equals(keyWord)) {
                    voiceRandomSwitchChannel();
                    return true;
                }
                Log.d(TAG, "Action is null, invalid keyword.");
            }
        }

        return false;
    }

    /**
     * Steps back one position, wrapping from the first channel to the last. Example: in a
     * four-item list, position 0 becomes 3. A queued voice switch is replaced, so only the newest
     * one runs.
     */
    private void voicePreviousChannel() {
        Log.d(TAG, "Voice to play previous channel.");
        int size = mCarouselListInfo.getList().size();
        int position = getLastPlayPosition();
        if (position == 0) {
            position = size - 1;
        } else {
            position -= 1;
        }
        mHandler.removeMessages(MyHandler.VOICE_PLAY_CHANNEL);
        Message msg = mHandler.obtainMessage();
        msg.what = MyHandler.VOICE_PLAY_CHANNEL;
        msg.arg1 = position;
        msg.arg2 = MyHandler.VOICE_PLAY_TYPE_PREVIOUS;
        mHandler.sendMessage(msg);
    }

    /**
     * Steps forward one position, wrapping from the last channel to the first. Example: in a
     * four-item list, position 3 becomes 0.
     */
    private void voiceNextChannel() {
        Log.d(TAG, "Voice to play next channel.");
        int size = mCarouselListInfo.getList().size();
        int position = getLastPlayPosition();
        if (position == size - 1) {
            position = 0;
        } else {
            position += 1;
        }
        mHandler.removeMessages(MyHandler.VOICE_PLAY_CHANNEL);
        Message msg = mHandler.obtainMessage();
        msg.what = MyHandler.VOICE_PLAY_CHANNEL;
        msg.arg1 = position;
        msg.arg2 = MyHandler.VOICE_PLAY_TYPE_NEXT;
        mHandler.sendMessage(msg);
    }

    /**
     * Picks a uniform random position and moves one forward, wrapping, when it hits the playing
     * channel. Example: with five items and the channel at 4 playing, a pick of 4 becomes 0. With
     * one item the result is always 0.
     */
    private void voiceRandomSwitchChannel() {
        Log.d(TAG, "Voice to play random channel.");
        int size = mCarouselListInfo.getList().size();
        int position = (int) (Math.random() * size);
        Log.d(TAG, "Random position:" + position);
        if (position == getLastPlayPosition()) {
            position = (position + 1) % size;
        }
        mHandler.removeMessages(MyHandler.VOICE_PLAY_CHANNEL);
        Message msg = mHandler.obtainMessage();
        msg.what = MyHandler.VOICE_PLAY_CHANNEL;
        msg.arg1 = position;
        msg.arg2 = MyHandler.VOICE_PLAY_TYPE_RANDOM;
        mHandler.sendMessage(msg);
    }
}
