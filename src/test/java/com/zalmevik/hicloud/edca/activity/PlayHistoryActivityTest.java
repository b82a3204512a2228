package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Mine tab's history page shows what was watched, under the title the content server gives the course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PlayHistoryActivityTest {

    @Test
    public void aWatchedLessonIsListed() throws Exception {
        TestBaseApplication.withConfig(10113);
        // as the player reports the end of a lesson (no title: the player had none)
        RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zalmevik.data.edu/external_player_action").buildUpon()
                        .appendQueryParameter("event", "video_exit").appendQueryParameter("source", "1")
                        .appendQueryParameter("programSeriesId", "103").appendQueryParameter("episodeId", "1")
                        .appendQueryParameter("position", "60").appendQueryParameter("typeCode", "1002").build(),
                null, null, null, null).close();
        Intent intent = new Intent().putExtra("typeCode", 3001);
        PlayHistoryActivity screen = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();

        // the history is read on a thread of its own, and the courses' titles asked of the server
        TestBaseApplication.waitFor(() -> screen.findViewById(R.id.title_myview_item_order) != null);
        assertEquals("Taking away", ((TextView) screen.findViewById(R.id.title_myview_item_order)).getText().toString());
    }
}
