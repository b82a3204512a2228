package com.ju.video.play;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ju.video.common.IOPCallback;
import com.ju.video.play.adpter.ADPositionAdapter;
import com.ju.video.play.adpter.BufferingChecker;
import com.ju.video.play.adpter.ReleaseProtection;
import com.ju.video.play.interfaces.IADCallback;
import com.ju.video.play.interfaces.IError;
import com.ju.video.play.interfaces.IHTCallback;
import com.ju.video.play.interfaces.IPlayerCallback;
import com.ju.video.play.interfaces.IPlayerWrapper;
import com.ju.video.play.interfaces.IStreamCallback;
import com.ju.video.play.model.ADInfo;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.play.model.HTInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.PlayerInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.play.model.StreamInfo;
import com.ju.video.play.model.TargetInfo;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.ju.video.util.VideoTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class PlayerWrapper<S, M, V, P, E extends IError> implements IPlayerWrapper, BufferingChecker.Callback {
    private static final String TAG = PlayerWrapper.class.getSimpleName();

    // video handler message
    private static final int MSG_UPDATE_POSITION = 4097;
    private static final int MSG_UPDATE_DURATION = 4098;
    private static final int MSG_UPDATE_POS_DUR = 4099;
    private static final int MSG_UPDATE_AD = 4100;

    // video handler message interval
    private static final int UPDATE_POSITION_INTERVAL = 400;
    private static final int UPDATE_DURATION_INTERVAL = 500;
    private static final int UPDATE_AD_INTERVAL = 400;

    // video container width and height
    private static final FrameLayout.LayoutParams LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    // data
    protected S mStream;
    protected M mMedia;

    // player, video view, error info
    protected P mPlayer;
    protected V mView;
    protected E mError;

    // context, parent container
    protected final Context mContext;
    protected final FrameLayout mContainer;

    // info
    protected final PlayerInfo mPlayerInfo = new PlayerInfo();
    protected final TargetInfo mTargetInfo = new TargetInfo();
    protected final StreamInfo mStreamInfo = new StreamInfo();
    protected final ADInfo mADInfo = new ADInfo();
    protected final HTInfo mHTInfo = new HTInfo();

    // callbacks
    protected IPlayerCallback mPlayerCallback;
    protected IStreamCallback mStreamCallback;
    protected IADCallback mADCallback;
    protected IHTCallback mHTCallback;

    // relative
    protected final BufferingChecker mBufferingChecker;
    protected final ADPositionAdapter mADPosAdapter;

    public PlayerWrapper(Context ctx, FrameLayout parent) {
        mContext = ctx;
        mContainer = parent;
        mBufferingChecker = new BufferingChecker();
        mBufferingChecker.setCallback(this);
        mBufferingChecker.setRetryCount(3, 3);
        mADPosAdapter = new ADPositionAdapter();
    }

    // functions must be implemented by sub-class
    protected abstract void doPrepareEnv();
    protected abstract void doReleaseEnv();
    protected abstract M fixMedia(MediaInfo mediaInfo); // call in worker thread
    protected abstract S fixStream(Stream s); // call in ui thread
    protected abstract Stream fixStream(boolean vip, S s); // call in ui thread
    protected abstract void _prepare(M data);
    protected abstract void _start();
    protected abstract void _pause();
    protected abstract void _stop();
    protected abstract void _release();
    protected abstract void _seek(int msec);
    protected abstract int _getPosition();
    protected abstract int _getDuration();
    protected abstract void _streamSwitch(S stream);
    protected abstract boolean _adSkip();
    protected abstract boolean _adEnter();
    protected abstract boolean _adExit();
    protected abstract boolean _adPauseCancel();
    protected abstract boolean _adIsPauseShown();
    protected abstract boolean _adSupport();
    protected abstract int _adDuration();
    protected abstract int _adPosition();

    // functions for player wrapper
    @Override
    public abstract String getLicense();
    protected ErrorInfo fixError(E error) {
        return error.translate();
    }

    @Override
    public View getView() {
        return (View)mView;
    }

    @Override
    public void setCallback(IPlayerCallback cbk) {
        mPlayerCallback = cbk;
    }

    @Override
    public void refresh() { // must call in ui thread
        Log.d(TAG, "########### refresh: " + mPlayer + " " + mPlayerInfo + " " + mTargetInfo);

        // refresh view / player
        doRefresh();
    }

    @Override
    public void setRatio(int ratio) { // must call in ui thread
        PlayerInfo pi = mPlayerInfo;
        TargetInfo ti = mTargetInfo;

        // record target ratio
        ti.ratio = ratio;
        Log.d(TAG, "########### setRatio: " + mPlayer + " " + pi + " " + ti);

        if (pi.isPlaybackState()) {
            // change video size
            doSetRatio(ratio, true);
        }
    }

    @Override
    public void setMedia(MediaInfo media) { // must call in ui thread
        PlayerInfo pi = mPlayerInfo;
        TargetInfo ti = mTargetInfo;

        // change target state
        ti.setMediaInfo(media);
        mHTInfo.setMediaInfo(media);
        Log.d(TAG, "########### setMedia: " + mPlayer + " " + pi + " " + ti);

        // set data source
        doPrepareSdk(media);
    }

    @Override
    public void preload() { // must call in ui thread
        PlayerInfo pi = mPlayerInfo;
        TargetInfo ti = mTargetInfo;

        // change target state to prepared
        ti.state = Constants.STATE_PREPARED;
        Log.d(TAG, "########### preload: " + mPlayer + " " + pi + " " + ti);
    }

    @Override
    public void start() { // must call in ui thread
        PlayerInfo pi = mPlayerInfo;
        TargetInfo ti = mTargetInfo;

        // change target state to playing
        ti.state = Constants.STATE_PLAYING;
        Log.d(TAG, "########### start: " + mPlayer + " " + pi + " " + ti);

        // start player if avaliable now (paused or prepared)
        if (pi.state == Constants.STATE_PAUSED
                || pi.state == Constants.STATE_PREPARED) {
            doStart();
        }
    }

    @Override
    public void pause() { // must call in ui thread
        PlayerInfo pi = mPlayerInfo;
        TargetInfo ti = mTargetInfo;

        // change target state to paused
        ti.state = Constants.STATE_PAUSED;
        Log.d(TAG, "########### pause: " + mPlayer + " " + pi + " " + ti);

        // pause player if playing now
        if (pi.state == Constants.STATE_PLAYING) {
            doPause();
        }
    }

    @Override
    public void stop(boolean retry) { // must call in ui thread
        PlayerInfo pi = mPlayerInfo;
        TargetInfo ti = mTargetInfo;

        // change target state and record position
        if (!retry) {
            ti.state = Constants.STATE_IDLE;
        }
        ti.recordPosition(pi);

        // clear info
        mStreamInfo.reset();
        mADInfo.reset();
        mHTInfo.reset();

        Log.d(TAG, "########### stop: " + mPlayer + " " + retry
                + " " + pi + " " + ti);

        // stop player
        doStop();
    }

    @Override
    public void release() { // must call in ui thread
        // reset state and info
        mPlayerInfo.reset();
        mTargetInfo.reset();
        mStreamInfo.reset();
        mADInfo.reset();
        mHTInfo.reset();

        Log.d(TAG, "########### release: " + mPlayer + " " + mPlayerInfo);

        // release player
        doRelease();
    }

    @Override
    public void seek(int msec) { // must call in ui thread
        if (msec < 0) {
            Log.w(TAG, "seek to invalid position: " + msec);
            msec = 0;
        }

        TargetInfo ti = mTargetInfo;
        PlayerInfo pi = mPlayerInfo;
        if (ti.position == msec && pi.seeking) {
            Log.w(TAG, "seek to the same position: " + msec + " "
                    + pi + " " + ti);
        } else {
            // record position
            ti.position = msec;
            Log.d(TAG, "########### seek: " + mPlayer + " " + pi + " " + ti);

            if (pi.state == Constants.STATE_PLAYING) {
                // Player is playing, so seek now
                doSeek(msec);
            } else if (pi.state == Constants.STATE_PAUSED) {
                // Player is paused, so start, and seek now
                doStart();
                doSeek(msec);
            } else if (pi.state == Constants.STATE_PREPARED && ti.state == Constants.STATE_PLAYING) {
                // prepare complete, so start, and seek now
                doStart();
                doSeek(msec);
            }
            // else wait for prepare complete
        }
    }

    @Override
    public void streamSetCallback(IStreamCallback cbk) {
        mStreamCallback = cbk;
    }

    @Override
    public void streamSwitch(Stream stream) { // must call in ui thread
        if (!Tools.isValidStream(stream)) {
            Log.e(TAG, "@@@@@@@@@@@@@@ invalid stream: " + stream);
            return ;
        }
        TargetInfo ti = mTargetInfo;
        ti.stream.set(stream);
        Log.d(TAG, "########### switchStream: " + mPlayer + " " + ti);

        // switch stream
        doStreamSwitch(stream);
    }

    @Override
    public void adSetCallback(IADCallback cbk) {
        mADCallback = cbk;
    }

    @Override
    public boolean adSkip() {
        ADInfo ai = mADInfo;
        Log.d(TAG, "########### ad skip: " + mPlayer + " " + ai);
        if (ai.state != Constants.AD_STATE_COMPLETE) {
            return doADSkip();
        } else {
            return false;
        }
    }

    @Override
    public boolean adEnter() {
        ADInfo ai = mADInfo;
        Log.d(TAG, "########### ad enter: " + mPlayer + " " + ai);
        if (ai.state != Constants.AD_STATE_COMPLETE) {
            return doADEnter();
        } else {
            return false;
        }
    }

    @Override
    public boolean adExit() {
        ADInfo ai = mADInfo;
        Log.d(TAG, "########### ad exit: " + mPlayer + " " + ai);
        if (ai.state != Constants.AD_STATE_COMPLETE) {
            return doADExit();
        } else {
            return false;
        }
    }

    @Override
    public boolean adPauseCancel() {
        ADInfo ai = mADInfo;
        Log.d(TAG, "########### ad pause cancel: " + mPlayer + " " + ai);
        return doADPauseCancel();
    }

    @Override
    public boolean adIsPauseShown() {
        ADInfo ai = mADInfo;
        Log.d(TAG, "########### ad is pause shown: " + mPlayer + " " + ai);
        return doADIsPauseShown();
    }

    @Override
    public void htSetCallback(IHTCallback cbk) {
        mHTCallback = cbk;
    }

    @Override
    public void htSkipHeader(boolean skip) {
        TargetInfo ti = mTargetInfo;
        ti.skipHeader = skip;
        Log.v(TAG, "need skip header: " + skip + " " + ti);
    }

    @Override
    public void htSkipTail(boolean skip) {
        TargetInfo ti = mTargetInfo;
        ti.skipTail = skip;
        Log.v(TAG, "need skip tail: " + skip + " " + ti);
    }

    // Handler
    private Handler mVideoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_POSITION:
                    _updatePosition(true);
                    break;
                case MSG_UPDATE_DURATION:
                    _updateDuration();
                    break;
                case MSG_UPDATE_POS_DUR:
                    _updateDurationAndPosition(mPlayerInfo.state);
                    break;
                case MSG_UPDATE_AD:
                    _updateADInfoWhenPlaying();
                    break;
                default:
                    Log.w(TAG, "unknown action: " + msg.what);
                    break;
            }
        }
    };

    // for sdk callback
    protected final IOPCallback mSDKCallback = new IOPCallback() {
        @Override
        public void onFinished(String license, boolean successed, Map<String, String> extras) {
            Log.i(TAG, "-- IOPCallback onFinished: "
                    + license + " " + successed + " " + extras);

            boolean success = successed;
            do {
                if (successed || extras == null) {
                    break;
                }
                if (!TextUtils.equals(license, "IQIYI")
                        && !TextUtils.equals(license, "TENCENT")
                        && !TextUtils.equals(license, "HUASHU")
                        && !TextUtils.equals(license, "SOHU")
                        && !TextUtils.equals(license, "YOUKU")
                        && !TextUtils.equals(license, "WANGSU")) {
                    break;
                }
                String msg = extras.get("SdkErrorType");
                success = TextUtils.equals(msg, String.valueOf(-12));
            } while (false);

            onProxyFinished(license, success, extras);
        }

        void onProxyFinished(String license, boolean successed, Map<String, String> extras) {
            Log.i(TAG, "-- onProxyFinished: " + license + " " + successed + " " + extras);
            PlayerInfo pi = mPlayerInfo;
            TargetInfo ti = mTargetInfo;
            Log.v(TAG, "player info: " + mPlayer + " " + pi + " " + ti);

            // check target state
            if (!ti.isPlaybackState()) {
                Log.w(TAG, "sdk init finished, but target state is invalid: " + ti.state);
                onStateChanged(Constants.STATE_IDLE, 0);
                return ;
            }

            // check target media
            if (!TextUtils.equals(license, ti.media.license)) {
                Log.d(TAG, "sdk init finished, but target media license is changed: " + ti.media);
                return ;
            }

            if (extras != null) {
                ti.media.putExtras(extras);
            }

            if (successed) {
                // fix media
                new MediaTask(ti.media).exec();
            } else {
                // failed and notify error
                Log.w(TAG, "sdk init failed: " + license + " " + ti.media);
                onStateChanged(Constants.STATE_ERROR, -5);
            }
        }
    };

    // BufferingChecker callback
    @Override
    public void onBuffering(boolean start, int percent) {
        Log.v(TAG, "fixed buffering state changed: " + start + " " + percent);
        onBufferingChanged(start, percent);
    }

    // for notify callback
    protected void onInfoMessage(int what, Object extra) {
        Log.v(TAG, "onInfoMessage: " + Tools.getMessageString(what) + " " + extra);

        if (mPlayerCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onInfoMessage(PlayerWrapper.this, what, extra);
                    }
                }
            });
        }
    }

    protected void onStateChanged(int state, int err) {
        onStateChanged(state, err, false);
    }

    protected void onStateChanged(int state, int err, boolean retry) {
        // force a change notification for the same state
        PlayerInfo pi = mPlayerInfo;
        if (retry && state == pi.state) {
            Log.i(TAG, "force fix state to STATE_TEMP: "
                    + Tools.getPlayerStateString(state));
            pi.state = Constants.STATE_TEMP;
        }

        // build error info object
        ErrorInfo error = new ErrorInfo(getLicense(), err);
        // notify state changed
        onStateChanged(state, error);
    }

    protected void onStateChanged(int state, ErrorInfo error) {
        Log.i(TAG, "onStateChanged, state=" + Tools.getPlayerStateString(state) + " err=" + error);

        PlayerInfo pi = mPlayerInfo;

        // same state
        if (pi.state == state && pi.error.equals(error)) {
            Log.w(TAG, "duplicate state, do nothings.");
            return ;
        }

        Log.d(TAG, "state changed: " + pi + "   " + mPlayerCallback);

        // internal state changed
        mBufferingChecker.onPlayerStateChanged(state);

        // clear when error or idle or complete
        if (Tools.isNotPlaybackState(state)) {
            Log.w(TAG, "not playback state, so clear first frame start state.");
            pi.firstFrameStart = false;
            pi.firstFrameIsAd = false;
        }
        if (Tools.isErrorState(state)) {
            Log.w(TAG, "error state, so clear seeking & switching state.");
            pi.seeking = false;
            pi.switching = false;
            mTargetInfo.recordPosition(pi);
        }

        // record
        pi.state = state;
        pi.error.set(error);

        // don't notify state when switching in non-playback state
        if (pi.switching && !pi.isPlaybackState()) {
            Log.w(TAG, "no need notify mutable state when switch stream: "
                    + Tools.getPlayerStateString(pi.state));
        } else {
            // for preview stream, complete state means preview limit
            if (state == 7 && pi.previewing) {
                Log.w(TAG, "preview stream complete, so just call handlePreviewLimit().");
                handlePreviewLimit();
                return ;
            }

            // notify state callback
            if (mPlayerCallback != null) {
                mVideoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onStateChanged(PlayerWrapper.this, state, error);
                        }
                    }
                });
            }
        }

        _resumeUpdatePosition(0);

        // handle prepared / error / idle / complete here (inner handler)
        switch (state) {
            case Constants.STATE_PREPARED:
                handlePreparedInternal();
                break;
            case Constants.STATE_ERROR:
                handleErrorInternal(error);
                break;
            case Constants.STATE_IDLE:
                handleIdleInternal();
                break;
            case Constants.STATE_COMPLETE:
                handleCompleteInternal();
                break;
            default:
                break;
        }
    }

    protected void onPositionChanged(int duration, int position) { // internal
        if (position <= 0) {
            Log.e(TAG, "invalid position: " + position + " " + duration);
            mBufferingChecker.onPositionChanged(duration, position);
            return ;
        }

        // update current position and duration
        PlayerInfo pi = mPlayerInfo;

        // calculate first frame start flag
        if (position > 0
                && pi.position != position
                && !pi.firstFrameStart
                && pi.state == Constants.STATE_PLAYING) {
            onFirstFrameStart();
        }

        pi.duration = duration;
        pi.position = position;

        mBufferingChecker.onPositionChanged(duration, position);

        if (mPlayerCallback != null && !pi.seeking) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onPositionChanged(PlayerWrapper.this, duration, position);
                    }
                }
            });
        }

        // check preview
        if (pi.previewing && position >= pi.previewLimit) {
            handlePreviewLimit();
        }

        // if manual seek, ignore auto skip header and tail.
        TargetInfo ti = mTargetInfo;
        if (ti.position > 0) {
            Log.w(TAG, "do manual seek and record seek first.");
            return ;
        }

        // check header and tail
        HTInfo hi = mHTInfo;
        if (ti.skipHeader && hi.canSkipHeader(duration, position)) {
            doHTSkipHeader();
        } else if (ti.skipTail && hi.canSkipTail(duration, position)) {
            doHTSkipTail();
        }
    }

    protected void onBufferingChanged(boolean buffering, int percent) { // internal
        PlayerInfo pi = mPlayerInfo;
        pi.buffering = buffering;
        pi.bufferingPercent = percent;

        // seek BUG, fix here
        if (pi.seeking && !buffering) {
            Log.w(TAG, "#### buffer end, so seek end ####");
            onSeekStateChanged(false);
        }

        if (mPlayerCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onBufferingChanged(PlayerWrapper.this, buffering, percent);
                    }
                }
            });
        }
    }

    protected void onSeekStateChanged(boolean seeking) {
        PlayerInfo pi = mPlayerInfo;

        // same state
        if (seeking == pi.seeking) {
            Log.w(TAG, "duplicate seek state: " + seeking);
            return ;
        }

        // record
        pi.seeking = seeking;

        // notify seek state changed
        if (mPlayerCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onSeekStateChanged(PlayerWrapper.this, seeking);
                    }
                }
            });
        }

        // seek BUG, fix here
        if (seeking && !pi.buffering) {
            Log.w(TAG, "#### seek start, so buffer start ####");
            mBufferingChecker.start();
        }

        if (!seeking) {
            TargetInfo ti = mTargetInfo;
            if (ti.position > 0) {
                pi.position = ti.position;
                ti.position = -1;
            }
            _resumeUpdatePosition(1000);
        }
    }

    protected void onVideoSizeChanged(int w, int h) {
        // record video size
        PlayerInfo pi = mPlayerInfo;
        pi.videoWidth = w;
        pi.videoHeight = h;

        // force apply ratio
        doSetRatio(mTargetInfo.ratio, true);

        // notify
        if (mPlayerCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onVideoSizeChanged(PlayerWrapper.this, w, h);
                    }
                }
            });
        }
    }

    protected void onRatioChanged(int ratio) {
        // record
        PlayerInfo pi = mPlayerInfo;
        pi.ratio = ratio;

        // notify
        if (mPlayerCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onRatioChanged(PlayerWrapper.this, ratio);
                    }
                }
            });
        }
    }

    protected void onPreviewStateChanged(boolean preview, int previewLimit) {
        // fix preview limit
        PlayerInfo pi = mPlayerInfo;
        int fixedPreviewLimit;
        if (preview && previewLimit > 60 * 1000) {
            fixedPreviewLimit = previewLimit - 10 * 1000;
        } else {
            fixedPreviewLimit = previewLimit;
        }

        // record
        pi.previewing = preview;
        pi.previewLimit = fixedPreviewLimit;

        // notify to custom listener
        if (mPlayerCallback != null) {
            final int limit = fixedPreviewLimit;
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onPreviewStateChanged(PlayerWrapper.this, preview, limit);
                    }
                }
            });
        }
    }

    protected void onFirstFrameStart() {
        PlayerInfo pi = mPlayerInfo;
        boolean isAd = mADInfo.state != Constants.AD_STATE_COMPLETE;
        Log.i(TAG, "first frame start: " + isAd + " " + pi);

        if (!pi.firstFrameStart || isAd != pi.firstFrameIsAd) {
            // record
            pi.firstFrameStart = true;
            pi.firstFrameIsAd = isAd;

            if (mPlayerCallback != null) {
                mVideoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onFirstFrameStart(PlayerWrapper.this,
                                    pi.firstFrameIsAd);
                        }
                    }
                });
            }

            // seek when first frame generated
            if (!pi.firstFrameIsAd && mTargetInfo.position > 0) {
                doSeek(mTargetInfo.position);
            }
        } else {
            Log.i(TAG, "duplicate first frame start, do nothing.");
        }
    }

    protected void onStreamInfoUpdated(boolean vip, final List<Stream> stream) {
        Log.v(TAG, "onStreamInfoUpdated: " + vip + " " + stream);

        mStreamInfo.addAll(stream);
        Collections.sort(mStreamInfo);

        // notify callback
        if (mStreamCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStreamCallback != null) {
                        mStreamCallback.onStreamInfoUpdated(PlayerWrapper.this, vip, stream);
                    }
                }
            });
        }
    }

    protected void onStreamSwitching(final Stream stream) {
        Log.v(TAG, "onStreamSwitching: " + stream);
        if (stream.isValid()) {
            mStreamInfo.setSwitching(stream);
            mPlayerInfo.firstFrameStart = false;

            if (mStreamCallback != null) {
                mVideoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStreamCallback != null) {
                            mStreamCallback.onStreamSwitching(PlayerWrapper.this, stream);
                        }
                    }
                });
            }
        }
    }

    protected void onStreamSwitched(final Stream stream) {
        Log.v(TAG, "onStreamSwitched: " + stream);

        // clear switching state
        PlayerInfo pi = mPlayerInfo;
        pi.switching = false;

        if (stream.isValid()) {
            mStreamInfo.setSwitched(stream);

            if (mStreamCallback != null) {
                mVideoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStreamCallback != null) {
                            mStreamCallback.onStreamSwitched(PlayerWrapper.this, stream);
                        }
                    }
                });
            }
        }
    }

    protected void onADInfoUpdated(final ADInfo info) { // internal
        Log.v(TAG, "onADInfoUpdated: " + info);

        ADInfo ai = mADInfo;

        // calculate first frame start flag
        if (info.position > 0 && ai.position != info.position
                && !mPlayerInfo.firstFrameStart && info.state == Constants.AD_STATE_PLAYING) {
            onFirstFrameStart();
        }

        // apply ad position adapter when ad playing
        if (info.state == Constants.AD_STATE_PLAYING) {
            info.position = mADPosAdapter.getFixedPosition(info.duration, info.position);
        }

        // record
        ai.set(info);

        // notify
        if (mADCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mADCallback != null) {
                        mADCallback.onADInfoUpdated(PlayerWrapper.this, info);
                    }
                }
            });
        }
        mBufferingChecker.onPositionChanged(info.duration, info.position);
    }

    protected void onADStateChanged(final int state) { // internal
        Log.v(TAG, "onADStateChanged: " + Tools.getADStateString(state));

        ADInfo ai = mADInfo;

        // same state
        if (ai.state == state) {
            Log.w(TAG, "duplicate ad state: " + state);
            return ;
        }

        mBufferingChecker.onADStateChanged(state);

        // record
        ai.state = state;

        // notify
        if (mADCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mADCallback != null) {
                        mADCallback.onADStateChanged(PlayerWrapper.this, state);
                    }
                }
            });
        }

        // op after state changed
        _updateADInfo(state);

        // clear when error or idle or complete
        if (Tools.isADNotPlaybackState(state)) {
            mPlayerInfo.firstFrameStart = false;
            mADPosAdapter.reset();
        }
    }

    protected void onHTInfoChanged(final HTInfo info) {
        mHTInfo.set(info.headerTime, info.tailTime);

        // notify
        if (mHTCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHTCallback != null) {
                        mHTCallback.onHTInfoChanged(PlayerWrapper.this, info);
                    }
                }
            });
        }
    }

    protected void onHTSkipped(final boolean header) {
        if (header) {
            mHTInfo.hasSkipHeader = true;
        } else {
            mHTInfo.hasSkipTail = true;
        }

        // notify
        if (mHTCallback != null) {
            mVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHTCallback != null) {
                        mHTCallback.onHTSkipped(PlayerWrapper.this, header);
                    }
                }
            });
        }
    }

    // inner functions
    protected void handlePreparedInternal() {
        TargetInfo ti = mTargetInfo;
        Log.i(TAG, "handlePreparedInternal : " + ti.media);

        // start or pause according target state
        switch (ti.state) {
            case Constants.STATE_PREPARED:
                Log.i(TAG, "preload finish: " + ti.media);
                break;
            case Constants.STATE_PLAYING:
                doStart();
                break;
            case Constants.STATE_PAUSED:
                doPause();
                break;
            default:
                Log.w(TAG, "invalid target state when prepared: " + ti.state);
                break;
        }
    }

    protected void handleErrorInternal(ErrorInfo error) {
        Log.i(TAG, "handleErrorInternal : " + error);
        clearTasks();
    }

    protected void handleIdleInternal() {
        clearTasks();
    }

    protected void handleCompleteInternal() {
        clearTasks();
    }

    protected void handlePreviewLimit() {
        // stop, keep target, and notify preview limit
        stop(true);
        onInfoMessage(3, null);
    }

    // clear common tasks
    private void clearTasks() {
        Log.v(TAG, "@@@@@@@@@@@ clear all tasks.");

        mBufferingChecker.stop();

        Handler h = mVideoHandler;
        h.removeMessages(MSG_UPDATE_POSITION);
        h.removeMessages(MSG_UPDATE_DURATION);
        h.removeMessages(MSG_UPDATE_POS_DUR);
        h.removeMessages(MSG_UPDATE_AD);
    }

    // internal functions
    protected void doRefresh() {
        if (mPlayer != null) {
            try {
                // refresh current screen
                _refresh();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    protected void doSetRatio(int ratio, boolean forceApply) {
        Log.v(TAG, "_setRatio: " + Tools.getRatioString(ratio) + " " + forceApply);

        PlayerInfo pi = mPlayerInfo;

        // same ratio
        if (ratio == pi.ratio && !forceApply) {
            Log.w(TAG, "ratio no changed and do nothing: "
                    + Tools.getRatioString(ratio));
            return ;
        }

        // calculate target layout p
        Point videoSize = new Point(pi.videoWidth, pi.videoHeight);
        Point displaySize = Tools.calculteDisplaySize(ratio, mContainer, videoSize);

        if (displaySize.x > 0 && displaySize.y > 0) {
            // apply target video size
            _changeVideoViewSize(displaySize.x, displaySize.y);

            // record new ratio and notify listeners
            if (ratio != pi.ratio) {
                onRatioChanged(ratio);
            }
        } else {
            Log.e(TAG, "invalid target size: " + displaySize);
        }
    }

    protected void doPrepareSdk(MediaInfo media) {
        Log.v(TAG, "@@@@@@@@@@@@@@ doPrepareSdk: " + mPlayer + " " + media);

        // Reset player state
        onStateChanged(Constants.STATE_PRE_PREPARING, 0);

        // prepare sdk
        Log.v(TAG, "@@@@@@@@@@@@@@ start init sdk: " + media.license + " " + mPlayerInfo);
        SDKManager.prepareSDK(media.license, mSDKCallback);
    }

    protected void doPrepare(M data) {
        // prepare env
        try {
            doPrepareEnv();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mPlayer == null || mView == null) {
            Log.e(TAG, "you must create player and video view in doPrepareEnv()");
            onStateChanged(Constants.STATE_ERROR, -5);
            return ;
        }

        // Start buffering check
        BufferingChecker checker = mBufferingChecker;
        checker.setType(mTargetInfo.media.type);
        checker.setCallback(this);
        checker.start();

        // Add view now
        mContainer.removeAllViewsInLayout();
        mContainer.addView(getView(), LAYOUT_PARAMS);

        // Real start prepare
        try {
            onStateChanged(Constants.STATE_PREPARING, 0);
            Log.v(TAG, "prepare target: " + mTargetInfo);
            Log.v(TAG, "prepare current: " + mPlayerInfo);
            _prepare(data);
        } catch (Exception e) {
            e.printStackTrace();
            onStateChanged(Constants.STATE_ERROR, -5);
        }
    }

    protected void doStart() {
        if (mPlayer != null) {
            try {
                _start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void doPause() {
        if (mPlayer != null) {
            try {
                _pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void doStop() {
        // Stop all tasks
        clearTasks();

        // Stop playing
        if (mPlayer != null) {
            try {
                _stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void doRelease() {
        // Clear buffering checker
        mBufferingChecker.release();

        // clear UI handler
        mVideoHandler.removeCallbacksAndMessages(null);

        // Stop playing
        if (mPlayer != null) {
            try {
                _release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Remove view
            mContainer.removeView(getView());

            // try to release view
            try {
                doReleaseEnv();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // sub-class must clear player and view in doReleaseEnv()
            if (mPlayer != null || mView != null) {
                Log.e(TAG, "you must clear player and video view in doReleaseEnv()");
            }
        }
    }

    protected void doSeek(int msec) {
        if (mPlayer != null) {
            PlayerInfo pi = mPlayerInfo;
            Log.v(TAG, "do seek: " + msec + " " + pi.position);

            // check need seek
            if (!Tools.needSeek(pi.position, msec)) {
                Log.e(TAG, "the diff of seek position and current position is too small: "
                        + msec + " " + pi.position);

                // clear target position
                mTargetInfo.position = -1;

                // notify seek state callback
                if (mPlayerCallback != null) {
                    mPlayerCallback.onSeekStateChanged(PlayerWrapper.this, true);
                    mPlayerCallback.onSeekStateChanged(PlayerWrapper.this, false);
                }

                return ;
            }

            try {
                _seek(msec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected int doGetPosition() {
        if (mPlayer == null) {
            return mPlayerInfo.position;
        } else {
            try {
                return _getPosition();
            } catch (Exception e) {
                e.printStackTrace();
                return mPlayerInfo.position;
            }
        }
    }

    protected int doGetDuration() {
        if (mPlayer == null) {
            return mPlayerInfo.duration;
        } else {
            try {
                return _getDuration();
            } catch (Exception e) {
                e.printStackTrace();
                return mPlayerInfo.duration;
            }
        }
    }

    protected boolean doADSkip() {
        boolean result = false;
        if (mPlayer != null) {
            try {
                result = _adSkip();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected boolean doADEnter() {
        boolean result = false;
        if (mPlayer != null) {
            try {
                result = _adEnter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected boolean doADExit() {
        boolean result = false;
        if (mPlayer != null) {
            try {
                result = _adExit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected boolean doADPauseCancel() {
        boolean result = false;
        if (mPlayer != null) {
            try {
                result = _adPauseCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected boolean doADIsPauseShown() {
        boolean result = false;
        if (mPlayer != null) {
            try {
                result = _adIsPauseShown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected void doHTSkipHeader() {
        doSeek(mHTInfo.headerTime);
        onHTSkipped(true);
    }

    protected void doHTSkipTail() {
        onHTSkipped(false);
        onStateChanged(Constants.STATE_COMPLETE, 0);
        doStop();
    }

    protected void doStreamSwitch(Stream stream) {
        Log.v(TAG, "prepare doStreamSwitch: " + mPlayer + "  " + stream
                + "  " + mPlayerInfo + "  " + mADInfo);
        if (mPlayer == null
                || !mPlayerInfo.isPlaybackState() || !mADInfo.isNotPlaybackState()) {
            return ;
        }

        S s = mStream = fixStream(stream);
        mPlayerInfo.switching = true;

        // Start buffering
        mBufferingChecker.start();
        _stopUpdatePosition();

        _streamSwitch(s);
    }

    // internal functions called by sub-class
    protected void doOnStreamListUpdated(boolean vip, Collection<S> streamList) {
        final ArrayList<Stream> appStreamList = new ArrayList<>();
        if (streamList != null) {
            for (S s : streamList) {
                appStreamList.add(fixStream(vip, s));
            }
        }

        onStreamInfoUpdated(vip, appStreamList);
    }

    // Called when fixMedia() takes over 10 seconds.
    protected M fixMedia2(MediaInfo mediaInfo) {
        return fixMedia(mediaInfo);
    }

    protected boolean checkMedia(MediaInfo data1, M data2) {
        Log.d(TAG, "checkMedia: fixed media = " + data2);

        TargetInfo ti = mTargetInfo;
        boolean result = false;

        do {
            // check target state
            if (!ti.isPlaybackState()) {
                Log.d(TAG, "media prepared, but player target state is invalid: "
                        + ti.state);
                break;
            }

            // check target media
            if (!ti.media.equals(data1)) {
                Log.d(TAG, "media prepared, but player target media is changed: " + ti.media);
                break;
            }

            // fix media failed, notify error
            if (data2 == null) {
                Log.e(TAG, "fixMedia return null, notify error.");
                onStateChanged(Constants.STATE_ERROR, -3);
                break;
            }

            // change current player info
            mPlayerInfo.media.set(data1);

            // call real prepare_
            doPrepare(data2);

            result = true;
        } while (false);

        return result;
    }

    protected class MediaTask extends VideoTask<Void, Void, M> {
        private final Handler handler = new Handler();
        private final MediaInfo media = new MediaInfo();

        public MediaTask(MediaInfo mediaInfo) {
            media.set(mediaInfo);
        }

        @Override
        protected M doInBackground(Void... params) {
            M fixed = null;
            do {
                // sleep if need
                sleep(ReleaseProtection.getPlayContinuouslyInterval());

                // 10 seconds, call fixMedia2() instead
                try {
                    handler.postDelayed(task, 10 * 1000);
                    Log.d(TAG, "fixMedia: media = " + media);
                    fixed = fixMedia(media);
                    Log.i(TAG, "-- fixMedia: fixed = " + fixed);
                } catch (Throwable th) {
                    Log.e(TAG, "fix media error: " + th);
                    return null;
                } finally {
                    handler.removeCallbacks(task);
                }
                break;
            } while (false);
            return fixed;
        }

        @Override
        protected void onPostExecute(M fixed) {
            boolean cancelled = isCancelled();
            Log.i(TAG, "the task is onPostExecute, cancelled = " + cancelled);
            checkMedia(media, fixed);
        }

        @Override
        protected void onCancelled() {
            Log.e(TAG, "the task is cancelled, media=" + media);
        }

        private void sleep(int millisecs) {
            if (millisecs > 0) {
                Log.d(TAG, "sleep before fix media: " + millisecs);
                try {
                    Thread.sleep(millisecs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private final Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "fixMedia() timeout, cancel async task, and call fixMedia2().");
                if (!isCancelled() && cancel(true)) {
                    M fixed = fixMedia2(media);
                    Log.i(TAG, "-- fixMedia2: fixed2 = " + fixed);
                    onPostExecute(fixed);
                }
            }
        };
    }

    protected void _refresh() {
        PlayerInfo pi = mPlayerInfo;

        // calculate target layout p
        Point videoSize = new Point(pi.videoWidth, pi.videoHeight);
        Point displaySize = Tools.calculteDisplaySize(mTargetInfo.ratio, mContainer, videoSize);

        if (displaySize.x > 0 && displaySize.y > 0) {
            ViewGroup.LayoutParams lps = mContainer.getLayoutParams();
            if (lps.width == displaySize.x && lps.height == displaySize.y) {
                // let view refresh automatically
                displaySize.x = displaySize.x + 1;
                if (displaySize.y > 1) {
                    displaySize.y = displaySize.y - 1;
                }
            }
            // apply target video size
            _changeVideoViewSize(displaySize.x, displaySize.y);
        } else {
            Log.e(TAG, "invalid target size: " + displaySize);
        }
    }

    // internal functions
    protected void _stopUpdatePosition() {
        Log.v(TAG, "@@@@@ stop update duration and position.");
        Handler h = mVideoHandler;
        h.removeMessages(MSG_UPDATE_DURATION);
        h.removeMessages(MSG_UPDATE_POSITION);
        h.removeMessages(MSG_UPDATE_POS_DUR);
    }

    protected void _resumeUpdatePosition(int delay) {
        _stopUpdatePosition();

        Log.v(TAG, "@@@@@ resume update duration and position: delay=" + delay);
        mVideoHandler.sendEmptyMessageDelayed(MSG_UPDATE_POS_DUR, delay);
    }

    private void _updateDurationAndPosition(int state) {
        _stopUpdatePosition();

        Log.v(TAG, "@@@@@ update duration and position_: state = "
                + Tools.getPlayerStateString(state));

        if (state == Constants.STATE_PLAYING) {
            _updateDuration();
            _updatePosition(true);
        } else if (state == Constants.STATE_PAUSED) {
            _updateDuration();
            _updatePosition(false);
        } else if (state == Constants.STATE_COMPLETE) {
            _updatePositionWhenComplete();
        }
        // Don't call _updateDuration or _updatePosition for other state
    }

    private void _updateDuration() {
        if (mPlayer != null) {
            PlayerInfo pi = mPlayerInfo;

            int duration = doGetDuration();
            boolean needRetry = checkNativeDuration(duration);

            if (needRetry) {
                if (pi.duration <= 0 && pi.media.duration > 0) {
                    pi.duration = pi.media.duration;
                }
                mVideoHandler.sendEmptyMessageDelayed(
                        MSG_UPDATE_DURATION, UPDATE_DURATION_INTERVAL);
            } else if (duration > 0) {
                pi.duration = duration;
            }
        }
    }

    private boolean checkNativeDuration(int nativeDuration) {
        PlayerInfo pi = mPlayerInfo;

        boolean checkError = false;
        int targetDuration = pi.media.duration;
        if (pi.duration > 0) {
            targetDuration = pi.duration;
        }

        if (!pi.media.isLive()) {
            // the time unit 0.5 hour
            final int TIME_UNIT = 30 * 60 * 1000;
            // allowed difference: one minute per started half hour
            final int TIME_DIFFRENCE = (targetDuration / TIME_UNIT + 1) * 60 * 1000;
            if (nativeDuration <= 0) {
                checkError = true;
            } else if (targetDuration > 60 * 100 * 60) {
                if (Math.abs(targetDuration - nativeDuration) > TIME_DIFFRENCE) {
                    checkError = true;
                }
            }
        }

        return checkError;
    }

    private void _updatePosition(boolean next) {
        if (mPlayer != null) {
            int position = doGetPosition();
            if (next) {
                mVideoHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, UPDATE_POSITION_INTERVAL);
            }
            onPositionChanged(mPlayerInfo.duration, position);
        }
    }

    /**
     * Updates the position once after playback is complete.
     */
    private void _updatePositionWhenComplete() {
        Log.v(TAG, "@@@@@ update position when complete_");

        if (mPlayer != null) {
            int position = doGetPosition();
            onPositionChanged(mPlayerInfo.duration, position);
        }
    }

    private void _updateADInfo(int state) {
        if (!_adSupport()) {
            return ;
        }

        Log.v(TAG, "@@@@@ update ad info: " + state);
        mVideoHandler.removeMessages(MSG_UPDATE_AD);
        if (state == Constants.AD_STATE_PREPARING) {
            _updateADInfoWhenPreparing();
        } else if (state == Constants.AD_STATE_PLAYING) {
            _stopUpdatePosition();
            _updateADInfoWhenPlaying();
        } else if (state == Constants.AD_STATE_COMPLETE) {
            _updateADInfoWhenComplete();
        }
    }

    private void _updateADInfoWhenPreparing() {
        Log.v(TAG, "@@@@@ update ad time when preparing_");

        if (mPlayer != null) {
            ADInfo ai = new ADInfo(mADInfo);
            ai.position = 0;
            ai.duration = _adDuration();
            onADInfoUpdated(ai);
        }
    }

    private void _updateADInfoWhenPlaying() {
        if (mPlayer != null) {
            ADInfo ai = new ADInfo(mADInfo);
            if (ai.duration == 0) {
                ai.duration = _adDuration();
            }
            ai.position = _adPosition();
            onADInfoUpdated(ai);
            mVideoHandler.sendEmptyMessageDelayed(MSG_UPDATE_AD, UPDATE_AD_INTERVAL);
        }
    }

    private void _updateADInfoWhenComplete() {
        Log.v(TAG, "@@@@@ update ad info when complete_");

        ADInfo ai = new ADInfo(mADInfo);
        ai.position = _adPosition();
        onADInfoUpdated(ai);
    }

    private void _changeVideoViewSize(int width, int height) {
        View child = mContainer.getChildAt(0);
        if (child == null) {
            Log.e(TAG, "no child to change ratio.");
            return ;
        }

        ViewGroup.LayoutParams lps = child.getLayoutParams();
        if (lps.width != width || lps.height != height) {
            Log.v(TAG, "change layout params: " + width + "x" + height);
            FrameLayout.LayoutParams vlps = new FrameLayout.LayoutParams(
                    width, height, Gravity.CENTER);
            child.setLayoutParams(vlps);
            child.invalidate();
        }
    }

    public static final void commonSwitchStream(PlayerWrapper player, TargetInfo t, PlayerInfo p){
        int position = Tools.getBestPosition(p,t);
        p.position=0;
        player.doRelease();
        player.doPrepareSdk(p.media);
        player.seek(position);
    }
}
