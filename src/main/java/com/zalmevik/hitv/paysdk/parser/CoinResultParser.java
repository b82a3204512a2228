/*
 * Reads a JSON reply from data into a CoinResult holding respcode and the balance as a string,
 * with an ErrorInfo built from respcode and respmsg whenever respcode is not "0".
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.CoinResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinResultParser extends ChcaJsonParser {

	@Override
	public void parse() {
		JSONObject jsonObject = null;
		CoinResult mCoinResult = null;
		ErrorInfo errorInfo = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				jsonObject = new JSONObject(data);
				if (jsonObject != null) {
					mCoinResult = new CoinResult();
					mCoinResult.setStatus(jsonObject.optString("respcode"));
					// The balance is kept as text; a missing key gives an empty string rather than
					// an exception.
					mCoinResult.setCoinNum(jsonObject.optString("balance"));
					if (!"0".equals(mCoinResult.getStatus())) {
						errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(mCoinResult.getStatus());
						errorInfo.setErrorName(jsonObject.optString("respmsg"));
						mCoinResult.setErrorInfo(errorInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Malformed JSON leaves the local null, so result becomes null.
			result = mCoinResult;
		}
	}

}
