/*
 * Adapts the Wasu TV player view to the shared PlayerWrapper base. The base class drives playback
 * through the underscore methods, which forward to one WasuPlayerView, and this class registers
 * itself as that view's IMediaListener. Its callbacks come back as player state, error, seek, ad,
 * preview, first-frame and video-size events. doPrepareEnv must run before any playback method,
 * because it creates mPlayer. doReleaseEnv detaches the listener and drops the view. mVideoWidth
 * and mVideoHeight hold the last size reported, so a size event fires only on a change. Stop and
 * release reset them to zero so the next media reports its size again.
 */
package com.ju.video.vendor.wasu;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.wasu.tvplayersdk.player.IMediaListener;
import com.wasu.tvplayersdk.player.PlayerOption;
import com.wasu.tvplayersdk.player.WasuPlayerView;

/**
 * Streams are keyed by definition strings, as the two fixStream methods convert, and one
 * WasuPlayerView object serves as both the view and the player type.
 */
public class WasuPlayerWrapper extends PlayerWrapper<String, MediaInfo, WasuPlayerView, WasuPlayerView, WasuError> implements IMediaListener {
    private static final String TAG = WasuPlayerWrapper.class.getSimpleName();

    /** 当前视频宽度 */
    private int mVideoWidth;
    /** 当前视频高度 */
    private int mVideoHeight;

    public WasuPlayerWrapper(Context context, FrameLayout parentView) {
        super(context, parentView);
    }

    @Override
    public String getLicense() {
        return "HUASHU";
    }

    @Override
    protected void doPrepareEnv() {
        // WasuPlayerView is built from an Activity, so any other Context fails here before a view
        // exists.
        if (!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("wasu sdk only supports activity context.");
        }
        // mView and mPlayer point at the same object, created with a default PlayerOption.
        mView = mPlayer = new WasuPlayerView((Activity)mContext, new PlayerOption());
        // From here on, every IMediaListener callback below arrives for this view.
        mPlayer.addObserver(this);
    }

    @Override
    protected void doReleaseEnv() {
        // The listener is removed while mPlayer is still set, because both fields are nulled right
        // after.
        mPlayer.removeObserver(this);
        mView = null;
        mPlayer = null;
    }

    @Override
    protected void handlePreparedInternal() {
        // The stream recorded as switching is announced before the base class handles the prepared
        // step.
        super.onStreamSwitched(mStreamInfo.getSwitching());
        super.handlePreparedInternal();
    }

    @Override
    protected MediaInfo fixMedia(MediaInfo m) {
        return m;
    }

    @Override
    protected String fixStream(Stream stream) {
        // Only the definition string reaches the player; the vip flag is restored by the other
        // fixStream overload.
        return stream.definition;
    }

    @Override
    protected Stream fixStream(boolean vip, String stream) {
        // For example, definition "HD" with vip true becomes new Stream("HD", true).
        return new Stream(stream, vip);
    }

    @Override
    protected void _refresh() {
        super._refresh();
    }

    @Override
    protected void _prepare(MediaInfo media) {
        // Chooses among the media's URL keys; when none fits the target stream, STATE_ERROR with
        // error -3 is reported and no path is set.
        String definition = Tools.findBestDefinition(mTargetInfo.stream, media.urls.keySet());
        if (definition == null) {
            onStateChanged(Constants.STATE_ERROR, -3);
        } else {
            // The stream list is published before the chosen stream is announced as switching, and
            // both happen before the path is set.
            doOnStreamListUpdated(media.isVip, media.getDefinitions());
            Stream s = fixStream(media.isVip, definition);
            onStreamSwitching(s);
            // The URL stored for the chosen definition is played with the properties built from
            // the media's Wasu extras.
            mPlayer.setVideoPath(media.findUrl(definition), new WasuMedia(media).getExtras());
        }
    }

    @Override
    protected void _start() {
        mPlayer.start();
    }

    @Override
    protected void _pause() {
        mPlayer.pause();
    }

    @Override
    protected void _stop() {
        // Zeroing the cached size makes the next media report its size even if it matches the old
        // one. For example, two 1920x1080 videos in a row each fire onVideoSizeChanged.
        resetVideoSize();
        mPlayer.stopPlayback();
    }

