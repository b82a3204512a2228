/*
 * Turns carousel channel playback events (start, first frame, buffering, stop, errors, info codes,
 * screen changes, jumps) into play logs and exception logs sent through CarouselDataReportManager.
 * A small state machine in mLogPlayState, driven by the ReportState constants, works with the
 * timestamps mTime, mBufferStartTime and mShowFirstFrameTime to choose each log's event code and
 * duration. A non-replay onStartPlay opens each channel: it closes the previous channel's log,
 * moves mCurrentLogInfo into mPreviousLogInfo and re-arms the first-exception flag. Most handlers
 * skip work while mCurrentLogInfo is null. Exception records copy fields from the current log info
 * at the moment they are built.
 */
package com.zalmevik.hitv.carouselwidgit.view.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselExceptionLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.utils.CarouselDataReportManager;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;
import com.zalmevik.webcastSDK.utils.Config;

/**
 * Carousel日志报告类
 */

public class CarouselReporterChannelImpl implements ICarouselReporter, ICarouselReporter.OnCarouselPlayEventListener {
    private static final String TAG = "Carousel-" + CarouselReporterChannelImpl.class.getSimpleName();
    private Context mContext;
    /**
     * Wall-clock reference set only by a non-replay onStartPlay. First-frame and stop durations
     * are measured from it, so a replay does not restart the elapsed time.
     */
    private long mTime;// 播放开始时间戳
    /**
     * Wall-clock stall start, where 0 means no stall is open. onBufferingEnd and the BUFFER_START
     * branch of reportPlayStopLog test for 0 before measuring. It is also set on start and at the
     * first frame, so an end without a start measures from there.
     */
    private long mBufferStartTime;// 卡顿开始时间
    /**
     * Cleared by onStartPlay when a new channel starts, so stalls count only after that channel's
     * first frame.
     */
    private boolean mIsFirstFrameShown = false;// 首帧是否已经显示，首帧显示之后才统计卡顿
    /**
     * Holds the channel that was current before the last non-replay onStartPlay. Every play log
     * sends it along with mCurrentLogInfo.
     */
    private CarouselLogInfo mPreviousLogInfo;
    /**
     * Shared mutable record: each play log sets its event code here just before reporting.
     * Exception records later copy that code as their function code.
     */
    private CarouselLogInfo mCurrentLogInfo;
    /**
     * Uses the elapsedRealtime clock, unlike mTime. It is 0 until onFirstFrame and is reset to 0
     * on every onStartPlay, replays included. The 100 s check and the exception timing fields only
     * apply when it is above 0.
     */
    private long mShowFirstFrameTime;
    /**
     * Scratch duration for the log being sent. A non-replay start zeroes it, so the start log
     * carries 0.
     */
    private long mRetentionTime;

    /**
     * Starting as STOPPED means a stop that arrives before any playback state is set logs nothing
     * further.
     */
    private int mLogPlayState = ReportState.STATE_PLAY_STOPPED;

    /**
     * Compared as strings against the what/extra arguments of onError and onInfo.
     */
    private static final String WHAT_MEDIA_ERROR_UNKNOWN = "1"; // MEDIA_ERROR_UNKNOWN
    private static final String WHAT_MEDIA_INFO_UNKNOWN = "1";// MEDIA_INFO_UNKNOWN
    private static final String WHAT_MEDIA_INFO_BAD_INTERLEAVING = "800";// MEDIA_INFO_BAD_INTERLEAVING
    private static final String EXTRA_REDIRECT_URL_ERROR = "10000";// 请求拼接m3u8失败
    private static final String EXTRA_M3U8_NOT_UPDATE = "1001";// 更新m3u8失败或者m3u8内容未更新
    private static final String EXTRA_M3U8_DOWNLOAD_FIALED = "1002";// 下载m3u8失败
    private static final String EXTRA_TS_DOWNLOAD_FIALED = "1003";// 下载ts失败
    private static final String EXTRA_CONN_HTTPSEVER_TIMEOUT = "1004";// 连接服务器超时
    private static final String EXTRA_M3U8_REQUEST_FIALED = "1005";// 请求m3u8失败
    private static final String EXTRA_TS_REQUEST_FIALED = "1006";// 请求ts文件失败
    private static final String EXTRA_M3U8_DOWNLOAD_TIMEOUT = "1007";// 下载m3u8超时
    private static final String EXTRA_TS_DOWNLOAD_TIMEOUT = "1008";// 下载ts超时
    private static final String EXTRA_NO_TS = "1009";// 切片为空，或者内容不能解析为切片
    /**
     * These two are not player codes. reportPlayStopLog and handleFirstFramePlayLog pass them to
     * reportCarouselExceptionLog, which checks for them to decide the JSON content and the timing
     * fields.
     */
    private static final String EXTRA_VALID_PLAY_TIME = "-0001";
    private static final String EXTRA_FIRST_FRAME_NORMAL = "-0002";
    private static final String EXTRA_HAS_NOT_TS = "-1004";
    private static final String EXTRA_HAS_NOT_TS_ADDITIONAL = "-1001";
    private static final String EXTRA_MEDIA_INFO_LOSS_8000 = "-8000";//超时
    private static final String EXTRA_MEDIA_INFO_LOSS_8001 = "-8001";//超时

