/*
 * Parses an XML reply to an Ali pay query from the inherited data string into an AliQueryResult,
 * which it stores in the inherited result field. A pull parser walks the document; once inside the
 * alipay element, each child of response is copied by name into a map, and known names are also
 * set on the result. The error, sign and sign_type elements read their own text. When response or
 * error closes, the map is turned into sign data, a key from the application's Ali pay info is
 * appended, and the whole is MD5-hashed. When alipay closes, a parsed error or a mismatch with the
 * sign value becomes an ErrorInfo, and parsing stops.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.paysdk.bean.AliQueryResult;
import com.zalmevik.hitv.paysdk.util.MD5Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AliQueryResultParser extends ChcaXmlParser {
    
	/*
	 *  (non-Javadoc)
	 * @see com.zalmevik.hitv.paysdk.parser.ChcaXmlParser#parse()
	 */
	
	@Override
	public void parse() {
		
	    // Created lazily by the first non-empty known field or by an error, so it stays null, and
	    // result becomes null, when none of these appear.
	    AliQueryResult mAliQueryResult = null;
		
        ErrorInfo errorInfo = null;
		
		String sTagName;
		
		// Set by the alipay start tag; every other start tag is ignored until then.
		boolean bStartAliPayElement = false;
		
		// True from a response start tag until response or error closes. While it is true, every
		// child element's text is read and put into params.
		boolean bStartResponse = false;
		
		InputStream inputStream = null;
		
		boolean bStop = false;
		
		// Maps a field name to its trimmed text for the signature input; a repeated tag name keeps
		// only its last value.
		HashMap<String, String> params = new HashMap<String, String>();
		
		String signResult = "";
		
		String signed = "";

		// Null or empty data returns at once and leaves any earlier result in place.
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
			// Stops at the end of the document or once the closing alipay tag sets bStop, so
			// nothing after that tag is read.
			while ((XmlPullParser.END_DOCUMENT != eventType) && (!bStop)) {
				// Reset for each event, so a field branch sees empty text unless this tag's text
				// was read inside response.
				String param = "";
				switch (eventType) {
				//start
				case XmlPullParser.START_DOCUMENT:
					//to do nothing
					break;
					//start tag
				case XmlPullParser.START_TAG:
					//current tag name
					sTagName = xmlPullParser.getName();
					// The alipay start tag only opens the scope; the break skips the field checks
					// for this event.
					if (sTagName.equalsIgnoreCase("alipay")) { 
						bStartAliPayElement = true;
						break;
					}
					// response
					if (bStartAliPayElement) {
					    if (sTagName.equalsIgnoreCase("response")) {
					        bStartResponse = true;
					        break;
					    }
					    // nextText leaves the parser on the element's end tag, so the next() at
					    // the loop's end moves past it. This works only for elements that contain
					    // text and no child elements.
					    if (bStartResponse) {
					        // collect response fields for the signature check
					        param = xmlPullParser.nextText().trim();
					        params.put(sTagName, param);
					    }
					    // result_code
					    if (sTagName.equalsIgnoreCase("result_code")) {
					        // param is non-empty only when bStartResponse was true. A result_code
					        // with text inside response is stored, while one outside response has
					        // empty param and is skipped.
					        if (param != null && !param.equals("")) {
					            if (mAliQueryResult == null) {
					                mAliQueryResult = new AliQueryResult();
					            }
					            mAliQueryResult.setResult_code(param);
					        } 
					        break;
					    }
					    // trade_no
					    if (sTagName.equalsIgnoreCase("trade_no")) {
					        // Follows the same pattern as result_code: a value is stored only when
					        // it was read inside response and is non-empty.
					        if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
					            mAliQueryResult.setTrade_no(param);
					        }
					        break;
					    }
					    // out_trade_no
                        if (sTagName.equalsIgnoreCase("out_trade_no")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setOut_trade_no(param);
                            }
                            break;
                        }
                        // buyer_user_id
                        if (sTagName.equalsIgnoreCase("buyer_user_id")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setBuyer_user_id(param);
                            }
                            break;
                        }
                        // buyer_logon_id
                        if (sTagName.equalsIgnoreCase("buyer_logon_id")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setBuyer_logon_id(param);
                            }
                            break;
                        }
                        // partner
                        if (sTagName.equalsIgnoreCase("partner")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setPartner(param);
                            }
                            break;
                        }
                        // trade_status
                        if (sTagName.equalsIgnoreCase("trade_status")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setTrade_status(param);
                            }
                            break;
                        }
                        // detail_error_code
                        if (sTagName.equalsIgnoreCase("detail_error_code")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setDetail_error_code(param);
                            }
                            break;
                        }
                        // detail_error_des
                        if (sTagName.equalsIgnoreCase("detail_error_des")) {
                            if (param != null && !param.equals("")) {
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setDetail_error_des(param);
                            }
                            break;
                        }
                        // error
						if (sTagName.equalsIgnoreCase("error")) {
							// The error element is handled whether or not response is open. Its
							// name goes both into ErrorInfo and into params, so it also becomes
							// part of the hashed data.
							param = xmlPullParser.nextText().trim();
							if (param != null && !param.equals("")) {
								if (errorInfo == null) {
									errorInfo = new ErrorInfo();
								}
								errorInfo.setErrorName(param);
								params.put("error", param);
							}
							break;
						}

						// sign
						if (sTagName.equalsIgnoreCase("sign")) {
							// Kept only for the comparison at the closing alipay tag; it is not
							// added to params here.
							param = xmlPullParser.nextText().trim();
							if (param != null && !param.equals("")) {
								signed = param;
							}
							break;
						}

						// sign_type
						if (sTagName.equalsIgnoreCase("sign_type")) {
							// The sign_type text is read to advance the parser, and its value is
							// discarded.
							param = xmlPullParser.nextText().trim();
							if (param != null && !param.equals("")) {
							}
						}
                    }
					break;
					//end
				case XmlPullParser.END_TAG:
					sTagName = xmlPullParser.getName();
					
					// response
					if (sTagName.equalsIgnoreCase("response") || sTagName.equalsIgnoreCase("error")) {
					    // When response or error closes, the params collected so far go through
					    // getSignData. The Ali key from HiTVWalletApplication.mApp is appended,
					    // and the string is MD5-hashed. A later close of either tag overwrites
					    // signResult with a hash over the larger map.
					    bStartResponse = false;
						// MD5签名
						signResult = MD5Signature
								.md5(getSignData(params)
										+ HiTVWalletApplication
												.mApp.getmAliPayInfo()
												.getHiKeyFromAli());
					}
					
					// alipay
					if (sTagName.equalsIgnoreCase("alipay")) {
					    // A parsed error takes precedence, and the signature is not checked in
					    // that case.
					    if (errorInfo != null) {
					        if (mAliQueryResult == null) {
                                mAliQueryResult = new AliQueryResult();
                            }
                            mAliQueryResult.setErrorInfo(errorInfo);
					    } else {
					        // 验证签名
                            if (signed == null || !signed.equals(signResult)) {
                                // Any difference between the received sign and the computed hash,
                                // including a reply with no sign, yields an ErrorInfo named
                                // signatureVerifyResult on the result.
                                if (errorInfo == null) {
                                    errorInfo = new ErrorInfo();
                                }
                                errorInfo.setErrorName(signatureVerifyResult); // 签名验证失败
                                if (mAliQueryResult == null) {
                                    mAliQueryResult = new AliQueryResult();
                                }
                                mAliQueryResult.setErrorInfo(errorInfo);
                            }
					    }
					    // Ends the loop after the closing alipay tag, whether or not the check
					    // passed.
					    bStop = true;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// A parse or runtime exception is only printed; the code below still publishes
			// whatever was built before the failure.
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
		// Overwrites result on every parse that gets past the empty-data check, even with null.
		result = mAliQueryResult;
	}
	
}
