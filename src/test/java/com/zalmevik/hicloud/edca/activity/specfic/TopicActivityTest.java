package com.zalmevik.hicloud.edca.activity.specfic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.activity.DetailPayActivity;
import com.zalmevik.hicloud.edca.activity.GetCouponByPayActivity;
import com.zalmevik.hicloud.edca.activity.combo.PictureSwitcherDialog;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The content stand-in's zone 1: a signed-on customer buys it from its price tile (the order goes to
 * the wallet), and its gift's tile shows the gift's pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class TopicActivityTest {

    @Test
    public void theZonesPriceTileOrdersThroughTheWallet() throws Exception {
        BaseApplication app = TestBaseApplication.signedOnWithConfig();
        // the companion apps the app ships, copied at its start as the entry does (the device, StartApp, has room)
        FileInstallUntils.getInstance(app).copyAssetsFiles();
        TestBaseApplication.waitFor(() -> new File(app.getFilesDir(), "com.zalmevik.hicloud.edca.apk").length() > 0);

        Intent intent = new Intent(app, TopicActivity.class).putExtra("id", "1");
        TopicActivity zone = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        RecyclerView tiles = (RecyclerView) zone.findViewById(R.id.rv_items);
        TestBaseApplication.waitFor(() -> tiles.getAdapter() != null && tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent buy = shadowOf(zone).getNextStartedActivityForResult().intent;
        assertEquals(DetailPayActivity.class.getName(), buy.getComponent().getClassName());

        // a TV is driven by its remote, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        DetailPayActivity pay = Robolectric.buildActivity(DetailPayActivity.class, buy).setup().windowFocusChanged(true).get();
        // the first price, the year, has the focus and shows the coupon that comes with it (its served 320x180 picture)
        ImageView coupon = (ImageView) pay.findViewById(R.id.coupon__detailpay_background);
        TestBaseApplication.waitFor(() -> coupon.getDrawable() != null && coupon.getDrawable().getIntrinsicWidth() == 320 && !coupon.isLayoutRequested());
        View focus = pay.getWindow().getDecorView().findFocus();
        // the prices stay in view under it
        assertTrue(focus.getGlobalVisibleRect(new Rect()));
        focus.performClick();
        ShadowActivity shadowPay = shadowOf(pay);
        TestBaseApplication.waitFor(() -> shadowPay.peekNextStartedActivityForResult() != null);
        Intent order = shadowPay.getNextStartedActivityForResult().intent;
        assertEquals("com.zalmevik.hitv.payment.QC", order.getAction());
        assertEquals("29.9", order.getStringExtra("goodsPrice"));
    }

    @Test
    public void aPaidOrderWhosePriceBringsNoCouponsSaysSo() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(8003);
        // as DetailPayActivity opens it once the wallet reports the order paid (the stand-in knows no coupons for it)
        Intent paid = new Intent(app, GetCouponByPayActivity.class).putExtra("order_id", "ORDER0").putExtra("onlyFinish", true);
        GetCouponByPayActivity coupons = Robolectric.buildActivity(GetCouponByPayActivity.class, paid).setup().get();
        TextView info = (TextView) coupons.findViewById(R.id.rob_coupon_fail_info);
        TestBaseApplication.waitFor(() -> info.length() > 0);
        assertEquals(coupons.getString(R.string.rob_coupon_fail_info), info.getText().toString());
        assertTrue(info.isShown());
    }

    @Test
    public void theZonesGiftTileShowsTheGiftsPictures() throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(1007);

        Intent intent = new Intent(app, TopicActivity.class).putExtra("id", "1");
        TopicActivity zone = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        RecyclerView tiles = (RecyclerView) zone.findViewById(R.id.rv_items);
        // the price tile, the zone's three courses, then its gift
        TestBaseApplication.waitFor(() -> tiles.getAdapter() != null && tiles.findViewHolderForAdapterPosition(4) != null);
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();
        TestBaseApplication.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PictureSwitcherDialog);
        // a dot for each of its two pictures, with a space between them
        assertEquals(3, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.picture_switcher_points_container)).getChildCount());
    }
}
