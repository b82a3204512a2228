/*
 * Turns the server's XML policy response into an AppStrategyInfoList in one forward pass of a pull
 * parser. Opening a container tag creates a fresh list or item in a local variable. Opening a leaf
 * tag writes its text into whichever item is current. Closing an item tag appends that item to its
 * list, and closing a list tag attaches the list to the result. Leaf tags therefore only work
 * inside their parent element. Any exception ends the loop, and the result built so far is
 * returned.
 */
package com.zalmevik.hitv.das.util;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.ExceptionPolicy;
import com.zalmevik.hitv.hicloud.bean.pslog.MsgInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.NetPolicy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PsLogParser {

	/**
	 * 解析服务端响应
	 */
	public static AppStrategyInfoList getAppStrategy(String xml) throws IOException {
		// Null or empty input returns null rather than an empty result object.
		if (TextUtils.isEmpty(xml)) {
			return null;
		}

		AppStrategyInfoList appStrategyInfoList = null;
		AppStrategyInfo appStrategyInfo = null;

		MsgInfo msg = null;
		List<MsgInfo> msgList = null;

		NetPolicy netPolicy = null;
		List<NetPolicy> netList = null;

		ExceptionPolicy excPolicy = null;
		List<ExceptionPolicy> excList = null;

		// Log-control items collect here from the start, but the list is attached to the result
		// only when a logControlList end tag is seen.
		List<AppStrategyInfo> appinfos = new ArrayList<AppStrategyInfo>();
		ErrorInfo error = null;
		XmlPullParser xmlPullParser = null;
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));
			int event = xmlPullParser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The result object exists only once START_DOCUMENT is reported, which happens
					// before any tag. Signature verification defaults to "1" unless a
					// signatureServer tag overrides it.
					appStrategyInfoList = new AppStrategyInfoList();
					appStrategyInfoList.setSignatureVerified("1");
					break;
				case XmlPullParser.START_TAG:
					if ("resultcode".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setResultCode(xmlPullParser.nextText());
						appStrategyInfoList.setStatus("0");
						// Status is "0" for any result code except "1". For
						// <resultcode>1</resultcode>, an empty ErrorInfo is attached and status
						// becomes "1".
						if (appStrategyInfoList.getResultCode().equals("1")) {
							error = new ErrorInfo();
							appStrategyInfoList.setErrorInfo(error);
							appStrategyInfoList.setStatus("1");
						}

					} else if ("errorCode".equalsIgnoreCase(xmlPullParser.getName())) {
						// The ErrorInfo exists only after a resultcode of "1" has been read.
						// Otherwise error is null, the call throws, and parsing stops in the catch
						// below.
						error.setErrorCode(xmlPullParser.nextText());
					} else if ("errordesc".equalsIgnoreCase(xmlPullParser.getName())) {
						error.setErrorName(xmlPullParser.nextText());
					} else if ("logVersion".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setLogVersion(xmlPullParser.nextText());
					} else if ("generalControl".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setTotalSwitch(xmlPullParser.nextText());
					} else if ("duration".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setDuration(xmlPullParser.nextText());
					} else if ("fileSize".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setFileSize(xmlPullParser.nextText());
					} else if ("encrpySwitch".equalsIgnoreCase(xmlPullParser.getName())) {
						// Numeric fields go through parseInt or parseLong. Non-numeric or empty
						// text throws NumberFormatException, which ends parsing with only the
						// fields read so far filled in.
						appStrategyInfoList.setEncrpySwitch(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("policySeq".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setPolicySeq(Long.parseLong(xmlPullParser.nextText()));
					} else if ("policyDuration".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setPolicyDuration(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("msgInfoList".equalsIgnoreCase(xmlPullParser.getName())) {
						msgList = new ArrayList<MsgInfo>();
					} else if ("msgInfo".equalsIgnoreCase(xmlPullParser.getName())) {
						msg = new MsgInfo();
					} else if ("msgType".equalsIgnoreCase(xmlPullParser.getName())) {
						msg.setMsgType(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("msgId".equalsIgnoreCase(xmlPullParser.getName())) {
						msg.setMsgId(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("netPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						netList = new ArrayList<NetPolicy>();
					} else if ("netPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicy = new NetPolicy();
					} else if ("netType".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicy.setNetType(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("reportSwitch".equalsIgnoreCase(xmlPullParser.getName())) {
						netPolicy.setReportSwitch(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("exceptionPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						excList = new ArrayList<ExceptionPolicy>();
					} else if ("exceptionPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						excPolicy = new ExceptionPolicy();
					} else if ("faultType".equalsIgnoreCase(xmlPullParser.getName())) {
						// Exception policies use the excReportSwitch tag for their switch, while a
						// plain reportSwitch tag is written to the current NetPolicy.
						excPolicy.setFaultType(xmlPullParser.nextText());
					} else if ("excReportSwitch".equalsIgnoreCase(xmlPullParser.getName())) {
						excPolicy.setReportSwitch(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("reportDuration".equalsIgnoreCase(xmlPullParser.getName())) {
						excPolicy.setReportDuration(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("logControl".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfo = new AppStrategyInfo();
					} else if ("logId".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfo.setLogId(xmlPullParser.nextText());
					} else if ("rtFlag".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfo.setRtFlag(xmlPullParser.nextText());
					} else if ("logReport".equalsIgnoreCase(xmlPullParser.getName())) {
						// The logReport tag's text is stored through setLogControl.
						appStrategyInfo.setLogControl(xmlPullParser.nextText());
					} else if("signatureServer".equalsIgnoreCase(xmlPullParser.getName())){
					    appStrategyInfoList.setSignatureVerified(xmlPullParser.nextText());
					}
					break;
				// nextText leaves the parser on each leaf's end tag, and next then moves past it.
				// So only container end tags, which are never read with nextText, reach this case.
				case XmlPullParser.END_TAG:
					if ("logControl".equalsIgnoreCase(xmlPullParser.getName())) {
						// Appending the item here, not when it is created, means an item whose end
						// tag never arrives is left out of the list.
						appinfos.add(appStrategyInfo);
					} else if ("logControlList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setAppStrategyList(appinfos);
					} else if ("msgInfo".equalsIgnoreCase(xmlPullParser.getName())) {
						msgList.add(msg);
					} else if ("msgInfoList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setMsgInfoList(msgList);
					} else if ("netPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						netList.add(netPolicy);
					} else if ("netPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setNetPolicyList(netList);
					} else if ("exceptionPolicy".equalsIgnoreCase(xmlPullParser.getName())) {
						excList.add(excPolicy);
					} else if ("exceptionPolicyList".equalsIgnoreCase(xmlPullParser.getName())) {
						appStrategyInfoList.setExceptionPolicyList(excList);
					}
					break;
				default:
					break;
				}
				// Advancing at the bottom of the loop lets the START_DOCUMENT event seen before
				// the loop be handled first.
				event = xmlPullParser.next();
			}

		} catch (Exception e) {
			// Every failure is handled here, whether malformed XML, a bad number or a leaf tag
			// outside its parent, so callers get a partially filled result rather than an
			// exception.
			e.printStackTrace();
		}

		return appStrategyInfoList;
	}

}
