package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.tvui.entry.EntryLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.ContentBackend;
import stubserver.GslbBackend;
import stubserver.HiCloudBackend;
import stubserver.PdsBackend;

/** The contact page shows the config's contacts (communicate_list), kept when the config loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ContactUsActivityTest {

    @Test
    public void showsTheConfigsContacts() throws Exception {
        ContentBackend.start();
        HiCloudBackend.start();
        PdsBackend.start();
        GslbBackend.start(RuntimeEnvironment.getApplication());
        EntryLogic.getInstance().initConfigrationData(false);
        for (int i = 0; i < 300 && PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("communicate_list", null) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class).putExtra("from", "test");
        ContactUsActivity page = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        assertEquals("Phone", ((TextView) page.findViewById(R.id.tv_contact_us_title_a)).getText().toString());
        assertEquals("help@edu.example", ((TextView) page.findViewById(R.id.tv_contact_us_desc_b)).getText().toString());
        assertEquals("Chat", ((TextView) page.findViewById(R.id.tv_contact_us_title_c)).getText().toString());
    }
}
