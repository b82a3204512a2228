/*
 * Wraps a coin count reply; the count is kept as a String and is never parsed into a number here.
 */
package com.zalmevik.hitv.paysdk.bean;

public class CoinResult extends ChcaDataReply {

	private static final long serialVersionUID = 7869765086500356422L;

	private String coinNum;

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

}
