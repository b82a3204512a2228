/*
 * Builds Strategies for a playlist URL without any network call. The request URL itself becomes
 * the single resolution, named "AUTO", of a LiveStrategy. No log strategy is set and no ad request
 * is made, so the result differs in shape from what LiveParser returns.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.util.JsonParserUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.LiveStrategy;
import com.zalmevik.android.ovp.vo.Resolution;
import com.zalmevik.android.ovp.vo.Strategies;

import java.util.ArrayList;
import java.util.List;

public class LiveParserV2 extends StrategyParserV2 {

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

    private JsonParserUtil mJsonParserUtil = null;

    @Override
    public Strategies getStrategies(String videoRequest) {

        // The request is not fetched; the URL string itself is passed on as the content.
        String content = videoRequest;
        Strategies strategies = parse(content);

        return strategies;

    }

    public Strategies parse(String content) {

        Strategies strategies = new Strategies();

        LiveStrategy mLiveCast = new LiveStrategy();

        // The log strategy is explicitly null, so callers must null-check it before use.
        strategies.setLogStrategy(null);

        // A single Resolution carries the URL as its m3u8 address and "AUTO" as its name; no
        // width, height or bitrate is set here.
        List<Resolution> list = new ArrayList<Resolution>();
        Resolution rs = new Resolution();
        rs.setMm3u8Url(content);
        rs.setName("AUTO");
        list.add(rs);

        if (list != null && list.size() > 0) {
            mLiveCast.setList(list);
        } else {
            Log.e("getLivecastInfo -> channel contents is null");
            mLiveCast.setList(null);

        }
        strategies.setLiveStrategy(mLiveCast);

        return strategies;
    }

}
