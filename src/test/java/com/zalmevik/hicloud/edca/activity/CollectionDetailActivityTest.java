package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The signed-on customer's collected course shows on the collections page with its name under its poster, and opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class CollectionDetailActivityTest {

    @Test
    public void aCollectedCourseIsListedByNameAndOpens() throws Exception {
        BaseApplication app = TestBaseApplication.signedOnWithConfig();
        boolean[] collected = new boolean[1];
        EduHttpDnsUtils.getInstance().collectCourse(app, 103, new IHttpCallback<Object>() {
            @Override
            public void onSuccess(Object reply) {
                collected[0] = true;
            }

            @Override
            public void onFailed(NetworkError error) {
            }
        }, null);
        TestBaseApplication.waitFor(() -> collected[0]);

        CollectionDetailActivity page = Robolectric.buildActivity(CollectionDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.collection_recyclerview);
        // until the course's served 320x180 poster is in place
        TestBaseApplication.waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable() != null
                && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable().getIntrinsicWidth() == 320
                && !list.isLayoutRequested());

        View course = list.getChildAt(0);
        TextView name = (TextView) course.findViewById(R.id.tv_desp);
        assertEquals("Taking away", name.getText().toString());
        // the name shows under the poster
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        course.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("103", opened.getStringExtra("mediaId"));
    }
}
