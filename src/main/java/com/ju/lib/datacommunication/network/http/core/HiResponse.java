/*
 * Holds the result of one HTTP exchange: the originating request, status code, message, headers,
 * body and an optional Trace, built through Builder. Trace is a mutable record of one attempt
 * (URL, address, request and response headers, success flag, status, IOException and timestamps),
 * and its next link chains several attempts into a singly linked list. Body is abstract: the code
 * that builds a response supplies the length, a raw stream, and the whole content as bytes or a
 * decoded string. Builder rejects a missing or negative status code.
 */
package com.ju.lib.datacommunication.network.http.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

/**
 * Http响应
 */
public class HiResponse {

    //一次请求过程
    public static final class Trace {
        private String mUrl;

        private InetSocketAddress mAddress;

        private HiHttpHeaders mRequestHeaders;


        /**
         * Set separately from mCode. Nothing in Trace derives one from the other.
         */
        private boolean mIsSuccess;
        private int mCode;
        private HiHttpHeaders mResponseHeaders;
        private IOException mException;

        private long mRequestTimestamp;
        private long mResponseTimestamp;

        /**
         * Null at the end of the chain. To visit every attempt, follow getNext until it returns
         * null.
         */
        private Trace mNext;


        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public InetSocketAddress getAddress() {
            return mAddress;
        }

        public void setAddress(InetSocketAddress address) {
            this.mAddress = address;
        }

        public HiHttpHeaders getRequestHeaders() {
            return mRequestHeaders;
        }

        public void setRequestHeaders(HiHttpHeaders requestHeaders) {
            this.mRequestHeaders = requestHeaders;
        }

        public boolean isSuccess() {
            return mIsSuccess;
        }

        public void setSuccess(boolean success) {
            this.mIsSuccess = success;
        }

        public int getCode() {
            return mCode;
        }

        public void setCode(int code) {
            this.mCode = code;
        }

        public HiHttpHeaders getResponseHeaders() {
            return mResponseHeaders;
        }

        public void setResponseHeaders(HiHttpHeaders headers) {
            this.mResponseHeaders = headers;
        }

        public IOException getException() {
            return mException;
        }

        public void setException(IOException exception) {
            this.mException = exception;
        }

        public long getRequestTimestamp() {
            return mRequestTimestamp;
        }

        public void setRequestTimestamp(long requestTimestamp) {
            this.mRequestTimestamp = requestTimestamp;
        }

        public long getResponseTimestamp() {
            return mResponseTimestamp;
        }

        public void setResponseTimestamp(long responseTimestamp) {
            this.mResponseTimestamp = responseTimestamp;
        }

        public Trace getNext() {
            return mNext;
        }

        public void setNext(Trace next) {
            this.mNext = next;
        }
    }


    /**
     * Incoming payload, read through whichever accessor the subclass supports.
     */
    public static abstract class Body {
        public abstract long contentLength();

        public abstract InputStream getInputStream();

        public abstract byte[] bytes() throws HttpException;

        public abstract String string() throws HttpException;

    }


    /**
     * May be null, because Builder does not require request(...).
     */
    private final HiRequest mRequest;

    private final int mCode;
    private final String mMessage;
    private final HiHttpHeaders mHeaders;
    private final Body mBody;

    //进行网络请求过程追踪
    private final Trace mTrace;

    private HiResponse(Builder builder) {
        mRequest = builder.mRequest;
        mCode = builder.mCode;
        mMessage = builder.mMessage;
        mHeaders = builder.mHeaders.build();
        mBody = builder.mBody;
        mTrace = builder.mTrace;
    }

    public HiRequest getRequest() {
        return mRequest;
    }

    public boolean isSuccessful() {
        // Only 200 through 299 count as success. For example, 199 and 304 both return false.
        return mCode >= 200 && mCode < 300;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public HiHttpHeaders getHeaders() {
        return mHeaders;
    }

    public Body getBody() {
        return mBody;
    }

    public Trace getTrace() {
        return mTrace;
    }

    public static class Builder {
        private HiRequest mRequest;
        /**
         * The -1 sentinel makes build() fail unless code(...) is called with a value of 0 or more.
         */
        private int mCode = -1;
        private String mMessage;
        private HiHttpHeaders.Builder mHeaders = new HiHttpHeaders.Builder();
        private Body mBody;
        private Trace mTrace;

        public Builder request(HiRequest request) {
            mRequest = request;
            return this;
        }

        public Builder code(int code) {
            mCode = code;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder header(String name, String value) {
            mHeaders.set(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            mHeaders.add(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            mHeaders.removeAll(name);
            return this;
        }

        public Builder body(Body body) {
            mBody = body;
            return this;
        }

        public Builder trace(Trace trace) {
            mTrace = trace;
            return this;
        }

        public HiResponse build() {
            // For example, a Builder that never had code(...) called throws "code < 0: -1", while
            // code(0) passes.
            if (mCode < 0) throw new IllegalStateException("code < 0: " + mCode);
            return new HiResponse(this);
        }
    }
}
