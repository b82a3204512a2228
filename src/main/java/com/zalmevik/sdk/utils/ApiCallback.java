package com.zalmevik.sdk.utils;

import com.android.volley.Response;

/**
 * A Volley request's answer and error in one object, as VoDHttpClient hands it to GsonRequest.
 */
public interface ApiCallback<T> extends Response.Listener<T>, Response.ErrorListener {
}
