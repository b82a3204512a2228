/*
 * Parses the XML reply to a child-lock save request into a SaveChildLockResult. parse() walks
 * pull-parser events over the inherited data string. errorCode and errordesc anywhere fill a
 * lazily created ErrorInfo, and resultCode after a response start tag is converted by the
 * inherited intJust and stored. Closing response attaches any ErrorInfo and stops the loop; any
 * exception discards the result, so callers get null.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.SaveChildLockResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class SaveChildLockResultParser extends ChcaXmlParser {

	@Override
	public void parse() {
		boolean startElementFlag = false;
		boolean endTag = false;
		ErrorInfo errorInfo = null;
		InputStream inputStream = null;
		SaveChildLockResult mSaveChildLockResult = null;
		// Empty data leaves result untouched.
		if (!TextUtils.isEmpty(data)) {
			try {
				inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(inputStream, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT && !endTag) { 
					String elementName = "";
					String tempElementName = "";
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tempElementName = parser.getName();
						// The error branches break out of the switch, so the resultCode check
						// below is not reached for them.
						if (tempElementName.equalsIgnoreCase("response")) {
							startElementFlag = true;
						} else if (tempElementName.equalsIgnoreCase("errorCode")) {
							// Error text is trimmed and null becomes "", so an empty element still
							// yields an ErrorInfo.
							String temp = parser.nextText();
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
						} else if (tempElementName.equalsIgnoreCase("errordesc")) {
							String temp = parser.nextText();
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
						if (startElementFlag) {
							// The result object exists only if a non-empty resultCode or an error
							// was seen; otherwise null is published.
							if (tempElementName.equalsIgnoreCase("resultCode")) {
								String temp =  parser.nextText().trim();
								if (temp != null && !temp.equals("")) {
									if (mSaveChildLockResult == null) {
										mSaveChildLockResult = new SaveChildLockResult();
									}
									mSaveChildLockResult.setmSaveChildLockResult(intJust(temp));
								}
							} 
						}
						break;
					case XmlPullParser.END_TAG:
						elementName = parser.getName();
						if (elementName.equalsIgnoreCase("response")) {
							// ErrorInfo is attached only when response closes; without that tag
							// the error is dropped.
							if(errorInfo != null){
								if (mSaveChildLockResult == null) {
									mSaveChildLockResult = new SaveChildLockResult();
								}
								mSaveChildLockResult.setErrorInfo(errorInfo);
							}
							endTag = true;
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception publishes null, discarding the result code and the errors read so
				// far.
				mSaveChildLockResult = null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			result = mSaveChildLockResult;
		}
	}

}
