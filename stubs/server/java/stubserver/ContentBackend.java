/*
 * Stand-in for the education content server (api.edu.example): the home config that
 * EduHttpDnsUtils.getConfigDataRequest asks for (the domain list's /frontpage/api/master_views3_8,
 * then "_" and a channel id; with an APIVersion the same path asks for that channel's home page
 * from the catalog's "channels"), whose api mapping sends each API code of
 * stubs/server/data/catalog.json back here (/edu/api/<name>), and those APIs. Replies are signed
 * as the client checks them ("signature").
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
import java.util.Map;

public final class ContentBackend {

    public static final String HOST = "http://api.edu.example";
    /** The home config's domain, as the domain list gives it (the app adds "_" and a channel id). */
    public static final String DOMAIN = HOST + "/frontpage/api/master_views3_8";

    private static ContentBackend instance;

    private final JsonObject catalog;

    private ContentBackend(JsonObject catalog) {
        this.catalog = catalog;
    }

    public static synchronized ContentBackend start() throws IOException {
        if (instance == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/catalog.json")), StandardCharsets.UTF_8);
            instance = new ContentBackend(JsonParser.parseString(json).getAsJsonObject());
            StubServer.start().handle("/frontpage/api/", instance::config).handle("/edu/api/", instance::api);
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
        } else if ("collectionStatus".equals(name)) {
            // whether the user collected the course: collecting needs a signed-on account, so never
            reply.addProperty("user_collect", false);
        } else if ("trades".equals(name)) {
            // the user's orders: none (nothing here takes a payment)
            reply.add("trades", new JsonArray());
        } else {
            StubServer.reply(exchange, 404, "text/plain", "no such api");
            return;
        }
        json(exchange, reply);
    }

    private static void json(HttpExchange exchange, JsonObject reply) throws IOException {
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", ReplySigner.signJson(reply.toString(), "signature"));
    }
}
