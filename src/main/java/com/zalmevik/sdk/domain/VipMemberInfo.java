/*
 * Extends BasicInfo with a user's VIP membership state: member type, activity flag and id, dialog
 * text and timing, experience days, and a nested VipInfo holding a channel id and end time.
 * Accessors only assign or return fields.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * VIP会员信息
 */
public class VipMemberInfo extends BasicInfo {
    /*会员类型，1-非vip，2-过期vip，3-活动期vip，4-正常vip，5-试用vip*/
	private int memberType;
	/**
	 * Stored separately from memberType; setting memberType to 3 does not change isActivity, nor
	 * the reverse.
	 */
	private int isActivity;
	private int activityId;
	private String diagInfo;
	private int experienceDays;
	private String dialog_occasion;
	
	
	private VipInfo vipInfo;
	
	/**
	 * VipInfo is a non-static, package-private inner class. Each instance needs an enclosing
	 * VipMemberInfo, created with outer.new VipInfo(). Code outside this package cannot name the
	 * type that getVipInfo returns.
	 */
	class VipInfo implements Serializable{
		private int channelId;
		/**
		 * A long that reads 0 until set; no unit is defined here.
		 */
		private long endTime;
		
		public int getChannelId() {
			return channelId;
		}
		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public int getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getDiagInfo() {
		return diagInfo;
	}

	public void setDiagInfo(String diagInfo) {
		this.diagInfo = diagInfo;
	}

	public int getExperienceDays() {
		return experienceDays;
	}

	public void setExperienceDays(int experienceDays) {
		this.experienceDays = experienceDays;
	}

	public String getDialog_occasion() {
		return dialog_occasion;
	}

	public void setDialog_occasion(String dialog_occasion) {
		this.dialog_occasion = dialog_occasion;
	}

	public VipInfo getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(VipInfo vipInfo) {
		this.vipInfo = vipInfo;
	}
	
}
