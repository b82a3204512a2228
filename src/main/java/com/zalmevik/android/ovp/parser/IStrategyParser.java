/*
 * Contract for turning a video request URL into Strategies.
 */
package com.zalmevik.android.ovp.parser;

import com.zalmevik.android.ovp.vo.Strategies;

public interface IStrategyParser {

	public Strategies getStrategies(String videoRequst);
}
