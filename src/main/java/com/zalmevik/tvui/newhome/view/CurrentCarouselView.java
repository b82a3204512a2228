/*
 * Hosts a carousel player view taken from the shared CarouselInstance, gives it trailer items, and
 * starts or stops its playback in response to bus events, attach/detach and new trailer data. Four
 * flags gate playback: in page, not out horizontally, not out vertically, and not already playing.
 * startPlay checks them and then posts MSG_PLAY to mHandler, whose handler marks the view as
 * playing and tells the player to clear its poster and play. Stopping runs the other way: queued
 * MSG_PLAY messages and ad-retry runnables are cancelled before the player is told to stop. Bus
 * events only arrive while the view is attached, because it registers in onAttachedToWindow and
 * unregisters in onDetachedFromWindow.
 */
package com.zalmevik.tvui.newhome.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.api.CarouselInstance;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselPlayer;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicDetail;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicVideoListInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselVideoInfo;
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.bean.TrailerBean;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前栏目轮播类
 */
public class CurrentCarouselView extends RelativeLayout {

    private static final String TAG = CurrentCarouselView.class.getSimpleName();

    // handler定时消息
    private static final int MSG_CHANGE_PLAY_STATUS = 0x01;

    private static final int MSG_PLAY = 1;
    /**
     * Created at the end of initView. It carries MSG_PLAY from startPlay to the code that actually
     * starts the player, so stopPlay can drop a queued start before it runs.
     */
    private StaticHandler<Context> mHandler;
    /**
     * Re-enters startPlay rather than sending MSG_PLAY directly, so the ad flag and canStartPlay
     * are both checked afresh on every retry.
     */
    private final Runnable mRetryPlayRunnable = new Runnable() {
        @Override
        public void run() {
            startPlay();
        }
    };
    private static final int TIME_DELAY = 300;
    private static final long TIME_DELAY_SHORT = 80;

    private final Context mContext;
    private CarouselInstance mCarouselInstance;
    // 轮播控件
    private ICarouselPlayer mPlayer;

    /**
     * Filled from the sign-on info in initView when that info exists, and handed to the carousel
     * instance; otherwise it stays empty.
     */
    private String mToken = "";
    /**
     * Set true only when MSG_PLAY is handled, not when it is queued. Between startPlay and the
     * handler run, a second startPlay still passes canStartPlay and replaces the queued message.
     */
    private boolean mIsPlaying; // 是否正在播放
    private boolean mCanStartPlay = false; // 是否可以开始播放

    private boolean mIsOutHorizontal;  // 是否超过横屏幕
    private boolean mIsOutVertical; // 是否超过竖屏幕

    /**
     * Becomes false after the matching channel reports its page gone. Together with the two
     * out-of-screen flags it decides both canStartPlay and whether scroll requests reach the
     * player.
     */
    private boolean mIsInPage = true;
    private FrameLayout mCarouselContainer;

    /**
     * Static, so one value covers every instance. It only blocks the automatic start at the end of
     * setTrailData; the bus-driven starts do not read it.
     */
    public static boolean sHasShopDialog = false;
    private boolean mIsShowVideo; // 是否显示视频

    /**
     * Stays -1 until setChannelId runs; channel-specific bus events act on this view only when
     * their channel id equals this value.
     */
    private int mChannelId = -1;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutChangeListener;
    /**
     * Stays null until setLogBean is called, and is passed to the player each time MSG_PLAY is
     * handled.
     */
    private CarouselLogBaseInfo mLogBaseInfo;

    // 预设轮播图默认图片
    private static final String sDefaultPosterUrl = "http://pic6.huitu.com/res/20130116/84481_20130116142820494200_1.jpg";
    /**
     * Static fallback used as the big poster of trailer lists. setTrailData fills it with the
     * built-in default only when it is empty, so a value set beforehand applies to all instances.
     */
    public static String sTrailerDefaultPoster;

    /**
     * All constructors funnel here, so the player view and the handler both exist as soon as
     * construction ends.
     */
    public CurrentCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public CurrentCarouselView(Context context) {
        this(context, null);
    }

