/*
 * Converts digit strings to Chinese numerals, and Roman numerals made of I, V and X to decimal
 * strings. arabicTrans strips leading zeros and spaces, reverses the digits, hands each group of
 * four to trans4 and joins the groups with the units 万 and 亿. trans4 writes its output reversed,
 * so one final reverse puts everything in order.
 */
package com.zalmevik.keylab.speech.uicmd;

import android.util.Log;

public class TransNumbers {

	private final static String TAG = "speechtrans_TransNumbers";
	private static TransNumbers transNumbers = null;
	
	String[] units = {"","十","百","千","万","亿"};
	String[] numeric = {"零","一","二","三","四","五","六","七","八","九"};
	
	private TransNumbers(){
		
	}
	
	protected static TransNumbers getInstance(){
		if(transNumbers == null){
			transNumbers = new TransNumbers();
		}
		return transNumbers;
	}
	
	/**
	 * Example "12345": reversed it is "54321". Group "5432" gives 五十四百三千二, and group "1" gives 一
	 * after the unit 万. Reversing the whole gives 一万二千三百四十五. An all-zero group adds nothing, so
	 * "100000000" becomes 一亿.
	 */
	protected String arabicTrans(String arabicStr){
		//suppress 0 or space in the beginning
		int i = 0;
		int j = arabicStr.length();
		while(i<j && ((arabicStr.charAt(i) == '0') || (arabicStr.charAt(i) == ' '))){
			i++;
		}
		StringBuffer strBuff = new StringBuffer();
		StringBuffer unit = new StringBuffer();
		unit.append("");
		String str = new StringBuffer(arabicStr.substring(i)).reverse().toString();
		int length = str.length();
		//4 numbers are as a unit
		int b = 0,c = length > 4? 4:length;
		while(b < length){
			String temp = trans4(str.substring(b, c < length ? c : length));
			if(temp.length() > 0){
				strBuff.append(unit);
				strBuff.append(temp);
			}
			//一萬　　一億，不是一万万
			if(unit.length() > 0 && unit.lastIndexOf("万") == unit.length() -1){
				unit.setLength(unit.length()-1);
				unit.append("亿");
			}else{
				unit.append("万");
			}
			b+=4;
			c+=4;
		}
		strBuff = strBuff.reverse();
		Log.i(TAG, "arabicTrans: " + strBuff.toString());
		return strBuff.toString();
	}
	public String trans1(String str){
		return numeric[str.charAt(0) - '0'];
	}
	
	private String trans4(String str) {
		StringBuffer dig = new StringBuffer();
		//units[]: "","十","百","千";
		int un = 0;
		int len = str.length();
		for(int i = 0;i < len;i++){
			int num = str.charAt(i) - '0';
			if(num <= 0){
				if(i > 0){
					dig.append(numeric[num]);
				}
				//suppress 0 of same hits
				do{
					un++;
				}while(++i < 4 && (str.charAt(i) - '0') == 0);
				un--;
				i--;
			}else{
				dig.append(units[un]);
				dig.append(numeric[num]);
			}
			un++;
		}
		return dig.toString();
	}
	
	/**
	 * Each symbol's value is added. When a smaller value precedes a larger one, twice the smaller
	 * is taken back, so "IX" is 1+10-2=9. Other characters below 400 count 0.
	 */
	protected String romaToArabic(String roma){
		int result = 0;
		int[] graph = new int[400];
		graph['I'] = 1;
		graph['V'] = 5;
		graph['X'] = 10;
		char[] num = roma.toCharArray();
		result = graph[num[0]];
		for(int i = 0;i < num.length - 1;i++){
			if(graph[num[i]] >= graph[num[i+1]]){
				result+=graph[num[i+1]];
			}else{
				result = result + graph[num[i+1]] - 2*graph[num[i]];
			}
		}
		Log.i(TAG, "romaToArabic: " + result);
		return String.valueOf(result);
	}
}
