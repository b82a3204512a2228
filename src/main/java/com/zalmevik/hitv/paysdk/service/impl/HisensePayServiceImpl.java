/*
 * Calls the payment, child-lock and PPSS coin endpoints through a single shared instance built
 * from HiPayInfo. Apart from getAppWhiteList, each request method follows one sequence: create the
 * map if null, add the system fields from setSystemParameters, take md5key out of the map, compute
 * sign as the MD5 of getSignData over the remaining entries followed by md5key, add sign, then
 * send. Query calls go out as GET with the parameters in the URL, while uploads and password
 * retrieval POST the map to a URL built from the path alone. getAppWhiteList sends only the system
 * fields, unsigned.
 */
package com.zalmevik.hitv.paysdk.service.impl;

import com.zalmevik.hitv.paysdk.bean.HiPayInfo;
import com.zalmevik.hitv.paysdk.http.HttpHandler;
import com.zalmevik.hitv.paysdk.security.MD5Signature;
import com.zalmevik.hitv.paysdk.service.HisensePayService;

import java.util.HashMap;

public class HisensePayServiceImpl extends HisensePayService {

	/**
	 * Shared instance handed out by getInstance; it stays null until the first call creates it.
	 */
	private static HisensePayService hisensePayService = null;

	protected HisensePayServiceImpl(HiPayInfo hiPayInfo) {
		super(hiPayInfo);
	}

	/**
	 * The first call constructs the instance inside a lock on the class. Later calls keep that
	 * instance and pass the new HiPayInfo to refresh, so accessToken and the other system fields
	 * follow the most recently supplied info.
	 */
	public static HisensePayService getInstance(HiPayInfo hiPayInfo) {
		if (hisensePayService == null) {
			synchronized (HisensePayServiceImpl.class) {
				if (hisensePayService == null) {
					hisensePayService = new HisensePayServiceImpl(hiPayInfo);
				}
			}
		} else {
			hisensePayService.refresh(hiPayInfo);
		}
		return hisensePayService;
	}

	/**
	 * 获取白名单
	 * */
	@Override
	public String getAppWhiteList() {
		// The white list takes no caller input, so the map starts empty and no md5key or sign is
		// added; httpGetString gets two extra arguments here that the signed GET calls do not
		// pass.
		String GET_APP_WHITE_LIST = "pay/get_app_whitelist";
		String result = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters = setSystemParameters(parameters);

		result = HttpHandler.httpGetString(assembleUrl(GET_APP_WHITE_LIST, parameters), "UTF-8", true, 0);
		return result;
	}

	/**
	 * 获取支付参数
	 * */
	@Override
	public String getPayParam(HashMap<String, String> parameters) {
		String GET_PAY_PARAM = "pay/get_pay_param";
		String result = null;

		// A null map is replaced by an empty one so setSystemParameters can still add the
		// accessToken, version and timestamp fields.
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		// md5key is read and then removed, so it is neither part of the getSignData input nor sent
		// in the URL, yet its value is still appended after the sign data.
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		// The signature covers the system fields too, including the timeStamp set in
		// setSystemParameters, so it matches only the exact map sent in this call; sign itself is
		// added afterwards and is not part of the signed data.
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(GET_PAY_PARAM, parameters), "UTF-8");

