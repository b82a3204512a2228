/*
 * Holds the outcome of a card payment reply as a ChcaDataReply subtype: an integer result code and
 * two double amounts, set and read through plain accessors.
 */
package com.zalmevik.hitv.paysdk.bean;

public class CardPayResult extends ChcaDataReply {
	private static final long serialVersionUID = -125108401261181955L;
	/**
	 * CardPayInfoParser sets this only from a resultCode element that comes after the response
	 * start tag. It sets cardValue and payAmount from their elements wherever they appear.
	 */
	private int resultCode;
	private double cardValue;
	private double payAmount;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public double getCardValue() {
		return cardValue;
	}

	public void setCardValue(double cardValue) {
		this.cardValue = cardValue;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}
}
