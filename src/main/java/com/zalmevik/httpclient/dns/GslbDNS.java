/*
 * Logs each requested hostname and resolves it with the system resolver; DNSHelper installs it on
 * the client that queries the HTTP DNS service.
 */
package com.zalmevik.httpclient.dns;

import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class GslbDNS implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HttpSDKUtil.LogD("GslbDNS", "hostName=" + hostname);
        return Dns.SYSTEM.lookup(hostname);
    }
 }
