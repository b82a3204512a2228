package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The topic preview lists the content stand-in's topic 1 (three courses). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SpecficTopicActivityTest {

    @Test
    public void theTopicsCoursesAreListed() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(2005);

        Intent intent = new Intent(app, SpecficTopicActivity.class).putExtra("classId", "1");
        SpecficTopicActivity topic = Robolectric.buildActivity(SpecficTopicActivity.class, intent).setup().get();
        final RecyclerView items = (RecyclerView) topic.findViewById(R.id.rv_topic_items);
        TestBaseApplication.waitFor(() -> items.getChildCount() > 0);

        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("Fractions for beginners", ((TextView) items.getChildAt(0).findViewById(R.id.tv_desp)).getText().toString());
    }
}
