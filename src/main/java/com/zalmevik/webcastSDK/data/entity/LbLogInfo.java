/*
 * Holds the fields of one playback log record: source and current event codes, channel and vendor
 * channel ids, a row and a column id, and flags. It has no parsing and no logic beyond
 * setExceptionDefaultValue, which turns on all six error and completion report flags at once.
 * Everything else is plain getters and setters, so callers fill a record through a constructor and
 * the setters and read it back the same way.
 */
package com.zalmevik.webcastSDK.data.entity;

public class LbLogInfo {

	/**
	 * A public constant string that the class itself does not read.
	 */
	public static final String OBJECT_TYPE_LUNBO = "8";
	
	private String srcEventCode;
	private String eventCode;
	private String channelId;
	private String vendorChannelId;
	/**
	 * Exposed through isAll and setAll.
	 */
	private boolean isAll;
	/**
	 * Defaults to true, even with the no-argument constructor, while the six report flags below
	 * default to false.
	 */
	private boolean isNeedReportLog = true;
	private String rowId;
	private String columnId;
	
	/**
	 * All six start false and are turned on only by their own setters or by
	 * setExceptionDefaultValue.
	 */
	private boolean isReportM3U8NotUpdate;
	private boolean isReportBadInterleaving;
	private boolean isReportPlayingFailed;
	private boolean isReportTsCannotDownload;
	private boolean isReportOtherOnerror;
	private boolean isReportOnComplete;
	
	
	/**
	 * Leaves every string null, isNeedReportLog true and the other flags false.
	 */
	public LbLogInfo(){}
	
	/**
	 * Sets neither the vendor channel id nor the report flags; those need their setters.
	 */
	public  LbLogInfo(String srcEventCode,String eventCode,String channelId,String rowId,String columnId,boolean isAll,boolean isNeedReportLog){
		this.srcEventCode = srcEventCode;
		this.eventCode = eventCode;
		this.channelId = channelId;
		this.rowId = rowId;
		this.columnId = columnId;
		this.isAll = isAll;
		this.isNeedReportLog = isNeedReportLog;
	}
	
	/**
	 * Sets all six report flags to true. No method resets them together, so turning one off needs
	 * its own setter call.
	 */
	public void setExceptionDefaultValue(){
		setReportBadInterleaving(true);
		setReportM3U8NotUpdate(true);
		setReportOtherOnerror(true);
		setReportPlayingFailed(true);
		setReportTsCannotDownload(true);
		setReportOnComplete(true);
	}
	
	public String getSrcEventCode() {
		return srcEventCode;
	}
	public void setSrcEventCode(String srcEventCode) {
		this.srcEventCode = srcEventCode;
	}
	public String getEventCode() {
		return eventCode;
	}
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getVendorChannelId() {
		return vendorChannelId;
	}
	public void setVendorChannelId(String vendorChannelId) {
		this.vendorChannelId = vendorChannelId;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public boolean isAll() {
		return isAll;
	}
	/**
	 * Named after the field without its "is" prefix, like the other boolean setters.
	 */
	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}

	public boolean isNeedReportLog() {
		return isNeedReportLog;
	}

	public void setNeedReportLog(boolean isNeedReportLog) {
		this.isNeedReportLog = isNeedReportLog;
	}

	public boolean isReportM3U8NotUpdate() {
		return isReportM3U8NotUpdate;
	}

	public void setReportM3U8NotUpdate(boolean isReportM3U8NotUpdate) {
		this.isReportM3U8NotUpdate = isReportM3U8NotUpdate;
	}
	public boolean isReportBadInterleaving() {
		return isReportBadInterleaving;
	}

	public void setReportBadInterleaving(boolean isReportBadInterleaving) {
		this.isReportBadInterleaving = isReportBadInterleaving;
	}

	public boolean isReportPlayingFailed() {
		return isReportPlayingFailed;
	}

	public void setReportPlayingFailed(boolean isReportPlayingFailed) {
		this.isReportPlayingFailed = isReportPlayingFailed;
	}

	public boolean isReportTsCannotDownload() {
		return isReportTsCannotDownload;
	}

	public void setReportTsCannotDownload(boolean isReportTsCannotDownload) {
		this.isReportTsCannotDownload = isReportTsCannotDownload;
	}

	public boolean isReportOtherOnerror() {
		return isReportOtherOnerror;
	}

	public void setReportOtherOnerror(boolean isReportOtherOnerror) {
		this.isReportOtherOnerror = isReportOtherOnerror;
	}
	
	public boolean isReportOnComplete() {
		return isReportOnComplete;
	}

	public void setReportOnComplete(boolean isReportOnComplete) {
		this.isReportOnComplete = isReportOnComplete;
	}
}
