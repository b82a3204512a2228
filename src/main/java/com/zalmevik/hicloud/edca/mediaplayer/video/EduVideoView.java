/*
 * Wraps the HIVideoView player for course playback. setVideoInfo stores the source, trims a resume
 * position of one minute or less to zero for non-trailers, and applies the display size and the
 * stored resolution. initPlay then builds a MediaInfo, switches stream, seeks and starts. The view
 * registers itself as player and stream callback, turns numeric player states into Status values
 * kept both here and in StatusManager, and forwards progress, buffering, seek, first-frame and
 * error events to the IVideoUiControllerListener. Progress and flags of one playback live in a
 * single PlayCacheInfo, next to static flags on VideoInfo and this class. release() clears the
 * cache and the source, while stop() clears only the prepared and first-frame flags.
 */
package com.zalmevik.hicloud.edca.mediaplayer.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IVideoUiControllerListener;
import com.zalmevik.hicloud.edca.mediaplayer.util.Config;
import com.zalmevik.hicloud.edca.mediaplayer.util.StatusManager;
import com.zalmevik.hicloud.edca.mediaplayer.util.StatusManager.Status;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.VideoUtils;
import com.ju.video.play.HIVideoView;
import com.ju.video.play.interfaces.IPlayerCallback;
import com.ju.video.play.interfaces.IPlayerController;
import com.ju.video.play.interfaces.IStreamCallback;
import com.ju.video.play.interfaces.IStreamController;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 视频播放器core代码部分
 * <p/>
 */
public class EduVideoView extends HIVideoView implements IPlayerCallback, IStreamCallback {

    private static final String TAG = EduVideoView.class.getSimpleName();

    private static final FrameLayout.LayoutParams LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    //network is invalid op error
    private static int sINVALID_OP = -38;

    /**
     * Last status passed to setStatus; a copy goes to StatusManager, and onBufferingChanged reads
     * that copy rather than this field.
     */
    private Status mStatus = Status.UNKOWN;
    /**
     * Receiver of UI events; onStateChanged maps no state at all while this is null.
     */
    private IVideoUiControllerListener mUiCallback;
    /**
     * Source of the current playback; set by setVideoInfo and set to null by release().
     */
    private VideoInfo mPlayInfo;
    /**
     * Progress and flags of the current playback; created once in initDatas and reset in place by
     * release() rather than replaced.
     */
    private PlayCacheInfo mCacheInfo;
    private int mRetryCont;
    /**
     * String resource of the toast for the first frame, chosen in onVideoPrepared; 0 means no
     * toast, and onFirstFrameStart sets it back to 0 after showing it.
     */
    private int mTipStringId;

    private Context mContext;//用于判断网络是否可用
    /**
     * Last width and height given to setParentFrameSizeChanged; getVideoFrameSize returns this
     * same array, so holders of it see later updates.
     */
    private int[] mFrameSize = new int[2];

    /**
     * 是否切换了分辨率
     */
    public static boolean sChangeResolution = false;

    public EduVideoView(Context context) {
        this(context, null);
    }

