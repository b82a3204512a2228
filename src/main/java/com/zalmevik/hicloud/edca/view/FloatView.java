/*
 * Shows one image full-screen as a translucent overlay Activity, launched through showFloatView
 * with the image address and a display time. onCreate records in the default SharedPreferences
 * that the overlay has been shown, loads the image and, when a time is given, finishes after that
 * delay. Any key press closes it early.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;

/**
 * 用指定时间显示大图片的浮层
 *
 */
public class FloatView extends Activity {

    private ImageView mImagView;

    /**
     * @param parent
     * @param resUrl 图片url地址
     * @param time   显示时长
     */
    public static void showFloatView(Context parent, String resUrl, int time) {
        // These extra keys are the ones onCreate reads back.
        Intent intent = new Intent(parent, FloatView.class);
        intent.putExtra("res_url", resUrl);
        intent.putExtra("display_time", time);
        parent.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImagView = new ImageView(this);
        // Uses the 0-255 scale of ImageView.setAlpha(int).
        mImagView.setAlpha(180);
        mImagView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(mImagView);

        //保存已显示浮层
        SharedPreferences.Editor spEd = PreferenceManager.getDefaultSharedPreferences(this).edit();
        spEd.putInt("floatview_has_displayed", 1);
        spEd.apply();

        String resUrl = getIntent().getStringExtra("res_url");
        BaseApplication.loadImage(this, mImagView, resUrl, R.drawable.home_background);
        // The delay is in milliseconds; a missing or zero value skips the timer, leaving the
        // overlay up until a key is pressed.
        int time = getIntent().getIntExtra("display_time", 0);
        if (time != 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, time);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Closes on the first key-down but still passes the event on to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}
