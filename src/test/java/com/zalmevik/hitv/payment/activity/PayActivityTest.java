package com.zalmevik.hitv.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.HiCloudBackend;
import stubserver.PayBackend;

/** The wallet's cashier and child lock against the stand-in pay server (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void servers() throws Exception {
        HiCloudBackend.start();
        PayBackend.start();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The extras of edca's VIP screen (VipAllActivity.gotoPaymentApkOrLib): no token, no device id. */
    private static Intent vipOrder() {
        return new Intent("com.zalmevik.hitv.payment.QC")
                .putExtra("appName", "edca")
                .putExtra("packageName", "com.zalmevik.hicloud.edca")
                .putExtra("paymentMD5Key", "md5-of-the-app-key")
                .putExtra("alipayUserAmount", "seller@billing.example")
                .putExtra("notifyUrl", "http://api.edu.example/notify")
                .putExtra("tradeNum", "20261215000001")
                .putExtra("goodsPrice", "19.90")
                .putExtra("goodsName", "VIP month");
    }

    @Test
    public void weChatQrOfAVipOrderShowsAndStaysUnpaid() throws Exception {
        Intent order = vipOrder();
        assertEquals(PayActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(order, 0).activityInfo.name);
        final Activity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
        waitFor(() -> pay.findViewById(R.id.list_card_content) != null);
        HListView cards = (HListView) pay.findViewById(R.id.list_card_content);
        // header, then Alipay, WeChat, remit
        cards.performItemClick(null, 2, 0);
        waitFor(() -> unpaid(pay));
        ImageView qr = (ImageView) pay.findViewById(R.id.imageView_qc);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("NOTPAY", shadowOf(pay).getResultIntent().getStringExtra("payResult"));
        assertEquals("2", shadowOf(pay).getResultIntent().getStringExtra("platformId"));
    }

    @Test
    public void alipayQrOfAVipOrderShowsAndStaysUnpaid() throws Exception {
        final Activity pay = Robolectric.buildActivity(PayActivity.class, vipOrder()).setup().get();
        waitFor(() -> pay.findViewById(R.id.list_card_content) != null);
        ((HListView) pay.findViewById(R.id.list_card_content)).performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(pay).getResultIntent() != null);
        final ImageView qr = (ImageView) pay.findViewById(R.id.imageView_qc);
        // the stand-in gateway's QR picture (pic_url), which Glide draws squared
        waitFor(() -> qr.getDrawable() != null);
        assertNotNull(qr.getDrawable());
        assertEquals(pay.getString(R.string.text_qr_ali), ((TextView) pay.findViewById(R.id.text_qr)).getText().toString());
        assertEquals("WAIT_BUYER_PAY", shadowOf(pay).getResultIntent().getStringExtra("payResult"));
    }

    /** A coupon whose dates come as a day only (no time of day) opens the cashier's coupon choice, the days as they came. */
    @Test
    public void vipOrderWithADayOnlyCouponOpensTheCashier() throws Exception {
        Intent order = vipOrder().putExtra("couponList",
                "[{\"couponCode\":\"C1\",\"couponValue\":5,\"validStartDate\":\"2026-12-01\",\"validEndDate\":\"2026-12-31\"}]");
        final Activity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
        waitFor(() -> pay.findViewById(R.id.list_coupon) != null);
        HListView coupons = (HListView) pay.findViewById(R.id.list_coupon);
        // the list's header, then the coupon
        View coupon = coupons.getAdapter().getView(1, null, coupons);
        assertEquals("2026-12-01至2026-12-31", ((TextView) coupon.findViewById(R.id.coupon_time)).getText().toString());
    }

    private static boolean unpaid(Activity pay) {
        Intent result = shadowOf(pay).getResultIntent();
        return result != null && "NOTPAY".equals(result.getStringExtra("payResult"));
    }

    @Test
    public void wrongChildLockPasswordIsRefused() throws Exception {
        PayBackend.start().setChildLock("2468", "13800000000");
        final Activity lock = Robolectric.buildActivity(ChildLockActivity.class).setup().get();
        final View resetPassword = lock.findViewById(R.id.layout_psw);
        waitFor(() -> resetPassword.getVisibility() == View.VISIBLE);
        // shown only when the server's lock is on
        assertEquals(View.VISIBLE, resetPassword.getVisibility());
        resetPassword.performClick();
        for (int i = 0; i < 4; i++) {
            lock.findViewById(R.id.button1).performClick();
        }
        lock.findViewById(R.id.button_confirm).performClick();
        assertEquals(lock.getString(R.string.error_wrong_psw), ((TextView) lock.findViewById(R.id.wrong_text)).getText().toString());
    }

    @Test
    public void deletingADigitOfTheLockPasswordGreysConfirmAgain() throws Exception {
        PayBackend.start().setChildLock("2468", "13800000000");
        final Activity lock = Robolectric.buildActivity(ChildLockActivity.class).setup().get();
        final View resetPassword = lock.findViewById(R.id.layout_psw);
        waitFor(() -> resetPassword.getVisibility() == View.VISIBLE);
        resetPassword.performClick();
        for (int i = 0; i < 4; i++) {
            lock.findViewById(R.id.button1).performClick();
        }
        assertTrue(lock.findViewById(R.id.button_confirm).isFocusable());
        lock.findViewById(R.id.button_del).performClick();
        // three digits are too short a password to send
        assertFalse(lock.findViewById(R.id.button_confirm).isFocusable());
    }

    /** A wallet screen closed by BACK, with no finishAll, leaves the wallet's activity list. */
    @Test
    public void closedScreenLeavesTheWalletsActivityList() {
        Activity screen = Robolectric.buildActivity(BaseActivity.class).setup().pause().stop().destroy().get();
        List<Activity> open = ReflectionHelpers.getField(HiTVWalletApplication.mApp, "mainActivity");
        assertFalse(open.contains(screen));
    }
}
