/*
 * Decodes an XML response in data into a CommentParamInfo of payment settings, in one pull-parser
 * pass laid out like the other XML parsers here. errorCode and errordesc are collected into an
 * ErrorInfo at any depth. The eleven setting elements are read only after the response start tag,
 * and each non-empty value goes through EncryptUtils.AESDecrypt before being stored. The closing
 * response tag attaches the ErrorInfo and ends parsing. With no recognised element result is null;
 * with empty data it is not touched.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.CommentParamInfo;
import com.zalmevik.hitv.paysdk.security.EncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public class CommenParamParser extends ChcaXmlParser{
	
	@Override
	public void parse() {
		boolean endTag = false;
		boolean startElementFlag = false;
		
		CommentParamInfo mCommentParamInfo = null;
		ErrorInfo errorInfo = null;
		
		String qName;
		String temp;
		InputStream inputStream = null;
		
		// 创建PULL解析器
		XmlPullParser parser;
		
		if(!TextUtils.isEmpty(data)){
			
			try {
				// The bytes are encoded as UTF-8 to match setInput; UTF-8 is always supported, so
				// the catch is not expected to run.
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
						
						// Until this start tag is seen, every setting element is ignored; the
						// error elements are handled regardless.
						if (qName.equalsIgnoreCase("response")) {
							startElementFlag = true;
						}  else if (qName.equalsIgnoreCase("errorCode")) {
							// nextText returns the element's text and leaves the parser on its end
							// tag; the loop's next() then moves past it.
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
						} else if (startElementFlag) {
							if (qName.equalsIgnoreCase("aliNotifyURL")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									// Element names map to differently named setters (aliNotifyURL
									// to PayCenterURl, hiPartnerIDAli to Partner, payTimeOut to
									// TradeTimeOut), so a new field needs both a branch here and
									// the matching setter.
									mCommentParamInfo.setPayCenterURl(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("hiPartnerIDAli")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setPartner(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("targetLogoUrl")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setTargetLogoUrl(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("hiRsaPrivateKey")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									// Key text is stored exactly as AESDecrypt returns it; a
									// repeated element overwrites the earlier value.
									mCommentParamInfo.setPrivateKey(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("aliRsaPublicKey")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setPublicKey(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("hiKeyFromAli")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setHiKeyFromAli(EncryptUtils.AESDecrypt(temp));
								}
							} else if (qName.equalsIgnoreCase("aliAccount")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setAliAccount(EncryptUtils.AESDecrypt(temp));
								}
							}else if (qName.equalsIgnoreCase("weixinAccount")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setWeixinAccount(EncryptUtils.AESDecrypt(temp));
								}
							}
							else if (qName.equalsIgnoreCase("weixinMchId")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setWeixinMchId(EncryptUtils.AESDecrypt(temp));
								}
							}else if (qName.equalsIgnoreCase("weixinKey")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									mCommentParamInfo.setWeixinKey(EncryptUtils.AESDecrypt(temp));
								}
							}else if (qName.equalsIgnoreCase("payTimeOut")) {
								temp = parser.nextText().trim();
								if(temp != null && !temp.equals("")){
									if(mCommentParamInfo == null){
										mCommentParamInfo = new CommentParamInfo();
									}
									// The timeout is kept as a string; this class does no numeric
									// parsing of it.
									mCommentParamInfo.setTradeTimeOut(EncryptUtils.AESDecrypt(temp));
								}
							}
						}

						break;
					case XmlPullParser.END_TAG:
						qName = parser.getName();
						// Only the response end tag matters; setting endTag stops the loop, so
						// trailing elements or a second response are never read.
						if (qName.equalsIgnoreCase("response")) {
							if(errorInfo != null){
								if(mCommentParamInfo == null){
									mCommentParamInfo = new CommentParamInfo();
								}
								mCommentParamInfo.setErrorInfo(errorInfo);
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
			// This is also reached after a caught exception, so result can be a partly filled
			// object whose ErrorInfo was never attached.
			result = mCommentParamInfo;
		}
	}

	

}
