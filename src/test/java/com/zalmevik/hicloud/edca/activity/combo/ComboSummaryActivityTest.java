package com.zalmevik.hicloud.edca.activity.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A signed-on customer buys the content stand-in's combo 1's first package (29.90): the order goes to the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ComboSummaryActivityTest {

    @Test
    public void aPackageBoughtOrdersThroughTheWallet() throws Exception {
        BaseApplication app = TestBaseApplication.signedOnWithConfig();
        // the companion apps the app ships, copied at its start as the entry does (the device, StartApp, has room)
        FileInstallUntils.getInstance(app).copyAssetsFiles();
        TestBaseApplication.waitFor(() -> new File(app.getFilesDir(), "com.zalmevik.hitv.hicloud.account.apk").length() > 0);

        Intent intent = new Intent(app, ComboSummaryActivity.class).putExtra("id", "1");
        ComboSummaryActivity combo = Robolectric.buildActivity(ComboSummaryActivity.class, intent).setup().get();
        GridView packages = (GridView) combo.findViewById(R.id.rv_combos);
        TestBaseApplication.waitFor(() -> packages.getChildCount() > 0);
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_combo_buy).performClick();
        Intent buy = shadowOf(combo).getNextStartedActivityForResult().intent;
        assertEquals(ComboBuyActivity.class.getName(), buy.getComponent().getClassName());

        ComboBuyActivity order = Robolectric.buildActivity(ComboBuyActivity.class, buy).setup().get();
        order.findViewById(R.id.btn_buy).performClick();
        ShadowActivity shadowOrder = shadowOf(order);
        TestBaseApplication.waitFor(() -> shadowOrder.peekNextStartedActivityForResult() != null);
        Intent pay = shadowOrder.getNextStartedActivityForResult().intent;
        assertEquals("com.zalmevik.hitv.payment.QC", pay.getAction());
        assertTrue(pay.getStringExtra("tradeNum").matches("ORDER\\d+"));
        assertEquals("29.9", pay.getStringExtra("goodsPrice"));
    }
}
