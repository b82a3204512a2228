/*
 * Holds one user's state for a media item: a favourite flag, a map from Integer key to Integer
 * progress, and a total view duration. The map starts empty and viewDuration at 0, and nothing
 * here keeps the total in step with the map.
 */
package com.zalmevik.sdk.domain;

import java.util.HashMap;
import java.util.Map;

public class MediaUserInfo {
    // 收藏状态
    private boolean favoriate;
    // 用户对应的视频分段播放进度
    private Map<Integer, Integer> videoDurations = new HashMap<Integer, Integer>();
    // 总播放进度
    private int viewDuration = 0;
	public boolean isFavoriate() {
		return favoriate;
	}
	public void setFavoriate(boolean favoriate) {
		this.favoriate = favoriate;
	}
	public Map<Integer, Integer> getVideoDurations() {
		return videoDurations;
	}
	public void setVideoDurations(Map<Integer, Integer> videoDurations) {
		this.videoDurations = videoDurations;
	}
	public int getViewDuration() {
		return viewDuration;
	}
	public void setViewDuration(int viewDuration) {
		this.viewDuration = viewDuration;
	}
    
    
}
