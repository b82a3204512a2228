/*
 * Caches program schedules per channel in memory and runs background timers that refresh them
 * through EPGDataManager. Callers read and write the cache with getData, updateData and
 * getProgramInfo, while all timed work runs as messages on one private HandlerThread. Storing a
 * schedule starts a rescan that finds the nearest future program start, queues the channels whose
 * programs start then, and posts a trigger five seconds after it. When the trigger fires, the
 * playing programs of the queued channels are fetched and the rescan repeats. Other messages fetch
 * one channel's full schedule on a cache miss or periodically, and empty the cache daily. The map
 * is guarded by locking on itself, and readers and the handler work on shallow snapshot copies of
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

import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.utils.Messages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * EPG节目单的数据管理类.
 */
public class ProgramScheduleDataManager {
    private static final String TAG = "WebcastSDK" + "-" + ProgramScheduleDataManager.class.getSimpleName();

    /** 全部节目单的数据容器 <ChannelId, ProgramSchedule> */
    private HashMap<String, ArrayList<ProgramInfo>> mProgramsMap;

    /** 等待向HiCloud请求的队列 <ChannelId> */
    private ArrayList<String> mHiCloudQueryQueue;

    /** EPG主界面的数据管理类 */
    private EPGDataManager mEpgDataManager;

    /**
     * Shared instance created by getInstance on its first call. The constructor is public too, so
     * other instances can exist, each with its own thread and timers.
     */
    private static ProgramScheduleDataManager sInstance;

    /**
     * Bound to the private HandlerThread's looper. Every timer and fetch in this class is a
     * message posted here, so they run one at a time on that thread.
     */
    private MessageHandler mHandler;

    /**
     * Delay in milliseconds between periodic schedule fetches, 1,800,000 by default. Each reposted
     * periodic fetch reads the current value.
     */
    private long mUpdateInterval = 30 * 60 * 1000; // 默认半个小时向服务器申请更新一次EPG节目单信息

