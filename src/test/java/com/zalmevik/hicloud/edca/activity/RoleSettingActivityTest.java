package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.view.RoleSettingItemView;
import com.zalmevik.sdk.domain.ApimappingValue;
import com.zalmevik.sdk.domain.FigureDefinition.DefinitionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ContentBackend;
import stubserver.ReplySigner;
import stubserver.StubServer;

/** The role chosen on the figure's columns is sent on confirm, and its channel comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class RoleSettingActivityTest {

    @Test
    public void theConfirmedRoleComesBackAsItsChannel() throws Exception {
        final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        StubServer.start().handle("/edu/role/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            StubServer.reply(exchange, 200, "application/json; charset=UTF-8",
                    ReplySigner.signJson("{\"channel_id\":7,\"channel_name\":\"Grade one\",\"icon_url\":\"\"}", "signature"));
        });
        ApimappingValue api = new ApimappingValue();
        api.setApi(ContentBackend.HOST + "/edu/role/select");
        BaseApplication.apiMapping.put("9002", api);

        // figure 5, whose one column (property 3) offers the values 12 and 13
        DefinitionEntity figure = new Gson().fromJson("{\"id\":5,\"properties\":[{\"property_id\":3,"
                + "\"property_values\":[{\"id\":12,\"value\":\"one\"},{\"id\":13,\"value\":\"two\"}]}]}", DefinitionEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleSettingActivity.class).putExtra("figure", figure);
        RoleSettingActivity activity = Robolectric.buildActivity(RoleSettingActivity.class, intent).setup().get();

        // the last column is the confirm button
        ViewGroup columns = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.rolesetting_view_root)).getChildAt(0)).getChildAt(1);
        ListView confirm = ((RoleSettingItemView) columns.getChildAt(columns.getChildCount() - 1)).getRoleSettingLv();
        confirm.performItemClick(null, 2, 0);
        for (int i = 0; i < 300 && shadowOf(activity).getResultIntent() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(queries.get(0), queries.get(0).contains("&figure_id=5&3=12"));
        assertEquals(10011, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("channel_id", 0));
        assertEquals(7, BaseApplication.currentChannelID);
    }
}
