/*
 * Formats epoch timestamps from strings or numbers into Chinese- and ISO-style date text, and
 * converts a GMT date-time string into a GMT+08:00 date. The String overloads do the formatting,
 * and the numeric overloads only build the string they pass on. Most numeric overloads treat their
 * input as seconds and multiply by 1000. The exception is long2Date(int), which passes
 * milliseconds straight through. DaysLater works from a network-corrected clock kept in
 * BaseApplication instead of the device clock.
 */
package com.zalmevik.hicloud.edca.util;

import android.os.SystemClock;

import com.zalmevik.hicloud.edca.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class JhxDateUtils {
	/**
	 * 具体时间 yyyy-MM-dd HH:mm:ss, base 为毫秒
	 */
	public static String long2Date(String base){
		// The string is read as milliseconds, and Long.parseLong throws NumberFormatException on
		// text that is not an integer.
		Date date = new Date(Long.parseLong(base));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		return formatter.format(date);
	}
	public static String long2Date_YMDHM_noChinese(String base){
		// Unlike long2Date, the input here is seconds, so "60" becomes 60000 ms before formatting.
		Date date = new Date(Long.parseLong(base)*1000);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		return formatter.format(date);
	}
	public static String long2Date_YMD_noChinese(String base){
		Date date = new Date(Long.parseLong(base)*1000);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		return formatter.format(date);
	}
	/**
	 * 具体时间 yyyy年MM月dd日
	 */
	public static String long2Date_YMD(String base){
		Date date = new Date(Long.parseLong(base));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		return formatter.format(date);
	}	
	public static  String long2Date_YMD(long base){
		// Seconds become a millisecond string, so 86400 becomes "86400000" before the String
		// overload parses it back.
		return long2Date_YMD(base*1000+"");
	}
	public static  String long2Date_YMDHM(long base){
		return long2Date_YMDHM(base*1000+"");
	}
	public static String long2Date_YMDHM(String base){
		Date date = new Date(Long.parseLong(base));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm",Locale.CHINA);
		return formatter.format(date);
	}	
	public static  String long2Date(Long base){
		// String.valueOf on a null Long yields "null", which then fails in Long.parseLong.
		return long2Date(String.valueOf(base));
	}
	public static  String long2Date(int base){
		// The int is used as milliseconds, not seconds as in the long overloads.
		return long2Date(String.valueOf(base));
	}
	public static String DaysLater(int days) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// The current time is estimated as the stored network time plus the elapsedRealtime that
		// has passed since BaseApplication.sElapsedRealtime was taken, so changes to the device
		// wall clock do not shift the result.
		final long releativeSeconds = BaseApplication.sNetWorkTime + SystemClock.elapsedRealtime() - BaseApplication.sElapsedRealtime;
		Date date = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(releativeSeconds);
		// Calendar.add rolls months and years over, and a negative count moves backwards.
		cal.add(Calendar.DATE, days); //输入天数
		date = cal.getTime();
		return sdf.format(date);
		
	}
	public static void main(String[] args) {
		
		System.out.println(JhxDateUtils.long2Date(Long.valueOf(1800000L)));

	}
	public static String converZone(String optString) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The input is read as GMT, and the output is written in GMT+08:00. For example, 20:00:00
		// GMT gives the next calendar day.
		sf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date time = null;
		try {
			time = sf.parse(optString);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input is returned unchanged rather than null.
			return optString;
		}
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
		
		sf1.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		
		return sf1.format(time);
	}
}
