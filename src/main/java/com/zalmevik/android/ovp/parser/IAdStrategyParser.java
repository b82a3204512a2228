/*
 * Contract for turning an ad request URL into an AdStrategy.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.vo.AdStrategy;

public interface IAdStrategyParser {
    
	public AdStrategy getAdStrategy(String adRequst);

}
