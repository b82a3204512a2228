/*
 * Handles on-demand video requests in the older server format. getStrategies fetches the request
 * URL, and parse copies the JSON response's CDN, tracking, ad URL, version, title, manager id and
 * contents fields into a VodStrategy and a LogStrategy. When an ad URL is present, an ad request
 * is built from the videoId and sdkVersion query parameters and resolved through the inherited
 * getAdStrategy. The first returned ad's report paths become the log strategy's ad start and
 * complete domains.
 */
package com.zalmevik.android.ovp.parser;

import android.net.Uri;

import com.zalmevik.android.ovp.util.JsonParserUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.LogStrategy;
import com.zalmevik.android.ovp.vo.Resolution;
import com.zalmevik.android.ovp.vo.Strategies;
import com.zalmevik.android.ovp.vo.VodStrategy;

import java.util.List;

public class VodParser extends StrategyParserV1 {

	private String PLAYLOG = "VideoParser";

	/** video item **/
	private static final String VIDEO_CDNKEY = "cdnKey";
	private static final String VIDEO_CDNNAME="cdnName";
	private static final String VIDEO_ISCDNCHAIN="isCdnChain";
	private static final String VIDEO_ADURL = "adUrl";
	private static final String VIDEO_CONTENTS = "contents";
	private static final String VIDEO_CONTENTS_DURATION = "duration";
	private static final String VIDEO_CONTENTS_VIDEOURL = "videoUrl";
	private static final String VIDEO_CONTENTS_WIDTH = "width";
	private static final String VIDEO_CONTENTS_HEIGHT = "height";
	private static final String VIDEO_CONTENTS_BITRATE = "bitRate";
	private static final String VIDEO_SERVERVERSSION = "serverVersion";

	private static final String VIDEO_TITLE = "title";

	private static final String VIDEO_MANAGERID = "managerId";

	/** video logger **/
	private static final String VIDEO_TRACKINTERNAL = "trackInterval";
	private static final String VIDEO_TRACKDOMAIN = "trackDomain";

	public Strategies parse(String content) {
		Log.i("getVideoInfo()");
		// A new JSON reader is made on each call, unlike in LiveParser, so each parse reads its
		// own content.
		JsonParserUtil mParserUtil = new JsonParserUtil(content);
		Strategies strategies = new Strategies();

		VodStrategy mVideo = new VodStrategy();
		strategies.setVodStrategy(mVideo);
		LogStrategy logStrategy  = new LogStrategy();
		strategies.setLogStrategy(logStrategy);

		mVideo.setCdnKey(mParserUtil.getStringData(VodParser.VIDEO_CDNKEY));
		mVideo.setIsCdnChain(mParserUtil.getStringData(VodParser.VIDEO_ISCDNCHAIN));
		mVideo.setCdnName(mParserUtil.getStringData(VodParser.VIDEO_CDNNAME));
		
		// to get the Logger interval and domain

		mVideo.setTrackInterval(mParserUtil.getIntData(VodParser.VIDEO_TRACKINTERNAL));
		// Interval and domain are written to both the video strategy and the log strategy from the
		// same keys.
		logStrategy.setInterVal(mParserUtil.getIntData(VodParser.VIDEO_TRACKINTERNAL));
		logStrategy.setDomain(mParserUtil.getStringData(VodParser.VIDEO_TRACKDOMAIN));
		
		mVideo.setTrackDomain(mParserUtil.getStringData(VodParser.VIDEO_TRACKDOMAIN));

		// to get the AdUrl String;
		mVideo.setAdUrl(mParserUtil.getStringData(VodParser.VIDEO_ADURL));
		mVideo.setServerVersion(mParserUtil.getStringData(VodParser.VIDEO_SERVERVERSSION));

		// to get the title String;
		mVideo.setTitle(mParserUtil.getStringData(VodParser.VIDEO_TITLE));

		mVideo.setManagerId(mParserUtil.getStringData(VodParser.VIDEO_MANAGERID));
		// to get the Video Contents List<Resolution>
		List<Resolution> list = mParserUtil.getContentlistData(VodParser.VIDEO_CONTENTS);
		if (list != null && list.size() > 0) {
			mVideo.setList(list);
		} else {
			Log.e("getLivecastInfo -> channel contents is null");
		}
		return strategies;
	}

	@Override
	public Strategies getStrategies(String videoRequest) {

		Strategies strategies;
		String content = ParserUtil.getUtil(videoRequest);
		strategies = parse(content);
		// The query parameters come from the original request URL, not from the fetched response.
		Uri uri = Uri.parse(videoRequest);

		String adUrl = strategies.getVodStrategy().getAdUrl();
		// A literal "null" string, in any case, means no ad. Example: ad URL U, videoId 42 and
		// sdkVersion 3 give U?id=42&format=vast&type=video&sdkVersion=3, with the decoded query
		// values inserted without re-encoding.
		if (!adUrl.equalsIgnoreCase("null")) {
			String adReqUrl = adUrl + "?" + "id="
					+ uri.getQueryParameter("videoId")
					+ "&format=vast&type=" + getAdReqType(videoRequest) + "&sdkVersion="
					+ uri.getQueryParameter("sdkVersion");
			Log.i("getVideoRequest -adReqUrl = " + adReqUrl);
			Log.i("getVideoRequest()-> ad url is not null,then do ad request");
			strategies.setAdStrategy(getAdStrategy(adReqUrl));
			// Only the first ad supplies the log domains; a null strategy, null list or empty list
			// leaves them as parsed.
			if (strategies.getAdStrategy() != null && strategies.getAdStrategy().getAdList() != null && !strategies.getAdStrategy().getAdList().isEmpty()) {
				strategies.getLogStrategy().setAdStartDomain(strategies.getAdStrategy().getAdList().get(0).getAdStartLogreportpath());
				strategies.getLogStrategy().setAdCompleteDomain(strategies.getAdStrategy().getAdList().get(0).getAdCompleteLogreportpath());
			}

		} else {
			Log.i("getVideoRequest() -> ad url is null .");
		}
		return strategies;
	}

}
