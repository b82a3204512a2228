/*
 * Hands key, URL and time to a native encrypt routine in the ovp_jni library.
 */
package com.zalmevik.android.ovp.util;

public class UrlEncrypt {
	static {
		System.loadLibrary("ovp_jni");
	}

	public static String encryptUrl(String key,String url,String time){
		return encrypt(key,url,time);
	}

	public static native String encrypt(String key,String url,String time);

}
