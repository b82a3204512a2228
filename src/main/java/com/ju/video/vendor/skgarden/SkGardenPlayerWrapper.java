package com.ju.video.vendor.skgarden;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.ju.video.play.Constants;
import com.ju.video.play.PlayerWrapper;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.ju.video.vendor.url.UrlError;
import com.ju.video.vendor.url.UrlVideoView;
import com.skplayer.SkGarden;
import com.skplayer.callback.OnCheckAuthCallback;
import com.skplayer.callback.OnInjectContentCallback;

import java.util.ArrayList;
import java.util.List;

public class SkGardenPlayerWrapper extends PlayerWrapper<String, SkGardenMedia, UrlVideoView, UrlVideoView, UrlError> {
    private static final String TAG = SkGardenPlayerWrapper.class.getSimpleName();
    private static final int SK_AUTH_TRUE = 0;
    private static final int SK_AUTH_FALSE = 1;
    private static final int SK_AUTH_ERR = 2;

    public SkGardenPlayerWrapper(Context c, FrameLayout v) {
        super(c, v);
        mContext = c;
    }

    @Override
    public String getLicense() {
        return "SKGARDEN";
    }

    @Override
    protected void doPrepareEnv() {
        // The same view is stored as both mView and mPlayer, so doReleaseEnv can reach it through
        // mPlayer alone.
        UrlVideoView v = new UrlVideoView(mContext);
        mView = v;
        mPlayer = v;
        v.setPrepareListener(mPrepareListener);
        v.setCompleteListener(mCompleteListener);
        v.setErrorListener(mErrorListener);
        v.setSeekListener(mSeekListener);
        v.setBufferingListener(mBufferingListener);
        v.setInfoListener(mInfoListener);
        v.setVideoSizeListener(mVideoSizeListener);
    }

    @Override
    protected void doReleaseEnv() {
        // Every listener set in doPrepareEnv is cleared before release, then both fields are
        // nulled, so the player methods below need doPrepareEnv to run again before further use.
        UrlVideoView v = mPlayer;
        v.setPrepareListener(null);
        v.setCompleteListener(null);
        v.setErrorListener(null);
        v.setSeekListener(null);
        v.setBufferingListener(null);
        v.setInfoListener(null);
        v.setVideoSizeListener(null);
        v.release();
        mPlayer = null;
        mView = null;
    }

    /**
     * Starts the SDK authorization check and blocks the calling thread until a callback sets a
     * result: SK_AUTH_TRUE, SK_AUTH_FALSE, SK_AUTH_ERR, or -1 if the wait is interrupted first.
     */
    private int skCheckAuth(Context context, String contentId, String seriesCode) {
        CheckAuthTask task = CheckAuthTask.run(context, contentId, seriesCode);
        int authResult = task.getResult();
        Log.d(TAG, "skgarden authResult:" + authResult);
        return authResult;
    }

    /**
     * Blocks like skCheckAuth and returns the SDK's url, or null when the SDK reports failure,
     * throws, or the wait is interrupted before an answer.
     */
    private String skGetUrl(Context context, String programCode) {
        GetUrlTask task = GetUrlTask.run(context, programCode);
        String playUrl = task.getResult();
        Log.d(TAG, "skgarden GetUrlResult:" + playUrl);
        return playUrl;
    }

    @Override
    protected void handlePreparedInternal() {
        // The stream switch is reported as finished before the base class handles the prepared
        // state.
        onStreamSwitched(mStreamInfo.getSwitching());
        super.handlePreparedInternal();
    }

    @Override
    protected SkGardenMedia fixMedia(MediaInfo m) {
        // Decides playability before _prepare runs: the result is marked in error with -6 when
        // authorization is anything but SK_AUTH_TRUE, -9 when a type 0 url cannot be fetched, and
        // -3 for a type other than 0 or 1. For example, an authorized type 0 item whose url
        // request fails ends with inErr true and errType -9.
        SkGardenMedia tmp = new SkGardenMedia(m);
        String contentId = m.getExtra("SkContentId");
        String seriesCode = m.getExtra("SkSeriesCode");
        Log.d(TAG, "skgarden fixMedia type:" + m.type + " contentId:" + contentId + " seriesCode:" + seriesCode);
        // Both SDK calls block, so for type 0 this method waits for two callbacks in sequence.
        int ret = skCheckAuth(mContext, contentId, seriesCode);
        if (ret == SK_AUTH_TRUE) {
            if (m.type == 0) {
                String programCode = m.getExtra("SkProgramCode");
                String playUrl = skGetUrl(mContext, programCode);
                if (playUrl == null) {
                    tmp.setInErr(true);
                    tmp.setErrType(-9);
                } else {
                    tmp.setInErr(false);
                    tmp.setVodUrl(playUrl);
                }
            } else if (m.type == 1) {
                // Type 1 needs no SDK url; _prepare later picks one from the media's own urls map.
                tmp.setInErr(false);
            } else {
                tmp.setInErr(true);
                tmp.setErrType(-3);
            }
        } else {
            tmp.setInErr(true);
            tmp.setErrType(-6);
        }
        return tmp;
    }

