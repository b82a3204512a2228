/*
 * Handles live channel requests in the older server format. It fetches the request URL and reads
 * channel fields from the JSON response into a LiveStrategy and a LogStrategy. When the response
 * carries an ad URL, it builds an ad request and runs it through the inherited getAdStrategy. The
 * first ad's start and complete report paths then become the log strategy's ad domains.
 * getStrategies runs parse first because it reads the ad URL back from the parsed live strategy.
 */
package com.zalmevik.android.ovp.parser;

import android.net.Uri;

import com.zalmevik.android.ovp.util.JsonParserUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.LiveStrategy;
import com.zalmevik.android.ovp.vo.LogStrategy;
import com.zalmevik.android.ovp.vo.Resolution;
import com.zalmevik.android.ovp.vo.Strategies;

import java.util.List;

public class LiveParser extends StrategyParserV1 {

    /** channel item **/
	private static final String LIVECAST_TITLE = "channelUrl";
	private static final String LIVECAST_CONTENTS_VIDEOURL = "m3u8Url";
	private static final String LIVECAST_CONTENTS_WIDTH = "width";
	private static final String LIVECAST_CONTENTS_HEIGHT = "height";
	private static final String LIVECAST_CONTENTS_BITRATE = "bitRate";
	private static final String LIVECAST_CDNKEY = "cdnKey";
	private static final String LIVECAST_CDNNAME = "cdnName";
	private static final String LIVECAST_ISCDNCHAIN = "isCdnChain";
	private static final String LIVECAST_ADURL = "adUrl";
	private static final String LIVECAST_TRACKINTERNAL = "trackInterval";
	private static final String LIVECAST_TRACKDOMAIN = "trackDomain";
	private static final String LIVECAST_SERVERVERSSION = "serverVersion";
	
	
	/**
	 * Built from the content of the first parse call on this instance and then kept, so later
	 * calls on the same instance reuse it and ignore their own content argument.
	 */
	private JsonParserUtil mJsonParserUtil = null;

	@Override
	public Strategies getStrategies(String videoRequest){
		
		String content = ParserUtil.getUtil(videoRequest);
		Strategies strategies = parse(content);
		Uri uri = Uri.parse(videoRequest);
		String adUrl = strategies.getLiveStrategy().getAdUrl();
		Log.i("adUrl : " + adUrl);
		// The literal string "null", in any case, marks a missing ad URL. Example: ad URL U,
		// channelId 7 and sdkVersion 2 give U?id=7&format=vast&type=livecastchannel&sdkVersion=2.
		if (!adUrl.equalsIgnoreCase("null")) {
			String adReqUrl = adUrl + "?" + "id="
					+ uri.getQueryParameter("channelId")
					+ "&format=vast&type=" + getAdReqType(videoRequest) + "&sdkVersion="
					+ uri.getQueryParameter("sdkVersion");
			Log.i("getVideoRequest -adReqUrl = " + adReqUrl);
			Log.i("getVideoRequest()->mobileLivecast-> ad url is not null,then do ad request");
			strategies.setAdStrategy(getAdStrategy(adReqUrl));
			// Ad log domains come only from the first ad in the list, and an absent or empty list
			// leaves them unset.
			if (strategies.getAdStrategy() != null && strategies.getAdStrategy().getAdList() != null && !strategies.getAdStrategy().getAdList().isEmpty()) {
				strategies.getLogStrategy().setAdStartDomain(strategies.getAdStrategy().getAdList().get(0).getAdStartLogreportpath());
				strategies.getLogStrategy().setAdCompleteDomain(strategies.getAdStrategy().getAdList().get(0).getAdCompleteLogreportpath());
			}

		} else {
			Log.i("getVideoRequest()->mobileLivecast-> ad url is null.");
		}
		return strategies;
		
	}


	public Strategies parse(String content) {

		Strategies strategies = new Strategies();
		if (mJsonParserUtil == null) {
			mJsonParserUtil = new JsonParserUtil(content);
		}

		LiveStrategy mLiveCast = new LiveStrategy();
		strategies.setLiveStrategy(mLiveCast);
		LogStrategy logStrategy = new LogStrategy();
		strategies.setLogStrategy(logStrategy);
		
		mLiveCast.setCdnKey(mJsonParserUtil.getStringData(LIVECAST_CDNKEY));
		mLiveCast.setCdnName(mJsonParserUtil.getStringData(LIVECAST_CDNNAME));
		
		mLiveCast.setIsCdnChain(mJsonParserUtil.getStringData(LiveParser.LIVECAST_ISCDNCHAIN));
		// to get the Logger Interval and Domain.
		mLiveCast.setTrackInterval(mJsonParserUtil.getIntData(LiveParser.LIVECAST_TRACKINTERNAL));
		mLiveCast.setTrackDomain(mJsonParserUtil.getStringData(LiveParser.LIVECAST_TRACKDOMAIN));
		// The same interval and domain keys feed both the live strategy and the log strategy.
		logStrategy.setInterVal(mJsonParserUtil.getIntData(LiveParser.LIVECAST_TRACKINTERNAL));
		logStrategy.setDomain(mJsonParserUtil.getStringData(LiveParser.LIVECAST_TRACKDOMAIN));
		
        mLiveCast.setAdUrl(mJsonParserUtil.getStringData(LiveParser.LIVECAST_ADURL));
		mLiveCast.setServerVersion(mJsonParserUtil.getStringData(LiveParser.LIVECAST_SERVERVERSSION));

		// An empty channel list is stored as null, so consumers see null rather than an empty
		// list.
		List<Resolution> list = mJsonParserUtil.getContentlistData(LiveParser.LIVECAST_TITLE);
		if (list != null && list.size() > 0) {
			mLiveCast.setList(list);
		} else {
			Log.e("getLivecastInfo -> channel contents is null");
			mLiveCast.setList(null);

		}
		return strategies;
	}

}
