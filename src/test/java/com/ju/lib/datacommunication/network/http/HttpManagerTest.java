package com.ju.lib.datacommunication.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;
import com.ju.plat.businessframe.configure.ComponentEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start().handle("/juhttp/", exchange -> {
            String key = StubServer.query(exchange).get("key");
            StubServer.reply(exchange, 200, "application/json",
                    "{\"key\":\"" + key + "\",\"className\":\"a.B\",\"signatureServer\":\"bm90IGEgc2lnbmF0dXJl\"}");
        });
    }

    @Test
    public void getReturnsParsedBean() throws Exception {
        ComponentEntity entity = HttpManager.getHttpApi().get()
                .url("http://api.example/juhttp/component")
                .addQueryParams("key", "search")
                .execute(ComponentEntity.class);
        assertEquals("search", entity.getKey());
        assertEquals("a.B", entity.getClassName());
    }

    @Test
    public void badSignatureIsRefused() {
        try {
            HttpManager.getHttpApi().get()
                    .url("http://api.example/juhttp/signed")
                    .addQueryParams("key", "search")
                    .signature(JsonSignature.createJsonSignature())
                    .execute(ComponentEntity.class);
            fail("a reply with a bad signature was accepted");
        } catch (HttpException e) {
            assertEquals(HiHttpClient.ERROR_SIGNATURE, e.getCode());
        }
    }
}
