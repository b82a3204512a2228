/*
 * Lazily builds one shared OkHttpClient under double-checked locking and returns that same
 * instance to every caller. It reads its settings from the static HttpRequestManager fields
 * httpClietOption and mContext, so those must be set before the first call. Later changes to them
 * have no effect, because the client is built only once. It sets TLS to use the platform's default
 * trust store and, when the options ask for them, HTTP DNS, a disk cache and custom timeouts. It
 * then adds the fixed interceptor chain followed by any interceptors the caller supplies.
 */
package com.zalmevik.httpclient.impl;

import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.httpclient.dns.HttpDNS;
import com.zalmevik.httpclient.https.HostnameDotVerifier;
import com.zalmevik.httpclient.interceptor.RequestBackIntercepter2;
import com.zalmevik.httpclient.interceptor.RequestTagInterceptor;
import com.zalmevik.httpclient.interceptor.RetryIntercepter;
import com.zalmevik.httpclient.interceptor.VerifySignInterCeptor;
import com.zalmevik.httpclient.utils.Constants;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 普通单例的okhttp
 */
public class DefultOkHttpClient {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built client, not a
     * partially published one.
     */
    private static volatile OkHttpClient defultOkHttpClient;
    public static OkHttpClient getOkHttpClient(){
        if(defultOkHttpClient == null){
            synchronized(DefultOkHttpClient.class) {
                // Checked again under the class lock so that two threads racing past the first
                // check still build only one client.
                if (defultOkHttpClient == null) {
                    //TODO httpclient的配置
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    //TODO 日志显示级别
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    // HEADERS logs request and response lines and headers but not bodies.
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                    try {
                        //TODO 使用系统默认的证书校验
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        // A null KeyStore makes the factory load the platform's default trusted
                        // certificates.
                        trustManagerFactory.init((KeyStore) null);
                        // Takes the first trust manager the factory returns and casts it to
                        // X509TrustManager.
                        X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                        SSLContext sc = SSLContext.getInstance("SSL");
                        sc.init(null, new TrustManager[] { trustManager },
                                new SecureRandom());
                        // OkHttp needs the trust manager alongside the socket factory. Hostname
                        // checks are delegated to HostnameDotVerifier.
                        builder.sslSocketFactory(sc.getSocketFactory(),trustManager)
                                .hostnameVerifier(new HostnameDotVerifier());
                    } catch (NoSuchAlgorithmException e) {
                        // If any of these setup steps throws, building continues and the builder
                        // keeps OkHttp's default TLS settings.
                        e.printStackTrace();
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                    }
                    //TODO httpdns解析
                    if(HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.isHttpdnsFlag() == true){
                        // Custom DNS resolution is used only when an option object exists and its
                        // httpdns flag is true.
                        builder.dns(new HttpDNS());
                    }
                    //TODO httpcache大小
                    if(HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getCacheSize() > 0){
                        // The cache lives in the application's cache directory and is sized in
                        // bytes. This branch needs mContext to be set whenever cacheSize is
                        // positive.
                        builder.cache(new Cache(HttpRequestManager.mContext.getCacheDir(),HttpRequestManager.httpClietOption.getCacheSize()));
                    }
                    //TODO 设置读取超时时间
                    if(HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getReadTimeOut() > 0){
                        // Option timeouts are in milliseconds, so 15000 means 15 s. A missing
                        // option, zero or a negative value falls back to the Constants value,
                        // which is read in seconds.
                        builder.readTimeout(HttpRequestManager.httpClietOption.getReadTimeOut(),TimeUnit.MILLISECONDS);
                    }else{
                        builder.readTimeout(Constants.READ_TIMEOUT,TimeUnit.SECONDS);
                    }
                    //TODO 设置链接超时时间
                    if(HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getConnectTimeOut() > 0){
                        builder.connectTimeout(HttpRequestManager.httpClietOption.getConnectTimeOut(),TimeUnit.MILLISECONDS);
                    }else{
                        builder.connectTimeout(Constants.CONNECT_TIMEOUT,TimeUnit.SECONDS);
                    }
                    //TODO 增加相应拦截器
                    builder.addNetworkInterceptor(httpLoggingInterceptor) //日志显示级别
                            .addNetworkInterceptor(new RequestBackIntercepter2())
                            .addInterceptor(new RequestTagInterceptor())//请求到达拦截器
                            .addInterceptor(new VerifySignInterCeptor())//签名拦截
                            .addInterceptor(new RetryIntercepter());//重新请求拦截
                    // Caller interceptors are added after the three built-in application
                    // interceptors, so they run after RetryIntercepter in the chain. The two
                    // network interceptors above run after all application interceptors.
                    if (HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getInterceptorList() != null) {
                        for (Interceptor interceptor : HttpRequestManager.httpClietOption.getInterceptorList()) {
                            builder.addInterceptor(interceptor);
                        }
                    }

                    // Assigned only after the build finishes, so the volatile write publishes a
                    // complete client.
                    defultOkHttpClient = builder.build();
                }
            }
        }

        return defultOkHttpClient;
    }
}
