package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.sdk.domain.FilterCell;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A category (1001), as its home tile opens it, shows each course's name under its poster. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class CategoryActivityTest {

    @Test
    public void theCourseNamesShowUnderTheirPosters() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(1001);
        GetInItDataUtil.dispatchActivity(app, "{\"typeCode\":\"1001\",\"id\":\"1\"}", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, started).setup().get();
        GridView grid = (GridView) category.findViewById(R.id.hgv_items);
        // until the first course, after the header's row, has its served 320x180 poster in place
        TestBaseApplication.waitFor(() -> grid.getNumColumns() > 0 && grid.getChildCount() > grid.getNumColumns()
                && ((ImageView) grid.getChildAt(grid.getNumColumns()).findViewById(R.id.iv_poster)).getDrawable() != null
                && ((ImageView) grid.getChildAt(grid.getNumColumns()).findViewById(R.id.iv_poster)).getDrawable().getIntrinsicWidth() == 320
                && !grid.isLayoutRequested());

        View course = grid.getChildAt(grid.getNumColumns());
        TextView name = (TextView) course.findViewById(R.id.tv_item_name);
        assertEquals("Fractions for beginners", name.getText().toString());
        assertTrue(name.getGlobalVisibleRect(new Rect()));
    }

    /** A filter that the server marks main (is_main 1) fills the side list of its values. */
    @Test
    public void aServedMainFilterOpensItsCategoryList() throws Exception {
        FilterCell grade = new Gson().fromJson(
                "{\"field_name\":\"grade\",\"name\":\"Grade\",\"is_main\":1,\"values\":[[\"1\",\"One\"]]}", FilterCell.class);
        Intent intent = new Intent().putExtra("mediaId", "1").putExtra("typeCode", 1001)
                .putExtra("filters", new ArrayList<FilterCell>(Arrays.asList(grade)));
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                intent.setClass(TestBaseApplication.withConfig(1001), CategoryActivity.class)).setup().get();
        assertNotNull(((ListView) category.findViewById(R.id.lv_categorys)).getAdapter());
    }
}
