package com.zalmevik.hicloud.edca.util;

/**
 * Single-method callback that receives the collected state as a boolean.
 */
public interface ServerConnectCallBack {
	public void collected(boolean isCollected);
	
}
