/*
 * Embeds a TV video player in a course detail page and drives it in both a small window and full
 * screen. setData chooses what to start with (trailer, saved position or a given episode) and
 * builds a VideoInfo. Player creation is then debounced through mHandler, and realInitPlayer
 * places a fresh EduVideoView in mVideoContainer. The player calls back through the
 * IVideoUiControllerListener methods, which update progress, enforce the trial limit, save
 * history, handle errors and advance episodes. The global StatusManager status decides which keys,
 * menus and seeks are allowed. Delayed handler messages hide overlays, time out buffering, apply
 * key seeks and fire the rest reminder.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IDetailPageListener;
import com.ju.lib.adhelper.view.MyProgressBar;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IMenuListener;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IQRListener;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.ITitleUtilsListener;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IVideoUiControllerListener;
import com.zalmevik.hicloud.edca.mediaplayer.util.Config;
import com.zalmevik.hicloud.edca.mediaplayer.util.StatusManager;
import com.zalmevik.hicloud.edca.mediaplayer.util.TimeProcessor;
import com.zalmevik.hicloud.edca.mediaplayer.video.EduVideoView;
import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VideoUtils;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.Play_ways;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.sdk.utils.TileUtils;
import com.zalmevik.tvui.utils.StaticHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * The same instance is handed out as a callback in several places: to EduVideoView through
 * setUiCallback, to the resolution list through setData, to the QR dialog, to
 * TileUtils.setListener and to the seek bar. Each of those routes lands in the overridden methods
 * below, so they can run while this view's own state is part way through a change.
 */
