/*
 * Collects EPG data for the webcast SDK: results from a HiCloudSourcePlugin arrive through one
 * INetworkDataListener and are posted as Messages to one of two handlers. One handler runs on a
 * private HandlerThread and updates the channel, playing-program and schedule caches, applies
 * system parameters and keeps a server-time offset. The other runs on the main looper and answers
 * channel-list listeners with a flattened channel list and a selected position. Collaborators are
 * injected through setters, and setHiCloudSourcePlugin must run before any network result can
 * arrive because it registers the listener. The position helpers flatten categories into one list
 * and search it by channel id and category id.
 */
package com.zalmevik.webcastSDK.data.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.webcastSDK.IWebcastInternal;
import com.zalmevik.webcastSDK.WebcastManager;
import com.zalmevik.webcastSDK.data.entity.AllChannelList;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.data.entity.ServerTimeInfo;
import com.zalmevik.webcastSDK.data.entity.SystemParameterInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.data.hicloud.HiCloudSourcePlugin;
import com.zalmevik.webcastSDK.interfaces.INetworkDataListener;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getInstance lazily creates one shared instance on its first call, but the constructor is public,
 * so other instances can be built and each starts its own handler thread.
 */
public class EPGDataManager {
    private static final String TAG = "WebcastSDK-" + EPGDataManager.class.getSimpleName();
    private static EPGDataManager sInstance = null;
    private Context mContext;
    private WebcastManager mWebcastManager;
    private AllChannelsDataManager mAllChannelsDataManager;
    private PlayingProgramDataManager mPlayingProgramDataManager;
    private ProgramScheduleDataManager mProgramScheduleDataManager;
    private HiCloudSourcePlugin mSourcePlugin;
    private MessageHandler mHandler;
    /**
     * Bound to the main looper in init, so channel-list callbacks to OnChannelLoadListener and
     * OnDataChangeListener run on the UI thread.
     */
    private MessageHandler mAllChannelHandler;
    /**
     * Update time of the last channel data that was accepted; the background handler passes it to
     * AllChannelsDataManager.updateData with the new list.
     */
    private String mAllChannelsUpdatedTime;
    /**
     * Downloaded switch image; reset to null whenever system parameters carry a new image URL, so
     * the old image is not served for the new URL.
     */
    private Bitmap mNetworkSwitchImage;
    private String mNetworkSwitchImageURL;
    private Bitmap mDefaultSwitchImage;
    /**
     * Listeners waiting for a channel list; they are answered once by the next
     * MSG_LOAD_ALL_CHANNEL_LIST and then removed.
     */
    private List<IWebcastInternal.OnChannelLoadListener> mOnChannelLoadListeners;
    /**
     * Holds each waiting listener's {categoryId, channelId} pair, used to pick the position that
     * is reported back; a repeated registration overwrites the pair.
     */
    private Map<IWebcastInternal.OnChannelLoadListener,String[]> mCallBackMaps;
    private IWebcastInternal.OnDataChangeListener mOnDataChangeListener;
    /**
     * 3600000 ms is one hour; replaced by the server-time interval from system parameters when
     * that value is present.
     */
    private long mServerTimeInterval = 3600000; // default time is 1 hours
    private CategoryPolicy mCategoryPolicy;
    /**
     * Once this is non-empty, fetchSystemParametersData stops asking for system parameters, and
     * that also ends the 10-second retry loop.
     */
    private String mTencentPlayId;
    private boolean mUploadFTPLog;
    /**
     * Stays -1 until system parameters supply a notice-board flag.
     */
    private int mNoticeBoardFlag = -1;
    /**
     * Server time minus SystemClock.elapsedRealtime() at the last sync; 0 until the first server
     * time is received.
     */
    private long mTimeOffset;

    /**
     * One handler class serves both loopers. The sender picks the handler, so each case runs on
     * the thread that was chosen at the call site.
     */
    private class MessageHandler extends Handler {
        public static final int MSG_UPDATE_ALL_CHANNELS_DATA = 1;
        public static final int MSG_UPDATE_SINGLE_CHANNELS_DATA = 2;
        public static final int MSG_UPDATE_PLAYING_PROGRAM_DATA = 3;
        public static final int MSG_UPDATE_SYSTEM_PARAMETERS_DATA = 5;
        public static final int MSG_UPDATE_SERVER_TIME_DATA = 6;
        public static final int MSG_UPDATE_PRODUCT_INFO_DATA = 7;

        public static final int MSG_FETCH_SERVER_TIME_DATA = 9;
        public static final int MSG_FETCH_SYSTEM_PARAMETER_DATA = 10;
        
