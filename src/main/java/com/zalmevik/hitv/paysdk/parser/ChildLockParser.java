/*
 * Turns an XML response string held in the inherited data field into a ChildLockResult stored in
 * result, using an Android pull parser in a single pass. errorCode and errordesc elements are
 * gathered into an ErrorInfo wherever they appear, while enableLock, lockPassword and mobile are
 * read only after a response start tag has been seen. Reaching the closing response tag attaches
 * any ErrorInfo and stops the loop, so later content is ignored. result stays null when no
 * recognised value was found, and is left unchanged when data is empty.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.ChildLockResult;
import com.zalmevik.hitv.paysdk.security.EncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class ChildLockParser extends ChcaXmlParser{

	@Override
	public void parse() {
		boolean endTag = false;
		boolean startElementFlag = false;
		
		ChildLockResult mChildLock = null;
		ErrorInfo errorInfo = null;
		
		String qName;
		String temp;
		InputStream inputStream = null;
		
		// 创建PULL解析器
		XmlPullParser parser;
		
		if(!TextUtils.isEmpty(data)){
			
			try {
				// The bytes are encoded as UTF-8 to match the encoding given to setInput; Java
				// platforms always support UTF-8, so this catch is not expected to run.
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
						
						// Tag names match case-insensitively, so Response or ERRORCODE are
						// accepted too.
						if (qName.equalsIgnoreCase("response")) {
							startElementFlag = true;
						}  else if (qName.equalsIgnoreCase("errorCode")) {
							// nextText leaves the parser on the matching end tag, so the next() at
							// the bottom of the loop steps past the whole element.
							temp = parser.nextText();
							if(temp != null){
								temp = temp.trim();
							}else{
								temp = "";
							}
							if(errorInfo == null){
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorCode(temp);
						}  else if (qName.equalsIgnoreCase("errordesc")) {
							temp = parser.nextText();
							if(temp != null){
								temp = temp.trim();
							}else{
								temp = "";
							}
							if(errorInfo == null){
								errorInfo = new ErrorInfo();
							}
							errorInfo.setErrorName(temp);
						}  else if (startElementFlag) {
							if (qName.equalsIgnoreCase("enableLock")) {
								temp = parser.nextText().trim();
								// Blank values are skipped, so the object is created only for a
								// non-empty field; a repeated non-empty tag overwrites the earlier
								// value.
								if(temp != null && !temp.equals("")){
									if(mChildLock == null){
										mChildLock = new ChildLockResult();
									}
									mChildLock.setEnableLock(intJust(temp));
								}
							} else if (qName.equalsIgnoreCase("lockPassword")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mChildLock == null){
										mChildLock = new ChildLockResult();
									}
									mChildLock.setPassword(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("mobile")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mChildLock == null){
										mChildLock = new ChildLockResult();
									}
									mChildLock.setLockPhone(EncryptUtils.AESDecrypt(temp));
								}
							}
						}

						break;
					case XmlPullParser.END_TAG:
						qName = parser.getName();
						if (qName.equalsIgnoreCase("response")) {
							// ErrorInfo is attached only here, so an exception thrown before the
							// closing response tag leaves result without it, and an error-only
							// response still yields a ChildLockResult.
							if(errorInfo != null){
								if(mChildLock == null){
									mChildLock = new ChildLockResult();
								}
								mChildLock.setErrorInfo(errorInfo);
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
			// This also runs after a caught exception, so result may hold a partly filled object
			// or null.
			result = mChildLock;
		}
	}

	

}
