/*
 * Static facade over one shared IHttpNetwork instance: it forwards client setup, builder creation
 * and cancellation to that instance, and can make Glide load images through the same HTTP client.
 */
package com.zalmevik.sdk.net;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.sdk.net.builder.HttpBuilder;
import com.zalmevik.sdk.net.workimpl.HiNetworkImpl;
import com.zalmevik.sdk.net.workimpl.IHttpNetwork;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class NetworkManager {

        /**
         * Created once at class load; HiHttpBuilder casts this to HiNetworkImpl and throws
         * ClassCastException otherwise.
         */
        private final static IHttpNetwork sNetwork = new HiNetworkImpl();

        public static class HttpOptions {
                public long connectTimeOut;
                public long readTimeOut;
                public long cacheSize;
                public String decviceId;

                public int verifyFlag = 1;
                public boolean httpdnsFlag = true;
        }

        public static void initHttpClient(HttpOptions options) {
                sNetwork.initHttpClient(options);
        }

        /**
         * Registers an OkHttp loader with Glide so image requests share the client returned by
         * getClient(); if that client is null or not an OkHttpClient, nothing is registered.
         */
        public static void initImageClient() {
                Object httpClient = getHttpClient();
                if (httpClient != null && httpClient instanceof OkHttpClient) {
                        Glide.get(BaseApplication.mContext).register(GlideUrl.class,
                                        InputStream.class,
                                        new OkHttpUrlLoader.Factory((OkHttpClient) httpClient));
                }
        }

        private static Object getHttpClient() {
                return sNetwork.getClient();
        }

        public static IHttpNetwork getHttpNetwork() {
                return sNetwork;
        }

        /**
         * getBuilder and postBuilder hand back a builder from the shared network; the request is
         * sent only when doSync or doAsync is called on it.
         */
        public static HttpBuilder getBuilder(String url) {
                return sNetwork.getBuilder(url);
        }

        public static HttpBuilder postBuilder(String url) {
                return sNetwork.postBuilder(url);
        }

        /**
         * 通过标记取消请求。
         */
        public static void callCancel(Object tag) {
                sNetwork.callCancel(tag);
        }

        /**
         * 取消所有请求
         */
        public static void callAllCancel() {
                sNetwork.callAllCancel();
        }

}
