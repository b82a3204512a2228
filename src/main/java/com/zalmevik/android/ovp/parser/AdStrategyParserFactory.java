/*
 * Static registry from ad server version string to its ad parser. Only "OVP5.1" is registered, so
 * any other version, including null, yields null.
 */
package com.zalmevik.android.ovp.parser;

import java.util.HashMap;

public class AdStrategyParserFactory {
 
	private static HashMap<String,IAdStrategyParser> sStrategies = new HashMap<String,IAdStrategyParser>();
	
	static{
		sStrategies.put("OVP5.1", new AdStrategyParserV1());
		
	}
	
	 public static IAdStrategyParser generateAdStageryParser(String version){
		 
		 return sStrategies.get(version);
	 }
	 
	
}
