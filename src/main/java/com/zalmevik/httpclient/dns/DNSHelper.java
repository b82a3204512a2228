/*
 * Resolves hostnames through an in-memory cache, a remote HTTP DNS service and the system
 * resolver. gslbDns returns a cached answer if RAMCache has one, uses the system resolver during a
 * five-minute cooldown after a failed remote query, and otherwise sends a synchronous query on a
 * lazily built dedicated client, decrypts the reply and passes it to httpDnsParser. The parser
 * caches each usable host entry in RAMCache.allHostInfo, saves the service's own addresses to
 * FileCache, and converts the requested host's entry to addresses. A loopback first address means
 * no answer and also falls back to system DNS.
 */
package com.zalmevik.httpclient.dns;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.httpclient.bean.http.HostInfo;
import com.zalmevik.httpclient.bean.http.HttpDnsResultCallback;
import com.zalmevik.httpclient.cache.FileCache;
import com.zalmevik.httpclient.cache.RAMCache;
import com.zalmevik.httpclient.impl.DefultOkHttpClient;
import com.zalmevik.httpclient.interceptor.DNSRetryIntercepter;
import com.zalmevik.httpclient.utils.Constants;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNSHelper {

    /**
     * Only a reply whose retCode equals this string has its data parsed; any other code leaves the
     * cache untouched.
     */
    private static final String RETCODE_SUC = "0";

    /**
     * Volatile so the double-checked locking in getGslbDnsHttpclient publishes a fully built
     * client to other threads.
     */
    private static volatile OkHttpClient gslbDnsHttpclient = null;

    /**
     * Called by HttpDNS; the result is the cached list, a fresh service answer or a system lookup,
     * and UnknownHostException comes from the system resolver when it is used.
     */
    public static List<InetAddress> gslbDns(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses = null;
        inetAddresses = RAMCache.getDnsRAMCache(hostname);
        if (null != inetAddresses && !inetAddresses.isEmpty()) {

            if (InetAddress.getByAddress(hostname, InetAddress.getByName("127.0.0.1").getAddress()).equals
                    (inetAddresses.get(0))) {
                HttpSDKUtil.LogD("DNSHelper", "gslbDns=127.0.0.1");
                inetAddresses = Dns.SYSTEM.lookup(hostname);
            } else {
                HttpSDKUtil.LogD("DNSHelper", "gslbDns=" + HttpSDKUtil.object2String(inetAddresses));
            }
        } else if (RAMCache.httpdnsDelayTime > 0 && SystemClock.elapsedRealtime() - RAMCache.httpdnsDelayTime < 5 *
                60 * 1000) {
            // Reached when the cache is empty and a failure was stamped under 300,000 ms ago:
            // after a failure at 1,000,000 ms, a lookup at 1,200,000 lands here and one at
            // 1,400,000 queries the service again; a stamp of 0 never starts a cooldown.
            HttpSDKUtil.LogD("DNSHelper", "gslbDns error Downgrade 300,use localdns");
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        } else {
            // Builds a query of the form device_id=<id>&host=<encrypted names>&last= against the
            // service.
            StringBuilder gslb_url = new StringBuilder("http://gslb.example/d?");
            //device_id 设别号
            gslb_url.append("device_id").append("=").append(HttpRequestManager.deviceId).append("&");
            // The service's own host is requested alongside the target, so a reply can refresh its
            // address list, which httpDnsParser writes to FileCache.
            String allHostNames = hostname + ";gslb.example";
            String hosts = HttpSDKUtil.encrypt(HttpRequestManager.deviceId, allHostNames);

            //host 访问域名
            gslb_url.append("host").append("=").append(hosts).append("&");

            gslb_url.append("last").append("=").append("");
            Request mRequest = new Request.Builder().url(gslb_url.toString()).build();
            // The dedicated client resolves the service's host through GslbDNS and the system
            // resolver, not through this method.
            Call mCall = getGslbDnsHttpclient().newCall(mRequest);
            // Any exception thrown here is only printed and leaves inetAddresses null, which the
            // check below turns into a cooldown and a system lookup.
            try {
                Response response = mCall.execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    HttpSDKUtil.LogD("DNSHelper", "result=" + result);
                    if (!TextUtils.isEmpty(result)) {
                        result = HttpSDKUtil.decrypt(HttpRequestManager.deviceId, result);
                        HttpSDKUtil.LogD("DNSHelper", "gslbDnsresult=" + result);
                        inetAddresses = httpDnsParser(hostname, result);
                    }
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty list, including one where every returned ip failed to convert,
            // stamps the current time into RAMCache.httpdnsDelayTime before the system lookup,
            // starting the cooldown checked above.
            if (null != inetAddresses && !inetAddresses.isEmpty()) {
                HttpSDKUtil.LogD("DNSHelper", "httpDnsParser=" + HttpSDKUtil.object2String(inetAddresses));
                if (InetAddress.getByAddress(hostname, InetAddress.getByName("127.0.0.1").getAddress()).equals
                        (inetAddresses.get(0))) {
                    HttpSDKUtil.LogD("DNSHelper", "server no data use localdns");
                    inetAddresses = Dns.SYSTEM.lookup(hostname);
                }
            } else {
                //Downgrade
                RAMCache.httpdnsDelayTime = SystemClock.elapsedRealtime();
                inetAddresses = Dns.SYSTEM.lookup(hostname);
            }
        }
        return inetAddresses;
    }

    /**
     * Same flow as the one-argument gslbDns, except that httpDnsResultCallback.error is called
     * when the remote query yields no addresses; cache hits and cooldown lookups never touch the
     * callback.
     */
    public static List<InetAddress> gslbDns(String hostname, HttpDnsResultCallback
            httpDnsResultCallback) throws
            UnknownHostException {
        List<InetAddress> inetAddresses = null;
        inetAddresses = RAMCache.getDnsRAMCache(hostname);
        if (null != inetAddresses && !inetAddresses.isEmpty()) {

            if (InetAddress.getByAddress(hostname, InetAddress.getByName("127.0.0.1").getAddress()).equals
                    (inetAddresses.get(0))) {
                HttpSDKUtil.LogD("DNSHelper", "gslbDns=127.0.0.1");
                inetAddresses = Dns.SYSTEM.lookup(hostname);
            } else {
                HttpSDKUtil.LogD("DNSHelper", "gslbDns=" + HttpSDKUtil.object2String(inetAddresses));
            }
        } else if (RAMCache.httpdnsDelayTime > 0 && SystemClock.elapsedRealtime() - RAMCache.httpdnsDelayTime < 5 *
                60 * 1000) {
            HttpSDKUtil.LogD("DNSHelper", "gslbDns error Downgrade 300,use localdns");
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        } else {
            StringBuilder gslb_url = new StringBuilder("http://gslb.example/d?");
            //device_id 设别号
            gslb_url.append("device_id").append("=").append(HttpRequestManager.deviceId).append("&");
            String allHostNames = hostname + ";gslb.example";
            String hosts = HttpSDKUtil.encrypt(HttpRequestManager.deviceId, allHostNames);

            //host 访问域名
            gslb_url.append("host").append("=").append(hosts).append("&");

            gslb_url.append("last").append("=").append("");
            Request mRequest = new Request.Builder().url(gslb_url.toString()).build();
            Call mCall = getGslbDnsHttpclient().newCall(mRequest);
            try {
                Response response = mCall.execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    HttpSDKUtil.LogD("DNSHelper", "result=" + result);
                    if (!TextUtils.isEmpty(result)) {
                        result = HttpSDKUtil.decrypt(HttpRequestManager.deviceId, result);
                        HttpSDKUtil.LogD("DNSHelper", "gslbDnsresult=" + result);
                        inetAddresses = httpDnsParser(hostname, result);
                    }
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != inetAddresses && !inetAddresses.isEmpty()) {
                HttpSDKUtil.LogD("DNSHelper", "httpDnsParser=" + HttpSDKUtil.object2String(inetAddresses));
                if (InetAddress.getByAddress(hostname, InetAddress.getByName("127.0.0.1").getAddress()).equals
                        (inetAddresses.get(0))) {
                    HttpSDKUtil.LogD("DNSHelper", "server no data use localdns");
                    inetAddresses = Dns.SYSTEM.lookup(hostname);
                }
            } else {
                //Downgrade
                httpDnsResultCallback.error("UnknownHost:" + hostname + "for httpdns");
                // The callback has already run at this point, so it is notified even if the system
                // resolver then throws.
                RAMCache.httpdnsDelayTime = SystemClock.elapsedRealtime();
                inetAddresses = Dns.SYSTEM.lookup(hostname);
            }
        }

        return inetAddresses;
    }

    /**
     * Parses a reply shaped like {"retCode":"0","data":{host:{"ttl":n,"ips":[...]}}} into
     * RAMCache, then answers from the cache rather than the reply, so a null or unparseable result
     * can still return addresses stored by an earlier query.
     */
    public static List<InetAddress> httpDnsParser(String hostname, String result) {
        JSONObject jo;
        try {
            if (result != null) {
                jo = new JSONObject(result);
                if (jo != null) {
                    // A missing retCode, data, per-host object or ips array throws JSONException,
                    // caught below, ending the parse for all remaining hosts; entries already
                    // cached stay.
                    String retCode = jo.getString("retCode");
                    if (RETCODE_SUC.equals(retCode)) {
                        JSONObject joData = jo.getJSONObject("data");
                        Iterator<String> iters = joData.keys();
                        String hostName;
                        while (iters.hasNext()) {
                            hostName = iters.next();
                            JSONObject johostInfo = joData.getJSONObject(hostName);
                            HostInfo hostInfo = new HostInfo();
                            hostInfo.setHostName(hostName);
                            hostInfo.setTtl(johostInfo.optInt("ttl"));
                            // optInt returns 0 for a missing ttl, so entries without a positive
                            // ttl are dropped and never cached.
                            if (hostInfo.getTtl() > 0) {
                                JSONArray jsonArray = johostInfo.getJSONArray("ips");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<String> ips = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ips.add(jsonArray.get(i).toString());
                                    }
                                    hostInfo.setIps(ips);
                                }
                                if (hostInfo.getIps() != null && !hostInfo.getIps().isEmpty()) {
                                    hostInfo.setClientTimeStamp(SystemClock.elapsedRealtime());
                                    RAMCache.allHostInfo.put(hostName, hostInfo);
                                    if ("gslb.example".equals(hostName)) {
                                        // Duplicates are removed keeping first occurrence, e.g.
                                        // [a, b, a, c] becomes [a, b, c], before the list is
                                        // persisted.
                                        List<String> newList = new ArrayList<>(removeDuplicateWithOrder(hostInfo
                                                .getIps()));
                                        FileCache.getInstance(HttpRequestManager.mContext).updateGslbIpsInfo(newList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (RAMCache.allHostInfo.containsKey(hostname)) {
            HostInfo hostInfo = RAMCache.allHostInfo.get(hostname);
            if (hostInfo == null) {
                return null;
            }
            List<String> ips = hostInfo.getIps();
            if (ips != null && !ips.isEmpty()) {
                List<InetAddress> list = new ArrayList<>();
                for (String ip : ips) {
                    try {
                        // Each ip is wrapped with the requested hostname; an entry getByName
                        // rejects is skipped, so the list can come back empty, which gslbDns
                        // treats as a failed query.
                        list.add(InetAddress.getByAddress(hostname, InetAddress.getByName(ip).getAddress()));
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Built once under the class lock from the default client; newBuilder copies its interceptor
     * lists, so clearing them drops the app's interceptors from DNS queries without touching the
     * shared client.
     */
    private static OkHttpClient getGslbDnsHttpclient() {
        if (gslbDnsHttpclient == null) {
            synchronized (DNSHelper.class) {
                if (gslbDnsHttpclient == null) {
                    OkHttpClient.Builder builder = DefultOkHttpClient.getOkHttpClient().newBuilder();
                    builder.interceptors().clear();
                    builder.networkInterceptors().clear();
                    builder.dns(new GslbDNS())
                            .addInterceptor(new DNSRetryIntercepter())
                            .readTimeout(Constants.DNS_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                            .connectTimeout(Constants.DNS_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
                    gslbDnsHttpclient = builder.build();
                }
            }
        }
        return gslbDnsHttpclient;
    }

    /**
     * HashSet.add returns false for an element already seen, so only first occurrences are kept,
     * in their original order.
     */
    public static List<String> removeDuplicateWithOrder(List<String> list) {
        Set<String> set = new HashSet();
        List<String> newList = new ArrayList();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            String element = (String) iter.next();
            if (set.add(element))
                newList.add(element);
        }
        System.out.println(" remove duplicate " + newList);
        return newList;
    }
}