    /**
     * 100000 ms. It is used both as the threshold in reportPlayStopLog and as an amount subtracted
     * when reportCarouselExceptionLog computes playTime.
     */
    private static final int INVALID_PLAY_TIME = 1000 * 100;// It is a non-valid
    // play,and the
    // time is 100s
    private static final int TIME_40S = 1000 * 40;
    private static final int LOADING_TIMEOUT_3S = 1000 * 3;// 播放标准:首帧缓冲超过3s上报超时断流
    /**
     * The comparison is strict: a 500 ms stall is not logged, a 501 ms stall is.
     */
    private static final int TIMEOUT_500MS = 500;// 卡顿时间短于500ms,不纳入统计

    /**
     * Set true by each non-replay onStartPlay and consumed by the next setFirstReportException.
     */
    private boolean mIsFirstReportException = false;// 是否首次上报异常日志

    /**
     * The context is passed to CarouselDataReportManager.getInstance on every report.
     */
    public CarouselReporterChannelImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Values held by mLogPlayState. A start moves it to TO_START_PLAY and the first frame to
     * FIRST_FRAME_START. Stalls after the first frame move it to BUFFER_START and then BUFFER_END,
     * and stop reporting returns it to PLAY_STOPPED.
     */
    public class ReportState {
        public static final int STATE_TO_START_PLAY = 1;
        public static final int STATE_FIRST_FRAME_START = 2;
        public static final int STATE_BUFFER_START = 3;
        public static final int STATE_BUFFER_END = 4;
        public static final int STATE_PLAY_STOPPED = 5;
    }

    @Override
    public void onStartPlay(CarouselLogInfo logInfo) {
        Log.d("Carousel-log_channel-", "onStartPlay channelId:" + logInfo.getObjectId());
        // The replay flag comes from the incoming info, and a null info counts as not a replay. A
        // replay only swaps in the new info and keeps the timers and the state.
        boolean isReplayState = isReplayState(logInfo);
        Log.d("Carousel-log_channel-", "==Start play,isReplayState:" + isReplayState);

        if (!isReplayState) {
            Log.d("Carousel-log_channel-", "=Stop play previous channel log.");
            // This must run before mTime, the state and mCurrentLogInfo change. It reads the old
            // channel's start time and state and logs against the old info.
            reportPlayStopLog();// 停止上个频道的播放
            mTime = System.currentTimeMillis();
            mBufferStartTime = System.currentTimeMillis();
            mRetentionTime = 0;
            mIsFirstFrameShown = false;

            if (mPreviousLogInfo != null) {
                Log.d("Carousel-log_channel-", "Previous channelId:" + mPreviousLogInfo.getObjectId());
            }
            if (mCurrentLogInfo != null) {
                Log.d("Carousel-log_channel-", "Current channelId:" + mCurrentLogInfo.getObjectId());
            }
            // Rotation: the outgoing channel becomes previous, so the following start log reports
            // both channels.
            mPreviousLogInfo = mCurrentLogInfo;
            mCurrentLogInfo = logInfo;

            // Start play log
            Log.d("Carousel-log_channel-", "==Start play log,duration:" + mRetentionTime);
            // Event code 275000 is sent with duration 0 because mRetentionTime was just zeroed.
            // The state then moves to TO_START_PLAY.
            mCurrentLogInfo.setEventCode("275000");
            mIsFirstReportException = true;
            reportCarouselPlayLog(mRetentionTime);
            mLogPlayState = ReportState.STATE_TO_START_PLAY;
        } else {
            // Replay current log
            mCurrentLogInfo = logInfo;
        }
        // Reset in both branches, so after a replay no long-play or exception timing is computed
        // until onFirstFrame fires again.
        mShowFirstFrameTime = 0;
    }

