/*
 * Wraps an inner PlayerInternal with a small play state machine, a playlist of ad and main items,
 * and strategy fetching from the play URL. start queues a PlayTask on mExecutor; the task follows
 * HTTP redirects, parses strategies from the final URL, builds the playlist as pre-roll ads, main
 * live or VOD item and post-roll ads, then hands it to the inner player with the pending seek
 * offset. The completion and prepared callbacks set in the constructor move mState, drive the ad
 * count down and log report, and forward to the client listener; the error, info, seek and size
 * callbacks are installed only once a listener is set. mPlayer is created inside an executor task,
 * so it stays null until that task has run. reset and release run their player work through
 * syncExecute and also stop the HTTP proxy.
 */
package com.zalmevik.android.ovp;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalmevik.android.ovp.logreport.LogReport;
import com.zalmevik.android.ovp.logreport.State;
import com.zalmevik.android.ovp.parser.StrategyParser;
import com.zalmevik.android.ovp.proxy.HttpProxy;
import com.zalmevik.android.ovp.util.Executor;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.util.Utils;
import com.zalmevik.android.ovp.vo.Ad;
import com.zalmevik.android.ovp.vo.AdStrategy;
import com.zalmevik.android.ovp.vo.LiveStrategy;
import com.zalmevik.android.ovp.vo.LogStrategy;
import com.zalmevik.android.ovp.vo.Resolution;
import com.zalmevik.android.ovp.vo.Strategies;
import com.zalmevik.android.ovp.vo.VodStrategy;

import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class performs loading video through OvpView and user fires the video
 * manger should initiate this class .
 */
public class OVPPlayer {

    /**
     * The player state is a state machine as below <br>
     * IDLE -> STARTING -> STARTED <br>
     * STARTED -> PAUSED <br>
     * STARTED -> COMPLETED <br>
     * ERROR -> IDLE <br>
     */
    private enum PlayState {

        /**
         * initial state
         */
        IDLE,

        /**
         * in this state , player is preparing,
         */
        STARTING,

        /**
         * in this state player is prepared and started
         */
        STARTED,

        /**
         * in this state player is paused
         */
        PAUSED,

        /**
         * in this state player play is completed
         */
        COMPLETED,

        /**
         * in this state player has some error.
         */
        ERROR
    }

    /**
     * string name of ad position
     */
    private static final String AD_POSITION_PRE_ROLL = "pre-roll";

    /**
     * string name of ad position
     */
    private static final String AD_POSITION_POST_ROLL = "post-roll";

    /**
     * The context
     */
    private Context mContext = null;

    /**
     * runs the player tasks off the caller's thread
     */
    private Executor mExecutor = null;

    /**
     * the real inner player
     */
    private PlayerInternal mPlayer = null;

    /**
     * the listener from client who calls this library
     */
    private IPlayerListener mListener;

    /**
     * The area where its video will appear
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * the playlist
     */
    private Playlist mPlaylist = null;

    /**
     * current definition , ie Auto ?
     */
    private String mCurrentDefinition = "AUTO";

    /**
     * info about where the player should seek to
     */
    private int mToSeekTo = 0;

    /**
     * the ad info if have
     */
    private AdStrategy mAdStrategy = null;

    /**
     * the vod info if have
     */
    private VodStrategy mVodStrategy = null;

    /**
     * the live info if have
     */
    private LiveStrategy mLiveStrategy = null;

    /**
     * the error and operation report
     */
    private LogStrategy mLogStrategy = null;

    /**
     * the time to show end play count down
     */
    private CountDown mCountDown = null;

    /**
     * Read by the position and duration getters to decide whether mPlayer may be asked. release
     * sets it to null, which matches none of the playing states, so those getters then fall back
     * to 0 or to the playlist values.
     */
    private PlayState mState = PlayState.IDLE;

    /**
     * redirect url
     */
    private String mRedirectUrl = null;

    /**
     * when video open, in ms
     */
    private long mVideoOpenTime;

    /**
     * reports play start, completion and other log info
     */
    private LogReport mLogReport;

