package com.zalmevik.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalmevik.httpclient.bean.http.HttpClietOption;
import com.zalmevik.httpclient.bean.http.HttpRequest;
import com.zalmevik.httpclient.bean.http.HttpRequestTag;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import stubserver.GslbBackend;
import stubserver.PdsBackend;
import stubserver.ReplySigner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    private static final String REPLY = "{\"response\":{\"resultCode\":0,\"name\":\"lesson\"}}";

    @BeforeClass
    public static void startServer() throws Exception {
        PdsBackend.start();
        StubServer.start()
                .handle("/signed", ex -> StubServer.reply(ex, 200, "application/json", ReplySigner.signJson(REPLY, "signature")))
                .handle("/tampered", ex -> StubServer.reply(ex, 200, "application/json",
                        ReplySigner.signJson(REPLY, "signature").replace("lesson", "lesson2")))
                .handle("/broken", ex -> StubServer.reply(ex, 503, "text/xml", ""))
                .handle("/choices", ex -> StubServer.reply(ex, 300, "text/xml", ""));
    }

    @Before
    public void startGslb() throws Exception {
        GslbBackend.start(RuntimeEnvironment.getApplication());
    }

    /** As sdk.net's HiNetworkImpl builds the client: the education check, HttpDNS on. */
    private static HttpRequestManager manager() {
        HttpClietOption option = new HttpClietOption();
        option.setConnectTimeOut(10000);
        option.setReadTimeOut(10000);
        option.setVerifyFlag(HttpClietOption.VerifyFlag.EDU);
        return HttpRequestManager.getInstance((Application) RuntimeEnvironment.getApplication(), "861003009000001", option);
    }

    private static String get(String path, String dataType) throws Exception {
        HttpRequestManager manager = manager();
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

    @Test
    public void redirectStatusWithoutLocationGivesTheErrorBody() throws Exception {
        assertTrue(get("/choices", "XML").contains("<errorDesc>300</errorDesc>"));
    }

    @Test
    public void domainListIsVerifiedAndItsAddressesDecrypted() throws Exception {
        // as EntryLogic asks for it, with no domain of its own yet
        HashMap<String, List<String>> domains = Executors.newSingleThreadExecutor().submit(() -> manager()
                .getAppServiceDomainList_Syn("", new HttpRequestTag("entry"), "00.002.003", "YOUR_APP_ID")).get();
        assertEquals(Arrays.asList("http://api.edu.example/frontpage/api/master_views3_8"), domains.get("edu_frontpage"));
    }
}
