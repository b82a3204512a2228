/*
 * Builds tracking request URLs for ad, VOD and live playback events and sends them from a
 * background looper thread. The constructor copies ids from the stream URL, the strategies and the
 * device into the shared State singleton, and derives the tracking base domain. start() must run
 * first, because logStart and logComplete post their work to the Handler that start's thread
 * creates; stop() ends that thread's loop. logStart sends a start event and, for VOD and live,
 * posts the self-repeating LogTask heartbeat, which logComplete later removes. Every request is
 * issued through ParserUtil.getUtil on the looper thread, never on the caller's thread.
 */
package com.zalmevik.android.ovp.logreport;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zalmevik.android.ovp.MediaItem;
import com.zalmevik.android.ovp.parser.ParserUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.AdStrategy;
import com.zalmevik.android.ovp.vo.LiveStrategy;
import com.zalmevik.android.ovp.vo.LogStrategy;
import com.zalmevik.android.ovp.vo.Strategies;
import com.zalmevik.android.ovp.vo.VodStrategy;

public class LogReport
{
    private Context mContext;

    private String mUrl;

    /**
     * The process-wide State singleton, so values written here are also seen by any other code
     * that calls State.getInstance().
     */
    private State mState;

    /**
     * Only mLogStrategy is required: initState always calls getDomain on it, while the VOD and
     * live strategies are checked for null first.
     */
    private LogStrategy mLogStrategy;
    private VodStrategy mVodStrategy;
    private LiveStrategy mLiveStrategy;
    private AdStrategy mAdStrategy;

    /**
     * The log strategy's domain, always ending in "/", so endpoint paths such as
     * "track/video_start?" can be appended directly.
     */
    private String mTrack_domain;

    /**
     * Handler and Looper stay null until start's thread has run Looper.prepare; a log call made
     * before then fails inside its try block and only prints the stack trace.
     */
    private Handler mHandler = null;
    private Looper mLooper = null;
    /**
     * The heartbeat task most recently posted by logStart; logComplete passes this same reference
     * to removeCallbacks.
     */
    private LogTask mLogTask = null;

    private MediaItem mItem;

    /**
     * State's bytesLoaded value at the previous heartbeat, so each heartbeat reports only the
     * bytes since then: readings of 500000 and then 800000 send 300000.
     */
    private long mDownloadByteloaded = 0;

    /**
     * Runs initState, so the singleton is filled as soon as a LogReport is created, before start()
     * is called.
     */
    public LogReport(Context context, String url, Strategies strategies)
    {
        mHandler = null;
        mLooper = null;
        mLogTask = null;
        mState = State.getInstance();

        mDownloadByteloaded = 0;

        mContext = context;
        mUrl = url;
        mLogStrategy = strategies.getLogStrategy();
        mVodStrategy = strategies.getVodStrategy();
        mLiveStrategy = strategies.getLiveStrategy();
        mAdStrategy = strategies.getAdStrategy();
        initState();
    }

    /**
     * Order matters: the VOD block runs before the live block, so when both strategies exist the
     * live channelId overwrites videoId and the live publisherId overwrites managerId.
     */
    private void initState()
    {
        mState.setPlayerId(mContext.getApplicationContext().getPackageName());
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        // When the device id is null, the uuid keeps its earlier value, "unknown" by default.
        String uuid = tm.getDeviceId();
        if (uuid != null)
            mState.setUuid(uuid);
        if (mVodStrategy != null)
        {
            setVideoIdAndPublisherId(mUrl);
            String managerId = mVodStrategy.getManagerId();
            if (managerId != null)
                mState.setManagerId(managerId);
            String m3u8Url = mVodStrategy.getList().get(0).getMm3u8Url();
            Uri uri = Uri.parse(m3u8Url);
            String cdn = uri.getScheme() + "://" + uri.getHost();
            Log.i("cdn : " + cdn);
            if (cdn != null)
                mState.setCdn(cdn);
        }
        if (mLiveStrategy != null)
            setChannelIdAndPublisherId(mUrl);
        setSdkVersion(mUrl);

        // Adds a trailing slash only when missing: a domain ending in "log" becomes "log/", one
        // ending in "log/" is kept as is.
        if (mLogStrategy.getDomain().endsWith("/"))
            mTrack_domain = mLogStrategy.getDomain();
        else
            mTrack_domain = mLogStrategy.getDomain().concat("/");
    }

