package com.zalmevik.tvui.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.activity.CommonActivity;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.tvui.entry.EntryLogic;
import com.zalmevik.tvui.newhome.view.CardItemView;
import com.zalmevik.tvui.view.AdDialogView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import stubserver.ContentBackend;
import stubserver.HiCloudBackend;
import stubserver.PdsBackend;
import stubserver.SpeechPlatform;

@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTestApp.class, qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HomeMainActivityTest {
    private ActivityController<HomeMainActivity> controller;
    private HomeMainActivity home;
    private volatile boolean configured;

    /** Lets the main looper and the app's own threads run for a while. */
    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The home as EntryActivity opens it: after EntryLogic's sign-on, domain list and config. */
    @Before
    public void openHome() throws Exception {
        HiCloudBackend.start();
        PdsBackend.start();
        ContentBackend.start();
        EntryLogic.getInstance().initialize(new EntryLogic.InitializationCallback() {
            public void onSignInfoDone() {
            }

            public void onConfigDataSuccess(InitializationNew result) {
                configured = true;
            }

            public void onRequestVipInfoDone() {
            }

            public void sendOfflineMsg(boolean flag) {
            }
        }, null);
        EntryLogic.getInstance().initConfigrationData(false);
        for (int i = 0; i < 50 && !configured; i++) {
            run(200);
        }
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
        run(3000);
    }

    /** The app's singletons outlive a test, as they outlive a home on the TV: close it as the TV does. */
    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsAndRowsComeFromTheServerAndDownTheTabsChangesThePage() throws Exception {
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(
                Arrays.asList("Search", "Mine", "Grade 1", "Grade 7", "Maths", "Adding up", "Chinese")));
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_content);
        assertEquals(2, pager.getCurrentItem());
        // the tabs hold the focus (no view has it at the start; a first key goes to the first focusable, the trailers)
        home.findViewById(R.id.tab_listview).requestFocus();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        run(3000);
        assertEquals(3, pager.getCurrentItem());
        // Grade 7's page is fetched when it is shown; its "Guess you like" row adds the
        // recommended courses of the other channels
        assertTrue(texts(pager).containsAll(Arrays.asList("Physics", "Forces", "Guess you like", "Fractions for beginners")));
    }

    /**
     * On a TV that is no Vidaa 3 OTA build (which goes back to its launcher instead), BACK opens
     * the tabs, and BACK from them the exit dialog, titled with the config's quit text.
     */
    @Test
    public void backFromTheTabsOpensTheExitDialogWithTheConfigsQuitText() throws Exception {
        ShadowSystemProperties.override("ro.int.build.id", "");
        for (int i = 0; i < 2; i++) {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            run(1000);
            // a frame, as the screen draws it, slides the tabs' pane open (SlidingPaneLayout.computeScroll)
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("确定退出吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit)).getText().toString());
    }

    /**
     * The header shows the set city's weather; it lets go of the city setting with the home, and
     * the next home watches it again.
     */
    @Test
    public void headerShowsTheWeatherOfTheSetCityAndFollowsTheSetting() throws Exception {
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("济南", "21℃")));
        closeHome();
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
        run(2000);
        Settings.System.putInt(home.getContentResolver(), "city", 1);
        home.getContentResolver().notifyChange(Settings.System.getUriFor("settings_personal_area_city_key"), null);
        run(2000);
        assertTrue(texts(home.getWindow().getDecorView()).contains("青岛"));
    }

    /**
     * Bought VIP channels that were the only channels of their figures (Grade 1 and Grade 7) keep
     * tabs of their own, though fewer than three figures are left once they are taken out.
     */
    @Test
    public void boughtVipChannelsKeepTabsOfTheirOwn() throws Exception {
        List<VipInfo.ChannelVipInfo> channels = new ArrayList<VipInfo.ChannelVipInfo>();
        for (int id = 8; id <= 9; id++) {
            VipInfo.ChannelVipInfo channel = new VipInfo.ChannelVipInfo();
            channel.setChannelId(id);
            channel.setMemberType(1);
            channel.setEndTime(System.currentTimeMillis() / 1000 + 86400);
            channels.add(channel);
        }
        VipInfo.FigureVipInfo figure = new VipInfo.FigureVipInfo();
        figure.setChannelInfoList(channels);
        List<VipInfo.FigureVipInfo> bought = BaseApplication.sVipInfos;
        try {
            closeHome();
            BaseApplication.sVipInfos = Arrays.asList(figure);
            controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
            home = controller.get();
            run(3000);
            assertTrue(texts(home.findViewById(R.id.tab_listview)).containsAll(
                    Arrays.asList("Search", "Mine", "Grade 1", "Grade 7")));
        } finally {
            BaseApplication.sVipInfos = bought;
        }
    }

    /** Nobody signed in: the header's 未登录 opens the account's login, once the companion apps the app ships are in place. */
    @Test
    public void headersNotSignedInOpensTheLogin() throws Exception {
        // copied at the app's start, as the entry does (the device, StartApp, has room for them)
        FileInstallUntils.getInstance(home).copyAssetsFiles();
        File account = new File(home.getFilesDir(), "com.zalmevik.hitv.hicloud.account.apk");
        long size = home.getAssets().open("vod/ACCOUNT/" + account.getName()).available();
        for (int i = 0; i < 50 && account.length() < size; i++) {
            run(100);
        }
        home.findViewById(R.id.ll_common_head_person).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("com.zalmevik.hitv.hicloud.account.SIGNON", opened.getAction());
    }

    /** Signed on, the header's person entry, which has the focus back from the login, shows the account's picture. */
    @Test
    public void signedOnHeaderShowsTheAccountsPicture() throws Exception {
        signOn();
        home.findViewById(R.id.ll_common_head_person).requestFocus();
        ImageView icon = (ImageView) home.findViewById(R.id.iv_common_head_person_icon);
        for (int i = 0; i < 50 && !(icon.getDrawable() instanceof GlideDrawable); i++) {
            run(200);
        }
        assertTrue(icon.getDrawable() instanceof GlideDrawable);
        assertEquals(home.getString(R.string.header_person_center),
                ((TextView) home.findViewById(R.id.tv_common_head_person_tv)).getText().toString());
        signOff();
    }

    /**
     * Signed on, the customer may claim the device's free VIP days; the server grants no trial and
     * refuses, so the home shows its ad dialog instead and reports the showing.
     */
    @Test
    public void signingOnClaimsTheFreeDaysAndTheRefusalBringsTheAdDialog() throws Exception {
        AccountApplication.getInstance(home, "861003009000006000000056abcdef01", "api.tvvendor.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET", "0");
        signOn();
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AdDialogView); i++) {
            run(200);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialogView && ShadowDialog.getLatestDialog().isShowing());
        // the claim of customer 1001, a new user (member type 2), for the device's 7 days
        assertTrue(ContentBackend.start().posted("experienceClaim").stream().anyMatch(claim -> "1001".equals(claim.get("customerId"))
                && "2".equals(claim.get("memberType")) && "7".equals(claim.get("days"))));
        // the report that ad 1 (9016) was shown
        assertTrue(ContentBackend.start().posted("infoUpload").stream().anyMatch(shown -> "9016".equals(shown.get("ObjectType"))
                && "1".equals(shown.get("ObjectId"))));
        signOff();
    }

    /** The login of tvuser01: it signs the customer on and says so, as LoginRegisterDialog does. */
    private void signOn() throws Exception {
        Global.setSignonInfo(new SignonCall("YOUR_APP_KEY", "YOUR_APP_SECRET", "tvuser01", "secret01").signon());
        home.sendBroadcast(new Intent("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER").putExtra("Name", "tvuser01"));
    }

    /** The account's logout, so that the next tests' homes start signed off. */
    private void signOff() throws InterruptedException {
        Robolectric.buildActivity(CommonActivity.class, new Intent(home, CommonActivity.class).putExtra("Page", 5)).setup().get()
                .findViewById(com.zalmevik.hitv.hicloud.account.R.id.btn_confirm).performClick();
        for (int i = 0; i < 50 && Global.getSignonInfo() != null; i++) {
            run(100);
        }
    }

    /** The speech core calls on its binder thread and waits while the app matches the title. */
    private String say(final String title) throws Exception {
        FutureTask<String> answer = new FutureTask<String>(() -> SpeechPlatform.CORE.say(title));
        new Thread(answer).start();
        while (!answer.isDone()) {
            run(100);
        }
        run(500);
        return answer.get();
    }

    @Test
    public void spokenTitleOfAnItemOpensItAndAnUnknownOneFails() throws Exception {
        assertEquals("fail", say("Geography"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Adding up", say("Adding up"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("mediaId"));
    }

    private static android.widget.VideoView video(View view) {
        if (view instanceof android.widget.VideoView) {
            return (android.widget.VideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.VideoView found = video(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Rect onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private static List<View> shownPictures(View view) {
        List<View> pictures = new ArrayList<View>();
        if (view instanceof ImageView && view.isShown()) {
            pictures.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pictures.addAll(shownPictures(((ViewGroup) view).getChildAt(i)));
        }
        return pictures;
    }

    /**
     * The first row's tiles (history, VIP and download, the trailer carousel, the first card) lie
     * side by side where the row's decoration moves them: no tile's frame covers another's, and
     * each tile's pictures are in its frame.
     */
    @Test
    public void theFirstRowsTilesLieSideBySide() throws Exception {
        ViewGroup row = (ViewGroup) home.findViewById(R.id.recyclerview_top);
        List<Rect> frames = new ArrayList<Rect>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View frame = row.getChildAt(i).findViewById(R.id.layout_img_container);
            if (frame == null) {
                // the carousel's frame: its trailer window with the trailer list beside it
                frame = (View) row.getChildAt(i).findViewById(R.id.player_container_pic).getParent();
            }
            Rect tile = onScreen(frame);
            for (View picture : shownPictures(row.getChildAt(i))) {
                assertTrue(tile.contains(onScreen(picture)));
            }
            for (Rect other : frames) {
                assertFalse(Rect.intersects(tile, other));
            }
            frames.add(tile);
        }
        assertEquals(5, frames.size());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** UP from the Maths card below the trailer goes back up the home to the first row's trailer window. */
    @Test
    public void upFromTheCardBelowTheTrailerReachesItsWindow() throws Exception {
        View card = withText(home.getWindow().getDecorView(), "Taking away");
        while (!(card instanceof CardItemView)) {
            card = (View) card.getParent();
        }
        card.requestFocus();
        assertEquals(home.findViewById(R.id.player_container_pic), card.focusSearch(View.FOCUS_UP));
    }

    /** The first row's trailers (the config's "trailers") make its carousel tile, which plays one of them. */
    @Test
    public void theFirstRowsCarouselPlaysTheConfigsTrailer() throws Exception {
        // the start's VIP dialog holds the carousel back until BACK closes it
        ShadowDialog.getLatestDialog().cancel();
        android.widget.VideoView video = video(home.getWindow().getDecorView());
        for (int i = 0; i < 30 && (video == null || shadowOf(video).getVideoPath() == null); i++) {
            run(200);
            video = video(home.getWindow().getDecorView());
        }
        // the default trailer is the second (CurrentCarouselView's defIndex 1)
        assertEquals("http://api.edu.example/edu/trailer/2.m3u8", shadowOf(video).getVideoPath());
    }
}