    @Override
    protected SkGardenMedia fixMedia2(MediaInfo m) {
        Log.e(TAG, "sk garden fixMedia() timeout, so call fixMedia2(): " + m);
        SkGardenMedia tmp = new SkGardenMedia(m);
        tmp.setInErr(true);
        tmp.setErrType(-9);
        return tmp;
    }

    @Override
    protected String fixStream(Stream s) {
        // Streams are keyed by their definition as a string; the other fixStream builds a Stream
        // back from that string, as _prepare does with "51".
        return String.valueOf(s.definition);
    }

    @Override
    protected Stream fixStream(boolean isVip, String dString) {
        return new Stream(dString, isVip);
    }

    @Override
    protected void _refresh() {
        mPlayer.refresh();
    }

    @Override
    protected void _prepare(SkGardenMedia media) {
        if (media.getInErr()) {
            Log.e(TAG, "SkGardenMedia in err:" + media.getErrType());
            onStateChanged(Constants.STATE_ERROR, media.getErrType());
        } else {
            String playUrl = null;
            MediaInfo m = media.getMedia();
            if (m.type == 0) {
                List<String> defList = new ArrayList<>();
                defList.add("51");
                doOnStreamListUpdated(false, defList);
                Stream s = fixStream(false, "51");
                onStreamSwitching(s);
                playUrl = media.getVodUrl();
            } else if (m.type == 1) {
                // Chooses a definition from the requested target stream and the keys of the
                // media's url map; if none fits, -3 is reported and nothing is played.
                String bestDef = Tools.findBestDefinition(mTargetInfo.stream, m.urls.keySet());
                if (bestDef == null) {
                    onStateChanged(Constants.STATE_ERROR, -3);
                    return;
                } else {
                    doOnStreamListUpdated(m.isVip, m.getDefinitions());
                    Stream s = fixStream(m.isVip, bestDef);
                    onStreamSwitching(s);
                    playUrl = m.findUrl(bestDef);
                }
            } else {
                Log.e(TAG, "skgarden play invalid type:" + m.type);
                onStateChanged(Constants.STATE_ERROR, -3);
                return;
            }
            Log.d(TAG, "skgarden type:" + m.type + " playUrl:" + playUrl);
            // Only the url is handed over here; STATE_PREPARED follows later through
            // mPrepareListener.
            mPlayer.setUrl(playUrl);
        }
    }

