package com.zalmevik.hitv.hicloud.http;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Sends a Request2 and gives back the server's response.
 */
public interface HttpStack2 {
    HttpResponse performRequest(Request2<?> request, Map<String, String> additionalHeaders) throws IOException, RequestException;
}
