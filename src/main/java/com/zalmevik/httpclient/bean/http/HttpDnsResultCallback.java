/*
 * Single-method callback that receives a network error as plain text.
 */
package com.zalmevik.httpclient.bean.http;

public interface HttpDnsResultCallback {
	/**
	 * 
	 * @param netError
	 *            网络请求异常
	 */
	void error(String netError);
}
