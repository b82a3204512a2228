/*
 * Mutable holder for one membership entry: its name, remaining days and description, a link, a
 * channel and type code, and the same three layout ids as LearnRecordBean. No field is validated.
 */
package com.zalmevik.tvui.newhome.bean.user;

public class VipBean {

	private String vipName;
	private int leftDays;
	private String vipDesc;
	private String url;
	private int channelId;
	private int typeCode;
	private String columnid;
	private String rowid;
	private String groupid;
	
	/**
	 * Leaves every field null or 0, to be filled through the setters.
	 */
	public VipBean() {
		
	}
	
	/**
	 * Short form for the three display fields; url, channelId, typeCode and the layout ids stay
	 * null or 0 until set.
	 */
	public VipBean(String vipName, int leftDays, String vipDesc) {
		this.vipName = vipName;
		this.leftDays = leftDays;
		this.vipDesc = vipDesc;
	}
	
	public String getVipName() {
		return vipName;
	}
	public void setVipName(String vipName) {
		this.vipName = vipName;
	}
	public int getLeftDays() {
		return leftDays;
	}
	public void setLeftDays(int leftDays) {
		this.leftDays = leftDays;
	}
	public String getVipDesc() {
		return vipDesc;
	}
	public void setVipDesc(String vipDesc) {
		this.vipDesc = vipDesc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
}
