/*
 * Plays an ad video full screen and shows a loading panel with a live download-speed readout until
 * playback is really under way. The video URL comes from the launching Intent. A main-looper
 * Handler runs two timed jobs: a speed refresh once per second while the panel is visible, and a
 * 30-second loading timeout that closes the screen if playback never reaches the playing state.
 * Playback starts in onStart and stops in onStop, and a tag on the video view records which of the
 * two ran last. Silo callbacks check that tag and the top-activity tracker before restarting
 * playback after 2 seconds. Player callbacks copy state into a PlayerInfo, close the screen on
 * error or completion, and keep the last positive position, which onStop reports as the ad's
 * effective watched duration.
 */
package com.ju.lib.adhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;
import com.ju.lib.adhelper.manager.ADSiloManager;
import com.ju.lib.adhelper.manager.ADTopActivityManager;
import com.ju.lib.adhelper.util.Utils;
import com.ju.lib.adhelper.view.MyProgressBar;
import com.ju.video.play.Constants;
import com.ju.video.play.HIVideoView;
import com.ju.video.play.interfaces.IPlayerCallback;
import com.ju.video.play.interfaces.IPlayerController;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.PlayerInfo;

/**
 * 视频广告全屏播放界面
 */
public class ADVideoFullScreenActivity extends Activity implements ADSiloManager.ADSiloChangeListener, IPlayerCallback {
    private final String TAG = ADVideoFullScreenActivity.class.getSimpleName();
    /**
     * Intent extra key for the video URL string; a missing or empty URL makes initADVideoData
     * finish the activity at once.
     */
    public static final String KeyADVideoData = "key_ad_video_data";
    /**
     * Intent extra key for the serializable AdContentInfo; without it adLogReport sends nothing.
     */
    public static final String KeyADContentInfo = "key_ad_content_info";
    /**
     * View tag key whose value is set to the Started or Stopped marker by onStart and onStop, so
     * the silo callbacks can tell whether playback is meant to be running.
     */
    private final int TagKeyForHVV = R.id.tag_key_for_hvv;
    private final String TagValueForHVVStarted = "tag_value_for_hvv_started";
    private final String TagValueForHVVStopped = "tag_value_for_hvv_stopped";
    /**
     * 30 000 ms, counted from initADVideoData; only the first STATE_PLAYING removes this timeout
     * message.
     */
    private final long LoadingWaitTime = 30 * 1000;

    private String mADVideoUrl;
    private MediaInfo mMediaInfo;
    private AdContentInfo mAdContentInfo;
    private ADTopActivityManager mADTopActivityManager;
    private HIVideoView mHIVideoView;
    private LinearLayout mLlProgress;
    private MyProgressBar mMyProgressBar;
    private TextView mTvProgress;
    /**
     * Delayed runnables read the state copied here to confirm the player is still playing before
     * they hide the loading panel.
     */
    private PlayerInfo mPlayerInfo = new PlayerInfo();

