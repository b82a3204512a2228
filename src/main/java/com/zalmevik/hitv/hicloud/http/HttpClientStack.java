/*
 * Turns a Request2 into an Apache HttpClient request and runs it on the client given to the
 * constructor. performRequest first builds the method-specific request with createRequest, then
 * copies in the extra headers and the request's own headers. It then calls the prepareRequest
 * hook, sets the connection and socket timeouts on the request's parameters, and executes it.
 * Body-carrying methods get their Content-Type header and byte entity from the request inside
 * createRequest.
 */
package com.zalmevik.hitv.hicloud.http;

import com.zalmevik.hitv.hicloud.http.RequestException;
import com.zalmevik.hitv.hicloud.http.Request2;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack implements HttpStack2 {
    protected final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    /**
     * setHeader replaces any header of the same name, so a later call overrides earlier values for
     * that key. The map must not be null, since keySet is called on it directly.
     */
    private static void setHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for(String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @Override
    public HttpResponse performRequest(Request2<?> httpRequest, Map<String, String> additionalHeaders) throws IOException, RequestException {
        HttpUriRequest httpUriRequest = createRequest(httpRequest, additionalHeaders);
        // The request's own headers are applied after additionalHeaders, so on a shared key they
        // win. A Content-Type key in either map replaces the one added in createRequest.
        setHeaders(httpUriRequest, additionalHeaders);
        setHeaders(httpUriRequest, httpRequest.getHeaders());
        // The prepareRequest hook sees the request with its headers set but before the timeouts
        // are applied.
        prepareRequest(httpUriRequest);
        HttpParams httpParams = httpUriRequest.getParams();
        int timeoutMs = httpRequest.getTimeoutMs();
        // The connection timeout is fixed at 5000 ms, while the socket read timeout follows the
        // request's own getTimeoutMs value.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        return client.execute(httpUriRequest);
    }

    @SuppressWarnings("deprecation")
    static HttpUriRequest createRequest(Request2<?> httpRequest, Map<String, String> additionalHeaders) throws RequestException {
        HttpUriRequest httpRequester;
        // Method codes map as follows: 0 is GET, 1 is POST, 2 is PUT, 3 is DELETE, 4 is HEAD, 5 is
        // OPTIONS, 6 is TRACE and 7 is PATCH. Only POST, PUT and PATCH receive a Content-Type
        // header and a body.
        switch (httpRequest.getMethod()) {
            case 0:
                httpRequester = new HttpGet(httpRequest.getUrl());
                return httpRequester;

            case 3:
                httpRequester = new HttpDelete(httpRequest.getUrl());
                return httpRequester;

            case 1:
                httpRequester = new HttpPost(httpRequest.getUrl());
                httpRequester.addHeader("Content-Type", httpRequest.getBodyContentType());
                setBody((HttpEntityEnclosingRequestBase) httpRequester,
                httpRequest);
                return httpRequester;

            case 2:
                httpRequester = new HttpPut(httpRequest.getUrl());
                httpRequester.addHeader("Content-Type", httpRequest.getBodyContentType());
                setBody((HttpEntityEnclosingRequestBase) httpRequester,
                httpRequest);
                return httpRequester;

            case 4:
                httpRequester = new HttpHead(httpRequest.getUrl());
                return httpRequester;

            case 5:
                httpRequester = new HttpOptions(httpRequest.getUrl());
                return httpRequester;

            case 6:
                httpRequester = new HttpTrace(httpRequest.getUrl());
                return httpRequester;

            case 7:
                httpRequester = new HttpPatch(httpRequest.getUrl());
                httpRequester.addHeader("Content-Type", httpRequest.getBodyContentType());
                setBody((HttpPatch) httpRequester,
                httpRequest);
                return httpRequester;

            case -1:
                // POST when a post body is present, otherwise GET
                byte[] multipartData = httpRequest.getPostBody();
                // This case reads getPostBody and getPostBodyContentType, not getBody. A null post
                // body makes it a plain GET.
                if (multipartData != null) {
                    HttpPost httpPost = new HttpPost(httpRequest.getUrl());
                    httpPost.addHeader("Content-Type", httpRequest.getPostBodyContentType());
                    httpPost.setEntity(new ByteArrayEntity(multipartData));
                    return httpPost;
                } else {
                    return new HttpGet(httpRequest.getUrl());
                }
        }

        // Any code outside -1 to 7, for example 8, reaches this throw.
        throw new IllegalStateException("Unknown request method.");
    }

    private static void setBody(HttpEntityEnclosingRequestBase httpRequest, Request2<?> other) throws RequestException {
        byte[] body = other.getBody();
        // A null body leaves the request without an entity, but the Content-Type header added
        // earlier stays.
        if(body != null){
            httpRequest.setEntity(new ByteArrayEntity(body));
        }
    }

    /**
     * Empty by default; subclasses can override it to adjust each request before it is executed.
     */
    protected void prepareRequest(HttpUriRequest httpRequest) throws IOException {
    }
}
