/*
 * Pairs an is_fee int with an array of vip ids; the setter keeps the passed array, so outside
 * edits show through.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class Fee implements Serializable {
	private static final long serialVersionUID = 1L;
	private int is_fee;
	private int vip_id[];
	public int[] getVip_id() {
		return vip_id;
	}
	public void setVip_id(int vip_id[]) {
		this.vip_id = vip_id;
	}
	public int getIs_fee() {
		return is_fee;
	}
	public void setIs_fee(int is_fee) {
		this.is_fee = is_fee;
	}
	
}
