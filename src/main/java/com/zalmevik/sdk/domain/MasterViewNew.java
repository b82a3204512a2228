/*
 * Serializable description of one menu tab: its index, a sequence_enabled int, from_re, an array
 * of TilesNew, a title and secondary title, a navigation id and a height. All members are plain
 * accessors with no range checks.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 获取菜单数据
 *
 */
public class MasterViewNew implements Serializable {
	/** 标签位置*/
	private int index;
	/** 是否支持把数据传递到下一模块且焦点传递到下一模块 */
	private int sequence_enabled;
	/**
	 * Stored and returned unchanged by setFrom_re and getFrom_re; defaults to 0 when never set.
	 */
	private int from_re;
	/** 标签中数据*/
	private TilesNew[] tiles;
	/** 标签名*/
	private String title;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Returns the array itself, so changes to its elements are seen through this object too.
	 */
	public TilesNew[] getTiles() {
		return tiles;
	}
	public void setTiles(TilesNew[] tiles) {
		this.tiles = tiles;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNavigationId() {
		return navigationId;
	}
	public void setNavigationId(int navigationId) {
		this.navigationId = navigationId;
	}
	/**
	 * navigationId, height and secondary_title are declared here, after accessors that already use
	 * them; field order does not change behaviour.
	 */
	private int navigationId;
	private int height;
	private String secondary_title;
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getSequence_enabled() {
		return sequence_enabled;
	}
	public void setSequence_enabled(int sequence_enabled) {
		this.sequence_enabled = sequence_enabled;
	}
	public String getSecondary_title() {
		return secondary_title;
	}
	public void setSecondary_title(String secondary_title) {
		this.secondary_title = secondary_title;
	}
	public int getFrom_re() {
		return from_re;
	}
	public void setFrom_re(int from_re) {
		this.from_re = from_re;
	}
}
