/*
 * Wraps a caller-supplied object that HttpRequestManager uses as the handle for cancelling
 * requests; the socket address and host stay null until set.
 */
package com.zalmevik.httpclient.bean.http;

import java.net.InetSocketAddress;

public class HttpRequestTag {

    private Object tag;

    private InetSocketAddress inetSocketAddress;

    private String host;

    public HttpRequestTag(Object tag) {
        this.tag = tag;
    }

    public InetSocketAddress getInetSocketAddress() {
        return inetSocketAddress;
    }

    public void setInetSocketAddress(InetSocketAddress inetSocketAddress) {
        this.inetSocketAddress = inetSocketAddress;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