    /**
     * The inner player and its completion and prepared callbacks are built in a task queued on the
     * new executor. Until that task runs, mPlayer is null, so setDisplay and the other
     * null-checking methods only log and return. The open time is also handed to the State
     * singleton.
     */
    public OVPPlayer(Context context) {
        Log.trace();
        mState = PlayState.IDLE;
        Log.d("mState >> IDLE");
        mContext = context;
        mExecutor = new Executor();
        mExecutor.asyncExecute(new Runnable() {

            @Override
            public void run() {
                mPlayer = new PlayerInternal(mContext);
                // Each playlist item ends here, ads included. The log report and the count down
                // are closed for the item that just ended, and only the last item ends the whole
                // run.
                mPlayer.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("onCompletion mPlaylist.size = "
                                + (mPlaylist == null ? null : mPlaylist.size()));
                        if (mPlaylist != null) {
                            if (mLogReport != null) {
                                mLogReport.logComplete(mPlaylist.getCurrent());
                            }

                            if (mCountDown != null) {
                                mCountDown.cancel();
                            }

                            // For example, with [pre-roll ad, main, post-roll ad] of size 3,
                            // completion at index 1 sets STARTING. Completion at index 2 sets
                            // COMPLETED and calls the client's onCompletion.
                            if (mPlaylist.getCurrentIndex() == mPlaylist.size() - 1) {
                                mState = PlayState.COMPLETED;
                                Log.d("mState >> COMPLETED");
                                if (mListener != null) {
                                    mListener.onCompletion();
                                }
                            } else {
                                mState = PlayState.STARTING;
                                Log.d("mState >> STARTING");
                            }

                        }
                    }
                });
                // Runs once per playlist item as each one is prepared. The state becomes STARTED
                // before the surface is attached and the listeners are told.
                mPlayer.setOnPreparedListener(new OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.i("onPrepared");
                        mState = PlayState.STARTED;
                        Log.d("mState >> STARTED");
                        if (mSurfaceHolder != null) {
                            // mSurfaceHolder is stored only after an earlier setDisplay succeeded,
                            // so this attaches a holder that has worked before to the newly
                            // prepared item.
                            setDisplay(mSurfaceHolder);
                        }
                        if (mPlaylist != null) {
                            if (mLogReport != null) {
                                mLogReport.logStart(mPlaylist.getCurrent());
                            }
                            // Only the first item's prepare counts as the start. onStarted fires
                            // once per playlist, even when that first item is a pre-roll ad.
                            if (mListener != null && mPlaylist.getCurrentIndex() == 0) {
                                mListener.onStarted();
                            }
                            MediaItem mCurrent = mPlaylist.getCurrent();
                            if (mCurrent == null) {
                                if (mCountDown != null) {
                                    mCountDown.cancel();
                                }
                                return;
                            }
                            // The item's play source decides the count down: it is started for an
                            // ad item and cancelled for a live or VOD item.
                            int playSource = mCurrent.getPlaySource();
                            if (mCountDown != null) {
                                // the count down only runs while an ad is playing
                                if (playSource == MediaItem.PLAY_SOURCE_AD) {
                                    mCountDown.start();
                                } else {
                                    mCountDown.cancel();
                                }
                            }
                        }
                    }
                });
            }
        });

        mVideoOpenTime = System.currentTimeMillis();
        if (0 != mVideoOpenTime) {
            State.getInstance().setTime(mVideoOpenTime);
        }
    }

    public void setCountDown(CountDown countDown) {
        mCountDown = countDown;
    }

    /**
     * Runs on the caller's thread, unlike setSurface, so it sees mPlayer only after the
     * constructor task has run. A null or invalid surface, or an exception from the inner player,
     * leaves mSurfaceHolder unchanged.
     */
    public void setDisplay(SurfaceHolder sh) {
        Log.trace();
        if (mPlayer == null) {
            Log.w("the player has been released or has not been inited.");
            return;
        }
        Surface surface = sh.getSurface();
        if (null == surface) {
            Log.i("setDisplay(), surface is null.");
            return;
        }
        if (!surface.isValid()) {
            Log.i("setDisplay(), surface is invalid.");
            return;
        }
        try {
            mPlayer.setDisplay(sh);
            mSurfaceHolder = sh;
        } catch (Exception e) {
            Log.d("Catch setDisplay exception...");
        }
    }

    /**
     * Queued on the executor, so it runs after the constructor task has created mPlayer.
     */
    public void setSurface(final Surface surface) {
        Log.trace();
        mExecutor.asyncExecute(new Runnable() {

            @Override
            public void run() {
                if (mPlayer == null) {
                    Log.w("the player has been released or has not been inited.");
                } else {
                    mPlayer.setSurface(surface);
                }
            }

        });
    }

    /**
     * Returns false both while mPlayer is null and when the inner player throws. Callers cannot
     * tell those cases apart from a real paused or stopped state.
     */
    public boolean isPlaying() {
        Log.trace();
        if (mPlayer == null) {
            return false;
        }
        try {
            return mPlayer.isPlaying();
        } catch (Exception e) {
            Log.w("error to get player state.", e);
        }
        return false;
    }

    /**
     * Pausing is gated by isPauseable, which is the same test as isSeekable. An ad item therefore
     * cannot be paused, and a request while not playing does nothing.
     */
    public void pause() throws IllegalStateException {
        Log.trace();
        if (mPlaylist != null && mPlaylist.getCurrent() != null && isPauseable()) {
            mState = PlayState.PAUSED;
            Log.d("mState >>PAUSED");
            mPlayer.pause();
        }
    }

    /**
     * An ad at index 0 (a pre-roll) reports 0. While the main item is playing, the real player
     * position is returned, but only in STARTED, PAUSED or COMPLETED; otherwise 0 is returned.
     */
    public int getCurrentPosition() {
        if (mPlaylist == null || mPlaylist.getCurrent() == null) {
            Log.w("source invalid.");
            return 0;
        }
        if (mPlaylist.getCurrent().getPlaySource() == MediaItem.PLAY_SOURCE_AD) {
            // a post-roll ad reports the end of the main item as position
            if (mPlaylist.getCurrentIndex() != 0) {
                for (int j = 0; j < mPlaylist.size(); j++) {
                    if (mPlaylist.get(j).getPlaySource() != MediaItem.PLAY_SOURCE_AD) {
                        // For example, with [main of 600000 ms, post-roll ad] and the ad playing
                        // at index 1, this returns 600000, the main item's declared duration, not
                        // a value read from the player.
                        return mPlaylist.get(j).getCurrentSource().getDuration();
                    }
                }
                return 0;
            } else {
                return 0;
            }
        } else {
            if (mState == PlayState.STARTED || mState == PlayState.PAUSED
                    || mState == PlayState.COMPLETED) {
                return mPlayer.getCurrentPosition();
            } else {
                return 0;
            }
        }
    }

    /**
     * Unlike getCurrentPosition, this does no ad mapping. It returns the inner player's position
     * for whichever item is playing.
     */
    int getCurrentPositionInternal() {
        if (mState == PlayState.STARTED || mState == PlayState.PAUSED
                || mState == PlayState.COMPLETED) {
            return mPlayer.getCurrentPosition();
        } else {
            return 0;
        }

    }

    /**
     * In a playing state the value comes from the inner player. Otherwise it is the declared
     * duration of the current item's current source, as built from the strategy.
     */
    int getDurationInternal() {
        int videoDration = 0;
        if (mState == PlayState.STARTED || mState == PlayState.PAUSED
                || mState == PlayState.COMPLETED) {
            videoDration = mPlayer.getDuration();
        } else {
            if (videoDration == 0 && mPlaylist != null) {
                videoDration = mPlaylist.getCurrent().getCurrentSource().getDuration();
            }
        }
        return videoDration;

    }

    /**
     * Gives the declared duration of the first non-ad item, so ads never add to the total and the
     * inner player is not asked. It returns 0 for a missing or empty playlist, or one with only
     * ads.
     */
    public int getDuration() {
        Log.trace();
        int duration = 0;
        if (mPlaylist == null || mPlaylist.isEmpty()) {
            return duration;
        }
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (mPlaylist.get(i).getPlaySource() != MediaItem.PLAY_SOURCE_AD) {
                duration = mPlaylist.get(i).getCurrentSource().getDuration();
                return duration;
            }
        }
        return duration;

    }

    /**
     * Calls start on the inner player and sets STARTED without checking the current state or the
     * item type.
     */
    public void resume() throws IllegalStateException {
        Log.trace();
        mPlayer.start();
        mState = PlayState.STARTED;
        Log.d("mState >>STARTED");
    }

    /**
     * True only while the inner player is playing and the current item is not an ad. isPauseable
     * and seekTo both depend on this rule.
     */
    public boolean isSeekable() {
        Log.d("playSource = " + mPlaylist.getCurrent().getPlaySource());
        return mPlayer.isPlaying() && mPlaylist.getCurrent().getPlaySource() != MediaItem.PLAY_SOURCE_AD;
    }

    public boolean isPauseable() {
        return isSeekable();
    }

    public void seekTo(int millseconds) throws IllegalStateException {
        if (mPlaylist == null || mPlaylist.getCurrent() == null) {
            Log.w("source invalid.");
            return;
        }
        Log.i("seekTo " + millseconds);
        if (!isSeekable()) {
            // A refused seek is not silent: the listener gets onInfo(MEDIA_INFO_NOT_SEEKABLE, 0) instead.
            if (mListener != null) {
                mListener.onInfo(MediaPlayer.MEDIA_INFO_NOT_SEEKABLE, 0);
            }
            return;
        }
        // Only the inner player is asked to seek here. The client hears about the result through
        // onSeekComplete, which setListener forwards.
        mPlayer.seekTo(millseconds);
    }

    /**
     * Clearing a listener that was set detaches the four callbacks at once on the caller's thread.
     * Setting one installs them on the executor, after mPlayer exists. The completion and prepared
     * callbacks read mListener on each call, so they need no change here.
     */
    public void setPlayerListener(IPlayerListener listener) {
        Log.trace();
        IPlayerListener old = mListener;
        mListener = listener;
        if (null == mListener) {
            if (null != old) {
                mPlayer.setOnErrorListener(null);
                mPlayer.setOnInfoListener(null);
                mPlayer.setOnSeekCompleteListener(null);
                mPlayer.setOnVideoSizeChangedListener(null);
            }
        } else {
            mExecutor.asyncExecute(new Runnable() {

                @Override
                public void run() {
                    setListener();
                }

            });
        }
    }

    /**
     * Each callback reads mListener when it fires, so a listener swapped later is used without
     * reinstalling. An error always moves the state to ERROR. When no listener is present, the
     * error and info events return false.
     */
    private void setListener() {
        mPlayer.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mState = PlayState.ERROR;
                return mListener == null ? false : mListener.onError(what, extra);
            }
        });
        mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onSeekComplete();
                }
            }
        });
        mPlayer.setOnInfoListener(new OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mListener == null ? false : mListener.onInfo(what, extra);
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mListener != null) {
                    mListener.onVideoSizeChanged(width, height);
                }
            }

        });
    }

    /**
     * Plays from the start by passing a seek offset of 0.
     */
    public void start(String url) {
        Log.trace();
        start(url, 0);
    }

    /**
     * The state becomes STARTING at once, before the task runs. mToSeekTo is read by the task only
     * when it calls play, so a second start made before then overwrites the offset for the first
     * task as well.
     */
    public void start(String url, int seekTo) {
        Log.trace();
        if (url == null) {
            throw new IllegalArgumentException("url should not be null.");
        }
        mState = PlayState.STARTING;
        Log.d("mState >> STARTING");
        mToSeekTo = seekTo;
        // The URL is copied into the task, which later rewrites its own copy while following
        // redirects.
        PlayTask playTask = new PlayTask(url);
        mExecutor.asyncExecute(playTask);
    }

    /**
     * Falls back to the last value passed to setDefinition, or "AUTO", when the inner player
     * reports none.
     */
    public String getCurrentDefinition() {
        Log.trace();
        return mPlayer.getCurrentDefinition() == null ? mCurrentDefinition : mPlayer
                .getCurrentDefinition();
    }

    public List<String> getDefinitionList() {
        Log.trace();
        return mPlayer.getDefinitionList();
    }

    /**
     * The value is stored at once, so a later start also builds its main item with it. It is
     * applied to the inner player on the executor.
     */
    public void setDefinition(String definition) {
        Log.trace();
        mCurrentDefinition = definition;
        mExecutor.asyncExecute(new Runnable() {

            @Override
            public void run() {
                if (mPlayer != null)
                    mPlayer.setDefinition(mCurrentDefinition);
            }

        });

    }

    /**
     * The state becomes IDLE before the inner reset runs. The call waits in syncExecute, so the
     * proxy is stopped only after the reset task has been handled.
     */
    public void reset() {
        Log.trace();
        mState = PlayState.IDLE;
        Log.d("mState >>IDLE");
        mExecutor.syncExecute(new Runnable() {

            @Override
            public void run() {
                if (mPlayer == null) {
                    Log.w("the player has been released or has not been inited.");
                    return;
                }
                mPlayer.reset();
            }

        }, 3000);
        HttpProxy.stop(mContext);

    }

    /**
     * A second call finds mExecutor null and returns early. The proxy is stopped first. The inner
     * player is then released and the playlist cleared on the executor, the executor is shut down,
     * and any exception is printed so the field clearing below still runs.
     */
    public void release() {
        Log.trace();
        mState = null;
        Log.d("mState >> END");
        if (mExecutor == null) {
            Log.w("the player has been released or has not been inited.");
            return;
        }
        try {
            Log.d("===stop http proxy.");
            HttpProxy.stop(mContext);
            mExecutor.syncExecute(new Runnable() {

                @Override
                public void run() {
                    if (null == mPlayer) {
                        Log.w("the player has been released or has not been inited.");
                    } else {
                        mPlayer.release();
                        if (null != mPlaylist) {
                            mPlaylist.clear();
                        }
                        mPlayer = null;
                    }
                }

            }, 4000);
            mExecutor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mExecutor = null;
        mListener = null;
        mLiveStrategy = null;
        mAdStrategy = null;
        mVodStrategy = null;
        mLogStrategy = null;

        // mLogReport is stopped last, after the player and the executor are gone.
        if (null != mLogReport) {
            mLogReport.stop();
        }
    }

    /**
     * Strategies are replaced by what the parser returns, or cleared when it returns none.
     * The earlier mLogReport is stopped; a new one is built only when a log strategy exists.
     */
    private void fetchStageryInfo(String url) throws Exception {
        Log.i("getStageryInfo(),url=" + url);
        StrategyParser parser = new StrategyParser();
        Strategies stergies = null;
        // Exceptions from the parser propagate to PlayTask, which reports them as
        // onError(MEDIA_ERROR_UNKNOWN, 10000).
        stergies = parser.getStrategies(url);
        if (stergies != null) {
            mLiveStrategy = stergies.getLiveStrategy();
            mVodStrategy = stergies.getVodStrategy();
            mLogStrategy = stergies.getLogStrategy();
            mAdStrategy = stergies.getAdStrategy();
        } else {
            mLiveStrategy = null;
            mVodStrategy = null;
            mLogStrategy = null;
            mAdStrategy = null;
        }

        if (mLogReport != null) {
            mLogReport.stop();
            mLogReport = null;
        }
        if (mLogStrategy != null) {
            // The report is given the final post-redirect URL and the full strategy set.
            mLogReport = new LogReport(mContext, url, stergies);
        }
    }

    /**
     * Builds one MediaItem per ad whose position matches, each with a single source, in the ad
     * list's order. For example, ads at pre-roll, post-roll and pre-roll positions give two items
     * for "pre-roll". It returns null instead of an empty list, so callers test for null.
     */
    private List<MediaItem> getAdMediaItems(String position) {
        if (null != mAdStrategy) {
            List<Ad> aads = mAdStrategy.getAdList();
            if (null != aads && 0 != aads.size()) {
                List<MediaItem> mediaItems = new ArrayList<MediaItem>(1);
                for (Ad ad : aads) {
                    if (position.equals(ad.getPosition())) {
                        MediaItem mediaItem = new MediaItem();
                        List<MediaSource> mediaSources = new ArrayList<MediaSource>(1);
                        MediaSource mediaSource = new MediaSource(ad.getUrl(), ad.getHeight(),
                                ad.getWidth(), ad.getBitrate(), ad.getDuration());
                        mediaSources.add(mediaSource);
                        mediaItem.setSources(mediaSources);
                        mediaItem.setCdnKey(ad.getCdnKey());
                        mediaItem.setPlaySource(MediaItem.PLAY_SOURCE_AD);
                        mediaItem.setId(ad.getId());
                        mediaItems.add(mediaItem);
                    }
                }
                if (0 == mediaItems.size()) {
                    mediaItems = null;
                }
                return mediaItems;
            }
        }

        return null;
    }

    /**
     * A live strategy wins over a VOD strategy when both are present; with neither, the result is
     * null and PlayTask reports error 10001. Each Resolution becomes one source that carries its
     * name as its definition, and the item starts at mCurrentDefinition.
     */
    private MediaItem getMediaItem() {
        MediaItem mediaItem;
        List<Resolution> mResolutions;
        if (mLiveStrategy != null) {
            mediaItem = new MediaItem();
            mResolutions = mLiveStrategy.getList();
            mediaItem.setCdnKey(mLiveStrategy.getCdnKey());
            mediaItem.setPlaySource(MediaItem.PLAY_SOURCE_LIVE);
        } else if (mVodStrategy != null) {
            mediaItem = new MediaItem();
            mResolutions = mVodStrategy.getList();
            mediaItem.setCdnKey(mVodStrategy.getCdnKey());
            mediaItem.setPlaySource(MediaItem.PLAY_SOURCE_VOD);
        } else {
            return null;
        }

        List<MediaSource> mediaSources = new ArrayList<MediaSource>(mResolutions.size());
        for (Resolution r : mResolutions) {
            MediaSource mediaSource = new MediaSource(r.getMm3u8Url(), r.getHeight(), r.getWidth(),
                    r.getBitrate(), r.getDuration());
            mediaSource.setDefinition(r.getName());
            mediaSources.add(mediaSource);
        }
        mediaItem.setCurrentDefinition(mCurrentDefinition);
        mediaItem.setSources(mediaSources);
        return mediaItem;
    }

    /**
     * Resolves redirects, fetches strategies, then builds the playlist in the order pre-roll ads,
     * main item, post-roll ads. Any failure before the playlist is built gives
     * onError(MEDIA_ERROR_UNKNOWN, 10000).
     */
    private class PlayTask implements Runnable {

        /**
         * Rewritten by the redirect loop, so after it this holds the final URL used for
         * strategies.
         */
        private String playUrl = null;

        private PlayTask(String url) {
            playUrl = url;

        }

        @Override
        public void run() {
            List<MediaItem> mAdMediaItems;
            Log.i("run(),url=" + playUrl);
            try {
                // Cleared so a redirect target left over from an earlier start cannot be reused.
                mRedirectUrl = null;
                // Each pass makes one request. A 3xx response, or an EOFException with a Location
                // header, stores the next URL in mRedirectUrl, and Utils.changeUrl turns it into
                // the next URL to try. Any other answer ends the loop.
                while (isHaveRedirectUrl(playUrl)) {
                    playUrl = Utils.changeUrl(getRedirectsUrl());
                }
                fetchStageryInfo(playUrl);
            } catch (Exception e) {
                Log.w(" fetch stagery error", e);
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 10000);
                }
                return;
            }

            // The same Playlist instance is reused across starts and emptied here, so items from
            // an earlier start never mix with the new ones.
            if (mPlaylist != null) {
                mPlaylist.clear();
            } else {
                mPlaylist = new Playlist();
            }
            mAdMediaItems = getAdMediaItems(AD_POSITION_PRE_ROLL);
            if (mAdMediaItems != null) {
                mPlaylist.addAll(mAdMediaItems);
            }
            MediaItem mainItem = getMediaItem();
            // Without a main item, no ads are played either, and the client gets
            // onError(MEDIA_ERROR_UNKNOWN, 10001).
            if (mainItem != null) {
                mPlaylist.add(mainItem);
                mAdMediaItems = getAdMediaItems(AD_POSITION_POST_ROLL);
                if (mAdMediaItems != null) {
                    mPlaylist.addAll(mAdMediaItems);
                }
                Log.i("run(),playAddress size=" + mPlaylist.size());
                // The pending offset from start goes to the inner player along with the whole
                // playlist, ads included.
                mPlayer.play(mContext, mPlaylist, mToSeekTo);
                if (null != mLogReport) {
                    // The report only begins after play has been called, so no report runs for a
                    // start that failed.
                    mLogReport.start();
                }
            } else {
                // never started, so there is nothing for a later stop to quit
                mLogReport = null;
                if (mListener != null) {
                    mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 10001);
                }
            }
        }
    }

    /**
     * check if url is redirect
     * 
     * @param url
     * @throws Exception
     */
    private boolean isHaveRedirectUrl(String url) throws Exception {
        // Redirect following is turned off so a 3xx reaches this code instead of being followed
        // silently. A 404 or any code of 500 or above throws IOException, which PlayTask reports
        // as error 10000. Any other non-3xx code means no redirect.
        Log.i("isHaveRedirectUrl(), url = " + url);
        boolean isHaveRedirectUrl = false;
        URL sourceUrl = new URL(url);
        HttpURLConnection urlcon = (HttpURLConnection) sourceUrl.openConnection();

        if (urlcon != null) {
            urlcon.setInstanceFollowRedirects(false);

            try {
                int responseCode = urlcon.getResponseCode();
                Log.i("isHaveRedirectUrl(), responseCode:" + responseCode + " URL: " + url
                        + " IP :" + Utils.getInetAddress(sourceUrl.getHost()));
                if (responseCode == 404 || responseCode >= 500) {
                    throw new IOException("IOException, responseCode:" + responseCode);
                }

                if (responseCode >= 300 && responseCode < 400) { // 300-399为重定向请求
                    mRedirectUrl = urlcon.getHeaderField("Location");
                    if (mRedirectUrl != null) {
                        // A relative Location is resolved against the request URL. For example,
                        // "b/c" against a URL ending in "/a/x" gives one ending in "/a/b/c".
                        mRedirectUrl = new URL(sourceUrl, mRedirectUrl).toString();
                    }
                    isHaveRedirectUrl = true;

                    Log.i("isHaveRedirectUrl(), mRedirectUrl:" + mRedirectUrl);
                }
            } catch (EOFException e) {
                Log.w("isHaveRedirectUrl(), EOFException", e);
                // On this path the Location header is used as given, without resolving it against
                // the request URL.
                mRedirectUrl = urlcon.getHeaderField("Location");
                Log.i("isHaveRedirectUrl(), mRedirectUrl:" + mRedirectUrl);
                if (mRedirectUrl != null) {
                    isHaveRedirectUrl = true;
                }
            } catch (UnknownHostException e) {
                // an unresolvable host counts as no redirect
                return false;
            } finally {
                urlcon.disconnect();
            }
        }

        return isHaveRedirectUrl;
    }

    /**
     * Returns the value stored by the latest isHaveRedirectUrl call, so it is only meaningful
     * right after that call.
     */
    private String getRedirectsUrl() {
        return mRedirectUrl;
    }

}
