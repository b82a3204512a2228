/*
 * Static helpers for device matching: getFeatureCode reads a system property on first use and
 * caches it, and match tests a string against a regex.
 */
package com.ju.video.play.adpter;

import android.os.SystemProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Adapter 
{
	private static String FEATURE_CODE;
	
	public static String getFeatureCode() {
		if (FEATURE_CODE != null) {
			return FEATURE_CODE;
		} else {
			FEATURE_CODE = SystemProperties.get("ro.product.hitdeviceprefix", "");
			return FEATURE_CODE;
		}
	}
	
	public static final boolean match(String featureCode, String fileter) {
		boolean b = false;
		try {
			Pattern p = Pattern.compile(fileter);
	        Matcher m = p.matcher(featureCode);
	        // matches() needs the whole code to fit the pattern; a bad pattern or any exception
	        // yields false.
	        b = m.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
