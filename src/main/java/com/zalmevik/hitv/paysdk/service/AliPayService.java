package com.zalmevik.hitv.paysdk.service;

import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.parser.ChcaXmlParser;
import com.zalmevik.hitv.paysdk.security.MD5Signature;
import com.zalmevik.hitv.paysdk.service.impl.AliPayServiceImpl;
import com.zalmevik.hitv.paysdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The Alipay gateway's and WeChat Pay's calls (QR pre-order, queries, auth). Each call returns
 * the gateway's reply text.
 */
public abstract class AliPayService {
	private AliPayInfo aliPayInfo;

	protected AliPayService(AliPayInfo aliPayInfo) {
		this.aliPayInfo = aliPayInfo;
	}

	public static AliPayService getService(AliPayInfo aliPayInfo) {
		return AliPayServiceImpl.getInstance(aliPayInfo);
	}

	public void refresh(AliPayInfo aliPayInfo) {
		this.aliPayInfo = aliPayInfo;
	}

	public AliPayInfo getAliPayInfo() {
		return aliPayInfo;
	}

	public abstract String getQrCode(HashMap<String, String> parameters);

	public abstract String getAuthStatus(HashMap<String, String> parameters);

	public abstract String getAuthUser(HashMap<String, String> parameters);

	public abstract String revokeAuth(HashMap<String, String> parameters);

	public abstract String createTrade(HashMap<String, String> parameters);

	public abstract String applyPayment(HashMap<String, String> parameters);

	public abstract String checkPaymentResult(HashMap<String, String> parameters);

	public abstract String closeTrade(HashMap<String, String> parameters);

	public abstract String preCreate(HashMap<String, String> parameters);

	public abstract String query(HashMap<String, String> parameters);

	public abstract String WXquery(HashMap<String, String> parameters);

	/** The gateway's URL with the parameters, signed md5(sign text + key), as its query. */
	protected String assembleAliUrl(HashMap<String, String> parameters, String key) {
		parameters.put("sign", MD5Signature.md5(getSignData(parameters) + key));
		return "http://" + Constants.ALI_DOMAINNAME + "?" + HisensePayService.query(parameters);
	}

	/** WeChat Pay's URL of the action; the signed parameters go in the body. */
	protected String assembleWXUrl(String action, HashMap<String, String> parameters, String key) {
		return "http://" + Constants.WX_DOMAINNAME + action;
	}

	protected String getSignData(Map<String, String> parameters) {
		return ChcaXmlParser.getSignData(parameters);
	}

	protected String getSignDataWX(Map<String, String> parameters) {
		return ChcaXmlParser.getSignDataWX(parameters);
	}

	/** The parameters as WeChat's request body: <xml><k>v</k>...</xml>. */
	protected String getDeviceXmlFromObject(Map<String, String> parameters) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			sb.append('<').append(e.getKey()).append('>').append(e.getValue())
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}
}
