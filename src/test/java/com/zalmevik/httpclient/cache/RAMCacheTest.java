package com.zalmevik.httpclient.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;

import com.zalmevik.httpclient.bean.http.HostInfo;
import com.zalmevik.httpclient.dns.DNSHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class RAMCacheTest {

    private static HostInfo host(String name, long ttl, long stamp, String... ips) {
        HostInfo info = new HostInfo();
        info.setHostName(name);
        info.setTtl(ttl);
        info.setClientTimeStamp(stamp);
        info.setIps(Arrays.asList(ips));
        RAMCache.allHostInfo.put(name, info);
        return info;
    }

    @Test
    public void cachedAddressesCarryTheHostNameUntilTheTtlRunsOut() {
        SystemClock.setCurrentTimeMillis(100_000);
        long now = SystemClock.elapsedRealtime();
        host("api.example", 60, now, "10.1.2.3");
        List<InetAddress> ips = RAMCache.getDnsRAMCache("api.example");
        assertEquals("api.example", ips.get(0).getHostName());
        assertEquals("10.1.2.3", ips.get(0).getHostAddress());

        host("api.tvservice.example", 60, now - 61_000, "10.1.2.4");
        assertNull(RAMCache.getDnsRAMCache("api.tvservice.example"));
        // a loopback first entry is kept whatever its age
        host("lb.tvservice.example", 60, now - 61_000, "127.0.0.1");
        assertEquals(1, RAMCache.getDnsRAMCache("lb.tvservice.example").size());
    }

    /** HttpDNS answers parsed at once on several request threads all land in the cache. */
    @Test
    public void answersParsedOnSeveralThreadsAreAllCached() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<?>> parses = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            final StringBuilder reply = new StringBuilder("{\"retCode\":\"0\",\"data\":{");
            for (int h = 0; h < 2000; h++) {
                reply.append(h == 0 ? "" : ",").append("\"h").append(t).append('-').append(h)
                        .append(".example\":{\"ttl\":600,\"ips\":[\"10.0.0.1\"]}");
            }
            reply.append("}}");
            parses.add(pool.submit(() -> DNSHelper.httpDnsParser("h0-0.example", reply.toString())));
        }
        for (Future<?> parse : parses) {
            parse.get();
        }
        pool.shutdown();
        for (int t = 0; t < 8; t++) {
            for (int h = 0; h < 2000; h++) {
                assertNotNull("h" + t + "-" + h, RAMCache.getDnsRAMCache("h" + t + "-" + h + ".example"));
            }
        }
    }
}
