/*
 * Builds a RecordResult of transaction records from a JSON reply in the inherited data string.
 * respcode becomes the status and each flows entry a RecordInfo. Each entry's remark is
 * URL-decoded and parsed as nested JSON for the application, product and package names. A status
 * other than "0" adds an ErrorInfo with respcode and respmsg, and the object is stored in the
 * inherited result field.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.RecordInfo;
import com.zalmevik.hitv.paysdk.bean.RecordResult;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordListParser extends ChcaJsonParser {

	@Override
	public void parse() {
		RecordResult mRecordResult = null;
		List<RecordInfo> mList = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonobject = new JSONObject(data);
				if (jsonobject != null) {
					mRecordResult = new RecordResult();
					mRecordResult.setStatus(jsonobject.optString("respcode"));
					// A missing or empty flows array leaves the record list null.
					JSONArray array = jsonobject.optJSONArray("flows");
					if (array != null && array.length() > 0) {
						mList = new ArrayList<RecordInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							if (object != null) {
								RecordInfo mMessageInfo = new RecordInfo();
								mMessageInfo.setTranstype(object.optString("transtype"));
								mMessageInfo.setGoodsPrice(object.optString("amount"));
								mMessageInfo.setRemainingNum(object.optString("balance"));
								mMessageInfo.setTime(object.optString("transtime"));
								String s = object.optString("remark");
								// Single-argument URLDecoder.decode uses the platform default
								// charset and turns '+' into a space; a malformed percent escape
								// throws IllegalArgumentException, which the JSONException handler
								// below does not catch.
								String json = URLDecoder.decode(s);
								Log.d("json", "json is "+json);
								// A missing or non-JSON remark throws JSONException here and
								// aborts the whole loop, so the published result keeps its status
								// but has no record list and no ErrorInfo.
								JSONObject obj = new JSONObject(json);
								if(obj != null){
									mMessageInfo.setAppName(obj.optString("applicationName"));
									mMessageInfo.setGoodsName(obj.optString("productName"));
									mMessageInfo.setPackageName(obj.optString("packageName"));
								}
								mList.add(mMessageInfo);
							}
						}
					}
					mRecordResult.setRecordList(mList);
					if(!"0".equals(mRecordResult.getStatus())){
						ErrorInfo mErrorInfo = new ErrorInfo();
						mErrorInfo.setErrorCode(mRecordResult.getStatus());
						mErrorInfo.setErrorName(jsonobject.optString("respmsg"));
						mRecordResult.setErrorInfo(mErrorInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = mRecordResult;
		}

	}

}