    @Override
    public void onFirstFrame() {
        Log.d("Carousel-log_channel-", "onFirstFrame!");
        mIsFirstFrameShown = true;
        // The flag and the timestamp must be set before handleFirstFramePlayLog. The flag gates
        // stall tracking and the timestamp feeds the exception timing.
        mShowFirstFrameTime = SystemClock.elapsedRealtime();
        // submit first frame play log
        handleFirstFramePlayLog();
    }

    @Override
    public void onBufferingStart() {
        // Stalls before the first frame are ignored. The state stays unchanged and
        // mBufferStartTime keeps the value set at start.
        Log.d("Carousel-log_channel-", "onBufferingStart!");
        // 首帧显示后开始统计缓冲时长
        if (mIsFirstFrameShown) {
            /* buffer to be start */
            mBufferStartTime = System.currentTimeMillis();
            mLogPlayState = ReportState.STATE_BUFFER_START;
        }
        Log.i("Carousel-log_channel-",
                "===onBufferStart,mIsFirstFrameShown:" + mIsFirstFrameShown + ",mBufferStartTime:" + mBufferStartTime);
    }

    @Override
    public void onBufferingEnd() {
        Log.d("Carousel-log_channel-", "onBufferingEnd!");
        // Computed even when no stall is open but only reported inside the guard. Example: stall
        // start 10000 and end 10800 give 800, which is above 500, so 275003 is sent with 800.
        mRetentionTime = System.currentTimeMillis() - mBufferStartTime;
        Log.d("Carousel-log_channel-",
                "===onBufferEnd,mIsFirstFrameShown:" + mIsFirstFrameShown + ",mBufferStartTime:" + mBufferStartTime
                        + ",duration:" + mRetentionTime);
        // 首帧显示之后，且缓冲开始才上报日志
        if (mBufferStartTime != 0 && mIsFirstFrameShown) {
            if (mRetentionTime > TIMEOUT_500MS && mCurrentLogInfo != null) {
                // 缓冲结束,上报缓冲时长
                mCurrentLogInfo.setEventCode("275003");
                reportCarouselPlayLog(mRetentionTime);
            }
            // Closing the stall here means a second end without a new start logs nothing.
            mBufferStartTime = 0;
        }
        if (mIsFirstFrameShown) {
            // Before the first frame the state is left as it is, so a stop still reports from
            // TO_START_PLAY.
            mLogPlayState = ReportState.STATE_BUFFER_END;
        }
    }

    @Override
    public void onStopPlay() {
        // Repeated stops add no logs once the state reaches PLAY_STOPPED.
        Log.d("Carousel-log_channel-", "onStopPlay!");
        // submit play stop log
        reportPlayStopLog();
    }

    @Override
    public void onError(String what, String extra) {
        Log.d("Carousel-log_channel-", "onError what:" + what + ",extra:" + extra);
        // Called before building the record, so the copied first-report flag is true only for the
        // first exception of this channel.
        setFirstReportException();
        // Default position 005, with 006 when both arguments are null and 004 for what "1" with
        // extra -1004 or -1001. All three positions make reportCarouselExceptionLog attach play
        // and first-frame times once a first frame has been shown.
        String eventType = "002";
        String eventPos = "005";
        // this error must be report play time and first frame time
        if (what == null && extra == null) {
            eventType = "002";
            eventPos = "006";
        } else if (WHAT_MEDIA_ERROR_UNKNOWN.equals(what)
                && (EXTRA_HAS_NOT_TS.equals(extra) || EXTRA_HAS_NOT_TS_ADDITIONAL.equals(extra))) {
            eventType = "002";
            eventPos = "004";
        }
        reportCarouselExceptionLog(what, extra, eventType, eventPos);
    }

