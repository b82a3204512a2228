package com.ju.lib.datacommunication.network.http.impl;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiHttpHeaders;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HostInfo;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.core.ICallback;
import com.ju.lib.datacommunication.network.http.core.signature.ISignature;
import com.ju.lib.datacommunication.network.http.core.signature.SignatureException;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.BufferedSink;

/**
 * The HttpStack on OkHttp 3. A request's host replacement sends it to the given address with the
 * original Host header; a failed connection is tried again up to the request's retry count; a
 * request with a signature gets its reply verified, and a reply that does not verify fails with
 * HiHttpClient.ERROR_SIGNATURE.
 */
public class HttpStackImpl extends HttpStack {

    private static final String TAG = HiHttpClient.HTTP_COMMON_TAG + "Stack";

    private final HttpStackConfig mConfig;
    private final OkHttpClient mOkHttpClient;
    private final List<HiRequest> mRunningRequests = Collections.synchronizedList(new ArrayList<HiRequest>());

    /**
     * @param base a stack whose connections and threads this one shares, or null
     */
    public HttpStackImpl(HttpStackConfig config, HttpStackImpl base) {
        mConfig = config;
        OkHttpClient.Builder builder = base == null ? new OkHttpClient.Builder()
                : base.getOkHttpClient().newBuilder();
        builder.connectTimeout(config.getConnectTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeOut(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
        builder.interceptors().clear();
        builder.addInterceptor(new RetryInterceptor());
        if (config.isEnableLog()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    HttpLog.d(TAG, message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
        }
        if (config.getCacheDirectory() != null && config.getCacheSize() > 0) {
            builder.cache(new Cache(config.getCacheDirectory(), config.getCacheSize()));
        }
        if (config.getDns() != null) {
            builder.dns(new DnsAdapter(config.getDns()));
        }
        mOkHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    @Override
    public HiResponse execute(HiRequest request) throws HttpException {
        Call call = newCall(request);
        HiResponse.Trace trace = newTrace(request);
        try {
            return toHiResponse(request, call.execute(), trace);
        } catch (IOException e) {
            trace.setException(e);
            throw new HttpException(HiHttpClient.ERROR_IO, e);
        } finally {
            mRunningRequests.remove(request);
        }
    }

    @Override
    public void enqueue(final HiRequest request, final ICallback callback) {
        final HiResponse.Trace trace = newTrace(request);
        newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mRunningRequests.remove(request);
                trace.setException(e);
                callback.failure(request, trace, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.response(toHiResponse(request, response, trace));
                } catch (HttpException e) {
                    callback.failure(request, trace, e);
                } finally {
                    mRunningRequests.remove(request);
                }
            }
        });
    }

    @Override
    public void cancel(HiRequest request) {
        Cancelable cancelable = getCancelable(request);
        if (cancelable != null) {
            cancelable.cancel();
        }
        mRunningRequests.remove(request);
    }

    @Override
    public void cancelAll() {
        for (HiRequest request : getRunningRequests()) {
            cancel(request);
        }
    }

    @Override
    public List<HiRequest> getRunningRequests() {
        synchronized (mRunningRequests) {
            return new ArrayList<>(mRunningRequests);
        }
    }

    private Call newCall(final HiRequest request) {
        Request.Builder builder = new Request.Builder().tag(HiRequest.class, request);
        HttpUrl url = HttpUrl.get(request.getUrl());
        HiRequest.ReplaceHost replaceHost = request.getReplaceHost();
        if (replaceHost != null && replaceHost.host.equalsIgnoreCase(url.host())) {
            builder.header("Host", url.host());
            url = url.newBuilder().host(replaceHost.ip).build();
        }
        builder.url(url);
        HiHttpHeaders headers = request.getHeaders();
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        builder.method(request.getMethod().name(), toRequestBody(request.getBody()));
        final Call call = mOkHttpClient.newCall(builder.build());
        setCancelable(request, new Cancelable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });
        mRunningRequests.add(request);
        return call;
    }

