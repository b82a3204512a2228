package com.zalmevik.sdk.utils;

/**
 * The education server's reply check for GsonRequest; the verifiers and the key are
 * com.zalmevik.httpclient.utils.HiCloudKey's.
 */
public class HiCloudKey extends com.zalmevik.httpclient.utils.HiCloudKey {

	/** The education scheme, as the HTTP client uses it with VerifyFlag.EDU. */
	public static String verifySignatureJson2(String json) {
		return verifySignatureJson_edu(json, getPublicKey_edu());
	}
}
