/*
 * Adapts the Tencent SDK media player to the shared PlayerWrapper base. The base calls the
 * underscore-prefixed hooks, and this class forwards them to the SDK player and view created in
 * doPrepareEnv. Streams are mapped both ways between the base's numeric definition codes and the
 * SDK's definition names. Every SDK listener callback reposts its work through mHandler and is
 * ignored unless it comes from the current mPlayer. Ad skip, enter, exit and pause-ad calls are
 * not supported and return false.
 */
package com.ju.video.vendor.tencent;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.Log;
import com.tencent.ktsdk.main.TvTencentSdk;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_IMediaPlayer;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_IProxyFactory;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_IVideoViewBase;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_NetVideoInfo;

/********************
 description :
 腾讯播放器协议对接
 对于广告的操作无法直接处理,比如广告跳过.
 ********************/
public class TencentPlayerWrapper extends PlayerWrapper<KTTV_NetVideoInfo.DefnInfo, TencentMedia, KTTV_IVideoViewBase, KTTV_IMediaPlayer, TencentError> implements
        KTTV_IMediaPlayer.OnVideoPreparingListener,
        KTTV_IMediaPlayer.OnVideoPreparedListener,
        KTTV_IMediaPlayer.OnCompletionListener,
        KTTV_IMediaPlayer.OnErrorListener,
        KTTV_IMediaPlayer.OnInfoListener,
        KTTV_IMediaPlayer.OnNetVideoInfoListener,
        KTTV_IMediaPlayer.OnVideoSizeChangedListener,
        KTTV_IMediaPlayer.OnSeekCompleteListener,
        KTTV_IMediaPlayer.OnPreAdListener,
        KTTV_IMediaPlayer.OnPostrollAdListener,
        KTTV_IMediaPlayer.OnLogoPositonlistener {

    private static final String TAG = TencentPlayerWrapper.class.getSimpleName();
    /**
     * Built with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the wrapper; the work of each SDK callback runs there.
     */
    private final Handler mHandler = new Handler();

    public TencentPlayerWrapper(Context ctx, FrameLayout parent) {
        super(ctx, parent);
    }

    @Override
    public String getLicense() {
        return "TENCENT";
    }

    @Override
    public View getView() {
        // mView is null before doPrepareEnv and after doReleaseEnv, so this only works between
        // those two calls.
        return mView.translateView();
    }

    @Override
    protected void doPrepareEnv() {
        // The view is created first because the SDK media player is created with it. Listeners are
        // attached once per environment here and cleared again in _release.
        KTTV_IProxyFactory factory = TvTencentSdk.getmInstance().getPlayerObj().getProxyFactory();
        mView = factory.createVideoView(mContext);
        mPlayer = factory.createMediaPlayer(mContext, mView);
        // _refresh applies the same setting again.
        mPlayer.setXYaxis(1);
        changeListener(mPlayer, true);
    }

    @Override
    protected void doReleaseEnv() {
        // Only drops the references; stopping and releasing the SDK player happens in _release.
        mView = null;
        mPlayer = null;
    }

    @Override
    protected TencentMedia fixMedia(MediaInfo m) {
        return new TencentMedia(m);
    }

    @Override
    protected KTTV_NetVideoInfo.DefnInfo fixStream(Stream stream) {
        KTTV_NetVideoInfo.DefnInfo info = new KTTV_NetVideoInfo.DefnInfo();
        info.setVip(stream.vip ? 1 : 0);

        switch(stream.definition) {
            case "11":
                info.setmDefn("sd");  //xuan
                break;
            case "21":
                info.setmDefn("hd"); //gao
                break;
            case "31":
                info.setmDefn("shd"); //chao
                break;
            case "41":
                info.setmDefn("fhd"); //quan
                break;
            case "51":
                info.setmDefn("uhd"); //4k
                break;
            default:
                info.setmDefn("sd");
        }
        return info;
    }

    @Override
    protected Stream fixStream(boolean vip, KTTV_NetVideoInfo.DefnInfo info) {
        Stream stream;
        String def = info.getmDefn();
        switch(def) {
            case "sd":
                stream = new Stream("11", vip);
                break;
            case "hd":
                stream = new Stream("21", vip);
                break;
            case "shd":
                stream = new Stream("31", vip);
                break;
            case "fhd":
                stream = new Stream("41", vip);
                break;
            case "uhd":
                stream = new Stream("51", vip);
                break;
            default:
                stream = new Stream("11", vip);
        }
        return stream;
    }

    @Override
    protected void _refresh() {
        mPlayer.setXYaxis(1);
    }

    @Override
    protected void _prepare(TencentMedia media) {
        // The target stream is converted with fixStream so the player opens at the matching SDK
        // definition name.
        mPlayer.openMediaPlayer(mContext, media.getUserInfo(), media.getVideoInfo(), fixStream(mTargetInfo.stream).getmDefn(), 0L, 0L);
    }

    @Override
    protected void _start() {
        mPlayer.start();
        // The state is reported right after the call rather than from an SDK callback, and _pause
        // and _stop do the same.
        onStateChanged(Constants.STATE_PLAYING, 0);
    }

    @Override
    protected void _pause() {
        mPlayer.pause();
        onStateChanged(Constants.STATE_PAUSED, 0);
    }

    @Override
    protected void _stop() {
        mPlayer.stop();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected  void _release() {
        // Listeners are cleared before stop and release so that events raised by those calls are
        // no longer delivered to this wrapper.
        changeListener(mPlayer, false);
        mPlayer.stop();
        mPlayer.release();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected void _seek(int msec) {
        mPlayer.seekTo(msec);
        // Marks a seek as in progress; onSeekComplete clears it again.
        onSeekStateChanged(true);
    }

    @Override
    protected int _getPosition() {
        // The SDK returns a long, and the cast keeps only 32 bits, which is enough for positions
        // up to about 24.8 days in milliseconds.
        return (int) mPlayer.getCurrentPostion();
    }

    @Override
    protected int _getDuration() {
        return (int) mPlayer.getDuration();
    }

    @Override
    protected void _streamSwitch(KTTV_NetVideoInfo.DefnInfo info) {
        mPlayer.switchDefinition(info.getmDefn());
    }

    @Override
    protected boolean _adSkip() {
        Log.i(TAG, "tencent player is not support for ad skip.");
        return false;
    }

    @Override
    protected boolean _adEnter() {
        Log.i(TAG, "tencent player is no support for ad enter.");
        return false;
    }

    @Override
    protected boolean _adExit() {
        Log.i(TAG, "tencent player is no support for ad exit.");
        return false;
    }

    @Override
    protected boolean _adPauseCancel() {
        Log.i(TAG, "tencent player is no support for pause ad cancel.");
        return false;
    }

    @Override
    protected boolean _adIsPauseShown() {
        Log.i(TAG, "tencent player is no support for is pause ad shown.");
        return false;
    }

    @Override
    protected int _adPosition() {
        // Comes straight from the SDK, while the duration below uses the value stored by
        // onPreAdPrepared or onPostrollAdPrepared.
        return (int) mPlayer.getAdCurrentPosition();
    }

    @Override
    protected int _adDuration() {
        return mADInfo.duration;
    }

    @Override
    protected boolean _adSupport() { return true; }

    /**
     * When init is true, registers this wrapper for all eleven SDK listener types; otherwise it
     * sets every one of them to null. doPrepareEnv calls it with true and _release with false.
     */
    private void changeListener(KTTV_IMediaPlayer p, boolean init) {
        if(init) {
            p.setOnVideoPreparingListener(this);
            p.setOnVideoPreparedListener(this);
            p.setOnCompletionListener(this);
            p.setOnErrorListener(this);
            p.setOnInfoListener(this);
            p.setOnNetVideoInfoListener(this);
            p.setOnVideoSizeChangedListener(this);
            p.setOnSeekCompleteListener(this);
            p.setOnPreAdListener(this);
            p.setOnPostrollAdListener(this);
            p.setOnLogoPositonlistener(this);
        } else {
            p.setOnVideoPreparingListener(null);
            p.setOnVideoPreparedListener(null);
            p.setOnCompletionListener(null);
            p.setOnErrorListener(null);
            p.setOnInfoListener(null);
            p.setOnNetVideoInfoListener(null);
            p.setOnVideoSizeChangedListener(null);
            p.setOnSeekCompleteListener(null);
            p.setOnPreAdListener(null);
            p.setOnPostrollAdListener(null);
            p.setOnLogoPositonlistener(null);
        }

    }

    @Override
    public void onVideoPreparing(final KTTV_IMediaPlayer player) {
        Log.v(TAG, "onVideoPreparing: " + player);
        // Posted so the check and the state change run on mHandler's thread. If the main video
        // starts preparing while the ad info is in a playback state, the ad is reported as
        // complete.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer && mADInfo.isPlaybackState()) {
                    onADStateChanged(Constants.AD_STATE_COMPLETE);
                }
            }
        });
    }

    @Override
    public void onVideoPrepared(final KTTV_IMediaPlayer player) {
        Log.v(TAG, "onVideoPrepared: " + player);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Events from a player that is no longer mPlayer, such as one released earlier,
                // are dropped.
                if(player == mPlayer) {
                    onStateChanged(Constants.STATE_PREPARED, 0);
                }
            }
        });
    }

    @Override
    public void onCompletion(final KTTV_IMediaPlayer player) {
        Log.v(TAG, "onCompletion: " + player);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    onStateChanged(Constants.STATE_COMPLETE, 0);
                }
            }
        });
    }

    @Override
    public boolean onError(final KTTV_IMediaPlayer player, final int module, final int what, final int extra, final String detail, final Object info) {
        Log.v(TAG, "onError: player=" + player + " module=" + module + " what=" + what + " extra=" + extra + " detail=" + detail + " info=" + info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // The raw values are wrapped in TencentError, whose translate builds the
                    // common ErrorInfo, and passed to fixError together with the error state.
                    onStateChanged(Constants.STATE_ERROR, fixError(new TencentError(module, what, extra, detail, info)));
                }
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(final KTTV_IMediaPlayer player, final int what, final Object extra) {
        Log.v(TAG, "onInfo: " + player + " " + what + " " + extra);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // Code 23 triggers onFirstFrameStart, and 21 and 22 are forwarded to the
                    // buffering checker as Android buffering start and end with extra -1. All
                    // other codes are only logged.
                    if(what == 23) {
                        onFirstFrameStart();
                    } else if(what == 21) {
                        mBufferingChecker.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, -1);
                    } else if(what == 22) {
                        mBufferingChecker.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, -1);
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void onNetVideoInfo(final KTTV_IMediaPlayer player, final KTTV_NetVideoInfo info) {
        Log.v(TAG, "onNetVideoInfo: " + player + " " + info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer && info != null) {
                    // The definition list is published first. Then the current definition, if
                    // present, is reported as the switched stream, with isVip() != 0 as the vip
                    // flag.
                    doOnStreamListUpdated(false, info.getDefinitionList());
                    KTTV_NetVideoInfo.DefnInfo def = info.getCurDefinition();
                    if(def != null) {
                        onStreamSwitched(fixStream(def.isVip()!=0, def));
                    }
                    // When getSt() is 8, preview is turned on with getPrePlayTime multiplied by
                    // 1000, so 360 becomes 360000; any other value turns preview off.
                    if(info.getSt()==8) {
                        Long per = info.getPrePlayTime();
                        Log.v(TAG, "onNetVideoInfo preview duration: " + per);
                        // Parsing the Long's text throws if the value is null or exceeds the int
                        // range.
                        int preDurtion = Integer.parseInt(per.toString());

                        onPreviewStateChanged(true, preDurtion*1000);
                    }else{
                        onPreviewStateChanged(false, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onSeekComplete(final KTTV_IMediaPlayer player) {
        Log.v(TAG, "onSeekComplete: " + player);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // Clears the seek flag set in _seek.
                    onSeekStateChanged(false);
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(final KTTV_IMediaPlayer player, final int w, final int h) {
        Log.v(TAG, "onVideoSizeChanged: " + player + " " + w + "x" + h);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // The qualified call reaches the wrapper's two-argument onVideoSizeChanged
                    // from the base, not this three-argument listener method.
                    TencentPlayerWrapper.this.onVideoSizeChanged(w, h);
                }
            }
        });
    }

    @Override
    public void onPreAdPreparing(final KTTV_IMediaPlayer player) {
        Log.v(TAG, "onPreAdPreparing: " + player);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // Pre-roll and post-roll preparing both report AD_STATE_PREPARING.
                    onADStateChanged(Constants.AD_STATE_PREPARING);
                }
            }
        });
    }

    @Override
    public void onPreAdPrepared(final KTTV_IMediaPlayer player, final long duration) {
        Log.v(TAG, "onPreAdPrepared: " + player + " " + duration);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // Stored for _adDuration; the long duration is cast to int.
                    mADInfo.duration = (int)duration;
                    // The ad is started only if the target state equals the value _start reports
                    // (STATE_PLAYING). Otherwise the player stays prepared until start is requested.
                    if(mTargetInfo.state == Constants.STATE_PLAYING) {
                        player.start();
                        onADStateChanged(Constants.AD_STATE_PLAYING);
                    }
                }
            }
        });
    }

    @Override
    public void onPostrollAdPreparing(final KTTV_IMediaPlayer player) {
        Log.v(TAG, "onPostrollAdPreparing: " + player);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    onADStateChanged(Constants.AD_STATE_PREPARING);
                }
            }
        });
    }

    @Override
    public void onPostrollAdPrepared(final KTTV_IMediaPlayer player, final long duration) {
        Log.v(TAG, "onPostrollAdPrepared: " + player + " " + duration);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(player == mPlayer) {
                    // Same handling as onPreAdPrepared: the duration is stored, and the post-roll
                    // ad starts only when the target state is STATE_PLAYING.
                    mADInfo.duration = (int)duration;
                    if(mTargetInfo.state == Constants.STATE_PLAYING) {
                        player.start();
                        onADStateChanged(Constants.AD_STATE_PLAYING);
                    }
                }
            }
        });
    }

    @Override
    public void onLogoPosition(KTTV_IMediaPlayer player, int x, int y, int h, int w, boolean showing) {
        Log.v(TAG, "onLogoPosition: player=" + player + " x=" + x + " y=" + y + " w=" + w + " h=" + h + " showing=" + showing);
    }

    @Override
    public void onOriginalLogoPosition(KTTV_IMediaPlayer player, int x, int y, int h, int w, boolean showing) {
        Log.v(TAG, "onOriginalLogoPosition: player=" + player + " x=" + x + " y=" + y + " w=" + w + " h=" + h + " showing=" + showing);
    }
}
