package com.zalmevik.hitv.hicloud.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;

/**
 * The rules of the coupons, opened from the coupon screen; close returns to it.
 */
public class RuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_view);
        ((TextView) findViewById(R.id.protocol_title)).setText(R.string.coupon_rules);
        ((TextView) findViewById(R.id.protocol_content)).setText(R.string.rule_content);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