    @Override
    public void onInfo(String what, String extra, Channel channel) {
        Log.d("Carousel-log_channel-", "onInfo what:" + what + ",extra:" + extra);
        String eventType = "";
        String eventPos = "";
        // Only what "1" and "800" produce logs. For "1", the extras 1001–1008 each map to their
        // own event position and are reported with the channel's host, URL and response code.
        if (WHAT_MEDIA_ERROR_UNKNOWN.equals(what)) {
            if (EXTRA_M3U8_NOT_UPDATE.equals(extra)) {
                eventType = "002";
                eventPos = "003";
            } else if (EXTRA_M3U8_DOWNLOAD_FIALED.equals(extra)) {
                eventType = "002";
                eventPos = "008";
            } else if (EXTRA_TS_DOWNLOAD_FIALED.equals(extra)) {
                eventType = "002";
                eventPos = "009";
            } else if (EXTRA_CONN_HTTPSEVER_TIMEOUT.equals(extra)) {
                eventType = "002";
                eventPos = "010";
            } else if (EXTRA_M3U8_DOWNLOAD_TIMEOUT.equals(extra)) {
                eventType = "002";
                eventPos = "013";
            } else if (EXTRA_TS_DOWNLOAD_TIMEOUT.equals(extra)) {
                eventType = "002";
                eventPos = "014";
            } else if (EXTRA_M3U8_REQUEST_FIALED.equals(extra)) {
                eventType = "002";
                eventPos = "011";
            } else if (EXTRA_TS_REQUEST_FIALED.equals(extra)) {
                eventType = "002";
                eventPos = "012";
            } else if (EXTRA_MEDIA_INFO_LOSS_8000.equals(extra) || EXTRA_MEDIA_INFO_LOSS_8001.equals(extra)) {
                setFirstReportException();
                eventType = "002";
                eventPos = "005";
                reportCarouselExceptionLog(what, extra, eventType, eventPos, null);
                return;
            } else {
                // Unrecognised extras return before setFirstReportException, so they do not use up
                // the first-report flag.
                Log.i(TAG, "unknown oninfo extra: " + extra);
                return;
            }
            if (!TextUtils.isEmpty(what) && !TextUtils.isEmpty(extra)) {
                // The first-report flag is consumed only when a log is actually sent.
                setFirstReportException();
                reportCarouselExceptionLog(what, extra, eventType, eventPos, channel);
            }
        } else if (WHAT_MEDIA_INFO_BAD_INTERLEAVING.equals(what)) {
            // What "800" is reported at position 005 without channel details.
            setFirstReportException();
            eventType = "002";
            eventPos = "005";
            reportCarouselExceptionLog(what, extra, eventType, eventPos);
        } else {
            Log.i(TAG, "unknown oninfo what: " + what + " extra: " + extra);
        }
    }

    /**
     * 设置是否第一次上报异常日志
     */
    private void setFirstReportException(){
        // Without a current channel nothing is flagged. Example: on one channel, onLoadingTimeout
        // then onError gives true then false. A replay does not re-arm the flag.
        if(mCurrentLogInfo == null){
            Log.d(TAG,"mCurrentLoginfo is null");
            return;
        }
        if (mIsFirstReportException) {
            mCurrentLogInfo.setFirstReport(true);
            mIsFirstReportException = false;
        }else{
            mCurrentLogInfo.setFirstReport(false);
        }
    }

    @Override
    public void onShortScreen() {
        // Only clears the flag; no log is sent. A later onFullScreen can then log the transition
        // again.
        if(mCurrentLogInfo != null){
            mCurrentLogInfo.setFullScreen(false);
        }
    }

