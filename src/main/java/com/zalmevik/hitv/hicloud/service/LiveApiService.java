package com.zalmevik.hitv.hicloud.service;

import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The HiCloud live API: system parameters, server time, the channel list, schedules, what plays
 * now, channel goods and the template confirm. Each call sends the access token and the caller's
 * parameters as a GET query to the HiSDKInfo's domain (or the live API's own) and returns the JSON
 * reply, or null when the request fails.
 */
public class LiveApiService {

    private static final String TAG = "LiveApiService";
    private static final String DEFAULT_DOMAIN = "api.tv-service.example";

    private final String baseUrl;

    public LiveApiService(HiSDKInfo info) {
        String domain = info.getDomainName() == null || info.getDomainName().isEmpty()
                ? DEFAULT_DOMAIN : info.getDomainName();
        baseUrl = (domain.startsWith("http") ? domain : "https://" + domain) + "/live/";
    }

    public String getSystemparameter(String token, HashMap<String, String> map) {
        return get(baseUrl + "systemparameter", token, map);
    }

    public String getSystemtime(String token, HashMap<String, String> map) {
        return get(baseUrl + "systemtime", token, map);
    }

    public String getAllchannels(String token, HashMap<String, String> map) {
        return get(baseUrl + "allchannels", token, map);
    }

    public String getProgramlist(String token, HashMap<String, String> map) {
        return get(baseUrl + "programlist", token, map);
    }

    public String getCurrentplay(String token, HashMap<String, String> map) {
        return get(baseUrl + "currentplay", token, map);
    }

    public String goodslist(String token, HashMap<String, String> map) {
        return get(baseUrl + "goodslist", token, map);
    }

    /** The address comes with the program (its "confirmaddr"). */
    public String confirmShow(String confirmAddr, String token, HashMap<String, String> map) {
        return get(confirmAddr, token, map);
    }

    private String get(String address, String token, Map<String, String> map) {
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(address);
            url.append(address.contains("?") ? (address.endsWith("?") ? "" : "&") : "?");
            url.append("accessToken=").append(URLEncoder.encode(token, "UTF-8"));
            for (Map.Entry<String, String> e : map.entrySet()) {
                url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + address);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + address, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
