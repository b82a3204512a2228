/*
 * AES/CBC/PKCS5 encryption of a string, keyed by the UTF-8 bytes of the key and IV strings.
 */
package com.zalmevik.hitv.paysdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	public String Encrypt(String sSrc, String sKey, String sIv) {
		if(SDKUtil.isEmpty(sSrc)){
			return "";
		}

		try {
			byte[] raw = sKey.getBytes("UTF-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			IvParameterSpec iv = new IvParameterSpec(sIv.getBytes("UTF-8"));// 使用CBC模式，需要一个向量iv
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));

			return SDKUtil.byte2string(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any failure, for example a key that is not 16, 24 or 32 bytes or an IV that
		// is not 16 bytes.
		return null;
	}

}
