/*
 * Coordinates channel switching and program-guide refreshes for a carousel player. Each channel
 * request is resolved to a (category, channel) index pair in the guide list held by
 * EPGDataManager; the playing pair is updated and handed to every registered ICarouselListener as
 * a new VideoInfo. A history category at position 0 of that list is skipped by index arithmetic,
 * or mapped back to a real category by channel id. Network, STR, silo, cache-policy, license and
 * program-fetch work is posted to a private HandlerThread and runs there in MessageHandler. The
 * data managers are injected through setters after construction, and until the guide manager is
 * set most methods return null, 0 or -1, or do nothing.
 */
package com.zalmevik.webcastSDK;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.data.internal.AllChannelsDataManager;
import com.zalmevik.webcastSDK.data.internal.EPGDataManager;
import com.zalmevik.webcastSDK.data.internal.HistoryDataManager;
import com.zalmevik.webcastSDK.data.internal.ProgramScheduleDataManager;
import com.zalmevik.webcastSDK.data.ovp.OvpVideoInfo;
import com.zalmevik.webcastSDK.interfaces.IAppTokenListener;
import com.zalmevik.webcastSDK.interfaces.ICarouselListener;
import com.zalmevik.webcastSDK.interfaces.IWebcastController;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.Messages;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebcastManager {

	/**
	 * Serves both as the log tag and as the name of the background HandlerThread started in init.
	 */
	private static final String TAG = "WebcastSDK-" + WebcastManager.class.getSimpleName();
	private Context mContext;

	/**
	 * Bound to the looper of the thread started in init, so every message posted here is handled
	 * on that thread rather than on the caller's.
	 */
	private MessageHandler mHandler;

	/**
	 * Guarded by its own monitor in addListener, removeListener and every notify method; null and
	 * duplicate listeners are never added.
	 */
	private ArrayList<ICarouselListener> mCarouselListeners = new ArrayList<ICarouselListener>();
	/**
	 * Listeners told of a changed app token; guarded by its own monitor in the add, remove and
	 * notify methods.
	 */
	private ArrayList<IAppTokenListener> mTokenListeners =  new ArrayList<IAppTokenListener>();
	private AllChannelsDataManager mAllChannelsDataManager;
	private EPGDataManager mEpgDataManager;
	private HistoryDataManager mHistoryDataManager;
	private IWebcastController mWebcastController;
	private String mToken;
	/**
	 * When true and the playing pair is unset (-1, -1), getChannelInfo falls back to the first
	 * channel instead of returning null.
	 */
	private boolean mPlayerProvisioned = false;
	/**
	 * Last network state seen by handleNetworkStatusChanged; comparing against it means listeners
	 * hear only about transitions.
	 */
	private boolean mNetworkConnected =  false;
	/**
	 * Set by the STR message; the next connected network event then forces a full data refetch and
	 * clears it.
	 */
	private boolean mBootFromSTR = false;
	/**
	 * Output slots of findLayoutIndexByChannelId, meaningful only right after it returns true;
	 * they always index a non-history category.
	 */
	private int mWaitCategoryNum;
	private int mWaitChannelNum;
	/**
	 * Playing position in the guide list; -1 means no position, and the category index counts the
	 * history category when one sits at position 0.
	 */
	private int mPlayingCategoryNum;
	private int mPlayingChannelNum;
	private int mPlayingProgramNum;

	/**
	 * Channel ids whose playing program has already been requested, so repeated visible-window
	 * requests do not fetch them again; cleared when the channels view is hidden.
	 */
	private ArrayList<String> mFetchPlayingProgramChannelIds = new ArrayList<String>();
	private SharedPreferences mChannelIdPreference;
	/**
	 * Snapshot taken by saveInsertChannelInfo and later written to history by
	 * insertHistoryChannel.
	 */
	private ChannelInfo mSavedChannelInfo;
	/**
	 * Cached vendor from getDeviceLicense; stays null until a lookup succeeds.
	 */
	private Config.Vendor mDeviceLicense;
	private String mDestChannelId;
	private SharedPreferences mLicensePreference;
	private static WebcastManager sInstance;
	
	private String mSubscriberId;
	private String mCustomerId;
	/**
	 * Held weakly so the stored Activity can still be collected; getContainerActivity then returns
	 * null.
	 */
	private WeakReference<Activity> mActivityWeakReference;
	private IWebcastInternal.OnSwitchChannelListener mOnSwitchChannelListener;
	
	private LbLogInfo mPreviousLogInfo;
	private LbLogInfo mCurrentLogInfo;
	
	/**
	 * Each construction runs init, so each instance starts its own background thread and license
	 * lookup; getInstance keeps one shared instance.
	 */
	public WebcastManager(Context context) {
		init(context);
	}
	
	public void setActivityWeakReference(Activity activity){
		mActivityWeakReference = new WeakReference<Activity>(activity);
	}
	
	/**
	 * The first call builds the instance; later calls ignore the context argument and return the
	 * same object.
	 */
	public static WebcastManager getInstance(Context context){
		if(sInstance == null){
			sInstance = new WebcastManager(context);
		}
		return sInstance;
	} 
	
	private Context getContext(){
		return mContext;
	}

	private void init(Context context) {
		// Keeping the application context means this long-lived object does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
		HandlerThread handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		mHandler = new MessageHandler(handlerThread.getLooper());
		mTokenListeners = new ArrayList<IAppTokenListener>();
		// The license query is queued as the first message, so it runs on the background thread
		// and not on the constructing thread.
		Messages.sendMessage(mHandler, MessageHandler.MSG_GET_DEVICE_LICENCE, true);
	}

	public void setEPGDataManager(EPGDataManager epgDataManager) {
		this.mEpgDataManager = epgDataManager;
	}

	public void setHistoryDataManager(HistoryDataManager historyDataManager) {
		this.mHistoryDataManager = historyDataManager;
	}

	public void setAllChannelsDataManager(AllChannelsDataManager dataManager) {
		this.mAllChannelsDataManager = dataManager;
	}

	public IWebcastController getWebcastController() {
		return this.mWebcastController;
	}

	public void setWebcastController(IWebcastController controller) {
		this.mWebcastController = controller;
	}

	/**
	 * Null or empty tokens are ignored, and listeners are told only when the token differs:
	 * setting "a" twice notifies once.
	 */
	public void setToken(String appToken) {
		if(!TextUtils.isEmpty(appToken)) {
			Log.e(TAG, "setToken(), new Token received.");
			if(appToken.equals(mToken)) {
				Log.d(TAG, "Token is not changed.");
			} else {
				mToken = appToken;
				notifyAppTokenChanged(appToken);
			} 
		}
	}

	public String getToken() {
		return mToken;
	}
	
	public boolean isPlayerProvisioned(){
		return mPlayerProvisioned;
	}

	/**
	 * Clearing provisioning also clears the playing pair, so getCurrentChannelInfo returns null
	 * until a channel is set or provisioning is restored.
	 */
	public void setPlayerProvisioned(boolean isProvisioned){
		mPlayerProvisioned = isProvisioned;
		if(isProvisioned == false) {
			mPlayingCategoryNum = -1;
			mPlayingChannelNum = -1;
		}
	}

	/**
	 * Only showing the view notifies listeners; hiding it only logs.
	 */
	public void showChannelsLayout(boolean visible, String moveFocusTo) {
		if(visible) {
			Log.i(TAG, "showChannelsLayout(), show EPG view.");			
			notifyShowEPG(visible, moveFocusTo);
		} else { 
			Log.i(TAG, "showChannelsLayout(), hide EPG view.");
		}
	}

	/**
	 * Each on... event method below only posts a message, so the handle... method it triggers runs
	 * later on the background thread.
	 */
	public void onNetworkStatusChanged(){
		Messages.sendMessage(mHandler, MessageHandler.MSG_NETWORK_STATUS_CHANGED, true);
	}
	
	public void onSTRProcessHappened(){
		Messages.sendMessage(mHandler, MessageHandler.MSG_STR_PROCESS_STARTED, true);	
	}	
	
	public void onSiloSwitchHappened(){
		// The silo message is posted only when the Config platform check passes; otherwise the
		// event is dropped.
		if (Config.isVidaa2()) {
			Log.i(TAG, "onSiloSwitchHappened() is invoked to double release Player if necessary.");
			Messages.sendMessage(mHandler, MessageHandler.MSG_SILO_CHANGED, true);
		}
	}
	
	public void onCachePolicyArrived(long delayTime){
		// The refetch is scheduled after delayTime through the handler rather than run at once.
		Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_CACHE_POLICY_ARRIVED, delayTime, true);
	}
	
	/**
	 * Resolves the current channel through getCurrentChannelInfo, which can also rewrite the
	 * playing indices as a side effect. Only the two vendor cases listed produce an OvpVideoInfo;
	 * any other vendor, or no channel, returns null.
	 */
	public VideoInfo getCurrentVideoInfo() {
		OvpVideoInfo videoInfo = null;

		ChannelInfo channelInfo = getCurrentChannelInfo();
		if((channelInfo == null) || (channelInfo.mChannelId == null)) {
			Log.e(TAG, "getCurrentVideoInfo(), channel info is NULL.");
			// With no channel resolved, getAllChannels is still called on the guide manager before
			// null is returned.
			if(mEpgDataManager != null) {
				mEpgDataManager.getAllChannels();
			}
		} else {
			switch(channelInfo.mChannelVendor) {
			case HISENSE:
			case THIRD_SPECIAL:
				videoInfo = new OvpVideoInfo(channelInfo);
				break;  

			default:
				break;
			}

			Log.i(TAG, "getCurrentVideoInfo(), videoInfo = " + (videoInfo != null?videoInfo:"NULL"));
		}

		return videoInfo;
	}

	/**
	 * Steps back one channel and wraps across categories. Not at a category's first channel: the
	 * previous channel. At the first channel of category 2 or later: the last channel of the
	 * previous category. At the first channel of category 0 or 1: the last channel of the last
	 * category. Example with [History, A, B]: at (1, 0) it goes to (2, last of B), never into the
	 * history category.
	 */
	public void setPreviousChannel(LbLogInfo srcfuncinfo) {
		if(mPlayingChannelNum > 0) {
			setChannel(mPlayingCategoryNum, mPlayingChannelNum - 1, srcfuncinfo);
		} else {
			if(mEpgDataManager == null) {
				return;
			}
			if(mPlayingCategoryNum > 1) {
				ArrayList<CategoryInfo> categorys = mEpgDataManager.getAllChannels();
				if(categorys != null && categorys.size() > 0) {
					CategoryInfo categoryInfo = categorys.get(mPlayingCategoryNum - 1);
					ArrayList<ChannelInfo> channels = categoryInfo.getChannelList();
					if(channels != null && channels.size() > 0) {
						setChannel(mPlayingCategoryNum - 1, channels.size() - 1, srcfuncinfo);
					}
				}
			} else {
				ArrayList<CategoryInfo> categorys = mEpgDataManager.getAllChannels();
				if(categorys != null && categorys.size() > 0) {
					CategoryInfo categoryInfo = categorys.get(categorys.size() - 1);
					ArrayList<ChannelInfo> channels = categoryInfo.getChannelList();
					if(channels != null && channels.size() > 0) {
						setChannel(categorys.size() - 1, channels.size() - 1, srcfuncinfo);
					}
				}
			}
		}

		// After the switch, the listener receives the channel's position within the all-channels
		// data, not the guide indices; setNextChannel and setChannelByIndex repeat this block.
		if(mOnSwitchChannelListener != null){
			VideoInfo currentInfo = getCurrentVideoInfo();
			if(currentInfo ==  null){
				Log.d(TAG, "CurrentVideoInfo is null.");
			} else {
				String categoryId = currentInfo.getCategoryId();
				String channelId = currentInfo.getChannelId();
				Log.d(TAG, "1ChannelName:" + currentInfo.getChannelName());
				if(mEpgDataManager != null && mAllChannelsDataManager != null) {
					ArrayList<CategoryInfo> categorysData = mAllChannelsDataManager.getData();
					int index = mEpgDataManager.getChannelPosition(categoryId, channelId, categorysData);
					mOnSwitchChannelListener.onSwitchChannel(index);
				}
			}
		}
	}

	/**
	 * Steps forward one channel and wraps across categories. Example with [History, A(3), B(2)]:
	 * (1, 2) goes to (2, 0) because A is exhausted; (2, 1) is the last channel of the last
	 * category, so it wraps past the history entry to (1, 0).
	 */
	public void setNextChannel(LbLogInfo srcfuncinfo) {
		if(mEpgDataManager ==  null){
			return;
		}
		ArrayList<CategoryInfo> categorys = mEpgDataManager.getAllChannels();
		// Only the category is reset here; the channel stays -1, so the first branch below selects
		// -1 + 1 = 0, the first channel.
		if(mPlayingCategoryNum < 0 || mPlayingChannelNum < 0) {
			Log.i(TAG, "setNextChannel(), index < 0");
			if(categorys == null || categorys.size() <= 0) {
				return;
			}
			if((categorys.get(0) instanceof HistoryDataManager.HistoryCategoryInfo) && categorys.size() > 1) {
				mPlayingCategoryNum = 1; 
			} else {
				mPlayingCategoryNum = 0;
			}
			Log.i(TAG, "setNextChannel(), mPlayingCategoryNum = " + mPlayingCategoryNum);
		} 

		int categorySize = 0;
		if(categorys != null && categorys.size() > 0) {
			CategoryInfo categoryInfo = categorys.get(mPlayingCategoryNum);
			ArrayList<ChannelInfo> channels = categoryInfo.getChannelList();
			if(channels != null && channels.size() > 0) {
				categorySize = channels.size();
			}
		}
		// If the current category has no channels, nothing is switched and the switch listener is
		// not told.
		if(categorySize != 0) {
			if(mPlayingChannelNum < categorySize - 1){
				setChannel(mPlayingCategoryNum, mPlayingChannelNum + 1, srcfuncinfo);

			} else if(mPlayingCategoryNum < categorys.size() - 1) {
				CategoryInfo categoryInfo = categorys.get(mPlayingCategoryNum + 1);
				ArrayList<ChannelInfo> channels = categoryInfo.getChannelList();
				if(channels != null && channels.size() > 0) {
					setChannel(mPlayingCategoryNum + 1, 0, srcfuncinfo);
				}

			} else {
				CategoryInfo categoryInfo = categorys.get(0);
				if(categoryInfo instanceof HistoryDataManager.HistoryCategoryInfo) {
					categoryInfo = categorys.get(1);
					ArrayList<ChannelInfo> channelList = categoryInfo.getChannelList();
					if(channelList != null && channelList.size() > 0) {
						setChannel(1, 0, srcfuncinfo);
					}
				} else {
					ArrayList<ChannelInfo> channelList = categoryInfo.getChannelList();
					if(channelList != null && channelList.size() > 0) {
						setChannel(0, 0, srcfuncinfo);
					}
				}
			}

			if(mOnSwitchChannelListener != null){
				VideoInfo currentInfo = getCurrentVideoInfo();
				if(currentInfo ==  null){
					Log.d(TAG, "CurrentVideoInfo is null.");
				} else {
					String categoryId = currentInfo.getCategoryId();
					String channelId = currentInfo.getChannelId();
					Log.d(TAG, "2ChannelName:" + currentInfo.getChannelName());
					if(mEpgDataManager != null && mAllChannelsDataManager != null) {
						ArrayList<CategoryInfo> categorysData = mAllChannelsDataManager.getData();
						int index = mEpgDataManager.getChannelPosition(categoryId, channelId, categorysData);
						mOnSwitchChannelListener.onSwitchChannel(index);
					}
				}
			}
		}
	}

	/**
	 * Resolves the ids to indices, matching category and channel first and then channel id alone.
	 * On a miss the playing pair is cleared to -1 and listeners get notifyChannelOffline with the
	 * channel id.
	 */
	public void setChannel(String categoryId, String channelId, boolean force, int startDelay, LbLogInfo srcfuncinfo) {
		if(TextUtils.isEmpty(channelId)) {
			return;
		}
		boolean isChannelExist = findLayoutIndexByChannelId(categoryId, channelId);
		if(isChannelExist) {
			setChannel(mWaitCategoryNum, mWaitChannelNum, force, startDelay, srcfuncinfo);
		} else {
			Log.d(TAG, "Channel offline.");
			mPlayingCategoryNum = -1;
			mPlayingChannelNum = -1;
			handlerChannelOffline(channelId);
		}
	}

	public Bitmap getSwitchChannelImage() {
		// Like the accessors below, this returns null, -1 or 0 when no guide manager has been set.
		return mEpgDataManager == null ? null : mEpgDataManager.getSwitchChannelImage();
	}
	
	public ProgramInfo getPlayingProgramInfo(String channelId) {
		return mEpgDataManager == null ? null : mEpgDataManager.getPlayingProgramInfo(channelId);
	}
	
	public void fetchSystemParametersData(){
		if(mEpgDataManager != null){
			mEpgDataManager.fetchSystemParametersData();
		}
	}
	
	public String getTencentPlayId(){
		return mEpgDataManager == null ? null : mEpgDataManager.getTencentPlayId();
	}
	
	public String getSwitchImageUrl(){
		return mEpgDataManager == null ? null : mEpgDataManager.getSwitchImageUrl();
	}
	
	public long getCurrentTime(){
		return mEpgDataManager == null ? -1 : mEpgDataManager.getCurrentTime();
	}
	
	public int getNoticeBoardFlag(){
		return mEpgDataManager == null ? -1 : mEpgDataManager.getNoticeBoardFlag();
	}

	/**
	 * Unlike its neighbours, this has no null check, so setEPGDataManager must have been called
	 * first.
	 */
	public ArrayList<CategoryInfo> getCategorysData() {
		return mEpgDataManager.getAllChannels();
	}

	public ArrayList<ProgramInfo> getProgramsData(String channelId) {
		return getProgramsData(channelId, null);
	}

	public ArrayList<ProgramInfo> getProgramsData(String channelId,
			ProgramScheduleDataManager.OnProgramLoadedListener listener) {
		return mEpgDataManager == null ? null : mEpgDataManager.getProgramScheduleInfo(channelId, listener);
	}

	/**
	 * The list is put in the message by reference and read later on the handler thread.
	 */
	public void getProgramsData(ArrayList<String> channelIds) {		
		Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_FETCH_PROGRAM_SCHEDULE_INFO,
				channelIds), true);
	}

	public void getPlayingProgramData(ArrayList<ChannelInfo> channels) {
		Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_FETCH_PLAYING_PROGRAM_INFO,
				channels), true);
	}

	public void updateProgramScheduleInfos(String channelId){
		if(mEpgDataManager != null) {
			// The result only chooses the log line; callers get no outcome.
			boolean result = mEpgDataManager.periodicUpdateProgramScheduleInfo(channelId);
			if(result) {
				Log.d(TAG, "success");
			} else {
				Log.d(TAG, "failed");
			}
		}
	}

	public int getPlayingCategoryNum(){
		return mPlayingCategoryNum;
	}

	public int getPlayingChannelNum(){
		return mPlayingChannelNum;
	}

	public int getPlayingProgramNum(){
		return mPlayingProgramNum;
	}

	public void setPlayingProgramNum(int position){
		mPlayingProgramNum = position;
	}

	/**
	 * Replays the current position with no delay. startPlayer is called with needReportLog false
	 * and notifyNewChannel writes that flag onto srcfuncinfo, so no log is requested. A null
	 * srcfuncinfo is replaced with a new one because notifyNewChannel dereferences it for each
	 * listener.
	 */
	public void setDefaultChannel(LbLogInfo srcfuncinfo){	
		Log.i(TAG, "setDefaultChannel to repeat play default channel.");
		if(srcfuncinfo != null) {
			srcfuncinfo.setNeedReportLog(false); //if need report default source log
		} else {
			Log.i(TAG, "Src function info is null.");
			srcfuncinfo = new LbLogInfo();
			srcfuncinfo.setAll(true);
			srcfuncinfo.setNeedReportLog(false); //if need report default source log
		} 		
		startPlayer(0, false, srcfuncinfo);
	}

	public void setChannelByIndex(int categoryNum, int channelNum, LbLogInfo srcFuncInfo){
		setChannel(categoryNum, channelNum, srcFuncInfo);

		if(mOnSwitchChannelListener != null){
			VideoInfo currentInfo = getCurrentVideoInfo();
			if(currentInfo ==  null){
				Log.d(TAG, "CurrentVideoInfo is null.");
			} else {
				String categoryId = currentInfo.getCategoryId();
				String channelId = currentInfo.getChannelId();
				Log.d(TAG, "ChannelName:" + currentInfo.getChannelName());
				if(mEpgDataManager != null && mAllChannelsDataManager != null) {
					ArrayList<CategoryInfo> categorysData = mAllChannelsDataManager.getData();
					int index = mEpgDataManager.getChannelPosition(categoryId, channelId, categorysData);
					mOnSwitchChannelListener.onSwitchChannel(index);
				}
			}
		}
	}	
	
	/**
	 * The cache is cleared before the forced fetch so that old guide data does not remain
	 * alongside the fresh request.
	 */
	public void forceToFetchAllHiCloudData(){
		if(mEpgDataManager != null){
			mEpgDataManager.clearAllHiCloudData();
			mEpgDataManager.fetchAllHiCloudDataForce();
		}
	}
	
	public void fetchSystemServerTime(){
		if(mEpgDataManager != null){
			mEpgDataManager.fetchSystemServerTime();
		}
	}
	
	public int getProgramsNum(String channelId, ProgramScheduleDataManager.OnProgramLoadedListener listener){
		return mEpgDataManager == null ? 0 : mEpgDataManager.getProgramsNum(channelId, listener);
	}
	
	/**
	 * The position travels in arg1 and the list in obj; handleVisibleChannelsPlayingProgram reads
	 * both on the handler thread.
	 */
	public void getVisibleChannelsPlayingProgram(ArrayList<ChannelInfo> channels, int position) {
		Messages.sendMessage(mHandler, mHandler.obtainMessage(MessageHandler.MSG_VISIBLE_CHANNELS_PLAYING_PROGRAM, 
				position, 0, channels), true);
	}

	/**
	 * Hiding the view forgets which channels were already requested, so the next visible window
	 * can fetch all of them again.
	 */
	public void setChannelsViewVisible(boolean visible){
		if(!visible){
			synchronized (mFetchPlayingProgramChannelIds) {
				mFetchPlayingProgramChannelIds.clear();
			}
		}
	}
	
	public void refreshPlayingProgramInLayout(ArrayList<ChannelInfo>  playingPrograms){
		notifyPlayingProgramData(playingPrograms);
	}
	
	public void refreshLayoutAllChannels(){
		notifyLayoutAllChannels();
	}
	
	public void refreshLayoutProgramSchedules (){
		notifyLayoutProgramSchedules();
	}
	
	public void refreshLayoutPlayingPrograms (){
		notifyLayoutPlayingPrograms();
	}
	
	public void updateProductInfo(String playId, ArrayList<ProductInfo> productList) {
		notifyProductInfo(playId, productList);
	}
	
	/**
	 * Maps the playing pair onto freshly fetched guide data. It takes the category id at the
	 * current index in the old data and the current channel id, then looks for both in the new
	 * list. It returns true only when the channel is found. If the category matches but the
	 * channel does not, the pair becomes (1, 0). If no category matches, the category index is
	 * left at 0, where it is set before the loop.
	 */
	public boolean updatePlayingLayoutIndex(ArrayList<CategoryInfo>  newEPGData) {
		boolean isChanged =  false;
		if(newEPGData == null || newEPGData.size() == 0) {
			Log.e(TAG, "updatePlayingLayoutIndex(), AllChannelsData is NULL.");
			return isChanged;
		}
		if(mPlayingCategoryNum == -1) {
			Log.e(TAG, "mPlayingCategoryNum == -1, return.");
			return isChanged;
		}
		
		String playingCategoryId = null;
		String playingChanelId = null;

		if(mEpgDataManager != null){
			ArrayList<CategoryInfo> oldEPGData = mEpgDataManager.getAllChannels();
			if(oldEPGData == null || oldEPGData.size() == 0) {
				return isChanged;
			}
			
			if(oldEPGData.size() > mPlayingCategoryNum) {
				synchronized(oldEPGData) { 
					CategoryInfo oldCategoryInfo = oldEPGData.get(mPlayingCategoryNum);
					if(oldCategoryInfo == null) {
						return isChanged;
					}
					playingCategoryId = oldCategoryInfo.mCategoryId;
				}
				
				// This still reads the old data, because the guide manager has not been given the
				// new list; it may also rewrite the playing indices.
				ChannelInfo playingChannelInfo = getCurrentChannelInfo();	
				if(playingChannelInfo != null){
					playingChanelId = playingChannelInfo.mChannelId;
				} 
				if(TextUtils.isEmpty(playingCategoryId) || TextUtils.isEmpty(playingChanelId)) {
					Log.e(TAG, "updatePlayingLayoutIndex(), Cannot focus playing channel in the new data from HiCloud.");
					return isChanged;
				}
				
				synchronized (newEPGData) {
					mPlayingCategoryNum = 0;
					for(int tmp = 0; tmp < newEPGData.size(); tmp++) {
						CategoryInfo newCategoryInfo = newEPGData.get(tmp);
						if(newCategoryInfo == null) {
							continue;
						}
						if(!TextUtils.isEmpty(playingCategoryId) && playingCategoryId.equals(newCategoryInfo.mCategoryId)) {				
														
							// The history category shifts the layout index by one.
							if((oldEPGData.get(0) instanceof HistoryDataManager.HistoryCategoryInfo) && (oldEPGData.size() > 1)) {
								tmp++;
							}
							mPlayingCategoryNum = tmp;
							Log.i(TAG, "updatePlayingLayoutIndex() mPlayingCategoryNum = " + mPlayingCategoryNum);
							
							ArrayList<ChannelInfo> newChannels = newCategoryInfo.getChannelList();
							if(newChannels == null || newChannels.size() == 0) {
								Log.e(TAG, "updatePlayingLayoutIndex(), ChannelsList is NULL.");
								return isChanged;
							}
							
							for(int pos = 0; pos < newChannels.size(); pos++) {
								ChannelInfo newChannelInfo = newChannels.get(pos);
								if(newChannelInfo == null) {
									continue;
								}
								if(!TextUtils.isEmpty(playingChanelId) && playingChanelId.equals(newChannelInfo.mChannelId)) {
									isChanged =  true;
									mPlayingChannelNum = pos;
									Log.i(TAG, "updatePlayingLayoutIndex() mPlayingChannelNum = " + mPlayingChannelNum);
									return isChanged;
								}
							}
							// The fallback is set on the first match, but the loop keeps scanning
							// the remaining categories.
							if(!isChanged){
								mPlayingCategoryNum = 1;
								mPlayingChannelNum = 0;
							}
						}
					}
				}
			} 
		}
		
		return isChanged;
	}
	
	/**
	 * Resolves the pair and, on success, writes it back into the playing fields.
	 */
	private ChannelInfo getCurrentChannelInfo() {
		return getChannelInfo(mPlayingCategoryNum, mPlayingChannelNum);
	}

	/**
	 * Returns null when there is no data or when the only category is the history one. Example:
	 * provisioned, unset (-1, -1) and [History, A]: the pair becomes (0, 0), then (1, 0) because
	 * of the history entry, and A's first channel is returned with the playing pair now (1, 0).
	 */
	private ChannelInfo getChannelInfo(int categoryNum, int channelNum) {
		ChannelInfo channalInfo = null;
		Log.d(TAG, "getChannelInfo categoryNum=" + categoryNum + " ,channelNum=" + channelNum);
		if(mEpgDataManager == null) {
			return channalInfo;
		}

		ArrayList<CategoryInfo> categoryInfos = mEpgDataManager.getAllChannels();
		if(categoryInfos == null || categoryInfos.size() == 0) {
			return channalInfo;
		}
		if(categoryInfos != null && categoryInfos.size() == 1 && (categoryInfos.get(0) instanceof HistoryDataManager.HistoryCategoryInfo)) {
			return channalInfo;
		}
		synchronized (categoryInfos) {	
			
			if(categoryNum == -1 && channelNum == -1 && isPlayerProvisioned()) {
				categoryNum = 0;
				channelNum = 0;
			}
			
			// Index 0 may only point at the history category for other channel numbers; the bump
			// to 1 applies only to category index 0.
			if(categoryInfos != null && categoryInfos.size() >= 1 && categoryNum == 0
					&& (categoryInfos.get(categoryNum) instanceof HistoryDataManager.HistoryCategoryInfo)) {
				categoryNum++;
			}
			
			if(hasVideoInfo(categoryInfos, categoryNum, channelNum)) {
				channalInfo = categoryInfos.get(categoryNum).getChannelList().get(channelNum);
				if(channalInfo == null) {
					Log.e(TAG, "Has video info, but failed to it with categoryNum = " + categoryNum + 
							"; channelNum = " + channelNum);
					return null;
				} else {
					mPlayingChannelNum = channelNum;
					mPlayingCategoryNum = categoryNum;
					Log.i(TAG, "getChannelInfo(), mPlayingCategoryNum=" + mPlayingCategoryNum + ", mPlayingChannelNum=" + mPlayingChannelNum);
					return channalInfo;
				}
			} else {
				Log.d(TAG, "has no videoInfo in channelList.");
			}
		}
		
		Log.e(TAG, "Failed to get channel info: categoryNum = " + categoryNum + 
				"; channelNum = " + channelNum);
		return channalInfo;
	}

	/**
	 * Checks both indices against the list bounds and requires a non-null entry, so the get calls
	 * in getChannelInfo cannot go out of range.
	 */
	private boolean hasVideoInfo(ArrayList<CategoryInfo> categoryInfos, int categoryNum, int channelNum) {
		boolean hasVideoInfo = false;
		if(categoryNum>=0 && categoryNum<categoryInfos.size()) {
			ArrayList<ChannelInfo> channelInfos = categoryInfos.get(categoryNum).getChannelList();
			if(channelNum>=0 && channelInfos != null && channelNum < channelInfos.size()) {
				if(channelInfos.get(channelNum) != null) {
					hasVideoInfo = true;
				}
			}
		}
		return hasVideoInfo;
	}

	/**
	 * Both index overloads are synchronized on this instance, so concurrent switches apply one at
	 * a time.
	 */
	private synchronized void setChannel(int categoryIndex, int channelIndex, LbLogInfo srcfuncinfo){
		setChannel(categoryIndex, channelIndex, false, 0,srcfuncinfo);
	}	

	/**
	 * Index 0 on a history category is treated as a lookup key. The history entry's ids are
	 * resolved to a real category. If the channel has gone, a toast is shown and the entry is
	 * removed from history. Otherwise the history entry's name is refreshed if it differs, and the
	 * real indices are played. For other categories, the same pair without force skips the restart
	 * and falls through to the check at the end.
	 */
	private synchronized void setChannel(int categoryIndex, int channelIndex, boolean force, int startDelay, LbLogInfo srcfuncinfo) {
		Log.i(TAG, "setChannel, categoryIndex:" + categoryIndex + ",channelIndex:"
				+ channelIndex + ",force:" + force);
		Log.i(TAG, "mPlayingCategoryNum:" + mPlayingCategoryNum + ",mPlayingChannelNum:" + mPlayingChannelNum);
		if(mEpgDataManager ==  null){
			return;
		}

		ArrayList<CategoryInfo> categorys = mEpgDataManager.getAllChannels();
		if(categorys ==  null || categorys.size() == 0){
			Log.d(TAG, "categorys is null.");
		} else {
			if(categoryIndex == 0 && (categorys.get(0) instanceof HistoryDataManager.HistoryCategoryInfo)) {
				Log.i(TAG, "setChannel(), HistoryCategoryInfo selected");
				ArrayList<ChannelInfo> channels = categorys.get(categoryIndex).getChannelList();
				if(channels ==  null || channels.size() == 0){
					Log.d(TAG, "History channels is empty.");
					return;
				} else if(channelIndex >=0 &&  channelIndex < channels.size()){
					ChannelInfo channelInfo = channels.get(channelIndex);
					if(channelInfo != null) {
						String historyChannelId = channelInfo.mChannelId;
						String historyCategoryId = channelInfo.mCategoryId;
						boolean isChannelExist = findLayoutIndexByChannelId(historyCategoryId, historyChannelId);
						if(!isChannelExist) {
							Log.i(TAG, "channel is offline");
							// Toast.makeText needs a thread with a Looper, so this path expects to
							// be entered from such a thread.
							String message = getContext().getResources().getString(R.string.channel_offline_tip);
							Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
							deleteChannelInfo(categorys.get(categoryIndex).getChannelList().get(channelIndex));
							return;
						} else{
							// The wait indices were just filled by findLayoutIndexByChannelId, so
							// this reads the live channel that the history entry points to.
							ChannelInfo info = categorys.get(mWaitCategoryNum).getChannelList().get(mWaitChannelNum);
							if (!channelInfo.mChannelName.equals(info.mChannelName)) {
	                            Log.i(TAG, "setChannel(), HistoryCategoryInfo selected, update channel name.");
	                            updateChannelInfo(info);
	                        }
							// The empty branch is deliberate: the same position without force does
							// not restart playback and goes on to the check at the end.
							if(!force && (mPlayingCategoryNum == mWaitCategoryNum) &&
									(mPlayingChannelNum == mWaitChannelNum)) {
							} else {
								mPlayingCategoryNum = mWaitCategoryNum;
								mPlayingChannelNum = mWaitChannelNum;
								Log.i(TAG, "setChannel() mPlayingCategoryNum=" + mPlayingCategoryNum + ", mPlayingChannelNum=" + mPlayingChannelNum);
								startPlayer(startDelay, srcfuncinfo);
								return;
							}
						}
					}
				} else{
					Log.d(TAG, "Invalid channel index.");
					return;
				}
			} else if(!force && (mPlayingCategoryNum == categoryIndex) &&
					(mPlayingChannelNum == channelIndex)){
			} else{
				Log.i(TAG, "setChannel(), normally");
				mPlayingCategoryNum = categoryIndex;
				mPlayingChannelNum = channelIndex;
				Log.i(TAG, "setChannel() mPlayingCategoryNum=" + mPlayingCategoryNum + ", mPlayingChannelNum=" + mPlayingChannelNum);
				startPlayer(startDelay, srcfuncinfo);
				return;
			}

			// Reached when no restart was triggered above. The player starts only if the resolved
			// current channel differs from the saved default channel id.
			Log.d(TAG, "channel is not found,there is some abnormal scene happened.To be observed.");
			ChannelInfo channelInfo = getCurrentChannelInfo();
			if(channelInfo !=  null && !TextUtils.isEmpty(channelInfo.mChannelId)&& 
					!channelInfo.mChannelId.equals(getSavedChannelId())){
				Log.e(TAG, "setChannel(), not same channelId, start a new channel with channelId = " + channelInfo.mChannelId);
				startPlayer(startDelay, srcfuncinfo);
			}
		}
	}

	private void startPlayer(int startDelay, LbLogInfo srcfuncinfo) {
		startPlayer(startDelay, true, srcfuncinfo);
	}

	/**
	 * getCurrentVideoInfo reads the playing fields, so callers must update them before calling
	 * this.
	 */
	private void startPlayer(int startDelay, boolean needReportLog, LbLogInfo srcfuncinfo) {
		notifyNewChannel(getCurrentVideoInfo(), startDelay, needReportLog,srcfuncinfo);
	}

	/**
	 * The same srcfuncinfo object goes to every listener, with the flag set before each call;
	 * srcfuncinfo must be non-null whenever a listener is registered.
	 */
	private void notifyNewChannel(VideoInfo videoInfo, int startDelay, boolean needReportLog, LbLogInfo srcfuncinfo) {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				srcfuncinfo.setNeedReportLog(needReportLog);
				callback.changeAnotherChannel(videoInfo,startDelay, srcfuncinfo);
			}
		}
	}

	private void notifyPlayingProgramData(ArrayList<ChannelInfo>  playingPrograms) {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.notifyPlayingProgram(playingPrograms);
			}
		}
	}

	private void notifyLayoutAllChannels() {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.refreshLayoutAllChannels();
			}
		}
	}

	private void notifyLayoutProgramSchedules() {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.refreshLayoutProgramSchedules();
			}
		}
	}

	private void notifyLayoutPlayingPrograms() {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.refreshLayoutPlayingPrograms();
			}
		}
	}

	private void notifyChannelOffline(String channelId) {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.notifyChannelOffline(channelId);
			}
		}
	}

	private void notifyNetworkStatus(boolean isConnected) {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.notifyNetworkStatus(isConnected);
			}
		}
	}	

	private void notifyProductInfo(String playId,
			ArrayList<ProductInfo> productList) {
		synchronized (mCarouselListeners) {

			for(ICarouselListener callback : mCarouselListeners) {
				callback.notifyProductInfo(playId, productList);
			}

		}
	}

	private void notifyShowEPG(boolean stateVisibility, String moveFocusTo) {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.notifyShowChannelsView(stateVisibility,moveFocusTo);
			}
		}
	}

	private void notifySiloChanged() {
		synchronized (mCarouselListeners) {
			for(ICarouselListener callback : mCarouselListeners) {
				callback.notifySiloChanged();
			}
		}
	}
	
	private void notifyAppTokenChanged(String appToken) {
		synchronized (mTokenListeners) {
			for(IAppTokenListener listener: mTokenListeners){
				listener.notifyAppTokenChanged(appToken);
			}
		}
	}

	/**
	 * Two passes over non-history categories: first matching both category id and channel id, then
	 * channel id alone in any category. The first match wins. Example: channel "c7" listed under
	 * category X at (2, 4) with categoryId "Y" fails the first pass and is found at (2, 4) by the
	 * second. On success the wait fields are written; on failure they are left as they were. The
	 * first pass calls equals on categoryId, so it must be non-null.
	 */
	private boolean findLayoutIndexByChannelId(String categoryId, String channelId){
		if(TextUtils.isEmpty(channelId)) {
			return false;
		}
		if(mEpgDataManager == null){
			return false;
		}
		
		ArrayList<CategoryInfo> categorysData = mEpgDataManager.getAllChannels();
		if(categorysData == null || categorysData.size() == 0){
			Log.e(TAG, "Categories is empty,channelId:" + channelId);
			return false;
		}

		int localCategoryIndex = -1;
		int localChannelIndex = -1;
		boolean isChannelExist = false;
		// The !isChannelExist test stops the outer loop once the inner loop breaks on a match.
		for(int i= 0; i< categorysData.size() && !isChannelExist; i++){
			if(categorysData.get(i) instanceof HistoryDataManager.HistoryCategoryInfo) {
				continue;
			}

			ArrayList<ChannelInfo> channels = categorysData.get(i).getChannelList();
			for(int j=0; j < channels.size(); j++){
				ChannelInfo channelInfo = channels.get(j);
				if(categoryId.equals(channelInfo.mCategoryId) && channelId.equals(channelInfo.mChannelId)){
					localCategoryIndex = i;
					localChannelIndex = j;
					isChannelExist = true;
					Log.d(TAG, "1Find channel,categoryIndex:" + localCategoryIndex + ",channelIndex:" + localChannelIndex);
					break;
				}
			}
		}
		if(localCategoryIndex == -1 && localChannelIndex == -1){
			for(int i= 0; i< categorysData.size() && !isChannelExist; i++){
				if(categorysData.get(i) instanceof HistoryDataManager.HistoryCategoryInfo) {
					continue;
				}
				ArrayList<ChannelInfo> channels = categorysData.get(i).getChannelList();
				for(int j=0; j < channels.size(); j++){   
					ChannelInfo channelInfo = channels.get(j);  
					if(channelId.equals(channelInfo.mChannelId)){
						localCategoryIndex = i;
						localChannelIndex = j;
						isChannelExist = true;
						Log.d(TAG, "2Find channel,categoryIndex:" + localCategoryIndex + ",channelIndex:" + localChannelIndex);
						break;
					}
				}
			}
		}

		if(isChannelExist){
			Log.d(TAG, "Find channel,categoryIndex:" + localCategoryIndex + ",channelIndex:" + localChannelIndex);
			mWaitCategoryNum = localCategoryIndex;
			mWaitChannelNum = localChannelIndex;
			return true;
		} else {
			Log.d(TAG, "Cannot find channel.");
			return false;
		}
	}
	
	/**
	 * Picks a window of up to seven channels around position. Example with 20 channels: position
	 * 10 gives indices 7..13, position 2 gives 0..6, and position 17 (at least size - 4) gives
	 * 13..19. Within that window, a channel is queued for a playing-program fetch when its listed
	 * program has ended by the current time. It is also queued when the listed program is missing
	 * from its schedule, and in that case the stale schedule is dropped. Each id is queued only
	 * once until the set is cleared.
	 */
	private void handleVisibleChannelsPlayingProgram(ArrayList<ChannelInfo> channels, int position) {
		int size = channels.size();
		Log.d(TAG, "handleVisibleChannelsPlayingProgram channels:" + size);
		List<ChannelInfo> subChannels;
		if(size <= 7) {
			subChannels = channels;
		} else {
			if(position <= 3) {
				subChannels = channels.subList(0, 7);
			} else if(position >= size - 4) {
				subChannels = channels.subList(size - 7, size);
			} else {
				subChannels = channels.subList(position - 3, position + 4);
			}
		}
		if(subChannels ==  null || subChannels.size() == 0 ){
			return;
		}
		if(mEpgDataManager ==  null ){
			return;
		}
		
		// This value is compared directly with each program's parsed end time, so both must use
		// the same units.
		long sub =  mEpgDataManager.getCurrentTime();
		Log.d(TAG, "SystemTime-ServerTime:" + sub);
		ArrayList<String> channelIds = new ArrayList<String>();
		int subListSize = subChannels.size();
		for (int i = 0; i < subListSize; i++) {
			ChannelInfo subChannelInfo = subChannels.get(i);
			String playingListProgram = subChannelInfo.mPlayingProgram;
			String subChannelId = subChannelInfo.mChannelId;
			ArrayList<ProgramInfo> programs = getProgramsData(subChannelId);
			// Channels with no listed playing program, or with no loaded schedule, are skipped.
			if(TextUtils.isEmpty(playingListProgram) || programs == null || programs.size() == 0) {
				continue;
			}
			boolean isCurPrograms = false;
			for(ProgramInfo programInfo: programs) {
				if(playingListProgram.equals(programInfo.mProgramName)) {
					isCurPrograms = true;
					// mEndTime must be a decimal number string; otherwise parseLong throws on the
					// handler thread.
					long endTime = Long.parseLong(programInfo.mEndTime);
					if(sub >= endTime) {
						synchronized (mFetchPlayingProgramChannelIds) {
							if(!mFetchPlayingProgramChannelIds.contains(subChannelId)){
								channelIds.add(subChannelId);
								mFetchPlayingProgramChannelIds.add(subChannelId);
							}
						}
					}
				}
			}
			if(!isCurPrograms) {
				synchronized (mFetchPlayingProgramChannelIds) {
					if(!mFetchPlayingProgramChannelIds.contains(subChannelId)) {
						channelIds.add(subChannelId);
						mFetchPlayingProgramChannelIds.add(subChannelId);
						mEpgDataManager.removeChannelProgramSchedules(subChannelId);
					}
				}
			}
		}
		if(channelIds != null && channelIds.size() > 0){
			Log.i(TAG, "handleVisibleChannelsPlayingProgram(), channelIds = " + channelIds);
			mEpgDataManager.fetchPlayingProgramData(channelIds);
			channelIds.clear();
		}
	}

	private void handlerChannelOffline(String channelId) {
		notifyChannelOffline(channelId);
	}
	
	/**
	 * When connected, listeners hear true if the state was previously disconnected or the STR flag
	 * is set, and with the STR flag all guide data is cleared and refetched first. When the state
	 * changes from connected to disconnected, listeners hear false. Repeated events in the same
	 * state stay silent unless the STR flag is set.
	 */
	private void handleNetworkStatusChanged() { 
		boolean networkConnected = Config.isNetworkConnected(getContext());
		Log.i(TAG, "handleNetworkStatusChanged(), networkConnected = " + networkConnected +
				" ,mNetworkConnected= " +  mNetworkConnected);
		if (networkConnected && (mBootFromSTR || (networkConnected != mNetworkConnected))) {
			if(mBootFromSTR) {
				// Returning here leaves both mBootFromSTR and mNetworkConnected unchanged, so the
				// next connected event tries again.
				if(mEpgDataManager == null) return;
				mEpgDataManager.clearAllHiCloudData();
				mEpgDataManager.fetchAllHiCloudDataForce();
				mBootFromSTR  = false;
			} 
			notifyNetworkStatus(true);

		} else if (!networkConnected && (networkConnected != mNetworkConnected)) {
			notifyNetworkStatus(false);
		}
		mNetworkConnected = networkConnected;
	}

	private void handleSTRProcessHappened() {
		mBootFromSTR  = true;
	}

	private void handleSiloChanged(){
		notifySiloChanged();
	}
	
	private void handleCachePolicyArrived(){
		if(mEpgDataManager != null){
			mEpgDataManager.clearAllHiCloudData();
			mEpgDataManager.fetchAllHiCloudDataForce();
		}
	}
	
	/**
	 * Lookup order: the cached value, then the id saved in preferences, then the content-provider
	 * query. A null result is not cached, so the lookup repeats on the next call.
	 */
	public Config.Vendor getDeviceLicense() {		
		if(mDeviceLicense == null) {		
			String deviceLicenseId = getDeviceLicenseId();
			Log.i(TAG, "getDeviceLicense(), id = " + deviceLicenseId);
			if(!TextUtils.isEmpty(deviceLicenseId)) {
				mDeviceLicense = Config.getVendor(deviceLicenseId);
			} else {
				mDeviceLicense = getDeviceLicensefromVOD();
			}
		}
		Log.i(TAG, "getDeviceLicense(), mDeviceLicense = " + mDeviceLicense);
		return mDeviceLicense;
	}
	
	/**
	 * Reads the LICENSE column of the first row only. A non-empty value is saved to preferences
	 * and mapped with Config.getVendor. Any exception is logged and yields null; the cursor is
	 * closed in all cases. This runs on the background thread at startup, and on the caller's
	 * thread when reached through getDeviceLicense.
	 */
	public Config.Vendor getDeviceLicensefromVOD(){
		Config.Vendor result =  null;
		Cursor cursor = null;
		String[] projection = {
				"ID",
				"LICENSE"
		};
		try {
			cursor = getContext().getContentResolver().query(Config.URI_LICENSE, projection, null, null, null);
			if((cursor !=  null) && (cursor.moveToFirst())){
				int index = cursor.getColumnIndexOrThrow("LICENSE");  
				String license_string = cursor.getString(index);
				if(!TextUtils.isEmpty(license_string)){
					saveDeviceLicenseId(license_string);
					result = Config.getVendor(license_string);
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "getDeviceLicensefromVOD(), exception occurs, e = " + e);
		}finally{
			if(cursor !=  null)
				cursor.close();
		}
		// A failed query keeps any earlier cached vendor rather than overwriting it with null.
		if(result !=  null){
			mDeviceLicense=  result;
		}
		Log.d(TAG, "Device license:" + result);
		return result;
	}		

	/**
	 * Dispatches the background-thread work. The list payloads arrive in obj and are cast without
	 * checks, so senders must put the element types each case expects.
	 */
	private class MessageHandler extends Handler {

		public static final int MSG_GET_DEVICE_LICENCE = 1;
		public static final int MSG_NETWORK_STATUS_CHANGED = 3;
		public static final int MSG_STR_PROCESS_STARTED = 4;
		public static final int MSG_CACHE_POLICY_ARRIVED = 5;
		public static final int MSG_FETCH_PROGRAM_SCHEDULE_INFO = 6;
		public static final int MSG_FETCH_PLAYING_PROGRAM_INFO = 7;
		public static final int MSG_VISIBLE_CHANNELS_PLAYING_PROGRAM = 8;
		public static final int MSG_SILO_CHANGED = 9;

		private MessageHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_GET_DEVICE_LICENCE:
				getDeviceLicensefromVOD();
				break;
			case MSG_NETWORK_STATUS_CHANGED:
				handleNetworkStatusChanged();
				break;
			case MSG_STR_PROCESS_STARTED:
				handleSTRProcessHappened();
				break;
			case MSG_CACHE_POLICY_ARRIVED:
				handleCachePolicyArrived();
				break;
			case MSG_FETCH_PROGRAM_SCHEDULE_INFO:
				ArrayList<String> channelIds = (ArrayList<String>)message.obj;
				if (channelIds == null || channelIds.size() == 0){
					break;
				}
				Log.i(TAG, "MSG_FETCH_PROGRAM_SCHEDULE_INFO():  channelIds = " + channelIds);
				Iterator<String> iterator = channelIds.iterator();
				// Requests are issued one channel at a time, and the loop stops if the guide
				// manager is unset.
				while(iterator.hasNext()) {
					String channelId = iterator.next();
					if(mEpgDataManager != null){
						mEpgDataManager.getProgramScheduleInfo(channelId);
					} else {
						break;
					}
				}
				
				break;
			case MSG_FETCH_PLAYING_PROGRAM_INFO:
				ArrayList<ChannelInfo>  channelInfos = (ArrayList<ChannelInfo>)message.obj;
				if (channelInfos != null && channelInfos.size() != 0 ){
					if(mEpgDataManager !=  null){
						mEpgDataManager.getPlayingProgramInfo(channelInfos);
					}
				}
				break;
			case MSG_VISIBLE_CHANNELS_PLAYING_PROGRAM:
				ArrayList<ChannelInfo> channels = (ArrayList<ChannelInfo>)message.obj;
				int position = message.arg1;
				if (channels == null || channels.size() == 0){
					break;
				}
				handleVisibleChannelsPlayingProgram(channels, position);
				break;
			case MSG_SILO_CHANGED:
				handleSiloChanged();
				break;
			default:
				Log.i(TAG, "handleMessage(), unknown msg.what = " + message.what);
			}
		}

	}
	
	/**
	 * Returns an empty string when nothing is saved and null only when there is no context;
	 * getDeviceLicense treats both as missing.
	 */
	private String getDeviceLicenseId() {
		String deviceLicenseId = null;
		if(getContext() == null){
			Log.e(TAG, "getDeviceLicenseId(), Context is Null. ");
		} else {
			if(mLicensePreference == null){
				mLicensePreference = getContext().getSharedPreferences("license", Context.MODE_PRIVATE);
			}
			deviceLicenseId = mLicensePreference.getString("id", "");
		}
		return deviceLicenseId;
	}	

	private void saveDeviceLicenseId(String deviceLicenseId) {
		if(getContext() == null){
			Log.e(TAG, "getDeviceLicenseId(), Context is Null. ");
		} else {
			if(mLicensePreference == null){
				mLicensePreference = getContext().getSharedPreferences("license", Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mLicensePreference.edit();
			editor.putString("id", deviceLicenseId);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}	
	
	/**
	 * Saves to the same preferences file that getSavedChannelId reads, which the tail of
	 * setChannel compares against.
	 */
	public void saveDefaultChannel(String categoryId, String channelId){
		Log.i(TAG, "saveDefaultChannel categoryId:" + categoryId + ",channelId:" +  channelId);
		if(mChannelIdPreference == null){
			mChannelIdPreference = getContext().getSharedPreferences("defaultChannel", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = mChannelIdPreference.edit();
		editor.putString("categoryId", categoryId);
		editor.putString("channelId", channelId);
		editor.commit();
	}
	
	public String getSavedChannelId(){
		if(mChannelIdPreference == null){
			mChannelIdPreference = getContext().getSharedPreferences("defaultChannel", Context.MODE_PRIVATE);
		}
		// Returns an empty string when no default has been saved.
		String channelId = mChannelIdPreference.getString("channelId", "");
		Log.i(TAG, "Saved channelId:" + channelId);
		return channelId;
	}
	
	public String getSavedCategoryId(){
		if(mChannelIdPreference == null){
			mChannelIdPreference = getContext().getSharedPreferences("defaultChannel", Context.MODE_PRIVATE);
		}
		String categoryId = mChannelIdPreference.getString("categoryId", "");
		Log.i(TAG, "Saved categoryId:" + categoryId);
		return categoryId;
	}
	
	public String getDestChannelId() {
		return mDestChannelId;
	}

	public void setDestChannelId(String destChannelId){
		mDestChannelId = destChannelId;
	}
	
	public void addListener(ICarouselListener callback) {
		if(callback == null) {
			Log.e(TAG, "addListener(), null ICarouselListener.");
		} else {
			synchronized (mCarouselListeners) {
				// Duplicates are detected with contains, so a listener registered twice is
				// notified once.
				if(!mCarouselListeners.contains(callback)){
					Log.i(TAG, "addListener(), add ICarouselListener " + callback);
					mCarouselListeners.add(callback);
				}
			}
		}
	}

	public void removeListener(ICarouselListener callback) {
		if(callback == null) {
			Log.e(TAG, "removeListener(), null ICarouselListener.");
		} else {
			synchronized (mCarouselListeners) {
				if(mCarouselListeners.contains(callback)){
					Log.i(TAG, "removeListener(), remove ICarouselListener " + callback);
					mCarouselListeners.remove(callback);
				}
			}
		}
	}
	
	/**
	 * Returns true only when the listener was newly added; null and duplicates return false.
	 */
	public boolean addListener(IAppTokenListener callback) {
		boolean result = false;
		if(callback == null) {
			Log.w(TAG, "addListener(): null listener");
		} else {
			synchronized (mTokenListeners) {
				if(!mTokenListeners.contains(callback)){
					Log.i(TAG, "adding listener "  + callback);
					result = mTokenListeners.add(callback);
				}
			}
		}
		return result;
	}

	public boolean removeListener(IAppTokenListener callback) {
		boolean result = false;
		if(callback == null) {
			Log.w(TAG, "removeListener(): null listener");
		} else {
			synchronized (mTokenListeners) {
				if(mTokenListeners.contains(callback)){
					Log.i(TAG, "removing listener "  + callback);
					result =  mTokenListeners.remove(callback);
				}
			}
		}
		return result;
	}

	/**
	 * Writes the snapshot from saveInsertChannelInfo, so that method must run first, or a null or
	 * stale channel is passed.
	 */
	public void insertHistoryChannel() {
		if(mHistoryDataManager != null){
			mHistoryDataManager.insertHistoryChannel(mSavedChannelInfo);
		}
	}

	public void saveInsertChannelInfo() {
		// getCurrentChannelInfo can also rewrite the playing indices while taking the snapshot.
		mSavedChannelInfo = getCurrentChannelInfo();
	}

	private void deleteChannelInfo(ChannelInfo channelInfo) {
		if(mHistoryDataManager != null) {
			mHistoryDataManager.deleteHistoryChannel(channelInfo);
		}
	}
	
	private void updateChannelInfo(ChannelInfo channelInfo) {
        if(mHistoryDataManager != null) {
            mHistoryDataManager.updateHistoryChannel(channelInfo);
        }
    }

	
	public void setSignonInfo(String subId, String customerId) {
		mSubscriberId = subId;
		mCustomerId = customerId;
	}
	
	public String getSubscriberId() {
		return mSubscriberId;
	}
	
	public String getCustomerId() {
		return mCustomerId;
	}
	
	public void setContainerActivity(Activity activity) {
		setActivityWeakReference(activity);
	}
	
	public Activity getContainerActivity() {
		// Null when no activity was set or the referenced activity has been collected.
		return mActivityWeakReference == null || mActivityWeakReference.get() == null ? null : mActivityWeakReference.get();
	}
	
	public void setLbLogInfo(LbLogInfo previousInfo, LbLogInfo currentInfo) {
		mPreviousLogInfo = previousInfo;
		mCurrentLogInfo = currentInfo;
	}
	
	public LbLogInfo getPreivousLogInfo() {
		return mPreviousLogInfo;
	}
	
	public LbLogInfo getCurrentLogInfo() {
		return mCurrentLogInfo;
	}
	
	/**
	 * The listener receives the all-channels position after each switch made through the previous,
	 * next or by-index methods.
	 */
	public void setOnSwitchChannelListener(IWebcastInternal.OnSwitchChannelListener onSwitchChannelListener){
		mOnSwitchChannelListener = onSwitchChannelListener;
	}
}
