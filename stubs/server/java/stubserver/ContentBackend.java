/*
 * Stand-in for the education content server (api.edu.example): the home config that
 * EduHttpDnsUtils.getConfigDataRequest asks for (the domain list's /frontpage/api/master_views3_8,
 * then "_" and a channel id; with an APIVersion the same path asks for that channel's home page
 * from the catalog's "channels"), whose api mapping sends each API code of
 * stubs/server/data/catalog.json back here (/edu/api/<name>), and those APIs: the help pages, what
 * others search, the user's purchases and orders (none, as nothing is paid here), the user's VIPs
 * and VIP orders (none, for the same reason), the device's free-experience days (the catalog's),
 * the VIP dialog of the user's type (not signed on; signed on a device with free days, a new user
 * who may claim them; signed on), the claim of those days (refused: no trial is granted here), the
 * home's ad, the voice words, the server message of the net diagnosis, the role figures, the
 * channel a chosen role names and the role channels each customer chose or collected, kept in
 * memory, whether the channel choice shows (not once the customer has role channels), a channel's
 * recommended courses (those of the customer's role channels, else of the other channels) and the
 * app's info uploads, kept and printed with the claims. It also serves the catalog's pictures as
 * plain one-colour PNGs (/edu/img/<name>.png) and the home trailers as short HLS streams
 * (/edu/trailer/<n>.m3u8) of generated MPEG-TS segments. Replies are signed as the client checks
 * them ("signature").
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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
    /** What the app posted to the APIs that keep it, by API. */
    private final Map<String, List<Map<String, String>>> posted = new ConcurrentHashMap<>();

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
            // 1: not signed on; 2: signed on a device with free-experience days, which the customer
            // may claim; 3: signed on, holding no VIP. The dialog of that type comes from the catalog.
            int days = freeExperienceDays();
            int type = !signedOn ? 1 : days > 0 ? 2 : 3;
            reply = catalog.getAsJsonObject("userTypes").getAsJsonObject(String.valueOf(type)).deepCopy();
            reply.addProperty("memberType", type);
            if (type == 2) {
                reply.addProperty("experienceDays", days);
            }
            reply.add("vipInfo", new JsonArray());
            reply.addProperty("currentTime", System.currentTimeMillis() / 1000);
            reply.addProperty("success", true);
        } else if ("freeExperience".equals(name)) {
            // the asking device's free-experience days: the catalog's, which every device has here
            reply.addProperty("success", true);
            reply.addProperty("days", freeExperienceDays());
        } else if ("experienceClaim".equals(name)) {
            reply = experienceClaim(received(name, query));
        } else if ("userVipInfo".equals(name)) {
            // the customer's VIP orders, running and over: none (nothing here takes a payment, and
            // experience claims are refused)
            reply.addProperty("success", true);
            for (String orders : new String[] {"interimFeeOrder", "overdueFeeOrder", "interimExperinceOrder", "overExperinceOrder"}) {
                reply.add(orders, new JsonArray());
            }
        } else if ("channelChoice".equals(name)) {
            // whether the channel choice shows: the customer's role channels as tags, none (show
            // it) while the customer has none
            StringBuilder tags = new StringBuilder();
            for (int id : channels(customer)) {
                tags.append(tags.length() > 0 ? "," : "").append(id);
            }
            if (tags.length() > 0) {
                reply.addProperty("tags", tags.toString());
            }
        } else if ("recommend".equals(name)) {
            reply = recommendations(query);
        } else if ("infoUpload".equals(name)) {
            received(name, query);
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

    /**
     * A channel's "guess you like" row (navigation id 10002): the courses of the customer's role
     * channels and the asked tags, or of every other channel while there are none, that the
     * channel's own home page does not show.
     */
    private JsonObject recommendations(Map<String, String> query) {
        String asked = query.getOrDefault("ChannelId", "");
        Set<String> from = new LinkedHashSet<>();
        for (int id : channels(query.getOrDefault("customerId", "0"))) {
            from.add(String.valueOf(id));
        }
        if (query.containsKey("tags")) {
            from.addAll(Arrays.asList(query.get("tags").split(",")));
        }
        if (from.isEmpty()) {
            from.add(catalog.getAsJsonObject("config").get("selection_channel_id").getAsString());
            from.addAll(catalog.getAsJsonObject("channels").keySet());
        }
        from.remove(asked);
        Set<String> shown = new LinkedHashSet<>(courses(asked).keySet());
        JsonArray tiles = new JsonArray();
        for (String channel : from) {
            for (Map.Entry<String, JsonObject> course : courses(channel).entrySet()) {
                if (shown.add(course.getKey())) {
                    JsonObject tile = new JsonObject();
                    tile.addProperty("index", tiles.size());
                    tile.addProperty("width", 1);
                    tile.addProperty("height", 1);
                    JsonArray facets = new JsonArray();
                    facets.add(course.getValue());
                    tile.add("facets", facets);
                    tiles.add(tile);
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("navigationId", "10002");
        row.add("tiles", tiles);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("algid", "channels-" + String.join("-", from));
        reply.add("masterViews", rows);
        return reply;
    }

    /** The courses (type 1002) that a channel's home page shows, by id. */
    private Map<String, JsonObject> courses(String channel) {
        JsonObject config = catalog.getAsJsonObject("config");
        JsonObject page = config.get("selection_channel_id").getAsString().equals(channel) ? config
                : catalog.getAsJsonObject("channels").getAsJsonObject(channel);
        Map<String, JsonObject> courses = new LinkedHashMap<>();
        for (JsonElement row : page == null ? new JsonArray() : page.getAsJsonArray("masterViews")) {
            for (JsonElement tile : row.getAsJsonObject().getAsJsonArray("tiles")) {
                for (JsonElement facet : tile.getAsJsonObject().getAsJsonArray("facets")) {
                    if (facet.getAsJsonObject().get("type_code").getAsInt() == 1002) {
                        courses.putIfAbsent(facet.getAsJsonObject().get("id").getAsString(), facet.getAsJsonObject());
                    }
                }
            }
        }
        return courses;
    }

    /** The catalog's free-experience days of a device (every device has them here). */
    private int freeExperienceDays() {
        return catalog.get("freeExperienceDays").getAsInt();
    }

    /**
     * An experience-VIP claim (member types 2 and 4, of the user type's activity and the device's
     * days): refused, as no trial is granted here; any other is no such experience.
     */
    private JsonObject experienceClaim(Map<String, String> claim) {
        JsonObject type = catalog.getAsJsonObject("userTypes").getAsJsonObject(claim.getOrDefault("memberType", ""));
        boolean offered = ("2".equals(claim.get("memberType")) || "4".equals(claim.get("memberType")))
                && type != null && type.get("activityId").getAsString().equals(claim.get("activityId"))
                && String.valueOf(freeExperienceDays()).equals(claim.get("days"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", offered ? "experience VIPs are not granted here" : "no such experience");
        return reply;
    }

    /** Keeps and prints what the app posted to an API. */
    private Map<String, String> received(String name, Map<String, String> query) {
        posted.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>())).add(query);
        System.out.println("Content stand-in: " + name + " received: " + query);
        return query;
    }

    /** What the app posted in the run to an API that keeps it ("experienceClaim", "infoUpload"). */
    public List<Map<String, String>> posted(String name) {
        List<Map<String, String>> received = posted.get(name);
        return received == null ? new ArrayList<>() : new ArrayList<>(received);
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
