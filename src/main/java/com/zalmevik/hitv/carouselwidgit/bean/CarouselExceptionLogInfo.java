/*
 * Holds one exception report for the carousel: base context copied from an existing log object,
 * plus details of the exception, the request it came from and the playback state at that moment.
 * It extends the base class directly rather than CarouselLogInfo, so fields such as the
 * full-screen flag, first-report flag and play action id are declared again here and are never
 * taken from a CarouselLogInfo source. Everything beyond the base fields is filled through plain
 * getters and setters.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

public class CarouselExceptionLogInfo extends CarouselLogBaseInfo {
	private String srcFunctionCode;
	private String functionCode;
	private String exceptionName;
	private String exceptionMsg;
	/**
	 * Kept as a string, so the response code is stored as text, not as a number.
	 */
	private String httpResponseCode;
	private boolean isFullScreen;
	private boolean isFirstReport;
	/**
	 * Both times stay 0 until they are set.
	 */
	private long firstFrameTime;
	private long playTime;

	private String eventType;
	private String eventPos;
	private String hostIp;
	private String url;

	/**
	 * Play action UUID.
	 */
	private String playActionUUID;
	
	/**
	 * Copies only the eight base fields; a null source leaves them all null without logging, and
	 * no subclass fields of the source are read even when it is a CarouselLogInfo.
	 */
	public CarouselExceptionLogInfo(CarouselLogBaseInfo carouselLogBaseInfo){
		if(null != carouselLogBaseInfo) {
			this.srcColumnId = carouselLogBaseInfo.getSrcColumnId();
			this.srcGroupId = carouselLogBaseInfo.getSrcGroupId();
			this.srcRowId = carouselLogBaseInfo.getSrcRowId();
			this.srcTabId = carouselLogBaseInfo.getSrcTabId();
			this.objectId = carouselLogBaseInfo.getObjectId();
			this.sessionId = carouselLogBaseInfo.getSessionId();
			this.license = carouselLogBaseInfo.getLicense();
			this.deviceMsg = carouselLogBaseInfo.getDeviceMsg();
		}
	}
	
	public String getHttpResponseCode() {
		return httpResponseCode;
	}

	public void setHttpResponseCode(String httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventPos() {
		return eventPos;
	}

	public void setEventPos(String eventPos) {
		this.eventPos = eventPos;
	}

	public String getSrcFunctionCode() {
		return srcFunctionCode;
	}

	public void setSrcFunctionCode(String srcFunctionCode) {
		this.srcFunctionCode = srcFunctionCode;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getExceptionName() {
		return exceptionName;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	public String getPlayActionUUID() {
		return playActionUUID;
	}

	public void setPlayActionUUID(String playActionUUID) {
		this.playActionUUID = playActionUUID;
	}

	public boolean isFirstReport() {
		return isFirstReport;
	}

	public void setFirstReport(boolean isFirstReport) {
		this.isFirstReport = isFirstReport;
	}

	public long getFirstFrameTime() {
		return firstFrameTime;
	}

	public void setFirstFrameTime(long firstFrameTime) {
		this.firstFrameTime = firstFrameTime;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}
}
