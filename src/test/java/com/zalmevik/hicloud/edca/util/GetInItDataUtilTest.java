package com.zalmevik.hicloud.edca.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.activity.CollectionDetailActivity;
import com.zalmevik.hicloud.edca.activity.EntryActivity;
import com.zalmevik.hicloud.edca.activity.SearchActivity;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.ThirdPartnerEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GetInItDataUtilTest {

    /** The collections code opens the server's collection list, as the home's "all collections" card does. */
    @Test
    public void collectionsCodeOpensTheServerCollections() {
        Application app = RuntimeEnvironment.getApplication();
        GetInItDataUtil.dispatchActivity(app, "{\"typeCode\":\"3003\"}", "com.other.app");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The search code opens the search screen with the config's search filters, which it reads on creation. */
    @Test
    public void searchCodeOpensTheSearchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        GetInItDataUtil.dispatchActivity(app, "{\"typeCode\":\"2001\"}", "com.other.app");
        Intent started = shadowOf(app).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        TextView hint = (TextView) search.findViewById(R.id.search_input_hint);
        assertEquals(app.getString(R.string.search_input_hint), hint.getText().toString());
    }

    /** A phone's push without a class, as MessageHandler builds it, plays the first class as when home runs. */
    @Test
    public void phonePushWithoutClassPlaysTheFirstClass() {
        Application app = RuntimeEnvironment.getApplication();
        ThirdPartnerEntry entry = new ThirdPartnerEntry();
        entry.setTypeCode("10021");
        entry.setId("101");
        entry.setTitle("```");
        GetInItDataUtil.dispatchActivity(app, entry, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("mSelectedClassFromPhone", -1));
    }

    /** A carousel trailer's jump, its hyperlink as TrailerBean carries it, opens the course it names. */
    @Test
    public void trailerJumpOpensItsCourse() {
        Application app = RuntimeEnvironment.getApplication();
        GetInItDataUtil.handleJump(app, "{\"vodParam\":{\"typeCode\":1002,\"id\":103,\"title\":\"Taking away\"}}", 40);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("103", started.getStringExtra("mediaId"));
    }

    /** An app tile that names only the app's package (type 4, no startup URL) starts that app's launcher screen. */
    @Test
    public void appTileWithOnlyAPackageStartsThatApp() {
        Application app = RuntimeEnvironment.getApplication();
        FacetNew facet = new Gson().fromJson("{\"typeCode\":1004,\"relatedAppStartInfo\":{\"startupType\":4,\"packageName\":\""
                + app.getPackageName() + "\"}}", FacetNew.class);
        GetInItDataUtil.targetNewUIActivityByTypeCode(app, facet, 0, 0, 0, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), started.getComponent().getClassName());
    }
}
