/*
 * Holds process-wide static state for the account screens: the current sign-on result, customer
 * info, device id, package name, app credentials and server address, score values, and a set of
 * cached bitmaps and drawables. Every member is static with a plain getter and setter, so a value
 * lasts as long as the class stays loaded and the last caller to set it wins; no accessor is
 * synchronized. getToken is the only accessor with logic, deriving the token from the stored
 * sign-on info on each call. SignonCall reads the device id from here, so it should be set before
 * sign-on or a null goes into the request.
 */
package com.zalmevik.hitv.hicloud.account.global;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

public class Global {

	/**
	 * Source of the token returned by getToken; null means no sign-on result has been stored, and
	 * getToken then returns null.
	 */
	private static SignonInfo signonInfo;
	private static String scoreRule;
	private static CustomerInfo customerInfo;
	private static String deviceId ;
	private static String packageName ;
	/**
	 * Only a cache: getToken overwrites it from signonInfo on every call, so a value stored
	 * through setToken is never what getToken returns.
	 */
	private static String token;
	/**
	 * An int field, so it reads 0 until setScoreGiven is called.
	 */
	private static int scoreGiven;
	/**
	 * Images shared between screens; a static reference keeps each bitmap reachable for the life
	 * of the process until its setter replaces it, for example with null.
	 */
	private static Bitmap qrCodeBm ;
	private static Bitmap mBitmapTop;
	private static Bitmap mBitmapRecharge;

	private static Bitmap mBitmapInfoamation;
	private static Bitmap mBitmapChangePass;
	private static Bitmap mBitmapExit;

	private static Bitmap mBitmapWeichat;
	private static Bitmap mBitmapXinfeng;
	private static Bitmap mBitmapAddress;
	private static Bitmap mBitmapTel;

	private static Bitmap mBitmapSCoupon;
	private static Bitmap mBitmapSCouponShadow;
	private static BitmapDrawable mBitmapDrawableShadow;
	private static BitmapDrawable mBitmapDrawableCouponShadow;

	private static Bitmap mBitmapWeichatQRcode;
	private static Bitmap mBitmapXinfengQRcode;
	/**
	 * Public and non-final, so code can change these paths directly as well as through their
	 * setters; each is a relative path string, not a full address.
	 */
	public static String shadowImgUrl = "images/card_all_bg_f.png";
	public static String couponShadowImgUrl = "images/coupon_all_bg_f.png";

	private static String domainName; //域名地址
	/**
	 * Like domainName, these stay null until their setters run; nothing in this class fills them.
	 */
	private static String appKey ;
	private static String order;
	private static String appSecret;

	/**
	 * Starts at -1 rather than the int default 0 the other numeric field gets, and is public, so
	 * it can be changed without the setter.
	 */
	public static int exceptionReportFlag = -1;

