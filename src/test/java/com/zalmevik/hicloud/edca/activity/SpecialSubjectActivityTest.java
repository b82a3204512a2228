package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The topic list (2008) shows the content stand-in's topics, and its loading text goes with its panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SpecialSubjectActivityTest {

    @Test
    public void theLoadingTextIsGoneOnceTheTopicsAreListed() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(2008);

        Intent intent = new Intent(app, SpecialSubjectActivity.class).putExtra("typeCode", 2008).putExtra("mediaId", "1");
        SpecialSubjectActivity topics = Robolectric.buildActivity(SpecialSubjectActivity.class, intent).setup().get();
        final GridView grid = (GridView) topics.findViewById(R.id.special_gridview);
        TestBaseApplication.waitFor(() -> grid.getChildCount() > 0);

        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(topics.findViewById(R.id.dataload_progress_text).isShown());
    }
}
