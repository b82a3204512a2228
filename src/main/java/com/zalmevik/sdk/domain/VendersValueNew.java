/*
 * Serializable holder for a media source configuration. It holds identifiers and name, play
 * method, parameter and package, online and offline mode ints, a URL and picture link, alternative
 * application packages, timestamps, and the delta, XML and page size fields. Every accessor stores
 * or returns the field directly; nothing is validated, parsed or derived here.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

//media meta;
public class VendersValueNew implements Serializable {
	/**
	 * publishId is a String while customer_id is an int. Callers must convert ids to match these
	 * types.
	 */
	private String publishId;
	/**
	 * An int flag that reads 0 until set, and no particular values are enforced.
	 */
	private int deleted;

	private int level;
	private String video_play_method;
	private String video_play_param;
	private int status;
	private int customer_id;
	private String name;
	/**
	 * modified_time and created_time are longs that read 0 until set. The code gives no unit for
	 * them, and neither is ever updated automatically.
	 */
	private long modified_time;
	private String video_play_package;
	/**
	 * onlineMode, offlineMode and online are three unrelated ints. Setting one never changes the
	 * others.
	 */
	private int onlineMode;
	private long created_time;
	private String url;
	private int offlineMode;
	private String code;
	private String pic_link;
	/**
	 * Kept as raw text; nothing here parses it into a time.
	 */
	private String default_startTime;
	private String application_package;
	/**
	 * setO_application_packages keeps the caller's array reference and the getter hands it back
	 * uncopied. The field is null until set.
	 */
	private String[] o_application_packages;
	private int online;

	// 点播使用
	private String isDelta;
	private String isXml;
	/**
	 * Reads 0 until set, and the setter puts no bound on it.
	 */
	private long pageSize; // 最大搜索数

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public String getDefault_startTime() {
		return default_startTime;
	}

	public void setDefault_startTime(String default_startTime) {
		this.default_startTime = default_startTime;
	}

	public long getCreated_time() {
		return created_time;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public String getVideo_play_package() {
		return video_play_package;
	}

	public void setVideo_play_package(String video_play_package) {
		this.video_play_package = video_play_package;
	}

	public int getOfflineMode() {
		return offlineMode;
	}

	public void setOfflineMode(int offlineMode) {
		this.offlineMode = offlineMode;
	}

	public int getOnlineMode() {
		return onlineMode;
	}

	public void setOnlineMode(int onlineMode) {
		this.onlineMode = onlineMode;
	}

	public String getPic_link() {
		return pic_link;
	}

	public void setPic_link(String pic_link) {
		this.pic_link = pic_link;
	}

	public String getVideo_play_method() {
		return video_play_method;
	}

	public void setVideo_play_method(String video_play_method) {
		this.video_play_method = video_play_method;
	}

	public String getIsXml() {
		return isXml;
	}

	public void setIsXml(String isXml) {
		this.isXml = isXml;
	}

	public String getApplication_package() {
		return application_package;
	}

	public void setApplication_package(String application_package) {
		this.application_package = application_package;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public long getModified_time() {
		return modified_time;
	}

	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}

	public String getVideo_play_param() {
		return video_play_param;
	}

	public void setVideo_play_param(String video_play_param) {
		this.video_play_param = video_play_param;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String[] getO_application_packages() {
		return o_application_packages;
	}

	public void setO_application_packages(String[] o_application_packages) {
		this.o_application_packages = o_application_packages;
	}

	public String getIsDelta() {
		return isDelta;
	}

	public void setIsDelta(String isDelta) {
		this.isDelta = isDelta;
	}
}