    public CurrentCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
        BusProvider.getInstance().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        stopPlay();
    }

    /**
     * 设置轮播键盘事件监听
     *
     * @param keyDownListener onCarouselKeyDown监听
     */
    public void setCarouselKeyListener(ICarouselInternal.OnCarouselKeyDownListener keyDownListener) {
        if (keyDownListener != null) {
            mPlayer.setOnCarouselKeyDownListener(keyDownListener);
        }
    }

    /**
     * 传递事件让轮播滚动
     */
    public void performScroll() {
        if (mPlayer != null) {
            mPlayer.smoothScroll();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        Log.i(TAG, "initView");
        LayoutInflater.from(mContext).inflate(R.layout.carousel_view_layout, this);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mCarouselInstance = CarouselInstance.getInstance(mContext);
        mCarouselContainer = (FrameLayout) findViewById(R.id.carousel_layout);

        // The context is cast to Activity, so this view must be built with an Activity context or
        // construction throws ClassCastException.
        mPlayer = mCarouselInstance.getView((Activity) mContext);
        mCarouselContainer.addView((View) mPlayer);
        // 设置当前用户的签名
        String security = "";
        // The security flag stays empty when no sign string is present, and the carousel still
        // receives it together with the time.
        if (!TextUtils.isEmpty(BaseApplication.sSignStr)) {
            security = JniUtils.getSecurityFlag(BaseApplication.sSignStr);
        }
        Log.i(TAG, "security empty: " + TextUtils.isEmpty(security));
        Log.i(TAG, "BaseApplication.sSignStr empty: " + TextUtils.isEmpty(BaseApplication.sSignStr));
        // Seconds are scaled to milliseconds, so 1,700 s becomes 1,700,000 ms.
        long serverTime = JniUtils.getNowInSeconds() * 1000L;
        Log.i(TAG, "serverTime=" + serverTime);
        mCarouselInstance.setEncryptParam(security, serverTime);

        // 设置轮播键盘事件监听
        mPlayer.setOnCarouselKeyDownListener(new ICarouselInternal.OnCarouselKeyDownListener() {
            @Override
            public boolean onCarouselKeyDown(View v, boolean output, int keyCode, KeyEvent event) {
                Log.i(TAG, "onCarouselKeyDown: output=" + output + ",event=" + event);
                return false;
            }
        });

        // 设置跳转事件监听
        mPlayer.setOnProductJumpListener(new ICarouselInternal.OnProductJumpListener() {
            @Override
            public void onJump(CarouselInfo carouselInfo) {
                Log.i(TAG, "onJump" + carouselInfo);
                handleJump(carouselInfo);
            }
        });

        // 设置当前用户的token
        if (BaseApplication.getInstace().getmSignonInfo() != null) {
            this.mToken = BaseApplication.getInstace().getmSignonInfo().getToken();
            mCarouselInstance.setToken(mToken);
        }

        // 签名成功后将订阅者id和客户id传递到轮播实例
        if (BaseApplication.getInstace().getmSignonInfo() != null) {
            mCarouselInstance.setSignonInfo(BaseApplication.getInstace().getmSignonInfo().getSubscriberId() + "",
                    BaseApplication.getInstace().getmSignonInfo().getCustomerId() + "");
        }
        // Built last in initView. Only MSG_PLAY is acted on; any other message is ignored.
        mHandler = new StaticHandler<Context>(mContext) {
            @Override
            protected void handleMessage(Context context, Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_PLAY:
                            if (mPlayer != null) {
                                mIsPlaying = true;
                                Log.i(TAG, "real play");
                                mPlayer.clearPosterAndPlay(mLogBaseInfo);
                            }

                            break;

                        default:
                            break;
                    }
                }
            }
        };

    }

    /**
     * 处理跳转
     *
     * @param carouselInfo 被点击的轮播项
     */
    private void handleJump(CarouselInfo carouselInfo) {
        // Video items jump with their pts value. Picture items jump with 0, using the currently
        // shown detail, and are skipped when no current item exists. Any other carousel type does
        // nothing.
        if (carouselInfo instanceof CarouselVideoInfo) {
            CarouselVideoInfo videoInfo = (CarouselVideoInfo) carouselInfo;
            String jumpUrl = videoInfo.getJumpUrl();
            int pts = videoInfo.getPts();
            GetInItDataUtil.handleJump(mContext, jumpUrl, pts);
            Log.i(TAG, "handle jump" + jumpUrl);

        } else if (carouselInfo instanceof CarouselPicInfo) {
            CarouselPicInfo picInfo = (CarouselPicInfo) carouselInfo;
            if (picInfo.getCurrentItem() != null) {
                String jumpUrl = picInfo.getCurrentItem().getJumpUrl();
                GetInItDataUtil.handleJump(mContext, jumpUrl, 0);
                Log.i(TAG, "handleJump pic " + jumpUrl);
            }

        }
    }



    /**
     * 释放轮播
     */
    public void releaseCarousel() {
        // Unlike release, this also removes the player view from the container, and only initView,
        // run from the constructor, adds it. mIsPlaying is not reset here.
        if (mPlayer != null) {
            mPlayer.setPosterAndStopPlay();
        }
        if (mCarouselContainer != null) {
            mCarouselContainer.removeAllViews();
        }
    }

    @Subscribe
    public void onCarouseControl(CarouselControlBean carouselControlBean) {
        Log.i(TAG, "onCarouseControl" + carouselControlBean + ",isPlaying" + mIsPlaying + ",channelId=" + mChannelId);
        if (carouselControlBean != null) {
            if (carouselControlBean.getLevelStatus() == CarouselControlBean.LevelStatus.Down) {
                stopPlay();
            } else if (carouselControlBean.getLevelStatus() == CarouselControlBean.LevelStatus.Front) {
                if (canStartPlay()) {
                    startPlay();
                }

            } else if (carouselControlBean.ismSiloChangeFlag()) {
                if (canStartPlay()) {
                    startPlay();
                }
            } else if (carouselControlBean.ismSiloChangeStop()) {
                stopPlayDelayed();
            } else if (carouselControlBean.isActivityHasStop()) { // Activity停止时停止播放
                stopPlay();
            } else if (carouselControlBean.isActivityHasResume()) {
                if (canStartPlay()) {
                    startPlay();
                }
            } // 若是需要控制的channelid，则进入以下控制
            else if (carouselControlBean.getChannelId() == mChannelId) {

                Log.i(TAG, "is the current page");
                if (carouselControlBean.hasTurnGone()) {
                    mIsInPage = false;
                    stopPlay();
                } else if (carouselControlBean.hasTurnVisible()) {
                    mIsInPage = true;

                    if (canStartPlay()) {
                        startPlay();
                    }

                } else if (carouselControlBean.getHoriPosStatus() == CarouselControlBean.PositionStatus.Out) {
                    Log.d(TAG, "silo change :start play");
                    mIsOutHorizontal = true;
                    stopPlay();
                } else if (carouselControlBean.getVerPosStatus() == CarouselControlBean.PositionStatus.Out) {
                    mIsOutVertical = true;
                    stopPlay();

                } else if (carouselControlBean.getHoriPosStatus() == CarouselControlBean.PositionStatus.In) {
                    mIsOutHorizontal = false;
                    if (canStartPlay()) {
                        startPlay();
                    }
                } else if (carouselControlBean.getVerPosStatus() == CarouselControlBean.PositionStatus.In) {
                    mIsOutVertical = false;
                    if (canStartPlay()) {
                        startPlay();
                    }
                }

            } else {
                Log.i(TAG, "is not the current page");
            }

            // Runs after whichever branch above was taken, including for events from other
            // channels, as long as this view is in page and on screen.
            if (carouselControlBean.getShouldScroll() && isInPage()) {
                Log.i(TAG, "do scroll");
                if (mPlayer != null) {
                    mPlayer.smoothScroll();
                }
            }

        }

    }

    /**
     * 设置当前为焦点帧，可以做焦点切换
     */
    public void setCenterFocus() {
        if (mPlayer != null) {
            mPlayer.setPlayerWindowFocus();
        }
    }

    /**
     * 判断是否可以播放
     *
     * @return 在当前页面内、未移出屏幕且未在播放时返回true
     */
    private boolean canStartPlay() {
        Log.i(TAG, "isCanStartPlay" + "," + "mIsInPage" + mIsInPage + ",isOutHorizontal=" + mIsOutHorizontal + ",isOutVer=" + mIsOutVertical
                + ",isplaying=" + mIsPlaying);
        // For example, in page with both out flags false and nothing playing gives true; any out
        // flag set, or a start already handled, gives false.
        return mIsInPage && !mIsOutHorizontal && !mIsOutVertical && !mIsPlaying;
    }

    private boolean isInPage() {
        // Same test as canStartPlay without the playing check; used here to gate scrolling.
        return mIsInPage && !mIsOutHorizontal && !mIsOutVertical;
    }

    /**
     * 移除播放控件
     */
    private void removePlayView() {
        if (mCarouselContainer != null) {
            mCarouselContainer.removeAllViews();
        }
    }

    /**
     * 设置预告片数据
     *
     * @param data 预告片列表
     */
    public void setTrailData(List<TrailerBean> data) {
        Log.i(TAG, "setTrailData");
        // A null list changes nothing. An empty list still hands the player a list with no items
        // and may still start playback.
        if (data != null) {

            if (TextUtils.isEmpty(sTrailerDefaultPoster)) {
                sTrailerDefaultPoster = sDefaultPosterUrl;
            }
            int defIndex = 0;
            // Low-memory devices get a picture-only list, with each trailer turned into one
            // picture item holding a single detail; other devices get one video item per trailer.
            if (Utils.isLowMemoryDevices()) {
                mIsShowVideo = false;

                CarouselPicVideoListInfo listInfo = new CarouselPicVideoListInfo();
                listInfo.setBigPoster(sTrailerDefaultPoster);
                // The full-screen poster comes from the default shared preferences and is empty
                // when that key was never stored.
                String defaultPosterUrl = PreferenceManager.getDefaultSharedPreferences(mContext).getString("silo_default_poster", "");
                Log.d(TAG, "setTrailData ===>:silo default poster url" + defaultPosterUrl);
                listInfo.setFullScreenPoster(defaultPosterUrl);

                List<CarouselInfo> picList = new ArrayList<>();
                for (TrailerBean bean : data) {
                    CarouselPicInfo picInfo = new CarouselPicInfo();
                    picInfo.setType(ConsCarousel.CarouselType.PIC);
                    picInfo.setSmallPoster(bean.getTrailer_icon_poster());

                    List<CarouselPicDetail> alist = new ArrayList<>();
                    CarouselPicDetail cpd = new CarouselPicDetail();
                    cpd.setJumpUrl(bean.getTrailer_hyperlink());
                    cpd.setUrl(bean.getTrailer_poster());
                    cpd.setPictId(bean.getResourceId());
                    alist.add(cpd);
                    picInfo.setList(alist);
                    picList.add(picInfo);
                }
                listInfo.setList(picList);
                // Picture lists start at index 0, video lists at index 1.
                defIndex = 0;

                listInfo.setDefIndex(defIndex);
                mPlayer.setData(listInfo);

            } else {
                mIsShowVideo = true;

                CarouselPicVideoListInfo listInfo = new CarouselPicVideoListInfo();
                listInfo.setBigPoster(sTrailerDefaultPoster);
                String defaultPosterUrl = PreferenceManager.getDefaultSharedPreferences(mContext)
                        .getString("silo_default_poster", "");
                Log.d(TAG, "setTrailData ===>:silo default poster url" + defaultPosterUrl);
                listInfo.setFullScreenPoster(defaultPosterUrl);
                List<CarouselInfo> videoList = new ArrayList<>();
                for (TrailerBean bean : data) {
                    CarouselVideoInfo video = new CarouselVideoInfo();
                    video.setType(ConsCarousel.CarouselType.VIDEO);
                    video.setPlayUrl(bean.getTrailer_url());
                    video.setSmallPoster(bean.getTrailer_icon_poster());
                    video.setBigPoster(bean.getTrailer_poster());
                    video.setJumpUrl(bean.getTrailer_hyperlink());
                    video.setMediaId(bean.getResourceId());
                    videoList.add(video);
                }
                listInfo.setList(videoList);
                defIndex = 1;

                listInfo.setDefIndex(defIndex);
                mPlayer.setData(listInfo);
            }
            if (!sHasShopDialog&&canStartPlay()) {
                startPlay();
            }
            Log.i(TAG, "CurrentCarouselView.sHasShopDialog=" + sHasShopDialog);
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // While an ad is running, this retries every 2000 ms until the flag clears, playback is
        // stopped or the view detaches. removeMessages(MSG_PLAY) does not cancel these retries.
        if (BaseApplication.getInstace().mIsADing) {
            mHandler.postDelayed(mRetryPlayRunnable, 2000);
        } else if (canStartPlay()) { // 满足条件时才可播放

            if (mHandler != null) {
                // Any earlier queued MSG_PLAY is dropped, so at most one start is pending at a
                // time.
                if (mHandler.hasMessages(MSG_PLAY)) {
                    mHandler.removeMessages(MSG_PLAY);
                }

                Message message = mHandler.obtainMessage(MSG_PLAY);
                mHandler.sendMessage(message);
                Log.i(TAG, "startPlay");
            } else {
                Log.e(TAG, "start play handler = null");
            }

        }
    }

    /**
     * 停止播放并显示海报
     */
    public void stopPlay() {
        // Cancelling the retry and the queued MSG_PLAY first keeps an already scheduled start from
        // turning playback back on after this call.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRetryPlayRunnable);
        }
        if (mHandler != null && mHandler.hasMessages(MSG_PLAY)) {
            mHandler.removeMessages(MSG_PLAY);
        }
        if (mPlayer != null) {
            // mIsPlaying is reset only when a player exists; without one the flag keeps its value.
            mPlayer.setPosterAndStopPlay();
            mIsPlaying = false;
            Log.i(TAG, "stopPlay");
        }
    }

    /**
     * 延迟清除海报并停止播放
     */
    public void stopPlayDelayed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRetryPlayRunnable);
        }
        if (mHandler != null && mHandler.hasMessages(MSG_PLAY)) {
            mHandler.removeMessages(MSG_PLAY);
        }
        if (mPlayer != null) {
            // Same cancellation as stopPlay, but the player clears its posters with a 500 ms
            // argument instead of showing them; this path is used for silo-change stops.
            mPlayer.clearPostersAndStopPlay(500L);
            mIsPlaying = false;
            Log.i(TAG, "stopPlayDelayed");
        }
    }

    /**
     * 停止播放并且置空sdk数据
     */
    public void release() {
        Log.i(TAG, "clear");
        if (mPlayer != null) {
            // setData(null) drops the list given by setTrailData, so setTrailData has to be called
            // again to show trailers.
            mPlayer.clearPostersAndStopPlay();
            mPlayer.setData(null);
            mIsPlaying = false;
        }
    }

    /**
     * 设置栏目id
     *
     * @param channelId 栏目id
     */
    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    /**
     * 设置播放统计等需要的公共参数
     *
     * @param carouselPlayLog 统计参数，为null时使用空对象
     */
    public void setLogBean(CarouselLogBaseInfo carouselPlayLog) {
        // A null argument is replaced by a new empty object, so after this call MSG_PLAY never
        // passes null to the player.
        if (carouselPlayLog != null) {
            this.mLogBaseInfo = carouselPlayLog;
        } else {
            this.mLogBaseInfo = new CarouselLogBaseInfo();
        }
    }

    /**
     * Resets the four gating flags so canStartPlay returns true, without stopping the player or
     * clearing queued messages. Calling it while playing lets a later startPlay send MSG_PLAY
     * again.
     */
    public void setInitStatus() {
        this.mIsInPage = true;
        this.mIsOutVertical = false;
        this.mIsOutHorizontal = false;
        this.mIsPlaying = false;
    }
}
