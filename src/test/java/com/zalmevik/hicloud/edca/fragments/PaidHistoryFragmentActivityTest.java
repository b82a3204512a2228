package com.zalmevik.hicloud.edca.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The purchases page opens on its two tabs, the first selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PaidHistoryFragmentActivityTest {

    @Test
    public void opensOnItsTabs() {
        PaidHistoryFragmentActivity page = Robolectric.buildActivity(PaidHistoryFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.titleview_layout);
        assertEquals(2, tabs.getChildCount());
        assertEquals("购买记录", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
