/*
 * Holds a coin trade reply as three strings, orderNo, proid and price, with the price kept as text
 * so no numeric parsing or rounding happens in this class.
 */
package com.zalmevik.hitv.paysdk.bean;

public class CoinTradeResult extends ChcaDataReply {
	private static final long serialVersionUID = -6105177572169958669L;

	private String orderNo;
	private String proid;
	private String price;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
