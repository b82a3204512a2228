/*
 * Turns player callbacks for a carousel video into play and exception logs sent through the
 * CarouselDataReportManager singleton. The state in mLogPlayState, the start time mTime and the
 * buffer start mBufferStartTime decide which logs a callback emits. onStartPlay reports a start
 * and resets timing, and onFirstFrame reports the time to first frame. The buffering callbacks
 * report long buffers, and onStopPlay or the next onStartPlay reports the stop. When the stored
 * log info is in replay state, the start reset is skipped, so timing continues across the
 * interruption. Every play log carries both the current and previous log info, and exception logs
 * copy fields of the current one.
 */
package com.zalmevik.hitv.carouselwidgit.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselExceptionLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.utils.CarouselDataReportManager;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;

public class CarouselReporterVideoImpl implements ICarouselReporter, ICarouselReporter.OnCarouselPlayEventListener {

    /**
     * Milliseconds beyond which a wait for the first frame, or a buffer still open at stop, also
     * sends a load-timeout exception log with gear and exception type 001.
     */
    private static final int LOADING_TIMEOUT_3S = 3 * 1000;
    /**
     * Buffers of this many milliseconds or fewer send no buffer-end log from onBufferingEnd.
     */
    private static final int TIMEOUT_500MS = 500;
    private static final String TAG = "Carousel-" + CarouselReporterVideoImpl.class.getSimpleName();
    private Context mContext;
    private CarouselLogInfo mCurrentLogInfo;
    /**
     * The log info that was current before the latest non-replay onStartPlay; it is sent alongside
     * every play log.
     */
    private CarouselLogInfo mPreviousLogInfo;
    /**
     * Wall-clock time of the last buffering start after the first frame. Zero means no buffer is
     * open, which suppresses buffer-end and stop-from-buffer logs.
     */
    private long mBufferStartTime;
    /**
     * Starting as stopped means a stop before any start reports nothing.
     */
    private int mLogPlayState = ReportState.STATE_PLAY_STOPPED;
    /**
     * Wall-clock time of the last non-replay onStartPlay, and the base for first-frame and stop
     * durations.
     */
    private long mTime;
    /**
     * Duration given to the most recent play log. Several methods reuse it as scratch, so its
     * value holds only until the next report.
     */
    private long mRetentionTime;
    private boolean mIsFirstFrameShown = false;
    /**
     * True from a non-replay start until the next onError that has log info, so only the first
     * such error after each start is flagged as a first report.
     */
    private boolean mIsFirstReportException = false;

    /**
     * Values for mLogPlayState. The switch in reportPlayStopLog handles each one, and
     * STATE_PLAY_STOPPED guards against a second stop log.
     */
    public class ReportState {
        public static final int STATE_TO_START_PLAY = 1;

        public static final int STATE_FIRST_FRAME_START = 2;

        public static final int STATE_BUFFER_START = 3;

        public static final int STATE_BUFFER_END = 4;

        public static final int STATE_PLAY_STOPPED = 5;
    }

    public CarouselReporterVideoImpl(Context context) {
        this.mContext = context;
    }

    /**
     * 开始播放
     * 
     */
    @Override
    public void onStartPlay(CarouselLogInfo currentLogInfo) {
        Log.d("Carousel-log_video-", "onStartPlay!");
        // 判断是否由临时状态恢复切换到节目播放
        boolean isReplayState = isReplayState();
        Log.d("Carousel-log_video-", "==Start play,isReplayState:" + isReplayState);
        // The replay check reads the stored info, not the argument, and the previous channel's
        // stop log must be sent before mCurrentLogInfo is replaced. For example, start A, first
        // frame, then start B sends A's 278002 log and then B's 278001 log with duration 0. In the
        // replay branch only the stored info is swapped, so mTime, state and the first-frame flag
        // carry over.
        if (!isReplayState) {
            Log.d("Carousel-log_video-", "=Stop play previous channel log.");
            reportPlayStopLog();
            mTime = System.currentTimeMillis();
            mRetentionTime = 0;
            mIsFirstFrameShown = false;
            // mPreviousLogInfo shifts only here, so a replay start leaves it unchanged.
            mPreviousLogInfo = mCurrentLogInfo;
            mCurrentLogInfo = currentLogInfo;
            Log.d("Carousel-log_video-", "==Start play log:start,other,duration:" + 0);
            // 上报播放开始日志，duration为0
            mCurrentLogInfo.setSrcEventCode("280000");
            mCurrentLogInfo.setEventCode("278001");
            reportCarouselPlayLog(mRetentionTime);
            // 这里是重新开始播放，异常的上报需要考虑是否首次上报。
            mIsFirstReportException = true;
            mLogPlayState = ReportState.STATE_TO_START_PLAY;
        } else {
            // 临时性状态恢复播放：不上报播放开始日志
            mCurrentLogInfo = currentLogInfo;
        }
    }

