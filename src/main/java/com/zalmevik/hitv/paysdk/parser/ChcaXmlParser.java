package com.zalmevik.hitv.paysdk.parser;

import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the XML reply parsers: parse() reads data into result. Also the sign texts with which
 * the Alipay and WeChat replies are checked.
 */
public abstract class ChcaXmlParser {
	/** The error name a reply gets whose signature does not match. */
	protected String signatureVerifyResult = "signature verify failed";

	protected String data = "";

	protected ChcaDataReply result;

	public void setData(String data) {
		this.data = data;
	}

	public ChcaDataReply getResult() {
		return result;
	}

	public abstract void parse();

	/**
	 * @return the number, or -1 when the text is none
	 */
	protected int intJust(String text) {
		if (text == null) {
			return -1;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Alipay's sign text: the non-empty fields but sign and sign_type, sorted, as k=v&k=v. */
	public static String getSignData(Map<String, String> params) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(params);
		sorted.remove("sign_type");
		return getSignDataWX(sorted);
	}

	/** WeChat's sign text: the non-empty fields but sign, sorted, as k=v&k=v. */
	public static String getSignDataWX(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().length() == 0 || "sign".equals(e.getKey())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
