package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.payment.activity.PayActivity;
import com.zalmevik.tvui.entry.EntryLogic;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import stubserver.ContentBackend;
import stubserver.GslbBackend;
import stubserver.HiCloudBackend;
import stubserver.PayBackend;
import stubserver.PdsBackend;
import stubserver.ScreensBackend;

/** A signed-on customer buys a month of the content stand-in's VIP channel 12 (1990 a month). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class VipRenewalsActivityTest {

    @Test
    public void aPriceChosenGoesToThePaymentAppAndStaysUnpaid() throws Exception {
        ContentBackend.start();
        ScreensBackend.start();
        HiCloudBackend.start();
        PayBackend.start();
        PdsBackend.start();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        GslbBackend.start(app);
        AccountApplication.getInstance(app, "861003009000006000000056abcdef01", "api.tvvendor.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET", "0");
        Global.setSignonInfo(new SignonCall("YOUR_APP_KEY", "YOUR_APP_SECRET", "tvuser01", "secret01").signon());
        EntryLogic.getInstance().initConfigrationData(false);
        TestBaseApplication.waitFor(() -> GetInItDataUtil.getHttp(app, 10103) != null && app.getmSignonInfo() != null
                && app.getmSignonInfo().getSignonFlag() == 0);

        Intent intent = new Intent(app, VipRenewalsActivity.class).putExtra("toviprenewals", 12);
        VipRenewalsActivity vip = Robolectric.buildActivity(VipRenewalsActivity.class, intent).setup().get();
        final HListView prices = (HListView) vip.findViewById(R.id.hl_vip_renewals);
        TestBaseApplication.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2 && prices.getChildCount() > 0);
        assertEquals(2, prices.getAdapter().getCount());

        prices.performItemClick(prices.getChildAt(0), 0, 0);
        ShadowActivity shadowVip = shadowOf(vip);
        TestBaseApplication.waitFor(() -> shadowVip.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult order = shadowVip.getNextStartedActivityForResult();
        assertEquals("com.zalmevik.hitv.payment.QC", order.intent.getAction());
        // the stand-in's VIP order (numbered across the class's tests)
        assertTrue(order.intent.getStringExtra("tradeNum").matches("VIP\\d+"));
        assertEquals("19.9", order.intent.getStringExtra("goodsPrice"));

        // the wallet pays by WeChat, which the pay server never confirms
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(order.intent)).setup().get();
        TestBaseApplication.waitFor(() -> pay.findViewById(com.zalmevik.hitv.payment.R.id.list_card_content) != null);
        ((HListView) pay.findViewById(com.zalmevik.hitv.payment.R.id.list_card_content)).performItemClick(null, 2, 0);
        TestBaseApplication.waitFor(() -> shadowOf(pay).getResultIntent() != null);
        assertEquals("NOTPAY", shadowOf(pay).getResultIntent().getStringExtra("payResult"));

        shadowVip.receiveResult(order.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vip.isFinishing());
    }

    /**
     * Nobody signed in: a price chosen opens the login, and once the customer signs in there (the
     * account's broadcast) the account check lets the purchase go on to the payment app.
     */
    @Test
    public void aPriceChosenBeforeTheLoginGoesToThePaymentAppAfterIt() throws Exception {
        BaseApplication app = TestBaseApplication.startContentServers();
        EntryLogic.getInstance().initConfigrationData(false);
        // the companion apps the app ships, copied at its start as the entry does (the device, StartApp, has room)
        FileInstallUntils.getInstance(app).copyAssetsFiles();
        TestBaseApplication.waitFor(() -> GetInItDataUtil.getHttp(app, 10103) != null
                && new File(app.getFilesDir(), "com.zalmevik.hitv.hicloud.account.apk").length() > 0);

        Intent intent = new Intent(app, VipRenewalsActivity.class).putExtra("toviprenewals", 12);
        VipRenewalsActivity vip = Robolectric.buildActivity(VipRenewalsActivity.class, intent).setup().get();
        final HListView prices = (HListView) vip.findViewById(R.id.hl_vip_renewals);
        TestBaseApplication.waitFor(() -> prices.getAdapter() != null && prices.getChildCount() > 0);
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        ShadowActivity shadowVip = shadowOf(vip);
        assertEquals("com.zalmevik.hitv.hicloud.account.SIGNON", shadowVip.getNextStartedActivityForResult().intent.getAction());

        // the login signs the customer on and says so, as LoginRegisterDialog does
        Global.setSignonInfo(new SignonCall("YOUR_APP_KEY", "YOUR_APP_SECRET", "tvuser01", "secret01").signon());
        app.sendBroadcast(new Intent("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER").putExtra("Name", "tvuser01"));
        TestBaseApplication.waitFor(() -> shadowVip.peekNextStartedActivityForResult() != null);
        Intent order = shadowVip.getNextStartedActivityForResult().intent;
        assertEquals("com.zalmevik.hitv.payment.QC", order.getAction());
        assertEquals("19.9", order.getStringExtra("goodsPrice"));
    }
}