    /**
     * 播放首帧
     * 
     */
    @Override
    public void onFirstFrame() {
        Log.d("Carousel-log_video-", "onFirstFrame!");
        // 播放首帧后，播放状态切换至首帧显示
        mIsFirstFrameShown = true;
        // The flag is set before handleFirstFramePlayLog, so later buffering callbacks are tracked
        // even when that method reports nothing.
        handleFirstFramePlayLog();
    }

    /**
     * 缓冲开始
     * 
     */
    @Override
    public void onBufferingStart() {
        Log.d("Carousel-log_video-", "onBufferingStart!");
        // 显示过首帧后，播放状态才切换至缓冲
        if (mIsFirstFrameShown) {
            // Buffering before the first frame leaves the state and mBufferStartTime alone, so
            // that delay counts toward the first-frame duration.
            mBufferStartTime = System.currentTimeMillis();
            mLogPlayState = ReportState.STATE_BUFFER_START;
        }
        Log.i("Carousel-log_video-", "===onBufferStart,mIsFirstFrameShown:" + mIsFirstFrameShown + ",mBufferStartTime:"
                + mBufferStartTime);
    }

    /**
     * 缓冲结束
     * 
     */
    @Override
    public void onBufferingEnd() {
        Log.d("Carousel-log_video-", "onBufferingEnd!");
        // When no buffer is open the start is zero, and the following check keeps this value from
        // being reported.
        mRetentionTime = System.currentTimeMillis() - mBufferStartTime;
        Log.d("Carousel-log_video-", "===onBufferEnd,mIsFirstFrameShown:" + mIsFirstFrameShown + ",mBufferStartTime:"
                + mBufferStartTime + ",duration:" + mRetentionTime);
        if (0 == mBufferStartTime || !mIsFirstFrameShown) {
            // 仅在显示过播放首帧时，才记录缓冲结束上报，首帧显示前的缓冲日志不需要上报
        } else {
            // Example: buffering from t=10000 to t=10800 gives 800 ms, which is above 500, so
            // 278004 is sent with 800. A 400 ms buffer sends nothing but still closes the buffer.
            if (mRetentionTime > TIMEOUT_500MS && mCurrentLogInfo != null) {
                // 缓冲时长超过500毫秒时上报缓冲结束日志
                mCurrentLogInfo.setSrcEventCode("280000");
                mCurrentLogInfo.setEventCode("278004");
                reportCarouselPlayLog(mRetentionTime);
            }
            // Clearing the start marks the buffer closed, so reportPlayStopLog will not report it
            // again.
            mBufferStartTime = 0;
        }
        if (mIsFirstFrameShown) {
            // After the first frame, the state moves to STATE_BUFFER_END even for an end with no
            // recorded start, which sends a later stop down the plain stop path.
            mLogPlayState = ReportState.STATE_BUFFER_END;
        }
    }

    /**
     * 播放停止
     * 
     */
    @Override
    public void onStopPlay() {
        Log.d("Carousel-log_video-", "onStopPlay!");
        // Each path that reports sets STATE_PLAY_STOPPED, so a repeated onStopPlay or a following
        // onStartPlay sends no second stop log.
        reportPlayStopLog();
    }

    /**
     * 播放异常
     * 
     * @param what
     * @param extra
     */
    @Override
    public void onError(String what, String extra) {
        Log.d("Carousel-log_", "onError what:" + what + ",extra:" + extra);
        // Errors before any start are dropped. The first-report flag is written into the shared
        // log info, so later exception logs such as load timeouts carry it too, until the next
        // error changes it.
        if (mCurrentLogInfo != null) {
            if (mIsFirstReportException) {
                mCurrentLogInfo.setFirstReport(true);
                mIsFirstReportException = false;
            } else {
                mCurrentLogInfo.setFirstReport(false);
            }
            // These types are always set on the exception log. They fill the message only when the
            // player gives both what and extra empty.
            String gearType = "002";
            String exceptionType = "005";
            reportCarouselExceptionLog(what, extra, gearType, exceptionType);
        }
    }

