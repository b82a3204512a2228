/*
 * Serializable holder for start-up menu data: preloaded master views, partner entries keyed by
 * String, an API mapping table, the user id, collections, a pay account and a start-up image.
 * Every member is a plain getter or setter with no checks, so values pass through exactly as
 * given.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取菜单数据
 * 
 */
public class Initialization implements Serializable {

	/** 预加载标签 */
	private MasterView[] masterViews;
	/** 合作商信息 */
	private Map<String, VendersValue> venders = new HashMap<String, VendersValue>();
	/** api mapping */
	private Map<String, ApimappingValue> apiMapping = new HashMap<String, ApimappingValue>();
	/** user id */
	private int userId;
	/** 收藏 */
	private UserCollect[] collections;
	/** pay account */
	private String pay_account;
	private StartImage startup_bg;

	public String getPay_account() {
		return pay_account;
	}

	public void setPay_account(String pay_account) {
		this.pay_account = pay_account;
	}

	/**
	 * Returns the map itself rather than a copy, so changes made by a caller show up here; it
	 * starts as an empty HashMap and is null only if setApiMapping is given null.
	 */
	public Map<String, ApimappingValue> getApiMapping() {
		return apiMapping;
	}

	public void setApiMapping(Map<String, ApimappingValue> apiMapping) {
		this.apiMapping = apiMapping;
	}

	public MasterView[] getMasterViews() {
		return masterViews;
	}

	public void setMasterViews(MasterView[] masterViews) {
		this.masterViews = masterViews;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Like the API mapping, the live map is returned and it stays empty until replaced.
	 */
	public Map<String, VendersValue> getVenders() {
		return venders;
	}

	public void setVenders(Map<String, VendersValue> venders) {
		this.venders = venders;
	}

	public UserCollect[] getCollections() {
		return collections;
	}

	public void setCollections(UserCollect[] collections) {
		this.collections = collections;
	}

	public StartImage getStartup_bg() {
		return startup_bg;
	}

	public void setStartup_bg(StartImage startup_bg) {
		this.startup_bg = startup_bg;
	}

}
