package com.zalmevik.hitv.paysdk.bean;

public class RecordInfo implements Comparable<RecordInfo> {
	private String transtype;
	private String goodsPrice;
	private String remainingNum;
	private String time;
	private String appName;
	private String goodsName;
	private String packageName;

	public String getTranstype() {
		return transtype;
	}

	public void setTranstype(String transtype) {
		this.transtype = transtype;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getRemainingNum() {
		return remainingNum;
	}

	public void setRemainingNum(String remainingNum) {
		this.remainingNum = remainingNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/** Newest first: times are yyyyMMddHHmmss texts, so they sort as strings. */
	@Override
	public int compareTo(RecordInfo another) {
		return String.valueOf(another.time).compareTo(String.valueOf(time));
	}
}
