package com.zalmevik.leanback.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalGridViewTest {

    /** A focusable card, as the home's card presenters make them. */
    private static class CardPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView card = new TextView(parent.getContext());
            card.setFocusable(true);
            card.setLayoutParams(new ViewGroup.LayoutParams(120, 80));
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ((TextView) viewHolder.view).setText(null);
        }
    }

    private static String press(Activity activity, int keyCode) {
        // through the window's input stages, as a remote control's key comes in
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        View focused = activity.getWindow().getDecorView().findFocus();
        return ((TextView) focused).getText().toString();
    }

    @Test
    public void rowsShowTheirHeadersAndCardsAndTheDpadMovesFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        // as the home builds its rows: a ListRowPresenter with a header presenter, ListRows of cards
        ListRowPresenter rowPresenter = new ListRowPresenter();
        rowPresenter.setNumRows(1);
        rowPresenter.setHeaderPresenter(new RowHeaderPresenter());
        ArrayObjectAdapter rows = new ArrayObjectAdapter(rowPresenter);
        CardPresenter cards = new CardPresenter();
        for (int r = 0; r < 3; r++) {
            ArrayObjectAdapter items = new ArrayObjectAdapter(cards);
            for (int i = 0; i < 4; i++) {
                items.add("card " + r + "." + i);
            }
            rows.add(new ListRow(new HeaderItem(r, "row " + r), items));
        }
        VerticalGridView grid = new VerticalGridView(activity);
        grid.setVerticalMargin(20);
        final int[] selected = {-1};
        grid.setOnChildSelectedListener((parent, view, position, id) -> selected[0] = position);
        grid.setAdapter(new ItemBridgeAdapter(rows));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, grid.getChildCount());
        RowContainerView row1 = (RowContainerView) grid.getChildAt(1);
        assertEquals("row 1", ((TextView) ((ViewGroup) row1.getChildAt(0)).getChildAt(0)).getText().toString());
        HorizontalGridView row1Grid = ((ListRowView) row1.getChildAt(1)).getGridView();
        assertEquals("card 1.0", ((TextView) row1Grid.getChildAt(0)).getText().toString());

        ((GridLayoutManager) row1Grid.getLayoutManager()).setSelection(0, 0);
        assertEquals(1, selected[0]);
        assertEquals("card 1.1", press(activity, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("card 2.1", press(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(2, selected[0]);
        assertEquals("card 1.1", press(activity, KeyEvent.KEYCODE_DPAD_UP));
    }
}
