package com.zalmevik.tvui.newhome.view.header.calendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    private String cell(CalendarAdapter adapter, int position) {
        View view = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(R.id.item_solar)).getText() + " "
                + ((TextView) view.findViewById(R.id.item_lunar)).getText();
    }

    @Test
    public void monthGridShowsLunarDaysFestivalsAndTerms() {
        CalendarAdapter adapter = CalendarAdapter.getInstance(RuntimeEnvironment.getApplication());
        adapter.updateData(0, 0, 2026, 2, 1);
        // February 2026 begins on a Sunday, the grid's first column
        assertEquals("1 十四", cell(adapter, 0));
        assertEquals("4 立春", cell(adapter, 3));
        assertEquals("14 情人节", cell(adapter, 13));
        assertEquals("16 除夕", cell(adapter, 15));
        assertEquals("17 春节", cell(adapter, 16));
        assertEquals("18 雨水", cell(adapter, 17));
        assertEquals("19 初三", cell(adapter, 18));
        assertEquals("马", adapter.getAnimalsYear());
        assertEquals("丙午", adapter.getCyclical());
        // the grid runs on into March: 3 March is the Lantern Festival
        assertEquals("3 元宵节", cell(adapter, 30));
    }
}
