package com.zalmevik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;

import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ContentBackend;
import stubserver.GslbBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class EduHttpDnsUtilsTest {

    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContentBackend.start();
        GslbBackend.start(context);
    }

    /** What a request hands its callback: the reply, or the error. */
    private static <T> Object await(AtomicReference<Object> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer.get();
    }

    private static <T> IHttpCallback<T> into(final AtomicReference<Object> answer) {
        return new IHttpCallback<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
            }

            @Override
            public void onFailed(NetworkError error) {
                answer.set(error);
            }
        };
    }

    @Test
    public void configMapsApiCodesToUrlsAndUnmappedCodesFail() throws Exception {
        AtomicReference<Object> config = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getConfigDataRequest(ContentBackend.DOMAIN, "test", InitializationNew.class,
                null, false, EduHttpDnsUtilsTest.<InitializationNew>into(config));
        BaseApplication.apiMapping = ((InitializationNew) await(config)).getApiMapping();
        assertEquals(ContentBackend.HOST + "/edu/api/help", GetInItDataUtil.getHttp(context, 1010));

        AtomicReference<Object> help = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getHelpGuide(context, EduHttpDnsUtilsTest.<PersonalHelp>into(help));
        assertEquals(2, ((PersonalHelp) await(help)).getInfo().length);

        // hot words (11008) are not in this config: no URL, and the request fails at once
        assertNull(GetInItDataUtil.getHttp(context, 11008));
        AtomicReference<Object> hotWords = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getHotwords("", "", EduHttpDnsUtilsTest.<Object>into(hotWords));
        assertNotNull((NetworkError) await(hotWords));
    }
}
