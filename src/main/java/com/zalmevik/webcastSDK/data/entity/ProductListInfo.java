/*
 * Turns a response that holds a "channelGoodsList" array into ProductInfo objects, one for each
 * array element. The constructor fetches the array, passes it to parseProductList and appends the
 * result only when it is non-empty. mProductList is therefore never null, and it stays empty when
 * the key is missing, the array is empty or the array cannot be read. JSON errors are logged, not
 * thrown.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListInfo {

    private final static String TAG = "WebcastSDK-" + ProductListInfo.class.getSimpleName();
    public String mSignature;
    public String mResultCode;
    //商品列表
    public ArrayList<ProductInfo> mProductList = new ArrayList<ProductInfo>();

    public ProductListInfo(JSONObject jsonObj) {


        try {
            if (jsonObj.has("channelGoodsList")) {
                JSONArray productListJsonObj = jsonObj.getJSONArray("channelGoodsList");
                ArrayList<ProductInfo> productList = parseProductList(productListJsonObj);

                // parseProductList returns null for a null or empty array, and this guard keeps
                // that null away from addAll.
                if (productList != null && productList.size() > 0) {
                    mProductList.addAll(productList);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON data of ProductListInfo parse failed." + e);
        }

    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[ ");
        strBuilder.append("mProductList = ").append(mProductList);
        strBuilder.append("]");
        return strBuilder.toString();
    }

    /**
     * parse product list; returns null for a null or empty array
     */
    private ArrayList<ProductInfo> parseProductList(JSONArray jsonArray) {
        ArrayList<ProductInfo> list = null;

        if (jsonArray == null || 0 == jsonArray.length()) {
            Log.e(TAG, "parseProductList():  JSONArray is empty.");
            return list;
        }

        list = new ArrayList<ProductInfo>();
        try {
            // When getJSONObject throws on an element that is not an object, the loop stops there,
            // but the list keeps the products built before it. A bad third element yields two
            // products.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (null != jsonArray.get(i)) {
                    list.add(new ProductInfo(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseProductList(), JSONException when parse carousel, e = ", e);
        }

        return list;
    }
}