		return result;
	}

	/**
	 * 上传支付信息
	 * */
	@Override
	public String uploadPayInfo(HashMap<String, String> parameters) {
		String UPLOAD_PAY_PARAM = "pay/upload_pay_info";
		String result = null;

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);

		// POST variant: assembleUrl receives only the path, and the signed map, including sign, is
		// passed separately to httpPostString instead of going into the URL.
		result = HttpHandler.httpPostString(assembleUrl(UPLOAD_PAY_PARAM), "UTF-8", parameters);
		return result;
	}

	/**
	 * 获取卡支付信息
	 * */
	@Override
	public String getCardPayInfo(HashMap<String, String> parameters) {
		String GET_CARD_PAY_INFO = "pay/get_card_pay_info";
		String result = null;

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(GET_CARD_PAY_INFO, parameters), "UTF-8");

		return result;
	}

	/**
	 * 获取汇款信息
	 * */
	@Override
	public String getRemitInfo(HashMap<String, String> parameters) {
		String GET_REMIT_INFO = "pay/get_remit_info";
		String result = null;

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(GET_REMIT_INFO, parameters), "UTF-8");

		return result;
	}

	/**
	 * 上传是否开启了儿童锁的信息
	 * */
	@Override
	public String uploadChildLock(HashMap<String, String> parameters) {
		String UPLOAD_PAY_PARAM = "pay/upload_child_lock";
		String result = null;

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);

		result = HttpHandler.httpPostString(assembleUrl(UPLOAD_PAY_PARAM), "UTF-8", parameters);
		return result;
	}

	/**
	 * 获取是否开启了儿童锁
	 * */
	@Override
	public String getChildLock(HashMap<String, String> parameters) {
		String GET_CHILD_LOCK = "pay/get_child_lock";
		String result = null;

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(GET_CHILD_LOCK, parameters), "UTF-8");

		return result;
	}

	/**
	 * 找回儿童锁密码
	 * */
	@Override
	public String findChildLockPwd(HashMap<String, String> parameters) {
		String RETRIEVE_CHILD_LOCK_PWD = "pay/retrieve_child_lock_pwd";
		String result = null;

		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);

		result = HttpHandler.httpPostString(assembleUrl(RETRIEVE_CHILD_LOCK_PWD), "UTF-8", parameters);
		return result;
	}

	/**
	 * 查询余额
	 * */
	@Override
	public String getCoinNum(HashMap<String, String> parameters) {
		String GET_COIN_NUM = "PPSS/Balance";
		String result = null;
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		// The PPSS coin endpoints use the same signing but pass false as an extra argument to
		// httpGetString, unlike the signed pay/ GET calls.
		result = HttpHandler.httpGetString(assembleUrl(GET_COIN_NUM, parameters), "UTF-8", false);
		return result;
	}

	/**
	 * 查询产品列表信息
	 * */
	@Override
	public String getProductList(HashMap<String, String> parameters) {
		String GET_PRODUCT_LIST = "PPSS/QProduct";
		String result = null;
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(GET_PRODUCT_LIST, parameters), "UTF-8", false);
		return result;
	}

	/**
	 * 预创建订单
	 * */
	@Override
	public String coinPreCreate(HashMap<String, String> parameters) {
		String COIN_PRE_CREATE = "PPSS/PreOrder";
		String result = null;
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(COIN_PRE_CREATE, parameters), "UTF-8", false);
		return result;
	}

	/**
	 * 获取消费记录列表
	 * */
	@Override
	public String getRecordList(HashMap<String, String> parameters) {
		String GET_RECORD_LIST = "PPSS/Flow";
		String result = null;
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(GET_RECORD_LIST, parameters), "UTF-8", false);
		return result;
	}

	/**
	 * 查询单个订单
	 * */
	@Override
	public String coinQuery(HashMap<String, String> parameters) {
		String COIN_QUERY = "PPSS/QOrder";
		String result = null;
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters = setSystemParameters(parameters);
		String md5key = parameters.get("md5key");
		parameters.remove("md5key");
		String sign = MD5Signature.md5(getSignData(parameters) + md5key);
		parameters.put("sign", sign);
		result = HttpHandler.httpGetString(assembleUrl(COIN_QUERY, parameters), "UTF-8", false);
		return result;
	}

	/**
	 * 设置入参
	 * */
	protected HashMap<String, String> setSystemParameters(HashMap<String, String> parameters) {

		final HiPayInfo hiPayInfo = this.getHiPayInfo();
		// With no HiPayInfo set, the map is returned unchanged, so the request goes out with only
		// the caller's entries plus sign.
		if (hiPayInfo != null) {
			parameters.put("accessToken", hiPayInfo.getToken());
			parameters.put("version", hiPayInfo.getVersion());
			// The timestamp is whole seconds since the epoch: for example 1700000000123 ms divided
			// by 1000 gives 1700000000, stored as the string "1700000000".
			String timeStamp = System.currentTimeMillis() / 1000 + "";
			parameters.put("timeStamp", timeStamp);
			parameters.put("languageId", hiPayInfo.getLanguageId());
			// sourceType is always the literal "1", whatever HiPayInfo holds.
			parameters.put("sourceType", "1");
		}
		return parameters;
	}
}
