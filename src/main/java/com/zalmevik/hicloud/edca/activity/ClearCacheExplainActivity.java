package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

/**
 * Shown instead of any screen while the "isdanger" mark is stored: tells the user to clear the
 * app's data. Back closes it.
 */
public class ClearCacheExplainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(28);
        text.setText(R.string.clear_cache_explain);
        setContentView(text);
    }
}
