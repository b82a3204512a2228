/*
 * Stand-in for the HiCloud servers that the SDK's services call (com.zalmevik.hitv.hicloud.service):
 * the account server (/aaa/: a plain sign-on stand-in with sessions in memory, and the customer
 * data, score and coupons of stubs/server/data/hicloud.json, whose customer pictures it serves as
 * plain placeholder pictures; the SMS codes of a sign-up by phone are printed, not sent), BASP
 * (/basp/: domain list, area, weather) and the upgrade server (/upgrade/: compares the caller's
 * version with the packages of the data file), and the log servers of das (the strategy of the
 * data file as XML; a log report's records checked against it, kept and printed). Replies are the
 * JSON the SDK reads: {"reply":0,...} or {"reply":1,"error":{"errorCode":...,"errorName":...}}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevik.httpclient.utils.EncryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class HiCloudBackend {

    private static HiCloudBackend instance;
    /** The start of a log record: its version|code|. */
    private static final Pattern RECORD = Pattern.compile("[0-9.]+\\|[0-9]+\\|");

    private final JsonObject data;
    private final Set<String> appCodes = new HashSet<>();
    /** Token (or refresh token) to the account it was given to; an anonymous session has none. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    /** Device id to the account signed on with it, for the single sign-on of other apps. */
    private final Map<String, JsonObject> deviceAccounts = new HashMap<>();
    private final Set<JsonObject> scoreBound = new HashSet<>();
    /** Phone number to the code last sent to it by SMS. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    /** The lines of the das reports accepted so far. */
    private final List<String> reportedLines = new ArrayList<>();

    private HiCloudBackend(JsonObject data) {
        this.data = data;
    }

    public static synchronized HiCloudBackend start() throws IOException {
        if (instance == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/hicloud.json")), StandardCharsets.UTF_8);
            instance = new HiCloudBackend(JsonParser.parseString(json).getAsJsonObject());
            StubServer server = StubServer.start();
            server.handle("/aaa/", instance::serve);
            server.handle("/aaa/pics/", instance::picture);
            server.handle("/basp/", instance::serve);
            server.handle("/upgrade/", instance::serve);
            server.handle("/get_strategy_all", instance::serve);
        }
        return instance;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = answer(path.substring(path.lastIndexOf('/') + 1), p);
        if (reply == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such call: " + path);
        } else {
            StubServer.reply(exchange, 200, "application/json; charset=UTF-8", reply.toString());
        }
    }

    /** /aaa/pics/<n>.png, a customer picture the data file names: a plain placeholder picture. */
    private void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (JsonElement pic : data.getAsJsonArray("pictures")) {
            if (pic.getAsJsonObject().get("picUrl").getAsString().endsWith(path)) {
                ContentBackend.picture(exchange, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
        }
        StubServer.reply(exchange, 404, "text/plain", "no such picture");
    }

    private JsonObject answer(String call, Map<String, String> p) throws IOException {
        switch (call) {
            case "appAuth":
            case "appAuthSSO":
                if (empty(p.get("appKey")) || empty(p.get("appSecret"))) {
                    return error("100001", "app key or secret missing");
                }
                JsonObject account = deviceAccounts.get(p.get("deviceId"));
                if ("appAuthSSO".equals(call) && account != null) {
                    JsonObject sso = session(account);
                    sso.addProperty("reply", 2);
                    return sso;
                }
                String code = UUID.randomUUID().toString();
                appCodes.add(code);
                JsonObject auth = ok();
                auth.addProperty("code", code);
                return auth;
            case "get_strategy_all":
                JsonObject policy = new JsonObject();
                policy.addProperty("policyContent", strategyXml());
                return policy;
            case "signon":
                if (p.containsKey("logContent")) {
                    return logReport(p);
                }
                // each attempt uses its code up; an unknown or used one is 202017, on which the login
                // dialog, which sends its one code with each attempt, signs on with a new code
                if (!appCodes.remove(p.get("appCode"))) {
                    return error("202017", "app code unknown or used");
                }
                if (empty(p.get("loginName"))) {
                    return session(null);
                }
                account = findAccount("loginName", p.get("loginName"));
                if (account == null) {
                    return error("201005", "no such user");
                }
                if (!account.get("password").getAsString().equals(p.get("password"))) {
                    return error("201008", "password wrong");
                }
                deviceAccounts.put(p.get("deviceId"), account);
                return session(account);
            case "carrSignon":
                if (!appCodes.remove(p.get("appCode"))) {
                    return error("202017", "app code unknown or used");
                }
                return session(deviceAccounts.get(p.get("deviceId")));
            case "refreshToken":
                if (!refreshTokens.containsKey(p.get("refreshToken"))) {
                    return error("100028", "refresh token unknown");
                }
                return session(refreshTokens.remove(p.get("refreshToken")));
            case "logout":
                if (!sessions.containsKey(p.get("accessToken"))) {
                    return error("100026", "token invalid");
                }
                account = sessions.remove(p.get("accessToken"));
                deviceAccounts.values().remove(account);
                return ok();
            case "sendMobileAuthCode":
            case "checkMobileAuthCode":
            case "findPassword":
                if (!sessions.containsKey(p.get("accessToken"))) {
                    return error("100026", "token invalid");
                }
                return codeCall(call, p);
            case "mobileAuthCodeRegist":
                if (!appCodes.remove(p.get("appCode"))) {
                    return error("202017", "app code unknown or used");
                }
                if (empty(p.get("authCode")) || !p.get("authCode").equals(smsCodes.remove(p.get("mobilephone")))) {
                    return error("201076", "auth code wrong");
                }
                account = findAccount("mobilePhone", p.get("mobilephone"));
                if (account == null) {
                    account = newAccount(p.get("mobilephone"));
                }
                account.addProperty("password", p.get("password"));
                deviceAccounts.put(p.get("deviceId"), account);
                return session(account);
            case "bindScore":
            case "getCustomerInfo":
            case "updateCustomerInfo":
            case "getUserScoreInfo":
            case "getCouponInfo":
            case "checkPassword":
            case "modifyPassword":
            case "verifyEmail":
            case "verifyMobileCode":
            case "verifyMobile":
                account = sessions.get(p.get("accessToken"));
                if (account == null) {
                    return error("100026", "token invalid or anonymous");
                }
                return customerCall(call, account, p);
            case "getCustomerPicList":
                JsonObject pics = ok();
                pics.add("picInfoList", data.get("pictures"));
                return pics;
            case "getAppServiceDomainList":
                JsonObject domains = ok();
                domains.add("domainMap", data.get("domains"));
                return domains;
            case "getLocalAreaInfo":
                JsonObject area = data.getAsJsonObject("area").deepCopy();
                area.addProperty("reply", 0);
                return area;
            case "getAreaWeatherInfo":
            case "getAreaWeatherForecastInfo":
                // the header sends the city name URL-encoded once more (HeaderTokenManager.getCitySettingValue)
                JsonObject weather = data.getAsJsonObject("weather").getAsJsonObject(
                        URLDecoder.decode(String.valueOf(p.get("cityName")), "UTF-8"));
                if (weather == null) {
                    return error("300001", "no weather for " + p.get("cityName"));
                }
                JsonObject now = weather.deepCopy();
                now.remove("forecast");
                if ("getAreaWeatherInfo".equals(call)) {
                    now.addProperty("reply", 0);
                    return now;
                }
                JsonObject forecast = ok();
                forecast.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:00").format(new Date()));
                forecast.add("weatherForecastList", weather.get("forecast"));
                return forecast;
            case "checkAppUpgrade":
            case "checkAppDiffUpgrade":
                return upgrade(call, p);
            case "reportSilentAppUpgradeEvent":
                return empty(p.get("eventCode")) ? error("400001", "eventCode missing") : ok();
            default:
                return null;
        }
    }

    /** The log strategy of the data file in the XML that das.util.PsLogParser reads. */
    private String strategyXml() {
        JsonObject st = data.getAsJsonObject("logStrategy");
        StringBuilder xml = new StringBuilder("<response><resultCode>0</resultCode>");
        for (String key : new String[]{"logVersion", "generalControl", "duration", "fileSize", "encrpySwitch", "policySeq", "policyDuration"}) {
            xml.append('<').append(key).append('>').append(st.get(key).getAsString()).append("</").append(key).append('>');
        }
        for (String list : new String[]{"msgInfoList", "netPolicyList", "logControlList"}) {
            String item = list.substring(0, list.length() - 4);
            xml.append('<').append(list).append('>');
            for (JsonElement element : st.getAsJsonArray(list)) {
                xml.append('<').append(item).append('>');
                for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                    xml.append('<').append(field.getKey()).append('>').append(field.getValue().getAsString())
                            .append("</").append(field.getKey()).append('>');
                }
                xml.append("</").append(item).append('>');
            }
            xml.append("</").append(list).append('>');
        }
        return xml.append("</response>").toString();
    }

    /**
     * A log or exception report (das): its msgId must be one the strategy gives, an md5Sum must
     * match the content, and each record of the content (gzip; a line, AES-encrypted in a log
     * report when the strategy's encrpySwitch is 1; in an exception report a line and its stack
     * trace's lines) must be one the strategy's logControlList lets the app write; the lines of an
     * accepted report are kept and printed.
     * logUpdate 1 asks a caller with another log version to fetch the strategy.
     */
    private JsonObject logReport(Map<String, String> p) throws IOException {
        JsonObject st = data.getAsJsonObject("logStrategy");
        boolean exception = st.get("exceptionMsgId").getAsString().equals(p.get("msgId"));
        boolean known = exception;
        for (JsonElement msg : st.getAsJsonArray("msgInfoList")) {
            known |= msg.getAsJsonObject().get("msgId").getAsString().equals(p.get("msgId"));
        }
        String md5 = p.get("md5Sum");
        boolean intact = md5 == null || md5.equalsIgnoreCase(md5(p.get("logContent")));
        List<String> lines = logLines(p.get("logContent"), !exception && st.get("encrpySwitch").getAsInt() == 1);
        boolean listed = lines != null && !lines.isEmpty();
        for (int i = 0; listed && i < lines.size(); i++) {
            // an exception record (writeExceptionLog) is a line version|code|... with the lines of
            // its stack trace and a blank line after it: a line that starts no record belongs to it
            listed = loggable(st, lines.get(i)) || exception && i > 0 && !RECORD.matcher(lines.get(i)).lookingAt();
        }
        boolean accepted = known && intact && listed;
        System.out.println("HiCloud stand-in: das " + (exception ? "exception" : "log") + " report (msgId "
                + p.get("msgId") + ") " + (accepted ? "received" : "refused") + ": " + (lines == null ? "content not readable" : lines));
        if (accepted) {
            reportedLines.addAll(lines);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", accepted ? "0" : "1");
        reply.addProperty("status", accepted ? "0" : "1");
        reply.addProperty("logUpdate", st.get("logVersion").getAsString().equals(p.get("logVersion")) ? "0" : "1");
        return reply;
    }

    /** The lines of a report's content (gzip, one byte a char), decrypted; null if unreadable. */
    private static List<String> logLines(String content, boolean encrypted) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                new ByteArrayInputStream(String.valueOf(content).getBytes(StandardCharsets.ISO_8859_1))), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = encrypted ? EncryptUtils.AESDecrypt(line) : line;
                if (line == null) {
                    return null;
                }
                lines.add(line);
            }
        } catch (IOException e) {
            return null;
        }
        return lines;
    }

    /** Whether the strategy lets the app write a line: its "logversion|logcode" listed with logReport 1. */
    private static boolean loggable(JsonObject st, String line) {
        String[] fields = line.split("\\|");
        for (JsonElement control : st.getAsJsonArray("logControlList")) {
            JsonObject c = control.getAsJsonObject();
            if (fields.length > 2 && c.get("logId").getAsString().equals(fields[0] + "|" + fields[1])) {
                return "1".equals(c.get("logReport").getAsString());
            }
        }
        return false;
    }

    /** The lines of the das reports received so far, in the order they came. */
    public synchronized List<String> reportedLines() {
        return new ArrayList<>(reportedLines);
    }

    private static String md5(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private JsonObject codeCall(String call, Map<String, String> p) {
        String phone = p.get("mobilephone");
        switch (call) {
            case "sendMobileAuthCode":
                if (empty(phone) || phone.length() != 11) {
                    return error("201061", "not a mobile number");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("HiCloud stand-in: SMS code for " + phone + ": " + smsCodes.get(phone));
                return ok();
            case "checkMobileAuthCode":
                return !empty(phone) && smsCodes.containsKey(phone) && smsCodes.get(phone).equals(p.get("authCode"))
                        ? ok() : error("201076", "auth code wrong");
            default:
                // the account named by its login name or by its e-mail, which must have one to send to
                JsonObject account = findAccount("loginName", p.get("loginName"));
                if (account == null && !empty(p.get("email"))) {
                    account = findAccount("email", p.get("email"));
                }
                if (account == null || empty(account.get("email").getAsString())) {
                    return error("201062", "no account with this name or e-mail");
                }
                System.out.println("HiCloud stand-in: password reset mail for " + account.get("loginName").getAsString()
                        + " to " + account.get("email").getAsString());
                return ok();
        }
    }

    private JsonObject newAccount(String phone) {
        JsonArray accounts = data.getAsJsonArray("accounts");
        JsonObject account = new JsonObject();
        account.addProperty("loginName", phone);
        account.addProperty("customerId", 1001 + accounts.size());
        account.addProperty("subscriberId", 2001 + accounts.size());
        account.addProperty("nickName", phone);
        account.addProperty("name", "");
        account.addProperty("picId", "1");
        account.addProperty("email", "");
        account.addProperty("emailVerified", false);
        account.addProperty("mobilePhone", phone);
        account.addProperty("mobileVerified", true);
        account.addProperty("levelName", "Lv1");
        account.addProperty("score", 0);
        account.add("coupons", new JsonArray());
        accounts.add(account);
        return account;
    }

    private JsonObject customerCall(String call, JsonObject account, Map<String, String> p) {
        JsonObject reply = ok();
        switch (call) {
            case "bindScore":
                if (!scoreBound.add(account)) {
                    return error("212006", "score already bound");
                }
                account.addProperty("score", account.get("score").getAsInt() + 10);
                return reply;
            case "getCustomerInfo":
                for (String key : new String[]{"loginName", "nickName", "name", "picId", "email", "emailVerified", "mobilePhone", "mobileVerified"}) {
                    reply.add(key, account.get(key));
                }
                reply.add("phoneNumber", account.get("mobilePhone"));
                for (JsonElement pic : data.getAsJsonArray("pictures")) {
                    if (pic.getAsJsonObject().get("picId").equals(account.get("picId"))) {
                        reply.add("picUrl", pic.getAsJsonObject().get("picUrl"));
                    }
                }
                return reply;
            case "updateCustomerInfo":
                for (String key : new String[]{"nickName", "customerPicId", "email", "mobilePhone"}) {
                    String field = "customerPicId".equals(key) ? "picId" : key;
                    if (p.containsKey(key) && !p.get(key).equals(account.get(field).getAsString())) {
                        account.addProperty(field, p.get(key));
                        if (!"nickName".equals(key) && !"customerPicId".equals(key)) {
                            account.addProperty("email".equals(key) ? "emailVerified" : "mobileVerified", false);
                        }
                    }
                }
                return reply;
            case "verifyEmail":
                if (empty(account.get("email").getAsString())) {
                    return error("201039", "no e-mail address");
                }
                System.out.println("HiCloud stand-in: e-mail address " + account.get("email").getAsString() + " taken as confirmed");
                account.addProperty("emailVerified", true);
                return reply;
            case "verifyMobileCode":
                String phone = account.get("mobilePhone").getAsString();
                if (empty(phone)) {
                    return error("201040", "no mobile number");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("HiCloud stand-in: SMS code for " + phone + ": " + smsCodes.get(phone));
                return reply;
            case "verifyMobile":
                if (empty(p.get("checkCode")) || !p.get("checkCode").equals(smsCodes.remove(account.get("mobilePhone").getAsString()))) {
                    return error("201076", "auth code wrong");
                }
                account.addProperty("mobileVerified", true);
                return reply;
            case "getUserScoreInfo":
                reply.add("levelName", account.get("levelName"));
                reply.add("restScore", account.get("score"));
                return reply;
            case "getCouponInfo":
                JsonArray coupons = new JsonArray();
                for (JsonElement coupon : account.getAsJsonArray("coupons")) {
                    String status = p.get("couponStatus");
                    if (empty(status) || coupon.getAsJsonObject().get("couponStatus").getAsString().equals(status)) {
                        coupons.add(coupon);
                    }
                }
                reply.addProperty("couponCount", coupons.size());
                reply.add("couponList", coupons);
                return reply;
            default:
                String password = account.get("password").getAsString();
                if (!password.equals(p.get("checkPassword".equals(call) ? "password" : "oldPassword"))) {
                    return error("201008", "password wrong");
                }
                if ("modifyPassword".equals(call)) {
                    account.addProperty("password", p.get("newPassword"));
                }
                return reply;
        }
    }

    /**
     * A package of the data file newer than the caller's version; a diff check gets the package's
     * patch from the caller's version, if the data file has one.
     */
    private JsonObject upgrade(String call, Map<String, String> p) {
        int installed;
        try {
            installed = Integer.parseInt(p.get("versionCode"));
        } catch (NumberFormatException e) {
            return error("400002", "versionCode not a number");
        }
        JsonObject reply = ok();
        reply.addProperty("updateFlag", 0);
        for (JsonElement element : data.getAsJsonArray("upgrades")) {
            JsonObject pkg = element.getAsJsonObject();
            if (!pkg.get("packageName").getAsString().equals(p.get("packageName")) || installed >= pkg.get("versionCode").getAsInt()) {
                continue;
            }
            JsonObject offer = pkg;
            if ("checkAppDiffUpgrade".equals(call)) {
                offer = null;
                for (JsonElement patch : pkg.getAsJsonArray("patches")) {
                    if (patch.getAsJsonObject().get("fromVersionCode").getAsInt() == installed) {
                        offer = patch.getAsJsonObject();
                    }
                }
                if (offer == null) {
                    continue;
                }
            }
            for (String key : new String[]{"versionCode", "versionName", "desc", "switches", "logLevel"}) {
                reply.add(key, pkg.get(key));
            }
            for (String key : new String[]{"size", "downloadUrl", "checkSum"}) {
                reply.add(key, offer.get(key));
            }
            reply.addProperty("updateFlag", pkg.get("forced").getAsBoolean() ? 2 : 1);
        }
        return reply;
    }

    private JsonObject session(JsonObject account) {
        String token = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        sessions.put(token, account);
        refreshTokens.put(refreshToken, account);
        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.add("tokenExpireTime", data.get("tokenExpireTime"));
        reply.addProperty("refreshToken", refreshToken);
        reply.add("refreshTokenExpiredTime", data.get("refreshTokenExpiredTime"));
        reply.addProperty("loginName", account == null ? "" : account.get("loginName").getAsString());
        reply.addProperty("customerId", account == null ? 0 : account.get("customerId").getAsInt());
        reply.addProperty("subscriberId", account == null ? 0 : account.get("subscriberId").getAsInt());
        return reply;
    }

    private JsonObject findAccount(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("reply", 0);
        return reply;
    }

    private static JsonObject error(String code, String name) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorName", name);
        JsonObject reply = new JsonObject();
        reply.addProperty("reply", 1);
        reply.add("error", error);
        return reply;
    }
}