    private final int MsgVideoNetSpeed = 0;
    private final int MsgVideoLoadingTimeOut = 1;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The speed refresh reposts itself every 1000 ms, so it keeps running until
            // displayUILoading(false) or onDestroy removes the pending message.
            if (msg.what == MsgVideoNetSpeed) {
                mTvProgress.setText(getNetSpeedStr());
                sendEmptyMessageDelayed(MsgVideoNetSpeed, 1000);
            } else if (msg.what == MsgVideoLoadingTimeOut) {
                Log.d(TAG, "CEXX-handleMessage-MsgVideoLoadingTimeOut");
                finish();
            }
        }
    };
    /**
     * Previous byte-count sample and its time; a timestamp of 0 means there is no sample yet, so
     * the first speed shown is 0.
     */
    private long mNetSpeedBytes = 0;
    private long mNetSpeedTimeStamp = 0;
    /**
     * Runs 2 s after a silo return and checks the same conditions again, because by then the
     * activity may have been stopped or covered.
     */
    private Runnable mRunnableForSiloChange = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "CEXX-mRunnableForSiloChange");
            if (mHIVideoView != null
                && TagValueForHVVStarted.equals(mHIVideoView.getTag(TagKeyForHVV))
                && ADVideoFullScreenActivity.this == mADTopActivityManager.getTopActivity()
                && mADTopActivityManager.getTopActivityState() != ADTopActivityManager.LifecycleState.Stop) {
                // The media is rebuilt from the URL before start, matching what onStart does after
                // a stop(false).
                if (!TextUtils.isEmpty(mADVideoUrl)) {
                    mMediaInfo = new MediaInfo();
                    mMediaInfo.license = "IFENG";
                    mMediaInfo.type = Constants.MEDIA_TYPE_VOD;
                    mMediaInfo.putUrl(Constants.STREAM_HD, mADVideoUrl);
                    mHIVideoView.setMedia(mMediaInfo);
                }
                mHIVideoView.start();
                mHIVideoView.setRatio(Constants.RATIO_FILL);
            }
        }
    };

    public ADVideoFullScreenActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "CEXX-onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_video_fullscreen_activity);
        mLlProgress = (LinearLayout)findViewById(R.id.ad_vfsa_progress_ll);
        mMyProgressBar = (MyProgressBar)findViewById(R.id.ad_vfsa_progressbar);
        mTvProgress = (TextView)findViewById(R.id.ad_vfsa_progress_text);
        mHIVideoView = (HIVideoView)findViewById(R.id.ad_vfsa_hivideoview);
        // The callback is set before onStart starts playback, so the first state changes reach
        // this activity.
        mHIVideoView.setCallback(this);
        // Registered here and unregistered in onDestroy, both through the application context.
        ADSiloManager.getsInstance(this.getApplication()).registerADSiloChangeListener(this);
        mADTopActivityManager = new ADTopActivityManager(this.getApplication());
        initADVideoData();
    }

    private void initADVideoData(){
        Intent intent = getIntent();
        if (intent != null) {
            mADVideoUrl = intent.getStringExtra(KeyADVideoData);
            mAdContentInfo = (AdContentInfo)intent.getSerializableExtra(KeyADContentInfo);
        }
        Log.d(TAG, "CEXX-initADVideoData-LICENSE_IFENG-mADVideoUrl : " + mADVideoUrl);
        if (TextUtils.isEmpty(mADVideoUrl)) {
            finish();
            return;
        }
        // The panel appears and the loading timeout is armed; the timeout stays pending until the
        // player reports STATE_PLAYING.
        displayUILoading(true);
        Message msg = new Message();
        msg.what = MsgVideoLoadingTimeOut;
        mHandler.sendMessageDelayed(msg, LoadingWaitTime);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "CEXX-onStart");
        super.onStart();
        // Runs on the first start and on every return from a stop, each time with fresh media, and
        // marks the view Started for the silo callbacks.
        if (mHIVideoView != null) {
            mMediaInfo = new MediaInfo();
            mMediaInfo.license = "IFENG";
            mMediaInfo.type = Constants.MEDIA_TYPE_VOD;
            mMediaInfo.putUrl(Constants.STREAM_HD, mADVideoUrl);
            mHIVideoView.setMedia(mMediaInfo);
            mHIVideoView.start();
            mHIVideoView.setRatio(Constants.RATIO_FILL);
            mHIVideoView.setTag(TagKeyForHVV, TagValueForHVVStarted);
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "CEXX-onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "CEXX-onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "CEXX-onStop");
        super.onStop();
        // Marking the view Stopped makes a pending or later silo return skip restarting playback
        // while the screen is not visible.
        if (mHIVideoView != null) {
            mHIVideoView.stop(false);
            mHIVideoView.setTag(TagKeyForHVV, TagValueForHVVStopped);
        }
        // A report is sent on every stop, so a screen that is stopped and started again reports
        // each time, using the latest position.
        adLogReport();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "CEXX-onDestroy");
        super.onDestroy();
        if (mHIVideoView != null) {
            mHIVideoView.release();
        }
        ADSiloManager.getsInstance(this.getApplication()).unregisterADSiloChangeListener(this);
        if (mADTopActivityManager != null) {
            mADTopActivityManager.release();
        }
        if (mHandler != null) {
            try {
                // A null token removes every pending message and runnable: the timeout, the speed
                // refresh, the silo restart and the delayed hide tasks.
                mHandler.removeCallbacksAndMessages(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * When showing the panel, any queued refresh is removed before one is sent, so calling this
     * twice still leaves a single once-per-second chain.
     */
    private void displayUILoading(boolean display) {
        Log.d(TAG, "CEXX-displayUILoading-display : " + display);
        if (display) {
            mLlProgress.setVisibility(View.VISIBLE);
            mMyProgressBar.show();
            mHandler.removeMessages(MsgVideoNetSpeed);
            mHandler.sendEmptyMessage(MsgVideoNetSpeed);
        } else {
            mLlProgress.setVisibility(View.GONE);
            mMyProgressBar.dismiss();
            mHandler.removeMessages(MsgVideoNetSpeed);
        }
    }

    /**
     * Worked example: 512 000 bytes more than the last sample after 1000 ms gives 512000*1000/1000
     * = 512 000 bytes/s, which is then formatted by Utils.bytes2kb; the elapsed>0 check avoids a
     * division by zero.
     */
    private String getNetSpeedStr() {
        long nowTotalBytes = Utils.getTotalBytes(this);
        long nowTimeStamp = System.currentTimeMillis();
        long elapsed = nowTimeStamp - mNetSpeedTimeStamp;
        long speed = (mNetSpeedTimeStamp > 0 && elapsed > 0)
            ? (nowTotalBytes - mNetSpeedBytes) * 1000 / elapsed : 0;
        // The sample is replaced on every call, so each reading covers only the time since the
        // previous refresh.
        mNetSpeedTimeStamp = nowTimeStamp;
        mNetSpeedBytes = nowTotalBytes;
        String str = this.getResources().getString(R.string.download_speed);
        String sspeed = Utils.bytes2kb(speed);
        return str + sspeed + "/s";
    }

    @Override
    public void adSiloLeft(ADSiloManager.ADSiloType type) {
        Log.d(TAG, "CEXX-adSiloLeft-type : " + type);
        mHandler.removeCallbacks(mRunnableForSiloChange);
        if (mHIVideoView != null) {
            mHIVideoView.stop(false);
        }
    }

    @Override
    public void adSiloBack(ADSiloManager.ADSiloType type) {
        Log.d(TAG, "CEXX-adSiloBack-type : " + type);
        mHandler.removeCallbacks(mRunnableForSiloChange);
        if (mHIVideoView != null
            && TagValueForHVVStarted.equals(mHIVideoView.getTag(TagKeyForHVV))
            && ADVideoFullScreenActivity.this == mADTopActivityManager.getTopActivity()
            && mADTopActivityManager.getTopActivityState() != ADTopActivityManager.LifecycleState.Stop) {
            mHandler.postDelayed(mRunnableForSiloChange, 2000);
        }
    }

    /* 播放状态改变 */
    @Override
    public void onStateChanged(IPlayerController player, int state, ErrorInfo error) {
        Log.d(TAG, "CEXX-onStateChanged-state : " + state);
        // The state is stored before the switch so the delayed hide runnables compare against the
        // newest state.
        mPlayerInfo.state = state;
        switch (state) {
            case Constants.STATE_ERROR:
                finish();
                break;
            case Constants.STATE_PREPARING:
                displayUILoading(true);
                break;
            case Constants.STATE_PREPARED:
                displayUILoading(true);
                break;
            case Constants.STATE_PLAYING:
                // Every STATE_PLAYING cancels the loading timeout, even on special TV models that
                // have not shown a frame yet.
                mHandler.removeMessages(MsgVideoLoadingTimeOut);
                // On special TV models the panel waits for onFirstFrameStart unless it has already
                // fired; elsewhere it hides 300 ms after playing starts, and only if the state is
                // still playing by then.
                if (!Utils.isSpecialTV() || mPlayerInfo.firstFrameStart) {/* 其他机型在STATE_PLAYING时认为视频已开始播放 */
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerInfo.state == Constants.STATE_PLAYING) {
                                displayUILoading(false);
                            }
                        }
                    }, 300);
                }
                break;
            case Constants.STATE_COMPLETE:
                finish();
                break;
            default:
                break;
        }
        // The error is recorded after the switch, including for STATE_ERROR, where finish has
        // already been requested.
        mPlayerInfo.error.set(error);
    }

    @Override
    public void onInfoMessage(IPlayerController player, int type, Object obj) {
    }

    @Override
    public void onPositionChanged(IPlayerController player, int duration, int position) {
        mPlayerInfo.duration = duration;
        /* 只记录有效的播放位置 */
        if (position > 0) {
            mVideoPosition = position;
        }
    }

    @Override
    public void onBufferingChanged(IPlayerController player, boolean start, int percent) {
        Log.d(TAG, "CEXX-onBufferingChanged-start : " + start);
        mPlayerInfo.buffering = start;
        mPlayerInfo.bufferingPercent = percent;
        // When buffering ends, the panel hides at once, without the 300 ms playing check.
        if (start) {
            displayUILoading(true);
        } else {
            displayUILoading(false);
        }
    }

    @Override
    public void onSeekStateChanged(IPlayerController player, boolean start) {
        mPlayerInfo.seeking = start;
    }

    @Override
    public void onVideoSizeChanged(IPlayerController player, int width, int height) {
        mPlayerInfo.videoWidth = width;
        mPlayerInfo.videoHeight = height;
    }

    @Override
    public void onRatioChanged(IPlayerController player, int ratio) {
        mPlayerInfo.ratio = ratio;
    }

    @Override
    public void onPreviewStateChanged(IPlayerController player, boolean preview, int limit) {
        mPlayerInfo.previewing = preview;
        mPlayerInfo.previewLimit = limit;
    }

    @Override
    public void onFirstFrameStart(IPlayerController player, boolean flag) {
        Log.d(TAG, "CEXX-onFirstFrameStart-var2 : " + flag);
        // The flag is set to true whatever value the player passes; onStateChanged reads it on
        // special TV models.
        mPlayerInfo.firstFrameStart = true;
        // On special TV models the panel is hidden here, 300 ms later and only if the state is
        // still playing; on other models onStateChanged already handles hiding.
        if (Utils.isSpecialTV()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerInfo.state == Constants.STATE_PLAYING) {
                        displayUILoading(false);
                    }
                }
            }, 300);
        }
    }
    
    /* 用户看到视频进行时间记录 */
    private long mVideoPosition;
    
    /**
     * Copies the ad identifiers into a play-video log record with the last position as the
     * effective duration.
     */
    private void adLogReport() {
        if (mAdContentInfo != null) {
            AdReportParam paramLog = new AdReportParam();
            paramLog.setPackageName(getPackageName());
            paramLog.setAdCode(mAdContentInfo.getAdCode());
            paramLog.setObjectId(mAdContentInfo.getObjectId());
            paramLog.setAdId(mAdContentInfo.getAdId());
            paramLog.setPolicyId(mAdContentInfo.getPolicyId());
            paramLog.setRecordType(AdContentInfo.AdLogType.AD_LOG_PLAY_VIDEO);
            paramLog.setEffectiveDuration(mVideoPosition);
            AdHelper.getInstance(this).reportLog(paramLog);
        }
    }

}