    @Override
    public void onFullScreen(CarouselLogInfo logInfo) {
        // With no current channel it adopts logInfo without rotating previous or setting the
        // state. Event 275005 with source 280000 is sent only on the change from non-full to full,
        // so repeated calls send nothing.
        if(mCurrentLogInfo == null){
            mCurrentLogInfo = logInfo;
        }
        boolean isFullScreen = mCurrentLogInfo.isFullScreen();
        Log.d("Carousel-log_channel-", "isFullScreen:" + isFullScreen);
        if (!isFullScreen) {
            mCurrentLogInfo.setFullScreen(true);
            mCurrentLogInfo.setSrcEventCode("280000");
            mCurrentLogInfo.setEventCode("275005");
            reportCarouselPlayLog(0);
        }
    }

    @Override
    public void onJump(CarouselLogInfo logInfo) {
        if(mCurrentLogInfo == null){
            Log.d("Carousel-log_channel-", "onJump Never onStartPlay.");
            return;
        }
        // The source code reflects the current screen mode (275005 full, 280000 otherwise), and
        // the event is always 277000 with duration 0. This overwrites the event code that later
        // exception records copy.
        boolean isFullScreen = mCurrentLogInfo.isFullScreen();
        Log.d("Carousel-log_channel-", "isFullScreen:" + isFullScreen);
        if (isFullScreen) {
            mCurrentLogInfo.setSrcEventCode("275005");
            mCurrentLogInfo.setEventCode("277000");
        } else {
            mCurrentLogInfo.setSrcEventCode("280000");
            mCurrentLogInfo.setEventCode("277000");
        }
        reportCarouselPlayLog(0);
    }

    @Override
    public void onLoadingTimeout() {
        // Passing null what and extra makes reportCarouselExceptionLog put the type and position
        // (001/002) into the JSON instead.
        setFirstReportException();
        String eventType = "001";
        String eventPos = "002";
        reportCarouselExceptionLog(null, null, eventType, eventPos);
    }

    @Override
    public void onCarouselRequestException() {
        // The REQUEST_EXCEPTION marker makes reportCarouselExceptionLog use exception name "00"
        // instead of the vendor mapping.
        String errorWhat = "REQUEST_EXCEPTION";
        String errorExtra = "TIMEOUT";
        String eventType = "003";
        String eventPos = "007";
        setFirstReportException();
        reportCarouselExceptionLog(errorWhat, errorExtra, eventType, eventPos);
    }

    /**
     * Report play stop log
     */
    private void reportPlayStopLog() {
        // Without a current channel there is nothing to close; this also covers the first
        // onStartPlay.
        if(mCurrentLogInfo == null){
            Log.d("Carousel-log_channel-", "reportPlayStopLog Never onStartPlay.");
            return;
        }
        Log.d("Carousel-log_channel-", "submitPlayStopLog mLogPlayState:" + mLogPlayState);
        // Each branch that reports sets the state to PLAY_STOPPED, so a stop is logged at most
        // once per channel unless a new state is entered.
        switch (mLogPlayState) {
            // A stop before the first frame reports 275001 with the time since the channel
            // started.
            case ReportState.STATE_TO_START_PLAY:
                mRetentionTime = System.currentTimeMillis() - mTime;
                Log.d("Carousel-log_channel-", "==Before first frame shown to switch, log play stoped,stop,normal,duration:" + mRetentionTime);
                mCurrentLogInfo.setEventCode("275001");
                reportCarouselPlayLog(mRetentionTime);
                mLogPlayState = ReportState.STATE_PLAY_STOPPED;
                break;
            case ReportState.STATE_FIRST_FRAME_START:
            case ReportState.STATE_BUFFER_END:
                Log.d("Carousel-log_channel-", "reportCarouselPlayLog play stop.");
                mRetentionTime = System.currentTimeMillis() - mTime;
                Log.d("Carousel-log_channel-", "==Play stoped log from bufferend:stop,normal,duration:" + mRetentionTime);
                mCurrentLogInfo.setEventCode("275001");
                reportCarouselPlayLog(mRetentionTime);
                mLogPlayState = ReportState.STATE_PLAY_STOPPED;

                // 停止播放
                long duration = (SystemClock.elapsedRealtime() - mShowFirstFrameTime);
                Log.d("Carousel-log_channel-", "Duration:" + duration);
                /** 播放时间大于100s 属于非法播放 */
                if (mShowFirstFrameTime > 0 && duration > INVALID_PLAY_TIME) {
                    String errorType = "001";
                    String eventPos = "001";
                    // No setFirstReportException call here, so the record copies whatever
                    // first-report flag the current info already holds.
                    reportCarouselExceptionLog(null, EXTRA_VALID_PLAY_TIME, errorType, eventPos);
                }

                break;
            case ReportState.STATE_BUFFER_START:
                Log.d("Carousel-log_channel-", "From buffer start to other, bufferStartTime:" + mBufferStartTime);
                // With mBufferStartTime 0 nothing is logged and the state stays BUFFER_START.
                if (mBufferStartTime != 0) {
                    mRetentionTime = System.currentTimeMillis() - mBufferStartTime;
                    // 卡顿时间大于3s 属于首帧异常
                    if (mRetentionTime > LOADING_TIMEOUT_3S) {
                        String errorType = "001";
                        String eventPos = "001";
                        // Extra -0002 with a null what is replaced by the type and position, so
                        // the JSON carries 001/001.
                        reportCarouselExceptionLog(null, EXTRA_FIRST_FRAME_NORMAL, errorType, eventPos);
                    }
                    Log.d("Carousel-log_channel-", "==Buffer start to buffer end log start:buffer end,other,duration:" + mRetentionTime);
                    // Two play logs in order: first the open stall as 275003, then the whole
                    // session since mTime as 275001.
                    mCurrentLogInfo.setEventCode("275003");
                    reportCarouselPlayLog(mRetentionTime);
                    mRetentionTime = System.currentTimeMillis() - mTime;
                    Log.d("Carousel-log_channel-", "==Buffer start to play stoped log start,stop,normal,duration:" + mRetentionTime);
                    mCurrentLogInfo.setEventCode("275001");
                    reportCarouselPlayLog(mRetentionTime);
                    mLogPlayState = ReportState.STATE_PLAY_STOPPED;
                }
                break;
            case ReportState.STATE_PLAY_STOPPED:
                Log.d("Carousel-log_channel-", "No need to repeat play stop log.");
                break;
        }
    }

