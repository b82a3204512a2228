package com.zalmevik.sdk.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class EduProviderTest {

    /** Reports a player's exit from an episode as the player does, and checks the position stored for the series. */
    private static void reportExitAndCheckPosition(String source, String series, String episode, String position, String typeCode) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri exit = Uri.parse("content://com.zalmevik.data.edu/external_player_action").buildUpon()
                .appendQueryParameter("event", "video_exit").appendQueryParameter("source", source)
                .appendQueryParameter("programSeriesId", series).appendQueryParameter("episodeId", episode)
                .appendQueryParameter("position", position).appendQueryParameter("typeCode", typeCode).build();
        Cursor positions = resolver.query(exit, null, "program_id=?", new String[]{series}, null);
        assertTrue(positions.moveToFirst());
        assertEquals(position, positions.getString(positions.getColumnIndex("position")));
        positions.close();
    }

    @Test
    public void playerExitIsStoredAndServedAsTheLauncherJump() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // as the player reports the end of a lesson
        reportExitAndCheckPosition("1", "4562", "7", "120", "1002");

        Cursor history = resolver.query(Uri.parse("content://com.zalmevik.data.edu/playhistory"), null, null, null, null);
        assertTrue(history.moveToFirst());
        assertTrue(history.getString(history.getColumnIndex("JUMP_JSON")).contains("\"id\":4562,"));
        history.close();
    }

    @Test
    public void playerExitOfAVideoWithoutTypeCodeIsStored() {
        // as VideoInfo.reportVideoExit reports a video whose info has no type code ("typeCode=null")
        reportExitAndCheckPosition("EDU", "4563", "8", "95", null);
    }
}
