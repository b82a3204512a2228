package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed off, the orders page (5012: no trades) shows 登录后查看 once its loading bar is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class OrdersListActivityTest {

    @Test
    public void signedOffItAsksToSignIn() throws Exception {
        TestBaseApplication.withConfig(5012);

        OrdersListActivity orders = Robolectric.buildActivity(OrdersListActivity.class).setup().get();
        TextView text = (TextView) orders.findViewById(R.id.order_history_dataload_progress_text);
        TestBaseApplication.waitFor(() -> text.length() > 0);

        assertEquals("登录后查看", text.getText().toString());
        assertTrue(text.isShown());
        assertFalse(orders.findViewById(R.id.order_history_dataload_progress_bar).isShown());
    }
}
