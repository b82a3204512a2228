package com.zalmevik.android.ovp.parser;

import java.util.HashMap;

public class StrategyParserFactory {
	/**
	 * Maps each server version to the parser that handles it.
	 */
	private static HashMap<String, IStrategyParser> sStrategyParses = new HashMap<String, IStrategyParser>();

	static {
		// Each version maps to one parser instance that is shared by every request.
		sStrategyParses.put("OVP5.1", new StrategyParserV1());
		sStrategyParses.put("OVP6.1", new StrategyParserV2());

	}

	public static IStrategyParser generateStageryParser(String version) {

		return sStrategyParses.get(version);

	}
}
