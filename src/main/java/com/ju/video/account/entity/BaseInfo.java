/*
 * Holds the license string that AccountManager reads to pick an account implementation.
 */
package com.ju.video.account.entity;

public class BaseInfo {

	public String license;

	public BaseInfo(String license) {
		this.license = license;
	}
}
