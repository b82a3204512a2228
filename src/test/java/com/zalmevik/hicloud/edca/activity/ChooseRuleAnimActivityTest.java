package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.sdk.domain.ApimappingValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import it.sephiroth.android.library.widget.HListView;
import stubserver.ContentBackend;

/** The role screen, its clouds drifting for ever, lists the content server's figures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ChooseRuleAnimActivityTest {

    @Test
    public void theServersFiguresAreListed() throws Exception {
        ContentBackend.start();
        ApimappingValue api = new ApimappingValue();
        api.setApi(ContentBackend.HOST + "/edu/api/figures");
        BaseApplication.apiMapping.put("9000", api);
        // the display's frames come as time goes by, so the looping animations leave the looper idle between them
        ShadowChoreographer.setPaused(true);

        ChooseRuleAnimActivity activity = Robolectric.buildActivity(ChooseRuleAnimActivity.class).setup().get();
        HListView figures = (HListView) activity.findViewById(R.id.lv_rules);
        for (int i = 0; i < 300 && figures.getSelectedItemPosition() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // the catalog's two figures between the spacers at each end, the first one selected
        assertEquals(4, figures.getCount());
        assertEquals(1, figures.getSelectedItemPosition());
    }
}
