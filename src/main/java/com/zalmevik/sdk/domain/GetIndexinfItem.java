/*
 * Holds an update count, 0 by default, and an array of Pics kept by the reference passed to
 * setPics.
 */
package com.zalmevik.sdk.domain;

public class GetIndexinfItem {

	private int update_count;
	private Pics pics[]; 

	public int getUpdate_count(){
		return update_count;
	}

	public void setUpdate_count(int update_count){
		this.update_count = update_count;
	}

	public Pics[] getPics() {
		return pics;
	}

	public void setPics(Pics[] pics) {
		this.pics = pics;
	}
	
	
}
