/*
 * Stand-in for the download server of app packages (http://download.example/<file>): serves the
 * files of stubs/server/data/download/, whole or the byte range a request asks for, so that
 * downloads can resume. The upgrade server's data names these files and their MD5 checksums.
 * With bytesPerSecond set (the start runner's TV line) it sends at that rate, as a remote server
 * would, so that a download takes seconds and shows its progress.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public final class DownloadBackend {

    private static final File DIR = new File("stubs/server/data/download");

    private static boolean started;

    /** The rate at which the files are sent; 0 sends them at once. */
    public static int bytesPerSecond;

    /** Registers each file of the download folder on the stand-in server. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        StubServer server = StubServer.start();
        File[] files = DIR.listFiles();
        if (files != null) {
            for (File file : files) {
                server.handle("/" + file.getName(), exchange -> serve(exchange, file));
            }
        }
        started = true;
    }

    private static void serve(HttpExchange exchange, File file) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + file.getName())) {
            StubServer.reply(exchange, 404, "text/plain", "");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, data);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(bounds[0]);
        int to = bounds[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1]), data.length - 1);
        if (from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            StubServer.reply(exchange, 416, "text/plain", "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(exchange, 206, Arrays.copyOfRange(data, from, to + 1));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (bytesPerSecond <= 0) {
            StubServer.reply(exchange, status, "application/octet-stream", body);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            int chunk = Math.max(1, bytesPerSecond / 10);
            for (int at = 0; at < body.length; at += chunk) {
                out.write(body, at, Math.min(chunk, body.length - at));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
