/*
 * Caches the category list for all channels and refreshes it from a background HandlerThread. A
 * fetch message asks EPGDataManager to fetch channels, passing the last updated time or nothing
 * when forced, and then schedules the regular fetch again after mUpdateInterval ms. updateData
 * replaces the cache with a non-empty fetched list and asks EPGDataManager to redraw. The listener
 * form of getData queues the listener with its category and channel ids. It then posts work to the
 * main looper that builds the channel list through EPGDataManager, finds a position, answers each
 * queued listener and empties the queue.
 */
package com.zalmevik.webcastSDK.data.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.webcastSDK.IWebcastInternal;
import com.zalmevik.webcastSDK.data.entity.AllChannelList;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.utils.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllChannelsDataManager {
    private final static String TAG = "WebcastSDK-" + AllChannelsDataManager.class.getSimpleName();
    /**
     * Set on the first getInstance call; the public constructor can still create other instances.
     */
    private static AllChannelsDataManager sInstance = null;
    /**
     * The same list object is cleared and refilled in place, so a reference returned by getData()
     * sees later updates and clears.
     */
    private ArrayList<CategoryInfo> mCategoryList = new ArrayList<CategoryInfo>();
    /**
     * Listeners waiting for the next main-thread delivery; each is held once, and the list is
     * emptied after every delivery.
     */
    private List<IWebcastInternal.OnChannelLoadListener> mOnChannelLoadListeners;
    private MessageHandler mHandler;
    /**
     * Bound to the main looper and used here only to post listener callbacks, never for fetch
     * messages.
     */
    private MessageHandler mAllChannelHandler;
    private EPGDataManager mEpgDataManager;
    /**
     * Per listener, the {categoryId, channelId} pair from its latest request; registering the same
     * listener again overwrites it.
     */
    private Map<IWebcastInternal.OnChannelLoadListener, String[]> mCallBackMaps;
    /**
     * Refresh period, 30 minutes by default (1,800,000 ms); setCacheUpdateInterval replaces it.
     */
    private long mUpdateInterval = 1800000L;// ms
    /**
     * Sent with each regular fetch; it starts as "0" and takes the updatedTime of every non-empty
     * list passed to updateData.
     */
    private String mUpdatedTime;
    /**
     * Message Type
     */
    private class MessageHandler extends Handler {
        /**
         * 获取全部频道
         */
        public static final int MSG_FETCH_ALL_CHANNELS_INFO = 2;
        /**
         * Fetches without the updated time; getData with a listener sends it when the cache is
         * empty.
         */
        public static final int MSG_FORCE_FETCH_ALL_CHANNELS_INFO = 3;
        
        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FETCH_ALL_CHANNELS_INFO: {
                	Log.d(TAG,"1===============getData all channels fetch.");
                	// After the fetch this message reschedules itself, so the periodic loop keeps
                	// running on the handler thread.
                	if (mEpgDataManager != null) {
                		mEpgDataManager.fetchAllChannels( mUpdatedTime);
                        }

                    // 启动迭代
                    Log.i(TAG, "handleMessage(), update AllChannels data in [" + mUpdateInterval + "] ms.");
                    Messages.sendMessageDelayed(mHandler, MSG_FETCH_ALL_CHANNELS_INFO, mUpdateInterval, true);
                } break;
                // Forced variant: the fetch ignores mUpdatedTime, then the regular periodic
                // message takes over.
                case MSG_FORCE_FETCH_ALL_CHANNELS_INFO: {
                	Log.d(TAG,"1===============out getData all channels fetch.");
                	if (mEpgDataManager != null) {
                		mEpgDataManager.fetchAllChannels();
                        }

                    // 启动迭代
                    Log.i(TAG, "handleMessage(), update AllChannels data in [" + mUpdateInterval + "] ms.");
                    Messages.sendMessageDelayed(mHandler, MSG_FETCH_ALL_CHANNELS_INFO, mUpdateInterval, true);
                } break;
                default: {
                    Log.i(TAG, "handleMessage(), unknown msg.what = " + msg.what);
                }
            }
        }
    }

    public static AllChannelsDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AllChannelsDataManager(context);
        }

        return sInstance;
    }

    public AllChannelsDataManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        mOnChannelLoadListeners = new ArrayList<IWebcastInternal.OnChannelLoadListener>();
        mCallBackMaps = new HashMap<IWebcastInternal.OnChannelLoadListener, String[]>();
        // 启动数据的上层维护
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new MessageHandler(handlerThread.getLooper());
        mAllChannelHandler = new MessageHandler(context.getMainLooper());
        mUpdatedTime = "0";
    }

    public void setEPGDataManager(EPGDataManager epgDataManager) {
        mEpgDataManager = epgDataManager;
    }

    /**
     * Returns the live cache, which may be empty; an empty cache also queues a regular fetch, so
     * the caller sees data only on a later call.
     */
    public ArrayList<CategoryInfo> getData() {
        if (mCategoryList == null || mCategoryList.size() == 0) {
            Log.d(TAG,"0===============getData all channels fetch.");
        	Messages.sendMessage(mHandler, MessageHandler.MSG_FETCH_ALL_CHANNELS_INFO, true);
        }
        return mCategoryList;
    }

    public void updateData(String updatedTime,ArrayList<CategoryInfo> categoryLists) {
        // An empty or null result keeps the old cache and the old updated time, and retries after
        // one interval.
        if (categoryLists == null || categoryLists.size() == 0) {
            Log.e(TAG, "updateData time, CategoryInfo is NULL,updatedTime:"+updatedTime);
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_ALL_CHANNELS_INFO, mUpdateInterval, true);
            return;
        }
        mUpdatedTime = updatedTime;
        // Clear and refill happen under the list's lock, so clearData, which takes the same lock,
        // cannot run in between.
        synchronized (mCategoryList) {
            mCategoryList.clear();
            mCategoryList.addAll(categoryLists);
        }
        if (mEpgDataManager != null) {
            mEpgDataManager.refreshLayoutAllChannels();
        }
    }

    /**
     * Uses |= rather than || so every channel in info is tried; the layout refreshes only if at
     * least one id matched.
     */
    public void updateData(CategoryInfo info) {
        if (info == null || info.getChannelList() == null || info.getChannelList().size() == 0) {
            Log.e(TAG, "updateData info, CategoryInfo is NULL.");
            return;
        }

        boolean isUpdate = false;
        for (ChannelInfo channelInfo : info.getChannelList()) {
            isUpdate |= updateData(channelInfo);
        }

        if (isUpdate && mEpgDataManager != null) {
            mEpgDataManager.refreshLayoutAllChannels();
        }
    }
    
    public void clearData() {
        synchronized (mCategoryList) {
            mCategoryList.clear();
        }
    }

    /**
     * Scans categories in order and replaces the first channel whose non-empty id equals
     * channelInfo's id. The outer break stops at that match, so a channel listed under two
     * categories is replaced only in the first. Returns false for null input or when no id
     * matches.
     */
    private boolean updateData(ChannelInfo channelInfo) {
        boolean isUpdate = false;

        if (channelInfo != null) {
            for (CategoryInfo category : mCategoryList) {

                if (channelInfo != null) {
                    ArrayList<ChannelInfo> channelList = category.getChannelList();

                    if (channelList != null && channelList.size() > 0) {
                        for (int i = 0; i < channelList.size(); i++) {
                            ChannelInfo channel = channelList.get(i);
                            String id = channel.mChannelId;
                            if (!TextUtils.isEmpty(id) && id.equals(channelInfo.mChannelId)) {
                                Log.e(TAG, "updateData(), [Before] update the ChannelInfo of " + channel);
                                // The swap is by index, so the category keeps its list object and
                                // the channel keeps its position.
                                channelList.set(i, channelInfo);
                                channel = channelInfo;
                                Log.e(TAG, "updateData(), [After] update the ChannelInfo of " + channel);
                                isUpdate = true;
                                break;
                            }
                        }
                        if (isUpdate) {
                            break;
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "updateData(), ChannelInfo is NULL.");
        }
        return isUpdate;
    }

    /*
     * 更新缓存刷新间隔
     */
    public void setCacheUpdateInterval(String updateInterval){
        if(TextUtils.isEmpty(updateInterval)){
            Log.e(TAG, "updateData(), update interval is NULL.");
        } else {
            // The string must be a decimal number of milliseconds, e.g. "600000" for ten minutes;
            // a non-numeric value throws NumberFormatException before anything changes.
            mUpdateInterval =  Long.parseLong(updateInterval);
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_ALL_CHANNELS_INFO, mUpdateInterval, true);
        }
    }
    
    /**
     * Returns true only when the cache already holds categories; the listener is then answered
     * later on the main thread, not during this call.
     */
    public boolean getData( String categoryId, String channelId, IWebcastInternal.OnChannelLoadListener allChannelListener) {
        boolean isSuccess = false;
        if (mCategoryList != null && mCategoryList.size() != 0) {
            isSuccess = true;
            addOnChannelLoadListener(categoryId, channelId, allChannelListener);

            // The posted run answers every queued listener, including ones left by earlier calls,
            // then clears both the queue and the id map.
            mAllChannelHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!mOnChannelLoadListeners.isEmpty()) {
                        for (IWebcastInternal.OnChannelLoadListener listener : mOnChannelLoadListeners) {
                            ArrayList<AllChannelList> allChannelList = null;
                            if (mEpgDataManager != null) {
                                // Rebuilt from the current cache for each listener in the loop.
                                allChannelList =  mEpgDataManager.setAllChannelList(mCategoryList);
                            }
                            String[] callbackParm = mCallBackMaps.get(listener);
                            // A listener with no stored ids gets no callback, but it is still
                            // removed from the queue.
                            if (callbackParm != null) {
                            String categoryId = callbackParm[0];
                            String channelId = callbackParm[1];
                            Log.d(TAG,"CategoryId:"+ categoryId+",channelId:"+channelId);
                            int position = -1;
                            // Only when both ids are "-1" is the lookup skipped and position left
                            // at -1; categoryId "5" with channelId "-1" still asks EPGDataManager
                            // for a position.
                            if (!("-1".equals(categoryId) && "-1".equals(channelId))) {
                                if (mEpgDataManager != null) {
                                    position = mEpgDataManager.getPositon(channelId, categoryId, allChannelList);
                                }
                            }
                                listener.onSucess(allChannelList, position);
                            }
                        }
                        mOnChannelLoadListeners.clear();
                        mCallBackMaps.clear();
                    }
                }
            });
        } else {
            Log.d(TAG, "getData(), mCategoryList is null");
            Log.d(TAG,"0===============out getData all channels fetch.");
            // This branch registers nothing, so the listener is never called back and the caller
            // must ask again once data has arrived.
            Messages.sendMessage(mHandler, MessageHandler.MSG_FORCE_FETCH_ALL_CHANNELS_INFO, true);
        }
        return isSuccess;
    }

    public void addOnChannelLoadListener(String categoryId, String channelId,
            IWebcastInternal.OnChannelLoadListener allChannelListener) {
        // A null listener is ignored; one already queued is not added twice, but its ids are still
        // replaced.
        if (allChannelListener != null) {
            synchronized (mOnChannelLoadListeners) {
                if (!mOnChannelLoadListeners.contains(allChannelListener)) {
                    mOnChannelLoadListeners.add(allChannelListener);
                }
            }
            String[] callbackParm = {categoryId,channelId};
            mCallBackMaps.put(allChannelListener, callbackParm);
        }
    }
}
