/*
 * Base class for GET-style builders. Query parameters are collected in a map and given to the
 * request builder along with the URL in onBuild, which always sets GET. Adding a key that is
 * already present overwrites the earlier value. Because HashMap is used, parameter order is not
 * kept.
 */
package com.ju.lib.datacommunication.network.http.builder;

import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryBuilder<T extends QueryBuilder<?>> extends HttpRequestBuilder<T> {

    private Map<String, String> mQuery = new HashMap<>();

    public QueryBuilder(HiHttpClient client) {
        super(client);
    }

    public T addQueryParams(Map<String, String> params) {
        this.mQuery.putAll(params);
        return getTypeObject();
    }

    public T addQueryParams(String key, String value) {
        this.mQuery.put(key, value);
        return getTypeObject();
    }

    /**
     * The string is split on "&" and then each piece on "=", and keys and values are trimmed. For
     * example, "a=1& b = 2" adds a→"1" and b→"2", while "a=" or "a" gives a→"". A piece like
     * "a=1=2", "=1" or an empty piece, as in "a&&b", throws. Pairs parsed before the bad piece
     * stay in the map.
     */
    public T addQueryParams(String query) {
        if (TextUtils.isEmpty(query)) {
            throwQueryException(query);
        }
        String[] array = query.split("&");
        if (array == null) {
            throwQueryException(query);
        }
        for (String str : array) {
            if (TextUtils.isEmpty(str)) {
                throwQueryException(query);
            }
            String[] tmpArray = str.split("=");
            if (tmpArray == null) {
                throwQueryException(query);
            }
            if (tmpArray.length > 2 || tmpArray.length == 0) {
                throwQueryException(query);
            }
            if (TextUtils.isEmpty(tmpArray[0])) {
                throwQueryException(query);
            }
            this.mQuery.put(tmpArray[0].trim(), tmpArray.length == 1 ? "" : tmpArray[1].trim());
        }
        return getTypeObject();
    }

    private void throwQueryException(String tmp) {
        throw new IllegalArgumentException("Query is error! " + tmp);
    }

    /**
     * This replaces the base onBuild without calling super, so the URL and query map are passed
     * together in a single call.
     */
    @Override
    void onBuild(HiRequest.Builder builder) {
        builder.get();
        builder.url(mUrl, mQuery);
    }
}