    private static RequestBody toRequestBody(final HiRequest.Body body) {
        if (body == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType() == null ? null : MediaType.parse(body.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    private static HiResponse.Trace newTrace(HiRequest request) {
        HiResponse.Trace trace = new HiResponse.Trace();
        trace.setUrl(request.getUrl());
        trace.setRequestHeaders(request.getHeaders());
        trace.setRequestTimestamp(System.currentTimeMillis());
        return trace;
    }

    private static HiResponse toHiResponse(HiRequest request, Response response, HiResponse.Trace trace)
            throws HttpException {
        HiResponse.Builder builder = new HiResponse.Builder().request(request)
                .code(response.code()).message(response.message()).trace(trace);
        for (int i = 0; i < response.headers().size(); i++) {
            builder.addHeader(response.headers().name(i), response.headers().value(i));
        }
        trace.setCode(response.code());
        trace.setSuccess(response.isSuccessful());
        trace.setResponseTimestamp(System.currentTimeMillis());
        ISignature signature = request.getSignature();
        if (signature != null && response.isSuccessful()) {
            String text = new OkBody(response.body()).string();
            try {
                builder.body(new StringBody(signature.verifySigner(text)));
            } catch (SignatureException e) {
                HttpLog.w(TAG, "signature refused, url = ", request.getUrl());
                throw new HttpException(HiHttpClient.ERROR_SIGNATURE, e.getMessage(), e);
            }
        } else {
            builder.body(new OkBody(response.body()));
        }
        return builder.build();
    }

    /**
     * Tries a request again after an IOException, as often as its retry count allows.
     */
    private class RetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HiRequest request = chain.request().tag(HiRequest.class);
            int retry = mConfig.isEnableRetry() && request != null ? request.getRetry() : 0;
            for (int count = 0; ; count++) {
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    if (count >= retry || chain.call().isCanceled()) {
                        throw e;
                    }
                    HttpLog.d(TAG, "retry ", count + 1, " of ", retry, ": ", chain.request().url());
                    if (mConfig.getBackoffRetry() != null) {
                        try {
                            Thread.sleep(mConfig.getBackoffRetry().getRetryDelay(count + 1));
                        } catch (InterruptedException ie) {
                            throw e;
                        }
                    }
                }
            }
        }
    }

    /**
     * The configured lookup first, then the system's.
     */
    private static class DnsAdapter implements okhttp3.Dns {
        private final HttpStack.Dns mDns;

        DnsAdapter(HttpStack.Dns dns) {
            mDns = dns;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            HostInfo hostInfo = mDns.parse(hostname);
            if (hostInfo != null) {
                List<InetAddress> addresses = hostInfo.getInetAddress();
                if (!addresses.isEmpty()) {
                    return addresses;
                }
            }
            return okhttp3.Dns.SYSTEM.lookup(hostname);
        }
    }

    private static class OkBody extends HiResponse.Body {
        private final ResponseBody mBody;

        OkBody(ResponseBody body) {
            mBody = body;
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public InputStream getInputStream() {
            return mBody.byteStream();
        }

        @Override
        public byte[] bytes() throws HttpException {
            try {
                return mBody.bytes();
            } catch (IOException e) {
                throw new HttpException(HiHttpClient.ERROR_IO, e);
            }
        }

        @Override
        public String string() throws HttpException {
            try {
                return mBody.string();
            } catch (IOException e) {
                throw new HttpException(HiHttpClient.ERROR_IO, e);
            }
        }
    }

    /**
     * A reply already read, as its signature check left it.
     */
    private static class StringBody extends HiResponse.Body {
        private final byte[] mBytes;

        StringBody(String text) {
            mBytes = text.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public long contentLength() {
            return mBytes.length;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(mBytes);
        }

        @Override
        public byte[] bytes() {
            return mBytes;
        }

        @Override
        public String string() {
            return new String(mBytes, Charset.forName("UTF-8"));
        }
    }
}
