/*
 * Process-wide map from string keys to integer channel ids, reached through one eagerly created
 * instance. Each accessor creates the HashMap on first use, so put, get and clear work in any
 * order.
 */
package com.zalmevik.hicloud.edca.voice;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VoiceChannelManager {
	private static final String TAG = "VoiceChannelManager";
	private static VoiceChannelManager mManager;
	private Map<String , Integer > mChannels;
	
	static{
		// Created in the static initializer, so getInstance never returns null.
		mManager = new VoiceChannelManager();
	}
	
	public static VoiceChannelManager getInstance(){
		return mManager;
	}
	
	public void put(String key , int channleid){
		Log.d(TAG, "put key：：value===>:" + key + "：：" + channleid);
		checkNull();
		mChannels.put(key, channleid);
	}

	public Integer get(String key ){
		checkNull();
		// Returns null for a key that was never put or has been cleared.
		return mChannels.get(key);
	}
	
	public void clear(){
		checkNull();
		mChannels.clear();
	}

	private void checkNull(){
		if(mChannels == null){
			mChannels = new HashMap<String, Integer>();
		}

	}
}