    /**
     * For live streams the channelId is also stored as videoId and the publisherId as managerId,
     * so the shared fields that VOD reports use still carry values; an absent parameter leaves the
     * earlier value untouched.
     */
    private void setChannelIdAndPublisherId(String url)
    {
        Uri uri = Uri.parse(url);
        String channelId = uri.getQueryParameter("channelId");
        Log.i("setChannelIdAndPublisherId-> channelId = " + channelId);
        if (channelId != null)
        {
            mState.setChannelId(channelId);
            mState.setVideoId(channelId);
        }
        String publisherId = uri.getQueryParameter("publisherId");
        Log.i("setChannelIdAndPublisherId-> publisherId = " + publisherId);
        if (publisherId != null)
        {
            mState.setPublisherId(publisherId);
            mState.setManagerId(publisherId);
        }
    }

    /**
     * An absent videoId or publisherId query parameter leaves the value already held in State.
     */
    private void setVideoIdAndPublisherId(String url)
    {
        Uri uri = Uri.parse(url);
        String videoId = uri.getQueryParameter("videoId");
        Log.i("setVideoIdAndPublisherId-> videoId = " + videoId);
        if (videoId != null)
            mState.setVideoId(videoId);
        String publisherId = uri.getQueryParameter("publisherId");
        Log.i("setVideoIdAndPublisherId-> publisherId = " + publisherId);
        if (publisherId != null)
            mState.setPublisherId(publisherId);
    }

    private void setSdkVersion(String url)
    {
        Uri uri = Uri.parse(url);
        String sdkversion = uri.getQueryParameter("sdkVersion");
        Log.i("setSdkVersion -> sdkversion = " + sdkversion);
        if (sdkversion != null)
            mState.setSdkVersion(sdkversion);
    }

