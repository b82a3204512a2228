package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A topic (2005) lists the content stand-in's courses of topic 1, each poster in the frame the page paints on focus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class NewSpecialSubjectActivityTest {

    @Test
    public void theTopicsCoursesAreListedInTheirFrames() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(2005);

        Intent intent = new Intent(app, NewSpecialSubjectActivity.class).putExtra("classId", "1");
        NewSpecialSubjectActivity topic = Robolectric.buildActivity(NewSpecialSubjectActivity.class, intent).setup().get();
        final RecyclerView courses = (RecyclerView) topic.findViewById(R.id.recyclerview_subject_new);
        TestBaseApplication.waitFor(() -> courses.getChildCount() > 1);

        View first = courses.getChildAt(1);
        assertEquals("Fractions for beginners", ((TextView) first.findViewById(R.id.tv_title)).getText().toString().trim());
        assertSame(first.findViewById(R.id.rl_special_subject_border), first.findViewById(R.id.iv_poster).getParent());
    }
}
