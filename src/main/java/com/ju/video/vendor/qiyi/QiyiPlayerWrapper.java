package com.ju.video.vendor.qiyi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.HTInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.play.model.TargetInfo;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IAdController;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.PlayerSdk;
import com.velreren.sdk.player.VideoRatio;

import java.util.List;

public class QiyiPlayerWrapper extends PlayerWrapper<BitStream, IMedia, IVideoOverlay, IMediaPlayer, QiyiError>
        implements IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnBufferChangedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnHeaderTailerInfoListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreviewInfoListener,
        IMediaPlayer.OnBitStreamInfoListener, IMediaPlayer.OnBitStreamChangeListener {

    private static final String TAG = QiyiPlayerWrapper.class.getSimpleName();

    public QiyiPlayerWrapper(Context context, FrameLayout container) {
        super(context, container);
    }

    @Override
    public String getLicense() {
        return "IQIYI";
    }

    /**
     * Reverse map from a BitStream value to the app's definition code. The Dolby and H.265
     * variants of a resolution share one code, so 1080P, 1080P_DOLBY and 1080P_H265 all give "41".
     */
    private static final SparseArray<String> MAP = new SparseArray<>();
    static {
        MAP.put(BitStream.BITSTREAM_STANDARD.getValue(), "11");
        MAP.put(BitStream.BITSTREAM_HIGH.getValue(), "21");
        MAP.put(BitStream.BITSTREAM_720P.getValue(), "31");
        MAP.put(BitStream.BITSTREAM_720P_DOLBY.getValue(), "31");
        MAP.put(BitStream.BITSTREAM_720P_H265.getValue(), "31");
        MAP.put(BitStream.BITSTREAM_1080P.getValue(), "41");
        MAP.put(BitStream.BITSTREAM_1080P_DOLBY.getValue(), "41");
        MAP.put(BitStream.BITSTREAM_1080P_H265.getValue(), "41");
        MAP.put(BitStream.BITSTREAM_4K.getValue(), "51");
        MAP.put(BitStream.BITSTREAM_4K_DOLBY.getValue(), "51");
        MAP.put(BitStream.BITSTREAM_4K_H265.getValue(), "51");
    }

    /**
     * Taken from the SDK singleton once, when the wrapper is constructed.
     */
    private PlayerSdk mSdk = PlayerSdk.getInstance();

    @Override
    protected void doPrepareEnv() {
        // The overlay must exist before the player so it can be set as the player's display.
        // Listeners are attached last, once mPlayer is assigned.
        mView = mSdk.createVideoOverlay(null);
        mPlayer = mSdk.createMediaPlayer();
        mPlayer.setDisplay(mView);
        mPlayer.setSkipHeaderAndTailer(false);
        setPlayerListener(mPlayer, false);
    }

    @Override
    protected void doReleaseEnv() {
        // Listeners are detached before mPlayer is cleared, because setPlayerListener does nothing
        // once the player is null. The player itself is not released here.
        setPlayerListener(mPlayer, true);
        mView = null;
        mPlayer = null;
    }

    @Override
    protected IMedia fixMedia(MediaInfo mediaInfo) {
        // A login with QiyiAuthId is tried only when the customer id and login status pass Tools'
        // real-login check. Otherwise loginReplyCode stays -1 and is only logged.
        final String customerId = mediaInfo.getExtra("UserCustomId");
        final String loginStatusFromHisense = mediaInfo.getExtra("UserLoginStatus");
        final boolean isHisenseLogin = Tools.isHisenseRealLogin(customerId, loginStatusFromHisense);
        int loginReplyCode = -1;
        if(isHisenseLogin) {
            loginReplyCode = PlayerSdk.getInstance().login(mediaInfo.getExtra("QiyiAuthId"));
        }
        Log.i(TAG, "qiyi login result = " + loginReplyCode+", isHiLoggedOk = "+isHisenseLogin);
        // correctMedia may return null; that result is passed on unchanged, and _prepare turns it
        // into an error.
        final IMedia media = PlayerSdk.getInstance().correctMedia(new QiyiMedia(mediaInfo));

        Log.i(TAG, " correct media end,isvip=" + (media != null ? media.isVip() : "null"));

        return media;
    }

    @Override
    protected IMedia fixMedia2(MediaInfo mediaInfo) {
        Log.e(TAG, "qiyi fixMedia() timeout, so call fixMedia2(): " + mediaInfo);
        // Skips both login and correction and hands the uncorrected QiyiMedia straight to
        // preparation.
        return new QiyiMedia(mediaInfo);
    }

    @Override
    protected BitStream fixStream(Stream stream) {
        // For "31", "41" and "51", H.265 takes precedence over Dolby. A "41" stream flagged both
        // h265 and dolby therefore becomes BITSTREAM_1080P_H265. Any code not listed gives
        // BITSTREAM_UNKNOWN.
        BitStream bitStream;
        switch (stream.definition) {
            case "11":
                bitStream = BitStream.BITSTREAM_STANDARD;
                break;
            case "21":
                bitStream = BitStream.BITSTREAM_HIGH;
                break;
            case "31":
                bitStream = stream.h265 ? BitStream.BITSTREAM_720P_H265 :
                            stream.dolby ? BitStream.BITSTREAM_720P_DOLBY : BitStream.BITSTREAM_720P;
                break;
            case "41":
                bitStream = stream.h265 ? BitStream.BITSTREAM_1080P_H265 :
                            stream.dolby ? BitStream.BITSTREAM_1080P_DOLBY : BitStream.BITSTREAM_1080P;
                break;
            case "51":
                bitStream = stream.h265 ? BitStream.BITSTREAM_4K_H265 :
                            stream.dolby ? BitStream.BITSTREAM_4K_DOLBY : BitStream.BITSTREAM_4K;
                break;
            default:
                bitStream = BitStream.BITSTREAM_UNKNOWN;
        }
        return bitStream;
    }

    @Override
    protected Stream fixStream(boolean vip, BitStream bitStream) {
        // Looks the definition up in MAP and copies the Dolby and H.265 flags from the BitStream.
        // A value missing from MAP yields a Stream with a null definition.
        return new Stream(MAP.get(bitStream.getValue()), vip, bitStream.isDolby(), bitStream.isH265());
    }

    @Override
    protected void _refresh() {
        // Reapplies stretch-to-fit; onPrepared applies the same ratio once the player is ready.
        mPlayer.setVideoRatio(VideoRatio.STRETCH_TO_FIT);
    }

    @Override
    protected void _prepare(IMedia data) {
        // A null result from correctMedia is reported as STATE_ERROR with code -6, and nothing is
        // handed to the SDK.
        if (data == null) {
            Log.e(TAG, "correct media failed, null media info.");
            onStateChanged(Constants.STATE_ERROR, -6);
            return;
        }

        // The wrapper carries the target start position and the chosen bitstream under
        // "bitstream_setting", the same key QiyiLoggerMedia uses. Ids, VIP and DRM still come from
        // the corrected media.
        TargetInfo target = mTargetInfo;
        QiyiMedia2 correctData = new QiyiMedia2(data);
        correctData.setStartPosition(target.position);
        BitStream bitStream = fixStream(target.stream);
        Log.v(TAG, "prepare: " + target.stream);
        Log.v(TAG, "prepare: " + bitStream);
        correctData.putExtras("bitstream_setting", bitStream);

        // setData comes before prepareAsync so that preparation works on the wrapped media.
        mPlayer.setData(correctData);
        // Preparation is asynchronous; onPrepared later reports STATE_PREPARED.
        mPlayer.prepareAsync();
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
        // A queued switch retry is cancelled first so it cannot fire on a stopped player. STATE_IDLE
        // is reported right away; onStopped may report it again.
        mHandler.removeMessages(MSG_SWITCH_STREAM);

        mPlayer.stop();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected void _release() {
        // Follows the same order as _stop: pending switch retries are dropped before the player is
        // released, and STATE_IDLE is reported directly.
        mHandler.removeMessages(MSG_SWITCH_STREAM);

        mPlayer.release();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected void _seek(int position) {
        // Seeking is reported as started right after the request; onSeekCompleted later reports it
        // finished.
        mPlayer.seekTo(position);
        onSeekStateChanged(true);
    }

    @Override
    protected int _getPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    protected int _getDuration() {
        return mPlayer.getDuration();
    }

    private static final int MSG_SWITCH_STREAM = 1;

    @Override
    protected void _streamSwitch(BitStream bitStream) {
        // Goes through prepareSwitchStream so that a switch the player cannot take yet is retried
        // rather than lost.
        prepareSwitchStream(bitStream);
    }

    @Override
    protected boolean _adSkip() {
        // Skipping is allowed only when an ad controller exists and reports skip enabled. A
        // successful skip is reported as the ad completing.
        IAdController adController = mPlayer.getAdController();
        if (adController != null && adController.isEnableSkipAd()) {
            Log.v(TAG, "##### skip ad.");
            adController.skipAd();
            onADStateChanged(Constants.AD_STATE_COMPLETE);
            return true;
        }
        return false;
    }

    @Override
    protected boolean _adEnter() {
        // Opens click-through content only if the controller allows it, and reports the ad as
        // paused while that content is shown.
        IAdController adController = mPlayer.getAdController();
        if (adController != null && adController.isEnableClickThroughAd()) {
            Log.v(TAG, "##### enter ad content.");
            adController.showAd(AdItem.AdType.CLICKTHROUGH);
            onADStateChanged(Constants.AD_STATE_PAUSED);
            return true;
        }
        return false;
    }

    @Override
    protected boolean _adExit() {
        // Hides click-through content only if it is currently shown, then reports the ad as
        // playing again. Returns false when there is no controller or nothing to hide.
        IAdController adController = mPlayer.getAdController();
        if (adController == null) {
            return false;
        }
        List<AdItem.AdType> types = adController.getShownAdType();
        if (types != null && types.contains(AdItem.AdType.CLICKTHROUGH)) {
            Log.v(TAG, "##### exit ad content.");
            adController.hideAd(AdItem.AdType.CLICKTHROUGH);
            onADStateChanged(Constants.AD_STATE_PLAYING);
            return true;
        }
        return false;
    }

    @Override
    protected boolean _adPauseCancel() {
        // Hides a shown pause ad without reporting any ad state change.
        IAdController adController = mPlayer.getAdController();
        if (adController == null) {
            return false;
        }
        List<AdItem.AdType> types = adController.getShownAdType();
        if (types != null && types.contains(AdItem.AdType.PAUSE)) {
            Log.v(TAG, "##### cancel pause ad");
            adController.hideAd(AdItem.AdType.PAUSE);
            return true;
        }
        return false;
    }

    @Override
    protected boolean _adIsPauseShown() {
        final IAdController adController = mPlayer.getAdController();
        if (adController != null) {
            final List<AdItem.AdType> types = adController.getShownAdType();
            if (types != null && types.contains(AdItem.AdType.PAUSE)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int _adPosition() {
        // Elapsed ad time is the stored ad duration minus the SDK countdown. For example, a
        // duration of 30 with 12 left gives 18, in whatever unit both values share.
        return mADInfo.duration - mPlayer.getAdCountDownTime();
    }

    @Override
    protected int _adDuration() {
        // Returns the remaining countdown, not the full ad length.
        return mPlayer.getAdCountDownTime();
    }

    @Override
    protected boolean _adSupport() {
        return true;
    }

    /**
     * Bound to the looper of the thread that constructs the wrapper. It only handles the delayed
     * bitstream-switch retries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_STREAM:
                    prepareSwitchStream((BitStream) msg.obj);
                    break;
            }
        }
    };

    private void prepareSwitchStream(BitStream stream) {
        Log.w(TAG, "@@@@@ prepare switch stream: " + stream + " " + mPlayer);
        // Any queued retry is dropped first, so at most one retry is pending and the most recently
        // requested stream wins.
        mHandler.removeMessages(MSG_SWITCH_STREAM);
        // With no player, the request is dropped and not retried.
        if (mPlayer == null) {
            Log.w(TAG, "@@@@@ player is null, do nothing.");
        } else {
            if (mPlayer.canSwitchBitStream()) {
                Log.v(TAG, "@@@@@ switch stream: " + stream);
                mPlayer.switchBitStream(stream);
            } else {
                // player not ready to switch yet, retry later
                Log.v(TAG, "@@@@@ delay switch stream: " + stream);
                // Retries the same stream after 1500 ms. This repeats until canSwitchBitStream is
                // true or _stop, _release, onStopped or onError removes the message.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SWITCH_STREAM, stream), 1500);
            }
        }
    }

    /**
     * Registers this wrapper as all nine SDK listeners, or clears all nine when remove is true. A
     * null player is ignored.
     */
    private void setPlayerListener(IMediaPlayer mediaPlayer, boolean remove) {
        if (mediaPlayer == null) {
            return;
        }
        if (remove) {
            mediaPlayer.setOnStateChangedListener(null);
            mediaPlayer.setOnBufferChangedListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnHeaderTailerInfoListener(null);
            mediaPlayer.setOnPreviewInfoListener(null);
            mediaPlayer.setOnBitStreamInfoListener(null);
            mediaPlayer.setOnBitStreamChangeListener(null);
            mediaPlayer.setOnInfoListener(null);
        } else {
            mediaPlayer.setOnStateChangedListener(this);
            mediaPlayer.setOnBufferChangedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnHeaderTailerInfoListener(this);
            mediaPlayer.setOnPreviewInfoListener(this);
            mediaPlayer.setOnBitStreamInfoListener(this);
            mediaPlayer.setOnBitStreamChangeListener(this);
            mediaPlayer.setOnInfoListener(this);
        }
    }

    public void onPrepared(IMediaPlayer mp) {
        Log.v(TAG, "onPrepared: " + mp);
        // Callbacks from any player other than the current mPlayer are ignored, for example after
        // doReleaseEnv has cleared it. The same check guards the listeners below, except
        // OnBitStreamChanging, OnBitStreamChanged and onInfo.
        if (mPlayer == mp) {
            mp.setVideoRatio(VideoRatio.STRETCH_TO_FIT);
            onStateChanged(Constants.STATE_PREPARED, 0);
        }
    }

    public void onStarted(IMediaPlayer mp) {
        Log.v(TAG, "onStarted: " + mp);
        // Reaching playing also marks the first frame; onAdStart and OnBitStreamChanged mark it
        // too.
        if (mPlayer == mp) {
            onStateChanged(Constants.STATE_PLAYING, 0);
            onFirstFrameStart();
        }
    }

    public void onPaused(IMediaPlayer mp) {
        Log.v(TAG, "onPaused: " + mp);
        if (mPlayer == mp) {
            onStateChanged(Constants.STATE_PAUSED, 0);
        }
    }

    public void onCompleted(IMediaPlayer mp) {
        Log.v(TAG, "onCompleted: " + mp);
        if (mPlayer == mp) {
            onStateChanged(Constants.STATE_COMPLETE, 0);
        }
    }

    public void onStopped(IMediaPlayer mp) {
        Log.v(TAG, "onStopped: " + mp);
        if (mPlayer == mp) {
            mHandler.removeMessages(MSG_SWITCH_STREAM);
            // A stop after completion does not overwrite the completed state.
            if (mPlayerInfo.state != Constants.STATE_COMPLETE) {
                onStateChanged(Constants.STATE_IDLE, 0);
            }
        }
    }

    public boolean onError(IMediaPlayer mp, ISdkError error) {
        Log.e(TAG, "onError: " + mp + " " + error);
        Log.e(TAG, "error type="+error.getType()+" code="+error.getCode()+" detype="+error.getDetailType()+" msg="+error.getMsgFromError());

        // The SDK error is wrapped in QiyiError and passed through the base class's fixError
        // before STATE_ERROR is reported. Pending switch retries are cancelled first. The method
        // returns true whether or not mp is the current player.
        if (mPlayer == mp) {
            mHandler.removeMessages(MSG_SWITCH_STREAM);
            onStateChanged(Constants.STATE_ERROR, fixError(new QiyiError(error)));
        }
        return true;
    }

    public void onAdStart(IMediaPlayer mp) {
        Log.v(TAG, "onAdStart: " + mp);
        if (mPlayer == mp) {
            // Ad start reports AD_STATE_PREPARING and then AD_STATE_PLAYING, in that order, and also counts as the first frame.
            onADStateChanged(Constants.AD_STATE_PREPARING);
            onADStateChanged(Constants.AD_STATE_PLAYING);
            onFirstFrameStart();
        }
    }

    public void onAdEnd(IMediaPlayer mp) {
        Log.v(TAG, "onAdEnd: " + mp);
        if (mPlayer == mp) {
            onADStateChanged(Constants.AD_STATE_COMPLETE);
        }
    }

    public void onMiddleAdStart(IMediaPlayer mp) {
        Log.v(TAG, "onMiddleAdStart: " + mp);
        // A mid-roll ad reports the same preparing-then-playing pair as onAdStart, but does not
        // mark a first frame.
        if (mPlayer == mp) {
            onADStateChanged(Constants.AD_STATE_PREPARING);
            onADStateChanged(Constants.AD_STATE_PLAYING);
        }

    }

    public void onMiddleAdEnd(IMediaPlayer mp) {
        Log.v(TAG, "onMiddleAdEnd: " + mp);
        if (mPlayer == mp) {
            onADStateChanged(Constants.AD_STATE_COMPLETE);
            _resumeUpdatePosition(500);
        }
    }

    public void onBufferStart(IMediaPlayer mp) {
        Log.v(TAG, "onBufferStart: " + mp + " " + mp.getCachePercent());
        // Buffering events are only logged; no state is reported.
        if (mPlayer == mp) {
        }
    }

    public void onBufferEnd(IMediaPlayer mp) {
        Log.v(TAG, "onBufferEnd: " + mp + " " + mp.getCachePercent());
        if (mPlayer == mp) {
        }
    }

    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged: " + mp + " " + width + " " + height);
        if (mPlayer == mp) {
            onVideoSizeChanged(width, height);
        }
    }

    public void onSeekCompleted(IMediaPlayer mp) {
        Log.v(TAG, "onSeekCompleted: " + mp);
        if (mPlayer == mp) {
            onSeekStateChanged(false);
        }
    }

    public void onHeaderTailerInfoReady(IMediaPlayer mp, int headerTime, int tailerTime) {
        Log.v(TAG, "onHeaderTailerInfoReady: " + mp + " " + headerTime + " " + tailerTime + " " + mp.getDuration());
        if (mPlayer == mp) {
            HTInfo htInfo = new HTInfo();
            htInfo.headerTime = headerTime;
            // A tail time of 0 is replaced by the full duration (duration minus 0), so a duration
            // of 5400000 gives a tailTime of 5400000. A non-zero tail time is kept as given.
            htInfo.tailTime = tailerTime == 0 ? mp.getDuration() - tailerTime : tailerTime;
            onHTInfoChanged(htInfo);
        }
    }

    public void onPreviewInfoReady(IMediaPlayer mp, boolean needPay, int canWatchTime) {
        Log.v(TAG, "onPreviewInfoReady: " + mp + " " + needPay + " " + canWatchTime);
        if (mPlayer == mp) {
            onPreviewStateChanged(needPay, canWatchTime);
        }
    }

    public void onPlayableBitStreamListUpdate(IMediaPlayer mp, List<BitStream> list) {
        Log.v(TAG, "onPlayableBitStreamListUpdate: " + mp + " " + list);
        if (mPlayer == mp) {
            // Playable lists are reported with the VIP flag false, while onVipBitStreamListUpdate
            // reports its list with true.
            doOnStreamListUpdated(false, list);
        }
    }

    public void onVipBitStreamListUpdate(IMediaPlayer mp, List<BitStream> list) {
        Log.v(TAG, "onVipBitStreamListUpdate: " + mp + " " + list);
        if (mPlayer == mp) {
            doOnStreamListUpdated(true, list);
        }
    }

    public void onBitStreamSelected(IMediaPlayer mp, BitStream bs) {
        Log.v(TAG, "onBitStreamSelected: " + mp + " " + bs);
        if (mPlayer == mp) {
            // Converted with vip false, so the reported Stream has its VIP flag unset.
            onStreamSwitched(fixStream(false, bs));
        }
    }

    public void OnBitStreamChanging(BitStream fromStream, BitStream toStream) {
        Log.v(TAG, "OnBitStreamChanging: " + fromStream + " " + toStream);
        // Reports the target stream as switching; the source stream is only logged.
        onStreamSwitching(fixStream(false, toStream));
    }

    public void OnBitStreamChanged(BitStream to) {
        Log.v(TAG, "OnBitStreamChanged: " + to);
        onStreamSwitched(fixStream(false, to));
        // A finished switch reports STATE_PLAYING again, with the extra flag set, and restarts
        // first-frame handling.
        onStateChanged(Constants.STATE_PLAYING, 0, true);
        onFirstFrameStart();
    }

    public void onInfo(IMediaPlayer mediaPlayer, int what, Object arg) {
        // info 100: stop the SDK from lowering the bitstream on its own
        if (what == 100) {
            mediaPlayer.cancelBitStreamAutoDegrade();
        }
    }

}
