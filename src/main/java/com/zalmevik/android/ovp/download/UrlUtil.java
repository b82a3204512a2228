/*
 * Pulls the md5 value out of a url so it can be used as the disk cache key.
 */
package com.zalmevik.android.ovp.download;

import com.zalmevik.android.ovp.util.Log;

public class UrlUtil {
    public static String getMd5FromUrl(String originalUrl) {
        Log.i("UrlUtil.getMd5FromUrl, originalUrl:" + originalUrl);
        String md5 = null;
        // Only the first "md5=" counts. Fewer than 32 characters after it makes substring throw,
        // and a url without it gives null.
        if (originalUrl.contains("md5=")) {
            // the 32 hex characters following "md5="
            md5 = originalUrl.substring(originalUrl.indexOf("md5=") + "md5=".length(), originalUrl.indexOf("md5=")
                    + "md5=".length() + 32);
        }
        return md5;
    }
}
