/*
 * OkHttp resolver that rejects an empty or null hostname before any lookup, sends names accepted
 * by HttpSDKUtil.checkIP straight to the system resolver, and routes every other name through
 * DNSHelper.gslbDns with its cache, remote query and system fallback.
 */
package com.zalmevik.httpclient.dns;

import android.text.TextUtils;

import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class HttpDNS implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HttpSDKUtil.LogD("HttpDNS", "hostname=" + hostname);
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname == null");
        }
        List<InetAddress> inetAddresses;
        if (!HttpSDKUtil.checkIP(hostname)) {
            inetAddresses = DNSHelper.gslbDns(hostname);
        } else {
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }
        return inetAddresses;
    }

}
