/*
 * Holds one process-wide cache of resolved host records keyed by hostname, plus a set of hostnames
 * flagged as unsupported. Records expire lazily: get drops an entry once its ttl, read as seconds,
 * has passed since its timestamp, compared with elapsedRealtime in milliseconds, and failed can
 * shorten the lifetime of a record with one address. The map is reached only through synchronized
 * methods, while the unsupported set is a copy-on-write set used without that lock.
 */
package com.ju.lib.datacommunication.network.http.dns;

import android.os.SystemClock;

import com.ju.lib.datacommunication.network.http.core.HostInfo;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class DnsCache {

    /**
     * Loaded on the first call to getInstance, so class loading creates the single instance lazily
     * and once.
     */
    private static final class Holder {
        static final DnsCache INSTANCE = new DnsCache();
    }

    public static final DnsCache getInstance() {
        return Holder.INSTANCE;
    }

    private Map<String, HostInfo> mCache = new HashMap<>();

    private Set<String> mUnsupported = new CopyOnWriteArraySet<>();


    private DnsCache() {
    }

    public void addUnsupportedHostname(String hostname) {
        mUnsupported.add(hostname);
    }

    public boolean isUnsupportedHostname(String hostname) {
        return mUnsupported.contains(hostname);
    }

    public synchronized void put(HostInfo hostInfo) {
        mCache.put(hostInfo.getHostName(), hostInfo);
    }

    public synchronized HostInfo get(String hostname) {
        HostInfo called = mCache.get(hostname);
        if (called == null) {
            return null;
        }
        // An expired entry is removed at this lookup, so a stale record is never returned.
        if (isTimeout(called)) {
            mCache.remove(hostname);
            return null;
        }
        return called;
    }

    /**
     * Decrease downgrade the ttl for the {@code hostname} cache(map)
     * when it holds a single ip and its remaining lifetime exceeds {@code ttl}.
     */
    public synchronized void failed(String hostname, InetAddress ip, long ttl) {
        HostInfo hostInfo = mCache.get(hostname);
        if (hostInfo == null || hostInfo.ipSize() != 1) {
            return;
        }
        if (hostInfo.getTtl() > ttl) {
            // need downgrade
            long currentOldTtlCache = hostInfo.getTtl() * 1000 + hostInfo.getTimeStamp() - SystemClock.elapsedRealtime();
            // Example: ttl 600 stamped at T, checked at T+100000, leaves 500000 ms; with ttl 60
            // that exceeds 60000, so the record is rebuilt with ttl 60 starting now. Records
            // already expiring sooner are left alone.
            if (currentOldTtlCache > ttl * 1000) {
                mCache.put(hostInfo.getHostName(), hostInfo.builder().setTtl(ttl).setClientTimeStamp(SystemClock.elapsedRealtime()).build());
            }
        }
    }

    /**
     * 判断当前主机信息是否已经timeout
     */
    private boolean isTimeout(HostInfo hostInfo) {
        // With ttl 60 and timestamp 1000, the record counts as expired once elapsedRealtime
        // exceeds 61000.
        return ((SystemClock.elapsedRealtime() - hostInfo.getTimeStamp()) > (hostInfo.getTtl() * 1000));
    }
}