    @Override
    public void reportCarouselPlayLog(long retentianTime) {
        // Sends whatever event code the caller set on mCurrentLogInfo just before, together with
        // the previous channel's info.
        CarouselDataReportManager.getInstance(mContext).reportCarouselPlayLog(mCurrentLogInfo, mPreviousLogInfo,
                retentianTime);
    }

    @Override
    public void reportCarouselExceptionLog(String errorWhat, String errorExtra, String errorType, String eventPos) {
        // Without a current channel no exception is recorded.
        if(mCurrentLogInfo == null){
            Log.d("Carousel-log_channel-", "ExceptionLog never onStartPlay.");
            return;
        }
        // The license is mapped to a vendor category. The REQUEST_EXCEPTION marker overrides it
        // with "00".
        String exceptionName = getExceptionName(mCurrentLogInfo.getLicense());
        if ("REQUEST_EXCEPTION".equals(errorWhat)){
            exceptionName = "00";
        }

        // Both values stay 0 unless extra is -0001 or the position is 004/005/006 and a first
        // frame was shown. Then playTime = now − mShowFirstFrameTime − 100000 and firstFrameTime =
        // mShowFirstFrameTime + 40000. In the stop example that gives 10000 and 90000.
        long firstFrameTime = 0;
        long playTime = 0;
        // Example: onLoadingTimeout gives what "001", extra "002", and a slow first frame gives
        // "001"/"001".
        if ((TextUtils.isEmpty(errorWhat) && (TextUtils.isEmpty(errorExtra) || EXTRA_FIRST_FRAME_NORMAL.equals(errorExtra)))) {
            errorWhat = errorType;
            errorExtra = eventPos;
        }
        // 如果是播放过程中出现异常或首帧超时中断 需要上报播放时长 首帧时间
        if ((EXTRA_VALID_PLAY_TIME.equals(errorExtra) || "004".equals(eventPos) || "005"
                .equals(eventPos) || "006"
                .equals(eventPos)) && (mShowFirstFrameTime > 0)) {
            // 播放时长
            playTime = SystemClock.elapsedRealtime() - mShowFirstFrameTime - INVALID_PLAY_TIME;
            // 首帧时间
            firstFrameTime = mShowFirstFrameTime + TIME_40S;
        }

        Log.d("Carousel-log_channel-", "=====First frame:" + firstFrameTime + ",Valid time:" + playTime);

        // 生成json格式日志
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("what", errorWhat);
        jsonObject.addProperty("extra", errorExtra);
        String exceptionMsg = jsonObject.toString();

        // The record starts as a copy of the current info and then gets explicit fields. The
        // function code is the last event code set by a play log or jump.
        CarouselExceptionLogInfo carouselExceptionLogInfo = new CarouselExceptionLogInfo(mCurrentLogInfo);
        carouselExceptionLogInfo.setEventPos(eventPos);
        carouselExceptionLogInfo.setEventType(errorType);
        carouselExceptionLogInfo.setFullScreen(mCurrentLogInfo.isFullScreen());
        carouselExceptionLogInfo.setFunctionCode(mCurrentLogInfo.getEventCode());
        carouselExceptionLogInfo.setSrcFunctionCode(mCurrentLogInfo.getSrcEventCode());
        carouselExceptionLogInfo.setPlayActionUUID(mCurrentLogInfo.getPlayActionUUID());
        carouselExceptionLogInfo.setExceptionMsg(exceptionMsg);
        carouselExceptionLogInfo.setExceptionName(exceptionName);
        carouselExceptionLogInfo.setObjectId(mCurrentLogInfo.getObjectId());
        carouselExceptionLogInfo.setFirstReport(mCurrentLogInfo.isFirstReport());
        carouselExceptionLogInfo.setFirstFrameTime(firstFrameTime);
        carouselExceptionLogInfo.setPlayTime(playTime);
        CarouselDataReportManager.getInstance(mContext).reportCarouselExceptionLog(carouselExceptionLogInfo);
    }