    @Override
    protected void _release() {
        resetVideoSize();
        mPlayer.stopPlayback();
        // Release reports STATE_IDLE itself, the same state onStatusChanged maps from IDLE.
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    /** 重置视频尺寸 */
    private void resetVideoSize() {
        // Both fields end at 0 whatever their values, because the guards only skip writes of 0
        // over 0 or over negative values.
        if (mVideoWidth > 0)
            mVideoWidth = 0;

        if (mVideoHeight > 0)
            mVideoHeight = 0;
    }

    @Override
    protected void _seek(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    protected int _getPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    protected int _getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    protected void _streamSwitch(String definition) {
        // Switching goes through commonSwitchStream with the target and current player info, not
        // through the definition argument.
        commonSwitchStream(this, mTargetInfo, mPlayerInfo);
    }

    @Override
    protected boolean _adSkip() {
        // Every ad control here only logs and returns false, while _adSupport still returns true
        // and the ad position and duration come from the player.
        Log.i(TAG, "wasu player is no support for ad skip.");
        return false;
    }

    @Override
    protected boolean _adEnter() {
        Log.i(TAG, "wasu player is no support for ad enter.");
        return false;
    }

    @Override
    protected boolean _adExit() {
        Log.i(TAG, "wasu player is no support for ad exit.");
        return false;
    }

    @Override
    protected boolean _adPauseCancel() {
        Log.i(TAG, "wasu player is no support for pause ad cancel.");
        return false;
    }

    @Override
    protected boolean _adIsPauseShown() {
        Log.i(TAG, "wasu player is no support for is pause ad shown.");
        return false;
    }

    @Override
    protected int _adPosition() {
        // The position and duration of the current ad are read straight from the Wasu view.
        return mPlayer.getCurrentADPosition();
    }

    @Override
    protected int _adDuration() {
        return mPlayer.getCurrentADDuration();
    }

    @Override
    protected boolean _adSupport() {
        return true;
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onStart: " + mediaPlayer);
    }

    @Override
    public void onPreparing(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onPreparing: " + mediaPlayer);
    }

    @Override
    public void onPrepareComplete(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onPrepareComplete: " + mediaPlayer);
        // Example: the first prepare with 1280x720 against the cached 0x0 fires one size event,
        // and a later rendering start with the same 1280x720 fires none.
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        if (width != mVideoWidth || height != mVideoHeight) {
            mVideoWidth = width;
            mVideoHeight = height;
            super.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    @Override
    public void onSeeking(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onSeeking: " + mediaPlayer);
        // This is paired with onSeekComplete, which reports false, so the seek flag goes back down
        // after each seek.
        onSeekStateChanged(true);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onSeekComplete: " + mediaPlayer);
        onSeekStateChanged(false);
    }

    @Override
    public void onProgress(int currPosition, int duration, int extra) {
        // Progress is only logged, because position and duration are read on demand through
        // _getPosition and _getDuration.
        Log.v(TAG, "onProgress: " + currPosition + " " + duration + " " + extra);
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onPause: " + mediaPlayer);
    }

    @Override
    public void onResume(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onResume: " + mediaPlayer);
    }

    @Override
    public void onStop(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onStop: " + mediaPlayer);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onCompletion: " + mediaPlayer);
    }

    @Override
    public void onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.v(TAG, "onError: " + mediaPlayer + " " + what + " " + extra);
        // Native player errors keep what and extra, and WasuError.translate gives them code -4.
        // SDK errors from onWasuError carry a message and translate to code -100.
        onStateChanged(Constants.STATE_ERROR, fixError(new WasuError(what, extra)));
    }

    @Override
    public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.v(TAG, "onInfo: " + mediaPlayer + " " + what + " " + extra);
        // On MEDIA_INFO_VIDEO_RENDERING_START, size is checked again before the first-frame event.
        // Every other info code goes to the buffering checker.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            int width = mediaPlayer.getVideoWidth();
            int height = mediaPlayer.getVideoHeight();
            if (width != mVideoWidth || height != mVideoHeight) {
                mVideoWidth = width;
                mVideoHeight = height;
                super.onVideoSizeChanged(mVideoWidth, mVideoHeight);
            }
            super.onFirstFrameStart();
        } else {
            // Every info code except rendering start, such as buffering start and end, is left to
            // the buffering checker to interpret.
            mBufferingChecker.onInfo(what, extra);
        }
    }

