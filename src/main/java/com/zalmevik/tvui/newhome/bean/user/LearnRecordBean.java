/*
 * Plain mutable record of one learning entry: course identity and artwork, progress counters for
 * classes and for time within the current class, a view position, an expiry value and three layout
 * ids. Setters store values unchecked, so keeping them consistent, such as currentClass not above
 * totalClass, is left to the caller.
 */
package com.zalmevik.tvui.newhome.bean.user;

public class LearnRecordBean {
	private String title;
	private int typeCode;
	private String classId;
	private String bgUrl;
	private int currentClass;
	private int totalClass;
	/**
	 * Time is also held as text here, separately from the int time counters, and this class does
	 * nothing to keep the two in agreement.
	 */
	private String stringTime;
	private int currentClassTime;
	private int currentClassTotalTime;
	private int viewIndex;
	/**
	 * This is the only long field; it holds whatever the caller sets and is 0 by default.
	 */
	private long expirationDate;
	/**
	 * columnid, rowid and groupid are plain strings, and VipBean carries the same three ids.
	 */
	private String columnid;
	private String rowid;
	private String groupid;
	private int classType;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getBgUrl() {
		return bgUrl;
	}
	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}
	public int getCurrentClass() {
		return currentClass;
	}
	public void setCurrentClass(int currentClass) {
		this.currentClass = currentClass;
	}
	public int getTotalClass() {
		return totalClass;
	}
	public void setTotalClass(int totalClass) {
		this.totalClass = totalClass;
	}
	public String getStringTime() {
		return stringTime;
	}
	public void setStringTime(String stringTime) {
		this.stringTime = stringTime;
	}
	public int getCurrentClassTime() {
		return currentClassTime;
	}
	public void setCurrentClassTime(int currentClassTime) {
		this.currentClassTime = currentClassTime;
	}
	public int getCurrentClassTotalTime() {
		return currentClassTotalTime;
	}
	public void setCurrentClassTotalTime(int currentClassTotalTime) {
		this.currentClassTotalTime = currentClassTotalTime;
	}
	public int getViewIndex() {
		return viewIndex;
	}
	public void setViewIndex(int viewIndex) {
		this.viewIndex = viewIndex;
	}
	public long getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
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
	public int getClassType() {
		return classType;
	}
	public void setClassType(int classType) {
		this.classType = classType;
	}
}