    /**
     * 播放加载信息
     * 
     * @param what
     * @param extra
     */
    @Override
    public void onInfo(String what, String extra, Channel channel) {
        Log.d("Carousel-log_video-", "onInfo!");
    }

    /**
     * 视图要由全屏状态切换至小屏状态
     */
    @Override
    public void onShortScreen() {
        if (mCurrentLogInfo != null) {
            // 对小屏状态进行记录
            mCurrentLogInfo.setFullScreen(false);
        }
    }

    /**
     * 视图要切换至全屏状态
     * 
     */
    @Override
    public void onFullScreen(CarouselLogInfo currentLogInfo) {
        // The argument is ignored and nothing happens before onStartPlay. A report is sent only on
        // the switch from small to full screen.
        if (mCurrentLogInfo != null) {
            // 对全屏状态进行记录
            boolean isFullScreen = mCurrentLogInfo.isFullScreen();
            Log.d("Carousel-log_video-", "isFullScreen:" + isFullScreen);
            if (!isFullScreen) {
                mCurrentLogInfo.setFullScreen(true);
                mCurrentLogInfo.setSrcEventCode("280000");
                mCurrentLogInfo.setEventCode("278000");
                reportCarouselPlayLog(0L);
            }
        }
    }

    /**
     * 视图要由当前视图(小屏，全屏都可以)跳转至其他视图
     * 
     */
    @Override
    public void onJump(CarouselLogInfo currentLogInfo) {
        // The argument is not used. The source code follows the stored full-screen flag, so it
        // matches the 278000 code sent by the last full-screen report.
        if (mCurrentLogInfo == null) {
            Log.d(TAG, "onJump mCurrentLogInfo is null.");
        } else {
            // 根据当前是否全屏决定来源码，上报一条跳转日志
            boolean isFullScreen = mCurrentLogInfo.isFullScreen();
            Log.d("Carousel-log_video-", "isFullScreen:" + isFullScreen);
            if (isFullScreen) {
                mCurrentLogInfo.setSrcEventCode("278000");
                mCurrentLogInfo.setEventCode("277000");
            } else {
                mCurrentLogInfo.setSrcEventCode("280000");
                mCurrentLogInfo.setEventCode("277000");
            }
            reportCarouselPlayLog(0L);
        }
    }

    @Override
    public void onLoadingTimeout() {
    }

    @Override
    public void onCarouselRequestException() {
    }

