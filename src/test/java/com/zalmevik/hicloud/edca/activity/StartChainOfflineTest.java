package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.HomeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import start.StartApp;

/**
 * The start chain with no server up: the code's offline path still opens the home, on the tabs it
 * ships, with its no-network dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class StartChainOfflineTest {

    @Test
    public void withTheServersDownTheHomeOpensOnItsOwnTabs() throws Exception {
        Robolectric.buildActivity(EntryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView tabs = (ListView) home.findViewById(R.id.tab_listview);
        // search, mine and the one channel of assets/configureData
        assertEquals(3, tabs.getAdapter().getCount());
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        assertTrue(noNetwork.isShowing());
        assertNotNull(noNetwork.findViewById(R.id.btn_diagnose));
    }
}
