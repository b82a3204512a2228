package com.zalmevik.hicloud.edca.eventbus;

import android.os.Bundle;

import com.zalmevik.hicloud.edca.activity.BaseActivity;

/**
 * A screen that receives the bus's events while it exists.
 */
public class BaseBusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
