/*
 * Turns JSON from the DNS service into HostInfo records and back. parseJson handles a full
 * response and passes each host object to parseItem with one shared client timestamp. parseItem
 * keeps only addresses that pass checkIP and rejects hosts with no positive ttl or no valid
 * address. toJson writes a single record in the shape that parseItem(String, String) reads.
 */
package com.ju.lib.datacommunication.network.http.dns;

import android.os.SystemClock;

import com.ju.lib.datacommunication.network.http.core.HostInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Tools {

    private static final String KEY_DATA = "data";
    private static final String KEY_IPS = "ips";
    private static final String KEY_TTL = "ttl";
    private static final String KEY_TIME = "time";
    private static final String KEY_RET_CODE = "retCode";
    private static final String KEY_PROXY_IPS = "proxy";

    private static final String RET_CODE_SUCCESS = "0";

    public static boolean checkIP(String ip) {
        String regex = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(ip);

        return matcher.matches();
    }

    /**
     * @param json gusdns server's return
     */
    public static List<HostInfo> parseJson(String json) throws JSONException {
        JSONObject response = new JSONObject(json);
        // getString throws JSONException when retCode is absent, and any value other than 0 yields
        // an empty, immutable list.
        String retCode = response.getString(KEY_RET_CODE);
        if (!RET_CODE_SUCCESS.equals(retCode)) {
            return Collections.emptyList();
        }

        JSONObject data = response.getJSONObject(KEY_DATA);
        Iterator<String> keys = data.keys();

        List<HostInfo> hostInfoList = new ArrayList<>();
        // Taken once, so every host in one response starts its ttl at the same moment.
        final long clientTimeStamp = SystemClock.elapsedRealtime();
        while (keys.hasNext()) {
            // Each key of data is a hostname, and a host that parseItem rejects is skipped without
            // failing the whole response.
            String key = keys.next();
            JSONObject item = data.getJSONObject(key);

            HostInfo hostInfo = parseItem(key, item, clientTimeStamp);
            if (hostInfo != null) {
                hostInfoList.add(hostInfo);
            }
        }

        return hostInfoList;
    }

    /**
     * @param json single host's return
     */
    public static HostInfo parseItem(String hostname, String json) throws JSONException {
        // Passing -1 makes parseItem fall back to the stored time field, then to the current
        // elapsedRealtime.
        return parseItem(hostname, new JSONObject(json), -1);
    }

    public static HostInfo parseItem(String hostname, JSONObject item, long clientTimeStamp) throws JSONException {
        // A missing or non-numeric ttl reads as 0, so such hosts are rejected along with negative
        // ones.
        long ttl = item.optLong(KEY_TTL);
        if (ttl <= 0) {
            return null;
        }

        JSONArray jsonIPs = item.optJSONArray(KEY_IPS);
        if (jsonIPs == null || jsonIPs.length() <= 0) {
            return null;
        }
        // LinkedHashSet drops repeated addresses while keeping the server's order.
        final Set<String> ips = new LinkedHashSet<>(jsonIPs.length());
        for (int i = 0; i < jsonIPs.length(); i++) {
            String ip = jsonIPs.getString(i);
            if (checkIP(ip)) {
                ips.add(ip);
            }
        }
        if(ips.isEmpty()){
            return null;
        }

        // The size here is only a capacity hint; invalid proxy entries are dropped, and an empty
        // proxy set is allowed.
        final Set<String> proxyIps = new LinkedHashSet<>(jsonIPs.length());
        JSONArray jsonProxyIps = item.optJSONArray(KEY_PROXY_IPS);
        if (jsonProxyIps != null && jsonProxyIps.length() > 0) {
            for (int i = 0; i < jsonProxyIps.length(); i++) {
                String ip = jsonProxyIps.getString(i);
                if (checkIP(ip)) {
                    proxyIps.add(ip);
                }
            }
        }

        // Only a non-positive stamp triggers the fallback, so a positive one from parseJson is
        // used as given.
        if (clientTimeStamp <= 0) {
            clientTimeStamp = item.optLong(KEY_TIME, clientTimeStamp);
            if (clientTimeStamp <= 0) {
                clientTimeStamp = SystemClock.elapsedRealtime();
            }
        }
        HostInfo hostInfo = new HostInfo.Builder()
                .setHostName(hostname)
                .setTtl(ttl)
                .setClientTimeStamp(clientTimeStamp)
                .addIps(ips)
                .addProxyIps(proxyIps)
                .build();

        return hostInfo;
    }

    /**
     * Writes ttl, time, ips and proxy ips, the fields parseItem(String, String) reads back.
     */
    public static String toJson(HostInfo hostInfo) throws JSONException {
        JSONObject json = new JSONObject();

        json.put(KEY_TTL, hostInfo.getTtl());
        // Writing the stored timestamp keeps the record's original expiry when it is read back,
        // without restarting its ttl.
        json.put(KEY_TIME, hostInfo.getTimeStamp());
        List<String> ips = hostInfo.getIps();
        JSONArray arr = new JSONArray();
        for (int i = 0; i < ips.size(); i++) {
            arr.put(i, ips.get(i));
        }
        json.put(KEY_IPS, arr);
        JSONArray proxyArr = new JSONArray();
        for (String proxyIp : hostInfo.getProxyIps()) {
            proxyArr.put(proxyIp);
        }
        json.put(KEY_PROXY_IPS, proxyArr);

        return json.toString();
    }
}
