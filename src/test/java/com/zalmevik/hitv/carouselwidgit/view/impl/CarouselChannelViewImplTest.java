package com.zalmevik.hitv.carouselwidgit.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.view.CarouselViewFactory;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselController;
import com.zalmevik.webcastSDK.IWebcastInternal;
import com.zalmevik.webcastSDK.WebcastInstance;
import com.zalmevik.webcastSDK.data.entity.AllChannelList;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.internal.EPGDataManager;
import com.zalmevik.webcastSDK.data.internal.HistoryDataManager;
import com.zalmevik.webcastSDK.receivers.WebcastIntentService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LiveBackend;

@RunWith(RobolectricTestRunner.class)
public class CarouselChannelViewImplTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LiveBackend.start();
    }

    /** Lets the clock, the main looper and the SDK's threads run until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Builds the channel tile as the carousel's player layout does and loads the channel list. */
    private static ICarouselController channelTile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as on the TV: the activity showing the tile tops its task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ICarouselController channelView = CarouselViewFactory.getView(activity, 2);
        activity.setContentView((View) channelView);
        channelView.setActivity(activity);
        channelView.setToken("token");
        // as CarouselView does before it plays: the channel list first
        final List<AllChannelList> loaded = new ArrayList<>();
        WebcastInstance.getInstance(activity).loadAllChannelsWithoutHistory("1", "101",
                new IWebcastInternal.OnChannelLoadListener() {
                    @Override
                    public void onSucess(List<AllChannelList> list, int position) {
                        loaded.addAll(list);
                    }

                    @Override
                    public void onFail() {
                    }
                });
        for (int i = 0; i < 300 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(4, loaded.size());
        return channelView;
    }

    private static void play(ICarouselController channelView, String categoryId, String channelId) {
        CarouselChannelInfo info = new CarouselChannelInfo();
        info.setCategoryId(categoryId);
        info.setChannelId(channelId);
        channelView.startPlay(info, new CarouselLogInfo(new CarouselLogBaseInfo()));
    }

    @Test
    public void playsAChannelAndSwitchesToTheNextWithAKey() throws Exception {
        ICarouselController channelView = channelTile();
        play(channelView, "1", "101");
        final View root = (View) channelView;
        assertTrue(text(root, R.id.switching_channel_info_text),
                waitFor(() -> shown(root, R.id.switching_channel_info) && text(root, R.id.switching_channel_info_text).equals("1 Maths")));

        channelView.dispatchCarouselKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        channelView.dispatchCarouselKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(text(root, R.id.switching_channel_info_text),
                waitFor(() -> shown(root, R.id.switching_channel_info) && text(root, R.id.switching_channel_info_text).equals("2 English")));
    }

    @Test
    public void okOpensTheChannelListWithTheBackendsCategories() throws Exception {
        ICarouselController channelView = channelTile();
        play(channelView, "1", "101");
        final View root = (View) channelView;
        waitFor(() -> text(root, R.id.switching_channel_info_text).equals("1 Maths"));
        channelView.dispatchCarouselKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ListView categories = (ListView) root.findViewById(R.id.category_selector);
            titles.clear();
            for (int c = 0; categories != null && c < categories.getChildCount(); c++) {
                titles.add(String.valueOf(((TextView) categories.getChildAt(c).findViewById(R.id.category_title)).getText()));
            }
        }
        // the watch history first, then the backend's categories
        assertEquals(Arrays.asList(root.getContext().getString(R.string.category_name_history), "Lessons", "Science"), titles);
    }

    @Test
    public void aChannelWhoseStreamFailsShowsThePlayersError() throws Exception {
        ICarouselController channelView = channelTile();
        play(channelView, "2", "202");
        final View root = (View) channelView;
        final String tip = root.getContext().getString(R.string.ovp_read_data_fail_tip);
        assertTrue(text(root, R.id.playing_error_msg_text),
                waitFor(() -> shown(root, R.id.playing_error_layout) && text(root, R.id.playing_error_msg_text).equals(tip)));
    }

    @Test
    public void losingTheNetworkShowsThePlayersNoNetworkTip() throws Exception {
        ICarouselController channelView = channelTile();
        play(channelView, "1", "101");
        final View root = (View) channelView;
        // the connected state first, as the sticky broadcast gives it on the TV, then the loss
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        root.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the manager takes the status on its own thread, in real time
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ConnectivityManager connectivity = (ConnectivityManager) root.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        root.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> shown(root, R.id.error_network_root)));
    }

    @Test
    public void aCachePolicyBroadcastRefetchesTheChannelList() throws Exception {
        View root = (View) channelTile();
        final List<AllChannelList> updated = new ArrayList<>();
        WebcastInstance.getInstance(root.getContext()).setOnDataChangeListener(
                new IWebcastInternal.OnDataChangeListener() {
                    @Override
                    public void onChannelListUpdate(List<AllChannelList> list, int position) {
                        updated.addAll(list);
                    }
                });
        root.getContext().sendBroadcast(new Intent("com.zalmevik.infocontroller.intent.cachepolicy")
                .putExtra("cachedelenable", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver hands the broadcast to the service, which the system then runs
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebcastIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(WebcastIntentService.class, started).create().startCommand(0, 1);
        // the refetch comes after a random delay of at most 20 minutes and 10 seconds
        for (int i = 0; i < 300 && updated.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(10);
        }
        assertEquals(4, updated.size());
    }

    /** The watch history a caller was given stays as given while the history's thread records a channel watched since. */
    @Test
    public void theHistoryGivenToACallerDoesNotChangeUnderIt() throws Exception {
        final HistoryDataManager history = new HistoryDataManager(RuntimeEnvironment.getApplication());
        CategoryInfo given = history.getData();
        history.insertHistoryChannel(new ChannelInfo(new JSONObject().put("channelid", "101").put("type", "3"), "1"));
        assertTrue(waitFor(() -> history.getData().getChannelList().size() == 1));
        assertEquals(0, given.getChannelList().size());
    }

    /** A channel after an empty category (say, one of another vendor's channels only) counts every channel before it. */
    @Test
    public void aChannelAfterAnEmptyCategoryCountsEveryChannelBeforeIt() throws Exception {
        ArrayList<CategoryInfo> categories = new ArrayList<>();
        for (String id : new String[] {"1", "2", "3"}) {
            categories.add(new CategoryInfo(id, "category " + id));
        }
        categories.get(0).getChannelList().add(new ChannelInfo(new JSONObject().put("channelid", "101"), "1"));
        categories.get(2).getChannelList().add(new ChannelInfo(new JSONObject().put("channelid", "301"), "3"));
        EPGDataManager epg = new EPGDataManager(RuntimeEnvironment.getApplication());
        assertEquals(1, epg.getChannelPosition("3", "301", categories));
    }
}
