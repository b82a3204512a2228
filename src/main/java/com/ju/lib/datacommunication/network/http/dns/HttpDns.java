package com.ju.lib.datacommunication.network.http.dns;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HostInfo;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host lookup through the GSLB server. Answers are kept in DnsCache for their TTL and in one file
 * per host under the cache folder, so a restart within the TTL asks the server nothing.
 */
public class HttpDns implements HttpStack.Dns {

    private static final String TAG = HiHttpClient.HTTP_COMMON_TAG + "HttpDns";
    private static final String GSLB_URL = "http://gslb.example/d";

    private final HiHttpClient mClient;
    private final File mCacheDirectory;
    private final String mDeviceId;

    public HttpDns(HiHttpClient client, File cacheDirectory, String deviceId) {
        mClient = client;
        mCacheDirectory = cacheDirectory;
        mDeviceId = deviceId;
    }

    @Override
    public HostInfo parse(String hostname) {
        if (Tools.checkIP(hostname) || DnsCache.getInstance().isUnsupportedHostname(hostname)) {
            return null;
        }
        HostInfo hostInfo = DnsCache.getInstance().get(hostname);
        if (hostInfo == null) {
            hostInfo = readFile(hostname);
        }
        if (hostInfo == null) {
            hostInfo = request(hostname);
        }
        return hostInfo;
    }

    private HostInfo request(String hostname) {
        try {
            Map<String, String> query = new HashMap<>();
            query.put("device_id", mDeviceId);
            query.put("host", hostname);
            HiResponse response = mClient.execute(new HiRequest.Builder().url(GSLB_URL, query).build());
            if (!response.isSuccessful()) {
                return null;
            }
            List<HostInfo> hostInfos = Tools.parseJson(response.getBody().string());
            HostInfo found = null;
            for (HostInfo hostInfo : hostInfos) {
                DnsCache.getInstance().put(hostInfo);
                writeFile(hostInfo);
                if (hostname.equals(hostInfo.getHostName())) {
                    found = hostInfo;
                }
            }
            if (found == null) {
                DnsCache.getInstance().addUnsupportedHostname(hostname);
            }
            return found;
        } catch (Exception e) {
            HttpLog.d(TAG, "request() ", hostname, " failed: ", e);
            return null;
        }
    }

    private HostInfo readFile(String hostname) {
        File file = cacheFile(hostname);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            HostInfo hostInfo = Tools.parseItem(hostname, new String(bytes, 0, read, "UTF-8"));
            if (hostInfo != null) {
                DnsCache.getInstance().put(hostInfo);
                // DnsCache drops an entry past its TTL
                hostInfo = DnsCache.getInstance().get(hostname);
            }
            return hostInfo;
        } catch (Exception e) {
            HttpLog.d(TAG, "readFile() ", hostname, " failed: ", e);
            return null;
        }
    }

    private void writeFile(HostInfo hostInfo) {
        String name = hostInfo.getHostName();
        File file = cacheFile(name);
        if (file == null || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
                || ".".equals(name) || "..".equals(name)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Tools.toJson(hostInfo).getBytes("UTF-8"));
        } catch (Exception e) {
            HttpLog.d(TAG, "writeFile() failed: ", e);
        }
    }

    private File cacheFile(String hostname) {
        return mCacheDirectory == null ? null : new File(mCacheDirectory, hostname);
    }
}
