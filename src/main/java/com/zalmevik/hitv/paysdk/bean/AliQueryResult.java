package com.zalmevik.hitv.paysdk.bean;

public class AliQueryResult extends ChcaDataReply {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String trade_no;
	private String out_trade_no;
	private String buyer_user_id;
	private String buyer_logon_id;
	private String partner;
	private String trade_status;
	private String detail_error_code;
	private String detail_error_des;

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getBuyer_user_id() {
		return buyer_user_id;
	}

	public void setBuyer_user_id(String buyer_user_id) {
		this.buyer_user_id = buyer_user_id;
	}

	public String getBuyer_logon_id() {
		return buyer_logon_id;
	}

	public void setBuyer_logon_id(String buyer_logon_id) {
		this.buyer_logon_id = buyer_logon_id;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public String getDetail_error_code() {
		return detail_error_code;
	}

	public void setDetail_error_code(String detail_error_code) {
		this.detail_error_code = detail_error_code;
	}

	public String getDetail_error_des() {
		return detail_error_des;
	}

	public void setDetail_error_des(String detail_error_des) {
		this.detail_error_des = detail_error_des;
	}
}
