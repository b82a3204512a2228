/*
 * Translates error code strings returned by the payment server into Android string resource IDs
 * for messages shown to the user. A static initializer fills one shared map when the class loads,
 * and getErrorcode reads from it, so no setup call is needed before a lookup. Several codes reuse
 * another code's message: 100009, 201601, 210000 and 210002 all show error_code_100001, 100026
 * shows error_code_100027, and 201056 shows error_code_202014. Any code missing from the map gets
 * the generic error_code_999 text.
 */
package com.zalmevik.hitv.payment.util;

import com.zalmevik.hitv.payment.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorcodeMap {
  
	/**
	 * Keys are the server codes exactly as received, as six-digit strings, so "100001" matches but
	 * a code with a leading space or in numeric form would not. The map is public and writable, so
	 * entries added elsewhere at runtime are seen by getErrorcode.
	 */
	public static Map<String,Integer>  errorMap=new HashMap<String,Integer>();	
	
	static{
	errorMap.put("100001", R.string.error_code_100001);
	errorMap.put("100002", R.string.error_code_100002);
	errorMap.put("100007", R.string.error_code_100007);
	errorMap.put("100008", R.string.error_code_100008);
	// A different code that deliberately reuses the 100001 message, so both codes show the same
	// text.
	errorMap.put("100009", R.string.error_code_100001);
	errorMap.put("100011", R.string.error_code_100011);
	errorMap.put("100016", R.string.error_code_100016);
	// Code 100026 has no resource of its own and shows the text of 100027.
	errorMap.put("100026", R.string.error_code_100027);
	errorMap.put("100027", R.string.error_code_100027);
	errorMap.put("100028", R.string.error_code_100028);
	errorMap.put("100032", R.string.error_code_100032);
	errorMap.put("100040", R.string.error_code_100040);
	errorMap.put("100041", R.string.error_code_100041);
	
	errorMap.put("201005", R.string.error_code_201005);
	errorMap.put("201008", R.string.error_code_201008);
	errorMap.put("201009", R.string.error_code_201009);
	errorMap.put("201010", R.string.error_code_201010);
	errorMap.put("201011", R.string.error_code_201011);
	errorMap.put("201013", R.string.error_code_201013);
	errorMap.put("201014", R.string.error_code_201014);
	errorMap.put("201015", R.string.error_code_201015);
	errorMap.put("201016", R.string.error_code_201016);
	errorMap.put("201023", R.string.error_code_201023);
	errorMap.put("201024", R.string.error_code_201024);
	errorMap.put("201028", R.string.error_code_201028);
	errorMap.put("201034", R.string.error_code_201034);
	errorMap.put("201035", R.string.error_code_201035);
	errorMap.put("201036", R.string.error_code_201036);
	errorMap.put("201039", R.string.error_code_201039);
	errorMap.put("201040", R.string.error_code_201040);
	errorMap.put("201042", R.string.error_code_201042);
	// Code 201056 shares its message with 202014, which is put again further down.
	errorMap.put("201056", R.string.error_code_202014);
	errorMap.put("201058", R.string.error_code_201058);
	errorMap.put("201061", R.string.error_code_201061);
	errorMap.put("201062", R.string.error_code_201062);
	errorMap.put("201063", R.string.error_code_201063);
	errorMap.put("201064", R.string.error_code_201064);
	
	errorMap.put("201505", R.string.error_code_201505);
	errorMap.put("201504", R.string.error_code_201504);
	errorMap.put("201506", R.string.error_code_201506);
	errorMap.put("201507", R.string.error_code_201507);
	errorMap.put("201509", R.string.error_code_201509);
	
	// The 2016xx block starts with a code that falls back to the shared 100001 text.
	errorMap.put("201601", R.string.error_code_100001);
	errorMap.put("201603", R.string.error_code_201603);
	errorMap.put("201604", R.string.error_code_201604);
	errorMap.put("201605", R.string.error_code_201605);
	errorMap.put("201606", R.string.error_code_201606);
	errorMap.put("201607", R.string.error_code_201607);
	
	errorMap.put("202025", R.string.error_code_202025);
	errorMap.put("202006", R.string.error_code_202006);
	errorMap.put("202007", R.string.error_code_202007);
	errorMap.put("202010", R.string.error_code_202010);
	errorMap.put("202015", R.string.error_code_202015);
	errorMap.put("202011", R.string.error_code_202011);
	errorMap.put("202012", R.string.error_code_202012);
	errorMap.put("202014", R.string.error_code_202014);
	
	// Both 210000 and 210002 map to the same message as 100001.
	errorMap.put("210000", R.string.error_code_100001);
	errorMap.put("210002", R.string.error_code_100001);
	errorMap.put("210003", R.string.error_code_210003);
	errorMap.put("210015", R.string.error_code_210015);
	errorMap.put("210006", R.string.error_code_210006);
	
	errorMap.put("201076", R.string.error_code_201076);
	
	errorMap.put("900001", R.string.error_code_900001);
	}
	
	/**
	 * Returns a resource ID that is never zero from the map's own values; an unknown code, or a
	 * null code (HashMap accepts a null key and finds nothing), yields R.string.error_code_999.
	 * For example "100009" gives error_code_100001 and "123" gives error_code_999.
	 */
	public static int getErrorcode(String code){
		Integer erro=errorMap.get(code);
		if(erro==null){
			return R.string.error_code_999;
		}else{
			return erro.intValue();
		}
		
	}
	
}
