/*
 * Shares tag-name constants and lenient converters for the XML parsers; each converter returns an
 * extreme sentinel instead of throwing when the text is not a number.
 */
package com.zalmevik.httpclient.parser;

public class ParserCommons {
	protected static final String resultcodeTag = "resultcode";
	protected static final String errorcodeTag = "errorcode";
	protected static final String errordescTag = "errordesc";
	protected static final String responseTag = "response";
	/**
	 * A null argument throws NullPointerException; BaspParser hides this with a null-safe version.
	 */
	public static String getString(String nextText) {
		return nextText.trim();
	}

	public static int getInt(String nextText) {
		int ret = Integer.MIN_VALUE;
		try {
			ret = Integer.parseInt(nextText);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	public static long getLong(String nextText) {
		long ret = Long.MIN_VALUE;
		try {
			ret = Long.parseLong(nextText);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	public static double getDouble(String nextText) {
		double ret = Double.NEGATIVE_INFINITY;
		try {
			ret = Double.parseDouble(nextText);
		} catch (NumberFormatException e) {
		}
		return ret;
	}
}
