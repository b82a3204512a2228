package com.zalmevik.hitv.paysdk.http;

import android.util.Log;

import com.zalmevik.hitv.paysdk.util.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pay SDK's HTTP calls. Each returns the reply's body, or null when the call fails or the
 * server answers other than 200. With retry, a dropped call is tried again
 * (HttpRequestRetryHandlerImpl); the pay gateways' calls go once.
 */
public class HttpHandler {
	private static final int DEFAULT_TIMEOUT_SECONDS = 15;

	public static String httpGetString(String url, String encoding) {
		return httpGetString(url, encoding, true);
	}

	public static String httpGetString(String url, String encoding, boolean retry) {
		return httpGetString(url, encoding, retry, 0);
	}

	/**
	 * @param timeoutSeconds the connect and read timeout; 0 for the default
	 */
	public static String httpGetString(String url, String encoding, boolean retry, int timeoutSeconds) {
		return execute(new HttpGet(url), encoding, retry, timeoutSeconds);
	}

	/** Posts the parameters as a form. */
	public static String httpPostString(String url, String encoding, Map<String, String> parameters) {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, encoding));
		} catch (Exception e) {
			Log.e(Constants.LOGTAG, "post " + url + ": " + e);
			return null;
		}
		return execute(post, encoding, true, 0);
	}

	/** Posts the text (an XML body) as it is. */
	public static String httpPostString(String url, String encoding, String body, boolean retry) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new StringEntity(body, encoding));
		} catch (Exception e) {
			Log.e(Constants.LOGTAG, "post " + url + ": " + e);
			return null;
		}
		return execute(post, encoding, retry, 0);
	}

	private static String execute(HttpUriRequest request, String encoding, boolean retry, int timeoutSeconds) {
		DefaultHttpClient client = new DefaultHttpClient();
		int timeout = (timeoutSeconds > 0 ? timeoutSeconds : DEFAULT_TIMEOUT_SECONDS) * 1000;
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
		if (retry) {
			client.setHttpRequestRetryHandler(new HttpRequestRetryHandlerImpl());
		}
		try {
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), encoding);
			if (response.getStatusLine().getStatusCode() != 200) {
				Log.e(Constants.LOGTAG, request.getURI() + " answered " + response.getStatusLine());
				return null;
			}
			return body;
		} catch (Exception e) {
			Log.e(Constants.LOGTAG, request.getURI() + ": " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
