/*
 * Holds one HTTP request, built through Builder: URL, method, headers, optional body, retry count,
 * signature, tag code, tag and an optional host-to-IP replacement. Builder.method enforces which
 * methods need a body and which allow one, and build() requires a URL. Each instance takes an id
 * from a static counter when it is constructed, and HiHttpClient.cancelById matches against that
 * id. The static createBody factories turn strings, byte ranges or files into Body objects that
 * report a content type and length and write themselves to an OutputStream. The only field that
 * changes after construction is the cancelable handle, which package code sets and reads.
 */
package com.ju.lib.datacommunication.network.http.core;

import android.net.Uri;
import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.signature.ISignature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Http请求
 */
public class HiRequest {

    public static enum Method {
        GET, HEAD, PUT, DELETE, POST, PATCH
    }

    private final String mUrl;
    private final Method mMethod;
    private final HiHttpHeaders mHeaders;
    private final Body mBody;

    private final int mId;

    /**
     * Null until package code calls setCancelable. It is the only field of a built request that
     * can change.
     */
    private HttpStack.Cancelable mCancelable;

    private final int mTagCode;
    private final Object mTag;

    private final int mRetry;


    private final ReplaceHost replaceHost;

    private final ISignature mSignature;


    private HiRequest(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mHeaders = builder.mHeaders.build();
        mBody = builder.mBody;
        mTagCode = builder.mTagCode;
        mTag = builder.mTag;
        mRetry = builder.mRetry;
        replaceHost = builder.replaceHost;
        mSignature = builder.mSignature;
        // Ids start at 0 and rise by one for each request constructed on any thread. AtomicInteger
        // wraps silently past Integer.MAX_VALUE.
        mId = ID.getAndIncrement();
    }

    private final static AtomicInteger ID = new AtomicInteger(0);

    /**
     * Both values must be non-empty, or construction throws IllegalArgumentException naming both.
     * An empty host or ip is rejected even when the other is valid.
     */
    public static class ReplaceHost {
        public final String host;
        public final String ip;

