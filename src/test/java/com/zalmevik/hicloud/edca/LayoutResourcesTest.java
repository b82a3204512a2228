package com.zalmevik.hicloud.edca;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One layout of each R class group inflates and holds the views its code looks up, of the class it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {

    private static View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    private static void assertViews(int layout, Object... idsAndClasses) {
        View root = inflate(layout);
        for (int i = 0; i < idsAndClasses.length; i += 2) {
            View view = root.findViewById((Integer) idsAndClasses[i]);
            assertTrue("view " + i / 2 + " of layout " + layout, ((Class<?>) idsAndClasses[i + 1]).isInstance(view));
        }
    }

    @Test
    public void layoutsOfEachGroupHoldTheViewsTheCodeLooksUp() {
        assertViews(R.layout.activity_order_list,
                R.id.tv_setting_title, TextView.class, R.id.order_list_view, ListView.class,
                R.id.order_history_dataload_progress_bar, ProgressBar.class);
        assertViews(com.zalmevik.hitv.payment.R.layout.record_item_view,
                com.zalmevik.hitv.payment.R.id.image_package, ImageView.class,
                com.zalmevik.hitv.payment.R.id.text_price, TextView.class);
        assertViews(com.zalmevik.hitv.hicloud.account.R.layout.login_fragment,
                com.zalmevik.hitv.hicloud.account.R.id.login_edit, EditText.class,
                com.zalmevik.hitv.hicloud.account.R.id.btn_login, Button.class);
        assertViews(com.zalmevik.hitv.carouselwidgit.R.layout.carousel_product_layout_full,
                com.zalmevik.hitv.carouselwidgit.R.id.carousel_video_cover, ImageView.class,
                com.zalmevik.hitv.carouselwidgit.R.id.product_layout, RelativeLayout.class,
                com.zalmevik.hitv.carouselwidgit.R.id.tv_carousel_product, TextView.class);
        assertViews(com.ju.unifiedsearch.ui.R.layout.unifiedsearch_video_item,
                com.ju.unifiedsearch.ui.R.id.item_poster, ImageView.class,
                com.ju.unifiedsearch.ui.R.id.poster_video_prepare_progress, ProgressBar.class);
        assertViews(tv.quaritix.android.appupdate.R.layout.appupg_notice_dialog_one,
                tv.quaritix.android.appupdate.R.id.appname, TextView.class,
                tv.quaritix.android.appupdate.R.id.continue_ts, Button.class);
    }

    /** The screens' views sit in the parents whose LayoutParams the code casts to, and the category screen measures. */
    @Test
    public void screenLayoutsGiveTheParentsTheCodeCastsTo() {
        assertTrue(inflate(R.layout.activity_new_category).findViewById(R.id.recyclerview_subject_new)
                .getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(inflate(R.layout.activity_new_special_subjec).findViewById(R.id.recyclerview_subject_new)
                .getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertTrue(inflate(R.layout.specfic_detail_adapter).findViewById(R.id.tv_desp)
                .getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // the category list's SlidingPaneLayout measures only at an exact width
        inflate(R.layout.activity_category).measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
    }
}
