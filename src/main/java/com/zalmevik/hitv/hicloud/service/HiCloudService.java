package com.zalmevik.hitv.hicloud.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.http.HttpClientStack;
import com.zalmevik.hitv.hicloud.http.HttpStack2;
import com.zalmevik.hitv.hicloud.http.Request2;
import com.zalmevik.hitv.hicloud.http.RequestException;
import com.zalmevik.hitv.hicloud.http.TlsSocketFactory;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import org.apache.http.HttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the HiCloud services, each an HTTP client of one of the vendor's cloud servers. A
 * request goes to the HiSDKInfo's domain (or the service's own) and carries its token
 * (accessToken) and language id (languageId) besides its own parameters; the JSON reply is read
 * into the reply's bean. A request that fails on the way, or whose answer can't be read, gives
 * null, which the callers take for a network error.
 */
public abstract class HiCloudService {
    private static final String TAG = "HiCloudService";
    /**
     * The servers are reached over HTTPS (a domain without a scheme gets "https://"), with the
     * default certificate and host-name checks; a whole URL given with "http://" goes plain.
     */
    private static final HttpStack2 STACK = new HttpClientStack(HttpClients.custom().setConnectionManager(
            new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .register("https", new TlsSocketFactory()).build())).build());
    private static final Gson GSON = new Gson();

    private final String defaultDomain;
    private HiSDKInfo hiSDKInfo;

    protected HiCloudService(HiSDKInfo hiSDKInfo, String defaultDomain) {
        this.hiSDKInfo = hiSDKInfo;
        this.defaultDomain = defaultDomain;
    }

    public HiSDKInfo getHiSDKInfo() {
        return hiSDKInfo;
    }

    public void refresh(HiSDKInfo hiSDKInfo) {
        this.hiSDKInfo = hiSDKInfo;
    }

    protected <T> T get(String path, Map<String, String> params, Class<T> replyType) {
        return send(Request2.GET, url(path), params, replyType);
    }

    protected <T> T post(String path, Map<String, String> params, Class<T> replyType) {
        return send(Request2.POST, url(path), params, replyType);
    }

    private String url(String path) {
        String domain = SDKUtil.isEmpty(hiSDKInfo.getDomainName()) ? defaultDomain : hiSDKInfo.getDomainName();
        return (domain.startsWith("http") ? domain : "https://" + domain) + path;
    }

    /** Sends to a whole URL (one the caller got from the domain list). */
    protected <T> T send(int method, String url, Map<String, String> params, Class<T> replyType) {
        HashMap<String, String> all = new HashMap<String, String>();
        if (!SDKUtil.isEmpty(hiSDKInfo.getToken())) {
            all.put("accessToken", hiSDKInfo.getToken());
        }
        all.put("languageId", SDKUtil.isEmpty(hiSDKInfo.getLanguageId()) ? SDKUtil.getLocaleLanguage() : hiSDKInfo.getLanguageId());
        if (params != null) {
            all.putAll(params);
        }
        try {
            HttpResponse response = STACK.performRequest(new Request2<T>(method, url, all), new HashMap<String, String>());
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() != 200) {
                Log.w(TAG, url + ": HTTP " + response.getStatusLine().getStatusCode());
                return null;
            }
            return GSON.fromJson(body, replyType);
        } catch (IOException | RequestException | JsonParseException e) {
            Log.w(TAG, url + ": " + e);
            return null;
        }
    }

    /** A map of the given keys and values, in pairs. */
    protected static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
