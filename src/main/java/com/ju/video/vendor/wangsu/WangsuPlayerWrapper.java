/*
 * Adapts the wsplayersdk media player to the PlayerWrapper contract. doPrepareEnv creates a
 * full-size FrameLayout and an IWsMediaPlayer bound to it, and registers this object for every
 * player callback; doReleaseEnv detaches them again. The underscore hooks (_prepare, _start, _seek
 * and so on) forward to the player, while the callbacks turn player events into base-class reports
 * such as onStateChanged, onSeekStateChanged and stream-list updates. Each callback that receives
 * a player acts only if it is the current mPlayer, so once doReleaseEnv nulls mPlayer, late events
 * are dropped. Quality levels move between definition codes and BitStream values through the two
 * fixStream methods and MAP, and the ad hooks only log and return false or -1.
 */
package com.ju.video.vendor.wangsu;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinanetcenter.wsplayersdk.WsPlayerSdk;
import com.chinanetcenter.wsplayersdk.player.BitStream;
import com.chinanetcenter.wsplayersdk.player.ISdkError;
import com.chinanetcenter.wsplayersdk.player.IWsMediaPlayer;
import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.HTInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;

import java.util.List;

public class WangsuPlayerWrapper extends PlayerWrapper<BitStream, MediaInfo, ViewGroup, IWsMediaPlayer, WangsuError>
    implements IWsMediaPlayer.OnStateChangedListener,
    IWsMediaPlayer.OnBufferChangedListener,
    IWsMediaPlayer.OnSeekCompleteListener,
    IWsMediaPlayer.OnHeaderTailerInfoListener,
    IWsMediaPlayer.OnVideoSizeChangedListener,
    IWsMediaPlayer.OnBitStreamInfoListener,
    IWsMediaPlayer.OnBitStreamChangeListener {

    private static final String TAG = WangsuPlayerWrapper.class.getSimpleName();

    // bit stream value -> definition code
    private static final SparseArray<String> MAP = new SparseArray<>();
    static {
        // The plain, Dolby and H265 variants of 720P, 1080P and 4K share the codes 31, 41 and 51,
        // so MAP loses the variant; fixStream(boolean, BitStream) recovers it from isDolby and
        // isH265 instead.
        MAP.put(BitStream.BITSTREAM_320P.getValue(), "11");
        MAP.put(BitStream.BITSTREAM_480P.getValue(), "21");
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

    protected final Context mContext;
    /**
     * SDK singleton fetched once in the constructor; only doPrepareEnv uses it, to create a new
     * player each time.
     */
    private WsPlayerSdk mSdk;

    public WangsuPlayerWrapper(Context context, FrameLayout vp) {
        super(context, vp);
        mContext = context;
        mSdk = WsPlayerSdk.getInstance();
    }

    @Override
    public String getLicense() {
        return "WANGSU";
    }

    @Override
    protected void doPrepareEnv() {
        WsPlayerSdk sdk = mSdk;
        // A new container view is built on every call, sized MATCH_PARENT in both directions, and
        // stored in mView before the player is attached to it.
        FrameLayout view = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mView = view;

        mPlayer = sdk.createMediaPlayer(mContext);
        mPlayer.setContainer(mView);
        // Listeners are registered only after setContainer, so every later player event reaches
        // this object's callbacks.
        setPlayerListener(mPlayer, false);
    }

    @Override
    protected void doReleaseEnv() {
        // Listeners are cleared while mPlayer still holds the player; nulling mPlayer first would
        // make setPlayerListener skip the reset because of its null check.
        setPlayerListener(mPlayer, true);
        mView = null;
        mPlayer = null;
    }

    @Override
    protected MediaInfo fixMedia(MediaInfo m) {
        return m;
    }

    @Override
    protected BitStream fixStream(Stream stream) {
        Log.d(TAG, "fixStream definition:" + stream.definition);
        BitStream bitStream;
        // Maps a definition code to a BitStream; within 31, 41 and 51 the h265 flag is checked
        // before dolby, so a stream with both flags, for example 41, becomes BITSTREAM_1080P_H265.
        switch (stream.definition) {
        case "11":
            bitStream = BitStream.BITSTREAM_320P;
            break;
        case "21":
            bitStream = BitStream.BITSTREAM_480P;
            break;
        case "31":
            if (stream.h265) {
                bitStream = BitStream.BITSTREAM_720P_H265;
            } else if (stream.dolby) {
                bitStream = BitStream.BITSTREAM_720P_DOLBY;
            } else {
                bitStream =  BitStream.BITSTREAM_720P;
            }
            break;
        case "41":
            if (stream.h265) {
                bitStream = BitStream.BITSTREAM_1080P_H265;
            } else if (stream.dolby) {
                bitStream = BitStream.BITSTREAM_1080P_DOLBY;
            } else {
                bitStream = BitStream.BITSTREAM_1080P;
            }
            break;
        case "51":
            if (stream.h265) {
                bitStream = BitStream.BITSTREAM_4K_H265;
            } else if (stream.dolby) {
                bitStream = BitStream.BITSTREAM_4K_DOLBY;
            } else {
                bitStream = BitStream.BITSTREAM_4K;
            }
            break;
        // Any unlisted definition code falls back to BITSTREAM_480P instead of failing.
        default:
            bitStream = BitStream.BITSTREAM_480P;
            break;
        }
        return bitStream;
    }

    @Override
    protected Stream fixStream(boolean vip, BitStream stream) {
        // vip comes from the caller while Dolby and H265 come from the BitStream; for example
        // BITSTREAM_4K_DOLBY becomes definition 51 with dolby true and h265 false. A value missing
        // from MAP gives a null definition, since SparseArray.get returns null.
        return new Stream(MAP.get(stream.getValue()), vip, stream.isDolby(), stream.isH265());
    }

    @Override
    protected void doSetRatio(int ratio, boolean force) {
        // RATIO_FILL maps to player ratio 2 and RATIO_FIT maps to 1. Any other ratio is logged
        // and played as 1. The force flag does not change the result.
        switch (ratio) {
        case Constants.RATIO_FILL:
            mPlayer.setVideoRatio(2);
            break;
        case Constants.RATIO_FIT:
            mPlayer.setVideoRatio(1);
            break;
        default:
            Log.w(TAG, "wangsu is not support ratio: " + Tools.getRatioString(mTargetInfo.ratio));
            mPlayer.setVideoRatio(1);
            break;
        }

        // Only a ratio that differs from mPlayerInfo.ratio is reported through onRatioChanged; the
        // setVideoRatio call above runs either way.
        if (ratio != mPlayerInfo.ratio) {
            onRatioChanged(ratio);
        }
    }

    @Override
    protected void _prepare(MediaInfo media) {
        IWsMediaPlayer player = mPlayer;
        // Both ids are read from media extras as decimal strings; if either is not a number,
        // Long.parseLong throws NumberFormatException before the player is touched.
        long videoId = Long.parseLong(media.getExtra("WangsuVideoId"));
        long dramaId = Long.parseLong(media.getExtra("WangsuDramaId"));
        Log.d(TAG, "setData videoId:"+videoId+" dramaId:"+dramaId);
        player.setData(videoId, dramaId);
        // Preparation is asynchronous here; STATE_PREPARED is reported later from onPrepared, not
        // by this method.
        player.prepareAsync();
    }

    @Override protected void _start() { mPlayer.start(); }
    @Override protected void _pause() { mPlayer.pause(); }
    @Override protected void _stop() { mPlayer.stop(); }
    /**
     * _release reports STATE_IDLE itself right after the player call.
     */
    @Override protected void _release() { mPlayer.release(); onStateChanged(Constants.STATE_IDLE, 0); }
    /**
     * Seeking is marked as started at once; onSeekComplete clears the flag when the player reports
     * completion.
     */
    @Override protected void _seek(int msec) { mPlayer.seekTo(msec); onSeekStateChanged(true);}
    /**
     * Position and duration come back as longs and are narrowed through a string round trip, so a
     * value beyond int range makes Integer.parseInt throw NumberFormatException instead of
     * wrapping.
     */
    @Override protected int _getPosition() { return Integer.parseInt(String.valueOf(mPlayer.getCurrentPosition())); }
    @Override protected int _getDuration() { return Integer.parseInt(String.valueOf(mPlayer.getDuration())); }
    /**
     * Only requests the switch; OnBitStreamChanging and OnBitStreamChanged report its progress.
     */
    @Override protected void _streamSwitch(BitStream stream) { mPlayer.setVideoBitstream(stream); }
    @Override protected boolean _adSkip() { Log.i(TAG, "wangsu player is no support for ad skip."); return false;}
    @Override protected boolean _adEnter() { Log.i(TAG, "wangsu player is no support for ad enter."); return false;}
    @Override protected boolean _adExit() { Log.i(TAG, "wangsu player is no support for ad exit."); return false;}
    @Override protected boolean _adPauseCancel() { Log.i(TAG, "wangsu player is no support for pause ad cancel."); return false;}
    @Override protected boolean _adIsPauseShown() { Log.i(TAG, "wangsu player is no support for is pause ad shown."); return false;}
    @Override protected int _adPosition() { Log.i(TAG, "wangsu player is no support for get ad retain time."); return -1; }
    @Override protected int _adDuration() { Log.i(TAG, "wangsu player is no support for get ad total time."); return -1; }
    @Override protected boolean _adSupport() { return false; }
    /**
     * _refresh reapplies the current target ratio with force set, going through the same mapping
     * and change check as any ratio request.
     */
    @Override protected void _refresh() { doSetRatio(mTargetInfo.ratio, true); }

    /**
     * Sets or clears all seven listener types together, using this object when reset is false and
     * null when it is true; a null player is ignored.
     */
    private void setPlayerListener(IWsMediaPlayer player, boolean reset) {
        if (player != null) {
            if (reset) {
                player.setOnStateChangedListener(null);
                player.setOnBufferChangedListener(null);
                player.setOnVideoSizeChangedListener(null);
                player.setOnSeekCompleteListener(null);
                player.setOnHeaderTailerInfoListener(null);
                player.setOnBitStreamInfoListener(null);
                player.setOnBitStreamChangeListener(null);
            } else {
                player.setOnStateChangedListener(this);
                player.setOnBufferChangedListener(this);
                player.setOnVideoSizeChangedListener(this);
                player.setOnSeekCompleteListener(this);
                player.setOnHeaderTailerInfoListener(this);
                player.setOnBitStreamInfoListener(this);
                player.setOnBitStreamChangeListener(this);
            }
        }
    }

    public void onPrepared(IWsMediaPlayer iMediaPlayer) {
        Log.v(TAG, "onPrepared: " + iMediaPlayer);
        // Like every callback here that receives a player, this acts only when that player is the
        // current mPlayer.
        if (mPlayer == iMediaPlayer) {
            onStateChanged(Constants.STATE_PREPARED, 0);
        }
    }

    public void onStarted(IWsMediaPlayer iMediaPlayer) {
        Log.v(TAG, "onStarted: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            onStateChanged(Constants.STATE_PLAYING, 0);
            // onStarted also serves as the first-frame signal: STATE_PLAYING is reported first,
            // then onFirstFrameStart.
            onFirstFrameStart();
        }
    }

    public void onPaused(IWsMediaPlayer iMediaPlayer) {
        Log.v(TAG, "onPaused: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            onStateChanged(Constants.STATE_PAUSED, 0);
        }
    }

    public void onCompleted(IWsMediaPlayer iMediaPlayer) {
        Log.v(TAG, "onCompleted: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            onStateChanged(Constants.STATE_COMPLETE, 0);
        }
    }

    public void onStopped(IWsMediaPlayer iMediaPlayer) {
        Log.v(TAG, "onStopped: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            // If onCompleted already set STATE_COMPLETE, a following stop does not overwrite it with
            // STATE_IDLE.
            if (mPlayerInfo.state != Constants.STATE_COMPLETE) {
                onStateChanged(Constants.STATE_IDLE, 0);
            }
        }
    }

    public boolean onError(IWsMediaPlayer iMediaPlayer, ISdkError err) {
        Log.e(TAG, "onError: " + iMediaPlayer + " " + err);
        Log.e(TAG, "error type="+err.getType()
                + " errType="+err.getType()
                + " detype="+err.getDetailType()
                + " msg="+err.getMsgFromError());
        if (mPlayer == iMediaPlayer) {

            // Two detail types are not treated as failures: VIDEO_ERROR_LOOK_TYPE_SIX turns
            // preview state on with 360000, and VIDEO_ERROR_LOOK_TYPE_SIX_COMPLETE sends info
            // message 3; every other detail type becomes STATE_ERROR carrying the WangsuError
            // passed through fixError.
            switch (err.getDetailType()) {
                case VIDEO_ERROR_LOOK_TYPE_SIX:
                    onPreviewStateChanged(true, 360000);
                    break;
                case VIDEO_ERROR_LOOK_TYPE_SIX_COMPLETE:
                    onInfoMessage(3, null);
                    break;
                default:
                    onStateChanged(Constants.STATE_ERROR, fixError(new WangsuError(err)));
                    break;
            }

        }
        // Returns true to the player in every case, including events from a player that is no
        // longer current.
        return true;
    }

    public void onBufferStart(IWsMediaPlayer iMediaPlayer) {
        Log.d(TAG, "onBufferStart: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            // Buffering start and end are fed to mBufferingChecker as the standard MediaPlayer
            // buffering info codes, with -1 as the extra value.
            mBufferingChecker.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, -1);
        }
    }

    public void onBufferEnd(IWsMediaPlayer iMediaPlayer) {
        Log.d(TAG, "onBufferEnd: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            mBufferingChecker.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, -1);
        }
    }

    public void onBufferUpdate(IWsMediaPlayer iMediaPlayer, int percent) {
        // Buffer and cache percentages are received but not reported anywhere.
        if (mPlayer == iMediaPlayer) {
        }
    }

    public void onCacheUpdate(IWsMediaPlayer iMediaPlayer, int percent) {
    }

    public void onVideoSizeChanged(IWsMediaPlayer iMediaPlayer, int w, int h, int sarNum, int sarDen) {
        Log.v(TAG, "onVideoSizeChanged: " + iMediaPlayer + " w:" + w + " h:" + h + " sar:"+sarNum + " " + sarDen);
        if (mPlayer == iMediaPlayer) {
            // Only width and height are forwarded; the sample aspect ratio numbers are logged and
            // dropped.
            onVideoSizeChanged(w, h);
        }
    }

    public void onSeekComplete(IWsMediaPlayer iMediaPlayer) {
        Log.v(TAG, "onSeekCompleted: " + iMediaPlayer);
        if (mPlayer == iMediaPlayer) {
            onSeekStateChanged(false);
        }
    }

    public void onHeaderTailerInfoReady(IWsMediaPlayer iMediaPlayer, long head, long tail) {
        Log.v(TAG, "onHeaderTailerInfoReady: " + iMediaPlayer + " " + head + " " + tail + " " + iMediaPlayer.getDuration());
        if (mPlayer == iMediaPlayer) {
            HTInfo info = new HTInfo();
            // head and tail are narrowed to int through strings, so values beyond int range throw
            // NumberFormatException. A tail of 0 becomes the player duration minus 0: head 90000,
            // tail 0 and duration 2700000 give tailTime 2700000.
            info.headerTime = Integer.parseInt(String.valueOf(head));
            info.tailTime = Integer.parseInt(String.valueOf(tail == 0 ? (iMediaPlayer.getDuration() - tail) : tail));
            onHTInfoChanged(info);
        }
    }

    public void onPlayableBitStreamListUpdate(IWsMediaPlayer iMediaPlayer, List<BitStream> list) {
        Log.v(TAG, "onPlayableBitStreamListUpdate: " + iMediaPlayer + " list:" + list);
        if (mPlayer == iMediaPlayer) {
            // Regular and VIP lists both go to doOnStreamListUpdated and differ only by the
            // boolean flag.
            doOnStreamListUpdated(false, list);
        }
    }

    public void onPlayableVipBitStreamListUpdate(IWsMediaPlayer iMediaPlayer, List<BitStream> list) {
        Log.v(TAG, "onVipBitStreamListUpdate: " + iMediaPlayer + " viplist:" + list);
        if (mPlayer == iMediaPlayer) {
            doOnStreamListUpdated(true, list);
        }
    }

    public void onBitStreamSelected(IWsMediaPlayer iMediaPlayer, BitStream bitStream){
        Log.v(TAG, "onBitStreamSelected: " + iMediaPlayer + " bitStream:" + bitStream);
        if (mPlayer == iMediaPlayer) {
            // The selected stream is converted with vip false, whichever list it came from.
            onStreamSwitched(fixStream(false, bitStream));
        }
    }

    public void OnBitStreamChanging(BitStream oldbitStream, BitStream newbitStream) {
        Log.v(TAG, "OnBitStreamChanging old: " + oldbitStream + " new:" + newbitStream);
        // The two bit-stream change callbacks receive no player, so they report without comparing
        // against mPlayer.
        onStreamSwitching(fixStream(false, newbitStream));
    }

    public void OnBitStreamChanged(BitStream bitStream) {
        Log.v(TAG, "OnBitStreamChanged: " + bitStream);
        onStreamSwitched(fixStream(false, bitStream));
        // After a finished switch the new stream is reported, then STATE_PLAYING with the extra
        // true flag, then first frame again, in the same order as onStarted.
        onStateChanged(Constants.STATE_PLAYING, 0, true);
        onFirstFrameStart();
    }
}
