/*
 * Integer codes for the account backends; AccountUtil switches on them to choose how sign-on,
 * refresh and screen launches are done.
 */
package com.zalmevik.hitv.hishopping.account;

public class AccountConst {
	public static final int TYPE_HITV = 1;
	public static final int TYPE_NGB = 2;
	public static final int TYPE_WANGSU = 3;
}
