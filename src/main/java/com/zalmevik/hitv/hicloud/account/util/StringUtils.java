/*
 * Input validators for login names, passwords and emails, plus string padding and system property
 * readers that use reflection.
 */
package com.zalmevik.hitv.hicloud.account.util;

import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	
	/**
	 * Requires at least two characters that start and end with a letter or digit: "a_b" passes,
	 * "a" and "_ab" fail. A null name throws NullPointerException.
	 */
	public static boolean validateLoginname(String loginName){
		Pattern p = Pattern.compile("[a-zA-Z0-9]+[a-zA-Z0-9_\\-\\.@]*[a-zA-Z0-9]+"); 
        Matcher m = p.matcher(loginName);
        return m.matches();
		
	}
	
	
	/**
	 * Rejects null or input shorter than 6 characters before scanning the characters. The allowed
	 * set lacks space, '*' and '.', so "abc.def1" fails.
	 */
	public static boolean validatePassword(String password){
//		密码至少6位，且只能包含允许的字符
		
		if (password ==null || password.equals("") || password.length() < 6) {
			return false;
		}
		
		String goodChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789`~!@#$%^&()-_=+[]{}|:;\"\\'<,>?/";  
		
		if (!"".equals(password)) {
			int len = password.length();
			for (int i=0;i<len;i++){
				char c = password.charAt(i);  
				if(goodChar.indexOf(c)==-1){
					return false;
				}
			}

		}
        
		return true;
	}
	
	
	
	/**
	 * 验证邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		Pattern p = Pattern
				.compile("^[\\-\\.\\w]+@[\\.\\-\\w]+(\\.\\w+)+$"); // 验证邮箱的正则表达式
		Matcher m = p.matcher(email);
		if (m.matches()) {
			// The second pattern additionally requires a letter or digit first and allows only
			// letters, digits, '_', '@', '-' and '.'.
			p = Pattern
					.compile("^([a-z]|[A-Z]|[0-9])[0-9a-zA-Z_@\\-\\.]+$");
			m = p.matcher(email);
			return m.matches();
		} else {
			return false;
		}
	}
		
	/**
	 * 校验是否只包含单字节字符(\x00-\xFF)
	 * @param text
	 * @return
	 */
	public static boolean isAlphaNumber(String text) {
		// The whole text must consist of characters from \x00 to \xFF, so an empty string returns
		// false.
		Pattern p = Pattern.compile("^[\\x00-\\xFF]+");
		Matcher m = p.matcher(text);
		return m.matches();
	}
			
	/**
	 * Prepends zeros until the length is reached: ("7", 3) gives "007", and a longer string is
	 * returned unchanged.
	 */
	public static String leftPadding(String src, int length){
		int strLen = src.length();
		while (strLen < length) {
			StringBuffer sb = new StringBuffer();
			sb.append("0").append(src);
			src = sb.toString();
			strLen = src.length();
		} 
		
		return src;
	}
	
	/**
	 * Gives the raw UTC offset in whole hours by integer division. An empty property falls back to
	 * Asia/Shanghai, and a +5:30 zone yields "5".
	 */
	public static String getTimeZone() {
		String StrTimeZone=StringUtils.getProp("persist.sys.timezone");
		if (StrTimeZone.length() == 0) {
			StrTimeZone = "Asia/Shanghai";
		}
		TimeZone tz = TimeZone.getTimeZone(StrTimeZone);
		String timeZone = "";
		try {
			timeZone = String.valueOf(tz.getRawOffset() / (60 * 60 * 1000));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (timeZone == null || timeZone.equals(""))
			timeZone = "8";
		return timeZone;
	}
	
	/**
	 * Calls the hidden android.os.SystemProperties by reflection. Any failure is printed and
	 * yields "" here, or the default in the overloads below.
	 */
	public static final String getProp(String key) {
		String value = "";
		try {
			Method method = Class.forName("android.os.SystemProperties")
					.getMethod("get", new Class[] { String.class });
			value = (String) method.invoke(null, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static final String getProp(String key, String def) {
		String value = def;
		try {
			Method method = Class.forName("android.os.SystemProperties")
					.getMethod("get",
							new Class[] { String.class, String.class });
			value = (String) method.invoke(null, key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static final int getIntProp(String key, int def) {
		int value = def;
		try {
			Method method = Class.forName("android.os.SystemProperties")
					.getMethod("getInt",
							new Class[] { String.class, int.class });
			value = (Integer) method.invoke(null, key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
