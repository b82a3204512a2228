package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** Deleting today's only lesson leaves yesterday's under its own day, 昨天. */
    @Test
    public void deletingTodaysOnlyLessonKeepsYesterdaysDay() throws Exception {
        TestBaseApplication.withConfig(10113);
        watched("103");
        watched("102");
        ContentValues yesterday = new ContentValues();
        yesterday.put("timestamp", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                Uri.parse("content://com.zalmevik.data.edu/positions"), yesterday, "program_id=?", new String[] {"102"});
        Intent intent = new Intent().putExtra("typeCode", 3001);
        PlayHistoryActivity screen = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();
        TestBaseApplication.waitFor(() -> days(screen).size() == 2);

        // MENU on the first lesson (today's), and 删除当前
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(screen.getString(R.string.time_yesterday)), days(screen));
    }

    /** As the player reports the end of a lesson of the course. */
    private static void watched(String course) {
        RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zalmevik.data.edu/external_player_action").buildUpon()
                        .appendQueryParameter("event", "video_exit").appendQueryParameter("source", "1")
                        .appendQueryParameter("programSeriesId", course).appendQueryParameter("episodeId", "1")
                        .appendQueryParameter("position", "60").appendQueryParameter("typeCode", "1002").build(),
                null, null, null, null).close();
    }

    /** The days the history shows, in order. */
    private static List<String> days(PlayHistoryActivity screen) {
        List<String> days = new ArrayList<>();
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView day = (TextView) list.getChildAt(i).findViewById(R.id.time_tv);
            if (day != null) {
                days.add(day.getText().toString());
            }
        }
        return days;
    }
}
