/*
 * Routes a request through the fallback IPs cached in FileCache, swapping the URL host for each IP
 * in turn while sending a fixed Host header. The first IP whose response succeeds, has a non-empty
 * body, decrypts with HttpRequestManager.deviceId to a non-empty string and parses as a JSON
 * object is accepted. If no IP qualifies, or none are cached, the request with the Host header is
 * sent to its own URL, and an exception from that call is rethrown.
 */
package com.zalmevik.httpclient.interceptor;

import android.text.TextUtils;

import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.httpclient.cache.FileCache;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gslb重试拦截器
 */
public class DNSRetryIntercepter implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The Host header is set once here so that each IP-addressed copy, and the final fallback
        // request, still carries the logical host name.
        Request request1 = request.newBuilder().header("Host", "dns-service.example").build();
        HttpUrl httpUrl = request1.url();
        Response response = null;
        // Holds the latest failure seen. It is rethrown only when the fallback call also fails.
        IOException ioException = new IOException();
        HttpSDKUtil.LogD("DNSRetryIntercepter", httpUrl.toString() + "");
        String oldHost = httpUrl.host();
        HttpSDKUtil.LogD("DNSRetryIntercepter", oldHost + "");
        // A null or empty list skips the loop and goes straight to the fallback call.
        String[] gslbIps = FileCache.getInstance(HttpRequestManager.mContext).getGslbIps();
        if (gslbIps != null && gslbIps.length > 0) {
            for (String ip : gslbIps) {
                //replace host with ip and get newRequest
                Request request2 = request1.newBuilder().url(httpUrl.toString().replaceFirst(oldHost, ip)).build();
                Response response1 = null;
                try {
                    // A failing IP does not end the loop: the exception is recorded and the next
                    // IP is tried.
                    response1 = chain.proceed(request2);
                } catch (IOException e) {
                    e.printStackTrace();
                    ioException = e;
                }
                // Responses that fail or lack a body are not inspected, and their bodies are
                // closed at the else branch before the next attempt.
                if (response1 != null && response1.isSuccessful() && response1.body() != null) {
                    String bodyString = null;
                    try {
                        // string() consumes the body, so the response cannot be returned as it is
                        // and is rebuilt below.
                        bodyString = response1.body().string();
                    } catch (IOException s) {
                        ioException = s;
                        s.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(bodyString)) {
                        //decrypt
                        String decryptBody = HttpSDKUtil.decrypt(HttpRequestManager.deviceId, bodyString);
                        if (TextUtils.isEmpty(decryptBody)) {
                            ioException = new IOException("decrypt faild");
                        } else {
                            //transfer to json
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(decryptBody);
                            } catch (JSONException e) {
                                ioException = new IOException("ToJson faild");
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                MediaType mediaType = response1.body().contentType();
                                // The rebuilt body is the raw string read from the network, not
                                // decryptBody, and keeps the original content type.
                                response = response1.newBuilder().body(ResponseBody.create(mediaType, bodyString)).build();
                                // Stops at the first IP that passes every check.
                                break;
                            }
                        }
                    }
                } else if (response1 != null && response1.body() != null) {
                    response1.body().close();
                }
            }

        }
        // Reached when every IP failed or none were cached.
        if (response == null) {
            try {
                response = chain.proceed(request1);
            } catch (IOException e) {
                ioException = e;
                e.printStackTrace();
            }
            if (response != null) {
                return response;
            } else {
                throw ioException;
            }
        }
        return response;
    }

}
