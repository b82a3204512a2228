/*
 * Stand-in for the content server's course and purchase APIs that the app screens call (on
 * api.edu.example, reached through the config's api mapping of stubs/server/data/catalog.json):
 * the course detail page (1003) from stubs/server/data/screens.json, with each lesson's play
 * parameters encrypted as the player reads them (RC4 under the config's product name, then
 * Base64), the order check (5015), which as a billing stand-in always answers "not bought", and
 * the VIP channels' prices (10102) and their orders (10103), which are made and stay unpaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScreensBackend {

    private static ScreensBackend instance;

    private final JsonObject data;
    private final AtomicInteger orders = new AtomicInteger();
    private final String productName;

    private ScreensBackend(JsonObject data, String productName) {
        this.data = data;
        this.productName = productName;
    }

    public static synchronized ScreensBackend start() throws IOException {
        if (instance == null) {
            JsonObject catalog = read("stubs/server/data/catalog.json");
            instance = new ScreensBackend(read("stubs/server/data/screens.json"),
                    catalog.getAsJsonObject("config").get("product_name").getAsString());
            StubServer.start().handle("/edu/api/details/", instance::details)
                    .handle("/edu/api/checkOrder", instance::checkOrder)
                    .handle("/edu/api/vipPrice", instance::vipPrice)
                    .handle("/edu/api/vipPayOrder", instance::vipPayOrder);
        }
        return instance;
    }

    private static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** /edu/api/details/<course id>: the course with its lessons. */
    private void details(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/edu/api/details/".length());
        JsonElement course = data.getAsJsonObject("courses").get(id);
        if (course == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such course");
            return;
        }
        JsonObject reply = course.getAsJsonObject().deepCopy();
        for (JsonElement video : reply.getAsJsonArray("videos")) {
            JsonArray ways = video.getAsJsonObject().getAsJsonArray("play_ways");
            for (JsonElement way : ways) {
                JsonObject playWay = way.getAsJsonObject();
                String play = playWay.remove("play").toString();
                playWay.addProperty("video_play_param", Base64.getEncoder().encodeToString(
                        rc4(play.getBytes(StandardCharsets.UTF_8), productName)));
            }
        }
        json(exchange, reply);
    }

    /** Whether the signed-on customer bought the course: no payment is made here, so never. */
    private void checkOrder(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("isOrder", 0);
        json(exchange, reply);
    }

    /** The prices of the VIP channels asked for (channelId, a JSON array of ids). */
    private void vipPrice(HttpExchange exchange) throws IOException {
        JsonArray channels = new JsonArray();
        for (JsonElement id : JsonParser.parseString(StubServer.query(exchange).get("channelId")).getAsJsonArray()) {
            JsonElement channel = data.getAsJsonObject("vip").get(id.getAsString());
            if (channel != null) {
                channels.add(channel);
            }
        }
        JsonObject member = new JsonObject();
        member.add("channelInfoList", channels);
        JsonArray members = new JsonArray();
        members.add(member);
        JsonObject reply = new JsonObject();
        reply.add("memberPriceList", members);
        json(exchange, reply);
    }

    /** A VIP order for the channel, fee and days posted; it is paid elsewhere, if ever. */
    private void vipPayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> order = StubServer.query(exchange);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderId", "VIP" + orders.incrementAndGet());
        reply.addProperty("resourceId", Integer.parseInt(order.get("channelId")));
        reply.addProperty("fee", Integer.parseInt(order.get("fee")));
        reply.addProperty("days", Integer.parseInt(order.get("days")));
        json(exchange, reply);
    }

    private static byte[] rc4(byte[] input, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    private static void json(HttpExchange exchange, JsonObject reply) throws IOException {
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8",
                ReplySigner.signJson(reply.toString(), "signature"));
    }
}
