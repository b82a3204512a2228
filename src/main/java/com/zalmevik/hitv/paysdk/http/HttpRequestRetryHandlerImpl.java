/*
 * Decides whether Apache HttpClient should resend a request after an IOException. The checks run
 * in a fixed order: an attempt cap first, then a retry for dropped responses, no retry on an SSL
 * handshake failure, and a retry on connect timeouts. Last comes a test on whether the request
 * stored under the "http.request" context attribute carries an entity. The first check that
 * matches decides the answer.
 */
package com.zalmevik.hitv.paysdk.http;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.HttpContext;

/**
 * HttpRequestRetryHandler implementation
 */
public class HttpRequestRetryHandlerImpl implements HttpRequestRetryHandler {

    @Override
    public boolean retryRequest(
            IOException exception, 
            int executionCount,
            HttpContext context) {
        // Counts 1 to 3 may still be retried and count 4 returns false, so at most four executions
        // happen.
        if (executionCount > 3) {
            // Max retry count
            return false;
        }
        if (exception instanceof NoHttpResponseException) {
            // retry if the server dropped connection on us
            return true;
        }
        if (exception instanceof SSLHandshakeException) {
            // Do not retry on SSL handshake exception
            return false;
        }
        if (exception instanceof ConnectTimeoutException) {
            // timeout
            return true;
        }
        // Every exception given to this method is an IOException, so this returns true for any
        // request without an entity. A missing "http.request" attribute also counts as having no
        // entity. Only entity-carrying requests go past this point.
        if (exception instanceof IOException
                && !(context.getAttribute("http.request") instanceof HttpEntityEnclosingRequest)) {
        	return true;
        }
        if (exception instanceof SocketException
                && !(context.getAttribute("http.request") instanceof HttpEntityEnclosingRequest)) {
        	return true;
        }
        
        // Reached only for requests that carry an entity, and those are not retried.
        HttpRequest request = (HttpRequest) context.getAttribute("http.request");
        boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
        if (idempotent) {
            // Do not retry requests that carry an entity
            return false;
        }
        return true;
    }

}
