package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.tvui.entry.EntryLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.ContentBackend;
import stubserver.GslbBackend;
import stubserver.PdsBackend;
import stubserver.ScreensBackend;

/** The topic preview lists the content stand-in's topic 1 (three courses). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SpecficTopicActivityTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theTopicsCoursesAreListed() throws Exception {
        ContentBackend.start();
        ScreensBackend.start();
        PdsBackend.start();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        GslbBackend.start(app);
        EntryLogic.getInstance().initConfigrationData(false);
        waitFor(() -> GetInItDataUtil.getHttp(app, 2005) != null);

        Intent intent = new Intent(app, SpecficTopicActivity.class).putExtra("classId", "1");
        SpecficTopicActivity topic = Robolectric.buildActivity(SpecficTopicActivity.class, intent).setup().get();
        final RecyclerView items = (RecyclerView) topic.findViewById(R.id.rv_topic_items);
        waitFor(() -> items.getChildCount() > 0);

        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("Fractions for beginners", ((TextView) items.getChildAt(0).findViewById(R.id.tv_desp)).getText().toString());
    }
}
