/*
 * Keeps an in-memory favorites category, capped at 50 channels with new entries in front. It asks
 * EPGDataManager to redraw when an update reports a change. The category is created once in init,
 * so getData, the update methods and clearData all work on the same channel list, which also
 * serves as their lock.
 */
package com.zalmevik.webcastSDK.data.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoriteDataManager {
    private final static String TAG = "WebcastSDK-" + FavoriteDataManager.class.getSimpleName();
    private static FavoriteDataManager sInstance = null;
    private FavoriteCategoryInfo mCategory;
    private MessageHandler mHandler;
    private EPGDataManager mEpgDataManager;
    /**
     * Message Type
     */
    private class MessageHandler extends Handler {
        /**
         * 数据库读取
         */
        public static final int MSG_READ_DATABASE = 1;
        /**
         * 数据库写入
         */
        public static final int MSG_WRITE_DATABASE = 2;
        
        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ_DATABASE: {
                    
                } break;
                case MSG_WRITE_DATABASE: {
                    
                } break;
                default: {
                    Log.i(TAG, "handleMessage(), unknown msg.what = " + msg.what);
                }
            }
        }
    }

    public static FavoriteDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FavoriteDataManager(context);
        }

        return sInstance;
    }

    public FavoriteDataManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        // 启动数据的上层维护
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new MessageHandler(handlerThread.getLooper());
        mCategory = new FavoriteCategoryInfo();
        // Looked up when the manager is built; updateData(CategoryInfo) calls it with no null
        // check.
        mEpgDataManager = EPGDataManager.getInstance(context);
    }

    /**
     * Returns null rather than an empty category when there are no favorites, so callers must
     * check; otherwise it returns the live category object, not a copy.
     */
    public CategoryInfo getData() {
        CategoryInfo category = null;

        if (mCategory != null && mCategory.getChannelList() != null
                && mCategory.getChannelList().size() != 0) {
            category = mCategory;
        }

        return category;
    }

    public void updateData(CategoryInfo info) {
        if (info == null || info.getChannelList() == null || info.getChannelList().size() == 0) {
            Log.e(TAG, "updateData(), CategoryInfo is NULL.");
            return;
        }

        // |= keeps the loop going, so every channel in info is processed even after one reports an
        // update.
        boolean isUpdate = false;
        for (ChannelInfo channelInfo : info.getChannelList()) {
            isUpdate |= updateData(channelInfo);
        }

        if (isUpdate) {
            mEpgDataManager.refreshLayoutAllChannels();
        }
    }

    /**
     * Returns true only when a channel with the same non-empty id is replaced in place, or when
     * the first channel enters an empty list and has a non-empty id. A new channel added to a
     * non-empty list returns false, although the list changed.
     */
    public boolean updateData(ChannelInfo channelInfo) {
        boolean isUpdate = false;

        if (channelInfo != null) {
            ArrayList<ChannelInfo> channelList = mCategory.getChannelList();

            synchronized (channelList) {

                // On an empty list the channel is added here, and true is returned when its id is
                // non-empty.
                if (channelList.size() == 0) {
                    channelList.add(channelInfo);
                    return !TextUtils.isEmpty(channelInfo.mChannelId);
                }

                if (channelList != null && channelList.size() > 0) {
                    for (ChannelInfo channel : channelList) {
                        String id = channel.mChannelId;
                        if (!TextUtils.isEmpty(id) && id.equals(channelInfo.mChannelId)) {
                            Log.e(TAG, "updateData(), [Before] update the ChannelInfo of " + channel);
                            // Changing an element with set during the for-each loop is allowed
                            // because the size stays the same, and the return right after ends the
                            // loop.
                            channelList.set(channelList.indexOf(channel), channelInfo);
                            channel = channelInfo;
                            Log.e(TAG, "updateData(), [After] update the ChannelInfo of " + channel);
                            isUpdate = true;
                            return isUpdate;
                        }
                    }
                    if (!isUpdate) {
                        // With no match the new channel goes to the front, so the list runs from
                        // newest to oldest.
                        channelList.add(0, channelInfo);
                    }

                    // 最多保留 50 条
                    if (channelList.size() > 50) {
                        channelList.subList(50, channelList.size()).clear();
                    }
                }
            }
        } else {
            Log.e(TAG, "updateData(), ChannelInfo is NULL.");
        }
        return isUpdate;
    }
    
    public void clearData(){
        if (mCategory.getChannelList() != null) {
            synchronized (mCategory.getChannelList()) {
                mCategory.getChannelList().clear();
            }
        }
    }
    /**
     * The no-argument constructor gives category id "PREDEFINED" and name "Favorite"; only that
     * constructor is used here.
     */
    private class FavoriteCategoryInfo extends CategoryInfo {
        
        public FavoriteCategoryInfo() {
            super("PREDEFINED", "Favorite");
        }

        public FavoriteCategoryInfo(JSONObject obj) {
            super(obj);
        }

        public FavoriteCategoryInfo(String categoryId, String categoryName){
            super(categoryId, categoryName);
        }
    }

}