public class DetailVideoPlayerContainer extends FrameLayout implements
        IQRListener, IVideoUiControllerListener, IMenuListener, OnSeekBarChangeListener, ITitleUtilsListener {

    /**
     * The "what" codes of the messages handled by ContainerHandler. They must stay distinct from
     * FADE_OUT and UPDATE_SEEKING, because removeMessages and hasMessages match on the code alone.
     */
    private static final int MSG_HANDLE_SILO = 8;
    private static final int MSG_HIDE_COURSE = 9;
    private static final int MSG_HIDE_QUALITY_VIEW = 10;
    private static final int MSG_SHOW_REMIND_DIALOG = 11;
    private static final int MSG_HIDE_SEEK_ICON = 12;
    private static final int MSG_CHECK_BUFFER_TIME = 14;
    private static final int MSG_INIT_PLAYER = 15;
    private static final int MSG_UI_SEEK_KEY_UP = 16;
    private static final int FADE_OUT = 1;
    private static final int UPDATE_SEEKING = 3;
    
    /**
     * Delay in milliseconds before a FADE_OUT message hides the header and bottom bars shown by
     * showOverlay.
     */
    private static final int OVERLAY_TIMEOUT = 3000;

    /**
     * Resume threshold of one minute. checkSkipHeaderAndTip restarts any saved position below
     * 60000 ms from zero, and videoStart reports a start position of 0 unless it is above this
     * value.
     */
    private static final int PLAYBACK_MIN_VALID_TIME = 60000;
    /**
     * Safety margin kept before the end on clamped seeks. For a 600000 ms video, seeking past the
     * end lands at 595000, so the seek does not trigger completion at once.
     */
    private static final int VIDEO_END_DEFEND_TIME = 5000;
    /**
     * Base step for D-pad seeks. It also sets the window near the end in which the first right
     * press jumps straight to the end.
     */
    private static final int SEEK_SPEED_TIME = 10000;
    /**
     * Time after which the episode list or the resolution list hides itself if no key reaches it.
     * Each key restarts the timer.
     */
    private static final int VIEW_INVISIBLE_TIMEOUT = 10000;
    /**
     * Buffering that lasts this long without ending, 90 seconds, is turned into a play error with
     * category "999".
     */
    private static final int BUFFERING_TIMEOUT = 90000;

    /**
     * Tag passed to ExceptionReportManager and to exceptionExtraLogReport, so every exception
     * report from this view is grouped under it.
     */
    private static final String EXCEPTION_REPORT_TAG = "012";
    /**
     * Sentinel stored in mTip when no resume message applies.
     */
    private static final String TIP_NO_MESSAGE = "no message";
    private static final String TAG = DetailVideoPlayerContainer.class.getSimpleName();

    private RelativeLayout mOverlayHeader;
    private RelativeLayout mOverlayBottom;
    private RelativeLayout mIndicator;
    private DetailCourseSelectorView mCourseView;
    private MyProgressBar mRoundBar;
    private TextView mChangeResolutionTv;
    private Context mContext;
    private FrameLayout mVideoContainer;
    private LinearLayout mTopTipsLinearLayout;
    private FrameLayout mRootView;

    private IDetailPageListener mDetailListener;

    private ArticulationSeletionView mArticulationSwitchView;
    private Toast mToast;
    private TextView mLoadingText;
    private TimeProcessor mTimePro;
    private ImageView mCenterImage;
    private LinearLayout mCenterTipsLL;
    private LinearLayout mProcessLayout;
    private TextView mPlayLimitText;
    private RelativeLayout mBackground;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mIndicatorText;
    private TextView mProgressText;
    private TextView mDurationText;
    private TextView mTimeText;
    private EduSeekBar mProgressBar;
    private EduVideoView mPlayer;

    /**
     * Direction of the last D-pad seek step: 0 for left, 1 for right. changeSeekDirection compares
     * against it to notice a reversal and restart the step counter.
     */
    private int mRight;
    /**
     * The first non-zero position seen while the status is UNKOWN. onPositionChanged compares
     * later positions against it to notice that playback really moves even though no first-frame
     * callback arrived.
     */
    private int mOldPosition = 0;

    /**
     * Spinner placement for full screen. Built in initRoundBarLayoutParams, which only setData
     * calls, so it stays null until setData has run.
     */
    private FrameLayout.LayoutParams mFullScreenLayoutParams;

    private FrameLayout.LayoutParams mShortLayoutParms;

    /**
     * Whether a finished episode in full screen may show the test QR dialog. When false,
     * autoNextVideo goes straight to the next episode.
     */
    private boolean mIsDisplay;
    private IntentFilter intentf;

    private VideoInfo mVideoInfo;

    private GestureDetector mGestureDetector;

    /**
     * Per-interval step table for long-press seeking, indexed by how long the key has been held in
     * 2-second buckets. Every slot holds 10000, so each UPDATE_SEEKING tick adds 10 s no matter
     * how long the key is held.
     */
    private int[] arrayOfSpeed = { 10000, 10000, 10000, 10000, 10000, 10000,
            10000, 10000, 10000 };

    private Videos mCurrentVideos;
    private DetailsPage mDetailsPage;


    private VideoUtils mVideoUtils;
    /**
     * Episode count, cached by initVideoInfo the first time it runs while the count is still zero,
     * and passed to VideoUtils.
     */
    private int mTotal;

    /**
     * Source tag taken from setData and passed back to the listener when a trial ends.
     */
    String sourceTag = "";

    /**
     * Purchase state. While true no trial limit is applied, and the limit text stays hidden.
     */
    private boolean mIsBought = false;

    /**
     * True while the header and bottom bars are visible. showOverlay and hideOverlay check it so
     * they only animate on a real change, and the back key hides the bars before it leaves full
     * screen.
     */
    public boolean mOverlayouShowing = false;

    /**
     * Direction for long-press seeking and for the seek icon in seek(). Set in longPress.
     */
    private boolean mIsRight = false;
    /**
     * Wall-clock time at which startPlay last scheduled a player.
     */
    private long mPlayerStartTime;
    private boolean mHasTrailer;
    private long mBufferStartTime = 0;

    /**
     * True from the first left or right key-down of a seek until startSeek applies it. While it is
     * set, setProgressBarUIWhenPlaying does not overwrite the bar, so the preview cursor survives
     * position callbacks.
     */
    private boolean mKeySeeking;
    /**
     * Repeat count of the latest full-screen key event. Pause, menu and close actions act only
     * when it is 0, so a held key toggles them just once.
     */
    private int mKeyRepeat = -1;
    private boolean mLongPressed = false;
    private long mKeyEventStartTime = 0;

    /**
     * Offset accumulated by updateSeeking during a long press. seekEnd applies it to mPosition.
     */
    private int seekTime = 0;

    /**
     * Resume message set by checkSkipHeaderAndTip.
     */
    private String mTip = TIP_NO_MESSAGE;


    /**
     * Trial limit in milliseconds. A value of 0 means no limit, a positive value means trial mode
     * (isTryWatch), and a negative value makes showPlayLimitView show the per-episode trial text.
     * onPositionChanged derives it from sPlayLimitTime in seconds.
     */
    private int mPlayLimitTime = 0;


    private String mPosterUrl;
    /**
     * Autoplay switch. When it is false, showLoadingView does nothing, realInitPlayer creates a
     * player only for trailers, and history exit reports are skipped.
     */
    private boolean mIsAutoFlag;
    private boolean mResolutionChanging = false;
    /**
     * Last known play position in milliseconds, used for history, reports and relative seeks.
     * Position callbacks update it only when the reported position is above zero.
     */
    private int mPosition;
    private int mSavePosition = 0;
    private int mDuration;
    private boolean mAdPlayEnd;

    /**
     * Start position for the trailer, taken from setData.
     */
    private int trailerPts;
    /**
     * Seek target chosen by updateSeekView during D-pad seeking. It is applied when
     * MSG_UI_SEEK_KEY_UP fires and reset to 0 by startSeek.
     */
    private int mNeedSeekToTime;
    /**
     * Time of the last pause. play() uses it to compute the pause length it reports.
     */
    private long pauseStartTime = -1;
    /**
     * Delay of the rest reminder, read from preferences in managerShowRemindDialogMsg.
     */
    private int mTime = 0;
    private boolean mIsPaused = false;
    /**
     * Left edge in pixels of the time bubble above the seek bar. Computed on first use from the
     * bar's left position and cached while it is non-zero.
     */
    private int maxLeft = 0;
    private int minLeft = 0;
    private int mIndicatorLength;
    /**
     * Seek bar width in pixels, cached on first use by setIndicatorProgress.
     */
    private int mProgressBarLength;
    /**
     * Index of the current episode in mDetailsPage.getVideos().
     */
    private int mIndex;
    /**
     * Set after a trial ends, an error, a network loss or when autoplay is off. While it is set,
     * switchCourse reloads even the same episode and entering full screen rebuilds the player from
     * history. realInitPlayer and switchCourse clear it.
     */
    private boolean mTryWatchOrErrorReTry = false;
    private PendingIntent mAdDownCountIntent;
    /**
     * Makes videoStart add a new play record on the first start after setData, and update that
     * record on later starts.
     */
    private boolean mIsFirstPlayStart = true;
    private boolean mIsFullScreen;
    /**
     * Number of position callbacks seen while the status is UNKOWN. The first callback only
     * counts; later ones may force the first-frame UI.
     */
    private int mFirstFrameToPlayNum;
    /**
     * Time between the last two left or right key-downs. updateSeekView uses it to choose the step
     * size.
     */
    private long mSeekWaitTime;
    private long mSeekKeyDownLastTime;
    private long mSeekKeyDownStartTime;
    /**
     * Number of steps taken in one direction. getTermTime grows the fast step by 1 s for every
     * three steps.
     */
    private int mSeekNum;
    /**
     * Set on a left or right key-down and cleared on key-up, so a key-up schedules a seek only
     * after a matching key-down.
     */
    private boolean mSeekKeyHasDown;

    /**
     * Connection callbacks for a bound service. Both only log.
     */
    private ServiceConnection mVASConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "VAS Service onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "VAS Service onServiceDisconnected");
        }
    };

    /**
     * initUI inflates and binds all child views before VideoUtils is created. Nothing plays until
     * setData supplies a detail page.
     */
    public DetailVideoPlayerContainer(Context context) {
        super(context);
        mContext = context;
        initUI();
        mVideoUtils = new VideoUtils(mContext);
    }

    public DetailVideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
        mVideoUtils = new VideoUtils(mContext);
    }

    /**
     * Replaces the detail page listener. setData also overwrites it.
     */
    public void setIDetailPageListener(IDetailPageListener l) {
        mDetailListener = l;
    }

    // 点播播放器详情页处理，如果播放遇到错误，或者 点击的视频，包括试看结束后出现二维码是，点错误重试按钮或二维码消失也不会自动播放
    public void setmTryWatchOrErrorReTry(boolean flag) {
        // A retry flag set here is cleared again when the player is really created or the episode
        // is switched.
        mTryWatchOrErrorReTry = flag;
        
    }

    /**
     * Setting the flag to true also keeps it true through setData, which only reads the global
     * trailer setting while the flag is false.
     */
    public void setIsAutoFlag(boolean flag){
        Log.d(TAG, "setIsAutoFlag ,play from phone,set AutoFlag is:" + flag);
        mIsAutoFlag = flag;
    }

    public VideoInfo getmVideoInfo() {
        return mVideoInfo;
    }

    /**
     * Resumes after a pause. It reports the pause length, now minus pauseStartTime, to VideoInfo,
     * restarts the player and swaps the centre play icon for the top tips. Nothing happens without
     * a current VideoInfo.
     */
    public void play() {
        Log.d(TAG, "play()----------------------");
        long renditionTime = System.currentTimeMillis() - pauseStartTime;
        if(mVideoInfo != null){
            mVideoInfo.reportVideoPause(mContext, renditionTime);
            if(mPlayer != null){
                mPlayer.start();
            }
            mCenterImage.setVisibility(View.GONE);
            mCenterTipsLL.setVisibility(View.INVISIBLE);
            mTopTipsLinearLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * History change events follow the autoplay switch: manual playback is treated as a trial and
     * records no history.
     */
    public boolean sendHistroyChangeEventEnable(){
        return mIsAutoFlag;
    }

    /**
     * Restarts playback after a retry or a network recovery. With a resolution, it stores that
     * resolution and schedules MSG_HANDLE_SILO without releasing the player. Without one, it hides
     * the poster, releases the player and schedules the same restart. Either way handleSilo runs 2
     * s later and restarts from the saved history position.
     */
    public void continuePlay(String res) {
        Log.d(TAG, "continuePlay~~~~~~~~~~~~~~~~~res:" + res);
        if (mVideoInfo != null) {
            Log.d(TAG, "mVideoInfo.sResolution:" + mVideoInfo.sResolution);
        }
        mCenterImage.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_SHOW_REMIND_DIALOG);
        // Clears the first-frame flag so that onPositionChanged skips the trial check and
        // reportVideoEndLog stays silent until the new stream shows a frame.
        VideoInfo.sFirstFrameStart = false;
        if (mIsFullScreen) {
            // The rest reminder timer is restarted here, but only in full screen.
            managerShowRemindDialogMsg();
        }
        showLoadingView(true, true);
        if (!TextUtils.isEmpty(res) && mVideoInfo != null) {
            mVideoInfo.sResolution = res;
        }
        // Drops a restart that is already pending, so two quick calls lead to one restart.
        if (mHandler.hasMessages(MSG_HANDLE_SILO)) {
            mHandler.removeMessages(MSG_HANDLE_SILO);
        }
        if (!TextUtils.isEmpty(res)) {
            mHandler.sendEmptyMessageDelayed(MSG_HANDLE_SILO, 2000);
        } else {
            if (mDetailListener != null) {
                mDetailListener.onShowPoster(false, 0);
            }
            try {
                if (mPlayer != null) {
                    mPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessageDelayed(MSG_HANDLE_SILO, 2000);
        }
    }

    /**
     * Hides the header and bottom bars. When force is false, the bars stay up while paused, so the
     * paused state stays visible. The slide animations are played only in full screen; in the
     * small window the bars simply disappear.
     */
    private void hideOverlay(boolean force) {
        if (mOverlayouShowing
                && (force || (StatusManager.getStatus() != StatusManager.Status.PAUSE))) {// 暂停状态不隐藏状态栏
            if (mIsFullScreen) {
                mOverlayHeader.startAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.up_translate));
                mOverlayBottom.startAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.down_translate));
            }
            mOverlayHeader.setVisibility(View.INVISIBLE);
            mOverlayBottom.setVisibility(View.INVISIBLE);
            mOverlayouShowing = false;
        }
    }

    /**
     * Places the time bubble above the seek bar in proportion to the position. Its left edge is
     * barWidth * position / mDuration + minLeft, clamped between minLeft and dimen_1657. For a
     * 1580 px bar and a position of 300000 of 600000 ms, it sits 790 px right of minLeft. The
     * secondary progress is also set to the position; getSeekBarCurrentPosition reads that value
     * as the seek cursor.
     */
    private void setIndicatorProgress(int currentPosition) {
        Log.d(TAG, "HAHAHA  setIndicatorProgress,progress:" + currentPosition
                + " duration:" + mDuration + "   mProgressBar.getLeft():"
                + mProgressBar.getLeft());
        // Computed lazily because the bar's left and width are zero until layout has run.
        if (minLeft == 0) {
            minLeft = mProgressBar.getLeft()
                    - Math.round(getResources().getDimension(R.dimen.dimen_93));
        }
        if (mProgressBarLength == 0) {
            mProgressBarLength = mProgressBar.getWidth();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIndicator
                .getLayoutParams();
        mIndicatorText.setText(mTimePro.getTimeString(currentPosition));
        float rate = (float) currentPosition / mDuration;
        int left = (int) ((mProgressBarLength) * rate + minLeft);
        Log.d(TAG, "setIndicatorProgress,minLeft:  " + minLeft);
        Log.d(TAG, "setIndicatorProgress,mProgressBarLength:  "
                + mProgressBarLength);

        if (left >= Math.round(getResources().getDimension(R.dimen.dimen_1657))) {
            left = Math.round(getResources().getDimension(R.dimen.dimen_1657));
        } else if (left <= minLeft) {
            left = minLeft;
        }

        Log.d(TAG, "setIndicatorProgress,left:" + left);
        // Only the margins object is changed, so requestLayout is needed for the new position to
        // take effect.
        params.setMargins(left, Math.round(getResources()
                .getDimension(R.dimen.dimen_166)), 0, 0);
        mIndicator.requestLayout();
        mIndicator.setVisibility(View.VISIBLE);
        mProgressBar.setSecondaryProgress(currentPosition);
    }

    public int getCurrentVideoIndex() {
        return mIndex;
    }

    /**
     * Shows a custom centred toast whose width follows the text length: 36 px per character plus
     * 84 px of padding. A 10-character message gets 444 px, and an empty one gets 1000 px. The
     * single Toast instance is reused, so a new message replaces the current one. clear selects
     * the long duration.
     */
    private void showToast(String msg, boolean clear) {
        Log.d(TAG, "showToast,show message is:" + msg);
        // Hides the "changing resolution" text so it does not overlap the toast.
        mChangeResolutionTv.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int size = 1000;

        if (!TextUtils.isEmpty(msg)) {
            size = msg.length() * 36 + 84;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, 130);
        View toastView = inflater.inflate(R.layout.toast, null);
        TextView tv = ((TextView) toastView.findViewById(R.id.text_toast));
        tv.setLayoutParams(params);
        tv.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.toast_frame));
        tv.setPadding(42, 40, 42, 40);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        tv.setText(msg);

        if (mToast == null) {
            mToast = new Toast(mContext);
        }

        if (clear) {
            mToast.setDuration(Toast.LENGTH_LONG);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, -402);
        mToast.setView(toastView);
        mToast.show();
    }

    /**
     * Records a play failure. It sends it to VideoInfo with the current position, uploads an
     * exception entry, and sends codes that start with "999," to the buffer-timeout log and all
     * others to the play-error log. When no URL reset is under way, the page goes back to the
     * poster (type 3) and focus is restored. Any exception, such as a null player or listener,
     * ends the report quietly.
     */
    @Override
    public void reportErrorLog(String errcode, boolean isResetUrl) {
        Log.d(TAG, "reportErrorLog,errorCode:" + errcode);
        try {
            int currentPosition = mPlayer.getCurrentPosition();
            if(mVideoInfo != null){
                mVideoInfo.reportVideoError(mContext, currentPosition, errcode);
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("ActionType", "1");
            map.put("ExceptionCode", "9913");
            map.put("ExceptionMsg", errcode);
            EduHttpDnsUtils.getInstance().upLoadErrorInfo(mContext, map, true, null);
            if (!TextUtils.isEmpty(errcode)) {
                // handlePlayError builds "category,code", so the buffering timeout arrives here as
                // "999,buffer_time_out".
                if(errcode.startsWith("999,")){
                    reportPlayBufferTimeOutLog(errcode);
                }else{
                    reportPlayErrorLog(errcode, isResetUrl);
                }
            }
            if(!isResetUrl){
                mDetailListener.onShowPoster(true, 3);
                mDetailListener.setLastFocus();
            }
        }catch (Exception e) {
            Log.w(TAG, "StatusManager.getStatus() == StatusManager.Status.ERROR,showToast has exception");
        } catch (IncompatibleClassChangeError e) {
            Log.w(TAG, "IncompatibleClassChangeError");
        }
    }
    
    /**
     * Trial mode is on only for a positive limit. Zero and negative values do not count.
     */
    boolean isTryWatch(){
        return mPlayLimitTime > 0;
    }

    /**
     * Entry point for a detail page. It settles the autoplay flag, stores the page, purchase
     * state, trailer start, listener and index, registers the network receiver, and then initdata
     * picks and schedules the first video. A null page is ignored and leaves the earlier state in
     * place.
     */
    public void setData(DetailsPage details, int index, boolean isbought, String source,
            IDetailPageListener listener, boolean isdisplay, int trailerStartPostion) {
        Log.d(TAG, "hewen ，playercontainer ,set data,sourcetag is:" + source);
        if(details == null){
            Log.d(TAG, "detail is null ,not to play ,return!!!!!");
            return;
        }
        Log.d(TAG, "setData,BaseApplication.sTrailerEnable:" + BaseApplication.sTrailerEnable);
        
        // A flag already set to true stays true. Otherwise it follows the global trailer setting,
        // where 1 means autoplay.
        mIsAutoFlag = ( mIsAutoFlag ? mIsAutoFlag : (BaseApplication.sTrailerEnable == 1));
        
        if (!CommonUtils.suportShortScreen()) {
            Log.d(TAG, "not support shortscreen set  mIsAutoFlag false");
            mIsAutoFlag = false;
        }
        Log.d(TAG, "after check, mIsAutoFlag is: " + mIsAutoFlag);
        
        // Without autoplay nothing starts now. The retry flag makes the switch to full screen
        // rebuild the player from history.
        if(!mIsAutoFlag){
            mTryWatchOrErrorReTry = true;
        }
       
       
        mDetailsPage = details;
        // Uses the new poster image and falls back to the icon image when the poster URL is empty.
        mPosterUrl = (StringUtils.isEmpty(mDetailsPage.getImage_post_url_new()) ? 
                mDetailsPage.getImage_icon_url_new():mDetailsPage.getImage_post_url_new());
        mIsBought = isbought;
        trailerPts = trailerStartPostion;
        Log.d(TAG, "hewen,setData,mIsBought: " + mIsBought + "   trailerPts:" + trailerPts);
        mDetailListener = listener;
        mIndex = index;
        sourceTag = source;
        mIsDisplay = isdisplay;
        //初始化广播，网络切换
        registerMyReceiver();
        if(mIsBought){
            mPlayLimitText.setVisibility(View.INVISIBLE);
        }
        initRoundBarLayoutParams();
        // initdata reads mIsBought and trailerPts, so they must be set before this call.
        initdata(index);
        mIsFirstPlayStart = true;

    }

    /**
     * Spinner layouts: a centred 180-unit square for full screen, and a 90-unit square placed 180
     * units from the top for the small window. They are rebuilt on each setData.
     */
    private void initRoundBarLayoutParams() {
        mFullScreenLayoutParams = new FrameLayout.LayoutParams(Math.round(getResources()
                .getDimension(R.dimen.dimen_180)), Math.round(getResources().getDimension(R.dimen.dimen_180)),
                Gravity.CENTER);

        mShortLayoutParms = new FrameLayout.LayoutParams(Math.round(getResources()
                .getDimension(R.dimen.dimen_90)), Math.round(getResources().getDimension(R.dimen.dimen_90)),
                Gravity.CENTER_HORIZONTAL);
        mShortLayoutParms.topMargin = Math.round(getResources()
                .getDimension(R.dimen.dimen_180));
    }
    
    /**
     * A failed registration is logged and reported, not thrown, so setData carries on without
     * network handling.
     */
    private void registerMyReceiver(){
        intentf = new IntentFilter();
        intentf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            mContext.registerReceiver(mReceiver, intentf);
        } catch (Exception e) {
            Log.e(TAG, " register receiver exception:" + e.getMessage());
            ExceptionReportManager.ExceptionReport(
                    EXCEPTION_REPORT_TAG, "102", 
                    "PlayPage", 
                    "GetFreeSecondFailed", 
                    e.toString(), e.getMessage());
        }
    }

    /**
     * Chooses the first video. For index 0 with a trailer: if the first episode has saved history,
     * that episode resumes; if not, the trailer plays from trailerPts; with no episodes at all,
     * the trailer plays. For index 0 without a trailer, and for any other index, the indexed
     * episode resumes from its history. The course list is then filled and a player is scheduled.
     */
    private void initdata(int position) {
        if (mDetailsPage != null) {
            String tr = mDetailsPage.getTrailer_url();
            Log.d(TAG, "hewen,setData,index:" + position
                    + "   trailer url is:" + tr);
            if (mIndex == 0) {
                if (!TextUtils.isEmpty(tr)) {// 有预览，且在看过，播看过的，否则顺序播
                    if(mDetailsPage.getVideos() != null && mDetailsPage.getVideos().length > 0){
                        Videos v = mDetailsPage.getVideos()[0];
                        // History is looked up by page id and video id here, because no VideoInfo
                        // exists yet.
                        if (v != null && getVideoLastPlayPosition(v) > 0) {
                            Log.d(TAG, "hewen,has trailer ,but has histroy,so first play index 0");
                            mVideoInfo = initVideoInfo(position, false);
                            if(mVideoInfo != null){
                                int time = getVideoLastPlayPosition(mVideoInfo);
                                mVideoInfo.setPosition(time);
                            }
                        } else {
                            Log.d(TAG, "hewen,no histroy,has trailer ,so first play trailer,trailerPts:" + trailerPts);
                            mVideoInfo = initVideoInfo(position, true);
                            if(mVideoInfo != null){
                                mVideoInfo.setPosition(trailerPts);
                            }
                        }
                    }else{
                        Log.d(TAG, "hewen,no lesson,has trailer ,so play trailer，trailerPts："+ trailerPts);
                        mVideoInfo = initVideoInfo(position, true);
                        if(mVideoInfo != null){
                            mVideoInfo.setPosition(trailerPts);
                        }
                    }
                }else{
                    Log.d(TAG, "hewen,no histroy,no trailer ,so first play video 0");
                    mVideoInfo = initVideoInfo(position, false);
                    if(mVideoInfo != null){
                        int time = getVideoLastPlayPosition(mVideoInfo);
                        mVideoInfo.setPosition(time);
                    }
                }
            }else{
                Log.d(TAG, "hewen,has histroy,so first play video " + position);
                mVideoInfo = initVideoInfo(position, false);
                if(mVideoInfo != null){
                    int time = getVideoLastPlayPosition(mVideoInfo);
                    mVideoInfo.setPosition(time);
                }
            }
            initCourseViewShow();
            initPlayer(mVideoInfo);
        }
    }

    /**
     * 普通点播 initVideoInfo 初始化播放地址
     *
     * @param index
     * @param istrailer
     * @return
     */
    private VideoInfo initVideoInfo(int index,boolean istrailer) {
        // Builds the VideoInfo for the trailer or for one episode. An out-of-range index falls
        // back to episode 0. An unbought episode whose first play way has a fee and zero free
        // seconds cannot be played even as a trial: the listener's tryWatchEnd (type 4) is called
        // and null is returned, so no player starts. It also returns null when there are no
        // episodes or the chosen entry is null.
        if (mTotal == 0 && mDetailsPage != null && mDetailsPage.getVideos() != null) {
            mTotal = mDetailsPage.getVideos().length;
        }
        Log.d(TAG, "hewen initVideoInfo(DetailsPage detail,int index),index:" + index + "   istrailer:" + istrailer + "  mTotal lesson:" + mTotal);
        VideoInfo info = null;
        if (istrailer) {
            info = mVideoUtils.getTrailerVideoInfo(mDetailsPage.getTitle(),
                    mDetailsPage.getTrailer_url(), mDetailsPage.getId(), "", "", "");//预览视频 media id
        } else {
            if (mDetailsPage.getVideos() != null
                    && mDetailsPage.getVideos().length > 0) {
                Log.d(TAG, "initVideoInfo, the index is :" + index + "videos size:" + mDetailsPage.getVideos().length);
                // For example, index 5 with three episodes becomes 0.
                if (index < 0 || index >= mDetailsPage.getVideos().length) {
                    index = 0;
                }
                Videos v = mDetailsPage.getVideos()[index];
                
                if (v != null){
                    // Records the episode being played. switchCourse compares ids against it to
                    // spot a repeated selection.
                    mCurrentVideos = v;
                    if( v.getPlay_ways() != null && v.getPlay_ways().length > 0){
                        Play_ways ways = v.getPlay_ways()[0];
                            if (ways != null && !mIsBought) {
                                if (ways.getFee() == 1 && ways.getFeeSeconds() == 0 && mDetailListener != null) {
                                    mVideoInfo = mVideoUtils.getVideoInfo(mDetailsPage.getTitle(), v,
                                            mDetailsPage.getId(), "", "", "0", mTotal, index, mPosterUrl);
                                    mTryWatchOrErrorReTry = true;
                                    info = null;
                                    mDetailListener.tryWatchEnd(sourceTag, mIsFullScreen, 4);
                                    return info;
                                }
                            }
                    }
                    info = mVideoUtils.getVideoInfo(mDetailsPage.getTitle(), v,
                            mDetailsPage.getId(), "", "", "0", mTotal, index,mPosterUrl);
                }
            }
        }
        return info;
    }

    /**
     * Fills the episode list with the page's episodes and the purchase state, and scrolls it to
     * mIndex. It does nothing when the page has no episodes.
     */
    public void initCourseViewShow(){
        if (mDetailsPage != null && mDetailsPage.getVideos() != null && mDetailsPage.getVideos().length > 0) {
            List<Videos> list = Arrays.asList(mDetailsPage.getVideos());
            mCourseView.setData(list, mIsBought, false);
            mCourseView.setIDetailPageListener(mDetailListener);
            mCourseView.scrollRecylerView(mIndex);
        }
    }

    /*
     * 选集变化
     */
    public void switchCourse(Videos video, int index, boolean isActivity) {
        // Switches to another episode chosen in a list or by an activity. When short-screen mode
        // is supported, no retry is pending and the id matches the current episode, only the
        // switch is reported. Otherwise the open views are closed, progress is reset, the outgoing
        // episode's history is saved, the player is released and the new episode starts.
        if (video == null) {
            Log.d(TAG, "hewen ,switchCourse ,video is invalid");
            return;
        }
        
        // A pending history restart would otherwise start the old video after the switch.
        if(mHandler.hasMessages(MSG_HANDLE_SILO)){
            Log.d(TAG, "switchCourse,handler has MSG_HANDLE_SILO,first remove");
            mHandler.removeMessages(MSG_HANDLE_SILO);
        }
        
       mIsAutoFlag = true;//切集自动打开自动播放开关
       // Keeps the outgoing VideoInfo so the switch log can report it as the source.
       VideoInfo tmpinfo = mVideoInfo;
       Log.d(TAG, "switchCourse~~~~~~~~~~~~~~~~~~~~~~~~~~~~~index:" + index + "  isActivity:" + isActivity + "     mTryWatchOrErrorReTry:" + mTryWatchOrErrorReTry);
        //选中原来正在播的选集
        if(mCurrentVideos != null && !mTryWatchOrErrorReTry){
                Log.d(TAG, "mCurrentVideos.getId():" + mCurrentVideos.getId() + "  video.getId(): " + video.getId());
            if(CommonUtils.suportShortScreen() && mCurrentVideos.getId().equals(video.getId())) {
                Log.d(TAG, "hewen ,switchCourse ,switch the same video,so return" );
                if(isActivity){
                    reportActivitySwitchCourseLog();
                }else{
                    reportSwitchCourseLog(tmpinfo);
                }
                return;
            }
        }
        mTryWatchOrErrorReTry = false;
        
        disMissCourseView();
        dismissMenuView();
        dismissPlayLimitView();
        hideOverlay(true);
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mIndicator.setVisibility(View.INVISIBLE);
        // Clears the first-frame flag so the old episode's end log is not sent again and the trial
        // check waits for the new stream.
        VideoInfo.sFirstFrameStart = false;
        if(mDetailsPage != null){
            mIndex = index;
            scrollAllCourseView(mIndex);// 更新其他列表mIndex
            // Saves before the release, while mPosition still holds the outgoing episode's
            // position.
            autoRecordPlayHistroy();
            if(mPlayer != null){
                Log.d(TAG, "switchCourse,first release player");
                mPlayer.release();
            }
            // Without short-screen support, choosing the current episode again resumes from
            // mPosition, and any other episode starts from 0. With support, position 0 tells
            // initVideoInfoAndPlayer to use the saved history.
            if(!CommonUtils.suportShortScreen()){
                if(mCurrentVideos != null && video != null){
                    Log.d(TAG,"switchCourse, mCurrentVideos id:" + mCurrentVideos.getId() + "  video.getId()" + video.getId() );
                }
                boolean islocalArray = (mCurrentVideos != null && mCurrentVideos.getId().equals(video.getId()));
                if(islocalArray){
                    initVideoInfoAndPlayer(false,mPosition);
                }else{
                    initVideoInfoAndPlayer(false,0);
                }
            }else{
                initVideoInfoAndPlayer(false,0);
            }
            if(isActivity){
                reportActivitySwitchCourseLog();
            }else{
                reportSwitchCourseLog(tmpinfo);
            }
        }
        // Restarts the first-frame detection count for the new stream.
        mFirstFrameToPlayNum = 0;
    }
    
    /**
     * Builds the VideoInfo for mIndex and schedules the player. The start position is 0 when
     * isFromStart is true. Otherwise a non-zero position is used as given, and a zero position
     * becomes the saved history on short-screen devices and stays 0 elsewhere. An out-of-range
     * index returns with nothing changed; an unplayable episode leaves mVideoInfo null.
     */
    private void initVideoInfoAndPlayer(boolean isFromStart, int position) {
        Log.d(TAG, "initVideoInfoAndPlayer--------------isFromStart===>"+ isFromStart + "  mIndex=========>" + mIndex + "  position======>" + position);
        if (mDetailsPage != null && mDetailsPage.getVideos() != null
                && mDetailsPage.getVideos().length > 0) {
            if(mIndex < 0 || mIndex >= mDetailsPage.getVideos().length){
                Log.w(TAG, "hewen initVideoInfoAndPlayer:,mIndex invalid ");
                return;
            }
            mVideoInfo = initVideoInfo(mIndex,false);
            if (mVideoInfo != null) {
                int time = 0;
                if (!isFromStart){
                    if(position == 0){
                        if(CommonUtils.suportShortScreen()){
                            time = getVideoLastPlayPosition(mVideoInfo);//得到最后一次播放点
                        }else{
                            time = position;
                        }
                    }else{
                        time = position;
                    }
                }
                Log.d(TAG, "initVideoInfoAndPlayer, after judge,the playposition is :" + time);
                mVideoInfo.setPosition(time);
                scrollAllCourseView(mIndex);
                updateViews(mVideoInfo);
                Log.d(TAG,"hewen initVideoInfoAndPlayer，info.getVendor()" + mVideoInfo.getVendor());
                initPlayer(mVideoInfo);
            }
        } else {
            Log.w(TAG, "hewen initVideoInfoAndPlayer:,detail is null or ,videos size is 0 ");
        }
    }

    /**
     * Styles the trial-limit label for the current mode. Full screen gets plain 36 px text at the
     * top right with margins; the small window gets a 40 px strip with a mask background and 24 px
     * text. It then updates the label's text and visibility.
     */
    public void setLimitTextViewShow() {
        if (mIsFullScreen) {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.RIGHT | Gravity.TOP;
            fl.topMargin = 40;
            fl.rightMargin = 48;
            mPlayLimitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            mPlayLimitText.setBackgroundDrawable(null);
            mPlayLimitText.setLayoutParams(fl);
        } else {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, 40);
            fl.gravity = Gravity.RIGHT | Gravity.TOP;
            fl.topMargin = 0;
            fl.rightMargin = 0;
            mPlayLimitText.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.mask_poster_up));
            mPlayLimitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            mPlayLimitText.setPadding(20, 0, 15, 0);
            mPlayLimitText.setLayoutParams(fl);
        }
        showPlayLimitView();
    }

    /**
     * Debounces player creation. Each call shows the loading view and replaces any pending
     * MSG_INIT_PLAYER, so several calls within 200 ms create one player. realInitPlayer reads
     * mVideoInfo when the message fires, not the argument, so the latest info wins.
     */
    private void initPlayer(VideoInfo info) {
        Log.d(TAG, "initPlayer==========");
        mIndicator.setVisibility(View.INVISIBLE);
        if (info != null) {
            showLoadingView(true, true);
        }
        if (mHandler.hasMessages(MSG_INIT_PLAYER)) {
            Log.d(TAG, "Handler has msg MSG_INIT_PLAYER,first remove ");
            mHandler.removeMessages(MSG_INIT_PLAYER);
        }
        mHandler.sendEmptyMessageDelayed(MSG_INIT_PLAYER, 200);
    }

    /**
     * 取出播放视频的清晰度列表，按从高到低排序
     *
     * @param info
     *            播放视频信息
     * @return
     */
    private List<String> initArticulationView(VideoInfo info) {
        // Returns the resolution keys of the URL map, sorted from highest to lowest by numeric
        // value. For example, {"1","3","2"} gives ["3","2","1"]. Keys are parsed as Integer, so a
        // non-numeric key makes the sort throw. It returns null when the info or the map is
        // missing or empty.
        if (info != null) {
            HashMap<String, String> map = info.getUrls();
            if (map != null && map.size() > 0) {
                Log.d(TAG,
                        "hewen,initArticulationView, info.getUrls()："
                                + CommonUtils.objectToJson(map));
                Set<String> set = map.keySet();
                if (set != null) {
                    List<String> items = new ArrayList<String>(set);
                    Collections.sort(items, new Comparator() {
                        public int compare(Object s, Object s1) {
                            return new Integer((String) s1).compareTo(new Integer(
                                    (String) s));
                        }
                    });
                    return items;
                }
            }
        }
        return null;
    }

    /**
     * @return 返回当前视频比特流在清晰度列表的位置
     */
    private int getDefinitionQualityPosition(List<String> arr) {
        // Linear search for the current sResolution in the sorted list. Position 0, the highest
        // quality, is returned when there is no match, so the menu then highlights the top entry.
        if (arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                if (mVideoInfo != null
                        && (mVideoInfo.sResolution + "").equals(arr.get(i))) {
                    Log.d(TAG, "hewen,current quality is: " + mVideoInfo.sResolution);
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Creates a new EduVideoView for the info and makes it the only child of mVideoContainer.
     * getVideoView depends on it being child 0. The view reports back through this container, and
     * it starts at full display size.
     */
    private void initUrlPlayer(VideoInfo info) {
        Log.d(TAG, "hewen ,init ifeng Player");
        FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
        fullParams.setMargins(0, 0, 0, 0);
        mPlayer = new EduVideoView(mContext);
        mVideoContainer.removeAllViews();
        mVideoContainer.addView(mPlayer, fullParams);
        mPlayer.setVideoInfo(info);
        mPlayer.setUiCallback(this);
        mPlayer.setDisplaySize(Config.DisplaySize.FULL_SCREEN);
    }


    /**
     * Restarts playback of the current info. It copies the trial limit into the info in seconds,
     * applies the one-minute resume rule to the position, notes the start time and schedules a
     * player. The status is then set to UNKOWN, so position callbacks run first-frame detection.
     * Without a current info, the episode at mIndex is rebuilt at mPosition.
     */
    private void startPlay(boolean adPlayed, int position) {
        Log.i(TAG, " start Play called now setdatasource"
                + new Date().getTime());
        if (mVideoInfo != null) {
            Log.d(TAG, "mPlayLimitTime: " + mPlayLimitTime);
            Log.d(TAG, "mVideoInfo sPlayLimitTime: " + mVideoInfo.sPlayLimitTime);
            // Converts milliseconds to seconds; for example 300000 becomes 300. onPositionChanged
            // multiplies it back.
            mVideoInfo.sPlayLimitTime = mPlayLimitTime / 1000;
            position = checkSkipHeaderAndTip(position);
            mVideoInfo.setPosition(position);
            mPlayerStartTime = System.currentTimeMillis();
            initPlayer(mVideoInfo);
            // 点播当播放器初始化之后就setStatus(UNKOWN)
            StatusManager.setStatus(StatusManager.Status.UNKOWN);
        } else {
            Log.i(TAG, "startPlay, mVideoInfo is null ,so reInit Videoinfo and player");
            mVideoInfo = initVideoInfo(mIndex, false);
            if (mVideoInfo != null) {
                mVideoInfo.setPosition(mPosition);
            }
            initPlayer(mVideoInfo);
        }
       
    }
    
    /**
     * Applies the resume rule. A saved position of 90000 ms is kept with a "resuming from"
     * message, 30000 ms becomes 0 with a "restarting" message, and 0 or a negative value keeps its
     * value with no message.
     */
    private int checkSkipHeaderAndTip(int position){
        // 历史记录小于一分钟的从头播放
        if (position >= PLAYBACK_MIN_VALID_TIME) {
            String time = mTimePro.getTipString(position);
            mTip = "上次观看到" + time + "，为您从此处播放！";
        } else if (position > 0 && position < PLAYBACK_MIN_VALID_TIME) {
            mTip = "您上次观看的时间小于1分钟，为您从头开始播放！";
            position = 0;// 小于一分钟的=0
        } else {
            mTip = TIP_NO_MESSAGE;
        }
        return position;
    }

    /**
     * The loading view appears only with autoplay on; otherwise the poster stays visible.
     */
    private void showLoadingView(boolean showText, boolean showBackground) {
        Log.i(TAG, " show laoding View called ");
        if(mIsAutoFlag){//自动播放情况下才显示loading框
            if(mIsFullScreen){
                showFullLoadingView(showText, showBackground);
            }else{
                showShortLoadingView(showText, showBackground);
            }
        }
    }

    /**
     * Small-window loading view. The background image is skipped on low-memory configurations, and
     * the bars are force-hidden. With text, the caption shows the episode subtitle. The spinner is
     * always shown.
     */
    private void showShortLoadingView(boolean showText, boolean showBackground) {
        mCenterTipsLL.setVisibility(View.INVISIBLE);
        if (showBackground) {
            if (!GetDeviceConfig.isLowMemoryConfiguration()) {
                mBackground.setBackgroundResource(R.drawable.bg_upcoming);
            }else{
                mBackground.setBackgroundResource(0);
            }
        } else {
            mBackground.setBackgroundResource(0);
        }
        hideOverlay(true);
        if (showText) {
            mLoadingText.setVisibility(View.VISIBLE);
            mCenterTipsLL.setVisibility(View.VISIBLE);
            if (mVideoInfo != null) {
                mLoadingText.setText("即将播放" + "  ：" + " " + mVideoInfo.getSubTtle());
            }
        } else {
            mLoadingText.setVisibility(View.INVISIBLE);
            mCenterTipsLL.setVisibility(View.INVISIBLE);
            mBackground.setBackgroundResource(0);
        }
        showLoadingRoundBar();
    }
    
    /**
     * Resizes and repositions the loading caption for the mode: 42 px text lower down in full
     * screen, 28 px higher up in the small window.
     */
    private void setTitleLayoutParams(){
        if(mIsFullScreen){
            mLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                    getDimensionPixelOffset(R.dimen.dimen_42));
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            try {
                rl.topMargin = Math.round( getResources().getDimension(R.dimen.dimen_280));
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
            mLoadingText.setLayoutParams(rl);
        }else{
            mLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                    getDimensionPixelOffset(R.dimen.dimen_28));
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.topMargin = Math.round( getResources().getDimension(R.dimen.dimen_120));
            mLoadingText.setLayoutParams(rl);
        }
    }
    
    /**
     * Re-adds the spinner at child index 3 of mRootView with the layout and stroke for the mode,
     * unless it is already on screen. The params come from initRoundBarLayoutParams, so setData
     * has to run first.
     */
    private void showLoadingRoundBar(){
        if (mIsFullScreen) {
            if (mRoundBar == null || !mRoundBar.isShown()) {
                if (mRoundBar != null) {
                    mRootView.removeView(mRoundBar);
                    mRoundBar.setRoundPaintsWidthAndColor(Math.round(getResources().getDimension(R.dimen.dimen_12)),
                            Color.TRANSPARENT, Color.TRANSPARENT, 5);
                    mRootView.addView(mRoundBar, 3, mFullScreenLayoutParams);
                    mRoundBar.show();
                }
            }
        } else {
            if (mRoundBar == null || !mRoundBar.isShown()) {
                if (mRoundBar != null) {
                    mRootView.removeView(mRoundBar);
                    mRoundBar.setRoundPaintsWidthAndColor(Math.round(getResources().getDimension(R.dimen.dimen_6)),
                            Color.TRANSPARENT, Color.TRANSPARENT, 2);
                    mRootView.addView(mRoundBar, 3, mShortLayoutParms);
                    mRoundBar.show();
                }
            }
        }
    }

    /**
     * Full-screen loading view. Unlike the small-window version it leaves the bars alone, and with
     * text it shows the caption only when a VideoInfo exists.
     */
    private void showFullLoadingView(boolean showText, boolean showBackground) {
        if (showBackground) {
            if(!GetDeviceConfig.isLowMemoryConfiguration()){
                mBackground.setBackgroundResource(R.drawable.bg_upcoming);
            }else{
                mBackground.setBackgroundResource(0);
            }
        } else {
            mBackground.setBackgroundResource(0);
        }
        if (showText) {
            if (mVideoInfo != null) {
                mCenterTipsLL.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.VISIBLE);
                mLoadingText.setText("即将播放" + "  ：" + " "+ mVideoInfo.getSubTtle() );
            }
        } else {
            mLoadingText.setVisibility(View.INVISIBLE);
            mCenterTipsLL.setVisibility(View.INVISIBLE);
        }
        showLoadingRoundBar();
    }

    /**
     * Inflates the player layout into this view and binds all child views. It sizes the progress
     * row: a 1580-unit bar between time labels, with no thumb. It then registers this view as the
     * seek bar listener and starts with the bars and episode list hidden. The spinner is created
     * here but only attached when shown.
     */
    private void initUI() {
        Log.i(TAG, " hewen initUI()");
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.detail_player_view, this);
        mVideoContainer = (FrameLayout) rootView
                .findViewById(R.id.view_container);
        mTopTipsLinearLayout = (LinearLayout) rootView.findViewById(R.id.tips_outer_layout_ll);
        mRootView = (FrameLayout) rootView.findViewById(R.id.rootView);
        mArticulationSwitchView = (ArticulationSeletionView) rootView
                .findViewById(R.id.detail_articulation_view);
        mArticulationSwitchView.setVisibility(View.INVISIBLE);
        mCourseView = (DetailCourseSelectorView) rootView
                .findViewById(R.id.detail_player_course_layout);
        mCourseView.setVisibility(View.INVISIBLE);
        mOverlayHeader = (RelativeLayout) rootView.findViewById(R.id.header);
        mOverlayBottom = (RelativeLayout) rootView.findViewById(R.id.bottom);
        mChangeResolutionTv = (TextView) rootView.findViewById(R.id.change_resolution_tv);
        mChangeResolutionTv.setVisibility(View.INVISIBLE);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mSubTitle = (TextView) rootView.findViewById(R.id.subtitle);
        mTimeText = (TextView) rootView.findViewById(R.id.time);
        mProgressText = (TextView) rootView.findViewById(R.id.text_progress);
        mDurationText = (TextView) rootView.findViewById(R.id.text_duration);
        mLoadingText = (TextView) rootView.findViewById(R.id.text_loading);
        mIndicatorText = (TextView) rootView.findViewById(R.id.indicator_text);
        mProgressBar = (EduSeekBar) rootView.findViewById(R.id.progressbar);
        mCenterImage = (ImageView) rootView.findViewById(R.id.center_image);
        mCenterTipsLL = (LinearLayout) rootView.findViewById(R.id.center_tips_ll);
        mProcessLayout = (LinearLayout) rootView.findViewById(R.id.progressbar_ll);
        mIndicator = (RelativeLayout) rootView.findViewById(R.id.indicator);
        mBackground = (RelativeLayout) findViewById(R.id.layout);
        // Shows the app's main background until the first frame makes it transparent.
        mBackground.setBackgroundResource(BaseApplication.sMainBg);
        mPlayLimitText = (TextView) rootView.findViewById(R.id.text_play_limit);
        mRoundBar = new MyProgressBar(mContext);
                    

       RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
               RelativeLayout.LayoutParams.MATCH_PARENT, 
               getResources().getDimensionPixelOffset(R.dimen.dimen_126));
       progressLayoutParams.topMargin = Math.round(getResources().getDimension(R.dimen.dimen_235));
       mProcessLayout.setLayoutParams(progressLayoutParams);
       mProcessLayout.setGravity(Gravity.CENTER_VERTICAL);

       LinearLayout.LayoutParams progresstextLayoutParams = new LinearLayout.LayoutParams(
               LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 16);
       progresstextLayoutParams.leftMargin = Math.round(getResources().getDimension(R.dimen.dimen_16));
       mProgressText.setPadding(0, 0, 0, 0);
       mProgressText.setLayoutParams(progresstextLayoutParams);
       mProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(getResources().getDimension(R.dimen.dimen_30)));
       
       LinearLayout.LayoutParams durLayoutParams = new LinearLayout.LayoutParams(
               LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 16);
       durLayoutParams.leftMargin = Math.round(getResources().getDimension(R.dimen.dimen_16));
       mDurationText.setPadding(0, 0, Math.round(getResources().getDimension(R.dimen.dimen_22)), 0);
       mDurationText.setLayoutParams(durLayoutParams);
       mDurationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(getResources().getDimension(R.dimen.dimen_30)));

       LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(
               getResources().getDimensionPixelOffset(R.dimen.dimen_1580),
               getResources().getDimensionPixelOffset(R.dimen.dimen_18), 16);
       seekParams.leftMargin = Math.round(getResources().getDimension(R.dimen.dimen_16));
       seekParams.gravity = Gravity.CENTER_VERTICAL;

       mProgressBar.setLayoutParams(seekParams);
       mProgressBar.setMinimumWidth(Math.round(getResources().getDimension(R.dimen.dimen_1580)));
       mProgressBar.setPadding(0, 0, 0, 0);
       // A failure to remove the thumb is only printed, so layout setup still finishes.
       try {
           mProgressBar.setThumb(null);
       } catch (Exception e) {
           e.printStackTrace();
       }
       mProgressBar.setThumbOffset(0);

        mTimePro = new TimeProcessor();
        mProgressBar.setEnabled(true);
        mProgressBar.setOnSeekBarChangeListener(this);
        mOverlayHeader.setVisibility(View.INVISIBLE);
        mOverlayBottom.setVisibility(View.INVISIBLE);
        mOverlayouShowing = false;
        mCourseView.setVisibility(View.INVISIBLE);

    }

    /**
     * brokenNetReleasePlayer:(网络断开，退出播放，缓存处理)
     */
    private void brokenNetReleasePlayer() {
        // Tears playback down after the network drops. Every pending message is cleared, history
        // is saved while mPosition still holds the last position, the player is released and the
        // retry flag is set, so that entering full screen or reconnecting rebuilds the player. The
        // page then returns to the poster (type 3) with focus restored.
        Log.d(TAG, "brokenNetRealsePlayer==========>");
        if (mHandler.hasMessages(MSG_CHECK_BUFFER_TIME)) {
            mHandler.removeMessages(MSG_CHECK_BUFFER_TIME);
        }
        if(mDetailListener != null){
            mDetailListener.setRetryFlag();    
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        
        autoRecordPlayHistroy();

        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        mTryWatchOrErrorReTry = true;
        
        try{
            mDetailListener.onShowPoster(true, 3);
            mDetailListener.setLastFocus();
        }catch(Exception e){
            Log.w(TAG, "StatusManager.getStatus() == StatusManager.Status.ERROR,showToast has exception");
        }
        
    }


    private boolean isPX530() {
        return SystemProperties.get("ro.build.product", "").contains("PX8");
    }

    /**
     * when mPlayLimitTime > 0, show and play in preview mode
     */
    private void showPlayLimitView() {
        // Sets the trial label. A negative limit shows the per-episode trial text with the 1-based
        // episode number. A zero limit hides the label but still sets its text. Above 60000 ms the
        // limit is shown in whole minutes (150000 becomes 2); otherwise in seconds (45000 becomes
        // 45). Bought content always hides the label.
        Log.i(TAG, " showPlayLimitView called. mPlayLimitTime = "
                + mPlayLimitTime + "   mIsBought:" + mIsBought);
        if (!mIsBought) {
            if (mPlayLimitTime < 0) {
                mPlayLimitText.setVisibility(View.VISIBLE);
                mPlayLimitText.setText(String.format(
                        mContext.getString(R.string.try_watch_course),
                        (mIndex + 1)));
            } else {
                if (mPlayLimitTime == 0) {
                    mPlayLimitText.setVisibility(View.INVISIBLE);
                } else {
                    mPlayLimitText.setVisibility(View.VISIBLE);
                }
                String timeStr;
                if (mPlayLimitTime > 1 * 60 * 1000) {
                    int previewMinute = mPlayLimitTime / 60000;
                    timeStr = previewMinute + "分钟";
                } else {
                    int previewMinute = mPlayLimitTime / 1000;
                    timeStr = previewMinute + "秒";
                }
                mPlayLimitText.setText(String.format(getResources().getString(
                        R.string.player_try_message), timeStr));
            }
        } else {
            mPlayLimitText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * called when first frame shows
     */
    private void videoStart(int duration, int position) {
        // Runs when the first frame shows. It sets the status to PLAYING and reports the start,
        // with the position reported only if it is above one minute. It then stores the duration
        // and position, applies the trial label, title and progress, and dismisses the loading
        // view after 200 ms, showing the bars in full screen. Non-trailer videos add a play record
        // on their first start and update it afterwards.
        Log.i(TAG, "hewen now moive start from :" + position
                + "  the film duration is:" + duration);
        StatusManager.setStatus(StatusManager.Status.PLAYING);
        if(position > PLAYBACK_MIN_VALID_TIME){
            reportVideoPreparedEnd(position);
        }else{
            reportVideoPreparedEnd(0);
        }
        mChangeResolutionTv.setVisibility(View.INVISIBLE);
        if (mDetailListener != null) {
            mDetailListener.dismissPoster();
            if(mVideoInfo != null){
                mDetailListener.syncQuality(mVideoInfo.sResolution);
            }
        }
        // Must be set before the delayed task and the record calls below read them.
        mDuration = duration;
        mPosition = position;
        mOldPosition = 0;
        if (mPlayLimitTime > 0) {
            Log.i(TAG, " this video is vip and not payed, play in preview mode");
            setLimitTextViewShow();
        }
        mTopTipsLinearLayout.setVisibility(View.VISIBLE);
        mPlayer.setDisplaySize(Config.DisplaySize.FULL_SCREEN);
        dismissMenuView();
        if(mVideoInfo != null){
        	mVideoInfo.reportVideoStart(mContext);
        }
        updateViews(mVideoInfo);
        mResolutionChanging = false;
        if (mCenterImage.getVisibility() == View.VISIBLE) {
            Log.i(TAG, " center Image is showing when video start, dismiss now!");
            mCenterImage.setVisibility(View.INVISIBLE);
        }
        mCenterTipsLL.setVisibility(View.INVISIBLE);
        setProgressBarUIWhenPlaying(position, duration);
        // A new Handler on the calling thread is used here, so releasePlayer's clearing of
        // mHandler does not cancel this dismissal.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "adc,dimiss4444444");
                dismissLoadingView(false);
                if ((mPosition >= 0) && mIsFullScreen) {
                    showOverlay(OVERLAY_TIMEOUT, false);
                }
            }
        }, 200);
        
        // Registers this container with TileUtils before the record is added. onDestroy clears it
        // again.
        TileUtils.setListener(this);
        if (mVideoInfo != null && !mVideoInfo.ismIsTrailer()) {
            if(mIsFirstPlayStart){
                mIsFirstPlayStart = false;
                TileUtils.addMovieRecord(mVideoInfo,mDuration,mPosition);
                Log.d(TAG, "vidda5 record,videoStart  add");
            }else{
                TileUtils.updateMovieRecord(mVideoInfo,mDuration,mPosition, false,false,true);
                Log.d(TAG, "vidda5 record,videoStart  update");
            }
        }
        
    }

    /**
     * Trailers show the title with an empty subtitle; episodes show their subtitle.
     */
    private void updateViews(VideoInfo videoInfo) {
        if (videoInfo != null) {
            mTitle.setText(videoInfo.getTitle());
            if(!videoInfo.ismIsTrailer()){
                mSubTitle.setText(videoInfo.getSubTtle());
            }else{
                mSubTitle.setText("");
            }
            
        }
    }

    /**
     * Pauses only from PLAYING or PLAY_AD, so a second call while paused is ignored. It stores
     * pauseStartTime for play() and shows the play icon in full screen. Errors are reported, not
     * thrown.
     */
    public void pause() {
        StatusManager.Status s = StatusManager.getStatus();
        Log.i(TAG, "pause!StatusManager.getStatus()：" + s);
        try {
            if (s == StatusManager.Status.PLAYING
                    || s == StatusManager.Status.PLAY_AD) {
                mTopTipsLinearLayout.setVisibility(View.INVISIBLE);
                if(mIsFullScreen){
                    mCenterImage.setVisibility(View.VISIBLE);
                    mCenterImage
                    .setBackgroundResource(R.drawable.ic_player_play);
                }
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                pauseStartTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Log.e(TAG, " pasue error:" + e.getMessage() + " and cause is " + e.getCause());
            ExceptionReportManager.ExceptionReport(
                    EXCEPTION_REPORT_TAG, "105", 
                    "PlayPage", 
                    "VedioStopFailed", 
                    e.toString(), e.getMessage());
        }
    }

    /**
     * Re-applies the full display size, but only for "URL" vendor videos.
     */
    public void playViewRequestLayut() {
        if(mPlayer != null){
            Log.d(TAG, "hewen,playViewRequestLayut========");
            if(mVideoInfo != null && mVideoInfo.getVendor() != null && mVideoInfo.getVendor().equals("URL")){
                mPlayer.setDisplaySize(Config.DisplaySize.FULL_SCREEN);
            }
        }
    }

    /**
     * Starts long-press seeking on left or right. mLongPressed blocks repeats until seekEnd. The
     * start position and time are taken, the direction icon and bubble are shown, and the first
     * UPDATE_SEEKING message starts the 200 ms loop in updateSeeking.
     */
    public void longPress(int keyCode, KeyEvent event) {
        Log.i(TAG, " hewen onKeyLongPress called");
        if (((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
                && !mLongPressed) {
            mLongPressed = true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mIsRight = false;
            } else {
                mIsRight = true;
            }
            seekTime = 0;
            try {
                int pos = mPlayer.getCurrentPosition();
                Log.i(TAG, " hewen mPlayer.getCurrentPosition():" + pos);
                mPosition = pos;
            } catch (Exception e) {
                Log.e(TAG, " get positon error in long press");
                ExceptionReportManager.ExceptionReport(
                        EXCEPTION_REPORT_TAG, "104", 
                        "PlayPage", 
                        "GetLongPressVedioPositionFailed", 
                        e.toString(), e.getMessage());
            }
            mKeyEventStartTime = System.currentTimeMillis();

            mCenterImage.setVisibility(View.VISIBLE);
            if (mIsRight) {
                mCenterImage.setBackgroundResource(R.drawable.ic_player_speed);
            } else {
                mCenterImage.setBackgroundResource(R.drawable.ic_player_fastreverse);
            }
            
            setIndicatorProgress(mPosition);
            Log.i(TAG, " long pressed keycode=" + keyCode + " isright="
                    + mIsRight + " start time=" + mKeyEventStartTime);
            Message msg = new Message();
            msg.what = UPDATE_SEEKING;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The resolution menu is refused during ads, preparation, errors, idle and the unknown state
     * set before the first frame.
     */
    private boolean canShowMenu() {
        StatusManager.Status status = StatusManager.getStatus();
        Log.d(TAG, "canShowMenu,StatusManager.Status=======>" + status);
        return status != StatusManager.Status.PLAY_AD
                && status != StatusManager.Status.PREPARING
                && status != StatusManager.Status.ERROR
                && status != StatusManager.Status.IDLE
                && status != StatusManager.Status.UNKOWN;
    }
    
    /**
     * The episode list opens only while playing, buffering or seeking.
     */
    private boolean canShowCourse(){
        StatusManager.Status s = StatusManager.getStatus();
        boolean bl = false;
        Log.d(TAG,"canShowCourse(),get status:"+StatusManager.getStatus());
        if(StatusManager.Status.PLAYING == s
                || StatusManager.Status.BUFFERING == s
                || StatusManager.Status.SEEKING == s) {
            bl = true;
            Log.d(TAG,"can show course view(*^__^*) !!!");
        }else{
            bl = false;
            Log.d(TAG,"can not show course view!!!");
        }
        return bl;
    }

    //TV按键事件分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles keys in full screen only; in the small window it returns false so the page
        // handles them. Precedence is: ads pass every key but back to the children; a visible
        // episode list or resolution list gets the keys; left and right run D-pad seeking; then
        // centre, up, down, back and menu act on key-down. Other keys go to the default dispatch.
        StatusManager.Status s = StatusManager.getStatus();
        boolean bl = false;
        if (mVideoInfo != null) {
            Log.i(TAG, "dispatchKeyEvent: event.getKeyCode() = "
                    + event.getKeyCode() + "  \naction = " + event.getAction()
                    + "  \nstatus=" + s + "  \nmVideoInfo.sFirstFrameStart = "
                    + VideoInfo.sFirstFrameStart + "  \nisFullScreen = "
                    + mIsFullScreen + "   \nrepeat= " + event.getRepeatCount());
        }

        if (!mIsFullScreen) {
            Log.i(TAG, "hewen dispatchKeyEvent: not fullscreen ，return false");
            return bl;
        }
        int keyCode = event.getKeyCode();
        
        mKeyRepeat = event.getRepeatCount();

        // During an ad only back is handled here. Every other key goes straight to the children.
        if ((s == StatusManager.Status.PLAY_AD)
                && (keyCode != KeyEvent.KEYCODE_BACK)) {
            return super.dispatchKeyEvent(event);
        } else if(mCourseView != null && mCourseView.getVisibility() == View.VISIBLE){
            Log.d(TAG, "Courseview is visible,return courseview keyevent!!!");
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mHandler.removeMessages(MSG_HIDE_COURSE);
                disMissCourseView();
                bl = true;
            } else {
                // Each key restarts the 10-second auto-hide timer before the list handles it.
                delayHideCourseView();
                bl = mCourseView.dispatchKeyEvent(event);
            }
            return bl;
        } else if(mArticulationSwitchView.getVisibility() == View.VISIBLE){
            // Focus is pulled into the resolution list so its own key handling works.
            mArticulationSwitchView.requestFocus();
            Log.d(TAG, "quality choose view is visible,return qualitychooseview keyevent!!!");
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) 
                    && mKeyRepeat == 0) {
                dismissMenuView();
                return true;
            } else {
                delayHideQualityChangeView();
                bl = mArticulationSwitchView.dispatchKeyEvent(event);
            }
            return bl;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && !bl) {
                // Before the first frame the duration is 0, so seek keys are swallowed.
                if (mDuration == 0) {
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    
                    // Interval between key-downs, using the monotonic clock. The first press after
                    // a long idle gives a large interval, which selects the plain 10-second step.
                    long nowTime = SystemClock.elapsedRealtime();
                    mSeekWaitTime = nowTime - mSeekKeyDownLastTime;
                    mSeekKeyDownLastTime = nowTime;
                }
    
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mSeekKeyHasDown = true;
                    // Right passes the duration as the end and the duration minus 5000 as the last
                    // allowed target.
                    updateSeekView(R.drawable.ic_player_speed,mDuration,mDuration, mDuration - SEEK_SPEED_TIME/2);
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mSeekKeyHasDown) {
                        // The 500 ms delay lets a quick next press cancel the pending seek
                        // (updateSeekView removes it), so repeated taps build one target.
                        mHandler.sendEmptyMessageDelayed(MSG_UI_SEEK_KEY_UP, 500);//左右键快进快退在keyup中实际seek
                    }
                    mSeekKeyHasDown = false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mSeekKeyHasDown = true;
                    // Left passes 0 for both, so targets stop at the start.
                    updateSeekView(R.drawable.ic_player_fastreverse,mDuration,0, 0);
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mSeekKeyHasDown ) {
                        mHandler.sendEmptyMessageDelayed(MSG_UI_SEEK_KEY_UP, 500);
                    }
                    mSeekKeyHasDown = false;
                }else{
                    return super.dispatchKeyEvent(event);
                }
                return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                // Pause and resume are ignored while the loading spinner is on screen.
                if (mRoundBar.isShown()) {
                    return true;
                }
                if (mKeyRepeat == 0) {
                    if (s == StatusManager.Status.PLAYING) {
                        pause();
                        reportVideoPause();
                    } else if (s == StatusManager.Status.PAUSE) {
                        reportVideoCancelPause();
                        play();
                        dismissQRDialog();
                    }
                    showOverlay(OVERLAY_TIMEOUT, false);
                }
                bl = super.dispatchKeyEvent(event);

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                showOverlay(OVERLAY_TIMEOUT, false);
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                if(canShowCourse()){//如果状态是播放中，选集窗口能打开，否则不响应
                    showCourseView();
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(mCourseView != null && mCourseView.getVisibility() == View.VISIBLE){
                    disMissCourseView();
                    return true;
                }
                if (mOverlayouShowing) {
                    hideOverlay(true);
                    return true;
                } else {
                    if(mDetailListener != null){
                        if(!CommonUtils.suportShortScreen()){
                            mDetailListener.onShowPoster(true, 1);
                            releasePlayer();
                        }else{
                            mDetailListener.onShowPoster(false, 1);
                        }
                        mDetailListener.setLastFocus();
                    }
                    bl = super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU && mKeyRepeat == 0) {
                    Log.i(TAG, " show menu dialog in dispatch keyevent");
                    showDefinitionView();
                return true;
            }else{
                bl = super.dispatchKeyEvent(event);
            }
        } else{
            bl = super.dispatchKeyEvent(event);
        }
        return bl;
    }

    /**
     * Moves the seek preview one step for a left or right press. On the first press the cursor is
     * synced to the played progress, and a right press already within 10 s of the end threshold
     * jumps straight to the end. After that the step comes from the key interval: over 500 ms
     * gives 10 s, 100 to 500 ms gives the plain term step, and under 100 ms the growing step. For
     * a 600000 ms video with the cursor at 590000, a 10 s right step clamps to 595000.
     */
    private void updateSeekView(int imageResId,int duration,int endTime,int seekEndTime) {
        Log.d(TAG, "HAHAHAupdateSeekView,duration:" + duration + ",  endTime"+ endTime + ",  seekEndTime:" + seekEndTime);
        final EduVideoView video = getVideoView();
        if (video == null || video.getVideoInfo() == null) {
            return;
        }
        // Nothing is moved until a player view with an info exists.
        mSeekKeyDownStartTime = SystemClock.elapsedRealtime();
        showOverlay(OVERLAY_TIMEOUT,false);
        // A new press cancels the pending key-up seek, so a burst of presses ends in one seek.
        if (mHandler.hasMessages(MSG_UI_SEEK_KEY_UP)) {
            mHandler.removeMessages(MSG_UI_SEEK_KEY_UP);
        }
    
    
        if (!mKeySeeking) {
            //先同步下secondaryProgress
            mProgressBar.setSecondaryProgress(mProgressBar.getProgress());
            mKeySeeking = true;
            if(endTime != 0 && getSeekBarCurrentPosition() >= (seekEndTime - SEEK_SPEED_TIME)){
                mNeedSeekToTime = endTime;
                setIndicatorProgress(mNeedSeekToTime);
                return;
            }
        }
        
        changeProgressColor(video.getCurrentPosition());
    
        // Once the end has been reached the target is held there until key-up.
        if(endTime != 0 && mNeedSeekToTime == endTime){//已经到尾并显示过了，留在那直到keyup
            return;
        }else{
            //按两次按键的间隔决定快进快退步长
            int speedTime;
            if(mSeekWaitTime < 500 && mSeekWaitTime > 100){
                // Direction changes are checked only for quick presses. A reversal resets
                // mSeekNum, so the growing step starts again.
                changeSeekDirection(endTime,imageResId);
                speedTime = getTermTime(duration,false,mSeekNum);
            }else if(mSeekWaitTime < 100){
                changeSeekDirection(endTime,imageResId);
                speedTime = getTermTime(duration,true,mSeekNum);
            }else{
                speedTime = 10000;
            }
            if(endTime == 0){//left
                if(getSeekBarCurrentPosition() - speedTime <= endTime){
                    mNeedSeekToTime = seekEndTime;
                }else{
                    // Only unclamped steps count towards step growth.
                    mSeekNum++;
                    mNeedSeekToTime = getSeekBarCurrentPosition() - speedTime;
                }
                mRight = 0;
            }else{//right
                if(getSeekBarCurrentPosition() + speedTime >= seekEndTime){// to end
                    mNeedSeekToTime = seekEndTime;
                }else{
                    mSeekNum++;
                    mNeedSeekToTime = getSeekBarCurrentPosition() + speedTime;
                }
                mRight = 1;
            }
            setIndicatorProgress(mNeedSeekToTime);
        }
    }

    /**
     * Step size for a D-pad seek. The plain step is 10000, or 5000 for videos of 15 minutes or
     * less. The fast step is 12000 plus 1000 for every three steps taken, so num 7 gives 14000,
     * and it is quartered for short videos to 3500.
     */
    private int getTermTime(int duration, boolean change,int num) {
        int mTime = SEEK_SPEED_TIME;
        if(change){
           mTime = 12000 + (num/3)*1000;
        }
        if(duration <= 15 * 60 * 1000){
            if(change){
                mTime = mTime/4;
            }else{
                mTime = SEEK_SPEED_TIME/2;
            }
        }
        return mTime;
    }

    /**
     * Picks the bar drawable according to whether the seek cursor (secondary progress) is behind
     * the current play position.
     */
    private void changeProgressColor(int position) {
        int seek = mProgressBar.getSecondaryProgress();
        Log.d(TAG, "HAHAHAcurrentPosition:" + position + "    secondProgress:" + seek);
        if(seek < position){
            Log.d(TAG, "changeProgressColor");
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.edu_progressbar_horizontal_left));
        }else{
            Log.d(TAG, "changeProgressColor");
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.edu_progressbar_horizontal));
        }
    }

    /**
     * On a reversal of direction, swaps the centre icon, resets the step counter and records the
     * new direction.
     */
    private void changeSeekDirection(int endTime, int imageResId) {
        if(endTime == 0){//left
           if(mRight == 1){
               Log.i(TAG, "right to left");
               setCenterImage(imageResId);
               mSeekNum = 0;
               mRight = 0;//To left
           }
        }else{
            if(mRight == 0){
                Log.i(TAG, "left to right");
                setCenterImage(imageResId);
                mSeekNum = 0;
                mRight = 1;//To right
            }
        }
    }

    private void setCenterImage(int imageResId) {
        mCenterImage.setBackgroundResource(imageResId);
        mCenterImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the view added by initUrlPlayer, or null before any player exists.
     */
    public EduVideoView getVideoView() {
        return mVideoContainer.getChildCount() > 0 ? (EduVideoView) mVideoContainer.getChildAt(0)
                : null;
    }
    
    /**
     * The secondary progress doubles as the seek cursor during D-pad and long-press seeking.
     */
    private int getSeekBarCurrentPosition(){
        return mProgressBar.getSecondaryProgress();
    }
    
    /**
     * Obtains the message before removing the pending one, so exactly one hide remains queued, 10
     * s from now.
     */
    private void delayHideCourseView() {
        Message msg = mHandler.obtainMessage(MSG_HIDE_COURSE);
        mHandler.removeMessages(MSG_HIDE_COURSE);
        mHandler.sendMessageDelayed(msg, VIEW_INVISIBLE_TIMEOUT);
    }
    
    private void delayHideQualityChangeView(){
        Message msg = mHandler.obtainMessage(MSG_HIDE_QUALITY_VIEW);
        mHandler.removeMessages(MSG_HIDE_QUALITY_VIEW);
        mHandler.sendMessageDelayed(msg, VIEW_INVISIBLE_TIMEOUT);
    }

    /**
     * Opens the resolution list only in states where canShowMenu allows it, and closes the episode
     * list so the two never overlap.
     */
    public void showDefinitionView() {
        Log.d(TAG,"showDefinitionView====================");
        if (canShowMenu()) {
            showMenuView();
            disMissCourseView();
        }else{
            Log.d(TAG, "showDefinitionView,Can not show menuview");
        }
    }

    /**
     * Ends a long press. It stops the update loop and seeks to mPosition plus or minus the
     * accumulated offset. For example, 120000 with 30000 to the right becomes 150000 before seek()
     * clamps it.
     */
    public void seekEnd() {
        Log.i(TAG, " seek end called seekTime=" + seekTime + " flag="
                + mIsRight + " position=" + mPosition);
        mLongPressed = false;
        mHandler.removeMessages(UPDATE_SEEKING);
        if (mIsRight) {
            seek(mPosition + seekTime);
        } else {
            seek(mPosition - seekTime);
        }
        mIndicator.setVisibility(View.GONE);
        mTopTipsLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * voiceSeek:(  点播，语音ctrl seek 指定时间).
     *
     * @param right 
     * @param duration
     */
    public void voiceSeek(boolean right,int duration){
        // Relative seek from the live player position, allowed only when paused, playing or
        // seeking. seek() clamps the result.
        Log.d(TAG, "voiceSeek,  forward:" + right + "   duration:" + duration);
        if(canSeekable()){
            int currentPosition = mPlayer.getCurrentPosition();
            showOverlay(OVERLAY_TIMEOUT, false);
            int pos;
            if (right) {
                pos = currentPosition + duration;
            } else {
                pos = currentPosition - duration;
            }
            seek(pos);
        }
    }
    
    /**
     * voiceSeekPosition:(点播，目标时间).
     *
     * @param timeposition
     */
    public void voiceSeekPosition(int timeposition) {
        // Converts a spoken absolute time into a relative seek from mPosition, the last reported
        // position. A target of 300000 with mPosition at 200000 seeks forward by 100000. An equal
        // time does nothing.
        Log.d(TAG, "voiceSeekPosition,  timeposition:" + timeposition + "   current position:" + mPosition );
        int duration = timeposition - mPosition;
        Log.d(TAG, "voiceSeekPosition, after calculate,need to seek duration is : "  + duration);
        if(duration > 0 ){
            Log.d(TAG, "voiceSeekPosition.forward=========");
            voiceSeek(true, duration);
        }else if(duration < 0){
            Log.d(TAG, "voiceSeekPosition.backward=========");
            voiceSeek(false, 0-duration);
        }else{
            Log.d(TAG, "voiceSeekPosition.no need to seek,because the time is same");
        }
    }

    // 自动记录播放历史
    private void autoRecordPlayHistroy() {
        // Saves the current episode's position into its info and into the global history, then
        // reports an exit. Trailers are skipped. In trial mode exits are reported only with
        // autoplay, using the real position if bought and 0 if not. Outside trial mode, a position
        // at or past the end is reset to 0 first, so a finished episode restarts next time.
        Log.d(TAG, "autoRecordPlayHistroy，mPosition:" + mPosition + "     mDuration:" + mDuration + " mPlayLimitTime:" + mPlayLimitTime
                + "  mIsAutoFlag:" + mIsAutoFlag );
        if(mVideoInfo != null && !mVideoInfo.ismIsTrailer()){
            mVideoInfo.setPosition(mPosition);
            handlePlayHiostroy();
            if(mPlayLimitTime > 0){//试看时不播历史数据上报
                if(mIsAutoFlag){//只有自动播放情况，才记录历史数据，手动播放当做试看处理，不记录历史数据，上报进入为0，退出点播上报01为0，
                    if(mIsBought){
                        mVideoInfo.reportVideoExit(mContext, mPosition);
                    }else{
                        mVideoInfo.reportVideoExit(mContext, 0);
                    }
                }
            }else{//非试看视频播放  02上报进入点播暂停时间
                if(mIsAutoFlag){//只有自动播放情况，才记录历史数据，手动播放当做试看处理，不记录历史数据，上报进入为0，退出点播上报01为0，
                    if(mPosition > 0 && mDuration > 0 && (mPosition >= mDuration)){
                        mPosition = 0;
                    }
                    mVideoInfo.reportVideoExit(mContext, mPosition);
                }
            }
        }
    }

    /**
     * @param timeoutInMs
     *            为0时不自动收起
     * @param force
     *            true: 到时收起时不受暂停状态限制
     *            false: 暂停状态下不收起
     */
    private void showOverlay(int timeoutInMs, boolean force) {
        // Shows the bars and refreshes the clock when they are hidden. A non-zero timeout replaces
        // any pending FADE_OUT with one that carries the force flag; a timeout of 0 leaves the
        // bars up with no auto-hide. In trial mode the limit label is shown with the bars.
        Log.i(TAG, "showOverlay called,mShowing:" + mOverlayouShowing);
        if (!mOverlayouShowing) {
            mOverlayouShowing = true;
            mTimeText.setText(mTimePro.getRealTime());
            mOverlayHeader.setVisibility(View.VISIBLE);
            mOverlayBottom.setVisibility(View.VISIBLE);
            if (isTryWatch()) {
                Log.i(TAG, " vip video and not payed, hide limit text for show top bar");
                mPlayLimitText.setVisibility(View.VISIBLE);
            }
        }
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeoutInMs != 0) {
            mHandler.removeMessages(FADE_OUT);
            Bundle bundle = new Bundle();
            bundle.putBoolean("force", force);
            msg.setData(bundle);
            mHandler.sendMessageDelayed(msg, timeoutInMs);
        }
    }

    /**
     * Hides the caption, the tips and the background. With bl set to true the spinner stays, which
     * hideCenterProgressContainer uses when the player asks to keep it.
     */
    private void dismissLoadingView(boolean bl) {
        Log.i(TAG, " hewen dismissLoadingView");
        mLoadingText.setVisibility(View.INVISIBLE);
        mCenterTipsLL.setVisibility(View.INVISIBLE);
        mBackground.setBackgroundResource(0);
        if(!bl){
            mRoundBar.dismiss();
            mRootView.removeView(mRoundBar);
        }
    }

    /**
     * Handles a spoken resolution request. Asking for the resolution already playing gives a toast
     * naming it. A resolution the current URLs contain is applied. Any other gives a "not
     * available" toast and, in full screen, opens the resolution list.
     */
    public void resolutionChangedByVoice(String resolution) {
        Log.d(TAG, "resolutionChangedByVoice,  the want to play  quality is : "+ resolution);
        if(!TextUtils.isEmpty(resolution) && mPlayer != null && mVideoInfo != null && mVideoInfo.getUrls() != null){
            Log.d(TAG, "resolutionChangedByVoice , current ");
            if(resolution.equals(mVideoInfo.sResolution)){//当前播的就是这个清晰度，不做处理
                String qualityname = CommonUtils.getDefinitionNameByQuality(resolution);
                showToast(String.format(mContext.getResources().getString(R.string.quality_already_play), qualityname), false);
            }else{
                HashMap<String,String> urls = mVideoInfo.getUrls();
                if(urls.size() > 0){
                    if(urls.containsKey(resolution)){
                        Log.d(TAG, "resolutionChangedByVoice,  urls has this quality ,so to change resolution");
                        resolutionChanged(resolution);
                    }else{
                        Log.d(TAG, "resolutionChangedByVoice,  urls not has this quality ,so if full screen to show menuview,mIsFullScreen:" + mIsFullScreen);
                        showToast(mContext.getResources().getString(R.string.quality_no_play), false);
                        if(mIsFullScreen){
                            showDefinitionView();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resolutionChanged(String resolution) {
        Log.d(TAG, "resolutionChanged,res:" + resolution);
        if(mVideoInfo != null && !TextUtils.isEmpty(resolution)){
            if(mVideoInfo.sResolution.equals(resolution)){
                Log.d(TAG, "resolutionChanged,same resolution,so return");
                return;
            }
            
            reportChangeVideoQuality();
            mVideoInfo.reportVideoResolutionChange(mContext, mVideoInfo.sResolution,
                    resolution);
            mResolutionChanging = true;
            mVideoInfo.sResolution = resolution;
            VideoInfo.sFirstFrameStart = false;
            showCenterProgressContainer();
            mPlayer.setResolution(resolution);
            EduVideoView.sChangeResolution = true;
            dismissMenuView();
            mChangeResolutionTv.setVisibility(View.VISIBLE);
        }
    }

    private void dismissPlayLimitView() {
        mPlayLimitText.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the resolution list's adapter as well as hiding it.
     */
    private void dismissMenuView() {
        if(mArticulationSwitchView != null){
            mArticulationSwitchView.recylerAdapter();
            mArticulationSwitchView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the resolution list sorted from high to low with the current resolution highlighted,
     * or shows a "no more qualities" toast when none are listed. The auto-hide timer starts in
     * both cases.
     */
    public void showMenuView() {
        List<String> arr = initArticulationView(mVideoInfo);
        if (arr != null && arr.size() > 0) {
            int po = getDefinitionQualityPosition(arr);
            Log.e(TAG, "hewen initArticulationView,position:" + po);
            mArticulationSwitchView.setVisibility(View.VISIBLE);
            mArticulationSwitchView.setData(arr, po, this);
            Log.d(TAG, "hewen show menu success");
        } else {
            Toast.makeText(mContext, "没有更多清晰度了", Toast.LENGTH_LONG).show();
            Log.d(TAG, "hewen showmenu has error");
            mArticulationSwitchView.setVisibility(View.INVISIBLE);
        }
        
        delayHideQualityChangeView();
    }

    @Override
    public void dismissMenu() {
            Log.i(TAG, " hewen，  IMenuListener dismissMenu()");
            dismissMenuView();
    }

    public void dismissCenterIcon() {
        mCenterImage.setVisibility(View.GONE);
        mCenterTipsLL.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the main looper. It is created during field initialization, before the constructor
     * body and initUI run.
     */
    private Handler mHandler = new ContainerHandler(this, Looper.getMainLooper());

    /**
     * Dispatches the container's delayed UI work. The container is handed in as a parameter, so
     * each case works on the instance the handler was created for.
     */
    private static class ContainerHandler extends
            StaticHandler<DetailVideoPlayerContainer> {

        ContainerHandler(DetailVideoPlayerContainer reference, Looper looper) {
            super(reference, looper);
        }

        @Override
        protected void handleMessage(DetailVideoPlayerContainer container,
                Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    container.hideOverlay(msg.getData().getBoolean("force"));
                    break;
                case UPDATE_SEEKING:
                    Log.i(TAG, "handler update seeking called.");
                    // Drops any queued duplicate so only one seek loop runs. The elapsed time is
                    // measured from the start of the long press.
                    if (hasMessages(UPDATE_SEEKING)) {
                        removeMessages(UPDATE_SEEKING);
                    }
                    long currentTime = System.currentTimeMillis();
                    long eslape = currentTime - container.mKeyEventStartTime;
                    container.updateSeeking(eslape);
                    break;
                case MSG_HANDLE_SILO:
                    container.handleSilo();
                    break;
                case MSG_HIDE_COURSE://选集滚动试图隐藏
                    container.disMissCourseView();
                    break;
                case MSG_HIDE_QUALITY_VIEW://清晰度选择试图隐藏
                    container.dismissMenuView();
                    break;
                case MSG_SHOW_REMIND_DIALOG://护眼模式倒计时
                    Log.d(TAG, "MSG_SHOW_REMIND_DIALOG,StatusManager.getStatus(): " 
                    + StatusManager.getStatus() + " container.mIsFullScreen: " + container.mIsFullScreen);
                    // While paused the reminder is only re-armed, so it fires again after playback
                    // resumes.
                    if(StatusManager.getStatus() == StatusManager.Status.PAUSE){
                        container.managerShowRemindDialogMsg();
                        break;
                    }
                    if(container.mIsFullScreen){
                        SharedPreferences sp = PreferenceManager
                                .getDefaultSharedPreferences(BaseApplication.mContext);
                        int type = sp.getInt("remind_type", 0);
                        // remind_type 0 pauses and shows the dialog. Any other value keeps
                        // playing, re-arms the timer and shows the dialog. Outside full screen
                        // nothing happens and the timer is not re-armed.
                        if(type == 0){//pause and show dialog
                            Log.d(TAG, "MSG_SHOW_REMIND_DIALOG,hewen,pause and show 护眼 dialog");
                            container.pause();
                        }else{//  show toast , continue playing
                            Log.d(TAG, "MSG_SHOW_REMIND_DIALOG,hewen,play and show 护眼 toast");
                            container.managerShowRemindDialogMsg();
                        }
                        if(container.mDetailListener != null){
                            container.mDetailListener.showRemindDialog();
                        }
                    }
                    break;
                case MSG_HIDE_SEEK_ICON:
                    container.hideSeekIcon();
                    break;
                case MSG_CHECK_BUFFER_TIME:
                    if (hasMessages(MSG_CHECK_BUFFER_TIME)) {
                        removeMessages(MSG_CHECK_BUFFER_TIME);
                    }
                    // A timeout during an ad is ignored. Otherwise it becomes an error with
                    // category "999" and a timeout message.
                    if (StatusManager.getStatus() != StatusManager.Status.PLAY_AD) {
                        container.handlePlayError(
                                "999",
                                "buffer_time_out",
                                BaseApplication.mContext
                                        .getString(R.string.video_buffer_timeout),
                                false);
                    }
                    break;
                case MSG_INIT_PLAYER:
                    container.realInitPlayer();
                    break;
                case MSG_UI_SEEK_KEY_UP:
                    // Applies the target built by updateSeekView once the keys have been released
                    // for 500 ms.
                    container.startSeek(container.mNeedSeekToTime);
                    break;
            }
        }
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
            Log.i(TAG, " hewen#################################onStartTrackingTouch（）");
            Log.i(TAG, "touch onStartTrackingTouch");
            showOverlay(OVERLAY_TIMEOUT, false);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i(TAG, " hewen#################################onStopTrackingTouch（）");
            Log.i(TAG, "touch onStopTrackingTouch");
            mIndicator.setVisibility(View.VISIBLE);
            if (canSeekable()) {
                setIndicatorProgress(seekBar.getProgress());
                seek(seekBar.getProgress());
            }
            Message msg = new Message();
            msg.what = UPDATE_SEEKING;
            mHandler.sendMessage(msg);
    }

    /**
     * Clamps and performs a seek. In trial mode targets below 0 become 0, and anything past the
     * limit minus 5 s goes to the limit itself; with a 300000 limit, 297000 becomes 300000.
     * Otherwise targets at or below 0 become 0, and past the duration become the duration minus 5
     * s. It then reports, moves the bubble, shows the direction icon and hides it 500 ms later.
     */
    private void seek(int pts) {
            Log.i(TAG, "--------seek to " + pts + " and Duration=" + mDuration + "  mPlayLimitTime:" + mPlayLimitTime);

            int seekTo = 0;
            if(isTryWatch()){
                if(pts < 0){
                    seekTo = 0;
                }else if(pts > mPlayLimitTime - VIDEO_END_DEFEND_TIME){
                    seekTo = mPlayLimitTime;
                }else{
                    seekTo = pts;
                }
            }else{
                if (pts <= 0) {
                    seekTo = 0;
                } else if (pts > mDuration) {
                    seekTo = mDuration - VIDEO_END_DEFEND_TIME;
                }else{
                    seekTo = pts;
                }
            }
            if(mVideoInfo != null){
                mVideoInfo.reportVideoSeek(mContext, mPlayer.getCurrentPosition(), seekTo);
            }
            mPlayer.seekTo(seekTo);
            setIndicatorProgress(seekTo);
            mCenterImage.setVisibility(View.VISIBLE);
            if (mIsRight) {
                mCenterImage.setBackgroundResource(R.drawable.ic_player_speed);
            } else {
                mCenterImage.setBackgroundResource(R.drawable.ic_player_fastreverse);
            }
            mProgressText.setText(mTimePro.getTimeString(seekTo));
            mHandler.removeMessages(MSG_HIDE_SEEK_ICON);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SEEK_ICON, 500);
    }

    /**
     * Hides the seek bubble and, unless paused, the centre icon. A seek still in progress shows
     * the spinner without text or background.
     */
    private void hideSeekIcon() {
            mIndicator.setVisibility(View.GONE);
            StatusManager.Status s = StatusManager.getStatus();
            Log.d(TAG, "hewen,hideSeekIcon(),  Status: " + s);
            if (StatusManager.Status.PAUSE != s) {
                mCenterImage.setVisibility(View.GONE);
            }
            if(StatusManager.Status.SEEKING == s){
                showLoadingView(false, false);
            }
    }

    /**
     * Seeking is allowed only while paused, playing or already seeking.
     */
    private boolean canSeekable() {
            StatusManager.Status s = StatusManager.getStatus();
            Log.d(TAG, "hewen,canSeekable(),  Status: " + s);
            return s == StatusManager.Status.PAUSE
                    || s == StatusManager.Status.PLAYING
                    || s == StatusManager.Status.SEEKING;
    }

    public boolean ismIsFullScreen() {
            return mIsFullScreen;
    }

    /**
     * Switches between the small window and full screen. It cancels the rest reminder. In the
     * small window it hides the bars, icons and dialogs. In full screen, when nothing is actually
     * playing (end, error, unknown or preparing), it starts playback: with autoplay off it turns
     * autoplay on for episodes and restarts the current info; with autoplay on it reloads after a
     * retry, or restarts the current info without short-screen support. It then re-arms the
     * reminder; resizing always follows.
     */
    public void setmIsFullScreen(boolean ssFullScreen) {
            Log.d(TAG, "setmIsFullScreen,want to set screen is full?" + ssFullScreen + 
                    "  mIsAutoFlag:" + mIsAutoFlag + "  .getStatus():" + StatusManager.getStatus());
            mIsFullScreen = ssFullScreen;
            mHandler.removeMessages(MSG_SHOW_REMIND_DIALOG);
            
            if (!mIsFullScreen) {// to small screen
                    mOverlayBottom.setVisibility(View.INVISIBLE);
                    mOverlayHeader.setVisibility(View.INVISIBLE);
                    mCenterTipsLL.setVisibility(View.INVISIBLE);
                    mChangeResolutionTv.setVisibility(View.INVISIBLE);
                    hideStatusIcon();
                    dismissQRDialog();
                    dismissMenuView();
                    disMissCourseView();
            }else{//in full screen
                if(StatusManager.getStatus() == StatusManager.Status.END 
                        || StatusManager.getStatus() == StatusManager.Status.ERROR
                        || StatusManager.getStatus() == StatusManager.Status.UNKOWN
                        || StatusManager.getStatus() == StatusManager.Status.PREPARING){
                    if (!mIsAutoFlag) {
                        if (mVideoInfo != null) {
                            if(!mVideoInfo.ismIsTrailer()){
                                mIsAutoFlag = true;//在详情页，点击全屏，必须开自动播放
                            }
                            initPlayer(mVideoInfo);
                        }
                    } else {
                        Log.d(TAG, "setmIsFullScreen,mTryWatchOrErrorReTry:" + mTryWatchOrErrorReTry );
                        if(CommonUtils.suportShortScreen()){
                            Log.d(TAG, "setmIsFullScreen,supportshortscreent");
                            if (mTryWatchOrErrorReTry) {
                                mTryWatchOrErrorReTry = false;
                                initVideoInfoAndPlayer(false,0);
                            }
                        }else{
                            Log.d(TAG, "setmIsFullScreen,not not supportshortscreent");
                            if (mTryWatchOrErrorReTry) {
                                mTryWatchOrErrorReTry = false;
                                initVideoInfoAndPlayer(false,0);
                            }else if(mVideoInfo != null){
                                Log.d(TAG, "setmIsFullScreen,not not supportshortscreent,mVideoInfo is:" + mVideoInfo);
                                if (!mVideoInfo.ismIsTrailer()) {
                                    mIsAutoFlag = true;
                                }
                                initPlayer(mVideoInfo);
                            }
                        }
                    }
                }
                managerShowRemindDialogMsg();
            }
            setLoadingLayoutParams(mIsFullScreen);
    }

    /**
     * Re-arms the rest reminder in full screen when protect_eye_remind is 0. The delay comes from
     * remind_time, defaulting to 1800000 ms (30 minutes). Any earlier reminder is always cancelled
     * first.
     */
    public void managerShowRemindDialogMsg(){
        Log.d(TAG, "hewen,managerShowRemindDialogMsg!!!!!!will to send msg: MSG_SHOW_REMIND_DIALOG, mIsFullScreen: " + mIsFullScreen);
        mHandler.removeMessages(MSG_SHOW_REMIND_DIALOG);
        if(mIsFullScreen){
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            int protectEyeRemind = sharedPreferences.getInt("protect_eye_remind", 0);
            if(protectEyeRemind == 0){//open protect eye mode
                mTime = sharedPreferences.getInt("remind_time", 30 * 60 * 1000);
                Log.d(TAG, "is full screen ,so to send msg : MSG_SHOW_REMIND_DIALOG ,delay time is : " + mTime + " ms");
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_REMIND_DIALOG, mTime);
            }
        }else{
            Log.d(TAG, "managerShowRemindDialogMsg,IS SHORT SCREEN");
        }
    }
    
    /**
     * Resizes the video container and the player to 1920 x 1080 or 720 x 405 units, centred. The
     * pixel-size values replace the rounded ones whenever a context exists. The spinner, caption,
     * tips and trial label are then restyled for the mode, even when no player exists yet.
     */
    private void setLoadingLayoutParams(boolean isFullScreen) {
        Log.d(TAG,"setLoadingLayoutParams,isFullScreen:" + isFullScreen);

        if (mPlayer != null && mVideoContainer != null) {
            int width = Math.round(getResources().getDimension(R.dimen.dimen_720));
            int height = Math.round(getResources().getDimension(R.dimen.dimen_405));

            if (mIsFullScreen) {
                width = Math.round(getResources().getDimension(R.dimen.dimen_1920));
                height = Math.round(getResources().getDimension(R.dimen.dimen_1080));
            }
            if (mContext != null) {
                if (mIsFullScreen) {
                    width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1920);
                    height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1080);
                    
                } else {
                    width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_720);
                    height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_405);
                }
            }
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
            fl.topMargin = 0;
            fl.leftMargin = 0;
            fl.gravity = Gravity.CENTER;
            mVideoContainer.setLayoutParams(fl);
            mPlayer.resizeScreen(mVideoContainer, width, height);
        }
        setRoundBarLayoutParams();
        setTitleLayoutParams();
        setCenterTipsLayoutParams();
        setLimitTextViewShow();
    }
    
    /**
     * Moves the spinner to the layout for the new mode, but only when it is on screen; a hidden
     * spinner is restyled by showLoadingRoundBar later.
     */
    private void setRoundBarLayoutParams(){
        if (mIsFullScreen) {
            if (mRoundBar != null && mRoundBar.isShown()) {
                mRootView.removeView(mRoundBar);
                mRoundBar.setRoundPaintsWidthAndColor(Math.round(getResources()
                        .getDimension(R.dimen.dimen_12)), Color.TRANSPARENT,
                        Color.TRANSPARENT, 5);
                mRootView.addView(mRoundBar, 3,mFullScreenLayoutParams);
                mRoundBar.show();
            }

        } else {
            if (mRoundBar != null && mRoundBar.isShown()) {
                mRootView.removeView(mRoundBar);
                mRoundBar.setRoundPaintsWidthAndColor(Math.round(getResources()
                        .getDimension(R.dimen.dimen_6)), Color.TRANSPARENT,
                        Color.TRANSPARENT, 2);
                mRootView.addView(mRoundBar, 3,mShortLayoutParms);
                mRoundBar.show();
            }
        }
    }
    
    /**
     * In full screen the tips box is placed lower and made visible if a caption is showing; in the
     * small window it is hidden.
     */
    private void setCenterTipsLayoutParams(){
        if (mIsFullScreen) {
            if (mLoadingText.getVisibility() == View.VISIBLE) {
                mCenterTipsLL.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = Math.round(getResources().getDimension(R.dimen.dimen_654));
            mCenterTipsLL.setLayoutParams(layoutParams);
        } else {
            mCenterTipsLL.setVisibility(View.INVISIBLE);
        }
    }

    //历史记录表结构数据是针对点播，playhistroy、observer使用是全局变量属性，全局变量没有更改，正在播的点播集
    //需要更改上报数据时，使用该属性，播放历史列表是，存库时调用updatePlayHistory 数据库表成员变量也使用的是该属性
    private void handlePlayHiostroy() {
        // Fills the global history entry. The total comes from the page's total, or from the
        // episode count when that total is not positive. The current episode is 1-based: mIndex 2
        // is stored as 3.
        if(BaseApplication.mPlayHistory != null && mDetailsPage != null){
            BaseApplication.mPlayHistory.setTotalTime(mDuration);
            int total = mDetailsPage.getTotal();
            if(total > 0){
               BaseApplication.mPlayHistory.setTotal(total);
            }else if(mDetailsPage.getVideos() != null){
               total = mDetailsPage.getVideos().length;
               BaseApplication.mPlayHistory.setTotal(total);
            }
            BaseApplication.mPlayHistory.setCurrent(mIndex + 1);
            Log.d(TAG, "releasePlayer(,histroy,mDuration:" + mDuration + "  total:" + total + "  mIndex + 1" + (mIndex+1));
        }
    }

    /**
     * Stops playback for good. It clears the retry state on the listener and every pending
     * message, then, if a video is set, saves history, reports the end, updates the play record on
     * a background thread for the TV types CheckTVType matches, and releases the player.
     */
    public void releasePlayer() {
        Log.d(TAG, "releasePlayer,mIsAutoFlag:" + mIsAutoFlag);
        if(mDetailListener != null){
            mDetailListener.setRetryFlag();
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        hideStatusIcon();
        Log.d(TAG, "hewen,releasePlayer(),mPosition:" + mPosition + " mPlayLimitTime:" + mPlayLimitTime);
        if(mVideoInfo != null){
            autoRecordPlayHistroy();
            reportVideoEndLog();

            if (CheckTVType.isVidda5() || CheckTVType.isVidda6()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TileUtils.updateMovieRecord(mVideoInfo,mDuration,mPosition ,false,false,true);
                    }
                }).start();
            }
            Log.d(TAG, "vidda5 record,releasePlayer  update");
            if (mPlayer != null) {
                mPlayer.release();
            }
        }
        
    }
    
    private void hideStatusIcon() {
            mCenterImage.setVisibility(View.GONE);
    }

    /**
     * Called by the player on its first frame. The background becomes transparent so the video
     * shows through.
     */
    @Override
    public void firstFrameStartUi(int duration, int postion) {
        Log.d(TAG, "play callback,firstFrameStartUi，duration：" + duration);
        mBackground.setBackgroundColor(Color.TRANSPARENT);
        mIndicator.setVisibility(View.INVISIBLE);
        videoStart(duration, postion);
    }

    @Override
    public void showCenterProgressContainer() {
        Log.d(TAG, " TO showCenterProgressContainer");
        showLoadingView(false, false);
        //广告过程中不做缓冲超时检测，缓冲中开始计时
        if(StatusManager.getStatus() == StatusManager.Status.PLAY_AD){
            checkBufferTime(false);
        }else if(StatusManager.getStatus() == StatusManager.Status.BUFFERING){
            checkBufferTime(true);
        }
    }

    @Override
    public void hideCenterProgressContainer(boolean bl) {
        Log.d(TAG, "play callback, hideCenterProgressContainer");
        if(mDetailListener != null){// first frame start ,dismiss to poster
            mDetailListener.dismissPoster();
        }
        mBackground.setBackgroundColor(Color.TRANSPARENT);
        Log.d(TAG, "adc,dimiss11111111111");
        dismissLoadingView(bl);
        checkBufferTime(false);
    }

    @Override
    public void setCurrentPlayProgressInfo(int currentPosition) {

    }

    @Override
    public void displayToast(int resid, String resolution, int duration) {
        Log.d(TAG, "displayToast~~~~~~~~~~~~~~~~~first frame ,show progress toast");
        String msgString;
        if(resid == 0){
            msgString = resolution;
        }else if(TextUtils.isEmpty(resolution)){
            msgString = getResources().getString(resid);
        }else{
            msgString = getResources().getString(resid, resolution);
        }
        showToast(msgString, false);
    }


    @Override
    public void autoNextVideo(boolean isTrailer) {
        Log.d(TAG, "hewen autoNextVideo,istrailer===" + isTrailer + " mIsAutoFlag:" + mIsAutoFlag);
        managerAutoPlayCompleted();
        if(mDetailsPage != null){
            if(isTrailer){
                if(mPlayer != null){
                    mPlayer.release();
                }
                if(mIsAutoFlag){
                    Log.d(TAG, "hewen,autoNextVideo,istrailer is true,isautoflag is true,so continue play next");
                    mIndex = 0;//播放第一集
                    scrollAllCourseView(0);// 更新其他列表mIndex
                    if (mDetailsPage.getVideos() != null
                            && mDetailsPage.getVideos().length > 0) {
                        initVideoInfoAndPlayer(false,0);
                    } else {//没选集，播预览
                        mVideoInfo = initVideoInfo(mIndex,true);
                        if(mVideoInfo != null){
                            mVideoInfo.setPosition(0);
                            initPlayer(mVideoInfo);
                            Log.w(TAG, "hewen autoNextVideo:,detail,videos size is 0 ,so continue play trailer");
                        }
                    }
                }else{
                   Log.d(TAG, "hewen,autoNextVideo,istrailer is true,but isautoflag is false,so return short screen,show poster");
                   mTryWatchOrErrorReTry = true;
                   if(mDetailListener != null){
                       mDetailListener.onShowPoster(true, 1);
                   }
                }
            }else{
                if(mIsFullScreen){
                    Log.d(TAG, "hewen autoNextVideo,fullscreen,one course complete,so show QRCode,tip user ,study again or study next");
                    if(mIsDisplay){
                        if(mDetailsPage.getVideos() != null
                                && mDetailsPage.getVideos().length > 0){
                            if(mIndex >= 0 && mIndex < mDetailsPage.getVideos().length){
                                Videos info = mDetailsPage.getVideos()[mIndex];
                                if(getQuestionList(info) != null && 
                                        getQuestionList(info).size() > 0){//当前媒资集数配置试题
                                    Log.d(TAG,"hewen autoNextVideo:,has  testdata,so show test qrcode");
                                    showQRDialog(info, 1);
                                    reportTestQRshowLog();
                                }else{//当前媒资集数没有配置试题时，播后面的集
                                    Log.d(TAG,"hewen autoNextVideo:,has no testdata,so play next");
                                    studyNextVideo(false);
                                }
                            }
                        }else{
                            Log.e(TAG, "hewen autoNextVideo:,has error turn to small screen");
                            turnToSmallScreen(true,1);
                        }
                    }else{
                        Log.d(TAG,"hewen autoNextVideo:,config not display test qrcode,so auto play next");
                        studyNextVideo(false);
                    }
                }else{
                    Log.d(TAG, "hewen autoNextVideo:,short screen,so auto play next");
                    studyNextVideo(false);
                }
            }
        }else{
            Log.w(TAG, "autoNextVideo:,detail page is null ");
        }
    }

    /**
     * Closes out the finished video. The end log is sent before the first-frame flag is cleared,
     * because reportVideoEndLog only fires while the flag is set. Menus, lists and the trial label
     * are closed, and position, progress and retry state are reset.
     */
    private void managerAutoPlayCompleted() {
        reportVideoEndLog();
        VideoInfo.sFirstFrameStart = false;
        if(mVideoInfo != null){
            mVideoInfo.reportVideoEnd(mContext);
        }
        dismissMenuView();
        disMissCourseView();
        dismissMenu();
        dismissPlayLimitView();
        mPosition = 0;//切集重新赋值
        mPosition = 0;//切集重新赋值
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mIndicator.setVisibility(View.INVISIBLE);
        mTryWatchOrErrorReTry = false;
        hideOverlay(true);
        mFirstFrameToPlayNum = 0;
    }

    /**
     * 返回播放视频信息的上一次播放位置
     * @param info
     * @return
     */
    private int getVideoLastPlayPosition(VideoInfo info) {
        // Reads the saved position by program and episode id. NumberUtils.toInt turns a null or
        // non-numeric value into 0, and negative values are clamped to 0.
        int position = 0;
        if(info != null){
            position = NumberUtils.toInt(BaseApplication.mDbManager.getPlayHistory(info.getProgramId(), info.getEpisodeId()));
            if(position < 0){
                position = 0;//历史播放记录不应该小于0
            }
            Log.d(TAG, "hewen,getVideoLastPlayPosition,position:" + position);
        }
        return position;

    }
    
    /**
     * Same lookup by page id and video id, used before any VideoInfo exists.
     */
    private int getVideoLastPlayPosition(Videos info) {
        int position = 0;
        if(info != null && mDetailsPage != null){
            position = NumberUtils.toInt(BaseApplication.mDbManager.getPlayHistory(mDetailsPage.getId(), info.getId()));
            if(position < 0){
                position = 0;//历史播放记录不应该小于0
            }
            Log.d(TAG, "hewen,getVideoLastPlayPosition,position:" + position);
        }
        return position;

    }
    
    /**  滚动其他选集页到指定集
     * @param position 
     */
    public void scrollAllCourseView(int position) {
        // Keeps the page's episode list and the in-player list on the same index.
        Log.d(TAG, "scrollAllCourseView,position:" + position );
        if(mDetailListener != null){
            mDetailListener.scrollCourseView(position);
        }
        if(mCourseView != null){
            mCourseView.scrollRecylerView(position);
        }
    }
    
    /**
     * Created lazily by showQRDialog. dismissQRDialog drops it, so the next show builds a new one.
     */
    private DetailQrDialog mQrDialog;

    //进入 选集二维码dialog   type 0   预览二维码    1 播完自动显示的试题二维码   2 页面手动点试题二维码
    private void showQRDialog(Videos videos,int type) {
        // Reuses an existing dialog by updating its type and episode, or creates one bound to this
        // page.
        Log.d(TAG, "hewen,showQRDialog,videos:" + videos + "  type is:" + type);
        if (mQrDialog == null) {
            mQrDialog = new DetailQrDialog(mContext,type, videos,
                    mDetailsPage.getId(),mIsDisplay,this);
        } else {
            mQrDialog.setQRdata(type, videos);
        }
        mQrDialog.show();
    }

    /**
     * Dismisses the dialog, frees its bitmap and forgets it. Nothing happens if none exists.
     */
    public void dismissQRDialog() {
        if (mQrDialog != null) {
            mQrDialog.dismiss();
            mQrDialog.recyleBitmap();
            mQrDialog = null;
        }
    }

    /**
     * Replays the current video from the start, ignoring history.
     */
    public void studyCurrentVideo() {
        if(mPlayer != null){
            mPlayer.release();
        }
        
        if (mVideoInfo != null) {
            mVideoInfo.setPosition(0);
            initPlayer(mVideoInfo);
        }else{
            Log.w(TAG, "hewen studyCurrentVideo:,mVideoInfo is null ");
        }
    }

    /**
     * Unregisters the receiver, detaches from TileUtils and releases VideoUtils. It does not
     * release the player; releasePlayer does that.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy() --");
        unregisterReceiver();
        TileUtils.setListener(null);
        if(mVideoUtils != null){
            mVideoUtils.release();
        }
    }
    
    /**
     * Exceptions, for instance when the receiver was never registered, are printed and ignored.
     */
    public void unregisterReceiver(){
        try{
            if(mReceiver != null){
                mContext.unregisterReceiver(mReceiver);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * studyVideoByIndex 
     * @param index 
     * @param position
     * @param isEnd
     */
    public void studyVideoByVoiceWithIndex(int index,int position,boolean isEnd) {
        // Plays an episode chosen by voice. Asking for the current index is ignored unless isEnd
        // is true. An index at or past the count gives an "invalid episode" toast. A negative
        // index replays the current episode from history, and only when isEnd is true. Any other
        // index becomes current and starts at position, where 0 means history on short-screen
        // devices.
        Log.d(TAG, "voice called,studyVideoByIndex, want to play videoindex is:=============>"+ index + "   now current playing videoindex is=========>" + mIndex
                + "    isEnd==========>" + isEnd);
            if(!isEnd && mIndex == index){//没有到头尾（end），而且选中的播放视频集数相同的，直接返回
                Log.d(TAG, "current play videoindex equels want to play index, so return");
                return;
            }
            
            if(mDetailsPage != null && mDetailsPage.getVideos() != null
                    && mDetailsPage.getVideos().length > 0){
                if(index >= mDetailsPage.getVideos().length){
                    Log.w(TAG, "voice called,hewen studyVideoByIndex: invalid  index----------");
                    showToast(getResources().getString(R.string.invalid_index_lesson), false);
                }else if(index < 0){
                    if(isEnd){//到头的数据，不是语音主动操作,重播
                        Log.w(TAG, "voice called,hewen studyVideoByIndex: what to play index < 0,so play current index");
                        BaseApplication.selsectPosition = mIndex;
                        if(mPlayer != null){
                            Log.d(TAG, "studyVideoByIndex---------,release");
                            mPlayer.release();
                        }
                        if(mDetailListener != null){
                            mDetailListener.dismissPoster();
                        }
                        initVideoInfoAndPlayer(false,0);    
                    }
                }else{
                    mIndex = index;
                    BaseApplication.selsectPosition = mIndex;
                    if(mPlayer != null){
                        Log.d(TAG, "studyVideoByIndex---------,release");
                        mPlayer.release();
                    }
                    initVideoInfoAndPlayer(false,position);
                }
            }
    }

    public void studyNextVideo(boolean isVoice) {
        // Advances to the next episode. For voice commands, the last episode gives an "invalid
        // next" toast and stops. Otherwise moving past the end wraps to episode 0, which starts
        // from 0, and on short-screen devices the view returns to the small window 50 ms later.
        // For example, with three episodes, index 2 moves to 3 and wraps to 0.
        Log.d(TAG, "studyNextVideo,isVoice====>" + isVoice);
        if (mDetailsPage != null && mDetailsPage.getVideos() != null
                && mDetailsPage.getVideos().length > 0) {
            if(isVoice){//语音下，如果手动操作 切换下一集，队列控制，不自动跳回原集数，反之自动版在详情页，当试看结束切到小窗时，集数切到0对应播放预览
                int po = mIndex+1;
                if(po >= mDetailsPage.getVideos().length){
                    Log.w(TAG, "studyNextVideo:,isvoice ,after mindext +1, invalid----------");
                    showToast(getResources().getString(R.string.invalid_next_lesson), false);
                    return;
                }
            }
            if(mPlayer != null){
                Log.d(TAG, "studyNextVideo---------,release player");
                mPlayer.release();
            }
            mIndex++;
            Log.d(TAG, "studyNextVideo,after +1,index is===> " + mIndex);
            BaseApplication.selsectPosition = mIndex;
            Log.d(TAG, "mDetailsPage.getVideos().length=====>  " + mDetailsPage.getVideos().length);
            if (mIndex >= 0 && mIndex < mDetailsPage.getVideos().length) {
                initVideoInfoAndPlayer(false,0);
            } else {
                mIndex = 0;//回到第一集
                BaseApplication.selsectPosition = mIndex;
                scrollAllCourseView(mIndex);// 更新其他列表mIndex
                initFirstPlay();
                if(CommonUtils.suportShortScreen()){//延迟50ms回到小窗
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            turnToSmallScreen(true, 1);
                        }
                    }, 50);
                }
                Log.w(TAG,"hewen autoNextVideo:,mIndex invalid so return to small screen ,to detail page，replay the first one video ");
            }
            scrollAllCourseView(mIndex);
        }else{
            Log.w(TAG, "hewen studyNextVideo:,detail is null or ,videos size is 0 ");
        }
    }

    public void studyPreviousVideo() {
        // Steps back one episode, with a toast at episode 0. An index that ends up out of range
        // resets to 0 and returns to the small window 50 ms later.
        if(mIndex == 0){
            showToast(getResources().getString(R.string.invalid_previous_lesson), false);
        }else{
            if(mPlayer != null){
                Log.d(TAG, "studyPreviousVideo---------,release");
                mPlayer.release();
            }
            mIndex--;
            Log.d(TAG, "studyPreviousVideo,after -1,index is:" + mIndex);
            if(mDetailsPage != null && mDetailsPage.getVideos() != null
                    && mDetailsPage.getVideos().length > 0){
                BaseApplication.selsectPosition = mIndex;
                if(mIndex >= 0 && mIndex < mDetailsPage.getVideos().length){
                    initVideoInfoAndPlayer(false,0);
                }else{
                    mIndex = 0;//回到第一集
                    BaseApplication.selsectPosition = mIndex;
                    scrollAllCourseView(mIndex);// 更新其他列表mIndex
                    initFirstPlay();
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            turnToSmallScreen(true, 1);
                        }
                    }, 50);
                    Log.w(TAG,"hewen studyPreviousVideo:,mIndex invalid so return to small screen ,to detail page，replay the first one video ");
                }
                scrollAllCourseView(mIndex);
            }else{
                Log.w(TAG, "hewen studyPreviousVideo:,detail is null or,videos size is 0 ");
            }
        }
    }
    
    /**
     * Starts the episode at mIndex from position 0, without reading history.
     */
    private void initFirstPlay(){
        mVideoInfo = initVideoInfo(mIndex,false);
        if (mVideoInfo != null) {
            mVideoInfo.setPosition(0);
            Log.d(TAG,"initFirstPlay,hewen info.getVendor()" + mVideoInfo.getVendor());
            initPlayer(mVideoInfo);
        }
    }
    
    /**
     * Asks the page to leave full screen, show or hide the poster with the given type, and restore
     * focus.
     */
    private void turnToSmallScreen(boolean showPoster,int type){
        if(mDetailListener != null){
            mDetailListener.onShowPoster(showPoster, type);
            mDetailListener.setLastFocus();
        }
    }
    
    @Override
    public void checkBufferTime(boolean isBuffer) {
        Log.d(TAG, "checkBufferTime bufferStart:" + isBuffer );
        if (mHandler.hasMessages(MSG_CHECK_BUFFER_TIME)) {
            mHandler.removeMessages(MSG_CHECK_BUFFER_TIME);
        }
        if (isBuffer) {
            // start buffer
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_BUFFER_TIME, BUFFERING_TIMEOUT);
        }
    }

    
    @Override
    public boolean isSeek() {
        return false;
    }

    @Override
    public void handlePlayError(String category, String errorCode, String errorMsg, boolean isResetUrl) {
        Log.e(TAG,"player has error,hewen,what== " + category + "       extra== " + errorCode);
        if(mHandler.hasMessages(MSG_CHECK_BUFFER_TIME)){
            mHandler.removeMessages(MSG_CHECK_BUFFER_TIME);
        }
        if(mDetailListener != null){
            mDetailListener.setRetryFlag();    
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        mTryWatchOrErrorReTry = true;

        showToast(TextUtils.isEmpty(errorMsg) ? mContext.getResources().getString(R.string.play_null_error)
                : errorMsg, true);
        reportErrorLog(category + "," + errorCode, false);
    }

    @Override
    public void reportBufferEndLog() {
        reportVideoBufferEndLog();
        if(mVideoInfo != null){
        	mVideoInfo.reportVideoBuffering(mContext, mBufferStartTime, JniUtils.getNowInSeconds() * 1000L);
        }
    }

    @Override
    public void reportBufferStartLog() {
        reportVideoBufferStartLog();
    }

    /**
     * Always sets the bar's maximum to the duration. Text and progress are updated only when no
     * key seek or player seek is running, so a seek preview is not overwritten mid-gesture.
     */
    private void setProgressBarUIWhenPlaying(int position,int duration){
        float progress = (position / (duration + 1.0f));
        Log.d(TAG, "setProgressBarUIWhenPlaying,mKeySeeking: " + mKeySeeking + " mPlayer.isSeeking():" + (mPlayer == null ? "false" : mPlayer.isSeeking() )
                + ", progress:" + progress );
        mProgressBar.setMax(duration);
        if (mPlayer != null && !mKeySeeking
                && !mPlayer.isSeeking()) {
            mDurationText.setText(mTimePro.getTimeString(duration));
            mProgressBar.setProgress(position);
            mProgressText.setText(mTimePro.getTimeString(position));
            mProgressBar.setSecondaryProgress(position);
        }
    }
    
    @Override
    public void onPositionChanged(int duration, int position) {
        Log.i(TAG, "----------------onPositionChanged onProgress -------------------");
        if (mPlayer != null) {
            int currentPosition = position;
            Log.i(TAG, "onPositionChanged onProgress  position = "
                    + currentPosition);
            // Negative positions from the player are treated as 0.
            if(currentPosition < 0){
                currentPosition = 0;
                Log.i(TAG, "onPositionChanged onProgress  currentPosition <0,so reset currentPosition = 0 !!!!!");
            }
            Log.i(TAG, "onPositionChanged status = "
                    + StatusManager.getStatus());
            Log.i(TAG, "onPositionChanged VideoInfo.sFirstFrameStart = "
                    + VideoInfo.sFirstFrameStart);
            mDuration  = duration;
            Log.i(TAG, " onPositionChanged Movie duration =" + duration);
            if(VideoInfo.sFirstFrameStart){
                if (!mIsBought) {
                    if(mVideoInfo != null && !mVideoInfo.ismIsTrailer()){
                        mPlayLimitTime = mVideoInfo.sPlayLimitTime * 1000;
                        setLimitTextViewShow();
                        Log.d(TAG, "hewen,MSG UPDATE_PROGRESS_PLAYING,mPlayLimitTime:"
                                + mPlayLimitTime
                                + ", currenttime: " + currentPosition);
                        // 0 and -1000 both mean no enforced limit here. For a 300 s limit, a
                        // position of 300000 ms or more ends the trial.
                        if (currentPosition >= mPlayLimitTime
                                && -1000 != mPlayLimitTime && !mIsBought
                                && mPlayLimitTime != 0) {
                            if (mOverlayouShowing) {
                                hideOverlay(true);
                            }

                            Log.i(TAG, "hewen,onPositionChanged -- trywatchend !!!!!!!" + sourceTag);
                            if (mPlayer != null) {// 试看 结束回调
                                pause();// 暂停一下
                            }
                            if(mDetailListener != null){
                                mTryWatchOrErrorReTry = true;
                                mDetailListener.tryWatchEnd(sourceTag,mIsFullScreen,2);
                                mPlayLimitText.setVisibility(View.INVISIBLE);
                            }
                            return;
                        }
                    }
                } else {
                    mPlayLimitText.setVisibility(View.INVISIBLE);
                }
            }

            if (mOverlayouShowing) {
                mTimeText.setText(mTimePro.getRealTime());
            }
                
            //如果视频正常播放，更新进度条
            if (StatusManager.getStatus() == StatusManager.Status.PLAYING) {
                mFirstFrameToPlayNum = 0;
                if (VideoInfo.sFirstFrameStart) {
                    dismissLoadingView(false);
                    Log.i(TAG, "correct center img");
                }

                try {
                    Log.i(TAG, " update progress getCurrentPosition=:"
                            + currentPosition);
                    if(currentPosition > 0){
                        mPosition = currentPosition;
                    }
                    // Saves on every tick whose whole-second position is a multiple of 120. For
                    // example 240500 gives 240, so it saves; 241000 gives 241, so it does not.
                    if(mPosition > 0 && (((mPosition/1000)%120) == 0)){//每隔2分钟记录一次
                        Log.d(TAG, "UPDATE_PROGRESS_PLAYING,2min/次，save histroy");
                            autoRecordPlayHistroy();
                    }
                    
                    setProgressBarUIWhenPlaying(position,duration);

                    // Reaching the duration counts as the natural end and leads to the next video.
                    if(mPosition > 0 && mDuration > 0 && (mPosition >= mDuration)){
                        mPosition = 0;//切集重新赋值
                        autoNextVideo(false);
                    }
                } catch (Exception ie) {//播放器未初始化异常
                    Log.e(TAG, " get progress in update palying exception:" + ie.getMessage());
                }
            }else if(StatusManager.getStatus() == StatusManager.Status.UNKOWN){
                Log.i(TAG, "mFirstFrameToPlayNum = " + mFirstFrameToPlayNum);
                // The first tick in UNKOWN only counts. Later ticks force the first-frame UI when
                // the position changes without a first-frame callback, so the loading view does
                // not stay up over a playing stream.
                if(mFirstFrameToPlayNum > 0){//不是首次，修正首帧画面或进度条
                    if(!VideoInfo.sFirstFrameStart && currentPosition > 0){
                        if(mOldPosition == 0){
                            mOldPosition = currentPosition;
                        }
                        Log.d(TAG, "mOldPosition:   " + mOldPosition + " currentPosition:" + currentPosition);
                        if(mOldPosition != currentPosition){
                            mPlayer.firsFramStartUI();
                            mFirstFrameToPlayNum = 0;
                            mOldPosition = 0;
                        }
                    }
                }else{
                    mFirstFrameToPlayNum++;
                }
            }

        } else {
            Log.d(TAG, "player is null");
        }
    }

    @Override
    public void playCurrentAgain() {
        studyCurrentVideo();
        reportRePlayLog();
    }

    @Override
    public void playNext() {
        studyNextVideo(false);//自动播看后面的集
    }

    /**
     * handleSilo:(按历史记录位置重新起播)
     */
    private void handleSilo() {
        // Restarts the current info from its saved position. startPlay then applies the one-minute
        // rule, so a history under 60 s starts from 0. Exceptions are printed and swallowed.
        int position = getVideoLastPlayPosition(mVideoInfo);
        Log.d(TAG, "hewen,message SILO, histroy time = " + position + ", mSavePosition = " + mSavePosition);
        if(mVideoInfo != null){
            mVideoInfo.setPosition(position);
        }
        try {
            startPlay(mAdPlayEnd, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getQuestionList 获取媒资集数关联的试题列表
     * @param curVideo
     * @return  如果有试题，试题id的list，没试题，null
     */
    @Override
    public List<Integer> getQuestionList(Videos curVideo) {
        // Finds the episode's question ids in DetailPlayActivity.sVideoQuestion by matching
        // non-empty ids. Returns null when the data is missing or there is no match; autoNextVideo
        // treats null as "no test".
        if(curVideo != null ){
            if(DetailPlayActivity.sVideoQuestion == null || 
                    DetailPlayActivity.sVideoQuestion.getVideos() == null){
                Log.d(TAG, "hewen,getQuestionList,DetailPlayActivity.sVideoQuestion is null or "
                        + "DetailPlayActivity.sVideoQuestion.getVideos() is null ");
                return null;
            }
            List<Videos> testvideos = DetailPlayActivity.sVideoQuestion.getVideos();
            for(int i =0 ;i < testvideos.size(); i++){
                Videos tmpvideo = testvideos.get(i);
                if(tmpvideo != null && !TextUtils.isEmpty(tmpvideo.getId()) && !TextUtils.isEmpty(curVideo.getId())
                       && curVideo.getId().equals(tmpvideo.getId())){
                    Log.d(TAG,"hewen,getQuestionList,got it!!!!(*^__^*)…");
                    return tmpvideo.getQuestions();
                }
            }
        }
        return null;
    }

      /*
       * 选择恢复播放 
       */
     @Override
     public void pauseToPlay() {
         // Resumes playback and reports that the pause was cancelled.
         play();
         reportVideoCancelPause();
     }
     
     /**
      * getAutoID:(通过试题ID，查出当前集数具体选择答案)
      */
     @Override
     public int getAutoId(Videos curVideo) {
         // Looks up the episode's chosen answer id the same way as getQuestionList, and returns 0
         // when the data is missing or there is no match.
         if(curVideo != null){
             if(DetailPlayActivity.sVideoQuestion == null || 
                     DetailPlayActivity.sVideoQuestion.getVideos() == null){
                 Log.d(TAG, "hewen,getAutoId,DetailPlayActivity.sVideoQuestion is null or " +
                 		"DetailPlayActivity.sVideoQuestion.getVideos() is null ");
                 return 0;
             }
             List<Videos> testvideos = DetailPlayActivity.sVideoQuestion.getVideos();
             for(int i =0 ;i < testvideos.size(); i++){
                 Videos tmpvideo = testvideos.get(i);
                 if(tmpvideo != null && !TextUtils.isEmpty(tmpvideo.getId()) && !TextUtils.isEmpty(curVideo.getId())
                         && curVideo.getId().equals(tmpvideo.getId())){
                     Log.d(TAG,"hewen,getAutoID,got it!!!!(*^__^*)…");
                     return tmpvideo.getAutoID();
                 }
             }
         }
         return 0;
     }

     /**
     * setBoughtStatus: 更新购买状态，已购买时取消试看限制.
     * @param mIsBought 
     */
    public void setBoughtStatus(Boolean mIsBought) {
         // The parameter shadows the field, so the value is stored through this. Only a change to
         // bought lifts the trial limit and refreshes the episode list; a false value is stored
         // without any other effect.
         this.mIsBought  = mIsBought;
             if(mIsBought){
                 mPlayLimitTime = 0;
                 mPlayLimitText.setVisibility(View.INVISIBLE);
                 if(mCourseView != null){
                     mCourseView.refreshData(mIsBought);
                 }
             }
     }
     
     /**
      * Shows the episode list with its focused item and starts the 10-second auto-hide.
      */
     public void showCourseView(){
         Log.d(TAG,"hewen,showCourseView===============");
         if(mCourseView != null){
             mCourseView.setVisibility(View.VISIBLE);
             mCourseView.setItemFocus();
         }
         delayHideCourseView();
     }
     
     /**
      * Scrolls back to the playing episode before hiding, so the list reopens on it.
      */
     public void disMissCourseView(){
         Log.d(TAG,"hewen,disMissCourseView===============");
         if(mCourseView != null){
             mCourseView.scrollRecylerView(mIndex);
             mCourseView.setVisibility(View.INVISIBLE);
         }
     }

     /**
      * Sends the replay event. Like most report methods here, it starts from the listener's map,
      * adds the channel and free-time flag, and sets media, video and vendor ids. Nothing is sent
      * without a video and a listener.
      */
     private void reportRePlayLog() {
         Log.d(TAG,"reportRePlayLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
         if (mVideoInfo != null && mDetailListener != null) {
             Map<String,String> map = mDetailListener.getDetailSRCLogMap();
             addLogMoreParams(map);
             map.put("mediaid", DetailPlayActivity.mMediaId);
             map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
             map.put("vendorid", mVideoInfo.getVendorId());
             HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                     "207000", "229002", map);
         }
     }

     /**
      * Sent when a player is about to be created. It also carries the global autoplay setting.
      */
     private void reportVideoPrepareStartLog() {
         Log.d(TAG,"reportVideoPrepareStartLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
         if (mVideoInfo != null && mDetailListener != null) {
             Map<String,String> map = mDetailListener.getDetailSRCLogMap();
             addLogMoreParams(map);
             map.put("autoplay", "" + BaseApplication.sTrailerEnable);
             map.put("mediaid", DetailPlayActivity.mMediaId);
             map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
             map.put("vendorid", mVideoInfo.getVendorId());
             HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                     "207000", "229001", map);
         }
     }
     
     /**
      * Sent when a key pauses playback.
      */
     private void reportVideoPause() {
         Log.d(TAG,"reportVideoPause!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
         if (mVideoInfo != null && mDetailListener != null) {
             Map<String,String> map = mDetailListener.getDetailSRCLogMap();
             addLogMoreParams(map);
             map.put("mediaid", DetailPlayActivity.mMediaId);
             map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
             map.put("vendorid", mVideoInfo.getVendorId());
             HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                     "207000", "229004", map);
         }
     }

     /**
      * Reports an episode switch with source-prefixed keys. The previous episode's ids are the
      * source, and the channel and free-time params are not added.
      */
     private void reportSwitchCourseLog(VideoInfo lastinfo) {
         Log.d(TAG,"reportSwitchCourseLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
         if (mVideoInfo != null && mDetailListener != null) {
             Map<String,String> map = mDetailListener.getDetailSRCLogMap();
             map.put("srcmediaid", DetailPlayActivity.mMediaId);
             map.put("srcchannelid", "" + BaseApplication.currentChannelID);
             map.put("videoid", mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
             if(lastinfo != null){
                map.put("srcvideoid", lastinfo.getEpisodeId() == null ? "" : lastinfo.getEpisodeId());
                map.put("srcvendorid", lastinfo.getVendorId());
             }
             map.remove("srcoriginal");
             HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                     "229003", "207003", map);
         }
     }
     
     /**
      * Switch report used when the activity triggered the change.
      */
     private void reportActivitySwitchCourseLog() {
         Log.d(TAG,"reportSwitchCourseLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
         if (mVideoInfo != null && mDetailListener != null) {
             Map<String,String> map = mDetailListener.getDetailSRCLogMap();
             addLogMoreParams(map);
             map.put("mediaid", DetailPlayActivity.mMediaId);
             map.put("videoid", mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
             map.put("vendorid", mVideoInfo.getVendorId());
             HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                     "207000", "229007", map);
         }
     }
     
    /**
     * Sent only after a first frame, so a video that never showed a picture produces no end event.
     */
    public void reportVideoEndLog() {
        Log.d(TAG, "reportVideoEndLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()) + 
        		"sFirstFrameStart:" + VideoInfo.sFirstFrameStart);
        if (VideoInfo.sFirstFrameStart && mVideoInfo != null && mDetailListener != null) {// 首帧播放才上报 end事件
            Map<String, String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
            map.put("videoid", mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("vendorid", mVideoInfo.getVendorId());
            map.put("duration", "" + mPosition);// when video
                                                // change,mPosition
                                                // is the current
                                                // video last play
                                                // time;
            HiSDKLogReport.getInstance(BaseApplication.getInstace())
                    .businessLogReport("207000", "229009", map);
        }
    }

    /**
     * containhouti carries the start position, which videoStart reports as 0 unless it is above
     * one minute.
     */
    private void reportVideoPreparedEnd(int containhouti) {
        Log.d(TAG,"reportVideoPreparedEnd!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
        if (mVideoInfo != null && mDetailListener != null) {
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
            map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("vendorid", mVideoInfo.getVendorId());
            map.put("duration", "" + containhouti);//when video prepared
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "207000", "229010", map);
        }
    }

    /**
     * Both buffer logs report mPosition, the last position above zero, as the play time.
     */
    private void reportVideoBufferEndLog() {
        Log.d(TAG,"reportVideoBufferEndLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
        if (mVideoInfo != null && mDetailListener != null) {
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
            map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("vendorid", mVideoInfo.getVendorId());
            map.put("duration", "" + mPosition);//current bufferend video play time
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "207000", "229011", map);
        }
    }
    
    private void reportVideoBufferStartLog() {
        Log.d(TAG,"reportVideoBufferEndLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
        if (mVideoInfo != null && mDetailListener != null) {
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
            map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("vendorid", mVideoInfo.getVendorId());
            map.put("duration", "" + mPosition);//current bufferstart video play time
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "207000", "229008", map);
        }
    }

    public void reportVideoCancelPause() {
        Log.d(TAG,"reportVideoCancelPause!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
        if (mDetailListener != null && mVideoInfo != null) {
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
            map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("vendorid", mVideoInfo.getVendorId());
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "207000", "229012", map);
        }
    }

    /**
     * Sent when the test QR dialog opens at the end of an episode. No vendor id is included.
     */
    private void reportTestQRshowLog() {
        if (mVideoInfo != null && mDetailListener != null) {
            Log.d(TAG,"reportTestQRshowLog!!!!!current videos id is : " + ((mCurrentVideos == null) ? "" : mCurrentVideos.getId()));
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
             map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
             HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "207000", "230000", map);
        }
    }

    /**
     * Reports the current episode as the source of a quality change, with source-prefixed keys.
     */
    private void reportChangeVideoQuality() {
        if (mVideoInfo != null && mDetailListener != null) {
            Log.d(TAG,"reportChangeVideoQuality!!!!!");
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            map.put("srcmediaid", DetailPlayActivity.mMediaId);
            map.put("srcchannelid", "" + BaseApplication.currentChannelID);
            map.put("srcvideoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("srcvendorid", mVideoInfo.getVendorId());
            map.remove("srcoriginal");
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "229003", "220000", map);
        }
    }
    
    /**
     * Sends an exception report for a play error. The URL is the one for the current resolution,
     * falling back to getOtherUrl when that is empty. The IP is VideoInfo.sIP for any non-empty
     * vendor other than one excluded name, and "default" otherwise. The code is 202 while
     * resetting the URL and 200 otherwise, and the episode id is joined with the index.
     */
    private void reportPlayErrorLog(String errorcode,boolean isResetUrl){
            String id = "";
            String fileUrl = "";
            String url = "";
            String resString = DetailPlayActivity.mMediaId;
            String ip  = "default";
            if(mVideoInfo != null){
                id = mVideoInfo.getVendorId();
                fileUrl = mVideoInfo.getEpisodeId();
                url = mVideoInfo.getUrls().get(mVideoInfo.sResolution);
                Log.i(TAG, "hewen, reportPlayErrorLog, url is " + url + " res is" + mVideoInfo.sResolution);
                if(TextUtils.isEmpty(url)){//m3u8获取失败，内部跳m3u8
                    url = mVideoInfo.getOtherUrl();
                    Log.i(TAG, "hewen, reportPlayErrorLog, mVideoInfo.getOtherUrl() is " + url + " res is" + mVideoInfo.sResolution);
                }
                ip = (!TextUtils.isEmpty(mVideoInfo.getVendor()) && !mVideoInfo.getVendor().equals("QIYI") ?
                        VideoInfo.sIP : "default");
                Log.i(TAG, "hewen, reportPlayErrorLog, ip is " + ip);
            }
            HiSDKLogReport mHiSDKLog = HiSDKLogReport.getInstance(BaseApplication.getInstace());
            mHiSDKLog.exceptionExtraLogReport(
                    EXCEPTION_REPORT_TAG,
                    (isResetUrl ? "202" : "200"), 
                    "PlayPage", 
                    (isResetUrl ? "202" : "200"), 
                    "errorcode" + " is:" + "(" + errorcode + ")",
                    "play url is :" + url, resString, id, fileUrl + "," +mIndex, ip);
        }

        /**
         * Same payload as reportPlayErrorLog, under code 201, for buffering timeouts.
         */
        private void reportPlayBufferTimeOutLog(String errorcode) {
            String id = "";
            String fileUrl = "";
            String url = "";
            String resString = DetailPlayActivity.mMediaId;
            String ip  = "default";
            if(mVideoInfo != null){
                id = mVideoInfo.getVendorId();
                fileUrl = mVideoInfo.getEpisodeId();
                url = mVideoInfo.getUrls().get(mVideoInfo.sResolution);
                Log.i(TAG, "hewen, reportPlayBufferTimeOutLog, url is " + url + " res is" + mVideoInfo.sResolution);
                if(TextUtils.isEmpty(url)){//m3u8获取失败，内部跳m3u8
                    url = mVideoInfo.getOtherUrl();
                    Log.i(TAG, "hewen, reportPlayBufferTimeOutLog, mVideoInfo.getOtherUrl() is " + url + " res is" + mVideoInfo.sResolution);
                }
                ip = (!TextUtils.isEmpty(mVideoInfo.getVendor()) && !mVideoInfo.getVendor().equals("QIYI") ?
                		VideoInfo.sIP : "default");
                Log.i(TAG, "hewen, reportPlayBufferTimeOutLog, ip is " + ip);
            }
            HiSDKLogReport mHiSDKLog = HiSDKLogReport.getInstance(BaseApplication.getInstace());
            mHiSDKLog.exceptionExtraLogReport(
                    EXCEPTION_REPORT_TAG,
                    "201", 
                    "PlayPage", 
                    "PlayerBufferTimeOut",
                    "errorcode" + " is:" + "(" + errorcode + ")",
                    "play url is :" + url, resString, id, fileUrl + "," +mIndex, ip);
        }
        
        /**
         * reportWindowFullScreenLog
         * @param eventcode
         */
    public void reportWindowFullScreenLog(String eventcode) {
        // Sends the window or full-screen event under the event code the caller passes in.
        if (mVideoInfo != null && mDetailListener != null) {
            Log.d(TAG,"reportWindowFullScreenLog!!!!!eventcode:" + eventcode);
            Map<String,String> map = mDetailListener.getDetailSRCLogMap();
            addLogMoreParams(map);
            map.put("mediaid", DetailPlayActivity.mMediaId);
            map.put("videoid",mVideoInfo.getEpisodeId() == null ? "" : mVideoInfo.getEpisodeId());
            map.put("vendorid", mVideoInfo.getVendorId());
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "207000", eventcode, map);
        }
    }
    
    /**
     * Adds the channel id and a 1 or 0 free-time flag, read from the hosting DetailPlayActivity
     * when the context is one. A null map is left alone.
     */
    public void addLogMoreParams(Map<String,String> map){
        if(map != null){
            boolean isLimitFree = false;
            if(mContext != null && mContext instanceof DetailPlayActivity){
                isLimitFree = ((DetailPlayActivity) mContext).ismIsLimitFree();
            }
            map.put("channelid", BaseApplication.currentChannelID + "");
            map.put("isfreetime", (isLimitFree ? 1 : 0) + "");
        }
    }
    
    @Override
    public VideoInfo getNextVideoInfo(int index) {
        VideoInfo info = null;
        Videos video;
        index = index + 1;
        if(mDetailsPage != null && mDetailsPage.getVideos() != null && 
                index <= (mDetailsPage.getVideos().length-1)){
            video = mDetailsPage.getVideos()[index];
            info = mVideoUtils.getNextVideoInfo(mDetailsPage.getTitle(), video, mDetailsPage.getId(), "", "", 
                    "0", mTotal, index,mPosterUrl);
        }
        return info;
    }
    
    /**
     * 
     * updateSeeking:(长按快进快退时按按键持续时间累加seek偏移量并刷新进度).
     *
     * @param eslape
     */
    private void updateSeeking(long eslape) {
        // One tick of long-press seeking. The table step for the held time is added to seekTime.
        // If the bars are up and the status is SEEKING, the preview moves: to the right it is
        // capped at the trial limit or duration minus 5 s, to the left it stops at 0. The loop
        // re-posts itself every 200 ms while the key is held, adding about 50 s per second.
        if (eslape > 0 && eslape <= 2000) {
            seekTime += arrayOfSpeed[0];
        } else if (eslape > 2000 && eslape <= 4000) {
            seekTime += arrayOfSpeed[1];
        } else if (eslape > 4000 && eslape <= 6000) {
            seekTime += arrayOfSpeed[2];
        } else if (eslape > 6000 && eslape <= 8000) {
            seekTime += arrayOfSpeed[3];
        } else if (eslape > 8000 && eslape <= 10000) {
            seekTime += arrayOfSpeed[4];
        } else if (eslape > 10000 && eslape <= 12000) {
            seekTime += arrayOfSpeed[5];
        } else if (eslape > 12000 && eslape <= 14000) {
            seekTime += arrayOfSpeed[6];
        } else if (eslape > 14000 && eslape <= 16000) {
            seekTime += arrayOfSpeed[7];
        } else if (eslape > 16000 ) {
            seekTime += arrayOfSpeed[8];
        }
        
        if (mOverlayouShowing
                && (StatusManager.getStatus() == StatusManager.Status.SEEKING)) {
            if (mIsRight) {
                int tempDuration = mDuration;
                // In trial mode the preview cannot pass the trial limit when it is shorter than
                // the video.
                if(isTryWatch() && mPlayLimitTime < mDuration){
                    tempDuration = mPlayLimitTime;
                }
                if (mPosition + seekTime >= tempDuration) {
                    setIndicatorProgress(tempDuration - VIDEO_END_DEFEND_TIME);
                    mProgressBar.setSecondaryProgress(tempDuration - VIDEO_END_DEFEND_TIME);
                } else {
                    setIndicatorProgress(mPosition + seekTime);
                    mProgressBar.setSecondaryProgress(mPosition + seekTime);
                }
            } else {
                if (mPosition - seekTime <= 0) {
                    setIndicatorProgress(0);
                    mProgressBar.setProgress(0);
                    mProgressBar.setSecondaryProgress(0);
                } else {
                    setIndicatorProgress(mPosition - seekTime);
                    mProgressBar.setProgress(mPosition - seekTime);
                    mProgressBar.setSecondaryProgress(mPosition);
                }

            }
        }
        
        if (mLongPressed) {
            Message msg2 = new Message();
            msg2.what = UPDATE_SEEKING;
            mHandler.sendMessageDelayed(msg2, 200);
        }
    }

    /**
     * Applies a key-seek target. It hides the icons, posts a non-forced bar hide if paused, seeks
     * the player, saves history, syncs both progress values and ends the key-seek state, so normal
     * progress updates resume.
     */
    private void startSeek(int position) {
        Log.i(TAG, "startSeek position = " + position);
        EduVideoView videoView = getVideoView();
        if (videoView != null) {
            VideoInfo videoInfo = videoView.getVideoInfo();
            mCenterImage.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            Log.i(TAG, "seekEnd Status = " + videoView.getStatus());
            if (videoView.getStatus() == StatusManager.Status.PAUSE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideOverlay(false);
                    }
                });
            }
            videoView.seekTo(position);
            if (videoInfo != null) {
                autoRecordPlayHistroy();
            }
            mProgressBar.setProgress(position);
            mProgressBar.setSecondaryProgress(position);
            mKeySeeking = false;
            mProgressText.setText(mTimePro.getTimeString(position));
            mSeekNum = 0;
            mNeedSeekToTime = 0;
        }
    }
    
    /**
     * request 起播，并根据历史记录值 执行历史记录更新（如为1对应的播放列表的position）
     */
    private void realInitPlayer() {
        // The body of the debounced MSG_INIT_PLAYER. It reads mVideoInfo at this moment, resets
        // the bar to 0/0, and creates the player only for a video with a vendor, and then only
        // with autoplay on or for a trailer. The autoplay path also clears the retry flag.
        if(mVideoInfo != null){
            Log.d(TAG, "realInitPlayer===info is not null=======");
            mFirstFrameToPlayNum = 0;
            setProgressBarUIWhenPlaying(0,0);
            initArticulationView(mVideoInfo);
            if (mVideoInfo.getVendor() != null) {
                if(mIsAutoFlag){//自动播，初始化播放器
                    mFirstFrameToPlayNum = 0;
                    mTryWatchOrErrorReTry = false;
                    reportVideoPrepareStartLog();
                    initUrlPlayer(mVideoInfo);
                }else if(mVideoInfo.ismIsTrailer()){//播放预览不判断自动播放开关
                    reportVideoPrepareStartLog();
                    initUrlPlayer(mVideoInfo);
                }
            } else {
                Log.d(TAG, "hewen ,initPlayer,info is null or info.getvendor is null ");
            }
        }
    }
    
    /**
     * Reacts to connectivity changes. A loss with autoplay on tears playback down and remembers
     * that it happened. On reconnection after such a loss the flag is cleared, and if the page is
     * in front, a toast appears and an errored or ended session restarts from history via
     * continuePlay.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        // Lives in the receiver, so it persists across broadcasts for as long as this instance
        // exists.
        boolean networkDisconnectHappen = false;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                StatusManager.Status s = StatusManager.getStatus();
                Log.d(TAG,"receive,CONNECTIVITY_ACTION,mDetailListener:" + mDetailListener + "   StatusManager.Status:" + s);
                boolean isresume = false;
                if (mDetailListener != null) {
                    isresume = mDetailListener.isActivityResume();
                }

                boolean isconnect = AndroidUtils
                        .isNetworkAvailable(mContext);

                Log.d(TAG,"receive,CONNECTIVITY_ACTION,mDetailListener.isActivityResume():"
                                + isresume + "  net isconnect: "+ isconnect);
                if (mDetailListener != null) {
                    if (!isconnect) {//网络断掉播放
                        
                        Log.i(TAG, " network not connected, show toast,mIsAutoFlag" + mIsAutoFlag);
                        if (mIsAutoFlag) {
                            networkDisconnectHappen = true;
                            if (isresume ) {
                                showToast("主人，网络连接已断开，稍后再看吧！", true);
                            }
                            brokenNetReleasePlayer();
                        }

                    } else {

                        Log.i(TAG, " network has been connected,show toast,mIsAutoFlag" + 
                                mIsAutoFlag + "  networkDisconnectHappen:" + networkDisconnectHappen);

                        // A reconnection without an earlier handled loss, or one that happens
                        // while the page is in the background, does not restart playback.
                        if (networkDisconnectHappen) {
                            Log.i(TAG, " network has been connected,show toast,mIsAutoFlag" + 
                                    mIsAutoFlag + "  networkDisconnectHappen:" + networkDisconnectHappen);
                            networkDisconnectHappen = false;
                            if (isresume ) {
                                showToast("主人，网络连接已恢复，您可以继续观看了！", true);
                                if (StatusManager.Status.ERROR == s || 
                                        StatusManager.Status.END == s) {
                                    Log.d(TAG,
                                            " detail page in the front,last status is error ,so net connected to retry");
                                    continuePlay("");
                                }else{
                                    Log.d(TAG,
                                            " detail page in the front,last status is not error ,so do nothing");
                                }
                            }
                        }
                    }
                }
            }
        }
        
    };
}
