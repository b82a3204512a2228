package com.zalmevik.httpclient;

import android.app.Application;

import com.zalmevik.httpclient.bean.CustomerInfo;
import com.zalmevik.httpclient.bean.http.HttpClietOption;
import com.zalmevik.httpclient.bean.http.HttpRequest;
import com.zalmevik.httpclient.bean.http.HttpRequestTag;
import com.zalmevik.httpclient.bean.http.ReqCallBack;
import com.zalmevik.httpclient.impl.HttpRequestManagerImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The constructor is protected, so instances are obtained through getInstance rather than created
 * directly.
 */
public abstract class HttpRequestManager {
	protected HttpRequestManager() {
	}

	/**
	 * This field is null until something assigns it, and the getter returns it as is.
	 */
	public OkHttpClient mOkHttpClient;

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/**
	 * These fields are static, so every instance shares one value for the whole process.
	 */
	public static String deviceId;

	public static Application mContext;

	public static HttpClietOption httpClietOption;

	public static HttpRequestManager getInstance(Application mContext,
			String deviceId, HttpClietOption httpClietOption) {
		// Creation is delegated to HttpRequestManagerImpl, which decides whether repeated calls
		// return the same object.
		return HttpRequestManagerImpl.getInstance(mContext, deviceId,
				httpClietOption);
	}

	/**
	 * Implemented by HttpRequestManagerImpl; this class holds no logic of its own.
	 */
	public abstract CustomerInfo getCustomerInfo(Object token, String appId);

	/**
	 * 
	 * @param requestInfo
	 *            http请求
	 * @return 同步http请求
	 */
	public abstract Response doHttp_Syn(HttpRequest requestInfo)
			throws IOException;

	/**
	 * 
	 * @param requestInfo
	 *            http请求
	 * @param clazz
	 *            请求成功后返回对象的Class对象
	 * @return 同步解析后的http请求
	 */
	public abstract <T> T doHttp_Syn(HttpRequest requestInfo, Class<T> clazz);

	/**
	 * @param requestInfo
	 *      http请求
	 * @param clazz
	 *      请求成功后返回对象的Class对象
	 * @param callBack
	 *      回调
	 */

	public abstract <T> void doHttp_Asyn(HttpRequest requestInfo,
			Class<T> clazz, ReqCallBack<T> callBack);

	public abstract void callCancel(HttpRequestTag tag);

	public abstract void callAllCancel();

	/**
	 * 
	 * @param tag
	 *            取消标签
	 * @param appId
	 *            appId
	 * @param eftv
	 *            eftv
	 * @return 地址列表
	 */
	public abstract HashMap<String, List<String>> getAppServiceDomainList_Syn(HttpRequestTag tag,
			String appId, String eftv);

	/**
	 *
	 * @param serviceType
	 * 		ServiceType对应的地址获取地址
	 * @param tag
	 *      取消标签
	 * @param appId
	 *      appId
	 * @param eftv
	 *      eftv
	 * @return
	 *      ServiceType地址列表
	 */
	public abstract HashMap<String, List<String>> getAppServiceDomainList_Syn(String serviceType, HttpRequestTag tag,
																			  String appId, String eftv);
}
