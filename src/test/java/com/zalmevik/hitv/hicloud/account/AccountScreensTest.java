package com.zalmevik.hitv.hicloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.activity.CommonActivity;
import com.zalmevik.hitv.hicloud.account.activity.CouponActivity;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.customer.VerifyMobileFragment;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.zalmevik.hicloud.edca.TestBaseApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.HiCloudBackend;

/**
 * The account screens of a signed-on customer (tvuser01 of the stand-in's data). The logout test runs last:
 * its app's start threads outlive it and would race the screens' fetches of a later test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountScreensTest {
    private Context app;

    @Before
    public void signOn() throws Exception {
        HiCloudBackend.start();
        app = RuntimeEnvironment.getApplication();
        AccountApplication.getInstance(app, "861003009000006000000056abcdef01", "api.tvvendor.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET", "0");
        Global.setSignonInfo(new SignonCall("YOUR_APP_KEY", "YOUR_APP_SECRET", "tvuser01", "secret01").signon());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean loggedOutSent() {
        for (Intent sent : shadowOf((Application) app).getBroadcastIntents()) {
            if ("com.zalmevik.hitv.hicloud.account.LOGOUT".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeShowsNameLevelAndCoins() throws Exception {
        final Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        final TextView nick = (TextView) home.findViewById(R.id.nick_name);
        final TextView level = (TextView) home.findViewById(R.id.level);
        waitFor(() -> "Living room".contentEquals(nick.getText()) && "Lv2".contentEquals(level.getText()));
        assertEquals("Living room", nick.getText().toString());
        assertEquals("Lv2", level.getText().toString());
    }

    @Test
    public void couponScreenListsOnlyUsableCoupons() throws Exception {
        Activity coupons = Robolectric.buildActivity(CouponActivity.class, new Intent(app, CouponActivity.class)).setup().get();
        final GridView grid = (GridView) coupons.findViewById(R.id.coupon_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** Back from the mobile verification while its result shows: its close 2 s later pops nothing more. */
    @Test
    public void leavingTheMobileVerificationEarlyPopsNothingMore() throws Exception {
        Activity self = Robolectric.buildActivity(SelfServiceAccount.class, new Intent(app, SelfServiceAccount.class)).setup().get();
        self.getFragmentManager().beginTransaction().replace(R.id.container, new VerifyMobileFragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) self.findViewById(R.id.old_password)).setText("123456");
        self.findViewById(R.id.next).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading.findViewById(R.id.textView1).isShown());
        loading.dismiss();
        // what BACK does in an activity with fragments on its back stack
        self.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, self.getFragmentManager().getBackStackEntryCount());
        assertFalse(self.isFinishing());
    }

    /** The activity is created again while the new password is asked for: the step is created again with it. */
    @Test
    public void aNewPasswordStepIsCreatedAgainWithItsActivity() throws Exception {
        final ActivityController<CommonActivity> common = Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("Page", 4)).setup();
        ((EditText) common.get().findViewById(R.id.old_password)).setText("secret01");
        common.get().findViewById(R.id.next).performClick();
        waitFor(() -> common.get().getFragmentManager().findFragmentByTag("input_newpasswd_fragment") != null);
        common.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(common.get().isFinishing());
        assertNotNull(common.get().getFragmentManager().findFragmentByTag("input_newpasswd_fragment"));
    }

    /** The activity is created again while the head pictures are offered: the offer is created again with it. */
    @Test
    public void theHeadChoiceIsCreatedAgainWithItsActivity() throws Exception {
        ActivityController<SelfServiceAccount> self = Robolectric.buildActivity(SelfServiceAccount.class,
                new Intent(app, SelfServiceAccount.class)).setup();
        self.get().findViewById(R.id.head_fouces).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        self.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(self.get().findViewById(R.id.pics_grid));
        assertNull(self.get().findViewById(R.id.head_fouces));
    }

    @Test
    // in the app, whose TokenReceiver takes the account broadcast
    @Config(application = TestBaseApplication.class)
    public void logoutEndsTheSession() throws Exception {
        String token = Global.getToken();
        Activity common = Robolectric.buildActivity(CommonActivity.class, new Intent(app, CommonActivity.class).putExtra("Page", 5))
                .setup().get();
        common.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> Global.getSignonInfo() == null);
        assertNull(Global.getSignonInfo());
        assertEquals("100026", AccountApplication.getAccountService().getCustomerInfo(token).getError().getErrorCode());
        waitFor(() -> loggedOutSent());
        assertTrue(loggedOutSent());
    }
}
