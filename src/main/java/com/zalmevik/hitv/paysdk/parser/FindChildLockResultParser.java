/*
 * Extracts a single resultCode from an XML response in data into a FindChildLockResult, converting
 * it with intJust, using the same pull-parser pass as the other XML parsers in this package.
 * errorCode and errordesc elements build an ErrorInfo wherever they occur, while resultCode counts
 * only after the response start tag. The closing response tag attaches the ErrorInfo and stops the
 * loop. result ends up null when neither a non-empty resultCode nor an error was seen.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.FindChildLockResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class FindChildLockResultParser extends ChcaXmlParser {

	@Override
	public void parse() {
		boolean endTag = false;
		boolean startElementFlag = false;
		FindChildLockResult mFindChildLockResult = null;
		ErrorInfo errorInfo = null;
		String qName;
		String temp;
		InputStream inputStream = null;

		// 创建PULL解析器
		XmlPullParser parser;

		if (!TextUtils.isEmpty(data)) {
			

			try {
				// The bytes are encoded as UTF-8 to match setInput; UTF-8 is always supported, so
				// this catch is not expected to run.
				inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			try {
				parser = Xml.newPullParser();
				// 设置PULL的输入数据源
				parser.setInput(inputStream, "UTF-8");
				// 获得产生的事件类型
				int eventCode = parser.getEventType();
				// 用一个循环来判断事件是否都解析完成
				while (eventCode != XmlPullParser.END_DOCUMENT && !endTag) {
					switch (eventCode) {
					// 如果是标签开始事件
					case XmlPullParser.START_TAG:
						qName = parser.getName();

						// This flag enables resultCode handling; a resultCode appearing before
						// response is skipped.
						if (qName.equalsIgnoreCase("response")) {
							startElementFlag = true;
						} else if (qName.equalsIgnoreCase("errorCode")) {
							// A null text becomes an empty string, so an empty errorCode still
							// creates the ErrorInfo.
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
						} else if (startElementFlag) {
							if (qName.equalsIgnoreCase("resultCode")) {
								// The trimmed text goes to intJust; an empty code leaves the
								// result uncreated, so for example a resultCode holding only
								// spaces yields no object.
								temp = parser.nextText().trim();
								if (temp != null && !temp.equals("")) {
									if (mFindChildLockResult == null) {
										mFindChildLockResult = new FindChildLockResult();
									}
									mFindChildLockResult.setmFindChildLockResult(intJust(temp));
								}
							}

						}

						break;
					case XmlPullParser.END_TAG:
						qName = parser.getName();
						if (qName.equalsIgnoreCase("response")) {
							// An error-only response still produces a FindChildLockResult carrying
							// just the ErrorInfo.
							if (errorInfo != null) {
								if (mFindChildLockResult == null) {
									mFindChildLockResult = new FindChildLockResult();
								}
								mFindChildLockResult.setErrorInfo(errorInfo);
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
			// This is assigned even after a caught exception, in which case a code read before the
			// failure is kept but the ErrorInfo is not.
			result = mFindChildLockResult;
		}
	}

}
