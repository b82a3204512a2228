package com.zalmevik.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalmevik.httpclient.bean.http.HttpClietOption;
import com.zalmevik.httpclient.bean.http.HttpRequest;
import com.zalmevik.httpclient.bean.http.HttpRequestTag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import stubserver.ReplySigner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    private static final String REPLY = "{\"response\":{\"resultCode\":0,\"name\":\"lesson\"}}";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start()
                .handle("/signed", ex -> StubServer.reply(ex, 200, "application/json", ReplySigner.signJson(REPLY, "signature")))
                .handle("/tampered", ex -> StubServer.reply(ex, 200, "application/json",
                        ReplySigner.signJson(REPLY, "signature").replace("lesson", "lesson2")))
                .handle("/broken", ex -> StubServer.reply(ex, 503, "text/xml", ""));
    }

    /** As sdk.net's HiNetworkImpl builds the client: the education check, HttpDNS on. */
    private static String get(String path, String dataType) throws Exception {
        HttpClietOption option = new HttpClietOption();
        option.setConnectTimeOut(10000);
        option.setReadTimeOut(10000);
        option.setVerifyFlag(HttpClietOption.VerifyFlag.EDU);
        HttpRequestManager manager = HttpRequestManager.getInstance((Application) RuntimeEnvironment.getApplication(), "861003009000001", option);
        HttpRequest request = new HttpRequest.Builder().requestType(0).dateType(dataType)
                .url("http://api.edu.example" + path + "?").tag(new HttpRequestTag("test")).build();
        return Executors.newSingleThreadExecutor().submit(() -> manager.doHttp_Syn(request, String.class)).get();
    }

    @Test
    public void signedReplyVerifiesAndTamperedOneIsRefused() throws Exception {
        assertEquals(REPLY, get("/signed", "JSON"));
        assertTrue(get("/tampered", "JSON").contains("\"errorDesc\":\"java.io.IOException: signatureError"));
    }

    @Test
    public void xmlErrorBodyCarriesTheHttpCode() throws Exception {
        assertTrue(get("/broken", "XML").contains("<errorDesc>503</errorDesc>"));
    }
}
