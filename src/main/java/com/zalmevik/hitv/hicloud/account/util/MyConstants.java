/*
 * Constants shared by the account module: a dialog delay, action strings for login, registration,
 * logout, recharge, customer and picture changes, and server error codes.
 */
package com.zalmevik.hitv.hicloud.account.util;

public class MyConstants {
	
	public final static int DIALOG_DELAY_TIME = 2000;
	
	//登录信息更改
	public static final String LoginActivityAction = "com.zalmevik.hitv.hicloud.account.LOGIN";
	public static final String RegisterActivityAction = "com.zalmevik.hitv.hicloud.account.REGISTER";
	public static final String LoginRegisterActivityAction = "com.zalmevik.hitv.hicloud.account.SIGNON";
	public static final String LogoutAction = "com.zalmevik.hitv.hicloud.account.LOGOUT";
	//充值信息更改
	public static final String RechargeAction = "com.zalmevik.hitv.hicloud.account.RECHARGE";
	//用户信息改变
	public static final String NewCustomerAction = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
	//更新头像信息
	public static final String NewProfileAction = "com.zalmevik.hitv.hicloud.account.UPDATE_PIC";
	//华数退出信息
	public static final String WasuLoginOutAction = "com.wasu.usercenter.logout";
	
	//跳转主界面
	public static final String HomeActiviytAction = "com.zalmevik.hitv.hicloud.account.MAIN";
	/**
	 * Six reply codes that all mean an invalid token, so a check must test every one of them. They
	 * are ints, while WRONG_PASSWORD_CODE is a String, so comparisons need the matching type.
	 */
	public static final int INVALID_TOKEN_CODE1 = 100028;
	public static final int INVALID_TOKEN_CODE2 = 100027;
	public static final int INVALID_TOKEN_CODE3 = 100026;
	public static final int INVALID_TOKEN_CODE4 = 100030;
	public static final int INVALID_TOKEN_CODE5 = 202010;
	public static final int INVALID_TOKEN_CODE6 = 100013;
	public static final String WRONG_PASSWORD_CODE = "202012";
	
}
