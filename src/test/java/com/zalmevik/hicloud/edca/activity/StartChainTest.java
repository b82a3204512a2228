package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.view.CommonDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.AppStart;
import start.StartApp;

/** The launcher's start chain as the start command runs it: sign-on, domains, config, then the home. */
@RunWith(AppStart.Runner.class)
@Config(application = StartApp.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class StartChainTest {

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void run() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(30);
    }

    @Test
    public void theLauncherOpensTheHomeWithTheServersChannelsAndCourses() throws Exception {
        Robolectric.buildActivity(EntryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            run();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());

        // the foreground window has the input focus, as on the TV
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next).setup().windowFocusChanged(true).get();
        for (int i = 0; i < 600 && !texts(home).contains("Adding up"); i++) {
            run();
        }
        // the channels and the first channel's rows of stubs/server/data/catalog.json
        assertTrue(texts(home).toString(), texts(home).containsAll(java.util.Arrays.asList("Grade 1", "Grade 7", "Maths", "Adding up")));
        // the config's full-screen poster of the home's carousel
        assertEquals("http://api.edu.example/edu/img/silo.png", PreferenceManager
                .getDefaultSharedPreferences(home).getString("silo_default_poster", ""));
        // nobody signed on, on a device the server gives free-experience days: the VIP dialog
        // invites to sign on
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CommonDialogView); i++) {
            run();
        }
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof CommonDialogView && vip.isShowing());
        assertEquals("去注册", String.valueOf(((TextView) vip.findViewById(R.id.confirm_button)).getText()));
    }
}
