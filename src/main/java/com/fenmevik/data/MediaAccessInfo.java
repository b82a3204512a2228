package com.fenmevik.data;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides meta data for media access, such as URI and HTTP headers.
 */
public class MediaAccessInfo {
    private static final String TAG = MediaAccessInfo.class.getSimpleName();
    private final Uri mUrl;
    private final String mHeadersString;
    private final Map<String, String> mHeaders;

    /**
     * Constructs media access info with String URL and JSON format headers parameters.
     * @param url The URL String
     * @param headers The headers in JSON format
     */
    public MediaAccessInfo(final String url, final String headers) {
        // A null URL string stays null instead of being passed to Uri.parse.
        this(url != null ? Uri.parse(url) : null,
             headers);
    }

    /**
     * Constructs media access info with Uri and String parameters.
     * @param url The URL
     * @param headers The headers in JSON format
     */
    public MediaAccessInfo(final Uri url, final String headers) {
        mUrl = url;
        mHeadersString = headers;
        // Headers are parsed once here. mHeadersString keeps the raw text, and mHeaders may be
        // null.
        mHeaders = MediaAccessInfo.getHTTPHeadersFromJson(headers);
    }

    /**
     * Gets the media access URL.
     * @return the URL
     */
    public Uri getUrl() {
        return mUrl;
    }

    /**
     * Gets media access headers.
     * @return a Map map of HTTP headers
     */
    public Map<String, String> getHeaders() {
        // Returns the internal map itself. It is null when the headers were null, invalid JSON or
        // an empty object.
        return mHeaders;
    }

    /**
     * Gets the string version of media access headers.
     * @return the header string
     */
    public String getHeadersString() {
        return mHeadersString;
    }

    /*
     * Parses a string of HTTP headers formatted as JSON key-value pairs into a Map.
     */
    public static Map<String, String> getHTTPHeadersFromJson(String headers) {
        // Returns null, not an empty map, for null input, unparsable JSON or "{}". Parse errors
        // are logged, not thrown.
        Map<String, String> result = null;
        if (headers != null) {
            try {
                JSONObject json = new JSONObject(headers);
                Iterator<String> keys = json.keys();
                if (keys.hasNext()) {
                    result = new HashMap();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString turns non-string values into text. For example, {"Range": 5}
                        // maps "Range" to "5".
                        String value = json.optString(key);
                        result.put(key, value);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing headers string", e);
            }
        }
        return result;
    }
}
