package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.sdk.domain.ResponseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The redemption-card screen: the number typed on its keys, checked and exchanged by the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "w1920dp-h1080dp-mdpi") // a TV screen, which the keyboard fits
public class CardEditActivityTest {

    /** Types the number on the screen's keys (1-9, delete, 0, next) and presses next. */
    private static CardEditActivity typeCard(String number) throws Exception {
        BaseApplication app = TestBaseApplication.withConfig(9011);
        CardEditActivity screen = Robolectric.buildActivity(CardEditActivity.class).setup().get();
        RecyclerView keys = (RecyclerView) screen.findViewById(R.id.keyboard_list);
        shadowOf(Looper.getMainLooper()).idle();
        for (char digit : (number + "n").toCharArray()) {
            int key = digit == 'n' ? 11 : digit == '0' ? 10 : digit - '1';
            keys.findViewHolderForAdapterPosition(key).itemView.findViewById(R.id.root_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void keyLabelsKeepTheirPixelSizeUnderALargerFontScale() throws Exception {
        RuntimeEnvironment.setFontScale(1.5f);
        CardEditActivity screen = typeCard("");
        RecyclerView keys = (RecyclerView) screen.findViewById(R.id.keyboard_list);
        // key 5 and delete: their sizes are given in pixels (dimen_28, dimen_20), not scaled again
        TextView five = (TextView) keys.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.num_text);
        TextView delete = (TextView) keys.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.num_text);
        assertEquals(screen.getResources().getDimension(R.dimen.dimen_28), five.getTextSize(), 0.01f);
        assertEquals(screen.getResources().getDimension(R.dimen.dimen_20), delete.getTextSize(), 0.01f);
    }

    @Test
    public void nextWithoutANumberAsksForTheWholeNumber() throws Exception {
        CardEditActivity screen = typeCard("");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.keyboard_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnknownCardIsRefused() throws Exception {
        CardEditActivity screen = typeCard("100000000000000009");
        String unknown = screen.getString(R.string.keyboard_card_num_error5);
        TestBaseApplication.waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unknown, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCardIsCheckedAndExchangedForOneOfItsProducts() throws Exception {
        CardEditActivity screen = typeCard("100000000000000001");
        TestBaseApplication.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardExchangeListActivity.class.getName(), products.getComponent().getClassName());
        ResponseResult card = (ResponseResult) products.getSerializableExtra("ResponseResult");
        assertEquals("Fractions for beginners", card.getProductList().get(0).getResourceName());

        CardExchangeListActivity list = Robolectric.buildActivity(CardExchangeListActivity.class, products).setup().get();
        RecyclerView items = (RecyclerView) list.findViewById(R.id.rv_exchange);
        TestBaseApplication.waitFor(() -> items.getChildCount() > 0);
        items.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.exchange).performClick();
        TestBaseApplication.waitFor(() -> confirm.findViewById(R.id.back_main) != null && confirm.isShowing());
        // the dialog, closed while the exchange is asked, shows its success page only when the exchange is done
        assertTrue(confirm.isShowing());
        assertNotNull(confirm.findViewById(R.id.back_main));
    }

    @Test
    public void anExchangeDoneAfterBackShowsNoSuccessPage() throws Exception {
        CardEditActivity screen = typeCard("100000000000000002");
        TestBaseApplication.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent products = shadowOf(screen).getNextStartedActivity();

        ActivityController<CardExchangeListActivity> controller = Robolectric.buildActivity(CardExchangeListActivity.class, products).setup();
        CardExchangeListActivity list = controller.get();
        RecyclerView items = (RecyclerView) list.findViewById(R.id.rv_exchange);
        TestBaseApplication.waitFor(() -> items.getChildCount() > 0);
        items.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.exchange).performClick();
        // BACK while the exchange is asked closes the list before the exchange is done
        list.onBackPressed();
        controller.pause().stop().destroy();
        View waiting = list.findViewById(R.id.exchange_prompt);
        TestBaseApplication.waitFor(() -> waiting.getVisibility() == View.GONE);
        assertEquals(View.GONE, waiting.getVisibility());
        assertFalse(confirm.isShowing());
    }
}
