package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Mine tab's history page shows what was watched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlayHistoryActivityTest {

    @Test
    public void aWatchedLessonIsListed() throws InterruptedException {
        // as the player reports the end of a lesson
        RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zalmevik.data.edu/external_player_action").buildUpon()
                        .appendQueryParameter("event", "video_exit").appendQueryParameter("source", "1")
                        .appendQueryParameter("programSeriesId", "103").appendQueryParameter("episodeId", "1")
                        .appendQueryParameter("position", "60").appendQueryParameter("typeCode", "1002").build(),
                null, null, null, null).close();
        Intent intent = new Intent().putExtra("typeCode", 3001);
        PlayHistoryActivity screen = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();

        // the history is read on a thread of its own
        View item = null;
        for (int i = 0; i < 50 && item == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            item = screen.findViewById(R.id.title_myview_item_order);
        }
        assertNotNull(item);
    }
}
