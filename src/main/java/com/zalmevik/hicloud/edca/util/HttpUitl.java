package com.zalmevik.hicloud.edca.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Helper class for http operations.
 */
public class HttpUitl {
	
	public static final int HTTP_METHOD_GET = 1;
	public static final int HTTP_METHOD_POST = 2;

	/**
	 * return a client with default time out value
	 */
	public static DefaultHttpClient getClient() {
		HttpParams httpParameters = new BasicHttpParams();
		// Both limits are 20000 ms, i.e. 20 seconds: one for opening the connection, one for
		// waiting on data from the socket.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}
	
	/**
	 * return a request of type method with url
	 * @param url request url
	 * @param method post or get
	 * @return the request, or null for an unknown method
	 */
	public static HttpRequestBase getRequest(String url, int method) {
		
		// Stays null for any method other than HTTP_METHOD_GET or HTTP_METHOD_POST, so callers
		// must check the result.
		HttpRequestBase request = null;
		switch (method) {
		case HTTP_METHOD_GET:
			request = new HttpGet(url);
			break;
		case HTTP_METHOD_POST:
			request = new HttpPost(url);
			break;
		default:
			break;
		}
		return request;
	}
	

	

	

	

	
	public static void addParams(HttpRequestBase httpRequest,HashMap<String, String> parms){
		String key, value;
		
		// Every request that is not an HttpGet is cast to HttpPost below, so only these two kinds
		// may be passed in.
		if(httpRequest instanceof HttpGet){
			String url = httpRequest.getURI().toString();
			
			for (int i = 0; i < parms.size(); i++) {
				// Pairs come out in HashMap iteration order, not in the order they were put.
				key = (String) parms.keySet().toArray()[i];
				value = parms.get(key);
				try {
					key = URLEncoder.encode(String.valueOf(key), "UTF-8");
					value = URLEncoder.encode(String.valueOf(value), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The first pair opens the query with "?" unless the URL already has one. For
				// example, /p with a=1 and b=2 gives /p?a=1&b=2. Keys and values are URL-encoded
				// as UTF-8 before they are appended.
				if (url.indexOf("?") == -1) {
					url += "?" + key + "=" + value;
				} else {
					url += "&" + key + "=" + value;
				}			
			}
			// If the built string is not a valid URI, the request keeps its old URI and the
			// failure is only logged.
			try {
				Log.v("HttpUtil", "url "+url);
				httpRequest.setURI(new URI(url));
			} catch (URISyntaxException e) {
				Log.v("", "err when add http parms with a httpget request");
				e.printStackTrace();				
			}		
			
		}else{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		
			for (int i = 0; i < parms.size(); i++) {
				key = (String) parms.keySet().toArray()[i];
				value = parms.get(key);
				nameValuePairs.add(new BasicNameValuePair(key, value));
			}

			try {
				((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(
						nameValuePairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log.v("", "err when add http parms with a httppost request");
				e.printStackTrace();
			}			
			
			
		}

	}
}