    @Override
    public void reportCarouselExceptionLog(String what, String extra, String errorType, String eventPos, Channel channel) {
        // A null channel falls back to the four-argument overload, which is the only path that
        // fills firstFrameTime and playTime.
        if (channel == null) {
            reportCarouselExceptionLog(what, extra, errorType, eventPos);
        } else {
            if (mCurrentLogInfo != null) {
                String exceptionName = getExceptionName(mCurrentLogInfo.getLicense());
                if("REQUEST_EXCEPTION".equals(what)){
                    exceptionName = "00";
                }
                // Here both arguments must be empty for the replacement; the -0002 marker gets no
                // special handling on this path.
                if (TextUtils.isEmpty(what) && TextUtils.isEmpty(extra)) {
                    what = errorType;
                    extra = eventPos;
                }
                // 生成json格式日志
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("what", what);
                jsonObject.addProperty("extra", extra);
                String exceptionMsg = jsonObject.toString();

                CarouselExceptionLogInfo carouselExceptionLogInfo = new CarouselExceptionLogInfo(mCurrentLogInfo);
                carouselExceptionLogInfo.setEventPos(eventPos);
                carouselExceptionLogInfo.setEventType(errorType);
                carouselExceptionLogInfo.setFullScreen(mCurrentLogInfo.isFullScreen());
                carouselExceptionLogInfo.setFunctionCode(mCurrentLogInfo.getEventCode());
                carouselExceptionLogInfo.setSrcFunctionCode(mCurrentLogInfo.getSrcEventCode());
                carouselExceptionLogInfo.setPlayActionUUID(mCurrentLogInfo.getPlayActionUUID());
                carouselExceptionLogInfo.setExceptionMsg(exceptionMsg);
                carouselExceptionLogInfo.setExceptionName(exceptionName);
                carouselExceptionLogInfo.setObjectId(mCurrentLogInfo.getObjectId());
                carouselExceptionLogInfo.setFirstReport(mCurrentLogInfo.isFirstReport());
                // Host, URL and HTTP response code come from the channel, and the response code is
                // converted to a string.
                carouselExceptionLogInfo.setHostIp(channel.getHostIp());
                carouselExceptionLogInfo.setUrl(channel.getUrl());
                carouselExceptionLogInfo.setHttpResponseCode(String.valueOf(channel.getHttpResponseCode()));
                CarouselDataReportManager.getInstance(mContext).reportCarouselExceptionLog(carouselExceptionLogInfo);
            }
        }
    }