    @Override
    protected void _start() {
        // The state is reported right after the call, without waiting for a player callback;
        // _pause, _stop and _release do the same.
        mPlayer.start();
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
    protected void _release() {
        mPlayer.release();
        onStateChanged(Constants.STATE_IDLE, 0);
    }

    @Override
    protected void _seek(int ms) {
        // Seeking is marked as in progress here and cleared when mSeekListener receives the
        // completion.
        mPlayer.seek(ms);
        onSeekStateChanged(true);
    }

    @Override
    protected int _getPosition() {
        return mPlayer.getPosition();
    }

    @Override
    protected int _getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    protected void _streamSwitch(String d) {
        // The requested definition d is not used; the switch is driven by mTargetInfo and
        // mPlayerInfo.
        commonSwitchStream(this, mTargetInfo, mPlayerInfo);
    }

    @Override
    protected boolean _adSkip() {
        // Every advertising operation logs and reports failure; the two time queries return -1
        // instead of a time.
        Log.i(TAG, "skgarden player is no support for ad skip.");
        return false;
    }

    @Override
    protected boolean _adEnter() {
        Log.i(TAG, "skgarden player is no support for ad enter.");
        return false;
    }

    @Override
    protected boolean _adExit() {
        Log.i(TAG, "skgarden player is no support for ad exit.");
        return false;
    }

    @Override
    protected boolean _adPauseCancel() {
        Log.i(TAG, "skgarden player is no support for pause ad cancel.");
        return false;
    }

    @Override
    protected boolean _adIsPauseShown() {
        Log.i(TAG, "skgarden player is no support for is pause ad shown.");
        return false;
    }

    @Override
    protected int _adPosition() {
        Log.i(TAG, "skgarden player is no support for get ad retain time.");
        return -1;
    }

    @Override
    protected int _adDuration() {
        Log.i(TAG, "skgarden player is no support for get ad total time.");
        return -1;
    }

    @Override
    protected boolean _adSupport() {
        return false;
    }

    // Requests the play url from the SDK; getResult() blocks until the callback has answered.
    private static class GetUrlTask {
        public static GetUrlTask run(Context context, String programCode) {
            GetUrlTask task = new GetUrlTask();
            task.runPrivate(context, programCode);
            return task;
        }

        public String getResult() {
            // The flag covers a callback that fires before this wait starts, even inside
            // runPrivate: the loop then exits at once instead of waiting for a notify that already
            // happened. An interrupt ends the wait early and the current result, possibly still
            // null, is returned.
            synchronized (mLock) {
                try {
                    while (!mIsFinish) {
                        Log.d(TAG, "GetUrlTask wait --");
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "GetUrlTask InterruptedException = " + e);
                }
            }

            return mResult;
        }

        private GetUrlTask() {
            mLock = new Object();
            mIsFinish = false;
        }

        private void runPrivate(Context context, String programCode) {
            try {
                // Each of the two callbacks and the catch block records a result and calls
                // notifyFinish, which releases getResult.
                SkGarden.getPlayUrl(context, programCode, new OnInjectContentCallback() {
                    @Override
                    public void onSuccess(String url) {
                        Log.d(TAG, "getPlayUrl onSuccess url:" + url);
                        mResult = url;
                        notifyFinish();
                    }

                    @Override
                    public void onFailed(String errCode) {
                        Log.d(TAG, "getPlayUrl onFailed:" + errCode);
                        mResult = null;
                        notifyFinish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mResult = null;
                notifyFinish();
                Log.d(TAG, "getPlayUrl StackTrace e:" + e.toString());
            }
        }

        private void notifyFinish() {
            // The flag is set under the lock getResult waits on, and notifyAll wakes every thread
            // waiting on this task.
            synchronized (mLock) {
                mIsFinish = true;
                Log.d(TAG, "getPlayUrl notifyFinish --");
                mLock.notifyAll();
            }
        }

        private final Object mLock;
        /**
         * Set once by notifyFinish and never reset, so each task instance answers a single
         * request.
         */
        private boolean mIsFinish;
        private String mResult;
    }

    // Asks the SDK whether the content is authorized; getResult() blocks until the callback has answered.
    private static class CheckAuthTask {
        public static CheckAuthTask run(Context context, String contentId, String seriesCode) {
            CheckAuthTask task = new CheckAuthTask();
            task.runPrivate(context, contentId, seriesCode);
            return task;
        }

        /**
         * Waits as GetUrlTask.getResult does; an interrupted wait returns -1 if no callback has
         * answered yet.
         */
        public int getResult() {
            synchronized (mLock) {
                try {
                    while (!mIsFinish) {
                        Log.d(TAG, "CheckAuthTask wait --");
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "CheckAuthTask InterruptedException = " + e);
                }
            }

            return mResult;
        }

        private CheckAuthTask() {
            mLock = new Object();
            mIsFinish = false;
            mResult = -1;
        }

        private void runPrivate(Context context, String contentId, String seriesCode) {
            try {
                SkGarden.checkAuth(context, contentId, seriesCode, new OnCheckAuthCallback() {
                    @Override
                    public void onSuccess(boolean isAuthed) {
                        Log.d(TAG, "skgarden checkAuth onSuccess:" + isAuthed);
                        if (isAuthed) {
                            mResult = SK_AUTH_TRUE;
                        } else {
                            mResult = SK_AUTH_FALSE;
                        }
                        notifyFinish();
                    }

                    @Override
                    public void onFailed(String errCode) {
                        Log.e(TAG, "skgarden checkAuth onFailed:" + errCode);
                        mResult = SK_AUTH_ERR;
                        notifyFinish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mResult = SK_AUTH_ERR;
                notifyFinish();
                Log.e(TAG, "checkAuth StackTrace e:" + e.toString());
            }
        }

        private void notifyFinish() {
            synchronized (mLock) {
                mIsFinish = true;
                Log.d(TAG, "checkAuth notifyFinish --");
                mLock.notifyAll();
            }
        }

        private final Object mLock;
        private boolean mIsFinish;
        private int mResult;
    }

    private Context mContext;
    private MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            onStateChanged(Constants.STATE_PREPARED, 0);
        }
    };

    private MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            onStateChanged(Constants.STATE_COMPLETE, 0);
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d(TAG, "OnErrorListener Error: " + what + "," + extra);
            // what and extra are wrapped in a UrlError, and fixError's result becomes the code
            // sent with STATE_ERROR; true is returned to mark the error as handled.
            onStateChanged(Constants.STATE_ERROR, fixError(new UrlError(what, extra)));
            return true;
        }
    };

    private MediaPlayer.OnSeekCompleteListener mSeekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            onSeekStateChanged(false);
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferingChecker.onBufferingUpdate(percent);
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The first rendered frame is reported on its own; every other info code goes to the
            // buffering checker.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                onFirstFrameStart();
            } else {
                mBufferingChecker.onInfo(what, extra);
            }

            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The qualifier is required: unqualified, the name would resolve to this anonymous
            // listener's own three-argument method and the call would not compile.
            SkGardenPlayerWrapper.this.onVideoSizeChanged(width, height);
        }
    };
}
