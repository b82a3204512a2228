package com.ju.lib.datacommunication.network.http.core.request;

import com.ju.lib.datacommunication.network.http.core.HiHttpHeaders;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body: each part is its headers and its body between boundary lines.
 */
public final class HiMultipartBody extends HiRequest.Body {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String CRLF = "\r\n";

    private final String mBoundary;
    private final List<Part> mParts;

    private HiMultipartBody(Builder builder) {
        mBoundary = builder.mBoundary;
        mParts = new ArrayList<>(builder.mParts);
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : mParts) {
            write(out, "--" + mBoundary + CRLF);
            if (part.mHeaders != null) {
                for (int i = 0; i < part.mHeaders.size(); i++) {
                    write(out, part.mHeaders.name(i) + ": " + part.mHeaders.value(i) + CRLF);
                }
            }
            String contentType = part.mBody.contentType();
            if (contentType != null) {
                write(out, "Content-Type: " + contentType + CRLF);
            }
            long length = part.mBody.contentLength();
            if (length != -1) {
                write(out, "Content-Length: " + length + CRLF);
            }
            write(out, CRLF);
            part.mBody.writeTo(out);
            write(out, CRLF);
        }
        write(out, "--" + mBoundary + "--" + CRLF);
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF_8));
    }

    public static final class Part {
        private final HiHttpHeaders mHeaders;
        private final HiRequest.Body mBody;

        private Part(HiHttpHeaders headers, HiRequest.Body body) {
            if (body == null) {
                throw new NullPointerException("body == null");
            }
            mHeaders = headers;
            mBody = body;
        }

        public static Part create(HiRequest.Body body) {
            return create(null, body);
        }

        public static Part create(HiHttpHeaders headers, HiRequest.Body body) {
            return new Part(headers, body);
        }

        public static Part createFormData(String name, String value) {
            return createFormData(name, null, HiRequest.createBody(null, value));
        }

        public static Part createFormData(String name, String filename, HiRequest.Body body) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            return create(new HiHttpHeaders.Builder()
                    .add("Content-Disposition", disposition.toString()).build(), body);
        }
    }

    public static final class Builder {
        private final String mBoundary = UUID.randomUUID().toString();
        private final List<Part> mParts = new ArrayList<>();

        public Builder addPart(Part part) {
            mParts.add(part);
            return this;
        }

        public HiMultipartBody build() {
            if (mParts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new HiMultipartBody(this);
        }
    }
}
