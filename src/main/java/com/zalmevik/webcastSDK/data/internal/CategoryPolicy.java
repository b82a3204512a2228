/*
 * Merges the history category and the all-channels categories into one list, and passes
 * listener-based channel requests on to AllChannelsDataManager. Both managers are set through
 * setters, and each is skipped while it is unset.
 */
package com.zalmevik.webcastSDK.data.internal;

import android.content.Context;

import com.zalmevik.webcastSDK.IWebcastInternal;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;

import java.util.ArrayList;

/**
 * 策略实现，当前的缓存和策略
 */
public class CategoryPolicy {
    private final static String TAG = "WebcastSDK-" + CategoryPolicy.class.getSimpleName();
    private static CategoryPolicy sInstance = null;
	private AllChannelsDataManager mAllChannelsDataManager;
	private HistoryDataManager mHistoryDataManager;
	
	private void init(){
		
	}
	
	public static CategoryPolicy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CategoryPolicy(context);
        }

        return sInstance;
    }
	
	public CategoryPolicy(Context context) {
		init();
	}
	
	public void setAllChannelsDataManager(AllChannelsDataManager allChannelDbManager){
		mAllChannelsDataManager = allChannelDbManager;
	}
	
	public void setHistoryDataManager(HistoryDataManager historyDataManager){
		mHistoryDataManager = historyDataManager;
	}
	
	public ArrayList<CategoryInfo> getData(){
		ArrayList<CategoryInfo> result = new ArrayList<CategoryInfo>();
		
		if (mHistoryDataManager != null) {
			// History goes first, so whenever that manager is set, index 0 holds its entry, ahead
			// of every all-channels category.
			result.add(mHistoryDataManager.getData());
		}
		
		if (mAllChannelsDataManager != null) {
			// Copies the current contents of the all-channels cache; an empty cache adds nothing
			// here and starts a fetch in that manager.
			result.addAll(mAllChannelsDataManager.getData());
		}
		return result;
	}

	public boolean getData(String categoryId, String channelId, IWebcastInternal.OnChannelLoadListener allChannelListener) {
            boolean isSuccess = false;
		if (mAllChannelsDataManager != null) {
                    isSuccess = mAllChannelsDataManager.getData(categoryId, channelId, allChannelListener);
		}
            // False when no all-channels manager is set or when its cache is still empty.
            return isSuccess;
	}
    public enum AppType {
        UNKNOWN,
        VOD,
        JUEDU,
        JUSHOPPING
    }
}