    /**
     * Builds the instance on the first call only. Later calls return that same instance whatever
     * context they pass.
     */
    public static ProgramScheduleDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProgramScheduleDataManager(context);
        }

        return sInstance;
    }

    public ProgramScheduleDataManager(Context context) {
        init();
    }

    private void init() {
        // The thread must be started before its looper is read, because getLooper returns a looper
        // only for a live thread.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new MessageHandler(handlerThread.getLooper());
        mProgramsMap = new HashMap<String, ArrayList<ProgramInfo>>();
        mHiCloudQueryQueue = new ArrayList<String>();

        // 按当前小时计算到零点的间隔，届时清除缓存的全部节目单
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Only the whole hour counts. At 22:45 the hour is 22, so the delay is (24 - 22) *
        // 3,600,000 = 7,200,000 ms and the clear fires around 00:45. The int product peaks at
        // 86,400,000 when the hour is 0, which stays within range.
        long timeInterval = (24 - hour) * 3600 * 1000;
        Log.i(TAG, "init(), next time to fetch programSchedules in interval = " + timeInterval / (60 * 1000) + "min.");
        Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_CLEAR_PROGRAM_SCHEDULES_DATA, timeInterval, true);
    }

    public void setEPGDataManager(EPGDataManager epgDataManager) {
        mEpgDataManager = epgDataManager;
    }

    /**
     * Returns the cached list for channelId, or null when none is cached. On null it posts a
     * one-off fetch, and the fetched schedule is expected to arrive later through updateData
     * rather than through this return value.
     */
    public ArrayList<ProgramInfo> getData(final String channelId, OnProgramLoadedListener listener) {
        ArrayList<ProgramInfo> datas = null;
        synchronized (mProgramsMap) {
            datas = mProgramsMap.get(channelId);
        }
        if (datas != null) {
            // 已有节目单，直接显示即可
        } else {
            // 没有该频道的节目单信息，需要立刻向后台发起请求
            Messages.removeMessage(mHandler, MessageHandler.MSG_FETCH_PROGRAM_SCHEDULES_DATA);
            // Pending fetch messages are removed before this one is posted. If several channels
            // miss in quick succession, only the latest channel's fetch can still be waiting.
            Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_FETCH_PROGRAM_SCHEDULES_DATA,
                    channelId), true);
        }

        return datas;
    }

    /**
     * 定时发起请求申请更新频道节目单
     */
    public void updateProgramScheduleData(String channelId){
        Log.d(TAG, "updateProgramScheduleData(), mUpdateInterval=" + mUpdateInterval);
        // Removing the pending periodic message first keeps a single periodic chain. Calling this
        // for another channel replaces the earlier channel's refresh instead of adding a second
        // one. The first fetch happens only after mUpdateInterval; the handler then reposts it.
        Messages.removeMessage(mHandler, MessageHandler.MSG_PERIODIC_FETCH_PROGRAM_SCHEDULES_DATA);
        Messages.sendMessageDelayed(mHandler, mHandler.obtainMessage(MessageHandler.MSG_PERIODIC_FETCH_PROGRAM_SCHEDULES_DATA,
                channelId), mUpdateInterval, true);
    }

    /**
     * 设置频道节目单更新间隔时间
     * @param updateIntervalStr
     */
    public void setCacheUpdateInterval(String updateIntervalStr){
        if (TextUtils.isEmpty(updateIntervalStr)) {
            Log.e(TAG, "updateData(), update interval is NULL.");
            return;
        }
        // The text is taken as a count of milliseconds as is, so "600000" gives ten-minute
        // refreshes. Text that is not a whole number makes Long.parseLong throw
        // NumberFormatException to the caller.
        mUpdateInterval = Long.parseLong(updateIntervalStr);
    }

    /**
     * 根据给定的"节目ID" 获取对应的节目信息
     *
     * @param programId 节目ID
     * @return
     */
    public ProgramInfo getProgramInfo(final String programId) {
        if(TextUtils.isEmpty(programId)){
            Log.e(TAG, "getProgramInfo(), programId is NULL.");
            return null;
        }

        HashMap<String, ArrayList<ProgramInfo>> copyMap;

        // Copying under the lock lets the search below run without holding it. The copy is
        // shallow, so the lists are still the cached ones.
        synchronized (mProgramsMap) {
            copyMap = new HashMap<String, ArrayList<ProgramInfo>>(mProgramsMap);
        }

        // Linear search over every channel that returns the first match. HashMap order is
        // unspecified, so an ID present in two channels may match either.
        Iterator<Map.Entry<String, ArrayList<ProgramInfo>>> iters = copyMap.entrySet().iterator();
        while (iters.hasNext()) {
            Map.Entry<String, ArrayList<ProgramInfo>> entry = iters.next();
            ArrayList<ProgramInfo> programs = entry.getValue();
            for (ProgramInfo programInfo :programs) {
                if (programId.equals(programInfo.mProgramId)) {
                    return programInfo;
                }
            }
        }
        return null;
    }

    /**
     * 更新数据
     * @param channelId
     * @param datas -- ProgramScheduleData 数据
     * @param listener
     */
    public void updateData(final String channelId, ArrayList<ProgramInfo> datas, OnProgramLoadedListener listener) {
        if (datas == null) {
            Log.e(TAG, "updateData(), ProgramScheduleData is NULL.");
            return;
        }

        if (datas.size() == 0) {
            Log.e(TAG, "updateData(), the size of ProgramScheduleData is 0.");
            return;
        }

        // String.valueOf turns a null channelId into the key "null" instead of a null key.
        String keyChannelId = String.valueOf(channelId);
        // This check reads the map outside the lock and only chooses which message to log.
        if (mProgramsMap.containsKey(keyChannelId)) {
            Log.i(TAG, "updateData(), update program schedule of ChannelId = " + keyChannelId);
        } else {
            Log.i(TAG, "updateData(), add new program schedule of ChannelId = " + keyChannelId);
        }

        // The caller's list is stored itself, not a copy, and it replaces any earlier schedule for
        // the channel.
        synchronized (mProgramsMap) {
            // 添加节目单数据
            mProgramsMap.put(keyChannelId, datas);
        }

        // 重新扫描节目的播放信息，以设置更新当前播放节目的定时器
        Messages.removeMessage(mHandler, MessageHandler.MSG_TRIGGER_PLAYING_PROGRAMS);
        // The pending trigger was just removed, so only one five-second timer exists at a time.
        // The rescan recomputes the nearest start including this schedule and posts a fresh
        // trigger.
        Messages.sendMessage(mHandler, MessageHandler.MSG_RESCAN_PROGRAMS_INFO, true);

        // 需要刷新Layout UI上的节目单信息
        Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_REFRESH_LAYOUT_UI_PROGRAMS, 100, true);

        // Runs on the calling thread, not the handler thread, and receives the same list that is
        // now cached. Null or empty data returns earlier without calling it.
        if (null != listener) {
            listener.onLoaded(datas);
        }
    }

    /**
     * 删除节目单信息
     * @param channelId 节目所属频道的ID
     */
    public void removeData(final String channelId) {
        synchronized (mProgramsMap) {
            if (mProgramsMap.containsKey(channelId)) {
                Log.e(TAG, "removeData(), remove the program schedule of ChannelId = " + channelId);
                mProgramsMap.remove(channelId);
            }
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Also reached from the daily clear message on the handler thread. Once the map is empty,
        // the next rescan posts no further trigger.
        synchronized (mProgramsMap) {
            mProgramsMap.clear();
        }
    }

    /**
     * 设置一个定时器用以更新当前播放节目
     */
    private void updatePlayingProgram(HashMap<String, ArrayList<ProgramInfo>> copyMap) {
        // next ends as the smallest positive gap from now to any program start, and channelId as
        // the channel of the first program found with that gap. Long.MAX_VALUE means no future
        // program was seen.
        long absoluteTime;
        long next = Long.MAX_VALUE;
        String channelId = null;
        // Start times are compared directly with this clock. When an EPG manager is set, they must
        // share its time base; otherwise the fallback is uptime since boot.
        long currentTime = SystemClock.uptimeMillis();
        if (mEpgDataManager != null) {
            currentTime = mEpgDataManager.getCurrentTime();
        }

        // <要获取节目单的频道>
        ArrayList<String> channelIds = new ArrayList<String>();

        // 首先遍历所有列表的节目，找到最近的一次播放节目变化时间
        // 将需要更新对应频道节目单的频道添加到向HiCloud申请数据的队列
        Iterator<Map.Entry<String, ArrayList<ProgramInfo>>> it = copyMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ProgramInfo>> entry = it.next();
            ArrayList<ProgramInfo> value = entry.getValue();
            Iterator<ProgramInfo> iter = value.iterator();
            while (iter.hasNext()) {
                ProgramInfo programInfo = iter.next();

                // mStartTime must hold a whole number in the same unit as currentTime, or
                // parseLong throws on the handler thread.
                absoluteTime = Long.parseLong(programInfo.mStartTime) - currentTime;

                // Programs that have already started, with a gap of zero or less, never affect the
                // timer.
                if (absoluteTime <= 0L) {
                    continue;
                }

                // A strictly smaller gap empties the channel list and then falls into the equality
                // test below, which adds this channel. Later programs with the same gap add their
                // channels to the same list.
                if (absoluteTime < next) {
                    next = absoluteTime;
                    channelId = entry.getKey();
                    channelIds.clear();
                }

                if (absoluteTime == next) {
                    // 如果节目单已播放过，或为即将开始播放的节目，则记录下所属的频道ID
                    // 以备更新节目单

                    // 将前一个频道的ID链入
                    if (!channelIds.contains(channelId)) {
                        channelIds.add(channelId);
                    }

                    // 将该频道的ID链入
                    String scannerId = entry.getKey();
                    if (!channelIds.contains(scannerId)) {
                        channelIds.add(scannerId);
                    }
                }
            }
        }

        // The second pass widens the match to a five-second window, so any channel with a start in
        // [next, next + 5000] joins. Example: now is 1,000,000, A starts at 1,060,000 and B at
        // 1,063,000. Then next is 60,000, the window ends at 65,000, and both A and B are queued.
        long absoluteTimeEnd = next + 5000;
        // 根据前面遍历的结果，找到除了频道序位前的频道之外，频道列表内需要更新节目单信息的频道
        // 以备更新节目单
        it = copyMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ProgramInfo>> entry = it.next();
            ArrayList<ProgramInfo> value = entry.getValue();
            Iterator<ProgramInfo> iter = value.iterator();
            while (iter.hasNext()) {
                ProgramInfo programInfo = iter.next();

                absoluteTime = Long.parseLong(programInfo.mStartTime) - currentTime;
                // 在最近的一次节目变化的区间范围内
                if (absoluteTime > 0L && absoluteTime >= next && absoluteTime <= absoluteTimeEnd) {
                    String scannerId = entry.getKey();
                    if (!TextUtils.isEmpty(scannerId) && !channelIds.contains(scannerId)) {
                        Log.i(TAG, "updatePlayingProgram(),  add additional channelId = [" + scannerId + "]");
                        channelIds.add(scannerId);
                    }
                }
            }
        }

        // 启动一个定时器，在ChannelInfo->Program->mStartTime后的5s
        // 以此时间为定时点主动更新EPG主界面的数据
        if (!TextUtils.isEmpty(channelId)) {
            // channelId is null only when no program lies in the future. Then no trigger is
            // posted, and the cycle waits for the next updateData.
            if (!channelIds.contains(channelId)) {
                channelIds.add(channelId);
            }
            // The queue message is posted at once and the trigger 5000 + next ms later, so the IDs
            // are queued before the trigger reads them. With next = 60,000 the log says 65 s and
            // the trigger fires after 65,000 ms.
            Log.i(TAG, "updatePlayingProgram(), After " + (next / 1000 + 5) + "s to update playing program" +
                    " of [" + channelIds.toString() + "]");

            // 添加进一个即时消息，添加要设置定时器获取节目单的频道ID
            Messages.sendMessage(mHandler,
                    mHandler.obtainMessage(MessageHandler.MSG_ADD_FETCH_PLAYING_DATA_QUEUE, channelIds),
                    false);

            // 设置定时器，到时触发向HiCloud申请最新的播放节目信息
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_TRIGGER_PLAYING_PROGRAMS, 5000 + next, true);
        }

    }

    /**
     * Holds the cycle: rescan (2), then scan (5), then queue (6) plus a delayed trigger (3), which
     * fetches playing programs and posts a rescan again. Codes 7, 8 and 9 are separate: the daily
     * clear, the one-off schedule fetch and the periodic schedule fetch.
     */
    private class MessageHandler extends Handler {
        /**
         * 1.触发定时器，向HiCloud申请最新的播放节目信息
         * 2.进来查询HiCloud播放节目信息的 频道队列
         */
        public static final int MSG_TRIGGER_PLAYING_PROGRAMS = 3;

        /**
         * 通知GridLayout/FullScreenUI刷新节目信息
         */
        public static final int MSG_REFRESH_LAYOUT_UI_PROGRAMS = 4;

        /**
         * 更新播放节目信息
         */
        public static final int MSG_UPDATE_PLAYING_DATA_DELAY = 5;

        /**
         * 添加一个等待查询的频道ID
         */
        public static final int MSG_ADD_FETCH_PLAYING_DATA_QUEUE = 6;

        /** 清除缓存的全部频道的 节目单表 */
        public static final int MSG_CLEAR_PROGRAM_SCHEDULES_DATA = 7;

        /** 向HiCloud申请 "单个频道" 的全部表单信息 */
        public static final int MSG_FETCH_PROGRAM_SCHEDULES_DATA = 8;

        /** 定时向HiCloud申请数据，以获得最新的节目单信息 */
        public static final int MSG_PERIODIC_FETCH_PROGRAM_SCHEDULES_DATA = 9;

        /** 重新扫描节目的播放信息 */
        public static final int MSG_RESCAN_PROGRAMS_INFO = 2;

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESCAN_PROGRAMS_INFO:
                    // 再次扫描节目的播放信息
                    HashMap<String, ArrayList<ProgramInfo>> copyMap;
                    synchronized (mProgramsMap) {
                        copyMap = new HashMap<String, ArrayList<ProgramInfo>>(mProgramsMap);
                    }
                    // The rescan hands off to the scan only when the cache has entries, so an
                    // empty cache ends the timer cycle. The scan then takes its own fresh
                    // snapshot.
                    if (copyMap != null && copyMap.size() > 0) {
                        Messages.sendMessage(mHandler, MessageHandler.MSG_UPDATE_PLAYING_DATA_DELAY, true);
                    }
                    break;
                case MSG_UPDATE_PLAYING_DATA_DELAY:
                    // 扫描所保存的频道的节目信息，然后设置定时器，触发向HiCloud申请最新的播放节目信息
                    copyMap = null;
                    synchronized (mProgramsMap) {
                        copyMap = new HashMap<String, ArrayList<ProgramInfo>>(mProgramsMap);
                    }
                    if (copyMap != null && copyMap.size() > 0) {
                        updatePlayingProgram(copyMap);
                    }
                    break;
                case MSG_TRIGGER_PLAYING_PROGRAMS:
                    // 开始向HiCloud申请最新的播放节目信息
                    synchronized (mHiCloudQueryQueue) {
                        if (mHiCloudQueryQueue.size() > 0) {
                            Log.e(TAG, "handleMessage(), start to fetch with ChannelIds = "
                                    + mHiCloudQueryQueue.toString());
                            // The queue is passed on as a copy and then cleared, both under its
                            // lock, so IDs added afterwards form the next batch. The rescan below
                            // is posted even when the queue was empty.
                            ArrayList<String> copylist = new ArrayList<String>(mHiCloudQueryQueue);//开辟新内存，避免ConcurrentModificationException
                            if (mEpgDataManager != null) {
                                mEpgDataManager.fetchPlayingPrograms(copylist);
                            }
                            mHiCloudQueryQueue.clear();
                        }
                    }
                    // 发起下一次重新扫描时间
                    Messages.sendMessage(mHandler, MessageHandler.MSG_RESCAN_PROGRAMS_INFO, true);
                    break;
                case MSG_REFRESH_LAYOUT_UI_PROGRAMS:
                    // 发送 <当前播放节目已变更消息> 以提醒GridLayout刷新对应频道的当前 播放节目的信息UI
                    if (mEpgDataManager != null) {
                        mEpgDataManager.refreshLayoutProgramSchedules();
                    }
                    break;
                case MSG_ADD_FETCH_PLAYING_DATA_QUEUE:
                    // The object is the ArrayList built in updatePlayingProgram, which the
                    // unchecked cast relies on.
                    ArrayList<String> channelIds = (ArrayList<String>) msg.obj;
                    if (mHiCloudQueryQueue == null) {
                        mHiCloudQueryQueue = new ArrayList<String>();
                    }
                    synchronized (mHiCloudQueryQueue) {
                        // Each channel ID is kept once. An empty queue takes the whole list;
                        // otherwise an ID is appended only if it is absent, so [A] plus [A, B]
                        // gives [A, B].
                        if (mHiCloudQueryQueue.size() == 0) {
                            mHiCloudQueryQueue.addAll(channelIds);
                        } else {
                            for (String channelId : channelIds) {
                                boolean isOldValue = false;
                                for (String oldValue : mHiCloudQueryQueue) {
                                    if (channelId.equals(oldValue)) {
                                        isOldValue = true;
                                    }
                                }
                                if (!isOldValue) {
                                    mHiCloudQueryQueue.add(channelId);
                                }
                            }
                        }

                        if (mHiCloudQueryQueue != null && mHiCloudQueryQueue.size() > 0) {
                            Log.i(TAG, "handleMessage(), mHiCloudQueryQueue = "
                                    + mHiCloudQueryQueue.toString());
                        }
                    }
                    break;
                // After clearing, this message reposts itself 86,400,000 ms later, so the clear
                // repeats daily from its first hour-rounded run.
                case MSG_CLEAR_PROGRAM_SCHEDULES_DATA:
                    // 清空所有节目单表信息
                    clearData();
                    // 1天后再次清空节目单缓存
                    Messages.sendMessageDelayed(mHandler, MSG_CLEAR_PROGRAM_SCHEDULES_DATA, 24 * 3600 * 1000, true);
                    break;
                case MSG_FETCH_PROGRAM_SCHEDULES_DATA:
                    // 向HiCloud申请 "单个频道" 的全部表单信息
                    String channelId = (String) msg.obj;
                    if (mEpgDataManager != null) {
                        // An ID unknown to the EPG manager drops the request. The fetch uses the
                        // ChannelInfo's own ID and its last update time, or "0" when it has none.
                        ChannelInfo channelInfo = mEpgDataManager.getChannelInfo(channelId);
                        if (channelInfo != null) {
                            String utime;
                            if (TextUtils.isEmpty(channelInfo.mUpdatedTime)) {
                                utime = "0"; // "0"表示拉取当前服务器的所有节目节点表
                            } else {
                                utime = channelInfo.mUpdatedTime;
                            }
                            mEpgDataManager.fetchProgramSchedule(channelInfo.mChannelId, utime);
                        }
                    }
                    break;
                case MSG_PERIODIC_FETCH_PROGRAM_SCHEDULES_DATA:
                    // 向HiCloud申请 "单个频道" 的全部表单信息
                    if(mEpgDataManager != null){
                        channelId = (String) msg.obj;
                        ChannelInfo channelInfo = mEpgDataManager.getChannelInfo(channelId);
                        if (channelInfo != null) {
                            String utime;
                            if (TextUtils.isEmpty(channelInfo.mUpdatedTime)) {
                                utime = "0"; // "0"表示拉取当前服务器的所有节目节点表
                            } else {
                                utime = channelInfo.mUpdatedTime;
                            }
                            mEpgDataManager.fetchProgramSchedule(channelInfo.mChannelId, utime);
                        }
                        Log.d(TAG, "MSG_PERIODIC_FETCH_PROGRAM_SCHEDULES_DATA mUpdateInterval=" + mUpdateInterval);
                        // Reposting happens even when the channel is unknown, so the chain keeps
                        // running every mUpdateInterval. It stops only when no EPG manager is set,
                        // because then nothing is reposted.
                        Messages.sendMessageDelayed(mHandler, mHandler.obtainMessage(MSG_PERIODIC_FETCH_PROGRAM_SCHEDULES_DATA, channelId),
                                mUpdateInterval, true);
                    }
                    break;
                default: {
                    // Any other code is only logged.
                    Log.i(TAG, "handleMessage(), unknown msg.what = " + msg.what);
                }
                break;
            }
        }
    }

    /**
     * Callback given to updateData. onLoaded receives the non-empty list just stored for the
     * channel.
     */
    public interface OnProgramLoadedListener {
        public void onLoaded(ArrayList<ProgramInfo> datas);
    }
}
