package com.ju.unifiedsearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ju.lib.voiceinteraction.logic.VoiceInteractionLogic;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.plat.businessframe.BusinessLogicManager;
import com.ju.plat.businessframe.api.IBusinessLogicApi;
import com.ju.plat.businessframe.api.PlatEngineService;
import com.ju.plat.businessframe.base.BusinessRequest;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.JuUnifiedSearchBusinessLogic.GetRequestCode;
import com.ju.unifiedsearch.business.config.JuAppInfo;
import com.ju.unifiedsearch.business.config.SearchUrl;
import com.ju.unifiedsearch.business.history.SearchHistory;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.EduBean;
import com.ju.unifiedsearch.ui.viewholder.EduHolder;
import com.keylab.speech.core.vidaa.SpeechCore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubserver.SpeechPlatform;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final String BASE = "http://api.example/unifiedsearch/";
    private static final List<String> sRequests = Collections.synchronizedList(new ArrayList<String>());

    private Application mApp;
    private List<?> mHistory;

    @BeforeClass
    public static void startServer() throws Exception {
        // A search server that answers without the maker's signature.
        StubServer.start().handle("/unifiedsearch/", exchange -> {
            sRequests.add(exchange.getRequestURI().toString());
            StubServer.reply(exchange, 200, "application/json",
                    "{\"resultCode\":0,\"searchResultList\":[],\"signatureServer\":\"bm90IHNpZ25lZA==\"}");
        });
    }

    @Before
    public void bindEngine() {
        sRequests.clear();
        mApp = RuntimeEnvironment.getApplication();
        PlatEngineService service = Robolectric.setupService(PlatEngineService.class);
        Intent intent = new Intent(PlatEngineService.ACTION).setPackage(mApp.getPackageName());
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(mApp, PlatEngineService.class), service.onBind(intent));
        IBusinessLogicApi api = BusinessLogicManager.getInstance(mApp);
        api.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.isInitializationSuccessful());
    }

    @After
    public void tearDown() {
        BusinessLogicManager.destroyInstance();
    }

    /** The intent edca.util.CommonUtils.startSearchActivity sends, with the search URLs added. */
    private SearchActivity start() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_app_info", new JuAppInfo(2, "", "", "YOUR_APP_ID", ""));
        SearchUrl urls = new SearchUrl(BASE + "hotsearch", BASE + "hotword", BASE + "result",
                BASE + "audio", BASE + "params", BASE + "appquery", BASE + "launcher");
        urls.setTabResultUrl(BASE + "tab");
        bundle.putSerializable("key_url", urls);
        Intent intent = new Intent(mApp, SearchActivity.class);
        intent.putExtra("key_bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean requested(String path) {
        synchronized (sRequests) {
            for (String uri : sRequests) {
                if (uri.startsWith("/unifiedsearch/" + path)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensWithTheAppInfoOfItsStarterAndTypesOnTheKeyboard() throws Exception {
        SearchActivity activity = start();
        assertEquals(2, activity.getAppType());
        assertEquals(2, activity.getSearchPresenter().getAppType());
        waitFor(() -> requested("hotsearch"));

        View key = activity.findViewById(R.id.input_all_view).findViewWithTag("A");
        key.performClick();
        assertEquals("A", activity.getInput());
    }

    @Test
    public void savedSearchIsListedFromHistory() throws Exception {
        SearchActivity activity = start();
        BaseBean bean = new BaseBean();
        bean.setmTitle("<start>abc</start>de");
        activity.getSearchPresenter().saveHistory(bean);

        long end = System.currentTimeMillis() + 5000;
        while (!historyHolds("abcde") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(historyHolds("abcde"));
    }

    /** Asks the search component for the history, as the screen does. */
    private boolean historyHolds(String value) throws Exception {
        mHistory = null;
        BusinessLogicManager.getInstance(mApp).get("JuUnifiedSearchBusinessLogic",
                new BusinessRequest(GetRequestCode.GET_HISTORY, null, null, new Handler(Looper.getMainLooper()), new ICallback() {
                    @Override
                    public void onSuccess(Object result, IRequest request) {
                        mHistory = (List<?>) result;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, IRequest request) {
                    }

                    @Override
                    public void onProgress(Object progress, IRequest request) {
                    }
                }));
        waitFor(() -> mHistory != null);
        return !mHistory.isEmpty() && value.equals(((SearchHistory) mHistory.get(0)).getValue());
    }

    @Test
    public void emptySearchOnlyStartsANewSequence() throws Exception {
        SearchActivity activity = start();
        activity.getSearchPresenter().updateIndex();
        Map<String, String> before = activity.getSearchPresenter().getIndexAndSequence();
        assertEquals("1", before.get("index"));

        activity.searchContent("");
        Map<String, String> after = activity.getSearchPresenter().getIndexAndSequence();
        assertEquals("0", after.get("index"));
        assertNotEquals(before.get("sequence"), after.get("sequence"));
        Thread.sleep(300);
        assertFalse(requested("result"));
    }

    @Test
    public void keywordSearchIsSentAndAnUnsignedAnswerShowsTheError() throws Exception {
        SearchActivity activity = start();
        activity.searchContent("tv");
        waitFor(() -> requested("result"));
        String uri = null;
        for (String request : sRequests) {
            if (request.startsWith("/unifiedsearch/result")) {
                uri = request;
            }
        }
        assertTrue(uri, uri.contains("keyWord=tv") && uri.contains("objtypeSelect=2")
                && uri.contains("appType=2") && uri.contains("pageSize=60") && uri.contains("sequence="));

        TextView tip = (TextView) activity.findViewById(R.id.tip_view);
        waitFor(() -> "加载失败，请稍后重试".equals(tip.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.search_main_view).getVisibility());
    }

    /** An edu list item whose total is not a number binds, showing the total. */
    @Test
    public void eduCardWithATotalThatIsNotANumberShowsTheTotal() throws Exception {
        SearchActivity activity = start();
        View card = LayoutInflater.from(activity).inflate(R.layout.unifiedsearch_edu_card, null);
        EduBean bean = new EduBean();
        bean.setList(true);
        bean.setCurrent("3");
        bean.setTotal("10集");
        new EduHolder(card).updateView(bean);
        assertEquals("/10集", ((TextView) card.findViewById(R.id.edu_right_bttm_txt)).getText().toString());
    }

    /** Unbinding the search component stops the phone-search polling thread with the rest. */
    @Test
    public void unbindingTheComponentStopsThePolling() throws Exception {
        List<Thread> before = pollingThreads();
        start();
        List<Thread> polling = pollingThreads();
        polling.removeAll(before);
        assertEquals(1, polling.size());

        BusinessLogicManager.getInstance(mApp).unBindBusinessLogic("JuUnifiedSearchBusinessLogic");
        polling.get(0).join(5000);
        assertFalse(polling.get(0).isAlive());
    }

    private static List<Thread> pollingThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("PollingModule".equals(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** A screen that keeps what reaches its toSearchVoice. */
    public static class HeardActivity extends VoiceActivity {
        VoiceMessage heard;

        @Override
        public void toSearchVoice(VoiceMessage voiceMessage) {
            heard = voiceMessage;
        }
    }

    /** A keyword the screen lists reaches toSearchVoice when spoken, also after a pause. */
    @Test
    public void spokenKeywordReachesTheScreenAfterAPause() throws Exception {
        SpeechCore core = SpeechPlatform.install(mApp);
        // the voice logic of a TV with the speech service (the other tests built one without)
        ReflectionHelpers.setStaticField(VoiceInteractionLogic.class, "INSTANCE", null);
        HeardActivity activity = Robolectric.buildActivity(HeardActivity.class).setup().pause().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.addVoiceListener(new View(activity), "Maths");

        FutureTask<String> answer = new FutureTask<>(() -> core.say("Maths"));
        new Thread(answer).start();
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("Maths", answer.get());
        assertEquals("Maths", activity.heard.getmKeyword());
    }
}
