/*
 * Parses the XML string in data into a WXQueryResult, assigns it to result and checks the response
 * signature. A pull parser walks every element. Each recognised tag with non-empty trimmed text is
 * stored through its setter and, except sign, also copied into param under its tag name, so param
 * holds the fields that feed the signature. err_code and err_code_des fill an ErrorInfo instead of
 * the result object. At the closing xml tag, either that ErrorInfo is attached, or the MD5 digest
 * of param plus the key is compared with the sign value, and a mismatch attaches an ErrorInfo
 * carrying signatureVerifyResult.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.paysdk.bean.WXQueryResult;
import com.zalmevik.hitv.paysdk.security.MD5Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Declares no fields of its own; every parse call starts from fresh locals and reads only the
 * inherited data and signatureVerifyResult, writing the outcome to result.
 */
public class WXQueryResultParser extends ChcaXmlParser { 

    /**
     * Null or empty data leaves result unchanged; otherwise result is reassigned on every call,
     * possibly to null when no recognised tag carried text.
     */
    @Override
    public void parse() { 
        String signTemp; 
        String temp; 
        // Starts empty, so a response without a sign element is compared as an empty string
        // against the computed digest.
        String sign = ""; 
        // A non-null value here means the response carried err_code or err_code_des; at the
        // closing xml tag this case is handled before any signature comparison.
        ErrorInfo errorInfo = null; 
        InputStream inputStream = null; 
        WXQueryResult mWXQueryResult = null; 
        // Maps tag name to trimmed text for every signed field. A repeated tag overwrites its
        // earlier entry, and the order in which the fields are joined is left to getSignDataWX.
        HashMap<String, String> param = new HashMap<String, String>(); 

        if (!TextUtils.isEmpty(data)) { 
            try { 
                // The string is turned into UTF-8 bytes, and the parser is told the same encoding
                // below, so non-ASCII text decodes back as written.
                inputStream = new ByteArrayInputStream(data.getBytes("UTF-8")); 
            } catch (UnsupportedEncodingException e) { 
                e.printStackTrace(); 
            } 
            try { 
                XmlPullParser parser = Xml.newPullParser(); 
                parser.setInput(inputStream, "UTF-8"); 
                int eventCode = parser.getEventType(); 
                // The loop runs to the end of the document; it does not stop when xml closes.
                while (eventCode != XmlPullParser.END_DOCUMENT) { 
                    String qName; 
                    switch (eventCode) { 
                        case XmlPullParser.START_TAG: 
                            qName = parser.getName(); 
                            // Tag names match case-insensitively, but the param key is always the
                            // lowercase literal. For example, a RETURN_CODE element is stored
                            // under return_code.
                            if (qName.equalsIgnoreCase("return_code")) { 
                                // nextText returns the element text and leaves the parser on its
                                // end tag, so the next() at the bottom of the loop steps past it.
                                // Blank or whitespace-only values are neither stored nor signed.
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setReturn_code(temp); 
                                    param.put("return_code", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("return_msg")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setReturn_msg(temp); 
                                    param.put("return_msg", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("appid")) { 
                                // Every branch from here follows the same steps: create the result
                                // object on first use, set the field, then record the same text in
                                // param.
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setAppid(temp); 
                                    param.put("appid", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("mch_id")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setMch_id(temp); 
                                    param.put("mch_id", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("nonce_str")) {
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setNonce_str(temp); 
                                    param.put("nonce_str", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("sign")) { 
                                // sign is kept out of param because it is the value the digest of
                                // the other fields is checked against.
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    sign = temp; 
                                } 
                            } else if (qName.equalsIgnoreCase("result_code")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setResult_code(temp); 
                                    param.put("result_code", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("err_code")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (errorInfo == null) { 
                                        errorInfo = new ErrorInfo(); 
                                    } 
                                    errorInfo.setErrorCode(temp); 
                                    param.put("err_code", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("err_code_des")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (errorInfo == null) { 
                                        errorInfo = new ErrorInfo(); 
                                    } 
                                    errorInfo.setErrorName(temp); 
                                    param.put("err_code_des", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("device_info")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setDevice_info(temp); 
                                    param.put("device_info", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("openid")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setOpen_id(temp); 
                                    param.put("openid", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("is_subscribe")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setIs_subscribe(temp); 
                                    param.put("is_subscribe", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("trade_type")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setTrade_type(temp); 
                                    param.put("trade_type", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("trade_state")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setTrade_state(temp); 
                                    param.put("trade_state", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("trade_state_desc")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setTrade_state_desc(temp); 
                                    param.put("trade_state_desc", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("bank_type")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setBank_type(temp); 
                                    param.put("bank_type", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("total_fee")) { 
                                // The text is parsed with Integer.valueOf. For example, 100 gives
                                // 100, but 1.00 throws NumberFormatException. That exception is
                                // caught below and ends the parse before xml closes, so no
                                // signature check runs and result holds the fields read so far.
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setTotal_fee(Integer.valueOf(temp)); 
                                    // param keeps the original text, not the parsed integer, so
                                    // the signed value is exactly what arrived.
                                    param.put("total_fee", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("fee_type")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setFee_type(temp); 
                                    param.put("fee_type", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("cash_fee_type")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCash_fee_type(temp); 
                                    param.put("cash_fee_type", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("coupon_fee")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCoupon_fee(temp); 
                                    param.put("coupon_fee", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("coupon_batch_id_$n")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCoupon_batch_id_$n(temp); 
                                    param.put("coupon_batch_id_$n", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("coupon_count")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCoupon_count(temp); 
                                    param.put("coupon_count", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("coupon_fee_$n")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCoupon_fee_$n(temp); 
                                    param.put("coupon_fee_$n", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("coupon_id_$n")) {
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCoupon_id_$n(temp); 
                                    param.put("coupon_id_$n", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("attach")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setAttach(temp); 
                                    param.put("attach", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("cash_fee")) { 
                                // Parsed as an integer in the same way as total_fee, with the same
                                // outcome when the text is not a whole number.
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setCash_fee(Integer.valueOf(temp)); 
                                    param.put("cash_fee", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("transaction_id")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setTransaction_id(temp); 
                                    param.put("transaction_id", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("out_trade_no")) {
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setOut_trade_no(temp); 
                                    param.put("out_trade_no", temp); 
                                } 
                            } else if (qName.equalsIgnoreCase("time_end")) { 
                                temp = parser.nextText().trim(); 
                                if ((temp != null) && (!temp.equals(""))) { 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setTime_end(temp); 
                                    param.put("time_end", temp); 
                                } 
                            } 
                            // An unrecognised start tag takes no branch and its text is not
                            // consumed, so recognised tags nested inside it are still read on
                            // later passes.
                            break; 
                        case XmlPullParser.END_TAG: 
                            qName = parser.getName(); 
                            // The closing xml tag is the only point where the error info and the
                            // signature are handled; it is matched case-insensitively.
                            if (qName.equalsIgnoreCase("xml")) { 
                                // Verify the response signature: MD5 of the collected fields plus the key, upper-cased
                                signTemp = MD5Signature.md5(getSignDataWX(param) + "&key=" + 
                                    HiTVWalletApplication.mApp.getmAliPayInfo().getWxMD5()).toUpperCase(); 
                                // The digest is computed before this check but is used only when
                                // no error fields arrived; if they did, the signature is not
                                // compared.
                                if (errorInfo != null) { 
                                    mWXQueryResult.setErrorInfo(errorInfo); 
                                } else if ((sign == null) || (!sign.equals(signTemp))) {
                                    if (errorInfo == null) { 
                                        errorInfo = new ErrorInfo(); 
                                    } 
                                    // The error name is taken from the inherited
                                    // signatureVerifyResult, and any result fields already parsed
                                    // are kept alongside it.
                                    errorInfo.setErrorName(signatureVerifyResult); 
                                    if (mWXQueryResult == null) { 
                                        mWXQueryResult = new WXQueryResult(); 
                                    } 
                                    mWXQueryResult.setErrorInfo(errorInfo); 
                                } 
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
            // Assigned even after a caught exception, so callers may receive a partly filled
            // result, or null.
            result = mWXQueryResult; 
        } 
    } 
}
