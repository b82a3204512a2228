/*
 * Serializable record of one media item a user has collected. It holds the record id, type code,
 * owning user, media id, soft-delete flag, timestamp, a time value, an icon URL and a title. All
 * of these are set and read through plain accessors with no validation.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 用户收藏媒资实体类
 */
public class UserCollect implements Serializable {
	/*用户收藏表中的ID*/
	private int id;
	/*类型（1-点播，2-直播，3-轮播顶级菜单，4-轮播二级菜单，5-广播，99-其他）*/
	private int type;
	/*已逻辑删除*/
	private int deleted = 0;
	/*用户id*/
	private int userId;
	/*媒资ID*/
	private long media_id;
	/*p更新时间*/
	private long modified_time;
	/*直播某时刻，回看节目单开始时间*/
	private int totalTime;
	/*媒资图片*/
	private String mImageIconUrl;
	
	/**
	 * The field name is capitalised while the setter parameter is lower case, so setTitle can
	 * assign it without using this.
	 */
	private String Title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	/**
	 * A new object reads 0 here because of the explicit initializer, so it starts out not deleted
	 * until setDeleted changes it.
	 */
	public int getDeleted() {
		return deleted;
	}

	public long getMedia_id() {
		return media_id;
	}

	public void setMedia_id(long media_id) {
		this.media_id = media_id;
	}

	public long getModified_time() {
		return modified_time;
	}

	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * The getter and setter keep the field's m prefix as written, giving getmImageIconUrl and
	 * setmImageIconUrl.
	 */
	public String getmImageIconUrl() {
		return mImageIconUrl;
	}

	public void setmImageIconUrl(String mImageIconUrl) {
		this.mImageIconUrl = mImageIconUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