    /**
     * 添加播放停止日志
     */
    private void reportPlayStopLog() {
        Log.d("Carousel-log_video-", "submitPlayStopLog mLogPlayState:" + mLogPlayState);
        if (mCurrentLogInfo == null) {
            Log.d("Carousel-log_video-", "Invalid log info.");
        } else {
            // The state decides the stop logs. Before the first frame, or after a closed buffer,
            // one 278002 log carries the time since start; an open buffer adds a buffer-end log
            // first; when already stopped, nothing is sent. Example: start at t=0, first frame at
            // 1200 and stop at 9000 sends 278002 with 9000.
            switch (mLogPlayState) {
                case ReportState.STATE_TO_START_PLAY:
                    // 首帧显示前停止播放
                    mRetentionTime = System.currentTimeMillis() - mTime;
                    Log.d("Carousel-log_video-", "==Before first frame shown to switch, log play stoped,stop,normal,"
                            + "duration:" + mRetentionTime);
                    mCurrentLogInfo.setSrcEventCode("280000");
                    mCurrentLogInfo.setEventCode("278002");
                    reportCarouselPlayLog(mRetentionTime);
                    mLogPlayState = ReportState.STATE_PLAY_STOPPED;
                    return;
                case ReportState.STATE_FIRST_FRAME_START:
                case ReportState.STATE_BUFFER_END:
                    Log.d("Carousel-log_video-", "reportCarouselPlayLog play stop.");
                    mRetentionTime = System.currentTimeMillis() - mTime;
                    Log.d("Carousel-log_video-", "==Play stoped log from bufferend:stop,normal,duration:" + mRetentionTime);
                    mCurrentLogInfo.setSrcEventCode("280000");
                    mCurrentLogInfo.setEventCode("278002");
                    reportCarouselPlayLog(mRetentionTime);
                    mLogPlayState = ReportState.STATE_PLAY_STOPPED;
                    return;
                // 开始播放到loading开始再到播放停止
                case ReportState.STATE_BUFFER_START:
                    // Falls through to the open-buffer handling after the switch.
                    break;
                case ReportState.STATE_PLAY_STOPPED:
                    Log.d("Carousel-log_video-", "No need to repeat play stop log.");
                    return;
                default:
                    return;
            }
            Log.d("Carousel-log_video-", "From buffer start to other, bufferStartTime:" + mBufferStartTime);
            // With no recorded buffer start, nothing is sent and the state stays
            // STATE_BUFFER_START.
            if (mBufferStartTime != 0) {
                mRetentionTime = System.currentTimeMillis() - mBufferStartTime;
                // Example: buffering began at t=5000 and the stop comes at t=9000, so 4000 exceeds
                // 3000. A timeout exception then precedes the 278004 log carrying 4000 and the
                // 278002 log carrying the time since mTime.
                if (mRetentionTime > LOADING_TIMEOUT_3S) {
                    // 缓冲超过3秒，上报加载超时异常日志
                    String gearType = "001";
                    String exceptionType = "001";
                    // The exception log copies the event codes of the previous report, since the
                    // new codes are assigned only afterward.
                    reportCarouselExceptionLog(null, null, gearType, exceptionType);
                }
                // 分别报缓冲结束的日志与播放停止的日志
                // 缓冲结束上报
                Log.d("Carousel-log_video-", "==Buffer start to buffer end log start:buffer end,other,duration:"
                        + mRetentionTime);
                mCurrentLogInfo.setSrcEventCode("280000");
                mCurrentLogInfo.setEventCode("278004");
                reportCarouselPlayLog(mRetentionTime);
                // 停止播放上报
                mRetentionTime = System.currentTimeMillis() - mTime;
                Log.d("Carousel-log_video-", "==Buffer start to play stoped log start,stop,normal,duration:"
                        + mRetentionTime);
                mCurrentLogInfo.setSrcEventCode("280000");
                mCurrentLogInfo.setEventCode("278002");
                reportCarouselPlayLog(mRetentionTime);
                mLogPlayState = ReportState.STATE_PLAY_STOPPED;
            }
        }
    }

    /**
     * 记录轮播模块播放日志
     * 
     * @param retentionTime
     */
    @Override
    public void reportCarouselPlayLog(long retentionTime) {
        // mPreviousLogInfo stays the same across all reports of one play until the next non-replay
        // start.
        CarouselDataReportManager.getInstance(mContext).reportCarouselPlayLog(
                mCurrentLogInfo, mPreviousLogInfo, retentionTime);
    }

    /**
     * 记录轮播模块播放异常日志
     * 
     * @param what
     * @param extra
     * @param gearType
     * @param exceptionType
     */
    @Override
    public void reportCarouselExceptionLog(String what, String extra, String gearType, String exceptionType) {
        String errorType = "03";
        // Example: a load timeout passes null what and extra with types 001 and 001, so the
        // message holds 001 for both. If only one of what and extra is empty, both are kept as
        // given.
        if (TextUtils.isEmpty(what) && TextUtils.isEmpty(extra)) {
            what = gearType;
            extra = exceptionType;
        }
        JsonObject errorObj = new JsonObject();
        errorObj.addProperty("what", what);
        errorObj.addProperty("extra", extra);
        String message = errorObj.toString();
        if (mCurrentLogInfo == null) {
            Log.d("Carousel-log_video-", "Invalid ExceptionLog info.");
        } else {
            // Built from the current info, then given its codes, flags, id and UUID from that
            // info. The function codes are the event codes left by the last play log.
            CarouselExceptionLogInfo carouselExceptionLogInfo = new CarouselExceptionLogInfo(
                    mCurrentLogInfo);
            carouselExceptionLogInfo.setEventPos(exceptionType);
            carouselExceptionLogInfo.setEventType(gearType);
            carouselExceptionLogInfo.setFullScreen(mCurrentLogInfo.isFullScreen());
            carouselExceptionLogInfo.setFunctionCode(mCurrentLogInfo.getEventCode());
            carouselExceptionLogInfo.setSrcFunctionCode(mCurrentLogInfo.getSrcEventCode());
            carouselExceptionLogInfo.setExceptionMsg(message);
            carouselExceptionLogInfo.setExceptionName(errorType);
            carouselExceptionLogInfo.setPlayActionUUID(mCurrentLogInfo.getPlayActionUUID());
            carouselExceptionLogInfo.setFirstReport(mCurrentLogInfo.isFirstReport());
            carouselExceptionLogInfo.setObjectId(mCurrentLogInfo.getObjectId());
            CarouselDataReportManager.getInstance(mContext).reportCarouselExceptionLog(carouselExceptionLogInfo);
        }
    }

