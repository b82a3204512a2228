/*
 * Builds a product record from one JSON object by copying each known key into a public string
 * field when that key is present, leaving absent keys null. A JSON error is logged instead of
 * thrown, so fields read before the failing key keep their values and the later ones stay null.
 * The bitmap field is not set here; toString only prints it.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo{

    private final static String TAG = "WebcastSDK-" + ProductInfo.class.getSimpleName();
    /**
     * The constructor sets neither mSignature nor mResultCode, so both stay null after
     * construction.
     */
    public String mSignature;
    public String mResultCode;

    public String mProductNum;        //商品编号
    public String mProductPicUrl;    //商品图片URL
    public String mProductId;         //商品ID
    public String mProductName;       //商品名称
    public String mProductTel;        //商品服务电话
    public String mProductPrice;      //商品促销价格
    public Bitmap mProductPic;      //商品图片

    public ProductInfo(JSONObject product) {

        try {

            // Keys are read in a fixed order. If getString throws on one key, the rest are
            // skipped: a failure at "name" leaves mProductId, mProductTel and mProductPrice null.
            if (product.has("objectSn")) {
                mProductNum = product.getString("objectSn");
            }
            if (product.has("recommendPic")) {
                mProductPicUrl = product.getString("recommendPic");
            }
            if (product.has("name")) {
                mProductName = product.getString("name");
            }
            if (product.has("id")) {
                mProductId = product.getString("id");
            }
            if (product.has("serviceTelephone")) {
                mProductTel = product.getString("serviceTelephone");
            }
            if (product.has("promotePrice")) {
                mProductPrice = product.getString("promotePrice");
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSON data of ProductInfo parse failed." + e);
        }

    }

    @Override
    public String toString() {
        // The output includes the bitmap's own string form but not mProductPicUrl.
        final StringBuffer sb = new StringBuffer("[ ");
        sb.append("mProductId = ").append(mProductId).append("; ");
        sb.append("mProductName = ").append(mProductName).append("; ");
        sb.append("mProductNum = ").append(mProductNum).append("; ");
        sb.append("mProductPrice = ").append(mProductPrice).append("; ");
        sb.append("mProductTel = ").append(mProductTel).append("; ");
        sb.append("mProductPic = ").append(mProductPic);
        sb.append("]");
        return sb.toString();
    }
}
