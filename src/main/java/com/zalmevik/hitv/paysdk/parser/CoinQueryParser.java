/*
 * Reads a JSON reply from the inherited data string into a CoinQueryResult holding respcode,
 * orderNo and orderStatus, adding an ErrorInfo when respcode is not "0".
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.CoinQueryResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinQueryParser extends ChcaJsonParser {

	@Override
	public void parse() {
		JSONObject jsonObject = null;
		CoinQueryResult mCoinQueryResult = null;
		ErrorInfo errorInfo = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				jsonObject = new JSONObject(data);
				if (jsonObject != null) {
					mCoinQueryResult = new CoinQueryResult();
					// optString yields an empty string for a missing key, so every setter gets a
					// non-null value.
					mCoinQueryResult.setStatus(jsonObject.optString("respcode"));
					mCoinQueryResult.setOrderNo(jsonObject.optString("orderNo"));
					mCoinQueryResult.setOrderStatus(jsonObject.optString("orderStatus"));
					// Any respcode other than "0", including an empty one, counts as an error:
					// {"respcode":"5","respmsg":"fail"} gives error code "5" and name "fail".
					if (!"0".equals(mCoinQueryResult.getStatus())) {
						errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(mCoinQueryResult.getStatus());
						errorInfo.setErrorName(jsonObject.optString("respmsg"));
						mCoinQueryResult.setErrorInfo(errorInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// After malformed JSON the local stays null, so result becomes null.
			result = mCoinQueryResult;

		}

	}

}
