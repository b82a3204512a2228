/*
 * Makes sure each request carries an HttpRequestTag, wrapping any other tag, null included, in a
 * new one. It stores on the tag the logical host: the Host header when the URL host passes
 * checkIP, otherwise the URL host.
 */
package com.zalmevik.httpclient.interceptor;

import com.zalmevik.httpclient.bean.http.HttpRequestTag;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 存储请求过程中的Host信息
 */
public class RequestTagInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object tag = request.tag();
        HttpRequestTag httpRequestTag;
        if (tag instanceof HttpRequestTag) {
            httpRequestTag = (HttpRequestTag) request.tag();
        } else {
            httpRequestTag = new HttpRequestTag(tag);
        }
        String url = request.url().host();
        if (HttpSDKUtil.checkIP(url)) {
            // Without a Host header this stores null.
            httpRequestTag.setHost(request.header("Host"));
        } else {
            httpRequestTag.setHost(request.url().host());
        }
        Request request1 = request.newBuilder().tag(httpRequestTag).build();
        HttpSDKUtil.LogD("RequestTagInterceptor", request1.header("Host") + "");
        return chain.proceed(request1);
    }
}
