/*
 * Turns a video player's lifecycle calls into timed playback events and reports them when a play
 * session ends. playerState decides which calls are accepted. Each event kind has one open slot in
 * lastEvents: prepareEvent fills it, and finishEvent closes it, moving the event into allEvents
 * when its duration is valid. Ending from playing or paused runs prepareReport, which sorts
 * allEvents, stamps session fields, links blocks to the playing span that contains them and passes
 * the list to Tools.reportEvents. Video and stream info supply those fields, and the CDN address
 * arrives through the NetTracker callback.
 */
package com.ju.video.stat;

import com.ju.video.stat.event.Block;
import com.ju.video.stat.event.Event;
import com.ju.video.stat.event.Pause;
import com.ju.video.stat.event.Playing;
import com.ju.video.stat.event.Restart;
import com.ju.video.stat.event.Seek;
import com.ju.video.stat.event.Start;
import com.ju.video.stat.event.Switch;
import com.ju.video.stat.interfaces.IBlockStatistics;
import com.ju.video.stat.util.NetTracker;
import com.ju.video.stat.util.Tools;
import com.ju.video.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BlockStatistics implements IBlockStatistics, NetTracker.Callback {
    private static final String TAG = BlockStatistics.class.getSimpleName();

    /**
     * Stands for an unknown CDN address. cdnIp falls back to it on reset and on a null lookup
     * result.
     */
    protected static final String IP_EMPTY = "0.0.0.0";

    // indexes into lastEvents
    protected static final int IDX_BLOCK = 0;
    protected static final int IDX_PAUSE = 1;
    protected static final int IDX_PLAYING = 2;
    protected static final int IDX_RESTART = 3;
    protected static final int IDX_SEEK = 4;
    protected static final int IDX_START = 5;
    protected static final int IDX_SWITCH = 6;
    /**
     * Size of lastEvents, one past the last index; a new event kind needs an index below it and a
     * case in createEvent.
     */
    protected static final int IDX_MAX = 7;

    protected String playerId;
    protected String videoId;
    protected String thirdVideoId;
    protected String venderId;
    protected int playType;
    protected boolean isBuied;
    /**
     * Set once in the constructor and never cleared by resetAll, so every session of this instance
     * shares it, while playerId is renewed by each _begin.
     */
    protected String viewId;
    protected String videoUrl;
    protected String cdnIp;
    /**
     * Whether the current session is an ad; _onPause and _onEnd ignore calls whose ad flag differs
     * from it.
     */
    protected boolean isAD;
    protected boolean isErrorEnd;
    protected String stream;
    protected int videoHeight;
    protected int videoWidth;
    /**
     * One of Constants.PLAYER_*; it starts at PLAYER_END and is changed only by resetAll, _begin,
     * _onStart, _onPause and _onEnd.
     */
    protected int playerState;
    protected int beginType;
    /**
     * Finished events with a valid duration, in finish order until handleBlockEvents or
     * prepareReport sorts them in place.
     */
    protected ArrayList<Event> allEvents = new ArrayList<Event>();
    /**
     * At most one open event per kind, indexed by the IDX_* constants; a null slot means none of
     * that kind is open.
     */
    protected Event[] lastEvents = new Event[IDX_MAX];
    protected HashMap<String, String> videoInfo = new HashMap<String, String>();

    /**
     * Returns every field except viewId to its initial state; the constructor, release and _onEnd
     * (content ending a session that never played) use it.
     */
    private void resetAll() {
        videoInfo.clear();
        playerId = null;
        videoId = null;
        thirdVideoId = null;
        venderId = null;
        stream = null;
        playType = -1;

        resetEvents();

        videoUrl = null;
        cdnIp = IP_EMPTY;
        videoHeight = 0;
        videoWidth = 0;
        playerState = Constants.PLAYER_END;
        // -1: no begin type set yet
        beginType = -1;

        isAD = false;
        isErrorEnd = false;
        isBuied = false;
    }

    /**
     * Drops finished and open events alike without reporting them; prepareReport calls it once the
     * list has been handed on.
     */
    private void resetEvents() {
        allEvents.clear();
        Event[] events = this.lastEvents;
        for (int i = events.length - 1; i >= 0; --i) {
            events[i] = null;
        }
    }

    public BlockStatistics() {
        viewId = UUID.randomUUID().toString();

        resetAll();
    }

    @Override
    public void setVideoInfo(HashMap<String, String> videoInfo) {
        Log.v(TAG, "@@@@@ setVideoInfo: " + videoInfo);
        this.videoInfo.clear();
        this.videoInfo.putAll(videoInfo);

        videoId = Tools.getVideoId(videoInfo);
        thirdVideoId = Tools.getThirdVideoId(videoInfo);
        venderId = Tools.getVenderId(videoInfo);
        playType = Tools.getPlayerType(videoInfo);
        isBuied = Tools.getIsBuied(videoInfo);
        videoUrl = null;
    }

    @Override
    public void setStreamInfo(String stream) {
        Log.v(TAG, "@@@@@ setStreamInfo: " + stream);
        this.stream = stream;
        videoUrl = Tools.getUrl(videoInfo, stream);

        NetTracker.getIp(videoUrl, this);
    }

    @Override
    public void setVideoSize(int width, int height) {
        Log.v(TAG, "@@@@@ setVideoSize: " + width + " " + height);
        // A zero or negative width or height is ignored and the last valid size is kept.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
        }
    }

    @Override
    public void prepare() {
        _prepare();
    }

    @Override
    public void begin(int beginType, long time) {
        _begin(beginType, time);
    }

    @Override
    public void release() {
        Log.v(TAG, "@@@@@ release");
        onEnd(false, -1L);
        onEnd(true, -1L);
        resetAll();
    }

    @Override
    public void onStart(boolean isAd, long time) {
        _onStart(isAd, time);
    }

    @Override
    public void onPause(boolean isAd, long time) {
        _onPause(isAd, time);
    }

    @Override
    public void onEnd(boolean isAd, long time) {
        _onEnd(isAd, false, time);
    }

    @Override
    public void onError(boolean isAd, long time) {
        _onEnd(isAd, true, time);
    }

    @Override
    public void onLoading(boolean start, long time) {
        Log.v(TAG, "onLoading:  start=" + start + " pos=" + time
                + "  playerState=" + playerState);
        if (start) {
            if (playerState == Constants.PLAYER_PLAYING) {
                prepareEvent(IDX_BLOCK, time);
            } else {
                Log.e(TAG, "invalid player state in onLoadingStart(): " + playerState);
            }
        } else {
            finishEvent(IDX_BLOCK, time);
        }
    }

    @Override
    public void onSeek(boolean start, long time) {
        Log.v(TAG, "onSeek:  start=" + start + " pos=" + time
                + "  playerState=" + playerState);
        if (start) {
            if (playerState == Constants.PLAYER_PLAYING) {
                // prepare seek event
                prepareEvent(IDX_SEEK, time);
            } else {
                Log.e(TAG, "invalid player state in onSeekStart(): " + playerState);
            }
        } else {
            // end seek event
            finishEvent(IDX_SEEK, time);
        }
    }

    @Override
    public void reportEvents(List<Event> list, int totalBlocks) {
        Tools.reportEvents(list);
    }

    /**
     * If a session is still playing or paused, it is ended and reported under the current ad flag.
     * isAD is then cleared so that later content calls (isAd false) pass the ad checks. A session
     * still preparing is left as it is, so its open begin event carries over.
     */
    protected void _prepare() {
        Log.v(TAG, "_prepare end last events.");

        if (playerState != Constants.PLAYER_END && playerState != Constants.PLAYER_PREPARING) {
            // end old events
            _onEnd(isAD, false, -1L);
            isAD = false;
        }
    }

    /**
     * A second begin while preparing is ignored, keeping the first begin time. Otherwise a new
     * playerId is drawn and the begin event for beginType is opened. Any beginType outside the
     * three cases opens no event, so _onStart later has none to close.
     */
    protected void _begin(int beginType, long time) {
        Log.v(TAG, "_begin:  type=" + beginType + "  pos=" + time);

        if (playerState == Constants.PLAYER_PREPARING) {
            Log.w(TAG, "invalid player state in _begin(): " + playerState);
        } else {
            // init
            playerId = UUID.randomUUID().toString();
            playerState = Constants.PLAYER_PREPARING;
            this.beginType = beginType;

            // start event
            switch (beginType) {
                case Constants.BEGIN_NORMAL:
                    prepareEvent(IDX_START, time);
                    break;
                case Constants.BEGIN_RETRY:
                    prepareEvent(IDX_RESTART, time);
                    break;
                case Constants.BEGIN_SWITCH:
                    prepareEvent(IDX_SWITCH, time);
                    break;
            }
        }
    }

    /**
     * With no session begun, one is begun implicitly at the same time, reusing the last beginType
     * or BEGIN_NORMAL if none was set. Example: begin(BEGIN_NORMAL, 0) then onStart(false, 100)
     * gives a Start spanning 0 to 100 and opens Playing at 100. An implicit begin opens and closes
     * Start at the same time.
     */
    protected void _onStart(boolean isAd, long time) {
        Log.v(TAG, "_onStart:  ad=" + isAd + "  pos=" + time);

        if (playerState == Constants.PLAYER_END) {
            if (beginType == -1) {
                beginType = Constants.BEGIN_NORMAL;
            }
            _begin(beginType, time);
        }

        // begin when playerState == PLAYER_PREPARING || playerState == PLAYER_PAUSED

        int state = playerState;
        if (state == Constants.PLAYER_PREPARING || state == Constants.PLAYER_PAUSED) {
            // The ad flag is set only here, so it decides which later pause and end calls are
            // accepted.
            this.isAD = isAd;
            playerState = Constants.PLAYER_PLAYING;

            switch (beginType) {
                case Constants.BEGIN_NORMAL:
                    finishEvent(IDX_START, time);
                    break;
                case Constants.BEGIN_RETRY:
                    finishEvent(IDX_RESTART, time);
                    break;
                case Constants.BEGIN_SWITCH:
                    finishEvent(IDX_SWITCH, time);
                    break;
            }

            // Closes the pause that this resume ends; on a first start there is none, and
            // finishEvent only warns.
            finishEvent(IDX_PAUSE, time);

            // play event
            prepareEvent(IDX_PLAYING, time);
        } else {
            Log.e(TAG, "invalid player state in onStart(): " + state);
        }
    }

    /**
     * Accepted only for the current ad flag and while playing. Example: Playing opened at 100 and
     * a block at 500; a pause at 1000 closes the block, Playing and any seek at 1000, then opens
     * Pause at 1000.
     */
    protected void _onPause(boolean isAd, long time) {
        Log.v(TAG, "_onPause:  ad=" + isAd + "  pos=" + time);

        if (isAD != isAd) {
            Log.e(TAG, "invalid ad state when _onPause(): isAD=" + isAD);
        } else {
            if (playerState == Constants.PLAYER_PLAYING) {
                playerState = Constants.PLAYER_PAUSED;
                // handle block
                finishEvent(IDX_BLOCK, time);

                finishEvent(IDX_PLAYING, time);
                finishEvent(IDX_SEEK, time);

                // pause event
                prepareEvent(IDX_PAUSE, time);
            } else {
                Log.e(TAG, "invalid player state in _onPause(): " + playerState);
            }
        }
    }

    /**
     * Moves to PLAYER_END from any old state, but only a session that reached playing or paused is
     * reported. An open seek is discarded rather than recorded, and an open block is closed with
     * end=false. When content ends a session that never played, resetAll also drops the video and
     * stream info.
     */
    protected void _onEnd(boolean isAd, boolean isErr, long time) {
        Log.v(TAG, "_onEnd:  ad=" + isAd + "  err=" + isErr + "  pos=" + time);

        if (isAD != isAd) {
            Log.e(TAG, "invalid ad state when _onEnd(): isAD=" + isAD);
        } else {
            isErrorEnd = isErr;
            int oldState = playerState;
            playerState = Constants.PLAYER_END;
            Log.v(TAG, "player state in _onEnd(): " + oldState);
            switch (oldState) {
                case Constants.PLAYER_PREPARING: {
                    Log.e(TAG, "player end when state = PLAYER_PREPARING, do nothing.");

                    if (!isAd) {
                        resetAll();
                    }
                }
                break;
                case Constants.PLAYER_PLAYING: {
                    discardEvent(IDX_SEEK);

                    finishEvent(IDX_BLOCK, time, false);
                    finishEvent(IDX_PLAYING, time);

                    prepareReport();
                }
                break;
                case Constants.PLAYER_PAUSED: {
                    discardEvent(IDX_SEEK);

                    finishEvent(IDX_BLOCK, time, false);
                    finishEvent(IDX_PAUSE, time);

                    prepareReport();
                }
                break;
                case Constants.PLAYER_END: {
                    Log.e(TAG, "player end when state = PLAYER_END, do nothing.");

                    if (!isAd) {
                        resetAll();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * If the slot is taken, the existing event keeps its original start and this call only warns.
     * An index unknown to createEvent leaves the slot empty.
     */
    protected void prepareEvent(int type, long time) {
        Event[] events = this.lastEvents;
        if (events[type] != null) {
            Log.w(TAG, "event is exists, idx=" + type
                    + " evt=" + events[type]);
        } else {
            Event event = createEvent(type);
            if (event != null) {
                event.begin(time);
                events[type] = event;
            }

            Log.v(TAG, "prepare event: idx=" + type
                    + " evt=" + event);
        }
    }

    /**
     * Maps an IDX_* slot to a new event of that kind, and returns null for any other value.
     */
    protected Event createEvent(int type) {
        Event event = null;
        switch (type) {
            case IDX_START:
                event = new Start();
                break;

            case IDX_PLAYING:
                event = new Playing();
                break;

            case IDX_PAUSE:
                event = new Pause();
                break;
            case IDX_BLOCK:
                event = new Block();
                break;
            case IDX_RESTART:
                event = new Restart();
                break;
            case IDX_SWITCH:
                event = new Switch();
                break;
            case IDX_SEEK:
                event = new Seek();
                break;
            default:
                Log.e(TAG, "invalid index: " + type);
                break;
        }

        return event;
    }

    /**
     * Closes with end=true; _onEnd passes false for a block still open when the session ends.
     */
    protected void finishEvent(int type, long time) {
        finishEvent(type, time, true);
    }

    /**
     * Ends the open event and keeps it only if its duration is valid. The slot is freed either
     * way, so a later prepareEvent can open a new event. A missing event is only a warning.
     */
    protected void finishEvent(int type, long time, boolean end) {
        Event[] events = this.lastEvents;
        if (events[type] == null) {
            Log.w(TAG, "event is not exists, idx=" + type);
        } else {
            events[type].end(time, end);

            if (events[type].isValidDuration()) {
                // Added before the block handling below, so the scan of allEvents in
                // handleBlockEvents includes this event.
                allEvents.add(events[type]);

                // calculate relative time and mode for logcat

                prepareReportLogcat(events, events[type]);

                // print

                Log.v(TAG, "finish event: idx=" + type
                        + " evt=" + events[type]);
                Tools.prepareReportLogcat(events[type]);
            } else {
                Log.w(TAG, "invalid event: idx=" + type
                        + " evt=" + events[type]);
            }

            // Cleared only after the handling above, which reads the other slots as they stood
            // when this event closed.
            events[type] = null;
        }
    }

    /**
     * Drops the open event without recording it; an empty slot is harmless.
     */
    protected void discardEvent(int type) {
        Log.v(TAG, "discard event: idx=" + type
                + " evt=" + this.lastEvents[type]);
        this.lastEvents[type] = null;
    }

    /**
     * Stamps only the fields the per-event log needs now; the full session fields are set later by
     * handleCommonEvents.
     */
    protected void prepareReportLogcat(Event[] lastEvents, Event event) {
        event.playType = playType;
        event.venderId = venderId;
        event.isAD = isAD;

        if (event instanceof Block) {
            handleBlockEvents(lastEvents, (Block) event);
        }
    }

    /**
     * count is taken before sorting, and the list does not change until resetEvents, so all three
     * passes see the same events. The same list object is passed to reportEvents and then cleared.
     */
    protected void prepareReport() {
        ArrayList<Event> list = this.allEvents;
        int count = list.size();

        // sort
        Collections.sort(list);

        // handle common events
        handleCommonEvents(list, count);
        handleBlockEvents2(list, count);
        handlePlayingEvents(list, count);

        reportEvents(list, count);

        resetEvents();
    }

    /** Video卡顿上报：handle common event */
    private void handleCommonEvents(ArrayList<Event> list, int count) {
        String streamId = Tools.getStreamId(playType, venderId, videoId, thirdVideoId, stream,
                isAD);
        long time = Tools.getRelTime();

        for (int i = 0; i < count; ++i) {
            Event event = list.get(i);

            // base info
            event.viewId = viewId;
            event.playerId = playerId;
            event.videoId = videoId;
            event.thirdvideoId = thirdVideoId;
            event.venderId = venderId;
            event.streamId = streamId;
            event.playType = playType;
            event.url = videoUrl;
            event.cdnIp = cdnIp;
            // serialNumber is the position after sorting, starting at 0, and every event shares
            // the single report time taken above.
            event.serialNumber = i;

            // times
            event.timeReport = time;

            // info
            event.videoWidth = videoWidth;
            event.videoHeight = videoHeight;
            event.isAD = isAD;
            // Set on every event of a session begun with BEGIN_RETRY, not only on its Restart.
            event.isRetry = (beginType == Constants.BEGIN_RETRY);
            event.isErrorEnd = isErrorEnd;
            event.isOfflineData = false;
            event.isPaid = isBuied;
        }
    }

    /** Video卡顿上报：handle block events. */
    private void handleBlockEvents(Event[] lastEvents, Block block) {
        // ＃视频播放阶段
        // 引用Playing事件的开始时间；
        if (null != lastEvents[IDX_PLAYING]) {
            // Start times of events still open when the block closes come first; each field stays
            // 0 if no such event is open.
            block.lastPlayStartTime = lastEvents[IDX_PLAYING].timeStart;
        }

        // 引用Seeking事件的开始时间；
        if (null != lastEvents[IDX_SEEK]) {
            block.lastSeekStartTime = lastEvents[IDX_SEEK].timeStart;
        }

        // 引用Switch事件的开始时间；
        if (null != lastEvents[IDX_SWITCH]) {
            block.lastSwitchStartTime = lastEvents[IDX_SWITCH].timeStart;
        }

        // Fallback values: the start time of the last finished event of each kind in sorted order.
        // Example: with no seek open and finished seeks starting at 200 and 600, lastSeekStartTime
        // becomes 600.
        long lastPlayTime = 0;
        long lastSeekTime = 0;
        long lastSwitchTime = 0;

        ArrayList<Event> list = this.allEvents;
        // Sorts allEvents in place on every finished block, ahead of prepareReport's own sort.
        Collections.sort(list);
        int count = list.size();

        for (int i = 0; i < count; ++i) {
            Event event = list.get(i);

            // Playing：取最后一个该事件的开始时间
            if (event instanceof Playing) {
                lastPlayTime = event.timeStart;
            }

            // Seeking：取最后一个该事件的开始时间
            if (event instanceof Seek) {
                lastSeekTime = event.timeStart;
            }

            // Switching：取最后一个该事件的开始时间
            if (event instanceof Switch) {
                lastSwitchTime = event.timeStart;
            }
        }

        // The fallback applies only where the value is still 0, so a real start time of 0 is also
        // treated as unset.
        if (block.lastPlayStartTime == 0) {
            block.lastPlayStartTime = lastPlayTime;
        }
        if (block.lastSeekStartTime == 0) {
            block.lastSeekStartTime = lastSeekTime;
        }
        if (block.lastSwitchStartTime == 0) {
            block.lastSwitchStartTime = lastSwitchTime;
        }
    }

    /**
     * Gives every block the same relative time, taken once at report time, and logs each block
     * again with it.
     */
    private void handleBlockEvents2(ArrayList<Event> list, int count) {
        long curTime = Tools.getRelTime();

        for (int i = 0; i < count; ++i) {
            Event ev = list.get(i);
            if (ev instanceof Block) {
                ((Block) ev).playEndTime = curTime;
                Tools.prepareReportLogcat(ev);
            }
        }
    }

    /**
     * Walks the sorted list, keeping the most recent Playing; each later block that it contains
     * adds 1 to its blockCount and its eventDuration to blockDuration. Blocks before the first
     * Playing, or outside the latest one, are not counted. Example: blocks of 300 and 200 inside
     * one Playing give blockCount 2 and blockDuration 500.
     */
    private void handlePlayingEvents(ArrayList<Event> list, int count) {
        Playing playingEvent = null;

        for (int i = 0; i < count; ++i) {
            Event ev = list.get(i);

            if (ev instanceof Playing) {
                playingEvent = (Playing) ev;
            }

            if (ev instanceof Block) {
                if (playingEvent != null && playingEvent.contains(ev)) {
                    ++playingEvent.blockCount;
                    playingEvent.blockDuration += ev.eventDuration;
                }
            }
        }
    }

    @Override
    public void onResult(boolean ok, String url, String result) {
        Log.v(TAG, "get cdn ip result: " + ok + " " + url + " " + result);
        // A result for a URL other than the current one is stale. It is ignored and cdnIp is left
        // as it is.
        if (Tools.equals(url, videoUrl)) {
            cdnIp = (result == null) ? IP_EMPTY : result;
        } else {
            Log.w(TAG, "ignore cdn ip result for old url: " + url);
        }
    }
}
