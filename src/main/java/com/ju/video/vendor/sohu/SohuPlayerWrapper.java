/*
 * Adapts the Sohu TV SDK player to the shared PlayerWrapper contract. The base class calls the
 * underscore-prefixed operations, and the SDK reports back through the ISohuTVPlayerCallback
 * methods, which become base-class state, seek, buffering, first-frame and ad events. Streams are
 * definition strings that MAP turns into SDK definition numbers, both when preparing and when
 * switching. Every method that uses mPlayer needs doPrepareEnv to have run first. Ad progress is
 * derived from remaining-time callbacks and kept in mCacheADInfo.
 */
package com.ju.video.vendor.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.ADInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.partner.SohuTvPlayer;

import java.util.HashMap;

public class SohuPlayerWrapper
        extends PlayerWrapper<String, MediaInfo, SohuTvPlayer, SohuTvPlayer, SohuError>
        implements ISohuTVPlayerCallback {

    private static final String TAG = SohuPlayerWrapper.class.getSimpleName();
    
    /**
     * For switch stream.
     */
    private static final HashMap<String, Integer> MAP = new HashMap<>();
    static {
        // Maps a definition key to the number the SDK expects, for example "41" is sent as 31.
        // Only these five keys are known.
        MAP.put("51", 51);
        MAP.put("41", 31);
        MAP.put("31", 21);
        MAP.put("21", 2);
        MAP.put("11", 1);
    }

    /**
     * Cache the ad info.
     */
    private ADInfo mCacheADInfo = new ADInfo();

    public SohuPlayerWrapper(Context context, FrameLayout container) {
        super(context, container);
    }

    /**
     * The id of sdk.
     */
    @Override
    public String getLicense() {
        return "SOHU";
    }

    @Override
    protected void doPrepareEnv() {
        // The SDK player also serves as the view. Full-screen dimensions and this wrapper as the
        // callback receiver are set before any media is handed over.
        mView = mPlayer = new SohuTvPlayer(mContext);
        mPlayer.setDimensionFullScreen();
        mPlayer.setPlayerCallback(this);
    }

    @Override
    protected void doReleaseEnv() {
        // The callback is detached first, so the SDK no longer calls into this wrapper after
        // mPlayer is cleared.
        mPlayer.setPlayerCallback(null);
        mPlayer = null;
        mView = null;
    }

    @Override
    protected void handlePreparedInternal() {
        // Marks the switch to the stream chosen in _prepare as done before the base class handles
        // the prepared state.
        onStreamSwitched(mStreamInfo.getSwitching());
        super.handlePreparedInternal();
    }

    @Override
    protected MediaInfo fixMedia(MediaInfo media) {
        // Media needs no adaptation for this SDK.
        return media;
    }

    @Override
    protected String fixStream(Stream stream) {
        // A stream key is simply the Stream's definition string; the reverse conversion below
        // wraps a key with the VIP flag.
        return stream.definition;
    }

    @Override
    protected Stream fixStream(boolean isVip, String stream) {
        return new Stream(stream, isVip);
    }

    protected void _refresh() {
        // Refresh only re-applies the full-screen dimensions.
        mPlayer.setDimensionFullScreen();
    }

    protected void _prepare(MediaInfo media) {
        // Picks the available definition nearest the target. If none fits, the state goes to STATE_ERROR/-3
        // and the player is never set up.
        final String orig = Tools.findBestDefinition(mTargetInfo.stream, media.urls.keySet());
        if(orig == null) {
            onStateChanged(Constants.STATE_ERROR, -3);
            return;
        }
        // The definition list is published before the switch to the chosen definition is
        // announced; that switch completes in handlePreparedInternal.
        doOnStreamListUpdated(media.isVip, media.getDefinitions());

        onStreamSwitching(fixStream(media.isVip, orig));

        final SohuMedia sm = new SohuMedia(media);
        sm.setPosition(mTargetInfo.position);
        // Sends the SDK number for the chosen key; for example, key "31" is sent as 21.
        sm.setDefinition(MAP.get(orig));
        // Uid, mobile and app key come from media extras and are set before the video parameters.
        mPlayer.setUid(media.getExtra("SohuUid"));
        mPlayer.setMobile(media.getExtra("SohuMobile"));
        mPlayer.setProviderAppKey(media.getExtra("SohuAppKey"));
        mPlayer.setVideoParam(sm.getParams());

        // Media flagged isVip or isSingle and not isBuy gets a preview limited to 300 * 1000 =
        // 300000. For example, isVip=true and isBuy=false gives preview true. Any media with isBuy
        // set plays with no preview.
        if(!(media.isVip || media.isSingle) || media.isBuy) {
            onPreviewStateChanged(false, 0);
        } else {
            onPreviewStateChanged(true, 300 * 1000);
        }
    }

    protected void _start() {
        mPlayer.start();
        // These states are reported as soon as the call returns; no SDK callback confirms them.
        // Stop and release both report STATE_IDLE.
        onStateChanged(Constants.STATE_PLAYING, 0);
    }

    protected void _pause() {
        mPlayer.pause();
        onStateChanged(Constants.STATE_PAUSED, 0);
    }

    protected void _stop() {
        mPlayer.stop();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    protected void _release() {
        mPlayer.release();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    protected void _seek(int position) {
        // Seeking state is raised before the SDK call and cleared only in OnSeekCompleteListener.
        onSeekStateChanged(true);
        mPlayer.seekTo(position);
    }

    protected int _getPosition() {
        return mPlayer.getCurrentPosition();
    }

    protected int _getDuration() {
        return mPlayer.getDuration();
    }

    protected void _streamSwitch(String stream) {
        // Switches are always announced as non-VIP. The SDK receives the mapped number and a
        // resume position that Tools.getBestPosition picks from the player and target info.
        onStreamSwitching(fixStream(false, stream));
        mPlayer.setDefinition(MAP.get(stream), Tools.getBestPosition(mPlayerInfo, mTargetInfo));
    }

    protected boolean _adSkip() {
        // This and the next four ad controls only log and return false, in line with _adSupport
        // returning false.
        Log.i(TAG, "sohu player is no support for ad skip.");
        return false;
    }

    protected boolean _adEnter() {
        Log.i(TAG, "sohu player is no support for ad enter.");
        return false;
    }

    protected boolean _adExit() {
        Log.i(TAG, "sohu player is no support for ad exit.");
        return false;
    }

    protected boolean _adPauseCancel() {
        Log.i(TAG, "sohu player is no support for pause ad cancel.");
        return false;
    }

    protected boolean _adIsPauseShown() {
        Log.i(TAG, "sohu player is no support for is pause ad shown.");
        return false;
    }

    protected int _adPosition(){
        // Ad position and duration are read from the cache that adRemainTime maintains.
        return mCacheADInfo.position;
    }

    protected int _adDuration() {
        return mCacheADInfo.duration;
    }

    @Override
    protected boolean _adSupport() {
        return false;
    }

    // ---- @Override ISohuTVPlayerCallback ----
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Buffering percent is only logged; buffering state is tracked through onInfo.
        Log.v(TAG, "onBufferingUpdate: " + mediaPlayer + "  " + percent);
    }

    @Override
    public void OnSeekCompleteListener() {
        Log.v(TAG, "OnSeekCompleteListener");
        onSeekStateChanged(false);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.v(TAG, "onError: " + mediaPlayer + "  " + what + "  " + extra);
        // SDK errors go through SohuError's what/extra path and then fixError. Returning true
        // marks the error as handled, following MediaPlayer's listener contract.
        onStateChanged(Constants.STATE_ERROR, fixError(new SohuError(what, extra)));
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onCompletion: " + mediaPlayer);
        onStateChanged(Constants.STATE_COMPLETE, 0);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onPrepared: " + mediaPlayer);
        onStateChanged(Constants.STATE_PREPARED, 0);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged: " + mediaPlayer + "  " + width + "  " + height);
        onVideoSizeChanged(width, height);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.v(TAG, "onInfo: " + mediaPlayer + "  " + what + "  " + extra);
        // Rendering start marks the first frame; every other info code goes to the buffering
        // checker.
        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            onFirstFrameStart();
        } else {
            mBufferingChecker.onInfo(what, extra);
        }

        return true;
    }

    @Override
    public void throwableCallBack(Throwable throwable) {
        Log.v(TAG, "throwableCallBack: " + throwable);
        // Exceptions skip fixError and use SohuError's throwable path, which yields type -100.
        onStateChanged(Constants.STATE_ERROR, new SohuError(throwable).translate());
    }

    @Override
    public void adRemainTime(int remain) {
        Log.v(TAG, "adRemainTime: " + remain);
        // The end state AD_STATE_COMPLETE is sent only if an ad was actually tracked; the cache is cleared either
        // way.
        if(remain <= 0) {
            if(mCacheADInfo.duration > 0) {
                onADStateChanged(Constants.AD_STATE_COMPLETE);
            }
            mCacheADInfo.reset();
        } else {
            // The remaining time is scaled by 1000, so for example 15 becomes 15000.
            remain = remain * 1000;
            ADInfo cacheADInfo = mCacheADInfo;
            ADInfo currentADInfo = mADInfo;
            // The first positive value fixes the duration. AD_STATE_PREPARING and AD_STATE_PLAYING are sent
            // unless AD_STATE_PLAYING is already current.
            if(cacheADInfo.duration <= 0) {
                // Example: a first value of 15 sets the duration to 15000 and the position to 0. A
                // later 10 gives position 15000 - 10000 = 5000.
                cacheADInfo.duration = remain;
                cacheADInfo.position = 0;
                if(currentADInfo.state != Constants.AD_STATE_PLAYING) {
                    onADStateChanged(Constants.AD_STATE_PREPARING);
                    onADStateChanged(Constants.AD_STATE_PLAYING);
                    // Listeners get a new ADInfo built from the cache, not the cache object
                    // itself.
                    onADInfoUpdated(new ADInfo(cacheADInfo));
                }
            } else {
                // Position is the elapsed part of the duration. Updates are pushed only while the
                // ad state is AD_STATE_PLAYING.
                cacheADInfo.position = cacheADInfo.duration - remain;
                if(currentADInfo.state == Constants.AD_STATE_PLAYING) {
                    onADInfoUpdated(new ADInfo(cacheADInfo));
                }
            }
        }
    }

    @Override
    public void isPreview(boolean isPreview) {
        // Preview and surface callbacks are only logged; the preview limit is set in _prepare
        // instead.
        Log.v(TAG, "isPreview: " + isPreview);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.v(TAG, "surfaceChanged: " + surfaceHolder + "  " + format + "  " + width + "  " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.v(TAG, "surfaceCreated: " + surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.v(TAG, "surfaceDestroyed: " + surfaceHolder);
    }
}
