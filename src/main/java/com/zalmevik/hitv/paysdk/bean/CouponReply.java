package com.zalmevik.hitv.paysdk.bean;

public class CouponReply {
	private String couponCode;
	private int couponValue;
	private String couponUseDesc;
	private String couponUseRangeDesc;
	private String validStartDate;
	private String validEndDate;
	private String landUrl;
	private String portUrl;
	private boolean checked;

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public int getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(int couponValue) {
		this.couponValue = couponValue;
	}

	public String getCouponUseDesc() {
		return couponUseDesc;
	}

	public void setCouponUseDesc(String couponUseDesc) {
		this.couponUseDesc = couponUseDesc;
	}

	public String getCouponUseRangeDesc() {
		return couponUseRangeDesc;
	}

	public void setCouponUseRangeDesc(String couponUseRangeDesc) {
		this.couponUseRangeDesc = couponUseRangeDesc;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public String getLandUrl() {
		return landUrl;
	}

	public void setLandUrl(String landUrl) {
		this.landUrl = landUrl;
	}

	public String getPortUrl() {
		return portUrl;
	}

	public void setPortUrl(String portUrl) {
		this.portUrl = portUrl;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
