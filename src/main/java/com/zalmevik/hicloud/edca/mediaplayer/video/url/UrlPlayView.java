/*
 * Plays a video straight from a URL in a MyVideoView that it adds to the given frame, and serves
 * as the IPlayController for that view. The constructor registers the MediaPlayer callbacks, then
 * loads the URL for the shared UrlPlayInfo.sResolution. The callbacks update the global
 * StatusManager status and the static VideoInfo flags sFirstFrameStart and sVideoPrepared, and
 * they drive UI and logging through IVideoUiControllerListener. onPrepared picks a resume position
 * and a tip, and onFirstFrameStart shows that tip once. setResolution reloads another URL at the
 * saved position. release clears the static flags, so the next player instance starts clean.
 */
package com.zalmevik.hicloud.edca.mediaplayer.video.url;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IPlayController;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IVideoUiControllerListener;
import com.zalmevik.hicloud.edca.mediaplayer.util.Config;
import com.zalmevik.hicloud.edca.mediaplayer.util.StatusManager;
import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;

public class UrlPlayView implements IPlayController {
    private static final String TAG = UrlPlayView.class.getSimpleName();
    /**
     * Passed as the error code to handlePlayError when no playable URL is found.
     */
    private static final String INVALID_URL = "9990";
    private MyVideoView mPlayer;
    private IVideoUiControllerListener mListener;
    private Context mContext;
    /**
     * String resource for the toast shown at the first frame. onPrepared sets it, and
     * onFirstFrameStart shows it and resets it to 0. A value of 0 means no toast.
     */
    private int mTipStringId;
    private UrlPlayInfo mVideoInfo;
    private FrameLayout mLayout;
    /**
     * Resume position in milliseconds, as compared with 60 * 1000 and passed to seekTo.
     */
    private int mPosition;
    /**
     * An error whose what equals this value still sets ERROR status but is not passed to
     * handlePlayError.
     */
    private static int sINVALID_OP = -38;
    /**
     * Static, so it is shared by all instances. setResolution sets it, and the next onPrepared
     * reads and clears it to skip the resume tip.
     */
    private static boolean sChangeResolution = false;
    /**
     * These match the MediaPlayer info codes for video rendering start, buffering start and
     * buffering end, as used in onInfo.
     */
    private static final int FIRST_FRAME = 3;
    private static final int BUFFER_START = 701;
    private static final int BUFFER_END = 702;

    /**
     * The listeners are registered before startUrlPlay calls setVideoPath, so no callback from
     * loading the first URL is missed.
     */
    public UrlPlayView(UrlPlayInfo videInfo, Activity mainActivity, IVideoUiControllerListener listener, FrameLayout playerframe, FrameLayout.LayoutParams params) {
        Log.d(TAG, "devuser UrlPlayView init!!");
        mListener = listener;
        mContext = mainActivity;
        mVideoInfo = videInfo;
        mLayout = playerframe;
        mPosition = 0;
        mPlayer = new MyVideoView(mContext);
        mLayout.addView(mPlayer, params);
        mPlayer.setOnCompletionListener(onCompletionListener);
        mPlayer.setOnErrorListener(onErrorListener);
        mPlayer.setOnInfoListener(onInfoListener);
        mPlayer.setOnPreparedListener(onPreparedListener);
        mPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        startUrlPlay(mVideoInfo);
    }

    /**
     * A resolution with no entry makes get return null. TextUtils.isEmpty treats null as empty, so
     * both null and an empty string fall back to getOtherUrl. If that is also empty, the listener
     * gets an INVALID_URL error and nothing is loaded.
     */
    public void startUrlPlay(UrlPlayInfo videoInfo) {
        String resolution = UrlPlayInfo.sResolution;
        String url = videoInfo.getUrls().get(resolution);
        Log.i(TAG, "devuser, startUrlPlay, url is " + url + " res is" + resolution);
        if (TextUtils.isEmpty(url)) {
            url = videoInfo.getOtherUrl();
        }
        Log.i(TAG, " devuser setvideo:" + url);
        if (url == null || TextUtils.isEmpty(url)) {
            Log.w(TAG, "fatal error play url is null or invalid ");
            mListener.handlePlayError(INVALID_URL, "null", " url is invalid", false);
        } else {
            mPlayer.setVideoPath(url);
        }
    }

