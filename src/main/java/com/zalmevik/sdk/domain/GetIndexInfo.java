/*
 * Bundles two GetIndexinfItem results, series and collects, with a success flag; the flag is false
 * until set, and nothing stops either item being null.
 */
package com.zalmevik.sdk.domain;

public class GetIndexInfo {
	private GetIndexinfItem series;
	
	
	public GetIndexinfItem getSeries() {
		return series;
	}
	public void setSeries(GetIndexinfItem series) {
		this.series = series;
	}
	public GetIndexinfItem getCollects() {
		return collects;
	}
	public void setCollects(GetIndexinfItem collects) {
		this.collects = collects;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}


	private GetIndexinfItem collects;
	/**
	 * 后台请求是否成功
	 */
	private boolean success;
	
}
