package com.zalmevik.httpclient.bean.http;

import java.util.List;

import okhttp3.Interceptor;

public class HttpClietOption {
	/**
	 * Both timeouts and cacheSize default to 0 when never set.
	 */
	private long readTimeOut;

	private long connectTimeOut;

	private long cacheSize;

	/**
	 * Null unless set, so readers must allow for no interceptors.
	 */
	private List<Interceptor> interceptorList;

	/**
	 * The unset int default is 0, which is VerifyFlag.COMMEN and not NOVERF (-1).
	 */
	private int verifyFlag;// 加密类型 0 普通加密 1 教育加密 2 应用商店加密 3 gadget加密

	/**
	 * Unlike the other fields, this one defaults to true.
	 */
	private boolean httpdnsFlag = true;// 默认使用httpdns

	public long getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(long readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * get 请求缓存大小
	 * 
	 * @return 缓存大小
	 */
	public long getCacheSize() {
		return cacheSize;
	}

	/**
	 * get 请求缓存大小
	 * 
	 * @param cacheSize
	 */
	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

	public List<Interceptor> getInterceptorList() {
		return interceptorList;
	}

	public void setInterceptorList(List<Interceptor> interceptorList) {
		this.interceptorList = interceptorList;
	}

	public long getConnectTimeOut() {
		return connectTimeOut;
	}

	/**
	 * 
	 * @param connectTimeOut
	 *            http请求连接超时时间
	 */
	public void setConnectTimeOut(long connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	/**
	 * 请求加密类型 0 普通加密 1 教育加密 2 应用商店加密 3 gadget加密 -1 不加密
	 * 
	 * @return 加密类型
	 */
	public int getVerifyFlag() {
		return verifyFlag;
	}

	/**
	 *请求加密类型 0 普通加密 1 教育加密 2 应用商店加密 3 gadget加密 -1 不加密
	 * @param verifyFlag
	 */
	public void setVerifyFlag(int verifyFlag) {
		this.verifyFlag = verifyFlag;
	}

	public boolean isHttpdnsFlag() {
		return httpdnsFlag;
	}

	/**
	 * 
	 * @param httpdnsFlag
	 *            true 使用httpdns false 不使用 默认使用
	 */
	public void setHttpdnsFlag(boolean httpdnsFlag) {
		this.httpdnsFlag = httpdnsFlag;
	}
	
	/**
     * 请求加密类型 0 普通加密 1 教育加密 2 应用商店加密 3 gadget加密 -1 不加密
     */
    public static class VerifyFlag {
    	/**
    	 * 不加密
    	 */
        public static final int NOVERF = -1;
        /**
         * 普通加密
         */
        public static final int COMMEN = 0;
        /**
         * 教育加密
         */
        public static final int EDU = 1;
        /**
         * 应用商店加密
         */
        public static final int APPSTROE = 2;
        /**
         * gadget加密
         */
        public static final int GO = 3;
    }

}
