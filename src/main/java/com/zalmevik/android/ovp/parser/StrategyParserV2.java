/*
 * Handles "OVP6.1" requests by delegating to a new LiveParserV2 on each call, with no fetch or ad
 * request.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.vo.Strategies;

public class StrategyParserV2 implements IStrategyParser {
	@Override
	public Strategies getStrategies(String videoRequest) {
		Strategies strategies = new LiveParserV2()
				.getStrategies(videoRequest);
		return strategies;
	}

}
