package com.ju.lib.utils.jsonxml;

import com.bluelinelabs.logansquare.LoganSquare;
import com.ju.lib.utils.log.LogUtil;

import java.util.List;

/**
 * JSON through LoganSquare. A text that can't be read or written gives null.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    public static <T> T parse(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return LoganSquare.parse(json, cls);
        } catch (Exception e) {
            LogUtil.w(TAG, "parse() failed: ", e);
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return LoganSquare.parseList(json, cls);
        } catch (Exception e) {
            LogUtil.w(TAG, "parseList() failed: ", e);
            return null;
        }
    }

    public static <T> String serialize(T object) {
        if (object == null) {
            return null;
        }
        try {
            return LoganSquare.serialize(object);
        } catch (Exception e) {
            LogUtil.w(TAG, "serialize() failed: ", e);
            return null;
        }
    }
}