    @Override
    public void onStatusChanged(MediaPlayer mediaPlayer, int state) {
        String playStateString = getPlayStateString(state);
        Log.v(TAG, "onStatusChanged: " + mediaPlayer + " " + playStateString);
        // Only IDLE, PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED change the player state;
        // PREPARING, BUFFERING, SEEK_COMPLETE and unknown states only log.
        switch (state) {
            // These numeric states follow the names listed in getPlayStateString.
            case 0:
                onStateChanged(Constants.STATE_IDLE, 0);
                break;
            case 2:
                onStateChanged(Constants.STATE_PREPARED, 0);
                break;
            case 4:
                onStateChanged(Constants.STATE_PLAYING, 0);
                break;
            case 5:
                onStateChanged(Constants.STATE_PAUSED, 0);
                break;
            case 6:
                onStateChanged(Constants.STATE_COMPLETE, 0);
                break;
            default:
                Log.e(TAG, "onStatusChanged: " + mediaPlayer + ", useless state: " + playStateString);
                break;
        }
    }

    /**
     * Gives the names used in logs only; any value outside 0 to 7 is logged as STATE_USELESS.
     */
    private String getPlayStateString(int playState) {
        String state;
        switch (playState) {
            case 0: state = "STATE_IDLE"; break;
            case 1: state = "STATE_PREPARING"; break;
            case 2: state = "STATE_PREPARED"; break;
            case 3: state = "STATE_BUFFERING"; break;
            case 4: state = "STATE_PLAYING"; break;
            case 5: state = "STATE_PAUSED"; break;
            case 6: state = "STATE_PLAYBACK_COMPLETED"; break;
            case 7: state = "STATE_SEEK_COMPLETE"; break;
            default: state = "STATE_USELESS"; break;
        }
        return state;
    }

    @Override
    public void onAdStatusChanged(int status, int show) {
        Log.v(TAG, "onAdStatusChanged: " + getAdStateString(status) + " " + show);
        // Start events emit AD_STATE_PREPARING then AD_STATE_PLAYING in that order; end events emit
        // AD_STATE_COMPLETE. AD_PLAY_PREPARED and unknown values are ignored, and show is only
        // logged.
        switch (status) {
            // The codes follow getAdStateString: 1 and 3 are an overall start and a single-ad
            // start, 2 and 4 their ends.
            case 1:
            case 3:
                onADStateChanged(Constants.AD_STATE_PREPARING);
                onADStateChanged(Constants.AD_STATE_PLAYING);
                break;
            case 2:
            case 4:
                onADStateChanged(Constants.AD_STATE_COMPLETE);
                break;
        }
    }

    /**
     * Gives log names only, numbered the same way as the switch in onAdStatusChanged.
     */
    private String getAdStateString(int adStatus) {
        String state;
        switch (adStatus) {
            case 1: state = "AD_START"; break;
            case 2: state = "AD_END"; break;
            case 3: state = "AD_SINGLE_START"; break;
            case 4: state = "AD_SINGLE_END"; break;
            case 5: state = "AD_PLAY_PREPARED"; break;
            default: state = "STATE_USELESS"; break;
        }
        return state;
    }

    @Override
    public void onWasuError(int what, String msg) {
        Log.v(TAG, "onWasuError: " + what + " " + msg);
        // SDK-level errors take the message form of WasuError, so the error text goes with the
        // error state.
        onStateChanged(Constants.STATE_ERROR, fixError(new WasuError(what, msg)));
    }

    /**
     * @param status 限制状态
     * @param limit 试看时长, 单位分钟
     */
    @Override
    public void onWasuPlayLimit(int status, String limit) {
        Log.v(TAG, "onWasuPlayLimit: " + status + " " + limit);
        // Example: a limit of "6" minutes becomes 6 * 60000 = 360000 ms of preview. When parsing
        // gives 0, the fallback argument, or any value that is not positive, no preview event is
        // raised.
        int previewDuration = Tools.parseInt(limit, 0);
        if (previewDuration > 0) {
            onPreviewStateChanged(true, previewDuration * 60000);
        }
    }
}
