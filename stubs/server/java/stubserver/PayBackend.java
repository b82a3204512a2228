/*
 * Stand-in for the pay servers, billing services that are not rebuilt: the wallet's pay server
 * (billing.example /pay/: pay parameters, trades, the remit account, the child lock), the Alipay
 * gateway (mapi.alipay.com /gateway.do: QR pre-order and query) and WeChat Pay's order query
 * (api.mch.weixin.qq.com /pay/orderquery), with the QR pictures (/qr/<trade>.png), and the coin
 * server (/PPSS/: coin products, recharge orders, balance, flow). Trades are
 * kept in memory and stay unpaid: only a test's own call (setPaid) marks one paid; card and coupon
 * payments (and coin payments) are refused. The pay parameters it hands out are its own signing keys, sent
 * AES-encrypted as the wallet decrypts them, and the gateways' replies are signed with them. It
 * keeps one child lock (the TV's).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevik.hicloud.edca.util.MD5Signature;
import com.zalmevik.hitv.pay.security.EncryptUtils;
import com.zalmevik.hitv.paysdk.parser.ChcaXmlParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class PayBackend {

    /** The stand-in's keys, which it hands out as the pay parameters hiKeyFromAli and weixinKey. */
    private static final String ALI_KEY = "standin-alipay-key";
    private static final String WX_KEY = "standin-wechat-key";

    private static PayBackend instance;

    /** Out-trade number to whether it is paid. */
    private final Map<String, Boolean> trades = new HashMap<>();
    /** Recharge order number to the coins it buys, in order. */
    private final Map<String, Integer> coinOrders = new LinkedHashMap<>();
    private final Map<String, String> orderTimes = new HashMap<>();
    /** The coin products: id, coins, price. */
    private static final String[][] PRODUCTS = {{"P10", "10", "10.00"}, {"P50", "50", "50.00"}};
    /** The child lock's password and phone as sent (encrypted); none while the lock is off. */
    private String lockPassword;
    private String lockPhone;

    public static synchronized PayBackend start() throws IOException {
        if (instance == null) {
            instance = new PayBackend();
            StubServer.start().handle("/pay/", instance::pay).handle("/gateway.do", instance::alipay)
                    .handle("/qr/", instance::qr).handle("/PPSS/", instance::coins);
        }
        return instance;
    }

    /** Marks a trade paid, as if its buyer had paid (tests only). */
    public synchronized void setPaid(String outTradeNo) {
        trades.put(outTradeNo, true);
    }

    /** Turns the child lock on with the password and phone. */
    public synchronized void setChildLock(String password, String phone) {
        lockPassword = EncryptUtils.AESEncrypt(password);
        lockPhone = EncryptUtils.AESEncrypt(phone);
    }

    private synchronized void pay(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/pay/orderquery")) {
            wechat(exchange);
            return;
        }
        Map<String, String> p = StubServer.query(exchange);
        Map<String, String> r = new LinkedHashMap<>();
        if (p.get("accessToken") == null || p.get("accessToken").isEmpty()) {
            r.put("errorCode", "100026");
            r.put("errordesc", "token invalid");
        } else {
            switch (path.substring("/pay/".length())) {
                case "get_pay_param":
                    r.put("aliNotifyURL", EncryptUtils.AESEncrypt("http://billing.example/pay/notify"));
                    r.put("hiPartnerIDAli", EncryptUtils.AESEncrypt("standin-partner"));
                    r.put("hiKeyFromAli", EncryptUtils.AESEncrypt(ALI_KEY));
                    r.put("aliAccount", EncryptUtils.AESEncrypt("seller@billing.example"));
                    r.put("weixinAccount", EncryptUtils.AESEncrypt("standin-appid"));
                    r.put("weixinMchId", EncryptUtils.AESEncrypt("standin-mch"));
                    r.put("weixinKey", EncryptUtils.AESEncrypt(WX_KEY));
                    r.put("payTimeOut", EncryptUtils.AESEncrypt("120"));
                    break;
                case "get_card_pay_info":
                    r.put("errorCode", "210010");
                    r.put("errordesc", "card or coupon not valid");
                    break;
                case "get_remit_info":
                    r.put("accountName", "Stand-in payee");
                    r.put("bankName", "Stand-in bank");
                    r.put("accountNumber", "6222 0000 0000 0000");
                    r.put("dayLimit", "50000");
                    r.put("phone", "400-000-0000");
                    r.put("workTime", "9:00-18:00");
                    r.put("resultCode", "0");
                    break;
                case "upload_pay_info":
                    String platform = p.get("payPlatform");
                    if (!"1".equals(platform) && !"2".equals(platform)) {
                        r.put("errorCode", "210010");
                        r.put("errordesc", "card or coupon not valid");
                        break;
                    }
                    trades.putIfAbsent(p.get("outTradeNo"), false);
                    if ("2".equals(platform)) {
                        r.put("wxQrcodeUrl", EncryptUtils.AESEncrypt("weixin://wxpay/bizpayurl?pr=" + p.get("outTradeNo")));
                    }
                    r.put("payInfoId", UUID.randomUUID().toString());
                    r.put("preTradeStatus", "WAIT_BUYER_PAY");
                    r.put("resultCode", "0");
                    break;
                case "get_child_lock":
                    r.put("enableLock", lockPassword == null ? "0" : "1");
                    if (lockPassword != null) {
                        r.put("lockPassword", lockPassword);
                        r.put("mobile", lockPhone);
                    }
                    break;
                case "upload_child_lock":
                    boolean on = "1".equals(p.get("enableLock"));
                    lockPassword = on ? p.get("lockPassword") : null;
                    lockPhone = on ? p.get("mobile") : null;
                    r.put("resultCode", "0");
                    break;
                default:
                    StubServer.reply(exchange, 404, "text/plain", "no such call: " + path);
                    return;
            }
        }
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", "<response>" + xml(r) + "</response>");
    }

    private synchronized void alipay(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        Map<String, String> r = new LinkedHashMap<>();
        String trade = p.get("out_trade_no");
        if (!MD5Signature.md5(ChcaXmlParser.getSignData(p) + ALI_KEY).equals(p.get("sign"))) {
            StubServer.reply(exchange, 200, "text/xml; charset=UTF-8",
                    "<alipay><is_success>F</is_success><error>ILLEGAL_SIGN</error></alipay>");
            return;
        }
        if ("alipay.acquire.precreate".equals(p.get("service"))) {
            trades.putIfAbsent(trade, false);
            r.put("result_code", "SUCCESS");
            r.put("out_trade_no", trade);
            r.put("trade_no", "ali" + trade);
            r.put("voucher_type", "qrcode");
            r.put("qr_code", "http://billing.example/qr/" + trade);
            r.put("pic_url", "http://billing.example/qr/" + trade + ".png");
        } else if ("alipay.acquire.query".equals(p.get("service")) && trades.containsKey(trade)) {
            r.put("result_code", "SUCCESS");
            r.put("out_trade_no", trade);
            r.put("trade_status", trades.get(trade) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        } else {
            r.put("result_code", "FAIL");
            r.put("detail_error_code", "TRADE_NOT_EXIST");
        }
        String sign = MD5Signature.md5(ChcaXmlParser.getSignData(r) + ALI_KEY);
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", "<alipay><is_success>T</is_success><response>"
                + xml(r) + "</response><sign>" + sign + "</sign><sign_type>MD5</sign_type></alipay>");
    }

    private void wechat(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
        while (m.find()) {
            p.put(m.group(1), m.group(2));
        }
        Map<String, String> r = new LinkedHashMap<>();
        if (!wxSign(p).equals(p.get("sign"))) {
            r.put("return_code", "FAIL");
            r.put("return_msg", "sign error");
        } else {
            String trade = p.get("out_trade_no");
            r.put("return_code", "SUCCESS");
            r.put("appid", p.get("appid"));
            r.put("mch_id", p.get("mch_id"));
            r.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            r.put("out_trade_no", trade);
            if (trades.containsKey(trade)) {
                r.put("result_code", "SUCCESS");
                r.put("trade_state", trades.get(trade) ? "SUCCESS" : "NOTPAY");
            } else {
                r.put("result_code", "FAIL");
                r.put("err_code", "ORDERNOTEXIST");
            }
            r.put("sign", wxSign(r));
        }
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", "<xml>" + xml(r) + "</xml>");
    }

    /** The coin server: JSON replies with respcode "0", or another code and respmsg. */
    private synchronized void coins(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        JsonObject r = new JsonObject();
        r.addProperty("respcode", "0");
        switch (exchange.getRequestURI().getPath().substring("/PPSS/".length())) {
            case "QProduct":
                JsonArray products = new JsonArray();
                for (String[] product : PRODUCTS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("proid", product[0]);
                    o.addProperty("par", product[1]);
                    o.addProperty("price", product[2]);
                    o.addProperty("vldtime", "20260101000000");
                    o.addProperty("ivldtime", "20301231235959");
                    products.add(o);
                }
                r.add("products", products);
                break;
            case "PreOrder":
                String[] product = null;
                for (String[] candidate : PRODUCTS) {
                    product = candidate[0].equals(p.get("proid")) ? candidate : product;
                }
                if (product == null) {
                    coinError(exchange, "no such product");
                    return;
                }
                String order = "C" + System.currentTimeMillis() + coinOrders.size();
                coinOrders.put(order, Integer.valueOf(product[1]));
                orderTimes.put(order, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                trades.put(order, false);
                r.addProperty("orderno", order);
                r.addProperty("proid", product[0]);
                r.addProperty("price", product[2]);
                break;
            case "QOrder":
                if (!coinOrders.containsKey(p.get("orderno"))) {
                    coinError(exchange, "no such order");
                    return;
                }
                r.addProperty("orderNo", p.get("orderno"));
                r.addProperty("orderStatus", trades.get(p.get("orderno")) ? "0" : "1");
                break;
            case "Balance":
                r.addProperty("balance", String.valueOf(balance(null)));
                break;
            case "Flow":
                JsonArray flows = new JsonArray();
                for (Map.Entry<String, Integer> o : coinOrders.entrySet()) {
                    if (trades.get(o.getKey())) {
                        JsonObject flow = new JsonObject();
                        flow.addProperty("transtype", "2");
                        flow.addProperty("amount", String.valueOf(o.getValue()));
                        flow.addProperty("balance", String.valueOf(balance(o.getKey())));
                        flow.addProperty("transtime", orderTimes.get(o.getKey()));
                        flow.addProperty("remark", URLEncoder.encode("{\"productName\":\"" + o.getValue() + " coins\"}", "UTF-8"));
                        flows.add(flow);
                    }
                }
                r.add("flows", flows);
                break;
            default:
                StubServer.reply(exchange, 404, "text/plain", "no such call");
                return;
        }
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", r.toString());
    }

    /** The coins of the paid recharge orders, up to and with the given one (all when null). */
    private int balance(String upTo) {
        int coins = 0;
        for (Map.Entry<String, Integer> o : coinOrders.entrySet()) {
            coins += trades.get(o.getKey()) ? o.getValue() : 0;
            if (o.getKey().equals(upTo)) {
                break;
            }
        }
        return coins;
    }

    private static void coinError(HttpExchange exchange, String message) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("respcode", "1");
        r.addProperty("respmsg", message);
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", r.toString());
    }

    private static String wxSign(Map<String, String> fields) {
        return MD5Signature.md5(ChcaXmlParser.getSignDataWX(fields) + "&key=" + WX_KEY).toUpperCase();
    }

    /** The QR picture of a pre-ordered trade. */
    private synchronized void qr(HttpExchange exchange) throws IOException {
        String trade = exchange.getRequestURI().getPath().replaceAll("^/qr/|\\.png$", "");
        if (!trades.containsKey(trade)) {
            StubServer.reply(exchange, 404, "text/plain", "no such trade");
            return;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode("http://billing.example/qr/" + trade, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StubServer.reply(exchange, 200, "image/png", png.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String xml(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        return sb.toString();
    }
}