    public EduVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initDatas();
    }

    /**
     * True from seekTo or a seek-start event until onSeekStateChanged reports the end of the seek.
     */
    public boolean isSeeking() {
        return mCacheInfo.seeking;
    }

    private void initDatas() {
        mCacheInfo = new PlayCacheInfo();

        // Sends player state, position, buffering, seek and first-frame events to the overrides
        // below.
        setCallback(this);// 播放器状态监听
        // Sends stream switch events to onStreamSwitching and onStreamSwitched.
        streamSetCallback(this);// 播放器分辨率切换回调监听
    }

    public void setStatus(Status status) {
        Log.i(TAG, "setStatus() -- status = " + status);
        StatusManager.setStatus(status);
        mStatus = status;
    }

    public Status getStatus() {
        Log.i(TAG, "getStatus() -- status = " + mStatus);
        return mStatus;
    }

    public void setUiCallback(IVideoUiControllerListener callback) {
        mUiCallback = callback;
    }

    /**
     * Returns the cached value without asking the player: -1 after reset, the resume position
     * after setVideoInfo, then the last value from onPositionChanged.
     */
    public int getCurrentPosition() {
        Log.i(TAG, "getCurrentPosition() -- position = " + mCacheInfo.position);
        return mCacheInfo.position;
    }

    public void setParentFrameSizeChanged(ViewGroup container, int width, int height) {
        Log.i(TAG, "setParentFrameSizeChanged() -- parentWidth = " + width + ", parentHeight = " + height);
        mFrameSize[0] = width;
        mFrameSize[1] = height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        resize(container, params);
    }

    /**
     * 更新视频总时长
     */
    private void updateVideoDuration() {
        int duration = mCacheInfo.duration;
        Log.i(TAG, "updateVideoDuration() -- mDuration = " + duration);
    }

    /**
     * Cached value: -1 after reset, the detail duration from setVideoInfo, then the player's
     * duration from each position update.
     */
    public int getDuration() {
        Log.i(TAG, "updateVideoDuration() -- mDuration = " + mCacheInfo.duration);
        return mCacheInfo.duration;
    }


    /**
     * 获取片头广告剩余时间
     *
     * @return
     */
    public int getAdDownCount() {
        // Example: adDuration 15000 and adPosition 4000 give 11000 left; with both still at their
        // reset value of -1 the result is 0.
        int cout = mCacheInfo.adDuration - mCacheInfo.adPosition;
        Log.i(TAG, "getAdDownCount() -- cout = " + cout);
        return cout;
    }

    /**
     * 获取片头广告当前位置
     *
     * @return
     */
    public int getAdCurrentPosition() {
        Log.i(TAG, "getAdCurrentPosition() -- adPosition = " + mCacheInfo.adPosition);
        return mCacheInfo.adPosition;
    }


    public boolean isBuffering() {
        return mCacheInfo.buffering;
    }

    /**
     * 设置播放窗口大小类型
     *
     * @param type 参考{@link Config.DisplaySize}
     */
    public void setDisplaySize(Config.DisplaySize type) {
        Log.i(TAG, "setDisPlaySize() -- size = " + type);
        // The size is stored on the source, and setVideoInfo applies it again through
        // getDisplaySize; with no source only the player ratio changes.
        if (mPlayInfo != null) {
            mPlayInfo.setDisplaySize(type);
        }
        // Each supported size maps to a fixed player ratio code; any other value, null included,
        // only logs an error.
        if (Config.DisplaySize.FULL_SCREEN == type) {
            setRatio(1);
        } else if (Config.DisplaySize.FULL_SCREEN_4_3 == type) {
            setRatio(3);
        } else if (Config.DisplaySize.ORIGINAL == type) {
            setRatio(2);
        } else if (Config.DisplaySize.FIT == type) {
            setRatio(6);
        } else {
            Log.e(TAG,"setDisPlaySize() --: un support size = " + type);
        }
    }

    public int[] getVideoFrameSize() {
        return mFrameSize;
    }

    /**
     * 设置播放源
     *
     * @param playInfo
     */
    public void setVideoInfo(final VideoInfo playInfo) {
        // A null source is ignored, and the previous source and cache stay as they were.
        if (playInfo != null) {
            mPlayInfo = playInfo;
            int position = playInfo.getPosition();
            mCacheInfo.position = position;
            // firstPlay lets onVideoPrepared correct the start position once; onFirstFrameStart
            // clears it.
            mCacheInfo.firstPlay = true;
            //非预告片且续播位置不足一分钟时从头播放
            if (!(mPlayInfo.ismIsTrailer()) && position <= 60 * 1000 && position > 0) {
                mCacheInfo.position = 0;
            }
            mCacheInfo.duration = playInfo.getDetailDuration();
            setDisplaySize(playInfo.getDisplaySize());
            // setResolution resumes a paused player and clears the first-frame flags, so the next
            // first frame runs the first-frame UI again.
            setResolution(VideoInfo.sResolution);
            // Both arguments come from playInfo, which is non-null here, so the check in
            // setHiVideoInfo can only reject an empty vendor id.
            setHiVideoInfo(playInfo.getVendorId(), mPlayInfo, this.LAYOUT_PARAMS);
        }
    }

    private void setHiVideoInfo(String vendorId, VideoInfo videoInfo, FrameLayout.LayoutParams params) {
        Log.i(TAG, "setHiVideoInfo() -- ");

        if (TextUtils.isEmpty(vendorId) || videoInfo == null) {
            Log.e(TAG, "setHiVideoInfo() -- return with null Params");
            return;
        }

        initPlay(vendorId, videoInfo);
    }

    private void initPlay(String vendorId, VideoInfo videoInfo) {
        Log.d(TAG, "initPlay,,,,,-----------"
                + "mCacheInfo.position: " + mCacheInfo.position
                + "  VideoInfo.posiiton:" + videoInfo.getPosition());
        // Status goes back to UNKOWN before the new media is set, so state events from the new
        // source start from a clean status.
        setStatus(Status.UNKOWN);
        MediaInfo mediaInfo = transMediaInfo(vendorId, videoInfo);
        // setMedia would get null if the conversion rejected its inputs; setHiVideoInfo has
        // already returned early in those cases.
        setMedia(mediaInfo);

        //单次播放过程设置分辨率
        String resolution = VideoInfo.sResolution;
        // A stored resolution selects the stream before playback starts; with none, no stream
        // switch is requested.
        if (!TextUtils.isEmpty(resolution)) {
            streamSwitch(new Stream(resolution));
        }

        //播放续播时间
        if (mCacheInfo.position > 0) {
            seekTo(mCacheInfo.position);
        }

        //播放片头/片尾停用
        htSkipHeader(false);
        htSkipTail(false);
        play();
    }

    // 转换播放器专属的播放地址
    private MediaInfo transMediaInfo(String vendorId, VideoInfo videoInfo) {

        // Returns null when the vendor id is empty or the source is null; otherwise a new
        // MediaInfo holding fixed license, key and type values plus the source's URL map.
        MediaInfo mediaInfo = null;
        if (!TextUtils.isEmpty(vendorId) && videoInfo != null) {
            mediaInfo = new MediaInfo();
            mediaInfo.license = "IFENG";
            mediaInfo.appkey = "YOUR_APP_KEY";
            mediaInfo.type = 0;
            // 用于支持码率切换播放，为每个码率(definition)添加对应URLS
            mediaInfo.putUrls(videoInfo.getUrls());
            Log.i(TAG, "transMediaInfo() ok -- mediaInfo = " + mediaInfo.toString());
        }
        return mediaInfo;
    }


    /**
     * 切换播放分辨率
     *
     * @param resolution
     */
    public void setResolution(String resolution) {
        // A paused player is resumed first and marked PLAYING at once, without waiting for the
        // state callback.
        if (getStatus() == Status.PAUSE) {
            play();
            setStatus(Status.PLAYING);
        }

        // Writes the static VideoInfo.sResolution, which initPlay reads for later sources.
        mPlayInfo.sResolution = resolution;
        // Clearing both first-frame flags makes onFirstFrameStart treat the next frame as a first
        // frame and run its UI again.
        mCacheInfo.isFrameStarted = false;
        VideoInfo.sFirstFrameStart = false;
        streamSwitch(new Stream(resolution));
    }

    public VideoInfo getVideoInfo() {
        return mPlayInfo;
    }


    /**
     * 播放器跳转
     *
     * @param position
     */
    public void seekTo(int position) {
        Log.i(TAG, "seekTo() -- position = " + position + ", Status = " + getStatus());
        super.seek(position);
        // The flag is set after the request; onSeekStateChanged then overwrites it with the
        // player's seek start and end.
        mCacheInfo.seeking = true;
    }


    @Override
    public void pause() {
        Log.i(TAG, "pause() -- this = " + this);
        super.pause();
    }

    /**
     * 获取视频是否已缓冲，播放器不一定Inited
     *
     * @return
     */
    public boolean isVideoPrepared() {
        // True from player state 4 until stop() or release().
        return mCacheInfo.isPrepared;
    }

    /**
     * 播放
     */
    public void play() {
        Log.i(TAG, "play() -- start this = " + this);
        // play() and start() both go to the base start(); they differ only in the log line.
        super.start();
    }

    @Override
    public void start() {
        Log.i(TAG, "start() -- start this = " + this);
        super.start();
    }

    @Override
    public void release() {
        Log.i(TAG, "release() -- this = " + this);
        //清除播放器所有状态
        resetPlayerReleaseStatus();
        super.release();
    }

    private void resetPlayerReleaseStatus() {
        Log.i(TAG, "resetPlayerReleaseStatus() -- ");
        mCacheInfo.reset();
        // With the source gone, setVideoInfo must be called again before the next playback.
        mPlayInfo = null;
        setStatus(Status.UNKOWN);
    }

    public void stop() {
        Log.i(TAG, "stop() -- this = " + this);
        //清除播放器所有状态
        resetPlayerStopStatus();
        super.stop(true);
    }

    private void resetPlayerStopStatus() {
        Log.i(TAG, "resetPlayerStopStatus() --");
        mCacheInfo.isPrepared = false;
        mCacheInfo.isFrameStarted = false;

        // The static first-frame flag is cleared too, so the next first frame runs the first-frame
        // UI again.
        VideoInfo.sFirstFrameStart = false;
        setStatus(Status.UNKOWN);
    }

    /**
     * Called from onStateChanged for state 4; picks the toast and the real start position from the
     * position stored on the source.
     */
    public void onVideoPrepared() {

        mCacheInfo.isPrepared = true;
        int position = mPlayInfo.getPosition();

        Log.i(TAG, "-- onVideoPrepared() " +
                "，info position = " + position + "  ismIsTrailer():" + mPlayInfo.ismIsTrailer() + "  sChangeResolution:" + sChangeResolution);
        Log.i(TAG, "devuser onPreparedListener, last mPosition:" + position);

        VideoInfo.sVideoPrepared = true;
        // Checked in order: after a resolution change there is no toast and the source position
        // stands; over one minute resumes, with a toast only for non-trailers; a trailer at one
        // minute or less keeps its position without a toast; a non-trailer from 1 ms to one minute
        // starts at 0 with a toast; anything else becomes 0.
        if (sChangeResolution) {
            sChangeResolution = false;
            mTipStringId = 0;
        } else if (position > 60 * 1000) {
            if (mPlayInfo.ismIsTrailer()) {
                mTipStringId = 0;
            } else {
                mTipStringId = R.string.play_continue_time;
            }
        } else if (mPlayInfo.ismIsTrailer()) {
            mTipStringId = 0;
        } else if (position <= 60 * 1000 && position > 0) {
            mTipStringId = R.string.play_from_start;
            position = 0;
        } else {
            position = 0;
        }

        // Seeks again only before the first frame of a newly set source, and only when the result
        // differs from the cache: for example a source at 90000 with the cache moved to 2000
        // during preparing is sought back to 90000.
        if(mCacheInfo.firstPlay == true && mCacheInfo.position != position){
            Log.i(TAG, "-- onVideoPrepared: seek again " + mCacheInfo.position + " -> " + position);
            mCacheInfo.position = position;
            seekTo(position);
        }
    }

    /**
     * 处理收到第一帧回调.
     */
    public void firsFramStartUI() {
        // Runs onFirstFrameStart as a non-ad frame; it does its UI work only if the static
        // first-frame flag is still false.
        onFirstFrameStart(this, false);
    }

    public void resizeScreen(FrameLayout frameLayout, int with, int hight) {
        Log.i(TAG, "resizeScreen -- parentWidth = " + with + ", parentHeight = " + hight);
        // The view is moved into the given layout only when CommonUtils.suportShortScreen()
        // returns false; it is resized in either case.
        if (!CommonUtils.suportShortScreen()) {
            super.changeParent(frameLayout);
        }
        int w = with;
        int h = hight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        super.resize(frameLayout, params);
    }

    /**
     * The tip is chosen from what and extra, and the listener is always called with retry set to
     * true.
     */
    public void onPlayError(final String what, final String extra, final String errorTip, final boolean retryPlay) {

        Log.i(TAG, "-- onPlayError() what= " + what + ", extra= " + extra + ", retryPlay= " + retryPlay);
        Log.i(TAG, "devuser ,Ifeng VIEW ,OnErrorListener");

        Log.e(TAG, "onPlayError,what:" + what + "extra:" + extra);

        String tmpTip = "";
        // Errors whose what equals sINVALID_OP (-38) produce no callback.
        if (!(what.equals("" + sINVALID_OP)))
        {
            switch (what) {
                // what "1" with extra "-1004" gets a specific tip, what "1" with any other extra
                // leaves the tip empty, and any other code gets the generic tip.
                case "1":
                    if(("-1004").equals(""+extra)){
                        tmpTip = getResources().getString(R.string.huashu_error_two_tip);
                    }
                    break;
                default:
                    tmpTip = getResources().getString(R.string.play_null_error);
                    break;
            }
            mUiCallback.handlePlayError(String.valueOf(what), String.valueOf(extra), tmpTip, true);
        }
    }


    @Override
    public void onStateChanged(IPlayerController player, int state, ErrorInfo error) {
        //播放器状态改变回调
        Log.i(TAG, "-- onStateChanged(): state = " + VideoUtils.transStateText(state) + ", error = " + error + ", this = " + this);

        // Exceptions from the base handler are caught and printed so the status mapping below
        // still runs.
        try {
            super.onStateChanged(player, state, error);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mUiCallback != null) {
            // State 7: the next video is requested only when the network is available; with no
            // context the network counts as available.
            if (state == 7) {//播放完成
                setStatus(Status.END);
                boolean isconnect = true;
                if (mContext != null) {
                    isconnect = AndroidUtils.isNetworkAvailable(mContext);
                }
                Log.i(TAG, " devuser onCompletion,set status is END,net is connect: " + isconnect);
                if (isconnect && mUiCallback != null && mPlayInfo != null) {
                   mUiCallback.autoNextVideo(mPlayInfo.ismIsTrailer());
                }

            } else if (state == 1) {
                setStatus(Status.IDLE);
            } else if (state == 2) {
                // States 2 and 3 both map to PREPARING.
                setStatus(Status.PREPARING);
            } else if (state == 3) {
                setStatus(Status.PREPARING);
            } else if (state == 4) {
                setStatus(Status.PREPARED);
                // The status is PREPARED before onVideoPrepared runs, and that method may seek
                // again.
                onVideoPrepared();
            } else if (state == 5) {
                setStatus(Status.PLAYING);
            } else if (state == 6) {
                setStatus(Status.PAUSE);
            } else if (state == -1) {//播放出错
                setStatus(Status.ERROR);
                // error is read without a null check, so it must be non-null whenever the state is
                // -1.
                onPlayError(error.what, error.extra, error.message, false);
            }
        }
    }

    @Override
    public void onInfoMessage(IPlayerController player, int type, Object obj) {
        Log.v(TAG, "-- onInfoMessage(): type = " + type);
        // Type -11 is reported as an error log carrying the object's text, or a fixed text when
        // the object is null.
        if (type == -11) {
            mUiCallback.reportErrorLog("-11," + (obj == null ? "https agent has error " : obj.toString()), true);
        }
    }


    /**
     * 播放位置更新回调
     *
     * @param player   播放器
     * @param duration 视频总时长
     * @param position 当前播放到的视频位置
     */
    @Override
    public void onPositionChanged(IPlayerController player, int duration, int position) {
        super.onPositionChanged(player, duration, position);

        Log.v(TAG, "-- onPositionChanged(): duration = " + duration + ", position = " + position);
        Log.v(TAG, "-- onPositionChanged(): duration = " + duration + ", position = " + position
                + ", buffering = " + mCacheInfo.buffering
                + ", seeking = " + mCacheInfo.seeking
                + ", switchingStream = " + mCacheInfo.switchingStream
                + ", prepared = " + mCacheInfo.isPrepared
                + ", isFirstFrameStart = " + mCacheInfo.isFrameStarted);

        // prePosition keeps the previous cached value so that a repeated position can be filtered
        // below.
        mCacheInfo.prePosition = mCacheInfo.position;

        mCacheInfo.duration = duration;
        mCacheInfo.position = position;

        // 为播放信息同步视频总时长
        if (mPlayInfo != null) {
            // Only positive durations reach the source, so 0 or -1 from the player keeps the known
            // duration there, while the cache takes any value.
            if (duration > 0) {
                mPlayInfo.setDetailDuration(duration);
            }
        }

        // The listener hears only of real movement: positions 5000 then 5000 give one call.
        if (mUiCallback != null && mCacheInfo.prePosition != position && mPlayInfo != null) {
            mUiCallback.onPositionChanged(duration, position);
        }
    }

    @Override
    public void onBufferingChanged(IPlayerController player, boolean start, int percent) {
        super.onBufferingChanged(player, start, percent);
        String s = start ? "Start" : "End";
        Log.i(TAG, "-- onBufferingChanged(): Bufferstatus = " + s + ", percent = " + percent + ", isFrameStarted = " + VideoInfo.sFirstFrameStart
                + "   VideoInfo.sFirstFrameStart:" + VideoInfo.sFirstFrameStart);
        // The flag is kept even without a listener, because onSeekStateChanged reads it.
        mCacheInfo.buffering = start;

        if (mUiCallback != null ) {
            if (start) {
                // The loading indicator appears only after the first frame and not while
                // StatusManager reports PAUSE, so startup loading and buffering while paused show
                // nothing here.
                if (VideoInfo.sFirstFrameStart && StatusManager.getStatus() != Status.PAUSE) {
                    mUiCallback.reportBufferStartLog();
                    mUiCallback.showCenterProgressContainer();
                }
            } else {
                    // The end side has no pause check and hides the indicator whenever the first
                    // frame has started.
                    if (VideoInfo.sFirstFrameStart) {
                    mUiCallback.hideCenterProgressContainer(false);
                    mUiCallback.reportBufferEndLog();
                }
            }
        } else {
            Log.e(TAG, "-- onBufferingChanged(): but sFirstFrameStart = false, not callback");
        }
    }


    /**
     * 通知Seek开始与结束。
     */
    @Override
    public void onSeekStateChanged(IPlayerController player, boolean start) {
        super.onSeekStateChanged(player, start);

        String s = start ? "Start" : "End";
        Log.i(TAG, "-- onSeekStateChanged(): Seek = " + s);

        // Follows the player's seek state and replaces the flag that seekTo set.
        mCacheInfo.seeking = start;
        if (start) {
            if (mUiCallback != null) {
                mUiCallback.hideCenterProgressContainer(true);
            }
        } else {
            StatusManager.getStatus();
            Log.i(TAG, "onSeekCompleteListener, sFirstFrameStart = " + VideoInfo.sFirstFrameStart + "  StatusManager.getStatus():" + s);
            // At seek end the indicator is hidden only after the first frame and with no buffering
            // under way, so a running buffer keeps it until onBufferingChanged ends it.
            if (VideoInfo.sFirstFrameStart && !mCacheInfo.buffering && mUiCallback != null) {
                mUiCallback.hideCenterProgressContainer(true);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IPlayerController player, int width, int height) {
        Log.i(TAG, "-- onVideoSizeChanged(): w = " + width + ", h = " + height);
    }

    @Override
    public void onRatioChanged(IPlayerController player, int ratio) {
        Log.i(TAG, "-- onRatioChanged(): ratio = " + ratio);
    }

    @Override
    public void onPreviewStateChanged(IPlayerController player, boolean status, int limitation) {
        super.onPreviewStateChanged(player, status, limitation);
    }


    /**
     * 首帧事件回调
     *
     * @param player VideoView
     * @param isAd   是否为广告
     */
    @Override
    public void onFirstFrameStart(IPlayerController player, boolean isAd) {
        super.onFirstFrameStart(player, isAd);
        Log.i(TAG, "-- onFirstFrameStart(): isAd = " + isAd + "  mTipStringId:" + mTipStringId + " position:" + mPlayInfo.getPosition());

        Log.i(TAG, "-- onFirstFrameStart(): buffering = " + mCacheInfo.buffering + ", seeking = " + mCacheInfo.seeking);

        // The status becomes PLAYING on every call, but the block below runs once per first frame.
        setStatus(Status.PLAYING);
        // The static flag gates the first-frame work; stop() and setResolution clear it, release()
        // does not.
        if (!VideoInfo.sFirstFrameStart) {
            mCacheInfo.isFrameStarted = true;
            VideoInfo.sFirstFrameStart = true;
            // Clearing firstPlay stops onVideoPrepared from seeking again on later prepares.
            mCacheInfo.firstPlay = false;
            if (null != mUiCallback) {
                mUiCallback.firstFrameStartUi(mCacheInfo.duration, mPlayInfo.getPosition());
                if (mTipStringId != 0) {
                    String time = null ;
                    // The time text is built only when the source has a stored position, and it
                    // uses the cached position, which onVideoPrepared may have set to 0.
                    if(mPlayInfo.getPosition() > 0){
                        time = mPlayInfo.getTipString(mCacheInfo.position);
                    }
                    mUiCallback.displayToast(mTipStringId, time, 1500);
                    mTipStringId = 0;
                }
            }
        } else {
            Log.e(TAG, "-- onFirstFrameStart(): but onFirstFrameStart = true already, not callback");
        }
    }


    @NonNull
    private HashMap<String, String> transStreamMap(List<Stream> streams) {
        // Each known definition starts at "-1", and a matching stream replaces it with a label.
        // "11" has no label branch and always stays "-1", and definitions outside the five keys
        // are ignored. Example: streams 41 and 21 give 41 as 1080p, 21 as hd, and the rest as -1.
        HashMap<String, String> streamMap = new HashMap<>();
        streamMap.put("51", "-1");
        streamMap.put("41", "-1");
        streamMap.put("31", "-1");
        streamMap.put("21", "-1");
        streamMap.put("11", "-1");

        Iterator<Stream> it = streams.iterator();
        while (it.hasNext()) {
            Stream stream = it.next();
            String definition = stream.definition;
            if (TextUtils.equals(definition, "51")) {
                streamMap.put(definition, "4k");
            } else if (TextUtils.equals(definition, "41")) {
                streamMap.put(definition, "1080p");
            } else if (TextUtils.equals(definition, "31")) {
                streamMap.put(definition, "720p");
            } else if (TextUtils.equals(definition, "21")) {
                streamMap.put(definition, "hd");
            }
        }
        return streamMap;
    }



    /**
     * 分辨率切换完成后，会触发该方法
     *
     * @param controller 对象
     * @param stream     当前码流的信息
     */
    @Override
    public void onStreamSwitched(IStreamController controller, Stream stream) {
        super.onStreamSwitched(controller, stream);

        Log.i(TAG, "-- onStreamSwitched(): stream = " + stream
                        + ", buffering = " + mCacheInfo.buffering
                        + ", seeking = " + mCacheInfo.seeking
                        + ", isFirstFrameStarted = " + mCacheInfo.isFrameStarted
        );

        // The definition the player actually switched to replaces the stored resolution, so later
        // initPlay calls request it.
        String resolution = String.valueOf(stream.definition);
        if (mPlayInfo != null) {
            mPlayInfo.sResolution = resolution;
        }
    }

    @Override
    public void onStreamSwitching(IStreamController controller, Stream stream) {
        Log.i(TAG, "-- onStreamSwitching(): stream = " + stream);
    }
}
