/*
 * Builds an AdStrategy by fetching the ad request URL and filling its ad list from
 * VastParserUtil's parse of the response.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.util.VastParserUtil;
import com.zalmevik.android.ovp.vo.AdStrategy;

import org.xmlpull.v1.XmlPullParserException;

public class AdStrategyParserV1 implements IAdStrategyParser{

	@Override
	public AdStrategy getAdStrategy(String adRequest){
		
		String content = ParserUtil.getUtil(adRequest);
		VastParserUtil vastParserUtil;
		AdStrategy adStrategy = new AdStrategy();
		Log.trace();
		try {
			vastParserUtil = new VastParserUtil(content);
			adStrategy.setAdList(vastParserUtil.parserAdInfo());
			if(adStrategy.getAdList() != null)
			    Log.d("Ad count = " + adStrategy.getAdList().size());
			else
				Log.d("have no Ad ");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// On XmlPullParserException the strategy object is still returned, but this call has not
		// set its ad list, so callers get a non-null result either way.
		return adStrategy;
	}
	
}
