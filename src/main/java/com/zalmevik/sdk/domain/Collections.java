/*
 * Serializable record of a long media_id, a long modified_time and an int type.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * The simple name clashes with java.util.Collections, so a file that uses both must fully qualify
 * one of them.
 */
public class Collections implements Serializable{
	private long media_id;
	private long modified_time;
	private int type;
	public long getMedia_id() {
		return media_id;
	}
	public void setMedia_id(long media_id) {
		this.media_id = media_id;
	}
	public long getModified_time() {
		return modified_time;
	}
	public void setModified_time(long modified_time) {
		this.modified_time = modified_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}
