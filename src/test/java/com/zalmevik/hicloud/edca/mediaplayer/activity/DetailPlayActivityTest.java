package com.zalmevik.hicloud.edca.mediaplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.mediaplayer.util.StatusManager;
import com.zalmevik.hicloud.edca.mediaplayer.view.DetailQrDialog;
import com.zalmevik.hicloud.edca.mediaplayer.view.GuideBuyDialog;
import com.zalmevik.hicloud.edca.mediaplayer.view.RelativeMediasView;
import com.zalmevik.sdk.domain.DetailsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** The course page as the home opens it, with the content stand-in's courses 101 (30 s of trial) and 204 (free, with a test). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the guide's icon, which Glide decodes, only native graphics checks
public class DetailPlayActivityTest {

    private DetailPlayActivity page;
    private final Set<SurfaceView> shown = new HashSet<>();
    private final List<String> played = new ArrayList<>();

    /** Shows the player's new surfaces, as the screen does. */
    private void showSurfaces(View view) {
        if (view instanceof SurfaceView && shown.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the app's clock (the players' too) until done, for at most two minutes of it; 20 ms of real time a step lets the app's threads (the course's and the lesson's requests) answer before the trial's clock runs on. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            if (page != null) {
                showSurfaces(page.getWindow().getDecorView());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Opens the course's page as the home does; its title once the page has loaded. */
    private TextView openCourse(String mediaId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("typeCode", 1002);
        page = Robolectric.buildActivity(DetailPlayActivity.class, intent).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.detail_title_tv);
        waitFor(() -> title.getText().length() > 0);
        return title;
    }

    /** On a device with free-experience days (the stand-in's 7) the trial ends with the guide that offers them. */
    @Test
    public void unpaidCourseStopsAtTheTrialLimitWithTheFreeExperienceGuide() throws Exception {
        TestBaseApplication.withConfig(1003);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field url = DataSource.class.getDeclaredField("dataSource");
                url.setAccessible(true);
                played.add((String) url.get(source));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });

        assertEquals("Fractions for beginners", openCourse("101").getText().toString());
        assertTrue("the page's buttons show", page.findViewById(R.id.detail_full_ll).getHeight() > 0);

        page.findViewById(R.id.detail_full_ll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideBuyDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof GuideBuyDialog && dialog.isShowing());
        assertEquals(page.getString(R.string.login_get_free_experience, "7"), ((TextView) dialog.findViewById(R.id.guide_btn_logonin)).getText().toString());
        // guide_bg, which the code paints with the blurred page, is the dialog's whole window, behind its views
        assertEquals(dialog.getWindow().getDecorView().getHeight(), dialog.findViewById(R.id.guide_bg).getHeight());
        final ImageView icon = (ImageView) dialog.findViewById(R.id.guide_iv);
        waitFor(() -> icon.getDrawable() != null);
        assertTrue("the guide's icon shows", icon.getDrawable() != null);
        assertEquals(1, played.size());
        assertTrue(played.get(0), played.get(0).contains("/course/101/1001.m3u8"));
        assertTrue(StatusManager.getStatus() != StatusManager.Status.PLAYING);
    }

    /** A free lesson of a course with a test (204, with question_display) ends in full screen with the test panel. */
    @Test
    public void freeLessonEndsInFullScreenWithTheTestPanel() throws Exception {
        TestBaseApplication.withConfig(10001);
        // as the home's channel page (question_display 1) sets it
        BaseApplication.sIsChannelQuestionDisplay = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));

        openCourse("204");
        page.findViewById(R.id.detail_full_ll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DetailQrDialog);
        BaseApplication.sIsChannelQuestionDisplay = false;

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof DetailQrDialog && panel.isShowing());
        // the code of the lesson's questions (the stand-in's), not the app's download code
        assertEquals(page.getString(R.string.detail_qr_test), ((TextView) panel.findViewById(R.id.qr_test_tv)).getText().toString());
    }

    /** Eleven related courses lie in two rows, the last column holding only the eleventh: RIGHT from the tenth (bottom row, the column before the last) reaches it. */
    @Test
    public void rightFromTheColumnBeforeTheLastReachesTheLastOfElevenRelatedCourses() throws Exception {
        TestBaseApplication.withConfig(1003);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        openCourse("101");
        DetailsPage course = new DetailsPage();
        List<DetailsPage.RelatedMediaEntity> courses = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            DetailsPage.RelatedMediaEntity related = course.new RelatedMediaEntity();
            related.setId(300 + i);
            related.setName("Course " + (i + 1));
            courses.add(related);
        }
        RelativeMediasView relatedView = (RelativeMediasView) page.findViewById(R.id.detail_relative_layout);
        relatedView.setData(courses);
        RecyclerView list = (RecyclerView) relatedView.findViewById(R.id.relative_recyler_view);
        list.scrollToPosition(10);
        waitFor(() -> list.getLayoutManager().findViewByPosition(9) != null && list.getLayoutManager().findViewByPosition(10) != null);

        assertTrue(list.getLayoutManager().findViewByPosition(9).requestFocus());
        ViewRootImpl window = page.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getLayoutManager().findViewByPosition(10).isFocused());
    }

    /** The voice assistant's play control (full screen) on a page whose course did not load (one the server lacks) leaves the page up. */
    @Test
    public void playControlOnAPageWithoutItsCourseLeavesThePageUp() throws Exception {
        TestBaseApplication.withConfig(1003);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class);
        intent.putExtra("mediaId", "999");
        intent.putExtra("typeCode", 1002);
        page = Robolectric.buildActivity(DetailPlayActivity.class, intent).setup().get();
        // its loading dialog tells of the failure
        waitFor(() -> ShadowDialog.getLatestDialog() != null && page.getString(R.string.load_failed).contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dataload_progress_text)).getText()));

        page.sendBroadcast(new Intent("com.booslink.playControl").putExtra("action", "7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }
}
