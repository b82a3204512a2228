/*
 * Entry point that decides which versioned strategy parser handles a video request. A URL
 * containing ".m3u8", or one served with an HLS playlist MIME type, is treated as version
 * "OVP6.1". Otherwise the response body is fetched and its JSON "serverVersion" field picks the
 * version. StrategyParserFactory maps the version to a parser, which receives the original request
 * URL and may fetch it again.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.util.JsonParserUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.Strategies;

import java.net.HttpURLConnection;
import java.net.URL;

public class StrategyParser implements IStrategyParser{

	@Override
	public Strategies getStrategies(String videoRequst){
		String type = getRequestType(videoRequst);
		String version = null;
		if ((videoRequst != null) && (videoRequst.contains(".m3u8"))) {
			version = "OVP6.1";
		}

		else {
			// Opens a connection only to read the Content-Type header. A malformed URL or a
			// connection failure yields null, which falls through to fetching the body.
			String mimeType = getMimeType(videoRequst);

			// HLS playlists served without an .m3u8 suffix
			if ((mimeType != null)
					&& (mimeType.equals("application/vnd.apple.mpegurl") || mimeType
							.equals("audio/x-mpegurl"))) {
				version = "OVP6.1";
			} else {
				String videoServerString = ParserUtil.getUtil(videoRequst);

				// A failed fetch leaves version null, which has no parser, so getStrategies
				// returns null.
				if (videoServerString != null) {
					version = getVersion(videoServerString, type);
				}
			}
		}
		IStrategyParser parser = StrategyParserFactory.generateStageryParser(version);
		if (parser == null) {
			Log.w("getStrategies -> no parser for server version : " + version);
			return null;
		}
		Strategies strategies = parser.getStrategies(videoRequst);
		return strategies;
		
	}

	private String getMimeType(String videorequest) {

		Log.trace();

		String mimeType = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(videorequest);
			conn = (HttpURLConnection) url.openConnection();
			mimeType = conn.getContentType();
		} catch (Exception e) {
			Log.e("", e);
		} finally {

			if (conn != null) {

				conn.disconnect();
			}
		}
		Log.i("mimeType:" + mimeType);

		return mimeType;
	}

	private String getVersion(String serverUrl, String requestType) {

		String serverVersion = null;
		String strResp = serverUrl;

		JsonParserUtil jsonParserUtil = new JsonParserUtil(strResp);
		serverVersion = jsonParserUtil.getStringData("serverVersion");

		Log.i("getServerVersion()-> server version : " + serverVersion);
		return serverVersion;

	}
	
/**
 * Returns null for a null URL or for one matching none of the listed markers, including
 * "mobileTimeshift".
 */
private String getRequestType(String videorequest) {

		String type = null;
		if (videorequest != null) {
			if (videorequest.contains("mobileGetVideo")) {
				type = "mobileGetVideo";
			} else if (videorequest.contains("mobileLivecast")) {
				type = "mobileLivecast";
			} else if (videorequest.contains("mobileTimeshift")) {
				
			}

		} else {
			Log.w("getRequestType -> url is null");
		}

		return type;
	}
}
