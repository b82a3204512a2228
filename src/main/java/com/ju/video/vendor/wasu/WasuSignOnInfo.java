/*
 * Mutable holder for sign-on results: tv and device ids, a user key, a token, an error message and
 * an error code, all plain strings with getters and setters. reset clears every field to null so
 * the next sign-on starts empty, and toString builds a log line in which a non-empty token is
 * replaced by asterisks.
 */
package com.ju.video.vendor.wasu;

import java.io.Serializable;

public class WasuSignOnInfo implements Serializable{
	private static final String TAG = "WasuSignOnInfo";
	private static final long serialVersionUID = 1L;
	private String tvId;
	private String deviceId;
	private String userKey;
	private String wasuToken;
	private String errorMessege;
	/**
	 * Each failing step overwrites this field, so it holds the most recent code; null means no
	 * code has been recorded.
	 */
	private String errorCode;
	
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getTvId() {
		return tvId;
	}
	public void setTvId(String tvId) {
		this.tvId = tvId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getUserKey() {
		return userKey;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	public String getWasuToken() {
		return wasuToken;
	}
	public void setWasuToken(String wasuToken) {
		this.wasuToken = wasuToken;
	}
	public String getErrorMessege() {
		return errorMessege;
	}
	public void setErrorMessege(String errorMessege) {
		this.errorMessege = errorMessege;
	}
	public void reset() {
		this.tvId = null;
		this.deviceId = null;
		this.userKey = null;
		this.wasuToken = null;
		this.errorMessege = null;
		this.errorCode = null;
	}
	
	@Override
	public String toString() {
		// the token is masked, this text goes to the log
		return "WasuSignOnInfo{" +
				"tvId='" + tvId + '\'' +
				", deviceId='" + deviceId + '\'' +
				", userKey='" + userKey + '\'' +
				", wasuToken='" + (wasuToken == null || wasuToken.isEmpty() ? wasuToken : "***") + '\'' +
				", errorMessege='" + errorMessege + '\'' +
				", errorCode=" + errorCode +
				'}';
	}
}
