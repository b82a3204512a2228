/*
 * Base class for the fluent request builders. Each setter forwards to a private HiRequest.Builder
 * and returns the concrete subclass through getTypeObject, so chained calls keep the subclass
 * type. execute and enqueue first call onBuild, where subclasses set the URL, method and body,
 * then build the request and pass it to the client. The typed execute overloads check for success
 * and deserialize the body the same way as HttpApiImpl.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.ICallback;
import com.ju.lib.datacommunication.network.http.core.deserialization.DeserializeException;
import com.ju.lib.datacommunication.network.http.core.deserialization.IDeserializer;
import com.ju.lib.datacommunication.network.http.core.deserialization.JsonDeserializer;
import com.ju.lib.datacommunication.network.http.core.signature.ISignature;

import java.util.Map;
import java.util.Set;

/**
 * T is the concrete subclass, returned by every chained setter.
 */
public abstract class HttpRequestBuilder<T extends HttpRequestBuilder<?>> {
    /**
     * The URL is kept here rather than forwarded, because QueryBuilder merges it with its query
     * map inside onBuild.
     */
    String mUrl;
    private final HiRequest.Builder mRequestBuilder = new HiRequest.Builder();
    private HiHttpClient mClient;

    public HttpRequestBuilder(HiHttpClient client) {
        mClient = client;
    }

    public T url(String url) {
        this.mUrl = url;
        return getTypeObject();
    }

    public T addHeader(String key, String value) {
        mRequestBuilder.addHeader(key, value);
        return getTypeObject();
    }

    public T header(String key, String value) {
        mRequestBuilder.header(key, value);
        return getTypeObject();
    }

    /**
     * Each entry goes through header(), not addHeader(). A null map throws NullPointerException.
     */
    public T hearders(Map<String, String> headers) {
        final Set<Map.Entry<String, String>> sets = headers.entrySet();
        for (final Map.Entry<String, String> entry : sets) {
            mRequestBuilder.header(entry.getKey(), entry.getValue());
        }
        return getTypeObject();
    }

    public T retry(int retry) {
        mRequestBuilder.retry(retry);
        return getTypeObject();
    }

    public T signature(ISignature signature) {
        mRequestBuilder.signature(signature);
        return getTypeObject();
    }

    public T tagCode(int tagCode) {
        mRequestBuilder.tagCode(tagCode);
        return getTypeObject();
    }

    public T tag(Object tag) {
        mRequestBuilder.tag(tag);
        return getTypeObject();
    }

    public T replaceHost(String host, String replacedHost) {
        mRequestBuilder.replaceHost(host, replacedHost);
        return getTypeObject();
    }

    /**
     * The default sets only the URL. Subclasses call super and then set the method and body,
     * except QueryBuilder, which replaces this step.
     */
    void onBuild(HiRequest.Builder requestBuilder) {
        requestBuilder.url(mUrl);
    }

    public HiResponse execute() throws HttpException {
        // onBuild runs on every execute, so executing the same builder again reapplies the URL and
        // body to the same HiRequest.Builder.
        onBuild(mRequestBuilder);
        return mClient.execute(mRequestBuilder.build());
    }

    public <E> E execute(Class<E> cls) throws HttpException {
        return execute(cls, new JsonDeserializer());
    }

    public <E> E execute(Class<E> cls, IDeserializer deserializer) throws HttpException {
        HiResponse response = execute();
        if (!response.isSuccessful()) {
            throw new HttpException(response.getCode(), response.getMessage());
        }
        try {
            E e = deserializer.transform(response.getBody().string(), cls);
            return e;
        } catch (DeserializeException exp) {
            // Uses code 1002 like HttpApiImpl, but passes only the cause, with no message.
            throw new HttpException(1002, exp);
        }
    }

    public void enqueue(ICallback callback) {
        onBuild(mRequestBuilder);
        mClient.enqueue(mRequestBuilder.build(), callback);
    }


    /**
     * Each subclass returns this.
     */
    abstract T getTypeObject();
}
