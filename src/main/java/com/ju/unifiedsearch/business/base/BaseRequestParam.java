/*
 * Keeps request parameters as string pairs in one map: subclasses fill it through addParamter, and
 * network code reads it back with toUrlParamMap.
 */
package com.ju.unifiedsearch.business.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数基类
 */
public abstract class BaseRequestParam implements Serializable, ISearchRequestParam {

    private HashMap<String, String> mUrlParamMap = new HashMap<>();

    public BaseRequestParam() {
    }

    public void addParamter(String paramterKey, String itemValue) {
        // Null or empty values are dropped, so they never overwrite a stored value; a repeated key
        // with a non-empty value replaces the old one.
        if (TextUtils.isEmpty(itemValue)) {
            return;
        }
        mUrlParamMap.put(paramterKey, itemValue);
    }

    public String getParamter(String paramterKey) {
        String value = mUrlParamMap.get(paramterKey);
        return value;
    }

    public abstract boolean isEquals(Object object);

    @Override
    public Map<String, String> toUrlParamMap() {
        // Returns the backing map itself, so later addParamter calls show up in it.
        return mUrlParamMap;
    }
}
