/*
 * Full-screen dialog that shows either a calendar panel or a weather forecast panel, chosen by the
 * type passed to the constructor. onCreate sets the base layout, inflates the chosen panel and
 * adds it on top, filling the screen. On Back, dispatchKeyEvent asks the panel to hide itself
 * before the default key handling runs.
 */
package com.zalmevik.tvui.newhome.view.header.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.view.header.calendar.CustomCalendar;
import com.zalmevik.tvui.newhome.view.header.calendar.IPanel;
import com.zalmevik.tvui.newhome.view.header.weather.WeatherForecast;

/**
 * 日历
 */
public class CalendarDialog extends Dialog{

    private View mView;
    /**
     * 0 selects the calendar; any other value selects the weather forecast.
     */
    private int mShowType = 0;

    public CalendarDialog(Context context,int type) {
        super(context, R.style.style_place_dialog);
        mShowType = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_calendar_dialog);
        if(mShowType == 0) {//日历
            mView = CustomCalendar.inflate(getContext(), R.layout.calendar,null);

        }else{//天气
            mView = WeatherForecast.inflate(getContext(), R.layout.la_weather_forecast,null);
        }
        // Both the window and the added panel fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mView, params);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            // Both panel views must implement IPanel for this cast to work; the event still goes
            // to super afterwards, so the dialog's own Back handling runs as well.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ((IPanel)mView).hide();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
