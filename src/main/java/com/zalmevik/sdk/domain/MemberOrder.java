/*
 * Membership order data on top of BasicInfo: member type, activity flag and id, trial days, dialog
 * text and timing, a post URL, a list of VIPInfo entries and a current time. Accessors copy values
 * in and out without checks. VIPInfo is a non-static inner class, so each entry needs an enclosing
 * MemberOrder instance when it is created.
 */
package com.zalmevik.sdk.domain;

import java.util.ArrayList;

public class MemberOrder extends BasicInfo {
	/** vip类型 */
	private int memberType;
	/** 存在图片跳转地址 */
	private String postUrl;
	/** 是否活动 */
	private int isActivity;
	/** 活动编号 */
	private int activityId;
	/** 体验天数 */
	private int experienceDays;
	/** 存在弹出信息 */
	private String diagInfo;
	/** vip信息列表 */
	private ArrayList<VIPInfo> vipInfo;
	/** dialog 展示时机 */
	private String dialog_occasion;
	/** current system time */
	private long currentTime;

	/**
	 * Explicit no-argument constructor that sets nothing, so this class's int and long fields read
	 * 0 and its reference fields, including vipInfo, read null.
	 */
	public MemberOrder() {
	}

	public int getIsActivity() {
		return isActivity;

	}

	public int getActivityId() {
		return activityId;
	}

	public int getMemberType() {
		return memberType;
	}

	public int getExperienceDays() {
		return experienceDays;
	}

	public String getDiagInfo() {
		return diagInfo;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}

	public void setExperienceDays(int experienceDays) {
		this.experienceDays = experienceDays;
	}

	public void setDiagInfo(String diagInfo) {
		this.diagInfo = diagInfo;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public ArrayList<VIPInfo> getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(ArrayList<VIPInfo> vipInfo) {
		this.vipInfo = vipInfo;
	}

	public String getDialog_occasion() {
		return dialog_occasion;
	}

	public void setDialog_occasion(String dialog_occasion) {
		this.dialog_occasion = dialog_occasion;
	}

	/**
	 * currentTime is only stored; nothing in this class compares it with the VIPInfo end times.
	 */
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	/**
	 * Not Serializable; its setters only write and its getters only read, with no link between
	 * hasShow and endTime.
	 */
	public class VIPInfo {
		// 频道编号
		private int channelId;
		// 过期时间
		private long endTime;
		// 是否已经显示过
		private boolean hasShow;

		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public void setHasShow(boolean hasShow) {
			this.hasShow = hasShow;
		}

		public boolean getHasShow() {
			return hasShow;
		}

		public int getChannelId() {
			return channelId;
		}

		public long getEndTime() {
			return endTime;
		}
	}

}
