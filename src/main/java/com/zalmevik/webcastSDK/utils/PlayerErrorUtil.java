/*
 * Groups string error codes into six public lookup sets that callers can test with contains,
 * filling them once in the static initializer when the class is first loaded. Each code sits in
 * its own static string field, and the initializer copies those values into the matching set: nine
 * into the first set, five into the second, four into the third, two into the fourth, seven into
 * the fifth and three into the sixth. The four mQiyiAuthFailErrorCode fields are public but are
 * not added to any set.
 */
package com.zalmevik.webcastSDK.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 播放器错误码工具类
 * 
 */
public class PlayerErrorUtil {

	/**
	 * Static field initializers run in textual order before the static block, so every code string
	 * here is already assigned when the block adds it.
	 */
	private static String mQiyiFirstSetErrorCodeOne = "A00001";
	private static String mQiyiFirstSetErrorCodeTwo = "A00002";
	private static String mQiyiFirstSetErrorCodeThree = "A00003";
	private static String mQiyiFirstSetErrorCodeFour = "A00004";
	private static String mQiyiFirstSetErrorCodeFive = "Q00304";
	private static String mQiyiFirstSetErrorCodeSix = "Q00301";
	private static String mQiyiFirstSetErrorCodeSeven = "P00100";
	private static String mQiyiFirstSetErrorCodeEight = "A00005";
	private static String mQiyiFirstSetErrorCodeNight = "A00010";
	private static String mQiyiSecondSetErrorCodeOne = "A00100";
	private static String mQiyiSecondSetErrorCodeTwo = "A00013";
	private static String mQiyiSecondSetErrorCodeThree = "A00110";
	private static String mQiyiSecondSetErrorCodeFour = "A00111";
	private static String mQiyiSecondSetErrorCodeFive = "Q00201";
	private static String mQiyiThirdSetErrorCodeOne = "Q00202";
	private static String mQiyiThirdSetErrorCodeTwo = "104";
	private static String mQiyiThirdSetErrorCodeThree = "Q00203";
	/**
	 * Holds the same value as mQiyiSecondSetErrorCodeFour, so that code belongs to both the second
	 * and third sets. A caller that checks the sets in turn gets whichever set it tests first.
	 */
	private static String mQiyiThirdSetErrorCodeFour = "A00111";
	private static String mQiyiFourthSetErrorCodeOne = "A10001";
	private static String mQiyiFourthSetErrorCodeTwo= "A10002";
	private static String mQiyiFifthSetErrorCodeOne = "504";
	private static String mQiyiFifthSetErrorCodeTwo = "202";
	private static String mQiyiFifthSetErrorCodeThree = "503";
	private static String mQiyiFifthSetErrorCodeFour = "502";
	private static String mQiyiFifthSetErrorCodeFive = "102";
	private static String mQiyiFifthSetErrorCodeSix = "103";
	/**
	 * Public and non-final, but the fifth set receives this value only once, during class
	 * initialization; reassigning the field later leaves the set unchanged.
	 */
	public static String mQiyiFifthSetErrorCodeSeven = "A00101";
	private static String mQiyiSixthSetErrorCodeOne = "101";
	private static String mQiyiSixthSetErrorCodeTwo = "201";
	private static String mQiyiSixthSetErrorCodeThree = "501";
	
	public static String mQiyiAuthFailErrorCodeOne = "A00011";
	public static String mQiyiAuthFailErrorCodeTwo = "Q00311";
	public static String mQiyiAuthFailErrorCodeThree = "Q00312";
	public static String mQiyiAuthFailErrorCodeFour = "Q00501";
	
	/**
	 * The sets are final references to mutable HashSets, so any code can still change their
	 * contents. Lookups are exact, case-sensitive string matches.
	 */
	public static final Set<String> sQiyiFirstSetErrorCode = new HashSet<String>();
	public static final Set<String> sQiyiSecondSetErrorCode = new HashSet<String>();
	public static final Set<String> sQiyiThirdSetErrorCode = new HashSet<String>();
	public static final Set<String> sQiyiFourthSetErrorCode = new HashSet<String>();
	public static final Set<String> sQiyiFifthSetErrorCode = new HashSet<String>();
	public static final Set<String> sQiyiSixthSetErrorCode = new HashSet<String>();
	
	static {
		
		// Adding an equal string twice to one HashSet keeps a single entry, so each set's size
		// equals its number of distinct values.
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeOne);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeTwo);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeThree);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeFour);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeFive);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeSix);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeSeven);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeEight);
		sQiyiFirstSetErrorCode.add(mQiyiFirstSetErrorCodeNight);
		
		sQiyiSecondSetErrorCode.add(mQiyiSecondSetErrorCodeOne);
		sQiyiSecondSetErrorCode.add(mQiyiSecondSetErrorCodeTwo);
		sQiyiSecondSetErrorCode.add(mQiyiSecondSetErrorCodeThree);
		sQiyiSecondSetErrorCode.add(mQiyiSecondSetErrorCodeFour);
		sQiyiSecondSetErrorCode.add(mQiyiSecondSetErrorCodeFive);
		
		sQiyiThirdSetErrorCode.add(mQiyiThirdSetErrorCodeOne);
		sQiyiThirdSetErrorCode.add(mQiyiThirdSetErrorCodeTwo);
		sQiyiThirdSetErrorCode.add(mQiyiThirdSetErrorCodeThree);
		sQiyiThirdSetErrorCode.add(mQiyiThirdSetErrorCodeFour);
		
		sQiyiFourthSetErrorCode.add(mQiyiFourthSetErrorCodeOne);
		sQiyiFourthSetErrorCode.add(mQiyiFourthSetErrorCodeTwo);
		
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeOne);
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeTwo);
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeThree);
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeFour);
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeFive);
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeSix);
		sQiyiFifthSetErrorCode.add(mQiyiFifthSetErrorCodeSeven);
		
		sQiyiSixthSetErrorCode.add(mQiyiSixthSetErrorCodeOne);
		sQiyiSixthSetErrorCode.add(mQiyiSixthSetErrorCodeTwo);
		sQiyiSixthSetErrorCode.add(mQiyiSixthSetErrorCodeThree);
	}
	
}
