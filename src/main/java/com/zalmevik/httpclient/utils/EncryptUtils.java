package com.zalmevik.httpclient.utils;

import android.util.Log;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the SDK's own key, for the fields the servers send encrypted (the domain list's
 * addresses, the exception strategy) and the data report lines. Texts are hex, as in HttpSDKUtil.
 */
public class EncryptUtils {
	private static final String KEY = "AES_KEY_PLACEHOLDER";

	public static String AESEncrypt(String data) {
		try {
			return HttpSDKUtil.byte2string(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			Log.e("EncryptUtils", "AESEncrypt:" + e);
		}
		return null;
	}

	public static String AESDecrypt(String data) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(HttpSDKUtil.hex2Byte(data)), "UTF-8");
		} catch (Exception e) {
			Log.e("EncryptUtils", "AESDecrypt:" + e);
		}
		return null;
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
