/*
 * Stand-in for the GSLB server that the HTTP client's HttpDNS asks (http://gslb.example/d?): it
 * decrypts the host names asked for and answers, encrypted the same way, that each of them is at
 * this machine's stand-in server. start(context) also points the client's cached GSLB addresses
 * (its "hostcache" preferences) at the stand-in, so no fixed address that the code names is
 * called.
 */
package stubserver;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;
import java.util.Map;

public final class GslbBackend {

    private static final int TTL_SECONDS = 600;

    private static StubServer server;

    private GslbBackend() {
    }

    public static synchronized void start(Context context) throws IOException {
        if (server == null) {
            server = StubServer.start().handle("/d", GslbBackend::serve);
        }
        context.getSharedPreferences("hostcache", Context.MODE_PRIVATE).edit()
                .putString("lbgs.hismarttv.com", server.address()).commit();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        String deviceId = p.get("device_id");
        String hosts = p.get("host") == null ? null : HttpSDKUtil.decrypt(deviceId, p.get("host"));
        if (hosts == null) {
            StubServer.reply(exchange, 400, "text/plain", "host list missing or not readable");
            return;
        }
        JsonObject data = new JsonObject();
        for (String host : hosts.split(";")) {
            JsonArray ips = new JsonArray();
            ips.add(server.address());
            JsonObject info = new JsonObject();
            info.addProperty("ttl", TTL_SECONDS);
            info.add("ips", ips);
            data.add(host, info);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", "0");
        reply.add("data", data);
        StubServer.reply(exchange, 200, "text/plain", HttpSDKUtil.encrypt(deviceId, reply.toString()));
    }
}