        public static final int MSG_REFRESH_UI_PLAYING_PROGRAM_DATA = 12;
        public static final int MSG_LOAD_ALL_CHANNEL_LIST = 13;
        public static final int MSG_ALL_CHANNEL_LIST_UPDATE = 14;

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageHandler.MSG_UPDATE_ALL_CHANNELS_DATA:
                    if (mAllChannelsDataManager != null) {
                        // obj is null when the server returned an empty or null list, and that
                        // null is passed on to updateData.
                        ArrayList<CategoryInfo> list = (ArrayList<CategoryInfo>) msg.obj;
                        mAllChannelsDataManager.updateData(mAllChannelsUpdatedTime, list);
                    }
                    break;
                case MessageHandler.MSG_UPDATE_SINGLE_CHANNELS_DATA:
                    if (mAllChannelsDataManager != null) {
                        CategoryInfo info = (CategoryInfo) msg.obj;
                        mAllChannelsDataManager.updateData(info);
                    }
                    break;
                case MessageHandler.MSG_UPDATE_PLAYING_PROGRAM_DATA:
                    if (mPlayingProgramDataManager != null) {
                        ArrayList<ProgramInfo> list = (ArrayList<ProgramInfo>) msg.obj;
                        mPlayingProgramDataManager.updateData(list);
                    }
                    break;
                case MessageHandler.MSG_UPDATE_SYSTEM_PARAMETERS_DATA:
                    // Both caches must be set. Otherwise the whole message is dropped, and with it
                    // the server-time rescheduling and the flag updates below.
                    if (mAllChannelsDataManager != null && mProgramScheduleDataManager != null) {
                        SystemParameterInfo info = (SystemParameterInfo) msg.obj;
                        // The same category interval is applied to both the channel cache and the
                        // schedule cache.
                        mAllChannelsDataManager.setCacheUpdateInterval(info.mCategoryInternal);
                        mProgramScheduleDataManager.setCacheUpdateInterval(info.mCategoryInternal);
                        if (!TextUtils.isEmpty(info.mServerTimeInternal)) {
                            // A value that is not numeric throws NumberFormatException here, on
                            // the background handler thread.
                            mServerTimeInterval = Long.parseLong(info.mServerTimeInternal);
                            Log.i(TAG, "handleMessage(), sync Server time in [ " + mServerTimeInterval + " ] ms");
                            // Schedules the next server-time fetch using the new interval. This
                            // happens each time system parameters are applied, in addition to the
                            // rescheduling done after each time update.
                            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_SERVER_TIME_DATA, mServerTimeInterval, true);
                        }

                        if (!TextUtils.isEmpty(info.mSwitchPic)) {
                            // Goes through fetchSwitchImage, so the download happens only while
                            // the webcast is visible to the user.
                            fetchSwitchImage(info.mSwitchPic);
                        }

                        if(!TextUtils.isEmpty(info.mTencentPlayId)){
                        	setTencentPlayId(info.mTencentPlayId);
                        }
                        
                        if(!TextUtils.isEmpty(info.mUploadLogFlag)){
                        	// Only the exact value "1" enables log upload. Any other non-empty
                        	// value disables it, and an empty value leaves the current setting as
                        	// it is.
                        	mUploadFTPLog = "1".equals(info.mUploadLogFlag);
                        }

