/*
 * Turns the XML string in data into an UploadTradeInfoResult and assigns it to result. A pull
 * parser reads elements until the closing response tag. Recognised non-empty values go into a
 * result object that is created on first use. The errorCode and errordesc values build an
 * ErrorInfo, which is attached to the result only when response closes.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.UploadTradeInfoResult;
import com.zalmevik.hitv.paysdk.security.EncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class UploadTradeInfoResultParser extends ChcaXmlParser {

	/**
	 * 解析程序
	 */
	@Override
	public void parse() {
		boolean startElementFlag = false;
		// Set at the closing response tag to stop the loop, so any content after it is never read.
		boolean endTag = false;
		String temp;
		ErrorInfo errorInfo = null;
		InputStream inputStream = null;
		// Created on the first recognised value; if no such value arrives it stays null, and
		// result becomes null too.
		UploadTradeInfoResult mUploadTradeInfoResult = null;

		// Null or empty data skips parsing and leaves result unchanged.
		if (!TextUtils.isEmpty(data)) {
			try {
				inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inputStream, "UTF-8");
				int eventCode = parser.getEventType();
				while (eventCode != XmlPullParser.END_DOCUMENT && !endTag) {
					String qName;
					switch (eventCode) {
					case XmlPullParser.START_TAG:
						qName = parser.getName();
						if (qName.equalsIgnoreCase("response")) {
							startElementFlag = true;
						} else if (qName.equalsIgnoreCase("errorCode")) {
							// Unlike the fields below, an empty error value still creates the
							// ErrorInfo and stores an empty string.
							temp = parser.nextText();
							if (temp != null) {
								temp = temp.trim();
							} else {
								temp = "";
							}
							if (errorInfo == null) {
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorCode(temp);
						} else if (qName.equalsIgnoreCase("errordesc")) {
							temp = parser.nextText();
							if (temp != null) {
								temp = temp.trim();
							} else {
								temp = "";
							}
							if (errorInfo == null) {
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorName(temp);
						} else if (qName.equalsIgnoreCase("wxQrcodeUrl")) {
							temp = parser.nextText();
							if ((temp != null) && (!temp.equals(""))) {
								if (mUploadTradeInfoResult == null) {
									mUploadTradeInfoResult = new UploadTradeInfoResult();
								}
								// The text goes through EncryptUtils.AESDecrypt before it is
								// stored; an exception there is caught below and ends the parse
								// with only the fields read so far.
								mUploadTradeInfoResult.setWxQrcodeUrl(EncryptUtils.AESDecrypt(temp));
							}
						} else if (qName.equalsIgnoreCase("payInfoId")) {
							temp = parser.nextText();
							if ((temp != null) && (!temp.equals(""))) {
								if (mUploadTradeInfoResult == null) {
									mUploadTradeInfoResult = new UploadTradeInfoResult();
								}
								mUploadTradeInfoResult.setPayInfoId(temp);
							}
						}  else if (qName.equals("preTradeStatus")) {
							temp = parser.nextText();
							if ((temp != null) && (!temp.equals(""))) {
								if (mUploadTradeInfoResult == null) {
									mUploadTradeInfoResult = new UploadTradeInfoResult();
								}
								mUploadTradeInfoResult.setPreTradeStatus(temp);
							}
						} else if (startElementFlag) {
							if (qName.equalsIgnoreCase("resultCode")) {
								temp = parser.nextText().trim();
								if ((temp != null) && (!temp.equals(""))) {
									if (mUploadTradeInfoResult == null) {
										mUploadTradeInfoResult = new UploadTradeInfoResult();
									}
									mUploadTradeInfoResult.setmUploadTradeInfoResult(intJust(temp));
								}
							} 
						}
						break;
					case XmlPullParser.END_TAG:
						qName = parser.getName();
						if (qName.equalsIgnoreCase("response")) {
							// Error info is attached only here, so a document that never closes
							// response loses it.
							if (errorInfo != null) {
								if (mUploadTradeInfoResult == null) {
									mUploadTradeInfoResult = new UploadTradeInfoResult();
								}
								mUploadTradeInfoResult.setErrorInfo(errorInfo);
							}
							endTag = true;
						}
						break;
					}
					eventCode = parser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs even after a caught exception, so a partly filled object can be returned.
			result = mUploadTradeInfoResult;
		}
	}

}
