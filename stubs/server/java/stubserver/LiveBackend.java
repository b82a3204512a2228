/*
 * Stand-in for the HiCloud live API and its HLS streams (the live-channel tile's backend). The
 * channel list comes from stubs/server/data/live.json; each channel's schedule is its program list
 * repeated in 30-minute slots from midnight, so "now playing" follows the clock. Each channel
 * streams a sliding-window HLS playlist whose MPEG-TS segments are made from the channel id and
 * the sequence number. A channel marked "offline" has no stream.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Map;

public final class LiveBackend {

    public static final String HOST = "http://api.tv-service.example";
    private static final long SLOT_MS = 30 * 60 * 1000L;
    private static final int PACKET = 188;

    private static LiveBackend instance;

    private final JSONObject data;
    private final int segmentSeconds;
    private final int windowSegments;

    private LiveBackend(JSONObject data) {
        this.data = data;
        this.segmentSeconds = data.optInt("segmentSeconds", 2);
        this.windowSegments = data.optInt("windowSegments", 3);
    }

    /** Registers the live API and the streams on the stand-in server. */
    public static synchronized LiveBackend start() throws IOException {
        if (instance != null) {
            return instance;
        }
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/live.json")), StandardCharsets.UTF_8);
        LiveBackend backend;
        try {
            backend = new LiveBackend(new JSONObject(json));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.start().handle("/live/", backend::serve);
        instance = backend;
        return backend;
    }

    /** The stream address of a channel. */
    public static String playUrl(String channelId) {
        return HOST + "/live/hls/" + channelId + "/index.m3u8";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/live/".length());
        Map<String, String> query = StubServer.query(exchange);
        try {
            if (path.startsWith("hls/")) {
                serveStream(exchange, path.split("/"));
                return;
            }
            if (query.getOrDefault("accessToken", "").isEmpty()) {
                json(exchange, new JSONObject().put("resultCode", "10008"));
                return;
            }
            long now = System.currentTimeMillis();
            JSONObject reply = new JSONObject().put("resultCode", "0");
            switch (path) {
                case "systemparameter":
                    reply.put("categoryChannelTimeInterval", String.valueOf(SLOT_MS))
                            .put("timeSynInterval", "3600000").put("allowUploadLogFile", "0");
                    break;
                case "systemtime":
                    reply.put("systemTime", String.valueOf(now));
                    break;
                case "allchannels":
                    reply.put("lastUpdateTime", String.valueOf(now)).put("categorylist", categories());
                    break;
                case "programlist":
                    reply.put("programList", schedule(channel(query.get("channelid")), now));
                    break;
                case "currentplay":
                    JSONArray playing = new JSONArray();
                    for (String id : query.getOrDefault("channelids", "").replaceAll("[\\[\\] ]", "").split(",")) {
                        JSONObject channel = channel(id);
                        if (channel != null) {
                            JSONArray day = schedule(channel, now);
                            playing.put(day.getJSONObject((int) ((now - startOfDay(now)) / SLOT_MS)));
                        }
                    }
                    reply.put("programList", playing);
                    break;
                case "goodslist":
                    reply.put("channelGoodsList", new JSONArray());
                    break;
                default:
                    StubServer.reply(exchange, 404, "text/plain", "no such call");
                    return;
            }
            json(exchange, reply);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONArray categories() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray channels = new JSONArray();
            JSONArray list = category.getJSONArray("channels");
            for (int j = 0; j < list.length(); j++) {
                JSONObject channel = list.getJSONObject(j);
                channels.put(new JSONObject().put("channelid", channel.getString("channelid"))
                        .put("type", "3").put("channelname", channel.getString("channelname"))
                        .put("channelnum", channel.getString("channelnum"))
                        .put("playurl", playUrl(channel.getString("channelid"))));
            }
            out.put(new JSONObject().put("categoryid", category.getString("categoryid"))
                    .put("categoryname", category.getString("categoryname")).put("channellist", channels));
        }
        return out;
    }

    private JSONObject channel(String id) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray list = categories.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).getString("channelid").equals(id)) {
                    return list.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /** Today's programs of a channel, one per 30-minute slot. */
    private JSONArray schedule(JSONObject channel, long now) throws JSONException {
        JSONArray out = new JSONArray();
        if (channel == null) {
            return out;
        }
        JSONArray programs = channel.getJSONArray("programs");
        long day = startOfDay(now);
        for (int slot = 0; slot < 24 * 60 * 60 * 1000L / SLOT_MS; slot++) {
            long start = day + slot * SLOT_MS;
            out.put(new JSONObject().put("channelid", channel.getString("channelid"))
                    .put("scheduleid", channel.getString("channelid") + "-" + slot)
                    .put("programname", programs.getString(slot % programs.length()))
                    .put("starttime", String.valueOf(start)).put("endtime", String.valueOf(start + SLOT_MS)));
        }
        return out;
    }

    private static long startOfDay(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** hls/<channel>/index.m3u8 and hls/<channel>/<sequence>.ts */
    private void serveStream(HttpExchange exchange, String[] parts) throws IOException, JSONException {
        JSONObject channel = parts.length == 3 ? channel(parts[1]) : null;
        if (channel == null || channel.optBoolean("offline")) {
            StubServer.reply(exchange, 404, "text/plain", "no stream");
            return;
        }
        if (parts[2].equals("index.m3u8")) {
            long now = System.currentTimeMillis();
            long last = now / 1000 / segmentSeconds;
            // each segment's title names the program playing, by its schedule id
            String program = channel.getString("channelid") + "-" + (now - startOfDay(now)) / SLOT_MS;
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append(segmentSeconds).append("\n#EXT-X-MEDIA-SEQUENCE:").append(last - windowSegments + 1)
                    .append('\n');
            for (long seq = last - windowSegments + 1; seq <= last; seq++) {
                sb.append("#EXTINF:").append(segmentSeconds).append(".0,").append(program)
                        .append('\n').append(seq).append(".ts\n");
            }
            StubServer.reply(exchange, 200, "application/vnd.apple.mpegurl", sb.toString());
        } else if (parts[2].endsWith(".ts")) {
            long seq = Long.parseLong(parts[2].substring(0, parts[2].length() - 3));
            StubServer.reply(exchange, 200, "video/mp2t", segment(channel.getString("channelid"), seq));
        } else {
            StubServer.reply(exchange, 404, "text/plain", "no such file");
        }
    }

    /** Null-PID MPEG-TS packets whose payload names the channel and the sequence number. */
    public static byte[] segment(String channelId, long sequence) {
        byte[] out = new byte[PACKET * 20];
        byte[] label = (channelId + ":" + sequence + ";").getBytes(StandardCharsets.US_ASCII);
        for (int p = 0; p < 20; p++) {
            int base = p * PACKET;
            out[base] = 0x47;
            out[base + 1] = 0x1f;
            out[base + 2] = (byte) 0xff;
            out[base + 3] = (byte) (0x10 | (p & 0x0f));
            for (int i = 4; i < PACKET; i++) {
                out[base + i] = label[(i - 4) % label.length];
            }
        }
        return out;
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        StubServer.reply(exchange, 200, "application/json", body.toString());
    }
}
