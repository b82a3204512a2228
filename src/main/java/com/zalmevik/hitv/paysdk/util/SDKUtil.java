package com.zalmevik.hitv.paysdk.util;

import com.zalmevik.httpclient.utils.HttpSDKUtil;

/**
 * The pay SDK's helpers: those of the HiCloud SDK, and bytes as hex text.
 */
public class SDKUtil extends com.zalmevik.hitv.hicloud.util.SDKUtil {

	public static String byte2string(byte[] bytes) {
		return HttpSDKUtil.byte2string(bytes);
	}
}
