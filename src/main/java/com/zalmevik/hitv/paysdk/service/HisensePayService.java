package com.zalmevik.hitv.paysdk.service;

import android.text.TextUtils;

import com.zalmevik.hitv.paysdk.bean.HiPayInfo;
import com.zalmevik.hitv.paysdk.parser.ChcaXmlParser;
import com.zalmevik.hitv.paysdk.service.impl.HisensePayServiceImpl;
import com.zalmevik.hitv.paysdk.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The pay server's API (HiPay: pay parameters, trades, cards, remits, child lock, coins). Each
 * call returns the server's reply text.
 */
public abstract class HisensePayService {
	private HiPayInfo hiPayInfo;

	protected HisensePayService(HiPayInfo hiPayInfo) {
		this.hiPayInfo = hiPayInfo;
	}

	public static HisensePayService getService(HiPayInfo hiPayInfo) {
		return HisensePayServiceImpl.getInstance(hiPayInfo);
	}

	public void refresh(HiPayInfo hiPayInfo) {
		this.hiPayInfo = hiPayInfo;
	}

	public HiPayInfo getHiPayInfo() {
		return hiPayInfo;
	}

	public abstract String getAppWhiteList();

	public abstract String getPayParam(HashMap<String, String> parameters);

	public abstract String uploadPayInfo(HashMap<String, String> parameters);

	public abstract String getCardPayInfo(HashMap<String, String> parameters);

	public abstract String getRemitInfo(HashMap<String, String> parameters);

	public abstract String uploadChildLock(HashMap<String, String> parameters);

	public abstract String getChildLock(HashMap<String, String> parameters);

	public abstract String findChildLockPwd(HashMap<String, String> parameters);

	public abstract String getCoinNum(HashMap<String, String> parameters);

	public abstract String getProductList(HashMap<String, String> parameters);

	public abstract String coinPreCreate(HashMap<String, String> parameters);

	public abstract String getRecordList(HashMap<String, String> parameters);

	public abstract String coinQuery(HashMap<String, String> parameters);

	/** The path on the pay server's host: http://host/path. */
	protected String assembleUrl(String path) {
		String domain = hiPayInfo == null || TextUtils.isEmpty(hiPayInfo.getDomainName())
				? Constants.DEFAULT_DOMAINNAME : hiPayInfo.getDomainName();
		return "http://" + domain + "/" + path;
	}

	/** The path with the parameters as its query. */
	protected String assembleUrl(String path, Map<String, String> parameters) {
		return assembleUrl(path) + "?" + query(parameters);
	}

	protected String getSignData(Map<String, String> parameters) {
		return ChcaXmlParser.getSignData(parameters);
	}

	/** The non-null parameters, URL-encoded, as k=v&k=v. */
	static String query(Map<String, String> parameters) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(e.getKey(), Constants.ENCODE)).append('=')
						.append(URLEncoder.encode(e.getValue(), Constants.ENCODE));
			} catch (UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.toString();
	}
}
