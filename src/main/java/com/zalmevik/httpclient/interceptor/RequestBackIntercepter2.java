/*
 * Records on the request's HttpRequestTag the logical host and the socket address of the
 * connection actually used, then proceeds. When the response is a redirect, the tag is updated to
 * the redirect target's host with the address cleared and attached to the response's request. The
 * cast requires the tag to already be an HttpRequestTag, as RequestTagInterceptor produces.
 */
package com.zalmevik.httpclient.interceptor;

import com.zalmevik.httpclient.bean.http.HttpRequestTag;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBackIntercepter2 implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().host();
        HttpRequestTag httpRequestTag = (HttpRequestTag) request.tag();

        InetSocketAddress inetSocketAddress = null;
        try {
            // In OkHttp, connection() is null outside network interceptors; the resulting
            // exception is caught and the address stays null.
            inetSocketAddress = chain.connection().route().socketAddress();
            HttpSDKUtil.LogD("RequestBackIntercepter", inetSocketAddress + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For an IP-addressed URL, the logical name comes from the Host header, such as the one
        // DNSRetryIntercepter sets.
        if (HttpSDKUtil.checkIP(url)) {
            httpRequestTag.setHost(request.header("Host"));
        } else {
            httpRequestTag.setHost(request.url().host());
        }

        httpRequestTag.setInetSocketAddress(inetSocketAddress);

        // The same tag object is mutated, so any holder of it sees these values.
        Request request1 = request.newBuilder().tag(httpRequestTag).build();
        try {
            Response response = chain.proceed(request1);
            if (response.isRedirect()) {
                String location = response.header("Location");
                // The Location is resolved against the URL that was actually requested, so a
                // relative value like "/next" keeps that host; an unparsable value yields null and
                // leaves the tag unchanged.
                HttpUrl httpUrl = location == null ? null : response.request().url().resolve(location);
                if (httpUrl != null) {
                    httpRequestTag.setHost(httpUrl.host());
                    // Cleared because no connection to the redirect target exists yet.
                    httpRequestTag.setInetSocketAddress(null);
                    Request request2 = request1.newBuilder().tag(httpRequestTag).build();
                    response = response.newBuilder().request(request2).build();
                }
            }
            return response;
        } catch (IOException e) {
            throw e;
        }
    }
}
