package com.zalmevik.sdk.net;

import android.util.Log;

import com.zalmevik.hitv.hicloud.account.util.MD5Signature;

import java.util.Arrays;
import java.util.Map;

/**
 * Helpers for signing request parameters.
 */
public class NetUtils {
    private static final String TAG = NetUtils.class.getSimpleName();

    /**
     * Joins the given keys (sorted) and their values from params as key=value pairs,
     * appends the sign secret and returns the MD5 of the result.
     */
    public static String encryption(String[] excludes, Map<String, String> params) {
        // Sorts the caller's array in place, and a null array throws. Keys absent from params are
        // skipped, and a null value is appended as the text "null".
        Arrays.sort(excludes);

        StringBuilder sb = new StringBuilder();
        for (String exclude : excludes) {
            String value;
            if (params.containsKey(exclude)) {
                value = params.get(exclude);
                sb.append("&").append(exclude).append("=").append(value);
            }
        }
        // The secret is always appended, so the string is never empty and substring(1) always
        // drops the leading '&'. For example, keys {b,a} with a=1 and b=2 give "a=1&b=2&" followed
        // by the secret.
        sb.append("&").append("YOUR_SIGN_SECRET");

        String md5Param = sb.toString();
        if (md5Param.length() > 0) {
            md5Param = md5Param.substring(1);
        }
        String sign = MD5Signature.md5(md5Param);
        Log.e(TAG, "encryption --- sign = " + sign);
        return sign;
    }
}
