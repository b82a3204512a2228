/*
 * Key names for payment request parameters; each constant is only a string, and the class holds no
 * state. The keys come in a snake_case set and a camelCase set, so near pairs such as TRADE_NO and
 * TRADENO, or TOTAL_FEE and TOTALFEE, are different keys and cannot stand in for each other.
 */
package com.zalmevik.hitv.paysdk.util;

public final class Params {


	public static final String APPID = "appid";
	public static final String MCH_ID = "mch_id";
	public static final String PRODUCT_CODE = "product_code";
	public static final String DEVICE_INFO = "device_info";
	public static final String TRANSACTION_ID = "transaction_id";

	/**
	 * SELLER_MAIL and SELLER_EMAIL are two distinct keys that differ only by the letter e.
	 */
	public static final String SELLER_ID = "seller_id";
	public static final String SELLER_MAIL = "seller_mail";
	public static final String SELLER_EMAIL = "seller_email";
	public static final String BUYER_ID = "buyer_id";
	public static final String BUYER_MAIL = "buyer_mail";
	public static final String USER_ID = "user_id";
	public static final String SHOW_URL = "show_url";
	public static final String QRCODE = "qrcode";
	public static final String AUTH_USER = "auth_user";
	public static final String IT_B_PAY = "it_b_pay";
	/**
	 * OUT_ORDER_NO, OUT_BIZ_NO and OUT_TRADE_NO are three separate order-reference keys;
	 * THIRDAPPOUTTRADENO is a fourth, in camelCase.
	 */
	public static final String OUT_ORDER_NO = "out_order_no";
	public static final String OUT_BIZ_NO = "out_biz_no";
	public static final String OUT_TRADE_NO = "out_trade_no";
	public static final String BIZ_NO = "biz_no";

	public static final String TRADE_NO = "trade_no";
	public static final String BODY = "body";
	public static final String EXPIRE_DATE = "expire_date";
	public static final String BIZ_SCENE = "biz_scene";
	public static final String BIZ_TYPE = "biz_type";
	public static final String MOBILE = "mobile";



	/**
	 * Client environment keys; INPUT_CHARSET begins with an underscore, and that underscore is
	 * part of the key.
	 */
	public static final String OSTYPE = "os_type";
	public static final String OSVERSION = "os_version";
	public static final String APIVERSION = "version";
	public static final String INPUT_CHARSET = "_input_charset";
	public static final String TIMEZONE = "tmZone";

	/**
	 * The constant name differs from its key: the key sent is sourceType.
	 */
	public static final String INVOKESOURCE = "sourceType";

	public static final String PACKAGENAME = "packageName";

	public static final String NONCE_STR = "nonce_str";
	/**
	 * Same string as Constants.SERVICE.
	 */
	public static final String SERVICE = "service";
	public static final String SIGN_TYPE = "sign_type";

	/***
	 *
	 * 订单号
	 */
	public static final String TRADENO = "tradeNo";
	/***
	 * 商品名称
	 */
	public static final String PRODUCTNAME = "productname";
	/***
	 * 商品备注信息
	 */
	public static final String SUBJECT = "subject";

	/**
	 * CURRENCY and QUANTITY are plain keys; no value format is set here.
	 */
	public static final String CURRENCY = "currency";

	public static final String QUANTITY = "quantity";
	/****
	 * FORMAT
	 */
	public static final String FORMAT = "format";
	/***
	 * 交易金额
	 */
	public static final String PRICE = "price";

	/**
	 * The constant name AMOUNTO maps to the key amount; PRICE, AMOUNTO, TOTALFEE and TOTAL_FEE are
	 * four separate amount keys.
	 */
	public static final String AMOUNTO = "amount";

	/***
	 * 回调URL
	 */
	public static final String THIRDAPPCALLBACK = "thirdAppCallBack";

	public static final String THIRDAPPOUTTRADENO = "outTradeNo";
	/***
	 * 第三方应用名称
	 */
	public static final String THIRDAPPNAME = "thirdappName";

	public static final String TOTALFEE = "totalFee";
	/***
	 * 合作者身份
	 */
	public static final String PARTNER = "partner";
	/***
	 * 签名
	 */
	public static final String SIGN = "sign";
	/***
	 * timestamp
	 */
	public static final String TIMESTAMP = "timeStamp";
	public static final String IP = "ip";
	/**
	 * 通知url
	 */
	public static final String NOTIFY_URL = "notify_url";
	/**
	 * SELLER is a separate key from SELLER_ID, SELLER_MAIL and SELLER_EMAIL.
	 */
	public static final String SELLER = "seller";


	/**
	 * camelCase keys for platform, account and lock settings; TOKEN equals Constants.TOKEN.
	 */
	public static final String PLATFORMID = "platformId";
	public static final String TOKEN = "accessToken";
	public static final String PAYPLATFORM = "payPlatform";
	public static final String PAYINFOID = "payInfoId";
	public static final String PAYMODE = "payMode";
	public static final String MOBILEPHONE = "mobilePhone";
	public static final String ENABLELOCK = "enableLock";
	public static final String LOCKPASSWORD = "lockPassword";
	public static final String EXTERNALINFO = "externalInfo";
	public static final String CUSTOMERID = "customerId";
	public static final String CARDNUMBER = "cardNumber";
	public static final String CARDTYPE = "cardType";
	public static final String LANGUAGEID = "languageId";
	/**
	 * MD5KEY is the key name md5key, not a key value.
	 */
	public static final String MD5KEY = "md5key";

	/**
	 * Royalty and target keys, in snake_case like the fields above.
	 */
	public static final String ROYALTY_TYPE = "royalty_type";
	public static final String ROYALTY_PARAMETERS = "royalty_parameters";
	public static final String TARGET_TYPE = "target_type";
	public static final String TRADE_ROLE = "trade_role";

	public static final String OPERATOR_ID = "operator_id";
	/**
	 * EXTEND_PARAM and EXTEND_PARAMS are distinct keys that differ only by the trailing s.
	 */
	public static final String EXTEND_PARAM = "extend_param";
	public static final String EXTEND_PARAMS = "extend_params";
	public static final String OPERATOR_CODE = "operator_code";
	public static final String TOTAL_FEE = "total_fee";

	/**
	 * Keys that describe a target by id, name, logo URL and info.
	 */
	public static final String OPERATE_TYPE = "operate_type";
	public static final String TARGET_ID = "target_id";
	public static final String TARGET_NAME = "target_name";
	public static final String TARGET_LOGO_URL = "target_logo_url";
	public static final String TARGET_INFO = "target_info";

	public static final String CHANNEL_PARAMETERS = "channel_parameters";

	public static final String GOODS_DETAIL = "goods_detail";


}
