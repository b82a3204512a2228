/*
 * Shared constants: the log tag, the endpoints for exception, strategy and report requests, the
 * app key sent with domain requests, and the Android broadcast actions for boot and connectivity
 * changes.
 */
package com.zalmevik.hitv.das.common;

public class LogConstants {
	
	/**
	 * APP_KEY and APP_SECRET are mutable statics, unlike the other fields here.
	 */
	public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_SECRET = "YOUR_APP_SECRET";

	
	public static final String TAG = "DASLIB";

	public static final String EXCEPTION_DOMAIN = "http://api.tv-service.example/aaa/signon?type=1594b3abb1cb1ec155cf554532bf31ba";

	public static final String STRATEGY_DOMAIN = "http://api.tv-service.example/get_strategy_all?type=ae4e7fb8a345189715afd659ef95b1e2";
	
	public static final String REPORT_DOMAIN="http://api.tv-service.example/aaa/signon?type=ae4e7fb8a345189715afd659ef95b1e2";
	
	public static final String REFAPPKEY = "YOUR_APP_KEY";
	
	public static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	
	public static final String NET_STATUS = "android.net.conn.CONNECTIVITY_CHANGE";

}
