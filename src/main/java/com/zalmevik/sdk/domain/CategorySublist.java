/*
 * Carries an array of MediaInfo results with numFound and a ts value; numFound is set apart from
 * medias, so nothing keeps it equal to medias.length.
 */
package com.zalmevik.sdk.domain;

/**
 * 分类子列表结果
 */
public class CategorySublist {
	private int numFound;
	private long ts;
	private MediaInfo[] medias;
	public int getNumFound() {
		return numFound;
	}
	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public MediaInfo[] getMedias() {
		return medias;
	}
	public void setMedias(MediaInfo[] medias) {
		this.medias = medias;
	}
}
