/*
 * Maps a JSON trade reply from data onto a CoinTradeResult (respcode, orderno, proid, price) and
 * records an ErrorInfo from respcode and respmsg when respcode differs from "0".
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.CoinTradeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinTradeParser extends ChcaJsonParser {

	@Override
	public void parse() {
		JSONObject jsonObject = null;
		CoinTradeResult mCoinTradeResult = null;
		ErrorInfo errorInfo = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				jsonObject = new JSONObject(data);
				if (jsonObject != null) {
					mCoinTradeResult = new CoinTradeResult();
					mCoinTradeResult.setStatus(jsonObject.optString("respcode"));
					// JSON key lookup is case-sensitive, so only a lowercase orderno key fills the
					// order number here.
					mCoinTradeResult.setOrderNo(jsonObject.optString("orderno"));
					mCoinTradeResult.setProid(jsonObject.optString("proid"));
					mCoinTradeResult.setPrice(jsonObject.optString("price"));
					// An absent respcode reads as "", which is not "0", so it is reported as an
					// error with an empty code.
					if (!"0".equals(mCoinTradeResult.getStatus())) {
						errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(mCoinTradeResult.getStatus());
						errorInfo.setErrorName(jsonObject.optString("respmsg"));
						mCoinTradeResult.setErrorInfo(errorInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSONException leaves the local null, so result becomes null.
			result = mCoinTradeResult;
		}
	}

}
