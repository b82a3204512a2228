/*
 * Holds one VIP package: id, name, description, images, vendor id, integer flags, an object price,
 * and lists of tiles and fee details. All setters come first and all getters after. Each one only
 * assigns or returns the field, so lists are shared by reference and unset values read 0 or null.
 */
package com.zalmevik.sdk.domain;

import java.util.List;

/**
 * VIP套餐信息
 */
public class VipDetail {
	/**
	 * isFee, isGift and isUpdate are int flags with no values checked here.
	 */
	private int isFee;
	/**
	 * The list passed to setTiles is stored as is and returned by getTiles. Later changes to it by
	 * the caller show up here. It is null until set, so callers should check before iterating.
	 */
	private List<VipTilesEntity> tiles; // 媒资信息
	private String picUrl; // 媒资图片
	private String name; // 媒资名称
	private int venderId; // 厂商ID
	/**
	 * Like tiles, this list is shared by reference and is null until setFee_detail is called.
	 */
	private List<Fee_detail> fee_detail;
	private int isGift;
	private int id;
	private String iconUrl;
	private int isUpdate;
	private String desc;
	/**
	 * objectPrice and hasObject are set independently. Nothing here requires a price only when
	 * hasObject is set, or the other way round.
	 */
	private int objectPrice;
	private int  hasObject;

	public void setIsFee(int isFee) {
		this.isFee = isFee;
	}

	public void setTiles(List<VipTilesEntity> tiles) {
		this.tiles = tiles;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVenderId(int venderId) {
		this.venderId = venderId;
	}

	public void setFee_detail(List<Fee_detail> fee_detail) {
		this.fee_detail = fee_detail;
	}

	public void setIsGift(int isGift) {
		this.isGift = isGift;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getIsFee() {
		return isFee;
	}

	public List<VipTilesEntity> getTiles() {
		return tiles;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getName() {
		return name;
	}

	public int getVenderId() {
		return venderId;
	}

	public List<Fee_detail> getFee_detail() {
		return fee_detail;
	}

	public int getIsGift() {
		return isGift;
	}

	public int getId() {
		return id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public String getDesc() {
		return desc;
	}

	public int getHasObject() {
		return hasObject;
	}

	public void setHasObject(int hasObject) {
		this.hasObject = hasObject;
	}

	public int getObjectPrice() {
		return objectPrice;
	}

	public void setObjectPrice(int objectPrice) {
		this.objectPrice = objectPrice;
	}
}
