package com.zalmevik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.ChooseChannel;
import com.zalmevik.sdk.domain.CollectedRoleChannel;
import com.zalmevik.sdk.domain.CollectionMedia;
import com.zalmevik.sdk.domain.ComboDetail;
import com.zalmevik.sdk.domain.DetailVipInfo;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.GlobalInterfaceWord;
import com.zalmevik.sdk.domain.MemberOrder;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.VideoQuestion;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.model.NetworkError;

import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.android.volley.VolleyError;

import stubserver.ContentBackend;
import stubserver.GslbBackend;
import stubserver.ReplySigner;
import stubserver.ScreensBackend;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class EduHttpDnsUtilsTest {

    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContentBackend.start();
        ScreensBackend.start();
        GslbBackend.start(context);
        AtomicReference<Object> config = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getConfigDataRequest(ContentBackend.DOMAIN, "test", InitializationNew.class,
                null, false, EduHttpDnsUtilsTest.<InitializationNew>into(config));
        BaseApplication.apiMapping = ((InitializationNew) await(config)).getApiMapping();
    }

    /** The app signed on as the stand-in's customer 1001. */
    private static void signOn() {
        SignonReplyInfo reply = new SignonReplyInfo();
        reply.setCustomerId(1001);
        reply.setSubscriberId(2001);
        reply.setToken("token");
        SignonInfo signon = new SignonInfo(reply, "tvuser01");
        // a real sign-on (flag 0), as the account's login gives
        signon.setSignonFlag(0);
        BaseApplication.getInstace().setmSignonInfo(signon);
    }

    private static <T> ApiCallback<T> into(final AtomicReference<Object> answer, Class<T> type) {
        return new ApiCallback<T>() {
            @Override
            public void onResponse(T t) {
                answer.set(t);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answer.set(error);
            }
        };
    }

    private int voteCount(String course) throws Exception {
        AtomicReference<Object> page = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().detailsPage("", "", "0", "1", GetInItDataUtil.getHttp(context, 1003), course,
                "1002", "", "", null, EduHttpDnsUtilsTest.<DetailsPage>into(page));
        return ((DetailsPage) await(page)).getVoteCount();
    }

    /** What a request hands its callback: the reply, or the error. */
    private static <T> Object await(AtomicReference<Object> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer.get();
    }

    private static <T> IHttpCallback<T> into(final AtomicReference<Object> answer) {
        return new IHttpCallback<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
            }

            @Override
            public void onFailed(NetworkError error) {
                answer.set(error);
            }
        };
    }

    @Test
    public void configMapsApiCodesToUrlsAndUnmappedCodesFail() throws Exception {
        // the config is loaded as @Before does
        assertEquals(ContentBackend.HOST + "/edu/api/help", GetInItDataUtil.getHttp(context, 1010));

        AtomicReference<Object> help = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getHelpGuide(context, EduHttpDnsUtilsTest.<PersonalHelp>into(help));
        assertEquals(2, ((PersonalHelp) await(help)).getInfo().length);

        // hot words (11008) are not in this config: no URL, and the request fails at once
        assertNull(GetInItDataUtil.getHttp(context, 11008));
        AtomicReference<Object> hotWords = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getHotwords("", "", EduHttpDnsUtilsTest.<Object>into(hotWords));
        assertNotNull((NetworkError) await(hotWords));
    }

    /** A like (3010) counts on the course page. */
    @Test
    public void aLikeAddsToTheCoursesCount() throws Exception {
        int before = voteCount("103");
        EduHttpDnsUtils.getInstance().voteMedia("103");
        int after = before;
        for (int i = 0; i < 50 && after == before; i++) {
            Thread.sleep(50);
            after = voteCount("103");
        }
        assertEquals(before + 1, after);
    }

    /** What the customer collects (11003) is in the list (11005) until uncollected (11004). */
    @Test
    public void theCollectionListFollowsCollectAndUncollect() throws Exception {
        signOn();
        AtomicReference<Object> collected = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().collectCourse(context, 104, EduHttpDnsUtilsTest.<BasicInfo>into(collected), null);
        assertTrue(((BasicInfo) await(collected)).isSuccess());
        AtomicReference<Object> list = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getCollections(GetInItDataUtil.getHttp(context, 11005), null,
                EduHttpDnsUtilsTest.<CollectionMedia>into(list));
        assertEquals("First characters", ((CollectionMedia) await(list)).getMedia_list().get(0).getName());

        AtomicReference<Object> removed = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().cancelCollectedCourse(context, Collections.singletonList(104),
                EduHttpDnsUtilsTest.<BasicInfo>into(removed));
        assertTrue(((BasicInfo) await(removed)).isSuccess());
        list.set(null);
        EduHttpDnsUtils.getInstance().getCollections(GetInItDataUtil.getHttp(context, 11005), null,
                EduHttpDnsUtilsTest.<CollectionMedia>into(list));
        assertEquals(0, ((CollectionMedia) await(list)).getMedia_list().size());
    }

    /** The search (2009) by the T9 digits of a title: 2-3-3-4-6-4 are "adding". */
    @Test
    public void searchFindsACourseByTheT9DigitsOfItsTitle() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getResult("1", "233464", "0", "70", null, "7", GetInItDataUtil.getHttp(context, 2009),
                "", "", EduHttpDnsUtilsTest.<GetResult>into(result));
        GetResult found = (GetResult) await(result);
        assertEquals(1, found.getTotal());
        assertEquals("Adding up", found.getMedias()[0].getTitle());
        assertEquals("7", found.getSearch_id());
    }

    /** The role chosen on a figure (9002) names its channel, which is then among the customer's (9008). */
    @Test
    public void theChosenRolesChannelIsAmongTheCustomersChannels() throws Exception {
        signOn();
        AtomicReference<Object> channel = new AtomicReference<>();
        VoDHttpClient.getClient(context).postSelectFigure(context, "figure_id=2&2=21", into(channel, Channel.class));
        assertEquals("Grade 7", ((Channel) await(channel)).getChannel_name());
        AtomicReference<Object> collected = new AtomicReference<>();
        VoDHttpClient.getClient(context).getCollectedChannel(context,
                into(collected, CollectedRoleChannel.class));
        assertEquals(9, ((CollectedRoleChannel) await(collected)).getData().get(0).getChannel_id());
    }

    /**
     * The VIP dialog's user type (10100): not signed on, then signed on a device with free VIP
     * days, a new user who may claim them.
     */
    @Test
    public void theUserTypeFollowsTheSignOn() throws Exception {
        AtomicReference<Object> type = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getUserType(EduHttpDnsUtilsTest.<MemberOrder>into(type));
        assertEquals(1, ((MemberOrder) await(type)).getMemberType());
        signOn();
        type.set(null);
        EduHttpDnsUtils.getInstance().getUserType(EduHttpDnsUtilsTest.<MemberOrder>into(type));
        assertEquals(2, ((MemberOrder) await(type)).getMemberType());
        assertEquals(7, ((MemberOrder) await(type)).getExperienceDays());
    }

    /** The customer's VIP orders (10111): none, as nothing is paid. */
    @Test
    public void theCustomersVipInfoHoldsNoOrders() throws Exception {
        signOn();
        AtomicReference<Object> info = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getUserVipInfo(EduHttpDnsUtilsTest.<DetailVipInfo>into(info));
        DetailVipInfo found = (DetailVipInfo) await(info);
        assertTrue(found.isSuccess());
        assertTrue(found.getInterimFeeOrder().isEmpty() && found.getOverdueFeeOrder().isEmpty());
    }

    /** Whether the channel choice shows (11011): not once the customer's role names a channel. */
    @Test
    public void theChannelChoiceNamesTheChosenRolesChannel() throws Exception {
        signOn();
        AtomicReference<Object> channel = new AtomicReference<>();
        VoDHttpClient.getClient(context).postSelectFigure(context, "figure_id=2&2=21", into(channel, Channel.class));
        await(channel);
        AtomicReference<Object> choice = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getIfShowChannelChoose(EduHttpDnsUtilsTest.<ChooseChannel>into(choice));
        assertEquals("9", ((ChooseChannel) await(choice)).getTags());
    }

    /** The voice words (10115) name the pages they open. */
    @Test
    public void voiceWordsNameTheirPages() throws Exception {
        AtomicReference<Object> words = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getGlobalInterfaceWord(context, EduHttpDnsUtilsTest.<GlobalInterfaceWord>into(words));
        assertEquals("my collection,collections", ((GlobalInterfaceWord) await(words)).getConfigs()[0].getWords());
    }

    /** A course's test questions (10001), by lesson. */
    @Test
    public void testQuestionsComeByLesson() throws Exception {
        AtomicReference<Object> questions = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getQuestionInfo(context, "101", EduHttpDnsUtilsTest.<VideoQuestion>into(questions));
        VideoQuestion found = (VideoQuestion) await(questions);
        assertEquals("1001", found.getVideos().get(0).getId());
        assertEquals(Arrays.asList(1, 2), found.getVideos().get(0).getQuestions());
    }

    /** A combo package's detail (1006): its courses with their prices. */
    @Test
    public void aComboPackageListsItsCourses() throws Exception {
        AtomicReference<Object> detail = new AtomicReference<>();
        VoDHttpClient.getClient(context).getComboDetail(GetInItDataUtil.getHttp(context, 1006), 1, into(detail, ComboDetail.class));
        ComboDetail combo = (ComboDetail) await(detail);
        assertEquals(2, combo.getResources().size());
        assertEquals("Fractions for beginners", combo.getResources().get(0).getName());
        assertEquals(990, combo.getResources().get(0).getPrice());
    }

    /** A category's brand (9005): the brand's courses. */
    @Test
    public void aCategoryBrandListsItsCourses() throws Exception {
        AtomicReference<Object> brand = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().getCategoryBrand(context, "1", "2", null, null, EduHttpDnsUtilsTest.<SearchResult>into(brand));
        SearchResult found = (SearchResult) await(brand);
        assertEquals(2, found.getTotal());
        assertEquals("Taking away", found.getMedias()[1].getTitle());
    }

    /** The net diagnosis' server check (1105) passes. */
    @Test
    public void theNetCheckPasses() throws Exception {
        AtomicReference<Object> check = new AtomicReference<>();
        EduHttpDnsUtils.getInstance().checkNetStatus(EduHttpDnsUtilsTest.<BasicInfo>into(check));
        assertTrue(((BasicInfo) await(check)).isSuccess());
    }

    /** A request built with one retry and no retry header is sent again when its connection drops. */
    @Test
    public void aRequestWithOneRetryIsSentAgainAfterADroppedConnection() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        StubServer.start().handle("/edu/api/dropped_once", ex -> {
            if (calls.incrementAndGet() == 1) {
                ex.close();
                return;
            }
            StubServer.reply(ex, 200, "application/json; charset=UTF-8",
                    ReplySigner.signJson("{\"success\":true}", "signature"));
        });
        AtomicReference<Object> check = new AtomicReference<>();
        NetworkManager.getBuilder("http://api.tvedu.example/edu/api/dropped_once?").retryTime(1)
                .doAsync(BasicInfo.class, EduHttpDnsUtilsTest.<BasicInfo>into(check));
        assertTrue(String.valueOf(await(check)), await(check) instanceof BasicInfo);
        assertEquals(2, calls.get());
    }
}
