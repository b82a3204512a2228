package com.zalmevik.hicloud.edca.service.connection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.tvui.newhome.HomeMainActivity;

import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;

import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MutilScreenServiceTest {

    private MutilScreenService service;

    // a service left announced would be taken by the next test's service for its own, which then stays down
    @After
    public void stopService() {
        service.onDestroy();
    }

    @Test
    public void phonesPlayMessageOpensTheDetailScreen() throws Exception {
        int port = startServiceAndFindItsPort();
        HomeMainActivity.isRunning = true;
        try (Socket socket = new Socket("127.0.0.1", port)) {
            new PrintWriter(socket.getOutputStream(), true)
                    .println("{\"type\":\"JuEdu\",\"mediaid\":\"4562\",\"meidaclass\":\"3\",\"startpos\":\"120\"}");
            assertEquals("MutilScreenSendSuccess",
                    new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
        }

        Intent started = null;
        try {
            for (int i = 0; i < 100 && started == null; i++) {
                ShadowLooper.idleMainLooper();
                started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(20);
            }
        } finally {
            HomeMainActivity.isRunning = false;
        }
        assertEquals(DetailPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4562", started.getStringExtra("mediaId"));
        assertEquals(3, started.getIntExtra("mSelectedClassFromPhone", 0));
    }

    @Test
    public void aClientThatLeavesWithoutAMessageLeavesTheServerToTheNext() throws Exception {
        int port = startServiceAndFindItsPort();
        new Socket("127.0.0.1", port).close();
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            new PrintWriter(socket.getOutputStream(), true).println("{\"type\":\"JuEdu\",\"mediaid\":\"4562\"}");
            assertEquals("MutilScreenSendSuccess",
                    new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
        }
    }

    private int startServiceAndFindItsPort() throws Exception {
        service = Robolectric.setupService(MutilScreenService.class);
        Thread worker = new Thread(() -> service.onHandleIntent(new Intent()));
        worker.setDaemon(true);
        worker.start();

        // the service announces itself by mDNS; the phone would find the port there (no multicast
        // here, so it is read from the service's own announcement)
        Field announcer = MutilScreenService.class.getDeclaredField("mJmDNS");
        announcer.setAccessible(true);
        ServiceInfo tv = null;
        for (int i = 0; i < 600 && tv == null; i++) {
            JmDNSImpl jmdns = (JmDNSImpl) announcer.get(service);
            if (jmdns != null && !jmdns.getServices().isEmpty()) {
                tv = jmdns.getServices().values().iterator().next();
            } else {
                Thread.sleep(100);
            }
        }
        return tv.getPort();
    }
}
