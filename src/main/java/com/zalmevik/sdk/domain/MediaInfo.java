/*
 * Serializable record for one media item: identifiers, title, image URLs, flags held as ints,
 * episode counts, play position, vendor and VIP ids, and timing values. Every method is a plain
 * getter or setter with no validation or conversion, so flags keep whatever integer is set.
 * Several fields look alike but are independent, such as id and objectId, type, type_code and
 * typeCode, and image_icon_url and image_icon_url_new; setting one never updates another.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MediaInfo
 *
 */
public class MediaInfo implements Serializable{
	/**
	 * Fixed stream version id: Java serialization compares it when reading back, so changing it
	 * makes earlier serialized MediaInfo objects fail with InvalidClassException, while keeping it
	 * lets compatible field additions still load.
	 */
	private static final long serialVersionUID = 2384157700588043253L;
	/**id*/
	private String id;
	/** 唯一标识符 */
	private String objectId;
	/** 标题 */
	private String title;
	/**媒体的图标信息*/
	private String image_icon_url;
	/** 媒体的纵向海报信息*/
	private String image_post_url;
	/**是否有更新*/
	private String is_new_media;
	/** 0 表示没有更新 非零 则是更新到的集数*/
	private int is_new_online;

	/**是否收藏*/
	private int is_collect;
	
	/** 是否最近更新*/
	private int is_new;
	
	/**观看次数*/
	private int watch_count;
	
	/** 更新标记*/
	private String update_mark;
	
	/** 播放时间 秒*/
	private int time_length;
	
	/** 是否折扣*/
	private int is_discount = 0;
	
	/** 是否收费*/
	private int is_fee = 0;
	
	/**  是否限免*/
	private int is_limitFree = 0;
	
	/** 集数*/
	private int count;
	
	/** 当前集*/
	private int current;
	
	/** 类别 */
	private int category_id;
	/**
	 * A free-form String separate from update_mark; the two are set and read independently.
	 */
	private String mark;
	/**
	 * Separate from image_icon_url; neither getter falls back to the other when one is null.
	 */
	private String image_icon_url_new;
	/**
	 * hl_start_index and hl_end_index are plain ints; no code here checks their order or range,
	 * and both read 0 until set.
	 */
	private int hl_start_index;
	private int hl_end_index;
	/**
	 * A per-item total; it defaults to 0 and is not linked to count or current.
	 */
	private int total;
	/**
	 * With the accessors isChange and setChange, JavaBeans introspection sees this as a boolean
	 * property named change.
	 */
	private boolean isChange;
	/**
	 * Null until setFilters runs; the getter returns the list itself, so a caller adding to it
	 * changes this item.
	 */
	private ArrayList<FilterCell>filters;

	/**
	 * An int classification kept apart from type_code, typeCode and category_id.
	 */
	private int type;
	/** 是否已删除*/
	private int deleted = 0;
	/** 所有者id*/
	private int userId;
	
	/** 版本比较的时间字段*/
	private long modified_time;
	

	/** 是否是剧集 is list series or not*/
	private int is_series;
	/**
	 * type_code and the camel-case typeCode declared further down are two distinct fields with
	 * their own accessors, so a value written under one name is not visible under the other.
	 */
	private int type_code;
	/** 过期时间*/
	private long  endTime;
	/**
	 * startTime and endTime are longs with no unit or ordering checked here; both read 0 until
	 * set.
	 */
	private long  startTime;
	/**
	 * An int flag with no range enforced in this class; it reads 0 until set.
	 */
	private int valid;
	/** series id */
	private String program_id;
	/** episode id */
	private String episode_id;
	/** last play position */
	private String position;
	/** 时间 */
	private String timestamp;
	/** 来源 */
	private String provider;
	/** 课程类型 */
	private int typeCode;
    /** cache time */
	private int cache_time;
	/** vender id */
	private String[] vender_id;
	/** vip id */
	private int[] vip_id;
	/**media summary*/
	private String summary;
	/**media rate*/
	private int rate;
	/**
	 * Typed as Object, so callers must cast and a wrong cast fails with ClassCastException at run
	 * time; if it holds a non-serializable object, serializing the MediaInfo throws
	 * NotSerializableException.
	 */
	private Object relatedAppStartInfo;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getType_code() {
		return type_code;
	}

