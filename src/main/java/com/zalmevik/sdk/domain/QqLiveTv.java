/*
 * Pairs a coverId string with an int index, which reads as 0 until set and is never range-checked.
 */
package com.zalmevik.sdk.domain;

public class QqLiveTv {
	private String coverId;
	private int index;

	public String getCoverId() {
		return coverId;
	}

	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
