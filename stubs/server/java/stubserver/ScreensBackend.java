/*
 * Stand-in for the content server's course and purchase APIs that the app screens call (on
 * api.edu.example, reached through the config's api mapping of stubs/server/data/catalog.json):
 * the course detail page (1003) from stubs/server/data/screens.json, with each lesson's play
 * parameters encrypted as the player reads them (RC4 under the config's product name, then
 * Base64), the order check (5015), which as a billing stand-in always answers "not bought", and
 * the VIP channels' prices (10102) and their orders (10103), which are made and stay unpaid; and
 * the screens that list courses from the same data: a category's courses (1001), a subject's
 * categories (11006), the topics (2008) and a topic's courses (2005), a zone (1008) with its
 * prices and its gifts' tiles, a gift's pictures (1007), a combo's packages (1005) and an
 * activity's images (10114); a combo package's courses (1006) and a category brand's courses
 * (9005); the search home's popular courses (2001) and the search by title, by letters or T9
 * digits of the title or its initials (2009); the title and poster of a history's courses (10113);
 * a course's test questions (10001); the account check (1011: an account on as many devices as the
 * data allows), orders for a zone's price or a combo package's (5014, unpaid), the coupons usable
 * on them (8004: none) and those that come with a zone's price (8003), and the redemption cards'
 * check (9011) and exchange (9012); and what the app posts in the run: likes (3010), which add to
 * the course's count and its page's, and each signed-on customer's collection (11003 collect, 11004
 * uncollect, 11005 the list, 11010 whether a course is in it), kept in memory. The course page
 * also lists the courses sharing a category with it (related_medias).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevik.hitv.pay.security.EncryptUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScreensBackend {

    private static ScreensBackend instance;

    private final JsonObject data;
    private final AtomicInteger orders = new AtomicInteger();
    private final AtomicInteger priceOrders = new AtomicInteger();
    private final Map<String, JsonObject> orderFees = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> accountDevices = new ConcurrentHashMap<>();
    /** Exchanged cards, with the customer who exchanged each. */
    private final Map<String, String> usedCards = new ConcurrentHashMap<>();
    private final String productName;
    /** Likes posted in the run, by course. */
    private final Map<String, Integer> votes = new ConcurrentHashMap<>();
    /** Each customer's collection, oldest first. */
    private final Map<String, Set<String>> collections = new ConcurrentHashMap<>();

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
                    .handle("/edu/api/vipPayOrder", instance::vipPayOrder)
                    .handle("/edu/api/category/", instance::category)
                    .handle("/edu/api/subjects/", instance::subjects)
                    .handle("/edu/api/topicList", instance::topicList)
                    .handle("/edu/api/topic", instance::topic)
                    .handle("/edu/api/zone/", instance::zone)
                    .handle("/edu/api/combo/", instance::combo)
                    .handle("/edu/api/activities/", instance::activities)
                    .handle("/edu/api/comboDetail/", instance::comboDetail)
                    .handle("/edu/api/gift/", instance::gift)
                    .handle("/edu/api/historyMedias", instance::historyMedias)
                    .handle("/edu/api/brand/", instance::brand)
                    .handle("/edu/api/searchHome", instance::searchHome)
                    .handle("/edu/api/search", instance::search)
                    .handle("/edu/api/questions", instance::questions)
                    .handle("/edu/api/vote", instance::vote)
                    .handle("/edu/api/collect", instance::collect)
                    .handle("/edu/api/uncollect", instance::uncollect)
                    .handle("/edu/api/collections", instance::collections)
                    .handle("/edu/api/collectionStatus", instance::collectionStatus)
                    .handle("/edu/api/checkAccount", instance::checkAccount)
                    .handle("/edu/api/postOrder", instance::postOrder)
                    .handle("/edu/api/orderCoupons/", instance::orderCoupons)
                    .handle("/edu/api/usableCoupons", instance::usableCoupons)
                    .handle("/edu/api/checkCard", instance::checkCard)
                    .handle("/edu/api/exchangeCard", instance::exchangeCard);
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
        reply.addProperty("voteCount", reply.get("voteCount").getAsInt() + votes.getOrDefault(id, 0));
        // the courses sharing a category with this one
        Set<String> related = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> category : data.getAsJsonObject("categories").entrySet()) {
            JsonArray courses = category.getValue().getAsJsonObject().getAsJsonArray("courses");
            if (courses.contains(new JsonPrimitive(id))) {
                for (JsonElement other : courses) {
                    related.add(other.getAsString());
                }
            }
        }
        related.remove(id);
        JsonArray relatedMedias = new JsonArray();
        for (String other : related) {
            JsonObject relatedCourse = data.getAsJsonObject("courses").getAsJsonObject(other);
            JsonObject media = new JsonObject();
            media.addProperty("id", Integer.parseInt(other));
            media.add("name", relatedCourse.get("title"));
            media.addProperty("icon_url_new", ContentBackend.HOST + "/edu/img/" + other + ".png");
            media.add("vip_id", relatedCourse.get("vip_id"));
            relatedMedias.add(media);
        }
        reply.add("related_medias", relatedMedias);
        json(exchange, reply);
    }

    /** /edu/api/vote?mediaId=: a like of the course. */
    private void vote(HttpExchange exchange) throws IOException {
        String id = StubServer.query(exchange).get("mediaId");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", data.getAsJsonObject("courses").has(id));
        if (data.getAsJsonObject("courses").has(id)) {
            votes.merge(id, 1, Integer::sum);
        }
        json(exchange, reply);
    }

    /** The signed-on customer of a request (customerId), or null. */
    private Set<String> collection(Map<String, String> query) {
        String customer = query.getOrDefault("customerId", "0");
        if (Long.parseLong(customer) <= 0) {
            return null;
        }
        return collections.computeIfAbsent(customer, c -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** POST media_id: the course goes into the customer's collection; 31 when it is there already. */
    private void collect(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        Set<String> collection = collection(query);
        String id = query.get("media_id");
        JsonObject reply = new JsonObject();
        if (collection == null || !data.getAsJsonObject("courses").has(id)) {
            reply.addProperty("success", false);
            reply.addProperty("message", collection == null ? "not signed on" : "no such course");
        } else if (!collection.add(id)) {
            reply.addProperty("success", false);
            reply.addProperty("errorcode", 31);
        } else {
            reply.addProperty("success", true);
        }
        json(exchange, reply);
    }

    /** POST media_ids (a JSON array): the courses leave the customer's collection. */
    private void uncollect(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        Set<String> collection = collection(query);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", collection != null);
        if (collection != null) {
            for (JsonElement id : JsonParser.parseString(query.get("media_ids")).getAsJsonArray()) {
                collection.remove(id.getAsString());
            }
        }
        json(exchange, reply);
    }

    /** ?media_ids=<id>,<id>: the title and poster of each course asked for that the data has (a history's courses). */
    private void historyMedias(HttpExchange exchange) throws IOException {
        JsonArray infos = new JsonArray();
        for (String id : StubServer.query(exchange).getOrDefault("media_ids", "").split(",")) {
            JsonElement course = data.getAsJsonObject("courses").get(id);
            if (course != null) {
                JsonObject info = new JsonObject();
                info.addProperty("id", id);
                info.add("title", course.getAsJsonObject().get("title"));
                info.addProperty("post_url", ContentBackend.HOST + "/edu/img/" + id + ".png");
                infos.add(info);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("historyMediaInfos", infos);
        json(exchange, reply);
    }

    /** The customer's collection, the latest first. */
    private void collections(HttpExchange exchange) throws IOException {
        Set<String> collection = collection(StubServer.query(exchange));
        List<String> ids = new ArrayList<>();
        if (collection != null) {
            synchronized (collection) {
                ids.addAll(collection);
            }
        }
        Collections.reverse(ids);
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject media = new JsonObject();
            media.addProperty("id", Integer.parseInt(id));
            media.add("name", data.getAsJsonObject("courses").getAsJsonObject(id).get("title"));
            media.addProperty("poster", ContentBackend.HOST + "/edu/img/" + id + ".png");
            media.addProperty("typeCode", 1002);
            list.add(media);
        }
        JsonObject reply = new JsonObject();
        reply.add("media_list", list);
        json(exchange, reply);
    }

    /** ?media_id=: whether the course is in the customer's collection. */
    private void collectionStatus(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        Set<String> collection = collection(query);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("user_collect", collection != null && collection.contains(query.get("media_id")));
        json(exchange, reply);
    }

    /** ?media_id=: the course's lessons, each with the ids of its test questions. */
    private void questions(HttpExchange exchange) throws IOException {
        JsonElement course = data.getAsJsonObject("courses").get(StubServer.query(exchange).get("media_id"));
        if (course == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such course");
            return;
        }
        JsonArray videos = new JsonArray();
        for (JsonElement lesson : course.getAsJsonObject().getAsJsonArray("videos")) {
            JsonObject video = new JsonObject();
            video.add("id", lesson.getAsJsonObject().get("id"));
            video.add("title", lesson.getAsJsonObject().get("title"));
            video.add("questions", lesson.getAsJsonObject().has("questions")
                    ? lesson.getAsJsonObject().get("questions") : new JsonArray());
            videos.add(video);
        }
        JsonObject reply = new JsonObject();
        reply.add("videos", videos);
        json(exchange, reply);
    }

    /** The search home: every course, the most played first. */
    private void searchHome(HttpExchange exchange) throws IOException {
        List<Map.Entry<String, JsonElement>> courses = new ArrayList<>(data.getAsJsonObject("courses").entrySet());
        courses.sort((a, b) -> b.getValue().getAsJsonObject().get("playCount").getAsInt()
                - a.getValue().getAsJsonObject().get("playCount").getAsInt());
        JsonArray ids = new JsonArray();
        for (Map.Entry<String, JsonElement> course : courses) {
            ids.add(course.getKey());
        }
        JsonObject reply = new JsonObject();
        reply.add("medias", medias(ids, "image_icon_url"));
        reply.addProperty("total", ids.size());
        json(exchange, reply);
    }

    /**
     * ?type=&search_key= (or title=)&start=&rows=&search_id=[&category_id=]: the courses whose title,
     * or its words' initials, hold the key; type 1 keys are T9 digits. A category narrows the search.
     */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String key = query.containsKey("search_key") ? query.get("search_key") : query.getOrDefault("title", "");
        boolean t9 = "1".equals(query.get("type"));
        JsonObject category = data.getAsJsonObject("categories").getAsJsonObject(query.getOrDefault("category_id", ""));
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> course : data.getAsJsonObject("courses").entrySet()) {
            if ((category == null || category.getAsJsonArray("courses").contains(new JsonPrimitive(course.getKey())))
                    && matches(course.getValue().getAsJsonObject().get("title").getAsString(), key.toLowerCase(), t9)) {
                found.add(course.getKey());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("medias", medias(page(found, query), "image_icon_url"));
        reply.addProperty("total", found.size());
        reply.addProperty("search_id", query.get("search_id"));
        reply.addProperty("ts", System.currentTimeMillis() / 1000);
        json(exchange, reply);
    }

    private static boolean matches(String title, String key, boolean t9) {
        String words = title.toLowerCase().replaceAll("[^a-z0-9 ]", "").trim();
        StringBuilder initials = new StringBuilder();
        for (String word : words.split(" +")) {
            initials.append(word.charAt(0));
        }
        String whole = words.replace(" ", "");
        String first = initials.toString();
        if (t9) {
            whole = t9(whole);
            first = t9(first);
        }
        return !key.isEmpty() && (whole.contains(key) || first.startsWith(key));
    }

    /** Letters as the digits of their T9 keys. */
    private static String t9(String letters) {
        String keys = "22233344455566677778889999";
        StringBuilder digits = new StringBuilder();
        for (char c : letters.toCharArray()) {
            digits.append(c >= 'a' && c <= 'z' ? keys.charAt(c - 'a') : c);
        }
        return digits.toString();
    }

    /** The start= and rows= window of a list. */
    private static JsonArray page(JsonArray all, Map<String, String> query) {
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int end = Math.min(all.size(), start + Integer.parseInt(query.getOrDefault("rows", String.valueOf(all.size()))));
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(all.get(i));
        }
        return page;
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
        JsonArray ids = JsonParser.parseString(StubServer.query(exchange).get("channelId")).getAsJsonArray();
        if (ids.size() == 0) {
            // no channel asked for: all of them (the all-site VIP page)
            for (String id : data.getAsJsonObject("vip").keySet()) {
                ids.add(id);
            }
        }
        for (JsonElement id : ids) {
            JsonElement channel = data.getAsJsonObject("vip").get(id.getAsString());
            if (channel != null) {
                channels.add(channel);
            }
        }
        JsonObject member = data.getAsJsonObject("vipFigure").deepCopy();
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

    /** Whether the customer may use this device: each account on as many devices as the data allows. */
    private void checkAccount(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        Set<String> devices = accountDevices.computeIfAbsent(query.get("customerId"), id -> ConcurrentHashMap.newKeySet());
        if (devices.size() < data.get("devicesPerAccount").getAsInt()) {
            devices.add(query.get("devid"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", devices.contains(query.get("devid")));
        json(exchange, reply);
    }

    /**
     * An order for one of the resource's prices (resourceType 2: a zone's fee_detail; 1: a combo
     * package's price); it is paid elsewhere, if ever.
     */
    private void postOrder(HttpExchange exchange) throws IOException {
        Map<String, String> order = StubServer.query(exchange);
        JsonObject reply = new JsonObject();
        JsonObject fee = "2".equals(order.get("resourceType")) ? fee(order.get("resourceId"), order.get("priceId")) : null;
        JsonObject comboPackage = "1".equals(order.get("resourceType")) ? comboPackage(order.get("resourceId")) : null;
        if (fee == null && (comboPackage == null || !comboPackage.get("priceId").getAsString().equals(order.get("priceId")))) {
            reply.addProperty("success", "false");
            reply.addProperty("error", "no such price");
            json(exchange, reply);
            return;
        }
        String orderId = "ORDER" + priceOrders.incrementAndGet();
        reply.addProperty("success", "true");
        reply.addProperty("orderId", orderId);
        reply.addProperty("resourceId", Integer.parseInt(order.get("resourceId")));
        if (fee != null) {
            JsonObject price = fee.getAsJsonObject("price");
            int discount = fee.getAsJsonObject("discount").get("discountPrice").getAsInt();
            orderFees.put(orderId, fee);
            reply.addProperty("fee", discount > 0 ? discount : price.get("price").getAsInt());
            reply.addProperty("days", price.get("days").getAsInt());
        } else {
            reply.addProperty("fee", comboPackage.get("pkgPrice").getAsInt());
            reply.addProperty("days", comboPackage.get("days").getAsInt());
        }
        json(exchange, reply);
    }

    /** The package of a combo with that id, or null. */
    private JsonObject comboPackage(String pkgId) {
        for (JsonElement combo : data.getAsJsonObject("combos").asMap().values()) {
            for (JsonElement pkg : combo.getAsJsonObject().getAsJsonArray("packages")) {
                if (pkg.getAsJsonObject().get("pkgId").getAsString().equals(pkgId)) {
                    return pkg.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The zone's price of that id, or null. */
    private JsonObject fee(String zoneId, String priceId) {
        JsonObject zone = data.getAsJsonObject("zones").getAsJsonObject(zoneId);
        for (JsonElement fee : zone == null ? new JsonArray() : zone.getAsJsonArray("fee_detail")) {
            if (fee.getAsJsonObject().getAsJsonObject("price").get("priceId").getAsString().equals(priceId)) {
                return fee.getAsJsonObject();
            }
        }
        return null;
    }

    /** /edu/api/orderCoupons/<order id>: the coupons that come with the price the order was made for. */
    private void orderCoupons(HttpExchange exchange) throws IOException {
        String orderId = exchange.getRequestURI().getPath().substring("/edu/api/orderCoupons/".length());
        JsonObject fee = orderFees.get(orderId);
        JsonObject reply = new JsonObject();
        reply.add("coupons", fee == null ? new JsonArray() : fee.get("coupons"));
        json(exchange, reply);
    }

    /** The customer's coupons usable on an order: a customer's coupons come with paid orders, and none is paid here. */
    private void usableCoupons(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        reply.add("coupons", new JsonArray());
        json(exchange, reply);
    }

    /**
     * The products a redemption card may be exchanged for; the card number comes AES-encrypted
     * (couponCode). The card tool's error codes: 22 no such card, 23 the card is used.
     */
    private void checkCard(HttpExchange exchange) throws IOException {
        String card = EncryptUtils.AESDecrypt(String.valueOf(StubServer.query(exchange).get("couponCode")));
        JsonObject reply = cardError(card);
        if (reply == null) {
            reply = new JsonObject();
            JsonArray products = new JsonArray();
            for (JsonElement entry : data.getAsJsonObject("cards").getAsJsonArray(card)) {
                JsonObject product = entry.getAsJsonObject().deepCopy();
                String id = product.get("resourceId").getAsString();
                boolean zone = product.get("resourceType").getAsInt() == 2;
                product.add("resourceName", data.getAsJsonObject(zone ? "zones" : "courses").getAsJsonObject(id).get(zone ? "name" : "title"));
                product.addProperty("imageUrl", ContentBackend.HOST + "/edu/img/" + (zone ? "zone-" : "") + id + ".png");
                products.add(product);
            }
            reply.addProperty("success", true);
            reply.add("productList", products);
        }
        json(exchange, reply);
    }

    /** Exchanges a card for one of its products (26 when the card has no such product); the card is used up. */
    private void exchangeCard(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String card = EncryptUtils.AESDecrypt(String.valueOf(query.get("couponCode")));
        JsonObject reply = cardError(card);
        if (reply == null) {
            boolean product = false;
            for (JsonElement entry : data.getAsJsonObject("cards").getAsJsonArray(card)) {
                JsonObject p = entry.getAsJsonObject();
                product |= p.get("resourceType").getAsString().equals(query.get("resourceType"))
                        && p.get("resourceId").getAsString().equals(query.get("resourceId"));
            }
            reply = new JsonObject();
            if (product && usedCards.putIfAbsent(card, query.get("customerId")) == null) {
                reply.addProperty("success", true);
            } else {
                reply.addProperty("success", false);
                reply.addProperty("errorcode", product ? "23" : "26");
            }
        }
        json(exchange, reply);
    }

    /** The refusal for a card that is not in the data or already used, or null. */
    private JsonObject cardError(String card) {
        String code = card == null || !data.getAsJsonObject("cards").has(card) ? "22" : usedCards.containsKey(card) ? "23" : null;
        if (code == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("errorcode", code);
        return reply;
    }

    /** /edu/api/category/<id>?start=&rows=: a page of the category's courses. */
    private void category(HttpExchange exchange) throws IOException {
        JsonElement found = item(exchange, "categories", "/edu/api/category/");
        if (found != null) {
            JsonObject category = found.getAsJsonObject();
            JsonArray courses = category.getAsJsonArray("courses");
            JsonObject reply = new JsonObject();
            reply.add("medias", medias(page(courses, StubServer.query(exchange)), "image_icon_url"));
            reply.addProperty("total", courses.size());
            json(exchange, reply);
        }
    }

    /** /edu/api/subjects/<id>: the subject's categories, each with its courses. */
    private void subjects(HttpExchange exchange) throws IOException {
        JsonElement subject = item(exchange, "subjects", "/edu/api/subjects/");
        if (subject == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement categoryId : subject.getAsJsonArray()) {
            JsonObject category = data.getAsJsonObject("categories").getAsJsonObject(categoryId.getAsString());
            JsonObject entry = new JsonObject();
            entry.addProperty("id", categoryId.getAsInt());
            entry.add("name", category.get("name"));
            entry.add("medias", medias(category.getAsJsonArray("courses"), "image_icon_url"));
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("second_class_list", list);
        json(exchange, reply);
    }

    /** /edu/api/topicList?start=&rows=: the topics, each with its poster. */
    private void topicList(HttpExchange exchange) throws IOException {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> topic : data.getAsJsonObject("topics").entrySet()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("url", ContentBackend.HOST + "/edu/img/topic-" + topic.getKey() + ".png");
            JsonArray pics = new JsonArray();
            pics.add(pic);
            JsonObject entry = new JsonObject();
            entry.addProperty("topicId", Long.parseLong(topic.getKey()));
            entry.add("topicName", topic.getValue().getAsJsonObject().get("topicName"));
            entry.add("pics", pics);
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("topicList", list);
        reply.addProperty("total", list.size());
        json(exchange, reply);
    }

    /** /edu/api/topic?topicId=: the topic's courses. */
    private void topic(HttpExchange exchange) throws IOException {
        JsonElement topic = data.getAsJsonObject("topics").get(StubServer.query(exchange).get("topicId"));
        if (topic == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such topic");
            return;
        }
        JsonArray courses = topic.getAsJsonObject().getAsJsonArray("courses");
        JsonObject reply = new JsonObject();
        reply.add("medias", medias(courses, "image_icon_url"));
        reply.addProperty("total", courses.size());
        json(exchange, reply);
    }

    /** /edu/api/zone/<id>: the zone, its prices (fee_detail) and its courses and gifts as tiles. */
    private void zone(HttpExchange exchange) throws IOException {
        JsonElement zone = item(exchange, "zones", "/edu/api/zone/");
        if (zone != null) {
            JsonObject reply = zone.getAsJsonObject().deepCopy();
            // its id, which the buy tile orders
            reply.addProperty("id", Integer.parseInt(exchange.getRequestURI().getPath().substring("/edu/api/zone/".length())));
            JsonArray tiles = medias(reply.remove("courses").getAsJsonArray(), "image_url");
            JsonElement gifts = reply.remove("gifts");
            for (JsonElement giftId : gifts == null ? new JsonArray() : gifts.getAsJsonArray()) {
                JsonObject tile = new JsonObject();
                tile.addProperty("id", giftId.getAsInt());
                tile.add("title", data.getAsJsonObject("gifts").getAsJsonObject(giftId.getAsString()).get("title"));
                tile.addProperty("image_url", ContentBackend.HOST + "/edu/img/gift-" + giftId.getAsString() + ".png");
                tile.addProperty("type_code", 1007);
                tiles.add(tile);
            }
            reply.add("tiles", tiles);
            json(exchange, reply);
        }
    }

    /** /edu/api/gift/<id>: the pictures of a gift. */
    private void gift(HttpExchange exchange) throws IOException {
        JsonElement gift = item(exchange, "gifts", "/edu/api/gift/");
        if (gift != null) {
            JsonObject reply = new JsonObject();
            reply.add("picUrl", gift.getAsJsonObject().get("pictures"));
            json(exchange, reply);
        }
    }

    /** /edu/api/combo/<id>: the combo's packages. */
    private void combo(HttpExchange exchange) throws IOException {
        JsonElement combo = item(exchange, "combos", "/edu/api/combo/");
        if (combo != null) {
            json(exchange, combo.getAsJsonObject());
        }
    }

    /** /edu/api/comboDetail/<package id>: the package of a combo with its courses and their prices. */
    private void comboDetail(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/edu/api/comboDetail/".length());
        JsonObject pkg = comboPackage(id);
        if (pkg == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such package");
            return;
        }
        JsonArray resources = new JsonArray();
        for (JsonElement courseId : pkg.getAsJsonArray("courses")) {
            JsonObject course = data.getAsJsonObject("courses").getAsJsonObject(courseId.getAsString());
            boolean fee = course.get("is_fee").getAsInt() == 1;
            JsonObject resource = new JsonObject();
            resource.addProperty("resourceType", 0);
            resource.addProperty("resourceId", courseId.getAsInt());
            resource.add("name", course.get("title"));
            resource.addProperty("picUrl", ContentBackend.HOST + "/edu/img/" + courseId.getAsString() + ".png");
            resource.addProperty("price", fee ? course.get("price").getAsInt() : 0);
            resource.addProperty("priceDesc", fee ? "Price" : "Free");
            resource.add("vip_id", course.get("vip_id"));
            resources.add(resource);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("pkgId", id);
        reply.add("name", pkg.get("name"));
        reply.addProperty("picUrl", ContentBackend.HOST + "/edu/img/combo-" + id + ".png");
        reply.add("resources", resources);
        json(exchange, reply);
    }

    /** /edu/api/brand/<category id>/<brand id>: the courses of the category's brand. */
    private void brand(HttpExchange exchange) throws IOException {
        String[] ids = exchange.getRequestURI().getPath().substring("/edu/api/brand/".length()).split("/");
        JsonObject category = ids.length == 2 ? data.getAsJsonObject("categories").getAsJsonObject(ids[0]) : null;
        JsonElement brand = category == null || !category.has("brands") ? null : category.getAsJsonObject("brands").get(ids[1]);
        if (brand == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such brand");
            return;
        }
        JsonArray courses = brand.getAsJsonArray();
        JsonObject reply = new JsonObject();
        reply.add("medias", medias(page(courses, StubServer.query(exchange)), "image_icon_url"));
        reply.addProperty("total", courses.size());
        reply.addProperty("ts", System.currentTimeMillis() / 1000);
        json(exchange, reply);
    }

    /** /edu/api/activities/<id>: the activity's images, each with the app start of its jump. */
    private void activities(HttpExchange exchange) throws IOException {
        JsonElement activity = item(exchange, "activities", "/edu/api/activities/");
        if (activity == null) {
            return;
        }
        JsonArray images = activity.deepCopy().getAsJsonArray();
        for (JsonElement image : images) {
            image.getAsJsonObject().addProperty("jump_info", image.getAsJsonObject().get("jump_info").toString());
        }
        JsonObject reply = new JsonObject();
        reply.add("datas", images);
        json(exchange, reply);
    }

    /** The entry of data's table under the id that ends the path, or null after a 404. */
    private JsonElement item(HttpExchange exchange, String table, String prefix) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(prefix.length());
        JsonElement item = data.getAsJsonObject(table).get(id);
        if (item == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such " + table);
            return null;
        }
        return item;
    }

    /** The courses of ids as a list's items, with their title and their poster under the name the list gives it. */
    private JsonArray medias(JsonArray ids, String posterName) {
        JsonArray medias = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject course = data.getAsJsonObject("courses").getAsJsonObject(id.getAsString());
            JsonObject media = new JsonObject();
            media.add("id", course.get("id"));
            media.add("title", course.get("title"));
            media.addProperty(posterName, ContentBackend.HOST + "/edu/img/" + id.getAsString() + ".png");
            media.addProperty("type_code", 1002);
            media.add("is_fee", course.get("is_fee"));
            medias.add(media);
        }
        return medias;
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
