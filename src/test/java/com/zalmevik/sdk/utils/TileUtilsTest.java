package com.zalmevik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.fenmevik.tilelibrary.VidaaTileManager;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.mediaplayer.video.url.UrlPlayInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A played course becomes a tile of the launcher, which the app's later updates of it reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TileUtilsTest {

    @Test
    public void playedCourseIsAddedToTheLauncherAndUpdated() throws Exception {
        // the launcher's tile service, bound at the app's start, answers once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        UrlPlayInfo course = new UrlPlayInfo(new JSONObject("{\"vendor\":\"URL\",\"program_id\":\"103\",\"episode_id\":\"1031\","
                + "\"title\":\"Taking away\",\"fee\":0,\"subTitle\":\"Taking away 1\"}"));
        TileUtils.addMovieRecord(course, 600000, 0);
        TileUtils.updateMovieRecord(course, 600000, 95500, false, false, true);

        VidaaTileManager launcher = new VidaaTileManager(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        ContentValues tile = launcher.getExistTiles("com.zalmevik.hicloud.edca").get(0);
        assertEquals("Taking away", tile.getAsString("title"));
        assertEquals(Integer.valueOf(95), tile.getAsInteger("watched_time"));
        JSONObject vodParam = new JSONObject(tile.getAsString("action")).getJSONArray("startupUrl").getJSONObject(3);
        assertEquals("103", vodParam.getJSONObject("value").getString("id"));
        assertTrue(tile.getAsString("action").contains("com.zalmevik.hicloud.edca.activity.ThirdPartnerEntryActivity"));
    }
}
