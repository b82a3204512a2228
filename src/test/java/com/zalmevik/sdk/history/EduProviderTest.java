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

    @Test
    public void playerExitIsStoredAndServedAsTheLauncherJump() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // as the player reports the end of a lesson
        Uri exit = Uri.parse("content://com.zalmevik.data.edu/external_player_action").buildUpon()
                .appendQueryParameter("event", "video_exit").appendQueryParameter("source", "1")
                .appendQueryParameter("programSeriesId", "4562").appendQueryParameter("episodeId", "7")
                .appendQueryParameter("position", "120").appendQueryParameter("typeCode", "1002").build();
        Cursor positions = resolver.query(exit, null, "program_id=?", new String[]{"4562"}, null);
        assertTrue(positions.moveToFirst());
        assertEquals("120", positions.getString(positions.getColumnIndex("position")));
        positions.close();

        Cursor history = resolver.query(Uri.parse("content://com.zalmevik.data.edu/playhistory"), null, null, null, null);
        assertTrue(history.moveToFirst());
        assertTrue(history.getString(history.getColumnIndex("JUMP_JSON")).contains("\"id\":4562,"));
        history.close();
    }

    @Test
    public void playerExitOfAVideoWithoutTypeCodeIsStored() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // as VideoInfo.reportVideoExit reports a video whose info has no type code ("typeCode=null")
        Uri exit = Uri.parse("content://com.zalmevik.data.edu/external_player_action").buildUpon()
                .appendQueryParameter("event", "video_exit").appendQueryParameter("source", "EDU")
                .appendQueryParameter("programSeriesId", "4563").appendQueryParameter("episodeId", "8")
                .appendQueryParameter("position", "95").appendQueryParameter("typeCode", null).build();
        Cursor positions = resolver.query(exit, null, "program_id=?", new String[]{"4563"}, null);
        assertTrue(positions.moveToFirst());
        assertEquals("95", positions.getString(positions.getColumnIndex("position")));
        positions.close();
    }
}
