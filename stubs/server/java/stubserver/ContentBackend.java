/*
 * Stand-in for the education content server (api.edu.example): the home config that
 * EduHttpDnsUtils.getConfigDataRequest asks for (the domain list's /frontpage/api/master_views3_8,
 * then "_" and a channel id; with an APIVersion the same path asks for that channel's home page
 * from the catalog's "channels"), whose api mapping sends each API code of
 * stubs/server/data/catalog.json back here (/edu/api/<name>), and those APIs: the help pages, what
 * others search, the user's purchases and orders (none, as nothing is paid here), the user's VIPs
 * (none, for the same reason) and the VIP dialog of the user's type (signed on or not), the home's
 * ad, the voice words, the server message of the net diagnosis, and the role figures, the channel
 * a chosen role names and the role channels each customer chose or collected, kept in memory. It
 * also serves the catalog's pictures as plain one-colour PNGs (/edu/img/<name>.png) and the home
 * trailers as short HLS streams (/edu/trailer/<n>.m3u8) of generated MPEG-TS segments. Replies
 * are signed as the client checks them ("signature").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ContentBackend {

    public static final String HOST = "http://api.edu.example";
    /** The home config's domain, as the domain list gives it (the app adds "_" and a channel id). */
    public static final String DOMAIN = HOST + "/frontpage/api/master_views3_8";

    private static ContentBackend instance;

    private static final int TRAILER_SEGMENTS = 5;

    private final JsonObject catalog;
    /** Each customer's role channels: the ones chosen or collected, in order. */
    private final Map<String, Set<Integer>> roleChannels = new ConcurrentHashMap<>();

    private ContentBackend(JsonObject catalog) {
        this.catalog = catalog;
    }

    public static synchronized ContentBackend start() throws IOException {
        if (instance == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/catalog.json")), StandardCharsets.UTF_8);
            instance = new ContentBackend(JsonParser.parseString(json).getAsJsonObject());
            StubServer.start().handle("/frontpage/api/", instance::config).handle("/edu/api/", instance::api)
                    .handle("/edu/img/", ContentBackend::image).handle("/edu/trailer/", instance::trailer);
        }
        return instance;
    }

    /** The config, with the api mapping: code to {"api": url}. */
    private void config(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().matches("/frontpage/api/master_views3(_\\d+)+")) {
            StubServer.reply(exchange, 404, "text/plain", "no such config");
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.contains("APIVersion=")) {
            // a channel's home page (EduHttpDnsUtils.getChannelHomeDataRequest: the domain, '_' and the channel)
            String channel = exchange.getRequestURI().getPath().replaceAll(".*_", "");
            JsonObject page = catalog.getAsJsonObject("channels").getAsJsonObject(channel);
            if (page == null) {
                StubServer.reply(exchange, 404, "text/plain", "no such channel");
            } else {
                json(exchange, page);
            }
            return;
        }
        JsonObject config = catalog.getAsJsonObject("config").deepCopy();
        JsonObject mapping = new JsonObject();
        for (Map.Entry<String, JsonElement> api : catalog.getAsJsonObject("apis").entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("api", HOST + "/edu/api/" + api.getValue().getAsString());
            mapping.add(api.getKey(), value);
        }
        config.add("apiMapping", mapping);
        json(exchange, config);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/edu/api/".length());
        Map<String, String> query = StubServer.query(exchange);
        String customer = query.getOrDefault("customerId", "0");
        boolean signedOn = Long.parseLong(customer) > 0;
        JsonObject reply = new JsonObject();
        if ("help".equals(name)) {
            reply.add("info", catalog.get("help"));
        } else if ("otherSearch".equals(name)) {
            // what others search for: the search home's rows
            reply = catalog.getAsJsonObject("otherSearch");
        } else if ("paid".equals(name)) {
            // the user's purchases: none (nothing here takes a payment)
            reply.add("medias", new JsonArray());
            reply.addProperty("total", 0);
            reply.addProperty("ts", System.currentTimeMillis() / 1000);
        } else if ("trades".equals(name)) {
            // the user's orders: none (nothing here takes a payment)
            reply.add("trades", new JsonArray());
        } else if ("vipInfo".equals(name)) {
            // the VIPs the user holds: none (nothing here takes a payment)
            reply.add("purchasedIcon", new JsonArray());
        } else if ("userType".equals(name)) {
            // 1: not signed on; 3: signed on, holding no VIP. The dialog of that type comes from the catalog.
            int type = signedOn ? 3 : 1;
            reply = catalog.getAsJsonObject("userTypes").getAsJsonObject(String.valueOf(type)).deepCopy();
            reply.addProperty("memberType", type);
            reply.add("vipInfo", new JsonArray());
            reply.addProperty("currentTime", System.currentTimeMillis() / 1000);
            reply.addProperty("success", true);
        } else if ("adDialog".equals(name)) {
            reply = catalog.getAsJsonObject("adDialog");
        } else if ("voiceWords".equals(name)) {
            reply.add("configs", catalog.get("voiceWords"));
        } else if ("netStatus".equals(name)) {
            reply.addProperty("success", true);
            reply.add("message", catalog.get("netStatus"));
        } else if ("figures".equals(name)) {
            reply.add("definition", catalog.get("figures"));
        } else if ("roleSelect".equals(name)) {
            reply = roleChannel(query);
            if (reply.has("channel_id")) {
                channels(customer).add(reply.get("channel_id").getAsInt());
            }
        } else if ("channelSelect".equals(name) || "channelCollect".equals(name)) {
            channels(customer).add(Integer.parseInt(query.get("channel_id")));
        } else if ("channelUncollect".equals(name)) {
            channels(customer).remove(Integer.parseInt(query.get("channel_id")));
        } else if ("roleChannels".equals(name)) {
            JsonArray list = new JsonArray();
            for (int id : channels(customer)) {
                list.add(channel(id, null));
            }
            reply.add("data", list);
        } else {
            StubServer.reply(exchange, 404, "text/plain", "no such api");
            return;
        }
        json(exchange, reply);
    }

    private Set<Integer> channels(String customer) {
        return roleChannels.computeIfAbsent(customer, c -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** The channel of the role chosen on a figure's columns (figure_id and property=value), or none. */
    private JsonObject roleChannel(Map<String, String> query) {
        for (JsonElement figure : catalog.getAsJsonArray("figures")) {
            if (!figure.getAsJsonObject().get("id").getAsString().equals(query.get("figure_id"))) {
                continue;
            }
            for (JsonElement property : figure.getAsJsonObject().getAsJsonArray("properties")) {
                String chosen = query.get(property.getAsJsonObject().get("property_id").getAsString());
                for (JsonElement value : property.getAsJsonObject().getAsJsonArray("property_values")) {
                    JsonObject v = value.getAsJsonObject();
                    if (v.get("id").getAsString().equals(chosen) && v.has("channel_id")) {
                        return channel(v.get("channel_id").getAsInt(), v.get("icon_url").getAsString());
                    }
                }
            }
        }
        return new JsonObject();
    }

    /** A channel of the config's tag list: its id, name and icon. */
    private JsonObject channel(int id, String icon) {
        JsonObject channel = new JsonObject();
        channel.addProperty("channel_id", id);
        for (JsonElement tag : catalog.getAsJsonObject("config").getAsJsonArray("tag_list")) {
            for (JsonElement c : tag.getAsJsonObject().getAsJsonArray("channel_list")) {
                if (c.getAsJsonObject().get("channel_id").getAsInt() == id) {
                    channel.add("channel_name", c.getAsJsonObject().get("channel_name"));
                }
            }
        }
        channel.addProperty("icon_url", icon != null ? icon : HOST + "/edu/img/channel-" + id + ".png");
        return channel;
    }

    /** /edu/img/<name>.png: a plain placeholder picture. */
    private static void image(HttpExchange exchange) throws IOException {
        picture(exchange, exchange.getRequestURI().getPath().substring("/edu/img/".length()));
    }

    /** A plain placeholder picture <name>.png, one colour picked from the name (also the HiCloud stand-in's). */
    static void picture(HttpExchange exchange, String name) throws IOException {
        if (!name.endsWith(".png")) {
            StubServer.reply(exchange, 404, "text/plain", "no such picture");
            return;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.45f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.reply(exchange, 200, "image/png", png.toByteArray());
    }

    /** /edu/trailer/<n>.m3u8, a home trailer's playlist, and its segments /edu/trailer/<n>/<seq>.ts. */
    private void trailer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String n = path.substring("/edu/trailer/".length()).replaceAll("[/.].*", "");
        if (!catalog.getAsJsonObject("config").toString().contains("/edu/trailer/" + n + ".m3u8")) {
            StubServer.reply(exchange, 404, "text/plain", "no such trailer");
        } else if (path.endsWith(".m3u8")) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int seq = 0; seq < TRAILER_SEGMENTS; seq++) {
                sb.append("#EXTINF:2.0,\n").append(n).append('/').append(seq).append(".ts\n");
            }
            StubServer.reply(exchange, 200, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString());
        } else {
            long seq = Long.parseLong(path.replaceAll(".*/(\\d+)\\.ts$", "$1"));
            StubServer.reply(exchange, 200, "video/mp2t", LiveBackend.segment("trailer-" + n, seq));
        }
    }

    private static void json(HttpExchange exchange, JsonObject reply) throws IOException {
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", ReplySigner.signJson(reply.toString(), "signature"));
    }
}
