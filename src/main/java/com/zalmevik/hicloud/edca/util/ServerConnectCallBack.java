package com.zalmevik.hicloud.edca.util;

/**
 * Single-method callback that receives the server connection state as a boolean.
 */
public interface ServerConnectCallBack {
	public void connected(boolean isConnected);
	
}
