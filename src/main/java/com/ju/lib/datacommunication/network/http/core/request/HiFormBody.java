/*
 * Builds a form-encoded request body. The Builder collects name/value pairs, URL-encoding each one
 * with the platform default charset as it is added. build() copies them into an immutable body,
 * and writeTo writes them as name=value joined by '&', in insertion order, with duplicates kept.
 */
package com.ju.lib.datacommunication.network.http.core.request;

import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HiFormBody extends HiRequest.Body {

    private final List<UrlEncodeNameValuePair> mPairs;

    private final String mContentType;

    private HiFormBody(Builder builder) {
        // The copy keeps a built body unchanged when the Builder gets more pairs later.
        mPairs = new ArrayList<>(builder.mPairs);
        mContentType = builder.mContentType;
    }

    @Override
    public String contentType() {
        return mContentType;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        int size = mPairs.size();
        for (int i = 0; i < size; i++) {
            // The separator goes before every pair but the first, so pairs a=1 and b=2 write
            // "a=1&b=2", and no pairs write nothing.
            if (i > 0) outputStream.write('&');
            UrlEncodeNameValuePair pair = mPairs.get(i);
            outputStream.write(pair.getName().getBytes());
            outputStream.write('=');
            outputStream.write(pair.getValue().getBytes());
        }
    }

    public static final class Builder {
        private final List<UrlEncodeNameValuePair> mPairs = new ArrayList<>();

        private String mContentType = "application/x-www-form-urlencoded";

        public Builder() {
        }

        public Builder add(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                mPairs.add(new UrlEncodeNameValuePair(entry.getKey(), entry.getValue()));
            }
            return this;
        }

        public Builder add(String name, String value) {
            mPairs.add(new UrlEncodeNameValuePair(name, value));
            return this;
        }

        public Builder contentType(String contentType) {
            // A null content type keeps the current value instead of clearing it.
            if (contentType != null) this.mContentType = contentType;
            return this;
        }

        public HiFormBody build() {
            return new HiFormBody(this);
        }


    }

    private static class UrlEncodeNameValuePair {
        final String mName;
        final String mValue;

        UrlEncodeNameValuePair(String name, String value) {
            try {
                // Encoding happens once, when the pair is created; a space becomes "+" and "&"
                // becomes "%26", so a value cannot add pair separators to what writeTo writes.
                mName = URLEncoder.encode(name, Charset.defaultCharset().name());
                mValue = URLEncoder.encode(value, Charset.defaultCharset().name());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("name  = " + name + ", value = " + value);
            }
        }

        String getName() {
            return mName;
        }

        String getValue() {
            return mValue;
        }
    }

}
