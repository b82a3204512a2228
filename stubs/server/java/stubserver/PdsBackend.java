/*
 * Stand-in for the domain-list server that the HTTP client asks
 * (com.zalmevik.httpclient HttpRequestManager.getAppServiceDomainList_Syn:
 * /pds/getAppServiceList): the XML reply of the domains of stubs/server/data/hicloud.json, each
 * address AES-encrypted as the client decrypts it, signed with ReplySigner.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevik.httpclient.utils.EncryptUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public final class PdsBackend {

    private static PdsBackend instance;

    private final JsonObject domains;

    private PdsBackend(JsonObject domains) {
        this.domains = domains;
    }

    public static synchronized PdsBackend start() throws IOException {
        if (instance == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/hicloud.json")), StandardCharsets.UTF_8);
            instance = new PdsBackend(JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("domains"));
            StubServer.start().handle("/pds/getAppServiceList", instance::serve);
        }
        return instance;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.query(exchange);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        if (p.get("deviceId") == null || p.get("deviceId").isEmpty()) {
            xml.append("<resultCode>1</resultCode><errorCode>202001</errorCode><errorDesc>deviceId missing</errorDesc>");
        } else {
            xml.append("<resultCode>0</resultCode><appServiceList>");
            for (Map.Entry<String, JsonElement> type : domains.entrySet()) {
                xml.append("<addressInfo><addressType>").append(type.getKey()).append("</addressType><addressList>");
                for (JsonElement address : type.getValue().getAsJsonArray()) {
                    xml.append("<address>").append(EncryptUtils.AESEncrypt(address.getAsString())).append("</address>");
                }
                xml.append("</addressList></addressInfo>");
            }
            xml.append("</appServiceList>");
        }
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", ReplySigner.signXml(xml.append("</response>").toString()));
    }
}