    /**
     * 播放首帧日志记录处理
     */
    private void handleFirstFramePlayLog() {
        if (mCurrentLogInfo == null) {
            Log.d(TAG, "FirstFramePlay logInfo is null.");
        } else {
            // 判断是否由临时状态恢复切换到节目播放
            boolean isReplayState = isReplayState();
            Log.d("Carousel-log_video-", "handleFirstFramePlayLog isReplayState:" + isReplayState + ",mLogPlayState:"
                    + mLogPlayState);
            // A non-replay first frame is reported unless one was already reported. Repeats in
            // STATE_FIRST_FRAME_START go to the replay branch, which does nothing for that state.
            // Example: start at t=0 and first frame at t=3500 sends 278003 with 3500, plus a
            // load-timeout exception because 3500 exceeds 3000.
            if (!isReplayState && mLogPlayState != ReportState.STATE_FIRST_FRAME_START) {
                mRetentionTime = System.currentTimeMillis() - mTime;
                Log.d("Carousel-log_video-", "==first frame log,duration:" + mRetentionTime);
                // 上报播放首帧日志
                mCurrentLogInfo.setSrcEventCode("280000");
                mCurrentLogInfo.setEventCode("278003");
                reportCarouselPlayLog(mRetentionTime);
                if (mRetentionTime > LOADING_TIMEOUT_3S) {
                    // 上报加载超时异常日志
                    String gearType = "001";
                    String exceptionType = "001";
                    reportCarouselExceptionLog(null, null, gearType, exceptionType);
                }
                mLogPlayState = ReportState.STATE_FIRST_FRAME_START;
                // Clears any buffer start, so a buffer opened before this frame is not reported
                // later.
                mBufferStartTime = 0;
            } else {
                Log.d("Carousel-log_video-", "Replay current log state:" + mLogPlayState);
                // During replay, a play still waiting for its first frame reports it with the time
                // since the original start, so the interruption counts toward load time.
                if (ReportState.STATE_TO_START_PLAY == mLogPlayState) {
                    mRetentionTime = System.currentTimeMillis() - mTime;
                    Log.d("Carousel-log_video-",
                            "==Start play but timeout to show first frame, replay show first frame duration:"
                                    + mRetentionTime);
                    // 上报播放首帧日志
                    mCurrentLogInfo.setSrcEventCode("280000");
                    mCurrentLogInfo.setEventCode("278003");
                    reportCarouselPlayLog(mRetentionTime);
                    if (mRetentionTime > LOADING_TIMEOUT_3S) {
                        // 上报加载超时异常日志
                        String gearType = "001";
                        String exceptionType = "001";
                        reportCarouselExceptionLog(null, null, gearType, exceptionType);
                    }
                    mLogPlayState = ReportState.STATE_FIRST_FRAME_START;
                    mBufferStartTime = 0;
                } else if (ReportState.STATE_BUFFER_START == mLogPlayState) {
                    mRetentionTime = System.currentTimeMillis() - mBufferStartTime;
                    Log.d("Carousel-log_video-", "==Loading timeout to replay first frame,report buffer end,duration:"
                            + mRetentionTime);
                    // 缓冲结束上报
                    mCurrentLogInfo.setSrcEventCode("280000");
                    mCurrentLogInfo.setEventCode("278004");
                    reportCarouselPlayLog(mRetentionTime);
                    mLogPlayState = ReportState.STATE_BUFFER_END;
                    mBufferStartTime = 0;
                }
            }
        }
    }

    @Override
    public void reportCarouselExceptionLog(String what, String extra, String gearType, String exceptionType,
            Channel channel) {
    }

    /**
     * 是否从临时状态恢复播放的判断方法
     * 
     * @return 当前日志信息处于恢复播放状态时为true
     */
    private boolean isReplayState() {
        // Reads the flag on the stored info, so it is false before any start.
        boolean isReplayState = false;
        if (mCurrentLogInfo != null) {
            isReplayState = mCurrentLogInfo.isReplayState();
        }
        return isReplayState;
    }
}
