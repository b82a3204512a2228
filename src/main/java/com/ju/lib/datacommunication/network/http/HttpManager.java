/*
 * Process-wide holder of one IHttpApi. getHttpApi builds it lazily from default settings with
 * double-checked locking, while setupHttpApi stores a copy of the given config and rebuilds,
 * replacing the current API. setup turns an HttpConfig into an HttpStackConfig, optionally wires
 * in HttpDns, whose own lookups run on a separate short-timeout stack, and wraps the resulting
 * HiHttpClient in HttpApiImpl. obtainHttpConfig hands out a copy of the last stored config, or
 * defaults when none is stored.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.dns.HttpDns;
import com.ju.lib.datacommunication.network.http.impl.HttpStackImpl;

public class HttpManager {
    private static final String TAG = "HTTP." + HttpManager.class.getSimpleName();

    /**
     * The field is volatile so the unlocked first check in getHttpApi only ever sees a fully built
     * instance.
     */
    private static volatile IHttpApi HTTP_API;

    /**
     * Only setupHttpApi assigns this field; the lazy default path leaves it null.
     */
    private static HttpConfig HTTP_CONFIG;

    private static HttpStack.Dns DNS;

    // 获取IHttpApi，未调用setupHttpApi时使用默认配置初始化
    public static final IHttpApi getHttpApi() {
        if (HTTP_API == null) {
            synchronized (HttpManager.class) {
                if (HTTP_API == null) {
                    // The default config is not stored in HTTP_CONFIG, so obtainHttpConfig still
                    // returns fresh defaults afterwards.
                    HttpManager.setup(new HttpConfig());
                    return HTTP_API;
                }
            }
        }
        return HTTP_API;
    }

    public static final HttpConfig obtainHttpConfig() {
        synchronized (HttpManager.class) {
            if (HTTP_CONFIG != null) {
                // A copy is returned so that edits only take effect once the config is passed back
                // to setupHttpApi.
                return new HttpConfig(HTTP_CONFIG);
            }
        }
        return new HttpConfig();
    }

    public static final IHttpApi setupHttpApi(HttpConfig config) {
        if (config == null) {
            throw new NullPointerException("HttpConfig is null! ");
        }
        synchronized (HttpManager.class) {
            // The config is copied before use, so the caller can go on changing its own object
            // without affecting this one.
            HTTP_CONFIG = new HttpConfig(config);
            HttpManager.setup(HTTP_CONFIG);
            return HTTP_API;
        }
    }

    /**
     * 默认执行请求的HttpStack 实现是HttpStackImpl
     */
    private static void setup(HttpConfig config){
        /**创建请求执行客户端,HttpStack.HttpStackConfig构建和设置基本参数,
         * 使得HiHttpClient有一个基础的请求配置
         */
        HttpStack.HttpStackConfig stackConfig = new HttpStack.HttpStackConfig();
        stackConfig.setConnectTimeOut(config.getConnectTimeOut());
        stackConfig.setReadTimeOut(config.getReadTimeOut());
        stackConfig.setEnableLog(config.isEnableLog());
        // Retry is always on for the main stack; HttpConfig only supplies the backoff policy.
        stackConfig.setEnableRetry(true);
        stackConfig.setBackoffRetry(config.getBackoffRetry());

        /**
         * 缓存配置
         */
        if (config.getCacheSize() > 0) {
            stackConfig.setCache(config.getCacheDirectory(), config.getCacheSize());
        }

        HiHttpClient client;
        HttpStackImpl httpStack;
        HttpStackImpl dnsStack = null;

        if (config.isHttpDnsFlag()) {
            /**配置httpDns：创建dns请求用的HttpStack，
             * 若已有HTTP_API，则以其HttpStack作为基础
             */
            if (HTTP_API == null) {
                dnsStack = createDnsStack(config, null);
            } else {
                // On reconfiguration, the current API's stack is passed as the base for the new
                // DNS stack.
                final HttpStackImpl stack = (HttpStackImpl) HTTP_API.getHttpClient().getStack();
                dnsStack = createDnsStack(config, stack);
            }
            // DNS is kept in a static field so getDns can return the same resolver that the main
            // stack uses.
            DNS = new HttpDns(new HiHttpClient(dnsStack), config.getGslbCacheDirectory(), config.getDeviceId());
            stackConfig.setDns(DNS);
            httpStack = new HttpStackImpl(stackConfig, dnsStack);
            client = new HiHttpClient(httpStack);
        } else {
            //创建HttpStack实现
            httpStack = new HttpStackImpl(stackConfig, dnsStack);
            //创建请求执行客户端
            client = new HiHttpClient(httpStack);
        }

        HTTP_API = new HttpApiImpl(client);
    }


    /**
     * 创建httpdns请求使用的stack，在config.isHttpDnsFlag为true时调用
     */
    private static HttpStackImpl createDnsStack(HttpConfig config, HttpStackImpl httpStack) {
        // The DNS stack uses 500 timeouts with logging and retry off, so a slow lookup fails fast
        // instead of being retried.
        HttpStack.HttpStackConfig stackConfig = new HttpStack.HttpStackConfig();
        stackConfig.setConnectTimeOut(500L);
        stackConfig.setReadTimeOut(500L);
        stackConfig.setEnableLog(false);
        stackConfig.setEnableRetry(false);
        return new HttpStackImpl(stackConfig, httpStack);
    }

    public static HttpStack.Dns getDns() {
        synchronized (HttpManager.class) {
            return DNS;
        }
    }
}
