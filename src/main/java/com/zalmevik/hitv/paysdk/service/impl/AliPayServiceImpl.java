/*
 * Sends authorisation, trade and payment-query requests to Alipay, plus one WeChat order query,
 * through a single shared instance built from AliPayInfo. Each Alipay request method takes the
 * caller's parameter map and removes its platformId entry. For the one supported platform value,
 * it adds the service name and the partner, charset and sign type from the shared AliPayInfo, then
 * hands the map to assembleAliUrl and sends a GET. The map is changed in place, so the caller sees
 * the added keys afterwards. Every method returns the raw response text, or null when no
 * AliPayInfo is set.
 */
package com.zalmevik.hitv.paysdk.service.impl;

import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.http.HttpHandler;
import com.zalmevik.hitv.paysdk.security.MD5Signature;
import com.zalmevik.hitv.paysdk.service.AliPayService;

import java.util.HashMap;

public class AliPayServiceImpl extends AliPayService {
	/**
	 * The single shared instance returned by getInstance; it is null until the first call creates
	 * it.
	 */
	private static AliPayService aliPayService = null;

	protected AliPayServiceImpl(AliPayInfo aliPayInfo) {
		super(aliPayInfo);
	}

	/**
	 * Lazily creates the shared instance with double-checked locking on the class. Only calls that
	 * find an instance already present reach refresh, so the first AliPayInfo goes to the
	 * constructor and each later one replaces the stored settings through refresh; callers
	 * therefore share one object configured with the most recently passed info.
	 */
	public static AliPayService getInstance(AliPayInfo aliPayInfo) {
		if (aliPayService == null) {
			synchronized (AliPayServiceImpl.class) {
				if (aliPayService == null) {
					aliPayService = new AliPayServiceImpl(aliPayInfo);
				}
			}
		} else {
			aliPayService.refresh(aliPayInfo);
		}
		return aliPayService;
	}

	/*
	 * 获取授权信息参数
	 */
	@Override
	public String getQrCode(HashMap<String, String> parameters) {

		// Without AliPayInfo there is no partner or key to build the request from, so nothing is
		// sent and null is returned.
		if (this.getAliPayInfo() == null) {
			return null;
		}
		// Starts as an empty string, unlike the other request methods, so an unmatched platformId
		// yields "" here rather than null.
		String result = "";
		// With no platformId entry this stays empty, and Integer.valueOf("") below throws
		// NumberFormatException out to the caller.
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		// platformId only selects the branch; removing it keeps it out of the map that
		// assembleAliUrl turns into the request.
		parameters.remove("platformId");
		// Only the value 1 is handled; any other number falls through the switch and leaves result
		// at its initial value.
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.mobilesecurity.mobileauth.getqrcode");
			// partner, _input_charset and sign_type come from the shared AliPayInfo, so a refresh
			// between calls changes what later requests carry.
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			// assembleAliUrl builds the request URL from the completed map and the key from
			// getHiKeyFromAli, so every field must already be in the map at this point.
			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 查询授权状态
	 */
	@Override
	public String getAuthStatus(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}
		// Starts as null, so an unmatched platform returns null here, not the empty string that
		// getQrCode gives.
		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.mobilesecurity.mobileauth.getauthstate");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 获取用户信息
	 */
	@Override
	public String getAuthUser(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}
		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.mobilesecurity.mobileauth.getauthalipayuser");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 取消授权
	 */
	@Override
	public String revokeAuth(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.mobilesecurity.mobileauth.revokeauth");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 创建订单
	 */
	@Override
	public String createTrade(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.tvprod.mobileauth.createtrade");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 支付
	 */
	@Override
	public String applyPayment(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.tvprod.mobileauth.pay");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 支付结果查询
	 */
	@Override
	public String checkPaymentResult(HashMap<String, String> parameters) {

		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.tvprod.mobileauth.querypayresult");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 关闭订单
	 */
	@Override
	public String closeTrade(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"close_trade");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 支付宝预下单接口
	 */
	@Override
	public String preCreate(HashMap<String, String> parameters) {
		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		// Defaults to "0" rather than the empty string, so a missing platformId parses to 0,
		// matches no case and the method returns null instead of throwing.
		String platformId = "0";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.acquire.precreate");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 支付查询接口
	 */
	@Override
	public String query(HashMap<String, String> parameters) {

		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		case 1:
			parameters.put("service",
					"alipay.acquire.query");
			parameters.put("partner", getAliPayInfo().getPartner());
			parameters.put("_input_charset",
					getAliPayInfo().get_input_charset());
			parameters.put("sign_type", getAliPayInfo().getSign_type());

			result = HttpHandler.httpGetString(
					assembleAliUrl(parameters, getAliPayInfo().getHiKeyFromAli()),
					"UTF-8", false);
			break;
		}
		return result;
	}

	/*
	 * 微信支付查询接口
	 */
	@Override
	public String WXquery(HashMap<String, String> parameters) {

		if (this.getAliPayInfo() == null) {
			return null;
		}

		String result = null;
		String platformId = "";
		if (parameters.get("platformId") != null) {
			platformId = parameters.get("platformId");
		}
		parameters.remove("platformId");
		switch (Integer.valueOf(platformId)) {
		// Platform 2 is the WeChat path: the request is signed with MD5 and sent as an XML POST
		// rather than as a GET URL built by assembleAliUrl.
		case 2:
			
			// getSignDataWX turns the current map into the string to sign; it runs before the sign
			// entry is added, so the signature does not cover itself.
			String signData = getSignDataWX(parameters);
			// The WeChat key from getWxMD5 is appended as &key= to the sign data, and the digest
			// is upper-cased on the next line before being stored under sign.
			String sign = MD5Signature.md5(signData + "&key=" + this.getAliPayInfo().getWxMD5());
			sign = sign.toUpperCase();
			parameters.put("sign", sign);
			
			String url = assembleWXUrl("orderquery", parameters, this.getAliPayInfo().getWxMD5());
			// The XML body is built after sign is put in the map, so the posted document carries
			// the signature alongside the other fields.
			String param = getDeviceXmlFromObject(parameters);
			result = HttpHandler.httpPostString(url, "UTF-8", param, false);
			break;
		}
		return result;
	}
}
