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
import com.ju.lib.datacommunication.network.http.core.deserialization.IDeserializer;

import okhttp3.OkHttpClient;

/**
 * The HTTP API handed out by HttpManager.getHttpApi().
 */
public interface IHttpApi {

    OkHttpClient getOkHttpClient();

    HiHttpClient getHttpClient();

    HiResponse execute(HiRequest request) throws HttpException;

    <T> T execute(HiRequest request, Class<T> cls) throws HttpException;

    <T> T execute(HiRequest request, Class<T> cls, IDeserializer deserializer) throws HttpException;

    void enqueue(HiRequest request, ICallback callback);

    void cancel(HiRequest request);

    void cancelAll();

    void cancel(int tagCode);

    void cancelById(int requestId);

    void cancel(String url);

    void cancelByTag(Object tag);

    GetBuilder get();

    PostStringBuilder postString();

    PostFileBuilder postFile();

    PostFormBuilder postForm();

    PostMultipartBuilder postMultipart();

    HeadBuilder head();

    OtherRequestBuilder put();

    OtherRequestBuilder delete();

    OtherRequestBuilder patch();
}
