/*
 * Turns XML reply bodies into bean objects with an XmlPull parser. One method builds a domain-list
 * reply whose map groups AES-decrypted addresses by address type. The other fills a customer
 * record from flat child tags. Both walk events up to END_DOCUMENT, match tag names
 * case-insensitively, create the result when <response> opens, and return null on any exception.
 * The null-safe getString here hides the inherited one, so both trim text and map null to an empty
 * string.
 */
package com.zalmevik.httpclient.parser;

import android.text.TextUtils;

import com.zalmevik.httpclient.bean.CustomerInfo;
import com.zalmevik.httpclient.bean.DomainListReplyInfo;
import com.zalmevik.httpclient.utils.EncryptUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaspParser extends ParserCommons {
	private static final String responseTag = "response";
	/**
	 * Spelled resultCode while the inherited resultcodeTag is all lowercase; every comparison uses
	 * equalsIgnoreCase, so both match the same tags.
	 */
	private static final String  resultTag= "resultCode";
	private static final String errorcodeTag = "errorCode";
	private static final String  errordescTag= "errorDesc";
	private static final String  appServiceListTag = "appServiceList";
	private static final String addressInfoTag = "addressInfo";
	private static final String addressTypeTag = "addressType";
	private static final String addressListTag = "addressList";
	private static final String domainTag = "domain";
	private static final String addressTag = "address";
	/**
	 * Expects <response> to open before resultCode, errorCode or errorDesc, since those set fields
	 * on ret and a null ret throws into the catch, giving null. Example:
	 * <appServiceList><addressInfo><addressType>web</addressType><addressList><address>E1</address><address>E2</address></addressList></addressInfo></appServiceList>
	 * yields the domain map {web=[AESDecrypt(E1), AESDecrypt(E2)]}.
	 */
	public static DomainListReplyInfo parseDomainList(String xmlString) throws IOException {
		if(TextUtils.isEmpty(xmlString)){
			return null;
		}
		DomainListReplyInfo ret =null;
		HashMap<String, List<String>> hashMap = null;
		List<String> domainAddressList = null;
		// Not reset between <addressInfo> blocks, so a block without its own addressType is filed
		// under the previous type, and a repeated type replaces the earlier list in the map.
		String addressType = "";
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlString));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String tagName = "";
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:{
					String tmp = null;
					tagName = parser.getName();
					if(tagName.equalsIgnoreCase(responseTag)){
						ret = new DomainListReplyInfo();
					}else if(tagName.equalsIgnoreCase(resultTag)){
						// nextText leaves the parser on this element's end tag; a non-numeric code
						// makes Integer.parseInt throw, and the catch then returns null for the
						// whole reply.
						tmp = parser.nextText();
						if(!TextUtils.isEmpty(tmp)){
							ret.setResultCode(Integer.parseInt(tmp));
						}
					}else if(tagName.equalsIgnoreCase(errorcodeTag)){
						tmp = parser.nextText();
						ret.setErrorCode(getString(tmp));
					}else if(tagName.equalsIgnoreCase(errordescTag)){
						tmp = parser.nextText();
						ret.setErrorDesc(getString(tmp));
					}else if(tagName.equalsIgnoreCase(appServiceListTag)){
						hashMap = new HashMap<String, List<String>>();
					}else if(tagName.equalsIgnoreCase(addressTypeTag)){
						addressType = getString(parser.nextText());
					}else if(tagName.equalsIgnoreCase(addressListTag)){
						domainAddressList = new ArrayList<String>();
					}else if(tagName.equalsIgnoreCase(addressTag)){
						String adress = getString(parser.nextText());
						// This break leaves only the switch; the loop still advances through
						// parser.next(), so a blank address is skipped rather than ending the
						// parse.
						if(adress == null||adress.equals("")){
							break;
						}
						if(domainAddressList == null){
							domainAddressList = new ArrayList<String>();
						}
						/** 此处domain已解密*/
						domainAddressList.add(EncryptUtils.AESDecrypt(adress));
					} 
				}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					// Filing on </addressInfo> and then nulling the list keeps each block's
					// addresses separate; a block with neither addressList nor address tags adds
					// no entry.
					if (tagName.equalsIgnoreCase(addressInfoTag)) {
						if (domainAddressList != null) {
							if(hashMap==null){
								hashMap = new HashMap<String, List<String>>();
							}
							hashMap.put(addressType,domainAddressList);
							domainAddressList = null;
						}
					}else if(tagName.equalsIgnoreCase(appServiceListTag)){
						// hashMap is still null only when neither an <appServiceList> start nor a
						// filled <addressInfo> was seen, and then no domain map is set.
						if(hashMap == null){
							break;
						}
						// A reply object is made here when <response> never opened, so a bare
						// service list still returns its map.
						if(ret == null){
							ret = new DomainListReplyInfo();
						}
						ret.setDomainMap(hashMap);
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			ret = null;
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Fills one CustomerInfo from flat child tags of <response>; unknown tags and all end tags are
	 * ignored. A known tag before <response> hits a null object, and nextText on a tag with child
	 * elements throws; both end in a null return.
	 */
	public static CustomerInfo parseGetCustomerInfo(String xmlString) throws IOException {
		if(TextUtils.isEmpty(xmlString)){
			return null;
		}
		CustomerInfo personDetailInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlString));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String tagName = "";
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					String tmp = null;
					if (tagName.equalsIgnoreCase("response")) {
						personDetailInfo = new CustomerInfo();
					}
					else if (tagName.equalsIgnoreCase(resultcodeTag)) {
						tmp = parser.nextText();
						// Empty numeric text skips the setter rather than storing getInt's
						// Integer.MIN_VALUE; non-numeric text still stores that sentinel.
						if(TextUtils.isEmpty(tmp)){
							break;
						}
						personDetailInfo.setResultCode(getInt(tmp));
					}
					else if (tagName.equalsIgnoreCase("errorCode")) {
						tmp = parser.nextText();
						personDetailInfo.setErrorCode(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("errorDesc")) {
						tmp = parser.nextText();
						personDetailInfo.setErrorDesc(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("loginname")) {
						tmp = parser.nextText();
						personDetailInfo.setLoginName(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("devicename")) {
						tmp = parser.nextText();
						personDetailInfo.setDeviceName(getString(tmp));
					}
					else if (tagName.equalsIgnoreCase("name")) {
						tmp = parser.nextText();
						personDetailInfo.setName(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("sex")) {
						tmp = parser.nextText();
						if(TextUtils.isEmpty(tmp)){
							break;
						}
						personDetailInfo.setGender(getInt(tmp));
					} 
					else if (tagName.equalsIgnoreCase("email")) {
						tmp = parser.nextText();
						personDetailInfo.setEmail(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("address")) {
						tmp = parser.nextText();
						personDetailInfo.setAddress(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("zipcode")) {
						tmp = parser.nextText();
						personDetailInfo.setZipCode(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("idtype")) {
						tmp = parser.nextText();
						if(TextUtils.isEmpty(tmp)){
							break;
						}
						personDetailInfo.setIdType(getInt(tmp));
					} 
					else if (tagName.equalsIgnoreCase("idnumber")) {
						tmp = parser.nextText();
						personDetailInfo.setIdNumber(getString(tmp));
					} else if (tagName.equalsIgnoreCase("phone")) {
						tmp = parser.nextText();
						personDetailInfo.setPhoneNumber(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("mobilephone")) {
						tmp = parser.nextText();
						personDetailInfo.setMobilePhone(getString(tmp));
					} 
					else if(tagName.equalsIgnoreCase("birthday")){
						tmp =parser.nextText();
						if(TextUtils.isEmpty(tmp)){
							break;
						}
						personDetailInfo.setBirth(getLong(tmp));
					}
					else if (tagName.equalsIgnoreCase("customerpicurl")) {
						tmp = parser.nextText();
						personDetailInfo.setPicUrl(getString(tmp));
					} 
					else if (tagName.equalsIgnoreCase("customerpicid")) {
						tmp = parser.nextText();
						personDetailInfo.setPicId((getString(tmp)));
					} 
					else if (tagName.equalsIgnoreCase("nickname")) {
						tmp = parser.nextText();
						personDetailInfo.setNickName(getString(tmp));
					}
					else if(tagName.equalsIgnoreCase("isusesubpin")){
						tmp = parser.nextText();
						// 0 maps to true; 1, any other number, or non-numeric text (which getInt
						// turns into MIN_VALUE) gives false.
						personDetailInfo.setNeedOrderPassword((getInt(tmp) == 0)?true:false);
					}
					else if(tagName.equalsIgnoreCase("emailChecked")){
						tmp = parser.nextText();
						// Only the text 1 counts as verified; emailChecked ignores case while
						// mobilePhoneChecked compares exactly, which makes no difference for a
						// digit.
						personDetailInfo.setEmailVerified("1".equalsIgnoreCase(tmp));
					}
					else if(tagName.equalsIgnoreCase("mobilePhoneChecked")){
						tmp = parser.nextText();
						personDetailInfo.setMobileVerified("1".equals(tmp));
					}
					else if(tagName.equalsIgnoreCase("registType")){
						tmp = parser.nextText();
						// Unlike sex or idtype there is no empty check here, so an empty
						// registType stores Integer.MIN_VALUE.
						personDetailInfo.setRegisterType(getInt(tmp));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			personDetailInfo = null;
			e.printStackTrace();
		}
		return personDetailInfo;
	}
	/**
	 * Null or non-numeric input returns -1, not the inherited getInt's Integer.MIN_VALUE;
	 * Integer.parseInt reports null as a NumberFormatException too.
	 */
	public static int intJust(String s){
		int i = -1;
		try{
			i = Integer.parseInt(s);
		}catch(NumberFormatException e){
			
		}
		return i;
	}
	
	/**
	 * Returns a boxed Long, 0 for null or non-numeric text, since Long.valueOf throws
	 * NumberFormatException for both.
	 */
	public static Long longJust(String s){
		Long i = 0L;
		try{
			i = Long.valueOf(s);
		}catch(NumberFormatException e){
			
		}
		return i;
	}
	
	
	/**
	 * Hides the inherited getString, so unqualified getString calls in this class resolve here and
	 * a null maps to an empty string instead of throwing.
	 */
	public static String getString(String s){
		return s==null?"":s.trim();
	} 
}
