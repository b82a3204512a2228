package com.zalmevik.hitv.paysdk.bean;

public class CoinQueryResult extends ChcaDataReply {
	private static final long serialVersionUID = 1L;
	private String orderNo;
	private String orderStatus;
	private String respMsg;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
}
