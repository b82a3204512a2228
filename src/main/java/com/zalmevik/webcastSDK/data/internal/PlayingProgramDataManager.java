/*
 * Caches the program now playing on each channel, keyed by channel id, and fills the cache lazily:
 * a lookup that misses returns null at once and queues a background fetch. Requests go as messages
 * to a handler on a private HandlerThread. The handler collects channel ids, OVP play URLs and
 * program ids into de-duplicated queues and drains each queue in one batch when its trigger
 * message arrives. Entries written by updateData(ProgramInfo), which the OVP callback uses, are
 * marked as from OVP and win over updateData(ArrayList) results until the program's end time. The
 * map is its own lock, since the caller threads, the handler thread and the OVP callback all reach
 * it.
 */
package com.zalmevik.webcastSDK.data.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.android.ovp.control.ChannelControl;
import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayingProgramDataManager {
    private static final String TAG = "WebcastSDK-" + PlayingProgramDataManager.class.getSimpleName();

    /**
     * Lazily created by getInstance and then reused for every later getInstance call.
     */
    private static PlayingProgramDataManager sInstance;

    /**
     * Channel id to its playing program entity; every read and write is done while holding this
     * map's own monitor.
     */
    private HashMap<String, ProgramEntity> mPlayingProgramMap;

    /**
     * Optional; while null, now is taken from SystemClock.uptimeMillis, fetch messages are
     * dropped, no layout refresh runs and OVP results can't be matched to a ProgramInfo.
     */
    private EPGDataManager mEpgDataManager;

    /**
     * Every queue add and drain runs on this handler's single thread, in the order its messages
     * are processed.
     */
    private MessageHandler mHandler;

    /**
     * Channel ids waiting to have their playing program fetched.
     */
    private ArrayList<String> mHiCloudQueryQueue;
    /**
     * Play URLs waiting to be queried through OVP for the playing program.
     */
    private ArrayList<String> mOVPQueryQueue;
    /**
     * Program ids waiting to be fetched by program id; created on first use.
     */
    private ArrayList<String> mHiCloudQueryQueuePID;

    /**
     * The playing program info saved for a channel.
     */
    private static class ProgramEntity {

        public ProgramEntity(String programId, String programName, String playURL, long updatedTime,
                             long rescanTimeout, boolean isFromOVP) {
            mProgramId = programId;
            mProgramName = programName;
            mPlayURL = playURL;
            mUpdatedTime = updatedTime;
            mTimeout = rescanTimeout;
            mIsFromOVP = isFromOVP;
        }

        @Override
        public String toString() {
            return "[ mProgramId = " + mProgramId + "; mProgramName = " + mProgramName + "; " +
                    "mUpdatedTime = " + mUpdatedTime + "; mRescanTimeout = " + mTimeout + "; " +
                    "mPlayURL = " + mPlayURL + "]";
        }

        public String mProgramId;
        public String mProgramName;
        /**
         * Time of this update on the manager's clock (EPG time when an EPGDataManager is set,
         * otherwise uptime), in ms.
         */
        public long mUpdatedTime;
        /**
         * Milliseconds from mUpdatedTime to the program's end; mUpdatedTime + mTimeout is when an
         * OVP entry loses its priority. A placeholder has 0 and 0, so it counts as expired at
         * once.
         */
        public long mTimeout;
        /**
         * Kept so the channel can be queried through OVP again later; may be empty.
         */
        public String mPlayURL;
        /**
         * True for OVP results and placeholders; checkUpdateCondition clears it on the old entity
         * once that entity has expired.
         */
        public boolean mIsFromOVP;
    }

    /**
     * The context argument is passed to the constructor, which does not use it.
     */
    public static PlayingProgramDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayingProgramDataManager(context);
        }

        return sInstance;
    }

    /**
     * Each construction, including a direct one that bypasses getInstance, starts its own
     * HandlerThread and queues.
     */
    public PlayingProgramDataManager(Context context) {
        init();
    }

    private void init() {
        // The thread must be started before getLooper, otherwise getLooper returns null and the
        // handler has no looper.
        HandlerThread ht = new HandlerThread(TAG);
        ht.start();
        mHandler = new MessageHandler(ht.getLooper());
        mHiCloudQueryQueue = new ArrayList<String>();

        mOVPQueryQueue = new ArrayList<String>();
        mPlayingProgramMap = new HashMap<String, ProgramEntity>();
    }

    public void setEPGDataManager(EPGDataManager manager) {
        mEpgDataManager = manager;
    }

    /**
     * Returns the playing program name of the channel. If it is not known yet for a Hisense or
     * special third-party channel, an OVP query is queued and a placeholder entity is saved.
     */
    public String getData(ChannelInfo channelInfo) {
        String programName = null;
        if (channelInfo != null) {
            // A miss here already queues a channel-id fetch with a 500 ms trigger, so a Hisense or
            // special third-party channel gets both that fetch and the OVP query below.
            programName = getData(channelInfo.mChannelId);
        }

        if (null == programName && channelInfo != null && (channelInfo.mChannelVendor == Config.Vendor.HISENSE ||
                channelInfo.mChannelVendor == Config.Vendor.THIRD_SPECIAL)) {
            // The add and the delayed trigger go to the same looper, so the URL is queued before
            // the trigger drains the queue.
            Messages.sendMessage(mHandler, mHandler.obtainMessage(
                    MessageHandler.MSG_ADD_OVP_QUERY_QUEUE, channelInfo.mPlayURL), false);
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_TRIGER_OVP_QUERY_TASK, 100,
                    true);

            // The placeholder has empty id and name, so later getData calls return "" instead of
            // queueing again. With time 0 and timeout 0 (0 + 0 <= now), the next batch update
            // treats it as expired, replaces it and, since "" differs from the new id, queries OVP
            // again with this URL.
            ProgramEntity item = new ProgramEntity("", "", channelInfo.mPlayURL, 0, 0, true);

            Log.i(TAG, "getData(), add a new Entity with ChannelId = " + channelInfo.mChannelId);
            synchronized (mPlayingProgramMap) {
                mPlayingProgramMap.put(channelInfo.mChannelId, item);
            }
        }

        return programName;
    }

    /**
     * Returns the saved playing program name at once; if the channel is unknown, a message is
     * sent to fetch its playing program and null is returned.
     */
    public String getData(String channelID) {
        String playingPrompgramName = null;

        // The map is read under its lock. The result is null while the channel is unknown and ""
        // for an OVP placeholder.
        ProgramEntity entity;
        synchronized (mPlayingProgramMap) {
            entity = mPlayingProgramMap.get(channelID);
        }
        if (entity != null) {
            playingPrompgramName = entity.mProgramName;
        } else {
            // The channel id is queued now and the drain triggered in 500 ms, so ids asked for
            // within that window can go out in one fetch.
            Messages.sendMessage(mHandler, mHandler.obtainMessage(
                    MessageHandler.MSG_ADD_FETCH_QUEUE, channelID), false);
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_TRIGER_FETCH_TASK, 500, true);
        }

        return playingPrompgramName;
    }

    /**
     * Returns the saved playing program id at once; if the channel is unknown, a message is
     * sent to fetch its playing program and null is returned.
     */
    public String getPlayingProgramId(String channelID) {
        String playingPrompgramName = null;
        ProgramEntity entity;
        synchronized (mPlayingProgramMap) {
            entity = mPlayingProgramMap.get(channelID);
        }
        if (entity != null) {
            // Gives "" for an OVP placeholder; a miss queues the same fetch as getData(String).
            playingPrompgramName = entity.mProgramId;
        } else {
            Messages.sendMessage(mHandler, mHandler.obtainMessage(
                    MessageHandler.MSG_ADD_FETCH_QUEUE, channelID), false);
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_TRIGER_FETCH_TASK, 500, true);
        }

        return playingPrompgramName;
    }

    public void updateData(ProgramInfo data) {
        boolean isUpdated = false;
        if (data == null) {
            Log.e(TAG, "updateData(), programInfo is NULL.");
        } else {
            synchronized (mPlayingProgramMap) {
                String channelId = data.mChannelId;
                ProgramEntity oldItem, newItem;
                // Taken from the EPG manager when set, so it is on the same clock as the program
                // start and end times compared below.
                long curTime = SystemClock.uptimeMillis();
                if (mEpgDataManager != null) {
                    curTime = mEpgDataManager.getCurrentTime();
                }
                oldItem = mPlayingProgramMap.get(channelId);
                // An entity is normally saved for the channel by getData(ChannelInfo); its play
                // URL, if any, is carried over. The timeout is end minus now: end 3,600,000 and
                // now 3,000,000 gives 600,000 ms, so the entry keeps OVP priority until the
                // program ends.
                newItem = new ProgramEntity(data.mProgramId, data.mProgramName,
                        oldItem == null ? "" : oldItem.mPlayURL, curTime,
                        Long.parseLong(data.mEndTime) - curTime, true);

                String currentId = oldItem == null ? null : oldItem.mProgramId;
                // Replaced when there is no entity, when the saved id is empty (a placeholder), or
                // when the program changed. An OVP result for the same program leaves the saved
                // entity, including its time and timeout, unchanged.
                if (TextUtils.isEmpty(currentId) || !currentId.equals(newItem.mProgramId)) {
                    Log.i(TAG, "updateData(), ChannelId = " + channelId + ": [" + (oldItem ==
                            null ? "Null" : oldItem.mProgramName) + "] --> [" + data
                            .mProgramName + "], at time = " + Config.getShortTime(curTime));
                    mPlayingProgramMap.put(channelId, newItem);
                    isUpdated = true;
                } else {
                    Log.e(TAG, "updateData(), Not updated with mChannelId = " + channelId + "; " +
                            "mProgramId = " + data.mProgramId + "; mProgramName = " + data
                            .mProgramName);
                    // within 30s after the program's start or end, query the playing program
                    // again in 15s
                    if (curTime - Long.parseLong(data.mStartTime) >= 0 && curTime - Long.parseLong
                            (data.mStartTime) <= 30 * 1000) {
                        // Example: start 1,000,000 and now 1,020,000 gives 20,000 ms, inside the
                        // 30,000 ms window, so the channel id is queued in 15 s and drained 100 ms
                        // after that. The extra 100 ms keeps the drain after the add.
                        Messages.sendMessageDelayed(mHandler, mHandler.obtainMessage(
                                MessageHandler.MSG_ADD_FETCH_QUEUE, channelId), 15 * 1000, false);
                        Messages.sendMessageDelayed(mHandler, MessageHandler
                                .MSG_TRIGER_FETCH_TASK, 15 * 1000 + 100, true);
                    } else if (curTime - Long.parseLong(data.mEndTime) >= 0 && curTime - Long
                            .parseLong(data.mEndTime) <= 30 * 1000) {
                        Messages.sendMessageDelayed(mHandler, mHandler.obtainMessage(
                                MessageHandler.MSG_ADD_FETCH_QUEUE, channelId), 15 * 1000, false);
                        Messages.sendMessageDelayed(mHandler, MessageHandler
                                .MSG_TRIGER_FETCH_TASK, 15 * 1000 + 100, true);
                    }
                }
            }

            // The layout refresh runs outside the map lock, and only when an entry was actually
            // replaced.
            if (isUpdated) {
                if (mEpgDataManager != null) {
                    mEpgDataManager.refreshLayoutPlayingPrograms();
                }
            }
        }
    }

    public void updateData(ArrayList<ProgramInfo> datas) {
        boolean isUpdated = false;
        if (datas == null || datas.size() == 0) {
            Log.e(TAG, "updateData(), ProgramInfo is NULL.");
        } else {
            synchronized (mPlayingProgramMap) {
                // The whole batch is applied under one hold of the lock, so readers, which also
                // lock, see the map either before or after the batch.
                for (ProgramInfo data : datas) {
                    String channelId = data.mChannelId;
                    ProgramEntity oldItem, newItem;
                    long curTime = SystemClock.uptimeMillis();
                    if (mEpgDataManager != null) {
                        curTime = mEpgDataManager.getCurrentTime();
                    }

                    oldItem = mPlayingProgramMap.get(channelId);
                    // An unknown channel is added directly, marked not from OVP, with an empty
                    // play URL.
                    if (oldItem == null) {
                        Log.i(TAG, "updateData(), add new Entity, ChannelId = " + channelId + ": " +
                                "[Null] --> [" + data.mProgramName + "], " +
                                "at time = " + Config.getShortTime(curTime));
                        newItem = new ProgramEntity(data.mProgramId, data.mProgramName, "", curTime, Long
                                .parseLong(data.mEndTime) - curTime, false);
                        mPlayingProgramMap.put(channelId, newItem);
                        isUpdated = true;
                    } else {
                        // A null URL becomes "", so the new entity always holds a non-null URL.
                        String oldURL = oldItem.mPlayURL == null ? "" : oldItem.mPlayURL;
                        newItem = new ProgramEntity(data.mProgramId, data.mProgramName, oldURL, curTime, Long
                                .parseLong(data.mEndTime) - curTime, false);

                        Log.i(TAG, "updateData(), ChannelId = " + channelId + ": " +
                                "[" + oldItem.mProgramName + "] --> [" +
                                data.mProgramName + "], at time = " + Config.getShortTime(curTime));

                        // The log above is written even when this check keeps the old entity.
                        if (checkUpdateCondition(oldItem, newItem)) {
                            mPlayingProgramMap.put(channelId, newItem);
                            isUpdated = true;
                        }
                    }
                }
            }

            if (isUpdated) {
                if (mEpgDataManager != null) {
                    mEpgDataManager.refreshLayoutPlayingPrograms();
                }
            }
        }
    }

    /**
     * Clears the saved playing programs.
     */
    public void clearData() {
        // Queued ids, URLs and pending messages are kept, so fetches already requested can fill
        // the map again.
        synchronized (mPlayingProgramMap) {
            mPlayingProgramMap.clear();
        }
    }

    /**
     * Decides whether a batch result may replace oldItem. Example: an OVP entry updated at
     * 1,000,000 with timeout 600,000 expires at 1,600,000. A batch at 1,500,000 is rejected. A
     * batch at 1,700,000 clears the OVP flag and is accepted, and if its program id differs, the
     * channel's URL is queued for a new OVP query. Entries not from OVP are always replaced.
     */
    private boolean checkUpdateCondition(ProgramEntity oldItem, ProgramEntity newItem) {
        boolean ret = true;

        // an OVP entry that has timed out loses its priority; if the program changed, query OVP again
        if (oldItem.mIsFromOVP && (oldItem.mUpdatedTime + oldItem.mTimeout <= newItem
                .mUpdatedTime)) {
            // OVP is asked again only when the batch reports a different program; an empty URL is
            // dropped later by the OVP queue's add step.
            if (!oldItem.mProgramId.equals(newItem.mProgramId)) {
                Messages.sendMessage(mHandler, mHandler.obtainMessage(
                        MessageHandler.MSG_ADD_OVP_QUERY_QUEUE, oldItem.mPlayURL), false);
                Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_TRIGER_OVP_QUERY_TASK,
                        100, true);
            }
            // Clearing the flag makes the second check below fail, so the method returns true.
            oldItem.mIsFromOVP = false;
        }

        // an OVP entry that has not timed out is not replaced
        if (oldItem.mIsFromOVP && (oldItem.mUpdatedTime + oldItem.mTimeout > newItem.mUpdatedTime)) {
            ret = false;
        }

        return ret;
    }

    /**
     * Runs on the manager's HandlerThread. Each of the three flows has an add message that stores
     * a unique non-empty key and a trigger that snapshots and clears the queue. The snapshot then
     * goes to the EPG manager, as a further message, or directly to OVP.
     */
    private class MessageHandler extends Handler {
        public static final int MSG_FETCH_PLAYING_PROGRAM = 1;
        public static final int MSG_ADD_FETCH_QUEUE = 2;
        public static final int MSG_TRIGER_FETCH_TASK = 3;
        // for ovp channel to update playing program
        public static final int MSG_ADD_OVP_QUERY_QUEUE = 4;
        public static final int MSG_TRIGER_OVP_QUERY_TASK = 5;

        public static final int MSG_FETCH_PLAYING_PROGRAM_BY_PROGRAM_ID = 6;
        public static final int MSG_ADD_FETCH_QUEUE_BY_PROGRAM_ID = 7;
        public static final int MSG_TRIGER_FETCH_TASK_BY_PROGRAM_ID = 8;

        private MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FETCH_PLAYING_PROGRAM:
                    ArrayList msgList = (ArrayList) msg.obj;
                    // The list is dropped, not re-queued, when the EPG manager is unset.
                    if (msgList != null && msgList.size() > 0 && mEpgDataManager != null) {
                        mEpgDataManager.fetchPlayingPrograms((ArrayList) msg.obj);
                    }
                    break;

                case MSG_ADD_FETCH_QUEUE:
                    String channelID = (String) msg.obj;
                    if (!TextUtils.isEmpty(channelID)) {
                        synchronized (mHiCloudQueryQueue) {
                            // The contains check keeps a channel id queued at most once until the
                            // next drain.
                            if (!mHiCloudQueryQueue.contains(channelID)) {
                                mHiCloudQueryQueue.add(channelID);
                            }
                        }
                    }
                    break;

                case MSG_TRIGER_FETCH_TASK:
                    if (mHiCloudQueryQueue != null && mHiCloudQueryQueue.size() > 0) {
                        synchronized (mHiCloudQueryQueue) {
                            // A copy goes in the message because the queue is cleared right after,
                            // and the fetch runs later as a separate message on this thread.
                            ArrayList<String> tmpArrayList = new ArrayList<String>(mHiCloudQueryQueue);
                            Messages.sendMessage(mHandler, mHandler.obtainMessage(
                                    MSG_FETCH_PLAYING_PROGRAM, tmpArrayList), false);
                            mHiCloudQueryQueue.clear();
                        }
                    }
                    break;

                case MSG_ADD_OVP_QUERY_QUEUE:
                    String playURL = (String) msg.obj;
                    if (!TextUtils.isEmpty(playURL)) {
                        synchronized (mOVPQueryQueue) {
                            if (!mOVPQueryQueue.contains(playURL)) {
                                mOVPQueryQueue.add(playURL);
                            }
                        }
                    }
                    break;

                case MSG_TRIGER_OVP_QUERY_TASK:
                    if (mOVPQueryQueue != null && mOVPQueryQueue.size() > 0) {
                        synchronized (mOVPQueryQueue) {
                            // OVP receives the copy, so clearing the queue afterwards leaves the
                            // list it was given intact.
                            ArrayList<String> tmpUrls = new ArrayList<String>(mOVPQueryQueue);
                            getPlayingProgrameByOVP(tmpUrls);
                            mOVPQueryQueue.clear();
                        }
                    }
                    break;

                case MSG_FETCH_PLAYING_PROGRAM_BY_PROGRAM_ID:
                    ArrayList pids = (ArrayList) msg.obj;
                    if (pids != null && pids.size() > 0 && mEpgDataManager != null) {
                        // These are program ids, not channel ids, so they go to the program-id
                        // fetch.
                        mEpgDataManager.fetchOVPPlayingPrograms((ArrayList) msg.obj);
                    }
                    break;

                case MSG_ADD_FETCH_QUEUE_BY_PROGRAM_ID:
                    String programId = (String) msg.obj;
                    if (!TextUtils.isEmpty(programId)) {
                        // Created here on first use; the trigger case checks for null first, so
                        // draining before any add does nothing.
                        if (mHiCloudQueryQueuePID == null) {
                            mHiCloudQueryQueuePID = new ArrayList<String>();
                        }
                        synchronized (mHiCloudQueryQueuePID) {
                            if (!mHiCloudQueryQueuePID.contains(programId)) {
                                mHiCloudQueryQueuePID.add(programId);
                            }
                        }
                    }
                    break;

                case MSG_TRIGER_FETCH_TASK_BY_PROGRAM_ID:
                    if (mHiCloudQueryQueuePID != null && mHiCloudQueryQueuePID.size() > 0) {
                        synchronized (mHiCloudQueryQueuePID) {
                            ArrayList<String> tmpArrayList = new ArrayList<String>(mHiCloudQueryQueuePID);
                            Messages.sendMessage(mHandler, mHandler.obtainMessage(
                                    MSG_FETCH_PLAYING_PROGRAM_BY_PROGRAM_ID, tmpArrayList), false);
                            mHiCloudQueryQueuePID.clear();
                        }
                    }
                    break;

                default:
                    Log.i(TAG, "handleMessage(), unknown msg.what = " + msg.what);
                    break;
            }
        }
    }

    /**
     * Asks OVP for the given play URLs; onInfo uses the returned channel's id as a program id to
     * look up a ProgramInfo in the EPG manager. A found program goes through
     * updateData(ProgramInfo), so it gets OVP priority until its end time. An unknown id is queued
     * for a fetch by program id, drained 100 ms later.
     */
    private void getPlayingProgrameByOVP(List<String> m3u8Urls) {
        ChannelControl.getInstance().getM3u8Content(m3u8Urls, new ChannelControl.Callback() {
            @Override
            public void onInfo(Channel ovpChannel) {
                Log.i(TAG, "getPlayingProgrameByOVP(),  callback is invoked.");
                // A null channel is ignored, and nothing is queued again for it.
                if (ovpChannel != null) {
                    Log.e(TAG, "callback from OVP, playing programId = " + ovpChannel.getId());
                    ProgramInfo mProgramInfo = null;
                    if (mEpgDataManager != null) {
                        mProgramInfo = mEpgDataManager.getProgramInfo(ovpChannel.getId());
                    }

                    if (mProgramInfo != null) {
                        Log.e(TAG, "callback from OVP, playing programInfo = " + mProgramInfo
                                .toString());
                        updateData(mProgramInfo);
                    } else {
                        Log.e(TAG, "Has no ProgramInfo with programId = " + ovpChannel.getId());
                        //try to refresh the specific program again
                        Messages.sendMessage(mHandler, mHandler.obtainMessage(
                                MessageHandler.MSG_ADD_FETCH_QUEUE_BY_PROGRAM_ID, ovpChannel
                                        .getId()), false);
                        Messages.sendMessageDelayed(mHandler, MessageHandler
                                .MSG_TRIGER_FETCH_TASK_BY_PROGRAM_ID, 100, true);
                    }
                }
            }
        });
    }
}
