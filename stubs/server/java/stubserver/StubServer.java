/*
 * Stand-in for the app's outside servers (content, HiCloud, live, pay, logs): one HTTP server on
 * this machine. It binds port 80 on a loopback address of its own (127.x.y.z) and writes the hosts
 * file that the JVM reads (-Djdk.net.hosts.file, set by the build and the start command), mapping
 * every *.example host the code names, the pay gateways it calls and the internet host its network
 * diagnosis pings (stubs/bin/ping), to that address. It serves the same paths over HTTPS on port
 * 443 of that address, with the key of stubs/server/data/tls.p12 (password stubserver), whose
 * self-signed certificate names the *.example hosts; the build and the start command have the JVM
 * trust that file (-Djavax.net.ssl.trustStore). It was made with
 *   keytool -genkeypair -keystore tls.p12 -storepass stubserver -alias stub -keyalg RSA -keysize 2048
 *     -startdate 2000/01/01 -validity 36500 -dname "CN=stand-in servers" -ext SAN=dns:gslb.example,...
 * (each *.example host of HOSTS), its certificate exported and imported again as the entry stub-cert.
 * Each backend registers its paths with handle(); none of them answers from canned replies.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class StubServer {

    /** The hosts the code names; all of them are served here. */
    public static final String[] HOSTS = {
            "gslb.example", "api.tvvendor.example", "api.tv-service.example", "api.example",
            "auth.payment.example", "api.eduapp.example", "api.edu.example", "timeserver.example",
            "api.vod.example", "api.vendor.example", "api.tvservice.example", "api.tvedu.example",
            "api.edu.tvvendor.example", "upgrade.payment.example", "portal.account.example",
            "pay.example", "logs.example", "log-upload.example", "lb.tvservice.example",
            "download.example", "dns-service.example", "billing.example", "api.tvcloud.example",
            "api.payment.example", "mapi.alipay.com", "api.mch.weixin.qq.com", "www.qq.com"};

    private static StubServer instance;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final String address;

    private StubServer(HttpServer server, HttpsServer tlsServer, String address) {
        this.server = server;
        this.tlsServer = tlsServer;
        this.address = address;
    }

    /** Starts the server once per JVM and points the hosts file at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance != null) {
            return instance;
        }
        Random random = new Random();
        for (int tries = 0; ; tries++) {
            String address = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (2 + random.nextInt(250));
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), 80), 50);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                HttpsServer tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), 443), 50);
                tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                tlsServer.setExecutor(Executors.newCachedThreadPool());
                tlsServer.start();
                instance = new StubServer(server, tlsServer, address);
                instance.writeHostsFile();
                return instance;
            } catch (BindException e) {
                if (tries > 20) {
                    throw e;
                }
            }
        }
    }

    /**
     * The TLS of Conscrypt, as Robolectric puts it first among the JVM's providers during a test,
     * and the JDK's own TLS, started before that, then fails (its EC curve checks).
     */
    private static SSLContext tlsContext() throws IOException {
        char[] password = "stubserver".toCharArray();
        try (FileInputStream in = new FileInputStream("stubs/server/data/tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void writeHostsFile() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file == null) {
            throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=<file>");
        }
        StringBuilder sb = new StringBuilder();
        for (String host : HOSTS) {
            sb.append(address).append(' ').append(host).append('\n');
        }
        sb.append("127.0.0.1 localhost\n");
        Files.createDirectories(Paths.get(file).toAbsolutePath().getParent());
        Files.write(Paths.get(file), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The loopback address the hosts are mapped to. */
    public String address() {
        return address;
    }

    /** Serves every request whose path starts with {@code path}, on any of the hosts, over HTTP and HTTPS. */
    public StubServer handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
        tlsServer.createContext(path, handler);
        return this;
    }

    public static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parse(new String(body(exchange), StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        reply(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
