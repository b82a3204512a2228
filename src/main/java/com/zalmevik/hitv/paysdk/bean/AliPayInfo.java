package com.zalmevik.hitv.paysdk.bean;

public class AliPayInfo {
	private String partner;
	private String privateKey;
	private String publicKey;
	private String sign_type;
	private String _input_charset;
	private String hiKeyFromAli;
	private String wxAccount;
	private String wxMD5;
	private String mch_id;
	private String alipayUserAmount;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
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

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String get_input_charset() {
		return _input_charset;
	}

	public void set_input_charset(String _input_charset) {
		this._input_charset = _input_charset;
	}

	public String getHiKeyFromAli() {
		return hiKeyFromAli;
	}

	public void setHiKeyFromAli(String hiKeyFromAli) {
		this.hiKeyFromAli = hiKeyFromAli;
	}

	public String getWxAccount() {
		return wxAccount;
	}

	public void setWxAccount(String wxAccount) {
		this.wxAccount = wxAccount;
	}

	public String getWxMD5() {
		return wxMD5;
	}

	public void setWxMD5(String wxMD5) {
		this.wxMD5 = wxMD5;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getAlipayUserAmount() {
		return alipayUserAmount;
	}

	public void setAlipayUserAmount(String alipayUserAmount) {
		this.alipayUserAmount = alipayUserAmount;
	}
}