    /**
     * Report first frame play log according to the current play state
     */
    private void handleFirstFramePlayLog() {
        // Without a current channel the first frame is not logged.
        if(mCurrentLogInfo == null){
            Log.d("Carousel-log_channel-", "FirstFrame never onStartPlay.");
            return;
        }
        boolean isReplayState = isReplayState(mCurrentLogInfo);
        Log.d("Carousel-log_channel-",
                "handleFirstFramePlayLog isReplayState:" + isReplayState + ",mLogPlayState:" + mLogPlayState);
        // 开始播放
        if (!isReplayState && mLogPlayState != ReportState.STATE_FIRST_FRAME_START) {
            // Start play
            mRetentionTime = System.currentTimeMillis() - mTime;
            Log.d("Carousel-log_channel-", "==first frame log,duration:" + mRetentionTime);
            mCurrentLogInfo.setEventCode("275002");
            reportCarouselPlayLog(mRetentionTime);
            if (mRetentionTime > LOADING_TIMEOUT_3S) {
                String errorType = "001";
                String eventPos = "001";
                reportCarouselExceptionLog(null, EXTRA_FIRST_FRAME_NORMAL, errorType, eventPos);
            }
            mLogPlayState = ReportState.STATE_FIRST_FRAME_START;
            // Start buffer
            mBufferStartTime = System.currentTimeMillis();
        } else {
            Log.d("Carousel-log_channel-", "Replay current log state:" + mLogPlayState);
            // A replay begun before any first frame reports the first frame here, measured from
            // the original mTime because a replay does not reset it.
            if (mLogPlayState == ReportState.STATE_TO_START_PLAY) {
                mRetentionTime = System.currentTimeMillis() - mTime;
                Log.d("Carousel-log_channel-",
                        "==Start play but timeout to show first frame, replay show first frame duration:"
                                + mRetentionTime);
                mCurrentLogInfo.setEventCode("275002");
                reportCarouselPlayLog(mRetentionTime);
                if (mRetentionTime > LOADING_TIMEOUT_3S) {
                    String errorType = "001";
                    String eventPos = "001";
                    reportCarouselExceptionLog(null, EXTRA_FIRST_FRAME_NORMAL, errorType, eventPos);
                }
                mLogPlayState = ReportState.STATE_FIRST_FRAME_START;
                // Start buffer
                mBufferStartTime = System.currentTimeMillis();
            } else if (mLogPlayState == ReportState.STATE_BUFFER_START) {
                // Loading and replay current log
                mRetentionTime = System.currentTimeMillis() - mBufferStartTime;
                Log.d("Carousel-log_channel-",
                        "==Loading timeout to replay first frame,report buffer end,duration:" + mRetentionTime);
                mCurrentLogInfo.setEventCode("275003");
                reportCarouselPlayLog(mRetentionTime);
                mLogPlayState = ReportState.STATE_BUFFER_END;
                mBufferStartTime = 0;
            }
        }

    }

    /**
     * A null info counts as not a replay.
     */
    private boolean isReplayState(CarouselLogInfo logInfo) {
        boolean isReplayState = false;
        if (logInfo != null) {
            isReplayState = logInfo.isReplayState();
        }
        return isReplayState;
    }

    /**
     * 根据Vendor获取错误类目代码
     *
     * @param videoper
     * @return 错误类目代码
     */
    private String getExceptionName(String videoper) {
        // A license matching none of the four checked Config.Vendor values, null included, gets
        // the default "03". The third checked vendor also maps to "03".
        String exceptionName = "03";
        if (String.valueOf(Config.Vendor.QIYI).equals(videoper)) {
            exceptionName = "01";
        } else if (String.valueOf(Config.Vendor.TENCENT).equals(videoper)) {
            exceptionName = "02";
        } else if (String.valueOf(Config.Vendor.HISENSE).equals(videoper)) {
            exceptionName = "03";
        } else if (String.valueOf(Config.Vendor.WASU).equals(videoper)) {
            exceptionName = "04";
        }
        return exceptionName;
    }
}
