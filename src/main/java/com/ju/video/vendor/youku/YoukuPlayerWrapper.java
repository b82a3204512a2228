/*
 * Adapts YoukuVideoPlayer to the generic PlayerWrapper by overriding its hooks. doPrepareEnv
 * builds the screen view and player and attaches the single YoukuPlayerMonitor, so it must run
 * before any underscore method, because those dereference mPlayer. _prepare hands the media and
 * target settings to the player. From then on, the nested monitor turns player callbacks into the
 * wrapper's state, ad, stream, seek, preview and header/tail notifications. The monitor and the ad
 * methods share isPauseAdShow, and mPlayerInfo's stored position and duration stand in for live
 * values while an ad plays.
 */
package com.ju.video.vendor.youku;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.HTInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.PlayerInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.play.model.TargetInfo;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.youku.player.LoadFailure;
import com.youku.player.PlayerError;
import com.youku.player.PlayerErrorInfo;
import com.youku.player.PlayerMonitor;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.VideoPlayType;
import com.youku.player.widget.YoukuScreenView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YoukuPlayerWrapper extends PlayerWrapper<Integer, YoukuMedia, YoukuScreenView, YoukuVideoPlayer, YoukuError> {
    private static final String TAG = YoukuPlayerWrapper.class.getSimpleName();

    /**
     * Created once per wrapper and re-attached to every player doPrepareEnv builds. It keeps a
     * reference to the wrapper so callbacks can reach its protected notifications.
     */
    private final PlayerMonitor mPlayerMonitor;

    /**
     * Written only by the monitor's pause-advert show and dismiss callbacks, and read by
     * _adPauseCancel and _adIsPauseShown.
     */
    private boolean isPauseAdShow;

    public YoukuPlayerWrapper(Context context, FrameLayout layout) {
        super(context, layout);
        mPlayerMonitor = new YoukuPlayerMonitor(this);
    }

    @Override
    public String getLicense() {
        return "YOUKU";
    }

    @Override
    public void htSkipHeader(boolean skip) {
        // The Youku player receives the skip setting only when _prepare passes
        // targetInfo.skipHeader.
        super.htSkipHeader(skip);
        final YoukuVideoPlayer player = mPlayer;
        if (player != null) {
        }
    }

    @Override
    public void htSkipTail(boolean skip) {
        super.htSkipTail(skip);
        final YoukuVideoPlayer player = mPlayer;
        if (player != null) {
        }
    }


    @Override
    protected void doSetRatio(int ratio, boolean auto) {
        // RATIO_FILL, RATIO_4_3, RATIO_16_9 and RATIO_FIT have direct mappings; any other code
        // falls back to the same setting as RATIO_FIT.
        switch (ratio) {
            case Constants.RATIO_FILL:
                mPlayer.setPlayerScreenPercent(-1);
                break;
            case Constants.RATIO_4_3:
                mPlayer.setPlayerScreenPercent(100, 2, -1, -1);
                break;
            case Constants.RATIO_16_9:
                mPlayer.setPlayerScreenPercent(100, 1, -1, -1);
                break;
            case Constants.RATIO_FIT:
                mPlayer.setPlayerScreenPercent(100, -1, -1, -1);
                break;
            default:
                Log.w(TAG, "youku is not support ratio: " + Tools.getRatioString(mTargetInfo.ratio));
                mPlayer.setPlayerScreenPercent(100, -1, -1, -1);
                break;
        }
        // The default branch passes the unsupported code through unchanged. onRatioChanged fires
        // only when it differs from mPlayerInfo.ratio, so repeated refreshes with the same ratio
        // do not renotify.
        if (ratio != mPlayerInfo.ratio) {
            onRatioChanged(ratio);
        }
    }

    @Override
    protected void doPrepareEnv() {
        // Each environment gets a fresh view and player. The monitor is attached last so the
        // player is fully configured before callbacks can arrive.
        mView = new YoukuScreenView(mContext);
        mPlayer = new YoukuVideoPlayer(mContext);
        mPlayer.setScreenView(mView);
        mPlayer.setPlayerScreenPercent(-1);
        mPlayer.setPlayerMonitor(mPlayerMonitor);
    }

    @Override
    protected void doReleaseEnv() {
        // Only drops references. The player itself is released in _release, which needs mPlayer
        // and so has to come first.
        mView = null;
        mPlayer = null;
    }



    /**
     * Definition strings paired with Youku definition values, read forward by fixStream(Stream)
     * and backward by fixStream(boolean, Integer). The values are distinct, so the reverse scan
     * finds at most one key: "31" maps to 3 and 3 maps back to "31".
     */
    private static final HashMap<String, Integer> MAP = new HashMap<String, Integer>();
    static {
        MAP.put("51", 5);
        MAP.put("41", 4);
        MAP.put("31", 3);
        MAP.put("21", 2);
        MAP.put("11", 1);
    }


    @Override
    protected Integer fixStream(Stream stream) {
        String key = stream.definition;
        // An empty definition becomes "11", the same default the reverse lookup uses; any unmapped
        // definition still gives null.
        if (TextUtils.isEmpty(key)) {
            key = "11";
        }
        Integer ret = MAP.get(key);
        Log.d(TAG, "fixStream -- to youku def = " + ret);
        return ret;
    }

    @Override
    protected Stream fixStream(boolean isVip, Integer raw) {
        Set<Map.Entry<String, Integer>> set = MAP.entrySet();
        // Falls back to "11" when raw matches no value. Raw 4 yields "41", while raw 7 yields
        // "11".
        String key = "11";
        for (Map.Entry<String, Integer> entry : set) {
            if (entry.getValue().intValue() == raw.intValue()) {
                key = entry.getKey();
                break;
            }
        }
        final Stream stream = new Stream(key, isVip);
        Log.d(TAG, "fixStream -- back hisense stream = " + stream);
        return stream;
    }


    @Override
    protected YoukuMedia fixMedia(MediaInfo media) {
        return new YoukuMedia(media);
    }


    @Override
    protected void _refresh() {
        // Reapplies the target ratio, for example after the view changes.
        doSetRatio(mTargetInfo.ratio, true);
    }

    @Override
    protected void _prepare(YoukuMedia media) {
        TargetInfo targetInfo = mTargetInfo;
        Log.d(TAG, "_prepare -- info = " + media + ", target position = " + targetInfo.position
                + ", target stream = " + targetInfo.stream.definition
                + ", status = " + Tools.getPlayerStateString(mPlayerInfo.state));

        YoukuVideoPlayer player = mPlayer;
        PlayItemBuilder builder = media.getItemBuilder();

        // Header and tail skipping follow the target. All preferences and the cookie are set
        // before setDataSource and play so they apply to this item.
        player.setNeedSkipHeader(targetInfo.skipHeader);
        player.setNeedSkipTail(targetInfo.skipTail);
        // Converts the target definition with MAP, so "21" is preferred as 2.
        player.setPreferDefinition(fixStream(targetInfo.stream));
        player.setUserCookie(media.getCookie());
        player.setDataSource(builder);
        player.setPauseAdvertShow(false);
        // Progress from here arrives only through the monitor: onPreparing, onPrepared, then
        // onPlay.
        player.play();
    }

    @Override
    protected void _start() {
        int state = mPlayerInfo.state;
        Log.d(TAG, "_start -- cur status = " + Tools.getPlayerStateString(state));
        // Called whatever the current state is, which is only logged. STATE_PLAYING is reported
        // later by the monitor's onPlay for content.
        mPlayer.play();
    }

    @Override
    protected void _pause() {
        Log.d(TAG, "_pause --");
        mPlayer.pause();
        // The paused state is reported right away, because the monitor's onPause only logs. _stop
        // and _release do the same with STATE_IDLE.
        onStateChanged(Constants.STATE_PAUSED, 0);
    }

    @Override
    protected void _stop() {
        Log.d(TAG, "_stop --");
        mPlayer.stop();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected void _release() {
        Log.d(TAG, "_release --");
        mPlayer.setPlayerMonitor(null);
        mPlayer.release();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected void _seek(int msec) {
        Log.d(TAG, "_seek --");
        // Seeking is reported only when the player accepts the seek. The monitor's onSeekComplete
        // reports that it has ended.
        if (mPlayer.seekTo(msec)) {
            onSeekStateChanged(true);
        }
    }

    @Override
    protected int _getPosition() {
        boolean ad = mPlayer.isAdvertInPlayback();
        int pos = mPlayer.getCurrentPosition();
        Log.v(TAG, "_getPosition isAdTime = " + ad + ", currentPosition = " + pos);
        // While an ad plays, the player's position belongs to the ad, so the last content position
        // kept in mPlayerInfo is returned. _adPosition does the reverse.
        return ad ? mPlayerInfo.position : pos;
    }

    @Override
    protected int _getDuration() {
        boolean ad = mPlayer.isAdvertInPlayback();
        int dur = mPlayer.getDuration();
        Log.i(TAG, "_getDuration isAdTime = " + ad + ", duration = " + dur);
        // Same rule as _getPosition: during an ad, the stored content duration is returned.
        return ad ? mPlayerInfo.duration : dur;
    }

    @Override
    protected void _streamSwitch(Integer player) {
        Log.d(TAG, "_streamSwitch --");
        // The argument is a Youku definition value such as fixStream(Stream) produces. The result
        // comes back through the monitor's onDefinitionChanged.
        mPlayer.changeDefinition(player);
    }

    /*
     * ad operation
     */

    @Override
    protected boolean _adSkip() {
        Log.i(TAG, "youku player is no support for ad skip.");
        if (mPlayer.isAdvertInPlayback()) {
            Log.i(TAG, "youku player isAdvertInPlayback");
        }
        return false;
    }
    @Override
    protected boolean _adEnter() {
        Log.i(TAG, "youku player is no support for ad enter.");

        return false;
    }

    @Override
    protected boolean _adExit() {
        Log.i(TAG, "youku player is no support for ad exit.");
        return false;
    }

    @Override
    protected boolean _adPauseCancel() {
        // The true-view flag is only logged. Closing depends on isPauseAdShow, which
        // onDismissPauseAdvert clears, not this method.
        boolean ad = mPlayer.isTrueViewAdvert();
        Log.i(TAG, "_adPauseCancel -- trueViewAdvert = " + ad + "  isPauseAdShow=" + isPauseAdShow);
        if (isPauseAdShow) {
            mPlayer.closePauseAdvert();
            return true;
        }
        return false;
    }

    @Override
    protected boolean _adIsPauseShown() {
        boolean ad = mPlayer.isAdvertInPlayback();
        Log.i(TAG, "_adIsPauseShown -- advertInPlayback = " + ad + ", isPauseAdShow = " + isPauseAdShow);
        return isPauseAdShow;
    }

    @Override
    protected int _adPosition() {
        boolean ad = mPlayer.isAdvertInPlayback();
        int pos = mPlayer.getCurrentPosition();
        Log.v(TAG, "_adPosition isAdTime = " + ad + ", currentPosition = " + pos);
        // Outside an ad this reports 0, and inside an ad it reports the player's live position.
        return ad ? pos : 0;
    }

    @Override
    protected int _adDuration() {
        boolean ad = mPlayer.isAdvertInPlayback();
        int dur = mPlayer.getDuration();
        Log.i(TAG, "_adDuration isAdTime = " + ad + ", duration = " + dur);
        return ad ? dur : 0;
    }

    @Override
    protected boolean _adSupport() {
        // youku always support ad-mechanism
        return true;
    }

    /*
     * util method
     */
    private void notifyHeaderAndTailTime() {
        // Both times are scaled by 1000, so 90 becomes 90000.
        int headTime = mPlayer.getVideoHeaderTime() * 1000;
        int tailTime = mPlayer.getVideoTailTime() * 1000;
        Log.i(TAG, "-- notifyHeaderAndTailTime: headerTime= " + headTime
                + ", tailTime= " + tailTime);

        HTInfo htInfo = new HTInfo();
        htInfo.set(headTime, tailTime);

        onHTInfoChanged(htInfo);
    }

    private void notifyDefinitionList() {
        List<Integer> definitions = mPlayer.getSupportDefinitions();
        boolean isVip = mPlayer.getIsVip();
        Log.i(TAG, "-- notifyDefinitionList: " + definitions);
        // Passes the raw Youku definition values and the VIP flag on to the base class.
        doOnStreamListUpdated(isVip, definitions);
    }

    /*
     * player monitor
     */

    private static class YoukuPlayerMonitor implements PlayerMonitor {
        private static final String TAG = YoukuPlayerWrapper.TAG;

        /**
         * onBuffering compares its state against these and logs only start and end.
         */
        private static final int BUFFER_START = 0;
        private static final int BUFFER_ING = 1;
        private static final int BUFFER_END = 2;

        private YoukuPlayerWrapper wrapper;

        /**
         * Set by onVideoType to true for any type other than VIDEO_NORMAL, and read in onPrepared.
         */
        private boolean isPreview;

        public YoukuPlayerMonitor(YoukuPlayerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onVideoType(VideoPlayType videoPlayType) {
            Log.i(TAG, "-- onVideoType 是否试看 = " + videoPlayType);
            isPreview = videoPlayType != VideoPlayType.VIDEO_NORMAL;
        }

        @Override
        public void onVideoClick() {
            Log.i(TAG, "-- onVideoClick");
        }

        @Override
        public void onStop() {
            Log.i(TAG, "-- onStop");
        }

        @Override
        public void onStartLoading() {
            Log.i(TAG, "-- onStartLoading");
        }

        @Override
        public void onSkipTail(int time) {
            Log.i(TAG, "-- onSkipTail");
            // The time argument is ignored: a tail skip reports false and a header skip reports
            // true.
            wrapper.onHTSkipped(false);
        }

        @Override
        public void onSkipHeader(int time) {
            Log.i(TAG, "-- onSkipHeader");
            wrapper.onHTSkipped(true);
        }

        @Override
        public void onShowPauseAdvert() {
            Log.i(TAG, "-- onShowPauseAdvert");
            wrapper.isPauseAdShow = true;
        }

        @Override
        public void onDismissPauseAdvert() {
            Log.i(TAG, "-- onDismissPauseAdvert");
            wrapper.isPauseAdShow = false;
        }

        @Override
        public void onSeekComplete() {
            Log.i(TAG, "-- onSeekComplete");
            // Pairs with the true that _seek reports when seekTo succeeds.
            wrapper.onSeekStateChanged(false);
        }

        @Override
        public void onProgressUpdated(int position, int percentBuffer, int downloadSpeedKb) {
        }

        @Override
        public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {
            Log.i(TAG, "-- onPreviousNextStateChange arg0 = " + hasPrevious + ", arg1 = " + hasNext);
        }

        @Override
        public void onPreparing() {
            // Only a content prepare refreshes the definition list and reports the current
            // definition as switching, with 0. onPrepared later reports it as switched, with 1.
            final boolean ad = wrapper.mPlayer.isAdvertInPlayback();
            Log.i(TAG, "-- onPreparing isAd = " + ad);
            if (!ad) {
                wrapper.notifyDefinitionList();
                onDefinitionChanged(0);
            }
        }

        @Override
        public void onPrepared() {
            final boolean ad = wrapper.mPlayer.isAdvertInPlayback();
            Log.i(TAG, "-- onPrepared isAd = " + ad);
            if (!ad) {
                wrapper.notifyHeaderAndTailTime();
                onDefinitionChanged(1);
                // The preview length is taken from _getDuration, which returns the player's own
                // duration here because no ad is playing. Otherwise it is 0.
                wrapper.onPreviewStateChanged(isPreview,isPreview ? wrapper._getDuration() : 0);
                Log.i(TAG, "onPreviewStateChanged  isPreview :"+isPreview+"duration"+wrapper._getDuration());
            }

            final PlayerInfo info = wrapper.mPlayerInfo;
            // A first prepare reports STATE_PREPARED. A prepare during ongoing playback instead goes to
            // handlePreparedInternal, and for an ad, position updates are stopped first so ad time
            // is not reported as content progress.
            if (info.isNotPlaybackState() || info.isPreparingState()) {
                wrapper.onStateChanged(Constants.STATE_PREPARED, 0);
            } else {
                if (ad) {
                    // 这里主动暂停 progress 更新
                    wrapper._stopUpdatePosition();
                }
                wrapper.handlePreparedInternal();
            }
        }

        @Override
        public void onPlayOver(PlayItemBuilder builder) {
            Log.i(TAG, "-- onPlayOver");
        }

        @Override
        public void onPlayItemChanged(PlayItemBuilder builder, int index) {
            Log.i(TAG, "-- onPlayItemChanged: index = " + index
                    + ", getVid = " + builder.getVid()
                    + ", getTitle = " + builder.getTitle()
                    + ", getUri = " + builder.getUri()
                    + ", getPlayType = " + builder.getPlayType()
                    + ", getVideoSourceType = " + builder.getVideoSourceType()
                    + ", getmVideoSource = " + builder.getmVideoSource());
        }

        @Override
        public void onPlay() {
            final boolean isAd = wrapper.mPlayer.isAdvertInPlayback();
            Log.i(TAG, "-- onPlay is ad = " + isAd);
            // First frame is reported for both content and ads; only content moves the state to STATE_PLAYING
            // and restarts position updates.
            if (!isAd) {
                wrapper.onStateChanged(Constants.STATE_PLAYING, 0);
                wrapper._resumeUpdatePosition(1000);
                Log.i(TAG, "-- onPlay -- onFirstFrameStart");
                wrapper.onFirstFrameStart();
            } else {
                // Ads report only AD_STATE_PLAYING and leave the player state and position updates
                // alone.
                wrapper.onADStateChanged(Constants.AD_STATE_PLAYING);
                Log.i(TAG, "-- onPlay -- onFirstFrameStart");
                wrapper.onFirstFrameStart();
            }
        }

        @Override
        public void onPause() {
            Log.i(TAG, "-- onPause ");
        }

        @Override
        public void onMidAdvertWillPlay() {
            Log.i(TAG, "-- onMidAdvertWillPlay");

        }

        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "-- onLoadSuccess");
        }

        @Override
        public void onLoadFail(LoadFailure failure, HashMap<String, Object> params) {
            Log.i(TAG, "-- onLoadFail： failure= " + failure + "  params=" + params);
            // Load failures and runtime errors both end in STATE_ERROR with the translated error.
            wrapper.onStateChanged(Constants.STATE_ERROR, wrapper.fixError(new YoukuError(failure, params)));
        }

        @Override
        public void onLanguageChanged(int language) {
            Log.i(TAG, "-- onLanguageChanged");
        }

        @Override
        public void onError(PlayerError error, PlayerErrorInfo errorInfo, Object object) {
            Log.i(TAG, "-- onError error = " + error + ", errorInfo = " + errorInfo + ", object = " + object);
            wrapper.onStateChanged(Constants.STATE_ERROR, wrapper.fixError(new YoukuError(error, errorInfo)));
        }

        @Override
        public void onDefinitionChanged(int change) {
            // 当前播放的清晰度
            int definition = wrapper.mPlayer.getCurrentDefinition();
            // The current Youku definition is mapped back to a Stream. A change of 1 means the
            // switch finished, and any other value means it is still in progress.
            Stream stream = wrapper.fixStream(((YoukuVideoPlayer) wrapper.mPlayer).getIsVip(), definition);
            if (change == 1) {
                Log.i(TAG, "-- onDefinitionChanged：definition=" + definition + ", stream=" + stream);
                if (stream != null) {
                    wrapper.onStreamSwitched(stream);
                }
            } else {
                Log.i(TAG, "-- onDefinitionChanging：definition=" + definition + ", stream=" + stream);
                if (stream != null) {
                    wrapper.onStreamSwitching(stream);
                }
            }

        }

        @Override
        public void onDecodeChanged(boolean changed, int first, int second) {
            Log.i(TAG, "-- onDecodeChanged：arg0= " + changed);
        }

        @Override
        public void onComplete() {
            Log.i(TAG, "-- onComplete: 所有视频播放完成");
            // Reached once everything has finished playing; reported as STATE_COMPLETE.
            wrapper.onStateChanged(Constants.STATE_COMPLETE, 0);
        }

        @Override
        public void onBufferingSize(int size) {
            Log.i(TAG, "-- onBufferingSize size = " + size);
        }

        @Override
        public void onBuffering(int state, boolean isSystemPlayer, int percent) {
            // Intermediate buffering states are ignored.
            if (state == BUFFER_START) {
                Log.i(TAG, "-- onBuffering： START");
            } else if (state == BUFFER_END) {
                Log.i(TAG, "-- onBuffering： END");
            }
        }

        @Override
        public void onAdvertPlay(AdvertType advertType, AdvertShow isShow) {
            // Only AD_SHOW_START and AD_SHOW_COMPLETE change the ad state, to preparing and
            // complete respectively. Any other AdvertShow value is dropped.
            if (isShow == AdvertShow.AD_SHOW_START) {
                Log.i(TAG, "-- onAdvertPlay：isShow = AD_SHOW_START, advertType = " + advertType);
                wrapper.onADStateChanged(Constants.AD_STATE_PREPARING);
            } else if (isShow == AdvertShow.AD_SHOW_COMPLETE) {
                Log.i(TAG, "-- onAdvertPlay：isShow = AD_SHOW_COMPLETE, advertType = " + advertType);
                wrapper.onADStateChanged(Constants.AD_STATE_COMPLETE);
            }
        }
    }

}
