/*
 * Gathers static helpers for the HTTP client: debug logging, hex encoding, AES text encryption
 * keyed by a device id, Gson conversion, host extraction, IP pattern checks and a
 * locale-to-language-ID mapping. encrypt and decrypt derive the same key and IV; encrypt emits
 * lowercase hex through byte2string, and decrypt reads it back through hex2Byte. Ciphertext
 * therefore round-trips only with the same device id.
 */
package com.zalmevik.httpclient.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpSDKUtil {
	public static void LogD(String msg) {
		// Logs only when the HttpHandler tag is enabled at DEBUG, whereas the two-argument form
		// below always logs.
		if (Log.isLoggable("HttpHandler", Log.DEBUG)) {
			Log.d("HttpHandler", msg);
		}
	}
	
	public static void LogD(String tag, String msg) {
		Log.d("HttpHandler", tag + "-->" + msg);
	}

	/**
	 * 将字符串按默认编码取字节后再以UTF-8重新构造
	 * @return 处理后的String，空输入返回空串
	 */
	public static String toUTF_8(String contain){
		if(TextUtils.isEmpty(contain)){
			return "";
		}
		String str = "";
		try {
			byte[] finalStr;
			// getBytes uses the platform default charset, so the text comes back unchanged only
			// when that default is UTF-8; any exception leaves the empty string.
			finalStr = contain.getBytes();
			str = new String(finalStr, "UTF-8");
		} catch (Exception e) {
			Log.e("HttpSDKUtil", "UnsupportedEncoding!!");
			e.printStackTrace();
		}
		return str;
	}


	/**
	 * 字节转十六进制
	 * @param ib 待转换的字节
	 * @return 两位小写十六进制字符串
	 */
	public static String byte2HEX(byte ib){        
		char[] Digit = {'0','1','2','3','4','5','6','7',
				'8','9','a','b','c','d','e','f'};        
		char [] ob = new char[2];        
		// The byte is sign-extended to int, so the mask keeps one nibble: 0xA7 gives 'a' then '7',
		// that is a7.
		ob[0] = Digit[(ib >>> 4) & 0X0F];         
		ob[1] = Digit[ib & 0X0F];         
		String s = new String(ob);                
		return s;    
	}  

	/**
	 * 字节数组转十六进制字符串
	 * @param bt 字节数组
	 * @return 十六进制字符串
	 */
	public static String byte2string(byte[] bt){
		String digestHexStr = "";
		for (int i = 0; i < bt.length; i++) {
			digestHexStr += byte2HEX(bt[i]);
		}
		return digestHexStr;
	}

	public static String encrypt(String device_id, String data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update((device_id + "KEY_SALT_PLACEHOLDER").getBytes());
			// MD5 yields 16 bytes, so the cipher runs AES-128, and the same device id always gives
			// the same key.
			byte[] key = md.digest();
            
			 SecretKeySpec keySpec=new SecretKeySpec(key,"AES");
			IvParameterSpec iv = new IvParameterSpec("eefd3f6980a10330".getBytes());

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
			// PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte plaintext becomes 16
			// bytes, or 32 hex characters.
			byte[] result = cipher.doFinal(data.getBytes());
			return byte2string(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解密
	 * @param device_id 设备ID
	 * @param data 待解密数据
	 * @return 解密后的数据
	 * */
	public static String decrypt(String device_id, String data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update((device_id + "KEY_SALT_PLACEHOLDER").getBytes());
			byte[] key = md.digest();
            
			 SecretKeySpec keySpec=new SecretKeySpec(key,"AES");
			IvParameterSpec iv = new IvParameterSpec("eefd3f6980a10330".getBytes());

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
			// A wrong device id or altered hex usually fails the padding check, and the catch then
			// returns null.
			byte[] result = cipher.doFinal(hex2Byte(data));
			return new String(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpSDKUtil", "decryptException=" + e);
		}
		return null;
	}
	
	/**
	 * Expects lowercase hex: a7 gives 10*16+7 = 167, stored as byte -89. An uppercase or non-hex
	 * digit counts as -1 through indexOf, and an odd trailing character is dropped.
	 */
	public static byte[] hex2Byte(String hex) {
		String digital = "0123456789abcdef";
		char[] hex2char = hex.toCharArray();
		byte[] bytes = new byte[hex.length() / 2];
		int temp;
		for (int i = 0; i < bytes.length; i++) {
			temp = digital.indexOf(hex2char[2 * i]) * 16;
			temp += digital.indexOf(hex2char[2 * i + 1]);
			bytes[i] = (byte) (temp & 0xff);
		}
		return bytes;
	}
	
	public static String object2String(Object entity) {
		Gson gson = new Gson();
		return gson.toJson(entity);
	}
	
	/**
	 * 去掉“http(s)://”的域名
	 * @param domain 带“http(s)://”的域名
	 * @return 去掉“http(s)://”的域名
	 */
	public static String delHttpPro(String domain) {
		if ((domain.startsWith("http:")) || (domain.startsWith("https:"))) {
			String tmp = domain;
			try {
				URL t = new URL(domain);
				tmp = t.getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return tmp;
		}

		return domain;
	}
	
	/**
	 * 将String转换成实体
	 * @param body String类型的数据
	 * @param cls 实体的Class类
	 * @return 实体
	 */
	public static <T> T string2Object(String body, Class<T> cls) {
		T entityData = null;
		// When cls is String the body is returned as is, without Gson; a null cls or a Gson
		// failure returns null.
		if (!String.class.equals(cls)) {
			if (cls == null) {
				entityData = null;
			} else {
				Gson gson = new Gson();
				try {
					entityData = gson.fromJson(body, cls);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			@SuppressWarnings("unchecked")
			T t = (T) body;
			entityData = t;
		}
		return entityData;
	}
	
	/**
	 * 判断是否是IP
	 * @param hostname 待判断的hostname
	 * @return 是否是IP
	 */
	public static boolean checkIP(String hostname) {
		Pattern pattern = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
		return pattern.matcher(hostname).matches();
	}

	/**
	 * 获取服务器对应的语言ID
	 *
	 * @return 服务器对应的语言ID
	 */
	public static String getLocaleLanguage() {
		// SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE print as zh_CN and zh_TW, so only those exact
		// pairs match, while en, fr and es match on language alone. Example: en_GB gives 1, zh_HK
		// gives 0.
		String language = Constants.LANGUAGE_CHINESE;
		Locale l = Locale.getDefault();
		//获取当前语言
		String currentLanguage = l.getLanguage();
		String currentCountry = l.getCountry();
		String languageCountry = currentLanguage + "_" + currentCountry;
		//将客户端语言映射为服务器语言ID，其他语言默认中文
		if (languageCountry.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
			language = Constants.LANGUAGE_CHINESE;
		} else if (languageCountry.equals(Locale.TRADITIONAL_CHINESE.toString())) {
			language = Constants.LANGUAGE_CHINESE_T;
		} else if (currentLanguage.equalsIgnoreCase(Locale.ENGLISH.toString())) {
			language = Constants.LANGUAGE_ENGLISH;
		} else if (currentLanguage.equalsIgnoreCase(Locale.FRENCH.toString())) {
			language = Constants.LANGUAGE_FRENCH;
		} else if (currentLanguage.equalsIgnoreCase("es")) {
			language = Constants.LANGUAGE_SPANISH;
		}
		return language;
	}
}
