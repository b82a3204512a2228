package com.zalmevik.hitv.hicloud.http;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

/**
 * The HTTP PATCH request, which the Apache client of the platform lacks.
 */
public class HttpPatch extends HttpEntityEnclosingRequestBase {
    public HttpPatch(String uri) {
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return "PATCH";
    }
}