    /**
     * Marks the status END, then asks the listener to move to the next video, passing the trailer
     * flag.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(TAG, " devuser onCompletion");
            StatusManager.setStatus(StatusManager.Status.END);
            if (mListener != null) {
                mListener.autoNextVideo(mVideoInfo.ismIsTrailer());
            }
        }
    };

    /**
     * Returns true, so MediaPlayer does not also call the completion listener after an error. Tip
     * example: what = MEDIA_ERROR_UNKNOWN with extra -1004 uses huashu_error_two_tip. Any other
     * extra with that what leaves the tip empty, and every other what uses play_null_error.
     */
    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "devuser ,URL VIEW ,OnErrorListener");
            StatusManager.setStatus(StatusManager.Status.ERROR);
            Log.e(TAG, "onPlayError,what:" + what + "extra:" + extra);
            String tip = "";
            if (what != sINVALID_OP) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        if ((-1004 + "").equals("" + extra)) {
                            tip = mContext.getResources().getString(R.string.huashu_error_two_tip);
                        }
                        break;
                    default:
                        tip = mContext.getResources().getString(R.string.play_null_error);
                        break;
                }
                mListener.handlePlayError(String.valueOf(what), String.valueOf(extra), tip, true);
            }
            return true;
        }
    };

    /**
     * Buffering events are ignored until the first frame has started. Buffering start changes
     * nothing while the status is PAUSE or PLAY_AD, and its spinner is skipped during a seek,
     * because onSeekComplete hides it. Buffering end always hides the spinner and logs, but it
     * sets PLAYING only outside PAUSE and PLAY_AD. Returning false leaves the info unhandled for
     * any other listener.
     */
    MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            Log.i(TAG, "devuser onInfoListener = " + VideoInfo.sFirstFrameStart);
            if (BUFFER_START == what) {
                if (VideoInfo.sFirstFrameStart && StatusManager.getStatus() != StatusManager.Status.PAUSE && StatusManager.getStatus() != StatusManager.Status.PLAY_AD) {
                    StatusManager.setStatus(StatusManager.Status.BUFFERING);
                    mListener.reportBufferStartLog();
                    if (!mListener.isSeek()) {
                        mListener.showCenterProgressContainer();
                    }
                }
            } else if (BUFFER_END == what) {
                if (VideoInfo.sFirstFrameStart) {
                    mListener.hideCenterProgressContainer(false);
                    mListener.reportBufferEndLog();
                    if (StatusManager.getStatus() != StatusManager.Status.PAUSE && StatusManager.getStatus() != StatusManager.Status.PLAY_AD) {
                        StatusManager.setStatus(StatusManager.Status.PLAYING);
                    }
                }
            } else if (FIRST_FRAME == what) {
                onFirstFrameStart();
            }

            return false;
        }
    };

    /**
     * Resume rules: after a resolution change, it keeps the position stored by setResolution and
     * shows no tip. For a position over 60000, it resumes there with play_continue_time, or with
     * no tip for a trailer. A non-trailer at or under 60000 restarts from 0, with play_from_start
     * when the position was positive. Example: 45000 gives play_from_start and no seek, while
     * 90000 seeks to 90000.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mPosition = mVideoInfo.getPosition();
            Log.i(TAG, "devuser onPreparedListener, last mPosition:" + mPosition);
            VideoInfo.sVideoPrepared = true;
            if (sChangeResolution) {
                mTipStringId = 0;
                sChangeResolution = false;
            } else if (mPosition > 60 * 1000) {
                if (mVideoInfo.ismIsTrailer()) {
                    mTipStringId = 0;
                } else {
                    mTipStringId = R.string.play_continue_time;
                }
            } else {
                if (mVideoInfo.ismIsTrailer()) {
                    mTipStringId = 0;
                } else {
                    if (mPosition <= 60 * 1000 && mPosition > 0) {
                        mTipStringId = R.string.play_from_start;
                    }
                    mPosition = 0;
                }
            }
            // Playback is started first, and the seek happens only for a positive position.
            start();
            if (mPosition > 0) {
                Log.i(TAG, " onPrePared seekto " + mPosition);
                mPlayer.seekTo(mPosition);
            }
        }
    };
    /**
     * Hides the spinner with true and sets PLAYING unless the status is PAUSE. It does this only
     * once the first frame has shown, so seeks made in onPrepared don't change status early.
     */
    MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            StatusManager.Status localStatus = StatusManager.getStatus();
            Log.i(TAG, "onSeekCompleteListener, sFirstFrameStart = " + VideoInfo.sFirstFrameStart + "  StatusManager.getStatus():" + localStatus);
            if (VideoInfo.sFirstFrameStart) {
                mListener.hideCenterProgressContainer(true);
                if (StatusManager.Status.PAUSE != localStatus) {
                    StatusManager.setStatus(StatusManager.Status.PLAYING);
                }
            }
        }
    };

    /**
     * The static sFirstFrameStart makes this run once per playback, until release or reset clears
     * it. It also gates the buffering and seek handlers above. Tip text comes from getTipString
     * only when there is a positive resume position, and it is null otherwise.
     */
    @Override
    public void onFirstFrameStart() {
        Log.i(TAG, "sFirstFrameStart = " + VideoInfo.sFirstFrameStart);
        if (!VideoInfo.sFirstFrameStart) {
            VideoInfo.sFirstFrameStart = true;
            mListener.firstFrameStartUi(getDuration(), mPosition);
            if (mTipStringId != 0) {
                String tip = null;
                if (mPosition > 0) {
                    tip = mVideoInfo.getTipString(mPosition);
                }
                mListener.displayToast(mTipStringId, tip, 1500);
                mTipStringId = 0;
            }
            mListener.setCurrentPlayProgressInfo(mPosition);
        }
    }

    @Override
    public void setDataSource(VideoInfo news, boolean isAdPlayed, int fromPosition) {

    }

    @Override
    public void start() {
        Log.i(TAG, "devuser start,mPlayer=" + mPlayer);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void start(int msec) {

    }

    /**
     * start is requested before every seekTo, so a seek also asks for playback. Nothing is done
     * when the player has been released.
     */
    @Override
    public void seek(int msec) {
        Log.i(TAG, "seekto " + msec);
        start();
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
        Log.i(TAG, "seek to " + msec + "Status = " + StatusManager.getStatus());
    }

    @Override
    public void pause() {
        Log.i(TAG, " pause!");
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
    }

    /**
     * Does nothing once mPlayer is null. The frame loses all its child views, not just this
     * player. After this call, getCurrentPosition and getDuration return 0 and the other controls
     * do nothing.
     */
    @Override
    public void release() {
        Log.i(TAG, "devuser, release URL player");
        if (mPlayer != null) {
            VideoInfo.sFirstFrameStart = false;
            VideoInfo.sPlayLimitTime = 0;
            VideoInfo.sVideoPrepared = false;
            mLayout.removeAllViews();
            mPlayer.stopPlayback();
            mPlayer = null;
        }
    }

    /**
     * Returns 0 once release has cleared mPlayer.
     */
    @Override
    public int getCurrentPosition() {
        return mPlayer!=null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mPlayer!=null ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setDataSource(String path) {

    }

    @Override
    public void onActivityResume(Activity mainActivity) {

    }

    @Override
    public void onActivityStop(Activity mainActivity) {

    }

    /**
     * Clearing sFirstFrameStart lets the next first frame run the UI setup again. mPlayer stays
     * set, unlike in release.
     */
    @Override
    public void reset() {
        if (mPlayer != null) {
            VideoInfo.sFirstFrameStart = false;
            mPlayer.stopPlayback();
        }
    }

    /**
     * The live position wins, and the position argument is used only when the live one is 0.
     * Example: live 0 with argument 30000 gives 30000. The position is written into mVideoInfo,
     * and sChangeResolution is set, so onPrepared seeks there without a tip. If the URL is empty,
     * the player stays reset and the listener gets INVALID_URL.
     */
    @Override
    public void setResolution(String resolution, int position) {
        Log.i(TAG, " devuser,setResolution called,res=" + resolution + " position=" + position);
        if (mPlayer != null) {
            mPosition = mPlayer.getCurrentPosition();
            Log.i(TAG, " getCurrentPosition:" + mPosition);
            mPlayer.reset();
            mPosition = mPosition != 0 ? mPosition : position;
            sChangeResolution = true;
            StatusManager.setStatus(StatusManager.Status.UNKOWN);
            String url = mVideoInfo.getUrls().get(resolution);
            mVideoInfo.setPosition(mPosition);
            Log.i(TAG, " devuser,setvideo:" + url);
            if (url == null || TextUtils.isEmpty(url)) {
                Log.e(TAG , "fatal error play url is null or invalid ");
                mListener.handlePlayError(INVALID_URL, "null", " url is invalid", false);
            } else {
                mPlayer.setVideoPath(url);
            }
        }
    }

    @Override
    public void releaseToResolutionChange() {

    }

    @Override
    public void onParentFrameChanged(FrameLayout playerFrame) {

    }

    @Override
    public int getAdDownCount() {
        return 0;
    }

    /**
     * The size argument is not read. Only requestVideoLayout is called on the view.
     */
    @Override
    public void setDisPlaySize(Config.DisplaySize size) {
        if (mPlayer != null) {
            Log.d(TAG,"devuser,URLplayerview ,setDisPlaySize");
            mPlayer.requestVideoLayout();
        }
    }
}
