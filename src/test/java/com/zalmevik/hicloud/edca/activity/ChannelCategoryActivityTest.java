package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.sdk.domain.FilterCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** The channel's category grid (9005) asks for the brand's courses with the filters the filter screen returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ChannelCategoryActivityTest {

    @Test
    public void theChosenFilterGoesWithTheRequest() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(9005);
        FilterCell grade = new FilterCell();
        grade.setField_name("grade");
        grade.setName("Grade");
        grade.setValues(new String[][] {{"Grade 1", "1"}, {"Grade 2", "2"}});
        ArrayList<FilterCell> filters = new ArrayList<>();
        filters.add(grade);
        Intent intent = new Intent(app, ChannelCategoryActivity.class).putExtra("typeCode", 9005)
                .putExtra("mediaId", "1").putExtra("brandId", "2").putExtra("title", "Maths").putExtra("filters", filters);
        ChannelCategoryActivity page = Robolectric.buildActivity(ChannelCategoryActivity.class, intent).setup().get();

        // the filter screen's answer: Grade 2 chosen
        grade.setSelectedPosition(2);
        page.onActivityResult(2000, Activity.RESULT_OK, new Intent().putExtra("FILTERS", filters));
        assertTrue(ShadowLog.getLogsForTag("EduHttpDnsUtils").toString().contains("/1/2?&grade=2"));
    }

    /** The next page is asked for after the courses loaded, so the list gains no second copy of them. */
    @Test
    public void theNextPageStartsAfterTheLoadedOne() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(9005);
        Intent intent = new Intent(app, ChannelCategoryActivity.class).putExtra("typeCode", 9005)
                .putExtra("mediaId", "1").putExtra("brandId", "2").putExtra("title", "Maths");
        ChannelCategoryActivity page = Robolectric.buildActivity(ChannelCategoryActivity.class, intent).setup().get();
        TestBaseApplication.waitFor(() -> ReflectionHelpers.getField(page, "mMediaList") != null);

        // what the grid's selection does on its second-to-last row
        ReflectionHelpers.callInstanceMethod(page, "downloadAppData", ClassParameter.from(boolean.class, true));
        TestBaseApplication.waitFor(() -> ShadowLog.getLogsForTag("ChannelCategoryActivity").stream()
                .filter(log -> log.msg.startsWith("loadDataTime")).count() == 2);
        assertEquals(2, ReflectionHelpers.<List<?>>getField(page, "mMediaList").size());
    }
}
