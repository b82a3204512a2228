/*
 * Triple-DES (DESede) encryption and decryption in ECB mode without padding. The key is stretched
 * to 24 bytes by repeating its own bytes. Each method pads the key, builds a SecretKeySpec and
 * runs a single doFinal. Any failure prints the stack trace and returns null. With NoPadding, src
 * must be a multiple of 8 bytes long, or doFinal throws and null is returned.
 */
package com.zalmevik.hitv;

import com.sun.crypto.provider.SunJCE;

import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDES {
	private static final String Algorithm = "DESede";
	private static final String Transformation = "DESede/ECB/NoPadding";
	private static final int KEY_LEN = 24;

	static {
		// Registers the SunJCE provider when the class loads, before any Cipher lookup.
		Security.addProvider(new SunJCE());
	}

	public static byte[] encrypt(byte[] keybyte, byte[] src) {
		try {
			keybyte = paddingKey(keybyte);
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
			Cipher c1 = Cipher.getInstance(Transformation);
			c1.init(Cipher.ENCRYPT_MODE, deskey);
			return c1.doFinal(src);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			 e2.printStackTrace();
		} catch (Exception e3) {
			 e3.printStackTrace();
		}
		return null;
	}

	public static byte[] decrypt(byte[] keybyte, byte[] src) {
		byte[] result = null;
		try {
			keybyte = paddingKey(keybyte);
			SecretKey deskey = new SecretKeySpec(keybyte, Algorithm);
			Cipher c1 = Cipher.getInstance(Transformation);
			c1.init(Cipher.DECRYPT_MODE, deskey);
			result = c1.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Example: a 16-byte key gives num = 24/16 = 1. The loop copies min(16, 24-16) = 8 bytes,
	 * giving k0..k15 followed by k0..k7. A 10-byte key needs two passes, copying 10 and then 4
	 * bytes. A key longer than 24 bytes makes the first arraycopy throw, and an empty key divides
	 * by zero; encrypt and decrypt catch both and return null.
	 */
	public static byte[] paddingKey(byte[] keys) {
		int keys_len = keys.length;
		if (keys_len != 24) {
			byte[] padding_keys = new byte[KEY_LEN];
			int offset = 0;
			System.arraycopy(keys, offset, padding_keys, offset, keys_len);
			offset += keys_len;
			int num = padding_keys.length / keys_len;
			while (num > 0 && offset < padding_keys.length) {
				int cp_len = padding_keys.length - offset > keys_len ? keys_len
						: padding_keys.length - offset;
				System.arraycopy(keys, 0, padding_keys, offset, cp_len);
				// offset advances by the whole key length even after a short final copy, which
				// pushes it past 24 and ends the loop.
				offset += keys_len;
				num--;
			}
			keys = padding_keys;
		}
		return keys;
	}
}
