/*
 * Holds the reply to a trade-info upload: an integer result plus three strings (wxQrcodeUrl,
 * payInfoId and preTradeStatus), each stored and returned exactly as set.
 */
package com.zalmevik.hitv.paysdk.bean;

public class UploadTradeInfoResult extends ChcaDataReply {

	private static final long serialVersionUID = 9122759366271756328L;

	private int mUploadTradeInfoResult;

	private String wxQrcodeUrl;
	
	private String payInfoId;
	
	private String preTradeStatus;

	/**
	 * Despite the is-prefix, this returns the raw int result, not a boolean.
	 */
	public int ismUploadTradeInfoResult() {
		return mUploadTradeInfoResult;
	}

	public void setmUploadTradeInfoResult(int mUploadTradeInfoResult) {
		this.mUploadTradeInfoResult = mUploadTradeInfoResult;
	}

	public String getWxQrcodeUrl() {
		return wxQrcodeUrl;
	}

	public void setWxQrcodeUrl(String wxQrcodeUrl) {
		this.wxQrcodeUrl = wxQrcodeUrl;
	}

	public String getPayInfoId() {
		return payInfoId;
	}

	public void setPayInfoId(String payInfoId) {
		this.payInfoId = payInfoId;
	}

	public String getPreTradeStatus() {
		return preTradeStatus;
	}

	public void setPreTradeStatus(String preTradeStatus) {
		this.preTradeStatus = preTradeStatus;
	}

}
