/*
 * Dispatches old-format requests by URL marker: "mobileGetVideo" goes to a new VodParser and
 * "mobileLivecast" to a new LiveParser, and anything else gives null. It also supplies the shared
 * ad helpers those subclasses call, which fetch an AdStrategy and map a request to an ad type.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.AdStrategy;
import com.zalmevik.android.ovp.vo.Strategies;

public class StrategyParserV1 implements IStrategyParser {

	private VodParser mVideoParser = null;
	private LiveParser mLivecastParser = null;

	@Override
	public Strategies getStrategies(String videoRequest) {

		Strategies strategies = null;
		String type = getRequestType(videoRequest);
		Log.i("getVideoRequest-> type = " + type);

		if ("mobileGetVideo".equalsIgnoreCase(type)) {
			Log.i("getVideoRequest() -> mobileGetVideo");
		 
		    strategies = new VodParser().getStrategies(videoRequest);
		} else if ("mobileLivecast".equalsIgnoreCase(type)) {
			Log.i("getVideoRequest() -> mobileLivecast");
			strategies =new LiveParser().getStrategies(videoRequest);
		}
		return strategies;
	}

	private String getRequestType(String videorequest) {

		String type = null;
		// Precondition: videorequest must be non-null, because contains is called on it directly.
		if (videorequest.contains("mobileGetVideo")) {

			type = "mobileGetVideo";
		} else if (videorequest.contains("mobileLivecast")) {

			type = "mobileLivecast";
		}

		return type;

	}

		protected AdStrategy getAdStrategy(String adRequest) {
		Log.i("getAdRequest() begin");
        AdStrategyParser adStrategyParser = new AdStrategyParser();
        AdStrategy adStategy = adStrategyParser.getAdStrategy(adRequest);
		return adStategy;
	}

	/**
	 * Example: a URL containing "mobileLivecast" gives "livecastchannel". One matching neither
	 * marker gives null, which string concatenation then writes as "type=null" in the ad URL.
	 */
	protected String getAdReqType(String videorequest) {
		if (videorequest != null) {
			if (videorequest.contains("mobileGetVideo")) {

				return "video";
			} else if (videorequest.contains("mobileLivecast")) {

				return "livecastchannel";
			}
		} else {
			Log.e("getAdReqType -> url is null");
		}

		return null;
	}

}
