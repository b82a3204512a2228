package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The redemption-card screen's number check before anything is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi") // a TV screen, which the keyboard fits
public class CardEditActivityTest {

    @Test
    public void nextWithoutANumberAsksForTheWholeNumber() {
        CardEditActivity screen = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        RecyclerView keys = (RecyclerView) screen.findViewById(R.id.keyboard_list);
        shadowOf(Looper.getMainLooper()).idle();
        // the keys are 1-9, delete, 0 and next
        keys.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.root_view).performClick();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.keyboard_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