	public static String  getDeviceId(){
		return deviceId;
	}
	public static SignonInfo getSignonInfo() {
		return signonInfo;
	}
	public static CustomerInfo getCustomerInfo() {
		return customerInfo;
	}
	public static void setDeviceId(String deviceId){
		Global.deviceId = deviceId;
	}
	public static void setSignonInfo(SignonInfo signon) {
		Global.signonInfo = signon;
	}
	public static void setCustomerInfo(CustomerInfo commsg) {
		Global.customerInfo = commsg;
	}
	public static String getPackageName() {
		return packageName;
	}
	public static void setPackageName(String packageName) {
		Global.packageName = packageName;
	}
	/**
	 * Recomputes the token each time: with signonInfo null it returns null even after
	 * setToken("abc"), and otherwise it returns signonInfo.getToken() and stores it in token.
	 */
	public static String getToken() {
		if (signonInfo != null) {
			token = signonInfo.getToken();
		} else {
			token = null;
		}
		return token;
	}
	/**
	 * The stored value lasts only until the next getToken call replaces it.
	 */
	public static void setToken(String token) {
		Global.token = token;
	}
	public static String  getScoreRule() {
		return scoreRule;
	}
	public static void setScoreRule(String scoreRule) {
		Global.scoreRule = scoreRule;
	}
	public static int getScoreGiven() {
		return scoreGiven;
	}
	public static void setScoreGiven(int scoreGiven) {
		Global.scoreGiven = scoreGiven;
	}
	public static Bitmap getQrCodeBm() {
		return qrCodeBm;
	}
	public static void setQrCodeBm(Bitmap qrCodeBm) {
		Global.qrCodeBm = qrCodeBm;
	}
	/**
	 * These bitmap accessors return whatever was last set, or null if nothing was; none of them
	 * loads or creates an image.
	 */
	public static Bitmap getmBitmapTop() {
		return mBitmapTop;
	}
	public static void setmBitmapTop(Bitmap mBitmapTop) {
		Global.mBitmapTop = mBitmapTop;
	}
	public static Bitmap getmBitmapRecharge() {
		return mBitmapRecharge;
	}
	public static void setmBitmapRecharge(Bitmap mBitmapRecharge) {
		Global.mBitmapRecharge = mBitmapRecharge;
	}
	public static Bitmap getmBitmapInfoamation() {
		return mBitmapInfoamation;
	}
	public static Bitmap getmBitmapChangePass() {
		return mBitmapChangePass;
	}
	public static Bitmap getmBitmapExit() {
		return mBitmapExit;
	}
	public static Bitmap getmBitmapWeichat() {
		return mBitmapWeichat;
	}
	public static Bitmap getmBitmapXinfeng() {
		return mBitmapXinfeng;
	}
	public static Bitmap getmBitmapTel() {
		return mBitmapTel;
	}
	public static void setmBitmapInfoamation(Bitmap mBitmapInfoamation) {
		Global.mBitmapInfoamation = mBitmapInfoamation;
	}
	public static void setmBitmapChangePass(Bitmap mBitmapChangePass) {
		Global.mBitmapChangePass = mBitmapChangePass;
	}
	public static void setmBitmapExit(Bitmap mBitmapExit) {
		Global.mBitmapExit = mBitmapExit;
	}
	public static void setmBitmapWeichat(Bitmap mBitmapWeichat) {
		Global.mBitmapWeichat = mBitmapWeichat;
	}
	public static void setmBitmapXinfeng(Bitmap mBitmapXinfeng) {
		Global.mBitmapXinfeng = mBitmapXinfeng;
	}
	public static void setmBitmapTel(Bitmap mBitmapTel) {
		Global.mBitmapTel = mBitmapTel;
	}
	/**
	 * @return the mBitmapSCoupon
	 */
	public static Bitmap getmBitmapSCoupon() {
		return mBitmapSCoupon;
	}
	/**
	 * @param mBitmapSCoupon the mBitmapSCoupon to set
	 */
	public static void setmBitmapSCoupon(Bitmap mBitmapSCoupon) {
		Global.mBitmapSCoupon = mBitmapSCoupon;
	}
	/**
	 * @return the mBitmapSCouponShadow
	 */
	public static Bitmap getmBitmapSCouponShadow() {
		return mBitmapSCouponShadow;
	}
	/**
	 * @param mBitmapSCouponShadow the mBitmapSCouponShadow to set
	 */
	public static void setmBitmapSCouponShadow(Bitmap mBitmapSCouponShadow) {
		Global.mBitmapSCouponShadow = mBitmapSCouponShadow;
	}
	/**
	 * @return the mBitmapDrawableShadow
	 */
	public static BitmapDrawable getmBitmapDrawableShadow() {
		return mBitmapDrawableShadow;
	}
	/**
	 * @param mBitmapDrawableShadow the mBitmapDrawableShadow to set
	 */
	public static void setmBitmapDrawableShadow(BitmapDrawable mBitmapDrawableShadow) {
		Global.mBitmapDrawableShadow = mBitmapDrawableShadow;
	}
	/**
	 * @return the mBitmapDrawableCouponShadow
	 */
	public static BitmapDrawable getmBitmapDrawableCouponShadow() {
		return mBitmapDrawableCouponShadow;
	}
	/**
	 * @param mBitmapDrawableCouponShadow the mBitmapDrawableCouponShadow to set
	 */
	public static void setmBitmapDrawableCouponShadow(
			BitmapDrawable mBitmapDrawableCouponShadow) {
		Global.mBitmapDrawableCouponShadow = mBitmapDrawableCouponShadow;
	}
	/**
	 * @return the mBitmapWeichatQRcode
	 */
	public static Bitmap getmBitmapWeichatQRcode() {
		return mBitmapWeichatQRcode;
	}
	/**
	 * @param mBitmapWeichatQRcode the mBitmapWeichatQRcode to set
	 */
	public static void setmBitmapWeichatQRcode(Bitmap mBitmapWeichatQRcode) {
		Global.mBitmapWeichatQRcode = mBitmapWeichatQRcode;
	}
	/**
	 * @return the mBitmapXinfengQRcode
	 */
	public static Bitmap getmBitmapXinfengQRcode() {
		return mBitmapXinfengQRcode;
	}
	/**
	 * @param mBitmapXinfengQRcode the mBitmapXinfengQRcode to set
	 */
	public static void setmBitmapXinfengQRcode(Bitmap mBitmapXinfengQRcode) {
		Global.mBitmapXinfengQRcode = mBitmapXinfengQRcode;
	}
	/**
	 * @return the mBitmapAddress
	 */
	public static Bitmap getmBitmapAddress() {
		return mBitmapAddress;
	}
	/**
	 * @param mBitmapAddress the mBitmapAddress to set
	 */
	public static void setmBitmapAddress(Bitmap mBitmapAddress) {
		Global.mBitmapAddress = mBitmapAddress;
	}
	public static int getExceptionReportFlag() {
		return exceptionReportFlag;
	}
	public static void setExceptionReportFlag(int exceptionReportFlag) {
		Global.exceptionReportFlag = exceptionReportFlag;
	}
	public static String getAppKey() {
		return appKey;
	}
	public static String getAppSecret() {
		return appSecret;
	}
	public static String getDomainName() {
		return domainName;
	}
	public static String getOrder() {
		return order;
	}
	public static String getShadowImgUrl() {
		return shadowImgUrl;
	}
	public static String getCouponShadowImgUrl() {
		return couponShadowImgUrl;
	}
	public static void setAppKey(String appKey) {
		Global.appKey = appKey;
	}
	public static void setAppSecret(String appSecret) {
		Global.appSecret = appSecret;
	}
	public static void setDomainName(String domainName) {
		Global.domainName = domainName;
	}
	public static void setOrder(String order) {
		Global.order = order;
	}
	/**
	 * Replaces the default path for every later reader, including code that reads the public field
	 * directly.
	 */
	public static void setShadowImgUrl(String shadowImgUrl) {
		Global.shadowImgUrl = shadowImgUrl;
	}
	public static void setCouponShadowImgUrl(String couponShadowImgUrl) {
		Global.couponShadowImgUrl = couponShadowImgUrl;
	}
}