    /**
     * Returns before the new thread has created mHandler, so a log call made immediately
     * afterwards can find it still null; Looper.loop blocks that thread until stop() quits it.
     */
    public void start()
    {
        Log.i("LogReport ->start");

        (new Thread() {
            @Override
            public void run()
            {
                Log.i("LogReport ->start -new Thread.run()");
                Looper.prepare();
                mHandler = new Handler();
                mLooper = Looper.myLooper();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Looper.quit drops every message still queued, including a pending heartbeat; mLooper must
     * already be set by start's thread.
     */
    public void stop()
    {
        mLooper.quit();
    }

    /**
     * Stores the item in mItem, which the heartbeat reads on each run, so a later call switches
     * which item the heartbeat describes.
     */
    public void logStart(MediaItem item)
    {
        Log.i("logStart begin");
        try
        {
            mItem = item;
            Log.i("logStart playsource = " + mItem.getPlaySource());

            switch (item.getPlaySource())
            {
            case MediaItem.PLAY_SOURCE_AD:
                // Fills the ad URL template from the log strategy; each replace substitutes every
                // occurrence of its placeholder, and bytesLoaded and timeLoaded are fixed at zero
                // for a start event.
                String adLog = mLogStrategy.getAdStartDomain();
                Log.i("logStart->original adLog : " + adLog);
                // Each State.getInstance().clone() takes a fresh snapshot of the singleton; the
                // URL is built on the caller's thread and only sent on the looper thread.
                final String mAdStartLogReq = adLog.replace("{event}", "start").replace("{adId}", mItem.getId())
                        .replace("{publisherId}", State.getInstance()
                                .clone().getPublisherId()).replace("{managerId}", State.getInstance()
                                .clone().getManagerId()).replace("{videoId}", State.getInstance()
                                        .clone().getVideoId()).replace("{uuid}", State.getInstance()
                                                .clone().getUuid())
                        + "&bytesLoaded=0" + "&timeLoaded=0" 
                        + "&time=" + System.currentTimeMillis()
                        + "&sdkVersion=" + State.getInstance().clone().getSdkVersion();
                Log.i("logStart -AdReq=" + mAdStartLogReq);
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        ParserUtil.getUtil(mAdStartLogReq);
                    }
                });
                break;
            // Sends the video start request, then posts the heartbeat; both go into the same
            // looper queue, so the start request is sent before the first heartbeat.
            case MediaItem.PLAY_SOURCE_VOD:
                final String mVideoStartLogReq = mTrack_domain + "track/video_start?"
                        + "publisherId=" + State.getInstance().clone().getPublisherId()
                        + "&managerId=" + State.getInstance().clone().getManagerId()
                        + "&playerId="  + State.getInstance().clone().getPlayerId()
                        + "&videoId="   + State.getInstance().clone().getVideoId()
                        + "&duration="  + mItem.getCurrentSource().getDuration() / 1000
                        + "&uuid="      + State.getInstance().clone().getUuid()
                        + "&cdn="       + State.getInstance().clone().getCdn()
                        + "&timeLoaded=" + 0
                        + "&random=" + State.getInstance().clone().getRandom()
                        + "&sdkVersion=" + State.getInstance().clone().getSdkVersion();

                Log.i("logStart -VideoReq=" + mVideoStartLogReq);
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        ParserUtil.getUtil(mVideoStartLogReq);
                    }
                });
                // Posted with no delay, so the first heartbeat runs at once and then reschedules
                // itself every interval.
                mLogTask = new LogTask();
                mHandler.post(mLogTask);
                break;
            // Live playback sends no start request; only the heartbeat begins.
            case MediaItem.PLAY_SOURCE_LIVE:
                Log.i("logStart -> This is livecast. start beatheart logreport");
                mLogTask = new LogTask();
                mHandler.post(mLogTask);
                break;

            default:
                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logStart: ads send a complete event, VOD sends video_end and stops the heartbeat,
     * live only stops the heartbeat.
     */
    public void logComplete(MediaItem item)
    {
        Log.i("logComplete begin");
        try
        {
            mItem = item;

            int playsource = mItem.getPlaySource();
            Log.i("logComplete playsource = " + playsource);

            switch (playsource)
            {
            case MediaItem.PLAY_SOURCE_AD:
                String adLog = mLogStrategy.getAdStartDomain();
                Log.i("logComplete->original adLog = " + adLog);
                // Uses the same template as the ad start event with event "complete"; timeLoaded
                // is bytes times 8 divided by bitrate and by 1000 in float, so 250000 bytes at
                // bitrate 500 give 2000000 / 500 / 1000 = 4.0.
                final String mAdCompleteLogReq = adLog.replace("{event}", "complete")
                        .replace("{adId}", mItem.getId())
                        .replace("{publisherId}", State.getInstance().clone().getPublisherId())
                        .replace("{managerId}", State.getInstance().clone().getManagerId())
                        .replace("{videoId}", State.getInstance().clone().getVideoId())
                        .replace("{uuid}", State.getInstance().clone().getUuid())

                        + "&bytesLoaded=" + State.getInstance().clone().getAdBytesLoaded()
                        + "&timeLoaded=" + (float) (State.getInstance()
                                .clone().getAdBytesLoaded() * 8) / (mItem.getCurrentSource()
                                        .getBitrate()) / 1000
                        + "&time=" + System.currentTimeMillis()
                        + "&sdkVersion=" + State.getInstance().clone().getSdkVersion();

                Log.i("logComplete -AdReq=" + mAdCompleteLogReq);
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        ParserUtil.getUtil(mAdCompleteLogReq);
                    }
                });
                break;
            case MediaItem.PLAY_SOURCE_VOD:
                final String mVideoEndLogReq = mTrack_domain + "track/video_end?"
                        + "publisherId=" + State.getInstance().clone().getPublisherId()
                        + "&managerId=" + State.getInstance().clone().getManagerId()
                        + "&playerId=" + State.getInstance().clone().getPlayerId()
                        + "&videoId=" + State.getInstance().clone().getVideoId()
                        + "&uuid=" + State.getInstance().clone().getUuid()
                        + "&cdn=" + State.getInstance().clone().getCdn()
                        + "&random=" + State.getInstance().clone().getRandom()
                        + "&sdkVersion=" + State.getInstance().clone().getSdkVersion();

                Log.i("logComplete -VideoReq=" + mVideoEndLogReq);
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        ParserUtil.getUtil(mVideoEndLogReq);
                    }
                });
                // Removes only pending posts of the current mLogTask; once removed it stops
                // repeating, because it reschedules itself only while it runs.
                mHandler.removeCallbacks(mLogTask);
                break;

            case MediaItem.PLAY_SOURCE_LIVE:
                Log.i("logStart -> This is livecast. stop beatheart logreport");
                mHandler.removeCallbacks(mLogTask);
                break;

            default:
                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the looper thread, building a heartbeat URL from the singleton's live values and
     * mItem; the delay is getInterVal() times 1000 ms, so an interval of 30 gives 30000 ms.
     */
    private class LogTask implements Runnable
    {

        @Override
        public void run() {
            // Reschedule first so the heartbeat keeps going even if this report fails
            mHandler.postDelayed(this, mLogStrategy.getInterVal() * 1000);
            try
            {
                String beatheartReq = null;
                // Reads the singleton directly rather than a clone, taking the byte count current
                // at this tick.
                long bytesLoaded = mState.getBytesLoaded();

                if(mItem != null)
                {

                    int type = mItem.getPlaySource();

                    Log.i("LogReport ->beatheart-> source type = " + type);
                    if (type == MediaItem.PLAY_SOURCE_VOD || type == MediaItem.PLAY_SOURCE_LIVE)
                    {
                        if (type == MediaItem.PLAY_SOURCE_VOD)
                        {
                            // Reports the byte delta since the last tick; timeLoaded is delta
                            // times 8 divided by bitrate and by 1000 in float, so 300000 bytes at
                            // bitrate 800 give 2400000 / 800 / 1000 = 3.0.
                            beatheartReq = mTrack_domain + "track/video_heartbeat?"
                                    + "publisherId=" + mState.getPublisherId()
                                    + "&managerId=" + mState.getManagerId()
                                    + "&playerId="  + mState.getPlayerId()
                                    + "&videoId="   + mState.getVideoId()
                                    + "&time="      + System.currentTimeMillis()
                                    + "&interval="  + mLogStrategy.getInterVal()
                                    + "&duration="  + mItem.getCurrentSource().getDuration() / 1000
                                    + "&percent="
                                    + "&uuid="      + mState.getUuid()
                                    + "&bitrate="   + mItem.getCurrentSource().getBitrate()
                                    + "&bytesLoaded=" + (bytesLoaded - mDownloadByteloaded)
                                    + "&cdn="       + mState.getCdn()
                                    + "&timeLoaded=" + (bytesLoaded - mDownloadByteloaded)
                                    * 8f / mItem.getCurrentSource().getBitrate() / 1000
                                    + "&random="    + mState.getRandom()
                                    + "&sdkVersion=" + mState.getSdkVersion();

                            // Stored only after the URL is built, so the next tick measures from
                            // this reading.
                            mDownloadByteloaded = bytesLoaded;

                        } else if (type == MediaItem.PLAY_SOURCE_LIVE)
                        {
                            // Live
                            beatheartReq = mTrack_domain + "track/video_heartbeat?"
                                    + "publisherId=" + mState.getPublisherId()
                                    + "&playerId=" + mState.getPlayerId()
                                    + "&channelId=" + mState.getChannelId()
                                    + "&interval=" + mLogStrategy.getInterVal()
                                    + "&uuid=" + mState.getUuid()
                                    + "&bitrate=" + mItem.getCurrentSource().getBitrate()
                                    + "&bytesLoaded=" + (bytesLoaded - mDownloadByteloaded)
                                    + "&timeLoaded=" + (bytesLoaded - mDownloadByteloaded)
                                    * 8f / mItem.getCurrentSource().getBitrate() / 1000
                                    + "&random="    + mState.getRandom()
                                    + "&sdkVersion=" + mState.getSdkVersion();
                            mDownloadByteloaded = bytesLoaded;
                        }
                        Log.i("LogTask beatheartReq=" + beatheartReq);
                        ParserUtil.getUtil(beatheartReq);
                    }
                }else {
                    // The task is still rescheduled, because postDelayed ran before this check.
                    Log.e("LogTask Runable ->MediaItem is null");
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
