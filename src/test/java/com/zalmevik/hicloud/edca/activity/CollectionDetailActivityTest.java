package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The signed-on customer's collected courses show on the collections page with their names under their posters; RIGHT reaches the second, which opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class CollectionDetailActivityTest {

    @Test
    public void collectedCoursesAreListedByNameAndOpenByKeys() throws Exception {
        BaseApplication app = TestBaseApplication.signedOnWithConfig();
        int[] collected = new int[1];
        for (int id : new int[] {102, 103}) {
            EduHttpDnsUtils.getInstance().collectCourse(app, id, new IHttpCallback<Object>() {
                @Override
                public void onSuccess(Object reply) {
                    collected[0]++;
                }

                @Override
                public void onFailed(NetworkError error) {
                }
            }, null);
            int done = collected[0] + 1;
            TestBaseApplication.waitFor(() -> collected[0] == done);
        }

        CollectionDetailActivity page = Robolectric.buildActivity(CollectionDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.collection_recyclerview);
        // until the course's served 320x180 poster is in place
        TestBaseApplication.waitFor(() -> list.getChildCount() > 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable() != null
                && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable().getIntrinsicWidth() == 320
                && !list.isLayoutRequested());

        View course = list.getChildAt(0);
        TextView name = (TextView) course.findViewById(R.id.tv_desp);
        assertEquals("Taking away", name.getText().toString());
        // the name shows under the poster
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        // RIGHT from the first course moves the focus to the second, which opens
        course.requestFocus();
        ViewRootImpl window = page.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        TestBaseApplication.waitFor(() -> list.getChildAt(1).isFocused());
        assertTrue(list.getChildAt(1).isFocused());
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("mediaId"));
    }
}