	public void setType_code(int type_code) {
		this.type_code = type_code;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * is_discount, is_fee and is_limitFree start at an explicit 0, the same as the int default, so
	 * an item built without these setters reads 0 for all three.
	 */
	public int getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(int is_discount) {
		this.is_discount = is_discount;
	}

	public int getIs_fee() {
		return is_fee;
	}

	public void setIs_fee(int is_fee) {
		this.is_fee = is_fee;
	}

	public int getIs_limitFree() {
		return is_limitFree;
	}

	public void setIs_limitFree(int is_limitFree) {
		this.is_limitFree = is_limitFree;
	}

	public int getTime_length() {
		return time_length;
	}

	public void setTime_length(int time_length) {
		this.time_length = time_length;
	}

	public String getUpdate_mark() {
		return update_mark;
	}

	public void setUpdate_mark(String update_mark) {
		this.update_mark = update_mark;
	}

	public int getWatch_count() {
		return watch_count;
	}

	public void setWatch_count(int watch_count) {
		this.watch_count = watch_count;
	}

	public String getImage_icon_url() {
		return image_icon_url;
	}

	public void setImage_icon_url(String image_icon_url) {
		this.image_icon_url = image_icon_url;
	}

	public String getImage_icon_url_new() {
		return image_icon_url_new;
	}

	public void setImage_icon_url_new(String image_icon_url_new) {
		this.image_icon_url_new = image_icon_url_new;
	}

	public String getIs_new_media() {
		return is_new_media;
	}

	public void setIs_new_media(String is_new_media) {
		this.is_new_media = is_new_media;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public int getIs_new_online() {
		return is_new_online;
	}

	public void setIs_new_online(int is_new_online) {
		this.is_new_online = is_new_online;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getHl_start_index() {
		return hl_start_index;
	}

	public void setHl_start_index(int hl_start_index) {
		this.hl_start_index = hl_start_index;
	}

	public int getHl_end_index() {
		return hl_end_index;
	}

	public void setHl_end_index(int hl_end_index) {
		this.hl_end_index = hl_end_index;
	}

	public String getImage_post_url() {
		return image_post_url;
	}

	public void setImage_post_url(String image_post_url) {
		this.image_post_url = image_post_url;
	}

	public int getCache_time() {
		return cache_time;
	}

	public void setCache_time(int cache_time) {
		this.cache_time = cache_time;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public int getIs_series() {
		return is_series;
	}

	public void setIs_series(int is_series) {
		this.is_series = is_series;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	/**
	 * deleted likewise starts at an explicit 0 and changes only through setDeleted.
	 */
	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProgram_id() {
		return program_id;
	}

	public void setProgram_id(String program_id) {
		this.program_id = program_id;
	}

	public String getEpisode_id() {
		return episode_id;
	}

	public void setEpisode_id(String episode_id) {
		this.episode_id = episode_id;
	}

	/**
	 * Returned as the stored String with no parsing, so null or non-numeric text comes back
	 * unchanged.
	 */
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Held as a String, unlike modified_time, which is a long.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns the array itself rather than a copy, so element changes by a caller alter this item;
	 * null until setVender_id runs.
	 */
	public String[] getVender_id() {
		return vender_id;
	}

	public void setVender_id(String[] vender_id) {
		this.vender_id = vender_id;
	}

	/**
	 * Same as vender_id: the live int array is returned, and it is null until setVip_id runs.
	 */
	public int[] getVip_id() {
		return vip_id;
	}

	public void setVip_id(int[] vip_id) {
		this.vip_id = vip_id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ArrayList<FilterCell> getFilters() {
		return filters;
	}

	public void setFilters(ArrayList<FilterCell> filters) {
		this.filters = filters;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public Object getRelatedAppStartInfo() {
		return relatedAppStartInfo;
	}

	public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
		this.relatedAppStartInfo = relatedAppStartInfo;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

}
