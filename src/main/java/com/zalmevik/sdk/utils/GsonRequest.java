/*
 * A Volley request that reads a JSON reply, gunzips it when it is marked so, passes it through
 * HiCloudKey.verifySignatureJson2 and maps the returned JSON to the given class with Gson.
 * getHeaders adds the sign-on token as header H-T, and the first parsed reply also stores the
 * server date and the device uptime in BaseApplication statics. Each request reports to its
 * success listener at most once.
 */
package com.zalmevik.sdk.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.VodLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GsonRequest<T> extends Request<T> {
	private final Gson mGson = new Gson();
	private Class<T> mClazz;
	private Map<String, String> mHeaders;
	private Response.Listener<T> mListener;
	private Priority mPriority = Priority.IMMEDIATE;
	private Map<String, String> mParams = new HashMap<String, String>();

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
			Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClazz = clazz;
		this.mHeaders = headers;
		try {
			// Seeds the H-T token header at construction; the return value is not needed, since
			// mHeaders is filled in place.
			this.getHeaders();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		this.mListener = listener;
		// Replaces the HashMap set at the field, so a null argument makes getParams return null.
		this.mParams = params;
		VodLog.i("APPHTTP---url:: " + url);
		// A 1000 ms first timeout and up to 5 retries, each adding 0.8 of the current timeout:
		// 1000, 1800, 3240, 5832, 10497, 18894 ms.
		this.setRetryPolicy(new DefaultRetryPolicy(1000, 5, 0.8f));
		
	}

	public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
			Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, clazz, params, headers, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}
		// Checked on every call, so a token set later is picked up; with no token, no H-T entry is
		// added and an old one stays.
		if (BaseApplication.getInstace().getmSignonInfo() != null
				&& !TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken())) {
			mHeaders.put("H-T", BaseApplication.getInstace().getmSignonInfo().getToken());
		}
		return mHeaders;
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
			// Clearing the listener means each request reports once and keeps no callback
			// reference afterwards (Volley keeps its error listener).
			mListener = null;
		}
	}

	// you can override this method, when request error, you can do work to
	// solve this error.
	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
		// Clearing mListener afterwards makes deliverResponse a no-op for this request.
		mListener = null;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			// get charset, it may be utf-8
			String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
			String json;
			if (isCompressed(response)) {
				json = getDecompressData(response.data, charset);
			} else {
				json = new String(response.data, charset);
			}
			// 服务器获取时间
			// 如果是第一次,记录服务器时间和客户端上电时间
			if (BaseApplication.sNetWorkTime == -1 && BaseApplication.sElapsedRealtime == -1) {
				BaseApplication.sNetWorkTime = HttpHeaderParser.parseCacheHeaders(response).serverDate;
				BaseApplication.sElapsedRealtime = SystemClock.elapsedRealtime();
				Log.i("devlog", "NetWorkTime = "+BaseApplication.sNetWorkTime+", ElapsedRealtime = "+BaseApplication.sElapsedRealtime);
			}
			VodLog.i("APPHTTP---json:: " + json);

			// A null result fails the request; otherwise the returned string, not the raw json, is
			// what Gson parses.
			String verifyJson = HiCloudKey.verifySignatureJson2(json);
			VodLog.i("---verifySignatureJson2---"+verifyJson);
			if (verifyJson == null) {
				result = Response.error(new VolleyError("verifySignatureJson failed"));
			} else {
				result = Response.success(
						mGson.fromJson(verifyJson, mClazz),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			// Decoding, decompression and Gson errors all end here as a ParseError.
			VodLog.d("syste.err"+e.toString());
			result = Response.error(new ParseError(e));
		}
		return result;
	}
	
	/**
	 * 判断是否要解压
	 */
	private boolean isCompressed (NetworkResponse response) {
		String contentEncode = response.headers.get("Content-Encoding");
		VodLog.i("---responselog---", "---contentEncoding=="+ contentEncode);
		// Matches gzip while ignoring case and surrounding spaces; any other encoding is read as
		// plain text.
		if(contentEncode != null && "gzip".equalsIgnoreCase(contentEncode.trim().toLowerCase())){
			return true;
		}else {
			return false;
		}	
	}
	
	
	private int getShort(byte[] data) {   
		// The bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b; masking the low byte stops its sign
		// from spreading.
		return ((data[0]<<8) | data[1]&0xff);   
	}  
	
	// 以gzip魔数判断数据是否真的被压缩
	private String getDecompressData(byte[] data, String charset) {
		InputStream zin = null;
		StringBuilder sb = new StringBuilder();
		// This runs outside the try, so a body shorter than two bytes throws here and becomes a
		// ParseError upstream.
		final byte[] header = new byte[] { data[0], data[1] };
		boolean is = (getShort(header) == 0x1f8b);
		try {
			ByteArrayInputStream byteis = new ByteArrayInputStream(data);
			BufferedReader in;
			if (is) {
				zin = new GZIPInputStream(byteis);
			} else {
				// The reply is marked gzip but lacks the magic, so the bytes are read as they are.
				zin =  byteis;
			}
			in = new BufferedReader(new InputStreamReader(zin, charset), 1000);
			String line = in.readLine();
	        while (line != null) {
	        	// Lines are joined without separators. A read error is passed on to the caller.
	        	sb.append(line);
	        	line = in.readLine();
	        };
	        zin.close();
	        
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (Exception ignored) {
				}
			}
		}
		
		return sb.toString();
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	public void setPriority(Priority priority) {
		this.mPriority = priority;
	}

}