        public ReplaceHost(String host, String ip) {
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
                throw new IllegalArgumentException("host = " + host + ", ip = " + ip);
            }
            this.host = host;
            this.ip = ip;
        }
    }

    public ReplaceHost getReplaceHost() {
        return replaceHost;
    }

    public String getUrl() {
        return mUrl;
    }

    public Method getMethod() {
        return mMethod;
    }

    public HiHttpHeaders getHeaders() {
        return mHeaders;
    }

    public String getHeader(String name) {
        return mHeaders.get(name);
    }

    public Body getBody() {
        return mBody;
    }

    public int getId() {
        return mId;
    }

    public int getRetry() {
        return mRetry;
    }

    public ISignature getSignature() {
        return mSignature;
    }

    public int getTagCode() {
        return mTagCode;
    }

    public Object getTag() {
        return mTag;
    }

    void setCancelable(HttpStack.Cancelable cancelable) {
        mCancelable = cancelable;
    }

    HttpStack.Cancelable getCancelable() {
        return mCancelable;
    }

    public static class Builder {
        private String mUrl;
        /**
         * Defaults are GET, no body, retry 0, tag code 0, no tag, no signature and no replacement
         * host. Only the URL has no default.
         */
        private Method mMethod = Method.GET;
        private HiHttpHeaders.Builder mHeaders = new HiHttpHeaders.Builder();
        private Body mBody;

        private int mRetry;
        private ISignature mSignature;

        private int mTagCode;
        private Object mTag;


        private ReplaceHost replaceHost;

        public Builder() {

        }

        public Builder url(String url) {
            // A null string leaves any URL set earlier unchanged instead of clearing it. A
            // non-null string goes through Uri.parse and is stored in its toString form.
            return url == null ? this : url(Uri.parse(url));
        }

        public Builder url(String url, Map<String, String> query) {
            Builder builder = this;
            if (url != null) {
                Uri.Builder b = Uri.parse(url).buildUpon();
                if (query == null) {
                    builder = url(b.build());
                } else {
                    for (Map.Entry<String, String> entry : query.entrySet()) {
                        b.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                    builder = url(b.build());
                }
            }
            return builder;
        }

        public Builder url(Uri url) {
            // Like the String overload, a null Uri keeps the current URL.
            if (url != null) {
                this.mUrl = url.toString();
            }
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

        public Builder get() {
            return method(Method.GET, null);
        }

        public Builder head() {
            return method(Method.HEAD, null);
        }

        public Builder post(Body body) {
            return method(Method.POST, body);
        }

        public Builder delete(Body body) {
            return method(Method.DELETE, body);
        }

        public Builder delete() {
            // Sends an empty byte body with a null content type, rather than no body at all.
            return delete(HiRequest.createBody(null, new byte[0]));
        }

        public Builder put(Body body) {
            return method(Method.PUT, body);
        }

        public Builder patch(Body body) {
            return method(Method.PATCH, body);
        }

        /**
         * The rules are: POST, PUT and PATCH must have a body, DELETE may have one, and GET and
         * HEAD must not. For example, method(GET, body) and method(POST, null) both throw
         * IllegalArgumentException. A null method throws NullPointerException before either check
         * runs.
         */
        public Builder method(Method method, Body body) {
            if (method == null) throw new NullPointerException("method == null");
            if (body != null && !permitsRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            if (body == null && requiresRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            mMethod = method;
            mBody = body;
            return this;
        }

        private boolean requiresRequestBody(Method method) {
            return method.equals(Method.POST) || method.equals(Method.PUT) || method.equals(Method.PATCH);
        }

        private boolean permitsRequestBody(Method method) {
            return requiresRequestBody(method) || method.equals(Method.DELETE);
        }

        public Builder retry(int retry) {
            // Stored as given, with no range check.
            mRetry = retry;
            return this;
        }

        public Builder signature(ISignature signature) {
            mSignature = signature;
            return this;
        }

        public Builder tagCode(int code) {
            mTagCode = code;
            return this;
        }


        public Builder tag(Object tag) {
            mTag = tag;
            return this;
        }


        public Builder replaceHost(String host, String ip) {
            replaceHost = new ReplaceHost(host, ip);
            return this;
        }

        public HiRequest build() {
            // Fails here rather than at execution when no url(...) call supplied a non-null value.
            if (mUrl == null) throw new IllegalStateException("url == null");
            return new HiRequest(this);
        }
    }

    /**
     * Outgoing payload. contentLength returns -1 unless a subclass overrides it. The factories
     * below override it with a concrete size.
     */
    public abstract static class Body {

        public abstract String contentType();

        public long contentLength() throws IOException {
            return -1;
        }

        public abstract void writeTo(OutputStream out) throws IOException;


    }

    /**
     * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
     * and lacks a charset, this will use UTF-8.
     */
    public static Body createBody(String contentType, String content) {
        // The charset comes from the content type when it names one. For example, "text/plain;
        // charset=GBK" encodes with GBK and the type is left as is. A charset name that
        // Charset.forName does not know throws instead of falling back to UTF-8.
        Charset charset = null;
        if (!TextUtils.isEmpty(contentType)) {
            String csn = getCharset(contentType);
            if (!TextUtils.isEmpty(csn)) {
                Charset cs = Charset.forName(csn);
                if (cs != null) {
                    charset = cs;
                }
            }
        }

        // When no charset was found: for example, "application/json" encodes as UTF-8 and becomes
        // "application/json; charset=utf-8". A null or empty content type also encodes as UTF-8
        // but is passed on unchanged.
        if (charset == null) {
            charset = Charset.forName("UTF-8");
            if (!TextUtils.isEmpty(contentType)) {
                contentType = contentType + "; charset=utf-8";
            }
        }
        // A null content throws NullPointerException here.
        byte[] bytes = content.getBytes(charset);
        return createBody(contentType, bytes);
    }

    /**
     * Finds the first "charset", then the next "=", and takes the text up to the next ";" (or the
     * end), trimmed. For example, "text/html; charset = utf-8 ; q" gives "utf-8". The search is
     * case-sensitive, so "Charset=" gives null.
     */
    private static String getCharset(String contentType) {
        String charset = null;
        String CS = "charset";
        int start = contentType.indexOf(CS);
        if (start >= 0) {
            int end = contentType.indexOf("=", start + CS.length());
            if (end >= 0) {
                int t = contentType.indexOf(";", end);
                if (t < 0) {
                    t = contentType.length();
                }
                charset = contentType.substring(end + 1, t).trim();
            }
        }
        return charset;
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */

    public static Body createBody(final String contentType, final byte[] content) {
        // A null array throws NullPointerException at content.length, before the explicit null
        // check in the overload.
        return createBody(contentType, content, 0, content.length);
    }

    /**
     * Returns a new request body that transmits {@code byteCount} bytes of {@code content}
     * starting at {@code offset}.
     */
    public static Body createBody(final String contentType, final byte[] content, final int offset, final int byteCount) {
        // The array is captured, not copied. Changes made to it after this call are what writeTo
        // sends.
        if (content == null) throw new NullPointerException("content == null");
        checkOffsetAndCount(content.length, offset, byteCount);
        return new Body() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Reports the exact byte count, matching what writeTo writes.
                return byteCount;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content, offset, byteCount);
            }
        };
    }

    /**
     * Returns a new request body that transmits the content of {@code file}.
     */
    public static Body createBody(final String contentType, final File file) {
        // The length is re-read from the file on each call. For a missing file, File.length gives
        // 0, and writeTo then throws FileNotFoundException.
        return new Body() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // Copies in 4096-byte chunks until read returns -1. Errors from close are
                    // swallowed, so they never replace an exception thrown while copying.
                    byte[] buf = new byte[4096];
                    while (true) {
                        int read = fis.read(buf);
                        if (read == -1) {
                            break;
                        }
                        out.write(buf, 0, read);
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            //ignore
                        }
                    }
                }
            }
        };
    }

    private static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count is negative if either one is negative. The longs keep
        // arrayLength - offset from overflowing. For example, with length 10, offset 8 and count
        // 3: 10 - 8 = 2 < 3, so it throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}
