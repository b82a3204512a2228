package com.zalmevik.httpclient.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Checks the signature that the servers put into their replies. Each verifier takes the signature
 * field out of the body and returns the rest when the signature, made over that rest with the
 * private half of the project's key pair, holds; else null.
 */
public class HiCloudKey {
	/** The public half of the project's key pair (RSA, X.509, Base64). */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGcRAdNXaVHqPyINnUXWpMPlk6Z2awq0BbXDPX68GdnwxJj7JN6s+PBvOyoJE2PCcbX3J3o2bLR1Ax0vDjWqgiuDagugNYrp/LFc4gw9e7cVahenBYMDuuHe10T2z5uyEwjqXzFPm3ypxyK/lJwc0PkNfpdwP4XR+8KhACUp9FGwIDAQAB";

	public static String getPublicKey() {
		return PUBLIC_KEY;
	}

	public static String getPublicKey_edu() {
		return PUBLIC_KEY;
	}

	/** "signatureServer" as the last field. */
	public static String verifySignatureJson(String json, String key) {
		return verify(json, ",\\s*\"signatureServer\":\\s*\"(.*?)\"", key, false);
	}

	/** "signature" as the last field. */
	public static String verifySignatureJson_edu(String json, String key) {
		return verify(json, ",\\s*\"signature\":\\s*\"(.*?)\"", key, false);
	}

	/** "signature" as the first field. */
	public static String verifySignatureJson_appcenter(String json, String key) {
		return verify(json, "\\s*\"signature\":\\s*\"(.*?)\",", key, false);
	}

	/** "signatureServer" as the last field, an MD5withRSA signature. */
	public static String verifySignatureGo(String json, String key) {
		return verify(json, ",\\s*\"signatureServer\":\\s*\"(.*?)\"", key, true);
	}

	/** A signatureServer element. */
	public static String verifySignature_xml(String xml, String key) {
		return verify(xml, "<signatureServer>(.*?)</signatureServer>", key, false);
	}

	/**
	 * The signature is either the MD5 digest of the rest encrypted with the private key or, with
	 * rsaSignature, an MD5withRSA signature of the rest.
	 */
	private static String verify(String body, String regex, String key, boolean rsaSignature) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		try {
			Matcher matcher = Pattern.compile(regex).matcher(body);
			String sign = null;
			while (matcher.find()) {
				sign = matcher.group(1);
			}
			if (TextUtils.isEmpty(sign)) {
				return null;
			}
			String content = matcher.replaceAll("");
			byte[] data = content.getBytes("UTF-8");
			byte[] signature = Base64.decode(sign, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			boolean verified;
			if (rsaSignature) {
				Signature verifier = Signature.getInstance("MD5withRSA");
				verifier.initVerify(publicKey);
				verifier.update(data);
				verified = verifier.verify(signature);
			} else {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				verified = MessageDigest.isEqual(cipher.doFinal(signature), MessageDigest.getInstance("MD5").digest(data));
			}
			return verified ? content : null;
		} catch (Exception e) {
			Log.e("HiCloudKey", "verify:" + e);
		}
		return null;
	}
}
