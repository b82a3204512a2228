/*
 * Stand-in for the report servers of the app's libraries: the exception and event reports of
 * com.zalmevik.httpclient.utils.ExceptionReport (its strategy at /log/get_dotexception_strategy,
 * of stubs/server/data/reports.json, AES-encrypted, Base64 and gzip as the client decodes it, and
 * the report addresses that strategy names, which check each report's event code against it) and
 * the logger's upload (com.zalmevik.logger, /admin/api/log/upload: a multipart form of module,
 * name and the log file). What each takes is kept and printed.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevik.httpclient.utils.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class ReportBackend {

    private static ReportBackend instance;

    private final JsonObject strategy;
    /** The exception and event reports received, by the report address they came to. */
    private final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<>();
    /** The logger uploads received: the form's fields, the log file's text under "file". */
    private final List<Map<String, String>> uploads = new ArrayList<>();

    private ReportBackend(JsonObject strategy) {
        this.strategy = strategy;
    }

    public static synchronized ReportBackend start() throws IOException {
        if (instance == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/reports.json")), StandardCharsets.UTF_8);
            instance = new ReportBackend(JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("dotexceptionStrategy"));
            StubServer server = StubServer.start();
            server.handle("/log/get_dotexception_strategy", instance::serveStrategy);
            for (String address : new String[]{"dotAddress", "excAddress", "serAddress"}) {
                server.handle(URI.create(instance.strategy.get(address).getAsString()).getPath(), instance::serveReport);
            }
            server.handle("/admin/api/log/upload", instance::serveUpload);
        }
        return instance;
    }

    /** The reports received at an address of the strategy ("excAddress", "dotAddress", "serAddress"). */
    public synchronized List<Map<String, String>> reports(String address) {
        List<Map<String, String>> received = reports.get(URI.create(strategy.get(address).getAsString()).getPath());
        return received == null ? new ArrayList<>() : new ArrayList<>(received);
    }

    public synchronized List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    private void serveStrategy(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        StringBuilder xml = new StringBuilder("<response><resultCode>0</resultCode><policySeq>")
                .append(strategy.get("policySeq").getAsString()).append("</policySeq>");
        for (String key : new String[]{"dotStatus", "excStatus", "serStatus", "netType", "dotAddress", "excAddress", "serAddress"}) {
            xml.append('<').append(key).append('>').append(strategy.get(key).getAsString()).append("</").append(key).append('>');
        }
        xml.append("<dotExcTagList>");
        for (JsonElement code : strategy.getAsJsonArray("eventCodes")) {
            xml.append("<dotExcTag><eventCode>").append(code.getAsString()).append("</eventCode><eventStatus>1</eventStatus></dotExcTag>");
        }
        xml.append("</dotExcTagList></response>");
        System.out.println("Report stand-in: exception report strategy for app key " + p.get("appKey"));
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", "<response><resultCode>0</resultCode><policyContent>"
                + EncryptUtils.AESEncrypt(Base64.getEncoder().encodeToString(gzip(xml.toString()))) + "</policyContent></response>");
    }

    /**
     * An exception (event code 0..), dot (1..) or service (2..) report: its code must be one the
     * strategy switches on and go to the address the strategy gives for its kind.
     */
    private synchronized void serveReport(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        String path = exchange.getRequestURI().getPath();
        String code = p.get("eventType") + p.get("eventPos");
        String kind = code.startsWith("0") ? "excAddress" : code.startsWith("1") ? "dotAddress" : "serAddress";
        boolean listed = false;
        for (JsonElement listedCode : strategy.getAsJsonArray("eventCodes")) {
            listed |= listedCode.getAsString().equals(code);
        }
        boolean accepted = listed && path.equals(URI.create(strategy.get(kind).getAsString()).getPath());
        StringBuilder shown = new StringBuilder();
        for (String key : new String[]{"operationName", "exceptionMessage", "eventMessage", "srceventcode", "mediaid"}) {
            if (p.get(key) != null) {
                shown.append(' ').append(key).append('=').append(p.get(key));
            }
        }
        System.out.println("Report stand-in: report " + code + " at " + path + " " + (accepted ? "received" : "refused") + ":" + shown);
        if (!accepted) {
            StubServer.reply(exchange, 400, "text/plain", "event code " + code + " not reported here");
            return;
        }
        reports.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", "{\"resultCode\":0}");
    }

    /** A logger upload: the module and a non-empty log file are required. */
    private synchronized void serveUpload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.contains("boundary=")
                ? multipart(StubServer.body(exchange), type.substring(type.indexOf("boundary=") + 9)) : new LinkedHashMap<>();
        // the logger's whole ring buffer: the part the log has not filled yet is zeros
        String file = form.get("file") == null ? null : form.get("file").replace("\0", "");
        boolean accepted = form.get("module") != null && file != null && !file.isEmpty();
        System.out.println("Report stand-in: log upload " + (accepted ? "received" : "refused") + ": module "
                + form.get("module") + ", name " + form.get("name") + ", " + (file == null ? 0 : file.split("\n").length) + " lines of log");
        if (!accepted) {
            StubServer.reply(exchange, 400, "text/plain", "module and log file required");
            return;
        }
        form.put("file", file);
        uploads.add(form);
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", "{\"resultCode\":0}");
    }

    /** The fields of a multipart form by name (a file part's content as its text). */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
