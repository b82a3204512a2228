/*
 * Builds a ProductResult from a JSON product-list reply held in the inherited data string.
 * respcode becomes the status and each object in products becomes a ProductInfo. Any status other
 * than "0" adds an ErrorInfo carrying respcode and respmsg, and the object is stored in the
 * inherited result field.
 */
package com.zalmevik.hitv.paysdk.parser;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.paysdk.bean.ProductInfo;
import com.zalmevik.hitv.paysdk.bean.ProductResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser extends ChcaJsonParser {

	@Override
	public void parse() {
		ProductResult mProductResult = null;
		List<ProductInfo> mList = null;
		// Empty data leaves result untouched; malformed JSON publishes null because mProductResult
		// is only created after parsing succeeds.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonobject = new JSONObject(data);
				if (jsonobject != null) {
					mProductResult = new ProductResult();
					mProductResult.setStatus(jsonobject.optString("respcode"));
					// A missing or empty products array leaves the list null rather than empty.
					JSONArray array = jsonobject.optJSONArray("products");
					if (array != null && array.length() > 0) {
						mList = new ArrayList<ProductInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							if (object != null) {
								ProductInfo mProductInfo = new ProductInfo();
								// optString returns an empty string for absent keys, so missing
								// fields become "" and never null.
								mProductInfo.setId(object.optString("proid"));
								mProductInfo.setCoinNum(object.optString("par"));
								mProductInfo.setCoinPrice(object.optString("price"));
								mProductInfo.setStarttime(object.optString("vldtime"));
								mProductInfo.setEndtime(object.optString("ivldtime"));
								mList.add(mProductInfo);
							}
						}
					}
					mProductResult.setProductList(mList);
					// A missing respcode reads as "", so it is reported as an error with an empty
					// code.
					if(!"0".equals(mProductResult.getStatus())){
						ErrorInfo mErrorInfo = new ErrorInfo();
						mErrorInfo.setErrorCode(mProductResult.getStatus());
						mErrorInfo.setErrorName(jsonobject.optString("respmsg"));
						mProductResult.setErrorInfo(mErrorInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = mProductResult;
		}

	}

}
