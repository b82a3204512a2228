/*
 * Holds a DNS record for one hostname: direct IPs, proxy IPs, a TTL and a client-side timestamp.
 * Builder collects the IPs in LinkedHashSets, which drop duplicates and keep the first insertion
 * order. HostInfo copies them into its own lists and exposes those read-only. builder() goes the
 * other way: it seeds a new Builder from an existing record, so a changed copy can be made while
 * the original stays as it is.
 */
package com.ju.lib.datacommunication.network.http.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * DNS记录
 */
public class HostInfo {

    private String mHostname;
    private List<String> mIps;
    private List<String> mProxyIps;
    private long mTtl;
    private long mClientTimeStamp;

    private HostInfo(Builder builder) {
        this.mHostname = builder.mHostname;
        // The sets are copied into new lists, so later changes to the Builder do not reach this
        // instance.
        this.mIps = new ArrayList<>(builder.mIps);
        this.mProxyIps = new ArrayList<>(builder.mProxyIps);
        this.mTtl = builder.mTtl;
        this.mClientTimeStamp = builder.mClientTimeStamp;
    }

    public String getHostName() {
        return mHostname;
    }

    public long getTtl() {
        return mTtl;
    }

    public List<String> getIps() {
        // A read-only view of a list that nothing here changes after construction.
        return Collections.unmodifiableList(mIps);
    }

    public List<String> getProxyIps() {
        return Collections.unmodifiableList(mProxyIps);
    }

    /**
     * Each string goes through InetAddress.getByName, which parses an IP literal without a lookup.
     * Its bytes are then wrapped with this hostname. Entries that throw UnknownHostException are
     * skipped, so the result can be shorter than ipSize().
     */
    public List<InetAddress> getInetAddress() {
        List<InetAddress> ips = new ArrayList<>();
        for (String ip : mIps) {
            try {
                ips.add(InetAddress.getByAddress(getHostName(), InetAddress.getByName(ip).getAddress()));
            } catch (UnknownHostException ignore) {

            }
        }
        return ips;
    }

    /**
     * Same conversion as getInetAddress, applied to the proxy list.
     */
    public List<InetAddress> getProxyInetAddress() {
        List<InetAddress> ips = new ArrayList<>();
        for (String ip : mProxyIps) {
            try {
                ips.add(InetAddress.getByAddress(getHostName(), InetAddress.getByName(ip).getAddress()));
            } catch (UnknownHostException ignore) {

            }
        }
        return ips;
    }

    public int ipSize() {
        // Counts the stored strings, including any that getInetAddress would skip.
        return mIps.size();
    }

    public int proxyIpsSize() {
        return mProxyIps.size();
    }

    /**
     * HostInfo的返回时间戳
     */
    public long getTimeStamp() {
        return mClientTimeStamp;
    }


    public Builder builder() {
        // Returns a new Builder holding copies of these values. Editing it leaves this HostInfo
        // unchanged.
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HostInfo: " + mHostname + ", " + mTtl + ", " + mIps + ", " + mProxyIps;
    }

    public final static class Builder {
        private String mHostname;
        private long mTtl;
        private Set<String> mIps = new LinkedHashSet<>();
        private Set<String> mProxyIps = new LinkedHashSet<>();
        private long mClientTimeStamp;

        public Builder() {
        }

        private Builder(HostInfo info) {
            this.mHostname = info.mHostname;
            // Reads through the read-only views, so the Builder gets its own modifiable copies.
            this.mIps = new LinkedHashSet<String>(info.getIps());
            this.mProxyIps = new LinkedHashSet<String>(info.getProxyIps());
            this.mTtl = info.mTtl;
            this.mClientTimeStamp = info.mClientTimeStamp;
        }

        public Builder setHostName(String hostname) {
            this.mHostname = hostname;
            return this;
        }

        public Builder setTtl(long ttl) {
            mTtl = ttl;
            return this;
        }

        public Builder addIp(String ip) {
            mIps.add(ip);
            return this;
        }

        public Builder addIps(Collection<String> c) {
            // A null collection throws NullPointerException from addAll.
            mIps.addAll(c);
            return this;
        }

        public Builder addProxyIp(String ip) {
            mProxyIps.add(ip);
            return this;
        }

        public Builder addProxyIps(Collection<String> c) {
            mProxyIps.addAll(c);
            return this;
        }

        /**
         * HostInfo的返回时间戳
         */
        public Builder setClientTimeStamp(long clientTimeStamp) {
            mClientTimeStamp = clientTimeStamp;
            return this;
        }

        public HostInfo build() {
            return new HostInfo(this);
        }
    }

}
