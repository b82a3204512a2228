/*
 * Pairs one media_id, its type, a user_id and a modified_time with an array of MediaInfo details.
 */
package com.zalmevik.sdk.domain;

/**
 * 获取收藏列表结果
 */
public class CollectResult {
	private int user_id;
	private int type;
	private long modified_time;
	/**
	 * media_id is an int here, while Collections holds it as a long, so copying from Collections
	 * needs a narrowing cast that loses high bits for ids above 2147483647.
	 */
	private int media_id;
	private MediaInfo[] media_info;
	public int getMedia_id() {
		return media_id;
	}
	public void setMedia_id(int media_id) {
		this.media_id = media_id;
	}
	public MediaInfo[] getMedia_info() {
		return media_info;
	}
	public void setMedia_info(MediaInfo[] media_info) {
		this.media_info = media_info;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public long getModified_time() {
		return modified_time;
	}
	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