                        if(!TextUtils.isEmpty(info.mNoticeBoardFlag)){
                        	// parseInt throws on a value that is not numeric, and the flag then
                        	// keeps its old value.
                        	mNoticeBoardFlag = Integer.parseInt(info.mNoticeBoardFlag);
                        }
                    }
                    break;
                case MessageHandler.MSG_UPDATE_SERVER_TIME_DATA:
                    ServerTimeInfo timeInfo = (ServerTimeInfo) msg.obj;
                    if(timeInfo != null && !TextUtils.isEmpty(timeInfo.mServerTime)){
                    	// Offset example: server time 1000000 with elapsedRealtime 400000 gives
                    	// 600000; getCurrentTime then adds the current elapsedRealtime to it.
                    	Long localTimeOffset = (Long.valueOf(timeInfo.mServerTime)-SystemClock.elapsedRealtime());
                    	Log.d(TAG, "system clock: " + SystemClock.elapsedRealtime() + "servertime: "  + Long.valueOf(timeInfo.mServerTime));
                    	Log.i(TAG, "handleMessage(), TimeOffset is changed, [" + mTimeOffset + "] --> [" + localTimeOffset + "]");
                    	mTimeOffset = localTimeOffset;
                    }
                    Log.i(TAG, "handleMessage(), sync Server time in [ " + mServerTimeInterval + " ] ms");
                    // Rescheduled whether or not a usable time arrived, so the sync repeats every
                    // mServerTimeInterval ms.
                    Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_SERVER_TIME_DATA, mServerTimeInterval, true);
                    break;
                case MessageHandler.MSG_UPDATE_PRODUCT_INFO_DATA:
                    if (mWebcastManager != null) {
                        // The channel id travels as an int, set by parseInt in
                        // notifyProductInfoData, and is turned back into a string here, so "007"
                        // reaches updateProductInfo as "7".
                        int channelId = msg.arg1;
                        ArrayList<ProductInfo> productList = (ArrayList<ProductInfo>) msg.obj;
                        mWebcastManager.updateProductInfo(String.valueOf(channelId), productList);
                    }
                    break;
                case MessageHandler.MSG_FETCH_SERVER_TIME_DATA:
                    // Periodic fetches are started from the background thread, so they do not
                    // depend on the caller's thread.
                    fetchServerTime();
                    break;
                case MessageHandler.MSG_FETCH_SYSTEM_PARAMETER_DATA:
                    fetchSystemParametersData();
                    break;
               
                case MessageHandler.MSG_REFRESH_UI_PLAYING_PROGRAM_DATA:
                        if(mWebcastManager != null){
                            mWebcastManager.refreshLayoutPlayingPrograms();
                        }
                        break;
                // Runs on the main looper; this is how waiting getAllChannelList callers get their
                // answer.
                case MessageHandler.MSG_LOAD_ALL_CHANNEL_LIST:
                        if(mOnChannelLoadListeners.isEmpty()){
                            Log.d(TAG,"=====no listener");
                            break;
                        }
                        for(IWebcastInternal.OnChannelLoadListener listener : mOnChannelLoadListeners){
                            // A null list means the load failed, and every waiting listener gets
                            // onFail.
                            if(msg.obj == null){
                                Log.d(TAG,"onFail callback.");
                                listener.onFail();
                                continue;
                            }
                            Log.d(TAG,"onSucess callback.");
                            ArrayList<AllChannelList> loadedChannels = (ArrayList<AllChannelList>) msg.obj;
                            // A listener with no stored pair gets no callback at all, but it is
                            // still cleared below.
                            String[] callBackParams = mCallBackMaps.get(listener);
                            if(callBackParams != null){
                                String categoryId = callBackParams[0];
                                String channelId = callBackParams[1];
                                Log.d(TAG,"CategoryId:" + categoryId + ",channelId:" + channelId);
                                int position = -1;
                                // When both ids are "-1", nothing is playing or requested, so -1
                                // is reported instead of a searched position.
                                if(!"-1".equals(categoryId) || !"-1".equals(channelId)){
                                    position = getPositon(channelId,categoryId,loadedChannels);
                                }
                                listener.onSucess(loadedChannels, position);
                            }
                        }
                        // Listeners are one-shot: after one result, success or failure, a caller
                        // must register again.
                        mOnChannelLoadListeners.clear();
                        mCallBackMaps.clear();
                        break;
                case MessageHandler.MSG_ALL_CHANNEL_LIST_UPDATE:
                        Log.d(TAG,"onChannelListUpdate callback.");
                        ArrayList<AllChannelList> channels = (ArrayList<AllChannelList>) msg.obj;
                        if(mOnDataChangeListener != null && mWebcastManager != null){
                            // Position 0 is reported when no video is playing; otherwise
                            // getPositon falls back from channel to category to 0.
                            int position = 0;
                            VideoInfo info = mWebcastManager.getCurrentVideoInfo();
                            if(info != null){
                                String categoryId = info.getCategoryId();
                                String channelId = info.getChannelId();
                                Log.d(TAG,"Playing categoryId:" + categoryId + ",channelId:" + channelId);
                                position = getPositon(channelId,categoryId,channels);
                            }
                            mOnDataChangeListener.onChannelListUpdate(channels, position);
                        }
                        break;
                default:
                    Log.i(TAG, "handleMessage(), unknown msg.what = " + msg.what);
                    break;
            }
        }
    }

    /**
     * Single listener registered with the source plugin. Each callback only inspects its data and
     * posts work to a handler, apart from the direct plugin calls for the switch image.
     */
    private INetworkDataListener mNetworkDataListener = new INetworkDataListener() {
        @Override
        public void notifyAllChannelsData(String updatedTime, ArrayList<CategoryInfo> data) {
            // An empty list keeps the previous update time unless a new one is given. It then
            // clears the channel cache with null and fails all waiting loaders.
            if (data != null && data.size() == 0 ) {
                Log.d(TAG, "Channels size is 0,after filter 3rd, updateTime:" + updatedTime);
                if (!TextUtils.isEmpty(updatedTime)) {
                    mAllChannelsUpdatedTime = updatedTime;
                }
                Log.e(TAG, "AllChannelsData is NULL updateTime:" + mAllChannelsUpdatedTime);
                Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_ALL_CHANNELS_DATA, null), true);
                Messages.sendMessage(mAllChannelHandler, mAllChannelHandler.obtainMessage(MessageHandler.MSG_LOAD_ALL_CHANNEL_LIST, null), true);
            }else if (data == null) {
                Log.e(TAG, "AllChannelsData is NULL updateTime:" + updatedTime);
                Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_ALL_CHANNELS_DATA, null), true);
                Messages.sendMessage(mAllChannelHandler, mAllChannelHandler.obtainMessage(MessageHandler.MSG_LOAD_ALL_CHANNEL_LIST, null), true);
            } else {
                 if(mWebcastManager != null){ 
                     //refresh index for channel list 
                     mWebcastManager.updatePlayingLayoutIndex(data);
                 }
                 // The update time is stored before the message is posted, because the handler
                 // reads this field rather than a message field.
                 mAllChannelsUpdatedTime = updatedTime;
                 Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_ALL_CHANNELS_DATA, data), true);
                 // Waiting loaders take priority. The data-change listener is told only when no
                 // loader is waiting, so one update does not reach both.
                 if(!mOnChannelLoadListeners.isEmpty()){
                     Log.i(TAG,"notifyAllChannelsData(), update success.");
                     // The flattening is done on the calling thread, and the main-looper handler
                     // receives a list that is already built.
                     ArrayList<AllChannelList> allChannels = setAllChannelList(data);
                     Messages.sendMessage(mAllChannelHandler, mAllChannelHandler.obtainMessage(MessageHandler.MSG_LOAD_ALL_CHANNEL_LIST, allChannels), true);
                 }else if(mOnDataChangeListener != null){
                     Log.i(TAG,"mOnDataChangeListener, update success.");
                     ArrayList<AllChannelList> allChannels = setAllChannelList(data);
                     Messages.sendMessage(mAllChannelHandler, mAllChannelHandler.obtainMessage(MessageHandler.MSG_ALL_CHANNEL_LIST_UPDATE, allChannels), true);
                 }
            }
        }

        @Override
        public void notifyProgramsData(String channelId, ArrayList<ProgramInfo> data, ProgramScheduleDataManager.OnProgramLoadedListener listener) {
            if (mProgramScheduleDataManager != null) {
                mProgramScheduleDataManager.updateData(channelId, data, listener);
            }
        }

        @Override
        public void notifyPlayingProgramData(ArrayList<ProgramInfo> data) {
            // An empty or null playing-program list is only logged, so the cached playing programs
            // keep their previous values.
            if (data == null || data.size() == 0) {
                Log.e(TAG, "notifyPlayingProgramData(), PlayingProgramData is NULL.");
            } else {
                Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_PLAYING_PROGRAM_DATA, data), false);
            }
        }

        @Override
        public void notifySystemParametersData(SystemParameterInfo info) {
            if (info == null) {
                Log.e(TAG, "notifySystemParametersData(), SystemParameterInfo is NULL.");
                // A failed system-parameter request is retried after 10000 ms, which is 10
                // seconds, and keeps retrying until one succeeds or a Tencent play id is set.
                Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_SYSTEM_PARAMETER_DATA, 10000L, true);
            } else {
                Log.e(TAG, "notifySystemParametersData(), SystemParameterInfo = " + info.toString());
                if (!TextUtils.isEmpty(info.mSwitchPic)) {
                    // The URL is kept even when the webcast is hidden, so getSwitchChannelImage
                    // can fetch it later when the webcast becomes visible.
                    mNetworkSwitchImage = null;
                    mNetworkSwitchImageURL = info.mSwitchPic;
                    if (isWebcastVisibleForUser()) {
                        mSourcePlugin.fetchSwitchImage(info.mSwitchPic);
                    }
                }
                Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_SYSTEM_PARAMETERS_DATA, info), false);
            }
        }

        @Override
        public void notifyServerTimeData(ServerTimeInfo info) {
            if (info == null) {
                Log.e(TAG, "notifyServerTimeData(), ServerTimeInfo is NULL.");
                Log.i(TAG, "notifyServerTimeData(), sync Server time in [ " + mServerTimeInterval + " ] ms");
                // A failed time request waits one full interval before retrying, and the current
                // offset stays in use until then.
                Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_SERVER_TIME_DATA, mServerTimeInterval, true);
            } else {
                Log.e(TAG, "notifyServerTimeData(), ServerTimeInfo = " + info.toString());
                Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_SERVER_TIME_DATA, info), false);
            }
        }

        @Override
        public void notifySwitchImageData(Bitmap img) {
            // A null image is ignored, so a failed download leaves mNetworkSwitchImage as it was.
            if (img != null) {
                Log.e(TAG, "notifySwitchImageData(), mNetworkSwitchImage is obtained.");
                mNetworkSwitchImage = img;
            }
        }

        @Override
        public void notifyProductInfoData(String channelId, ArrayList<ProductInfo> data) {
            if (data == null || data.size() == 0) {
                Log.e(TAG, "notifyProductInfoData(), data is NULL.");
            } else {
                // The channel id must be numeric: parseInt throws on anything else, and the
                // product list is then not posted.
                Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_UPDATE_PRODUCT_INFO_DATA, Integer.parseInt(channelId), 0, data), false);
            }
        }
    };

    public EPGDataManager(Context context) {
        init(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static EPGDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EPGDataManager(context);
        }
        return sInstance;
    }

    private Context getContext() {
        return mContext;
    }

    private void init(Context context) {
        // Keeps the application context, so an Activity passed in is not retained.
        mContext = context.getApplicationContext();
        mOnChannelLoadListeners = new ArrayList<IWebcastInternal.OnChannelLoadListener>();
        mCallBackMaps = new HashMap<IWebcastInternal.OnChannelLoadListener,String[]>();
        // The thread is started before its looper is read; getLooper waits until the started
        // thread has prepared its looper.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new MessageHandler(handlerThread.getLooper());
        mAllChannelHandler = new MessageHandler(mContext.getMainLooper());
    }

    public void setWebcastManager(WebcastManager webcastManager) {
        mWebcastManager = webcastManager;
    }

    public void setAllChannelsDataManager(AllChannelsDataManager allChannelsDataManager) {
        mAllChannelsDataManager = allChannelsDataManager;
    }

    public void setPlayingProgramDataManager(PlayingProgramDataManager PlayingProgramDataManager) {
        mPlayingProgramDataManager = PlayingProgramDataManager;
    }

    public void setProgramScheduleDataManager(ProgramScheduleDataManager programScheduleDataManager) {
        mProgramScheduleDataManager = programScheduleDataManager;
    }

    public void setCategoryPolicy(CategoryPolicy channelPolicy) {
        mCategoryPolicy = channelPolicy;
    }

    /**
     * The plugin must be non-null. Registering mNetworkDataListener here is what connects all
     * network results to this class.
     */
    public void setHiCloudSourcePlugin(HiCloudSourcePlugin sourcePlugin) {
        mSourcePlugin = sourcePlugin;
        mSourcePlugin.addListener(mNetworkDataListener);
    }

    /**
     * Flattens categories in order. For example A with channels [1, 2] and B with [3] gives A/1,
     * A/2, B/3. A category with a null or empty list adds nothing, and a channel listed in two
     * categories appears twice. Returns null only for null input.
     */
    public ArrayList<AllChannelList> setAllChannelList(ArrayList<CategoryInfo> categoryList){
        ArrayList<AllChannelList> allChannlelList = null;
        if(categoryList == null){
            Log.d(TAG,"invalidate input param of categoryList");
            return null;
         }else{
             allChannlelList = new ArrayList<AllChannelList>(); 
         }
         Log.d(TAG,"setAllChannelList(), categoryList.size():" + categoryList.size());
         for(int i=0;i<categoryList.size();i++){
             CategoryInfo category = categoryList.get(i);
             Log.d(TAG,"Category id:"+category.mCategoryId+",name:"+category.mCategoryName);
             ArrayList<ChannelInfo> channels = category.getChannelList();
             if (channels != null && !channels.isEmpty()) {                            
                 for (int j = 0; j < channels.size(); j++) {
                     ChannelInfo lbChannel = channels.get(j);   
                     AllChannelList channel = new AllChannelList();
                     channel.setCategoryId(category.mCategoryId);                     
                     channel.setChannelId(lbChannel.mChannelId);
                     channel.setChannelName(lbChannel.mChannelName);
                     channel.setChannelNum(lbChannel.mChannelNum);
                     String smallPoster = getSmallPoster(lbChannel);
                     channel.setSmallPoster(smallPoster);
                     allChannlelList.add(channel);
                 }                                
             }
         }
         return allChannlelList;    
    }

    /**
     * Returns the URL of the first picture whose type is "3", or null when there is none.
     */
    private String getSmallPoster(ChannelInfo lbChannel){
        String smallPoster = null ;
        ArrayList<ChannelInfo.PicInfo> pictrues = lbChannel.mPicList;
        if (pictrues != null && !pictrues.isEmpty()) {
            for (ChannelInfo.PicInfo pic : pictrues) {
                if ("3".equals(pic.mPicType)) {
                    smallPoster = pic.mPicURL;
                    break;
                }
            }
        }
        return smallPoster;
    }

    /**
     * Returns the index of the first entry in the category, so a match lands on that category's
     * first channel; -1 for null input or no match.
     */
    public int checkCategoryIdValid(String targetCategoryId, ArrayList<AllChannelList> allChannels){
        if(allChannels != null){
            Log.d(TAG,"Target categoryId:"+targetCategoryId);
        }else{
            Log.d(TAG,"Invalid param allChannelList is null");
            return -1; 
        }

        for(int i=0;i<allChannels.size();i++){
            AllChannelList channel = allChannels.get(i);
            if(channel.getCategoryId().equals(targetCategoryId))
            {
                Log.d(TAG,"Find target channel,position:"+i);
                return i;
            }
        }
        return  -1;
    }

    /**
     * Needs both ids to match on the same entry; returns -1 for null input or no match.
     */
    public int getChannelIndex(String channelId,String categoryId,ArrayList<AllChannelList> allChannels){
        Log.d(TAG,"getChannelPosition categoryId:"+ categoryId + ",channelId:" + channelId);
        int position = -1;
        if(allChannels != null){
            for(int i=0;i < allChannels.size();i++){
                AllChannelList channel = allChannels.get(i);
                if(channel.getChannelId().equals(channelId) && channel.getCategoryId().equals(categoryId))
                {
                    position = i;
                    Log.d(TAG, "Find target channel,position:" + position);
                    break;
                }
            }
             if(position == -1){
                Log.d(TAG, "Cannot find target channel.");
             }
        }else{
            Log.d(TAG, "Empty channels.");
        }
       return position;

    }    

    /**
     * Matches the channel id alone, so it returns the channel's first appearance in any category.
     */
    public int checkChannelIdValid(String targetChannelId, ArrayList<AllChannelList> allChannels){
        if(allChannels != null){
            Log.d(TAG,"Target channelId:"+targetChannelId);
        }else{
            Log.d(TAG,"Invalid param allChannelList is null");
            return -1; 
        }

        for(int i=0;i<allChannels.size();i++){
            AllChannelList channel = allChannels.get(i);
            if(channel.getChannelId().equals(targetChannelId))
            {
                Log.d(TAG,"Find target channel,position:"+i);
                return i;
            }
        }
        Log.d(TAG,"Cannot find target channel.");
        return  -1;

    }
        
    

    /**
     * Fallback order: exact pair, then the channel in any category, then the first channel of the
     * category, else 0. On [A/1, A/2, B/3], channel 2 in B gives 1, and channel 9 in B gives 2.
     * Both "-1" gives -1, and a null list gives 0.
     */
    public int getPositon(String targetChannelId,String targetCategoryId,ArrayList<AllChannelList> allChannels){
        
        int position = 0;
        if("-1".equals(targetChannelId) && "-1".equals(targetCategoryId)){
            Log.d(TAG,"Invalid param of channelId and categoryId");
            return -1;
        }

        if(allChannels == null){
            Log.d(TAG,"Invalid param allChannelList is null");
            return 0;
        }

        position = getChannelIndex(targetChannelId, targetCategoryId, allChannels);
        if(position != -1){
            return position;
        }

        position = checkChannelIdValid(targetChannelId, allChannels);
        if(position != -1){
            return position;
        }

        position=checkCategoryIdValid(targetCategoryId, allChannels);
        if(position != -1){
            return position;
        }

        Log.d(TAG, "getPositon, not find valid positon");
        return 0;
    }


    /**
     * Computes the flattened index without building the list. With categories holding 3 and 2
     * channels, a match at j = 1 in the second gives 3 + 1 = 4. A miss or null input also returns
     * 0, which is the same as the first position.
     */
    public int getChannelPosition(String categoryId, String channelId, ArrayList<CategoryInfo> data) {
        Log.d(TAG, "Get Position categoryId:" + categoryId + ",channelId:" + channelId);
        int position = 0;
        if(data == null){
            Log.d(TAG, "Empty channels.");
            return 0;
        }
        for (int i = 0; i < data.size(); i++) {
            CategoryInfo category = data.get(i);
            ArrayList<ChannelInfo> channels = category.getChannelList();
            if (channels != null && !channels.isEmpty()) {
                for (int j = 0; j < channels.size(); j++) {
                    ChannelInfo channel = channels.get(j);
                    // Compares the channel's own mCategoryId, not the id of the category that is
                    // being scanned.
                    if (channel.mChannelId.equals(channelId) && channel.mCategoryId.equals(categoryId)) {
                        position += j;
                        Log.d(TAG, "Find target channel,position:" + position);
                        return position;
                    }
                }
                // Empty categories add nothing, which keeps the index in step with
                // setAllChannelList.
                position += channels.size();
            }
        }
        Log.d(TAG, "Cannot find target channel.");
        return 0;
    }

    public int getPositionByChannelId(String channelId, ArrayList<CategoryInfo> categoryList) {
        int position = -1;
        if (categoryList != null) {
            // Builds the full flattened list each call; returns the first index for the channel id
            // in any category, or -1.
            ArrayList<AllChannelList> allList = setAllChannelList(categoryList);
            for (int i = 0; i < allList.size(); i++) {
                AllChannelList obj = allList.get(i);
                if (obj.getChannelId().equals(channelId)) {
                    position = i;
                    Log.d(TAG, "getPositonByChannelId(), positon: " + position);
                    break;
                }
            }
        } else {
            Log.d(TAG, "Invalid param categoryList is null");
        }
        return position;
    }

	public void getAllChannelList(String categoryId, String channelId, IWebcastInternal.OnChannelLoadListener allChannelListener){
        Log.d(TAG,"ChannelId:"+channelId+",categoryId:"+categoryId);
        // If the policy reports failure, the listener is queued and answered on the main thread by
        // the next channel-list result.
        boolean isSucess = mCategoryPolicy.getData(categoryId, channelId, allChannelListener);
        if(!isSucess){
            addOnChannelLoadListener(categoryId,channelId,allChannelListener);
        }
    }

    public void getAllChannelList(IWebcastInternal.OnChannelLoadListener allChannelListener){
        // "-1" is used for both ids when nothing is playing, which later yields position -1.
        String categoryId = "-1";
        String channelId = "-1";
        // If the policy or manager is missing, nothing is requested or queued and the listener is
        // never called.
        if(mCategoryPolicy != null && mWebcastManager != null){
            VideoInfo info = mWebcastManager.getCurrentVideoInfo();
            if(info != null){
                categoryId = info.getCategoryId();
                channelId = info.getChannelId();
                Log.d(TAG,"Playing categoryId:"+categoryId+",channelId:"+channelId);
            }else {
                Log.d(TAG,"Playing videoInfo is null.");
            }
            boolean isSucess = mCategoryPolicy.getData(categoryId, channelId, allChannelListener);
            if(!isSucess){
                addOnChannelLoadListener(categoryId,channelId,allChannelListener);
            }
        }
    }

    /**
     * getAllChannels:
     * get all categories information from the category policy
     * <p>
     * Returns an empty ArrayList object if no category policy is set.
     *
     * @return category list
     */
    public ArrayList<CategoryInfo> getAllChannels() {
        return (mCategoryPolicy == null) ? new ArrayList<CategoryInfo>() : mCategoryPolicy.getData();
    }

    /**
     * getChannelInfo:
     * get specific channel information from the categories returned by {@link #getAllChannels()}
     *
     * @param channelId id of channel
     * @return information of channel
     */
    public ChannelInfo getChannelInfo(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        ArrayList<CategoryInfo> categoryList = getAllChannels();
        // The policy result is checked for null and empty before the loop.
        if (categoryList == null || categoryList.size() == 0) {
            return null;
        }
        for (CategoryInfo category : categoryList) {
            ArrayList<ChannelInfo> channelList = category.getChannelList();
            if (channelList != null && !channelList.isEmpty()) {
                for (ChannelInfo channel : channelList) {
                    // Returns the first match in category order, even if the channel also appears
                    // in later categories.
                    if (channelId.equals(channel.mChannelId)) {
                        return channel;
                    }
                }
            }
        }

        return null;
    }

    /**
     * getProgramScheduleInfo:
     * get program schedule information of specific channel
     *
     * @param channelId id of channel
     * @return program list
     */
    public ArrayList<ProgramInfo> getProgramScheduleInfo(String channelId) {
        // An empty id gives null here, while the two-argument overload returns an empty list for
        // it.
        return !TextUtils.isEmpty(channelId) ? getProgramScheduleInfo(channelId, null) : null;
    }

    public ArrayList<ProgramInfo> getProgramScheduleInfo(String channelId, ProgramScheduleDataManager.OnProgramLoadedListener l) {
        // Gives an empty list, not null, for an empty id or a missing schedule manager.
        return TextUtils.isEmpty(channelId) ? new ArrayList<ProgramInfo>() :
        		(mProgramScheduleDataManager == null) ? new ArrayList<ProgramInfo>() : mProgramScheduleDataManager.getData(channelId, l);
    }

    public boolean periodicUpdateProgramScheduleInfo(String channelId) {
        // True only when the id is non-empty and a schedule manager exists to take the request.
        boolean ret = false;
        if (!TextUtils.isEmpty(channelId) && mProgramScheduleDataManager != null) {
            mProgramScheduleDataManager.updateProgramScheduleData(channelId);
            ret = true;
        }
        return ret;
    }

    /**
     * getPlayingProgramInfo:
     * get program on air information of the given channels
     *
     * @param originalChannels channels of a category in channel layout
     * @return channels contains program on air information
     */
    public ArrayList<ChannelInfo> getPlayingProgramInfo(ArrayList<ChannelInfo> originalChannels) {
        // Returns null for null or empty input or a missing manager, and an empty list when no
        // channel has a playing program.
        if (originalChannels == null || originalChannels.size() == 0 || mPlayingProgramDataManager == null) {
            return null;
        }

        ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        for (ChannelInfo channel : originalChannels) {
            String ret = mPlayingProgramDataManager.getData(channel);
            if (!TextUtils.isEmpty(ret)) {
                // The caller's ChannelInfo objects are changed in place, and channels without a
                // playing program are left out of the result.
                channel.mPlayingProgram = ret;
                channels.add(channel);
            }
        }
        if(channels != null && channels.size() > 0) {
            // The layout is refreshed only when at least one channel got a playing program.
            refreshPlayingProgramInLayout(channels);
        }
        return channels;
    }

    /**
     * getSwitchChannelImage:
     * get the switch channel image, or the default one if none is obtained yet
     *
     * @return image returns bitmap
     */
    public Bitmap getSwitchChannelImage() {
        // If no image is held, a download is started while the fallback is returned; a later call
        // picks up the downloaded image.
        if (mNetworkSwitchImage == null && !TextUtils.isEmpty(mNetworkSwitchImageURL) && isWebcastVisibleForUser()) {
            mSourcePlugin.fetchSwitchImage(mNetworkSwitchImageURL);
        }
        return (mNetworkSwitchImage != null) ? mNetworkSwitchImage : mDefaultSwitchImage;
    }

    /**
     * getProgramsNum:
     * get program count of specific channel
     *
     * @param channelId id of channel
     * @return number of programs of channel
     */
    public int getProgramsNum(String channelId, ProgramScheduleDataManager.OnProgramLoadedListener l) {
        int size = 0;
        if (!TextUtils.isEmpty(channelId) && mProgramScheduleDataManager != null) {
            ArrayList<ProgramInfo> data = mProgramScheduleDataManager.getData(channelId, l);
            size = (data == null) ? 0 : data.size();
        }
        return size;
    }

    /**
     * getPlayingProgramInfo:
     * get program on air
     *
     * @param channelId id of channel
     * @return program on air returns ProgramInfo object
     */
    public ProgramInfo getPlayingProgramInfo(String channelId) {
        ProgramInfo playingProgram = null;
        if (mProgramScheduleDataManager != null && mPlayingProgramDataManager != null) {
            // The schedule cache resolves the program id, so the result is null until that
            // channel's schedule is loaded.
            String programId = mPlayingProgramDataManager.getPlayingProgramId(channelId);
            playingProgram = mProgramScheduleDataManager.getProgramInfo(programId);
        }
        return playingProgram;
    }

    /**
     * fetchSystemParametersData:
     * Call this method to obtain SystemParametersData from network
     */
    public void fetchSystemParametersData() {
        // Skipped once a Tencent play id is known.
        if (TextUtils.isEmpty(mTencentPlayId) && mSourcePlugin != null) {
            mSourcePlugin.fetchSystemParameters();
        }
    }

    /**
     * fetchPlayingProgramData:
     * Call this method to obtain PlayingProgramData from network
     *
     * @param list ids of channels
     */
    public void fetchPlayingProgramData(ArrayList<String> list) {
        // The id list is copied before it is handed to the plugin; a null list throws here.
        ArrayList<String> programIds = new ArrayList<String>(list);
        fetchPlayingPrograms(programIds);
    }

    public void clearAllHiCloudData() {
        if (mAllChannelsDataManager != null) {
            mAllChannelsDataManager.clearData();
        }
        if (mPlayingProgramDataManager != null) {
            mPlayingProgramDataManager.clearData();
        }
        if (mProgramScheduleDataManager != null) {
            mProgramScheduleDataManager.clearData();
        }
    }

    public void removeChannelProgramSchedules(String channelId) {
        if (mProgramScheduleDataManager != null) {
            mProgramScheduleDataManager.removeData(channelId);
        }
    }

    public void fetchAllHiCloudDataForce() {
        // The update time "0" is passed for the channel fetch, and that fetch only runs while the
        // webcast is visible, unlike the server-time fetch.
        fetchSystemParametersData();
        fetchServerTime();
        fetchAllChannels("0");
    }

    public void fetchSystemServerTime() {
        fetchServerTime();
    }

    private boolean isWebcastVisibleForUser() {
        return (mWebcastManager == null) ? false : Config.isWebcastVisibleForUser(getContext(), mWebcastManager.getContainerActivity());
    }

    /**
     * Unlike the String overload, this one does not check visibility and always asks with update
     * time "0".
     */
    protected void fetchAllChannels() {
        if (mSourcePlugin != null) {
            mSourcePlugin.fetchAllChannels("0");
        }
    }

    protected void fetchAllChannels(String updateTime) {
        if (isWebcastVisibleForUser() && mSourcePlugin != null) {
            mSourcePlugin.fetchAllChannels(updateTime);
        }
    }

    protected void fetchPlayingPrograms(ArrayList<String> list) {
        if (isWebcastVisibleForUser() && mSourcePlugin != null) {
            mSourcePlugin.fetchPlayingPrograms(list);
        }
    }

    protected void fetchOVPPlayingPrograms(ArrayList<String> list) {
        if (isWebcastVisibleForUser() && mSourcePlugin != null) {
            mSourcePlugin.fetchOVPPlayingPrograms(list);
        }
    }

    protected void fetchProgramSchedule(String channelId, String curDate) {
        fetchProgramSchedule(channelId, curDate, null);
    }

    /**
     * Network fetches in this group run only while the webcast is visible to the user, so hidden
     * sessions make no schedule, channel, program or image requests.
     */
    protected void fetchProgramSchedule(String channelId, String curDate, ProgramScheduleDataManager.OnProgramLoadedListener l) {
        if (isWebcastVisibleForUser() && mSourcePlugin != null) {
            mSourcePlugin.fetchProgramSchedule(channelId, curDate, l);
        }
    }

    protected void fetchSwitchImage(String url) {
        if (isWebcastVisibleForUser() && mSourcePlugin != null) {
            mSourcePlugin.fetchSwitchImage(url);
        }
    }

    /**
     * Not gated on visibility, so server-time sync continues while the webcast is hidden.
     */
    protected void fetchServerTime() {
        if (mSourcePlugin != null) {
            mSourcePlugin.fetchServerTime();
        }
    }

    protected void refreshLayoutAllChannels() {
        if (mWebcastManager != null) {
            mWebcastManager.refreshLayoutAllChannels();
        }
    }

    protected void refreshLayoutProgramSchedules() {
        if (mWebcastManager != null) {
            mWebcastManager.refreshLayoutProgramSchedules();
        }
    }

    protected void refreshLayoutPlayingPrograms() {
        // Posted to the background handler with a 1000 ms delay, and it reaches
        // refreshLayoutPlayingPrograms from that thread.
        Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_REFRESH_UI_PLAYING_PROGRAM_DATA, 1000L, true);
    }

    private void refreshPlayingProgramInLayout(ArrayList<ChannelInfo> data) {
        if (data != null && data.size() > 0 && mWebcastManager != null) {
            mWebcastManager.refreshPlayingProgramInLayout(data);
        }
    }

    public ProgramInfo getProgramInfo(String programId) {
        return (mProgramScheduleDataManager == null) ? null : mProgramScheduleDataManager.getProgramInfo(programId);
    }

    public String getSwitchImageUrl() {
        return mNetworkSwitchImageURL;
    }

    public long getCurrentTime(){
    	Log.d(TAG,"getCurrentTime system clock : " +SystemClock.elapsedRealtime() + "mTimeOffset: " + mTimeOffset);
    	// Before the first sync the offset is 0, so the result is the elapsed time since boot.
    	return mTimeOffset + SystemClock.elapsedRealtime();
    }
    
    public String getTencentPlayId() {
        return mTencentPlayId;
    }

    public void setTencentPlayId(String TencentPlayId) {
        this.mTencentPlayId = TencentPlayId;
    }

    public boolean getUploadFTPLogFlag(){
        return mUploadFTPLog;
    }

    public int getNoticeBoardFlag(){
        return mNoticeBoardFlag;
    }

    /*
     * Add the OnChannelLoadListener. 
     */
    public void addOnChannelLoadListener(String categoryId,String channelId,IWebcastInternal.OnChannelLoadListener listener){
        if(listener != null){
            synchronized(mOnChannelLoadListeners){
                // A listener registered twice stays in the list once, and its stored ids are
                // replaced by the latest call.
                if(!mOnChannelLoadListeners.contains(listener)){
                    mOnChannelLoadListeners.add(listener);
                }
            }
            String[] callBackParams = new String[]{categoryId,channelId};
            mCallBackMaps.put(listener, callBackParams);
        }
    }

    public void setOnDataChangeListener(IWebcastInternal.OnDataChangeListener callBack){
            // Only one data-change listener is kept; a new call replaces the old one, and null
            // removes it.
            mOnDataChangeListener = callBack;
    }
}
