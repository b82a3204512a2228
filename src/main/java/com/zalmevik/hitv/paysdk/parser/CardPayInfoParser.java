/*
 * Parses a card payment XML reply from the inherited data string into a CardPayResult stored in
 * result. Amount and error elements are read wherever they appear, while resultCode counts only
 * after the response start tag. The closing response tag attaches any ErrorInfo and stops the
 * loop, and a parse exception keeps the fields read so far.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.CardPayResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class CardPayInfoParser extends ChcaXmlParser {

	@Override
	public void parse() {
		
		CardPayResult mCardPayInfo = null;
		
		String temp;
		String sTagName;
		boolean bStartElement = false;  // response 
		boolean bStop = false;
		InputStream inputStream = null;
		ErrorInfo errorInfo = null;

		if (TextUtils.isEmpty(data)) {
			return;
		}
		
		try {
			inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			// encoding
			xmlPullParser.setInput(inputStream, "UTF-8");
			// event type
			int eventType = xmlPullParser.getEventType();
			while ((XmlPullParser.END_DOCUMENT != eventType) && (!bStop)) {
				switch (eventType) {
				// start
				case XmlPullParser.START_DOCUMENT:
					// to do nothing
					break;
				// start tag
				case XmlPullParser.START_TAG:
					// current tag name
					sTagName = xmlPullParser.getName();
					if (sTagName.equalsIgnoreCase("response")) { 
						bStartElement = true;
						break;
					}
					// errorCode
					if (sTagName.equalsIgnoreCase("errorCode")) {
						// An errorCode element creates the ErrorInfo even when its text is empty,
						// so the result will carry an error.
						temp = xmlPullParser.nextText();
						if (temp != null) {
							temp = temp.trim();
						} else {
							temp = "";
						}
						if (errorInfo == null) {
							errorInfo = new ErrorInfo();
						}
						errorInfo.setErrorCode(temp);
						break;
					}
					// error
					if (sTagName.equalsIgnoreCase("errordesc")) {
						temp = xmlPullParser.nextText();
						if (temp != null) {
							temp = temp.trim();
						} else {
							temp = "";
						}
						if (errorInfo == null) {
							errorInfo = new ErrorInfo();
						}
						errorInfo.setErrorName(temp);
						break;
					}
					
					// cardValue
					if (sTagName.equalsIgnoreCase("cardValue")) {
						temp = xmlPullParser.nextText();
						if (temp != null && !temp.equals("")) {
							if (mCardPayInfo == null) {
								mCardPayInfo = new CardPayResult();
							}
							// Double.parseDouble turns "12.50" into 12.5, but throws on
							// non-numeric text. That throw ends parsing through the catch below,
							// keeping the fields read so far.
							mCardPayInfo.setCardValue(Double.parseDouble(temp));
						}
						break;
					}
					
					// payAmount
					if (sTagName.equalsIgnoreCase("payAmount")) {
						temp = xmlPullParser.nextText();
						if (temp != null && !temp.equals("")) {
							if (mCardPayInfo == null) {
								mCardPayInfo = new CardPayResult();
							}
							mCardPayInfo.setPayAmount(Double.parseDouble(temp));
						}
						break;
					}

					// resultCode
					if (bStartElement && sTagName.equalsIgnoreCase("resultCode")) {
						// Integer.valueOf turns "0" into 0, while text with a decimal point throws
						// and ends parsing.
						temp = xmlPullParser.nextText().trim();
						if (temp != null && !temp.equals("")) {
							if (mCardPayInfo == null) {
								mCardPayInfo = new CardPayResult();
							}
							mCardPayInfo.setResultCode(Integer.valueOf(temp));
						}
						break;
					}
					// other start tags fall through to the end tag check
				case XmlPullParser.END_TAG:
					// For a start tag that falls through, getName gives that start tag's name. A
					// start tag named response never gets here because its branch breaks first.
					sTagName = xmlPullParser.getName();
					if (sTagName.equalsIgnoreCase("response")) {
						// An ErrorInfo creates a result even when no other field was read, so a
						// reply holding only error elements still yields a CardPayResult.
						if (errorInfo != null) {
						    if (mCardPayInfo == null) {
						        mCardPayInfo = new CardPayResult();
                            }
							mCardPayInfo.setErrorInfo(errorInfo);		
						}
						bStop = true;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// The exception is only printed; the result built so far is still published below.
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
		// Overwrites result, even with null when no known element had content.
		result = mCardPayInfo;
	}

}
