package com.zalmevik.hicloud.edca.util;

/**
 * Stored values are saved under these key names, so renaming a key orphans them.
 */
public class SharepreferenceConstant {
	/**
	 * 学堂名
	 */
	public static final String EDU = "edu";
	/**
	 * 网关地址
	 */
	public static final String DOMAIN_NAME = "newDomainName";
	public static final String DEFAUL_DOMAINNAME = "http://api.edu.example/frontpage/api/master_views3_8";
}
