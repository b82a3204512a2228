package com.zalmevik.hitv.paysdk.bean;

public class CommentParamInfo extends ChcaDataReply {
	private static final long serialVersionUID = 1L;
	private String payCenterURl;
	private String partner;
	private String targetLogoUrl;
	private String privateKey;
	private String publicKey;
	private String hiKeyFromAli;
	private String aliAccount;
	private String weixinAccount;
	private String weixinMchId;
	private String weixinKey;
	private String tradeTimeOut;

	public String getPayCenterURl() {
		return payCenterURl;
	}

	public void setPayCenterURl(String payCenterURl) {
		this.payCenterURl = payCenterURl;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getTargetLogoUrl() {
		return targetLogoUrl;
	}

	public void setTargetLogoUrl(String targetLogoUrl) {
		this.targetLogoUrl = targetLogoUrl;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getHiKeyFromAli() {
		return hiKeyFromAli;
	}

	public void setHiKeyFromAli(String hiKeyFromAli) {
		this.hiKeyFromAli = hiKeyFromAli;
	}

	public String getAliAccount() {
		return aliAccount;
	}

	public void setAliAccount(String aliAccount) {
		this.aliAccount = aliAccount;
	}

	public String getWeixinAccount() {
		return weixinAccount;
	}

	public void setWeixinAccount(String weixinAccount) {
		this.weixinAccount = weixinAccount;
	}

	public String getWeixinMchId() {
		return weixinMchId;
	}

	public void setWeixinMchId(String weixinMchId) {
		this.weixinMchId = weixinMchId;
	}

	public String getWeixinKey() {
		return weixinKey;
	}

	public void setWeixinKey(String weixinKey) {
		this.weixinKey = weixinKey;
	}

	public String getTradeTimeOut() {
		return tradeTimeOut;
	}

	public void setTradeTimeOut(String tradeTimeOut) {
		this.tradeTimeOut = tradeTimeOut;
	}
}
