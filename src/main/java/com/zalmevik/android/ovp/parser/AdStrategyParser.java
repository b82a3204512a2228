/*
 * Picks an ad parser by server version. It fetches the request URL, reads the version from the
 * response with VastParserUtil, and then passes the same URL to the parser that
 * AdStrategyParserFactory maps to that version.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.util.VastParserUtil;
import com.zalmevik.android.ovp.vo.AdStrategy;

import org.xmlpull.v1.XmlPullParserException;

public class AdStrategyParser implements IAdStrategyParser{

	@Override
	public AdStrategy getAdStrategy(String adRequest){
		
		String content = ParserUtil.getUtil(adRequest);
		VastParserUtil vast;
		String version = null;
		try {
			vast = new VastParserUtil(content);
			version = vast.getAdServerVersion();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// A parse failure leaves version null, and null maps to no parser, so null is returned.
		IAdStrategyParser parser = AdStrategyParserFactory.generateAdStageryParser(version);
		if (parser == null) {
			return null;
		}
		AdStrategy adStrategy = parser.getAdStrategy(adRequest);
		
		return adStrategy;
	}

}
