/*
 * Turns an XML reply to a pre-create payment request into a PreCreateResult and checks its MD5
 * signature. parse() pulls events from the inherited data string and waits for an alipay start
 * tag. It then copies the trimmed text of every element nested after response into a map and onto
 * the matching result fields. When response or error closes, the map is signed with a key from the
 * application's Alipay info. When alipay closes, a reported error or a signature mismatch is
 * attached as ErrorInfo and parsing stops; the outcome goes to the inherited result field.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.paysdk.bean.PreCreateResult;
import com.zalmevik.hitv.paysdk.security.MD5Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class PreCreateResultParser extends ChcaXmlParser {

	@Override
	public void parse() {
		// sign holds the sign element's text and signTemp the locally computed digest; both start
		// empty, so a reply with no sign element is compared as an empty string.
		String sign = "";
		String signTemp = "";
		// startElementFlag gates everything on having seen alipay, startResultFlag marks that
		// parsing is inside response where child text is collected, and endTag ends the loop once
		// alipay closes.
		boolean startElementFlag = false;
		boolean startResultFlag = false;
		boolean endTag = false;
		ErrorInfo errorInfo = null;
		InputStream inputStream = null;
		PreCreateResult mPreCreateResult = null;
		// Maps element name to text for the signature; a repeated element name overwrites the
		// earlier value because HashMap.put replaces it.
		HashMap<String,String> param = new HashMap<String,String>();
		// Empty or null data leaves result untouched.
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
					// temp is reset for every event, so the field branches below see non-empty
					// text only when it was just read into param, that is for elements inside
					// response; the same names outside response are not stored.
					String temp = "";
					String elementName = "";
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						elementName = parser.getName();
						if (elementName.equalsIgnoreCase("alipay")) {
							startElementFlag = true;
						} else if (startElementFlag) {
							if (elementName.equalsIgnoreCase("response")) {
								startResultFlag = true;
							} else if (startResultFlag){ 
								// nextText moves the parser to the element's END_TAG, so the
								// loop's next() continues after this element.
								temp =  parser.nextText().trim();
								param.put(elementName, temp);
							}
							// Each known field creates the result lazily, so a reply with no
							// recognised non-empty field yields null unless an error or a
							// signature failure later forces one.
							if (elementName.equalsIgnoreCase("result_code")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setResult_code(temp);
								}
							} else if (elementName.equalsIgnoreCase("trade_no")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setTrade_no(temp);
								}
							} else if (elementName.equalsIgnoreCase("out_trade_no")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setOut_trade_no(temp);
								}
							} else if (elementName.equalsIgnoreCase("voucher_type")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setVoucher_type(temp);
								}
							} else if (elementName.equalsIgnoreCase("qr_code")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setQr_code(temp);
								}
							} else if (elementName.equalsIgnoreCase("pic_url")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setPic_url(temp);
								}
							} else if (elementName.equalsIgnoreCase("small_pic_url")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setSmall_pic_url(temp);
								}
							} else if (elementName.equalsIgnoreCase("detail_error_code")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setDetail_error_code(temp);
								}
							} else if (elementName.equalsIgnoreCase("detail_error_des")) {
								if (temp != null && !temp.equals("")) {
									if (mPreCreateResult == null) {
										mPreCreateResult = new PreCreateResult();
									}
									mPreCreateResult.setDetail_error_des(temp);
								}
							} else if (elementName.equalsIgnoreCase("error")) {
								temp =  parser.nextText().trim();
								if (temp != null && !temp.equals("")) {
									if (errorInfo == null) {
										errorInfo = new ErrorInfo();
									}
									errorInfo.setErrorName(temp);
									param.put("error", temp);
								}
							} else if (elementName.equalsIgnoreCase("sign")) {
								temp =  parser.nextText().trim();
								if (temp != null && !temp.equals("")) {
									sign = temp;
								}
							} else if (elementName.equalsIgnoreCase("sign_type")) {
								temp =  parser.nextText().trim();
								if (temp != null && !temp.equals("")) {
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						elementName = parser.getName();
						if (elementName.equalsIgnoreCase("response") || elementName.equalsIgnoreCase("error")) {
							startResultFlag = false;
							// The digest is the MD5 of getSignData(param) followed by the key; it
							// is recomputed at each close of response or error, so the last such
							// close wins.
							signTemp = MD5Signature.md5(getSignData(param) + HiTVWalletApplication.mApp.getmAliPayInfo().getHiKeyFromAli());
						}
						// A reported error takes precedence: with errorInfo set, the digest is
						// never compared.
						if (elementName.equalsIgnoreCase("alipay")) {
							if(errorInfo != null){
								if (mPreCreateResult == null) {
									mPreCreateResult = new PreCreateResult();
								}
								mPreCreateResult.setErrorInfo(errorInfo);
							}else if(sign == null || !sign.equals(signTemp)){
								if(errorInfo == null){
									errorInfo = new ErrorInfo();
								}
								errorInfo.setErrorName(signatureVerifyResult);
								if (mPreCreateResult == null) {
									mPreCreateResult = new PreCreateResult();
								}
								mPreCreateResult.setErrorInfo(errorInfo);
							}
							// Stops the loop so content after alipay is not read.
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
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			result = mPreCreateResult;
		}
	}

}
