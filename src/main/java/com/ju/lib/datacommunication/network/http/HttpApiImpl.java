/*
 * Implements IHttpApi by handing every call to the one HiHttpClient given at construction.
 * Synchronous and asynchronous execution, and cancelling by request, tag code, request id, URL or
 * tag object, all go to that client. The typed execute overloads run the request, turn a
 * non-successful response into an HttpException carrying its code and message, and otherwise
 * deserialize the body text, using JSON unless another deserializer is given. The factory methods
 * return a new builder bound to the same client on each call, so builders never share state with
 * each other.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.builder.GetBuilder;
import com.ju.lib.datacommunication.network.http.builder.HeadBuilder;
import com.ju.lib.datacommunication.network.http.builder.OtherRequestBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostFileBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostFormBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostMultipartBuilder;
import com.ju.lib.datacommunication.network.http.builder.PostStringBuilder;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.ICallback;
import com.ju.lib.datacommunication.network.http.core.deserialization.DeserializeException;
import com.ju.lib.datacommunication.network.http.core.deserialization.IDeserializer;
import com.ju.lib.datacommunication.network.http.core.deserialization.JsonDeserializer;
import com.ju.lib.datacommunication.network.http.impl.HttpStackImpl;

import okhttp3.OkHttpClient;

class HttpApiImpl implements IHttpApi {

    private final HiHttpClient mClient;

    public HttpApiImpl(HiHttpClient client) {
        mClient = client;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // The cast assumes the client runs on an HttpStackImpl, which is the only stack
        // HttpManager builds. A client built on any other HttpStack makes this throw
        // ClassCastException.
        return ((HttpStackImpl) mClient.getStack()).getOkHttpClient();
    }

    @Override
    public HiHttpClient getHttpClient() {
        return mClient;
    }

    @Override
    public HiResponse execute(HiRequest request) throws HttpException {
        return mClient.execute(request);
    }

    @Override
    public <T> T execute(HiRequest request, Class<T> cls) throws HttpException {
        // A new JsonDeserializer is created for each call, so no parser state carries over between
        // requests.
        return execute(request, cls, new JsonDeserializer());
    }

    @Override
    public <T> T execute(HiRequest request, Class<T> cls, IDeserializer deserializer) throws HttpException {
        HiResponse response = execute(request);

        // Success is checked before the body is read, so an error body never reaches the
        // deserializer.
        if (!response.isSuccessful()) {
            throw new HttpException(response.getCode(), response.getMessage());
        }

        try {
            // The whole body is read into one string before it is transformed, so a large response
            // is held in memory in full.
            return deserializer.transform(response.getBody().string(), cls);
        } catch (DeserializeException e) {
            // Parse failures are reported as HttpException code 1002 with the original exception
            // kept as the cause; HttpRequestBuilder uses the same code.
            throw new HttpException(1002, "Parse response error! ", e);
        }
    }

    @Override
    public void enqueue(HiRequest request, ICallback callback) {
        mClient.enqueue(request, callback);
    }

    @Override
    public void cancel(HiRequest request) {
        mClient.cancel(request);
    }


    @Override
    public void cancelAll() {
        mClient.cancelAll();
    }

    @Override
    public void cancel(int tagCode) {
        mClient.cancel(tagCode);
    }

    @Override
    public void cancelById(int requestId) {
        mClient.cancelById(requestId);
    }

    @Override
    public void cancel(String url) {
        mClient.cancel(url);
    }

    @Override
    public void cancelByTag(Object tag) {
        mClient.cancelByTag(tag);
    }

    // 便捷的任务构造
    @Override
    public GetBuilder get() {
        // Each call returns a fresh builder, so one builder's URL, headers or params never leak
        // into another request.
        return new GetBuilder(mClient);
    }

    @Override
    public PostStringBuilder postString() {
        return new PostStringBuilder(mClient);
    }

    @Override
    public PostFileBuilder postFile() {
        return new PostFileBuilder(mClient);
    }

    @Override
    public PostFormBuilder postForm() {
        return new PostFormBuilder(mClient);
    }

    @Override
    public PostMultipartBuilder postMultipart() {
        return new PostMultipartBuilder(mClient);
    }
    @Override
    public HeadBuilder head() {
        return new HeadBuilder(mClient);
    }

    @Override
    public OtherRequestBuilder put() {
        // PUT, DELETE and PATCH share OtherRequestBuilder, and the method is fixed here rather
        // than by a separate subclass.
        return new OtherRequestBuilder(mClient, HiRequest.Method.PUT);
    }

    @Override
    public OtherRequestBuilder delete() {
        return new OtherRequestBuilder(mClient, HiRequest.Method.DELETE);
    }

    @Override
    public OtherRequestBuilder patch() {
        return new OtherRequestBuilder(mClient, HiRequest.Method.PATCH);
    }
}
