package com.zalmevik.hitv.hicloud.account.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zalmevik.hitv.hicloud.account.R;

/**
 * The on-screen number pad of the phone screens: one key a label. A click sends message 1 (input)
 * with the key's position in arg1 to the screen's handler.
 */
public class KeyboardAdapter extends BaseAdapter {
    private static final int MSG_INPUT = 1;

    private final Context context;
    private final String[] keys;
    private final Handler handler;

    public KeyboardAdapter(Context context, String[] keys, Handler handler) {
        this.context = context;
        this.keys = keys;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Button key = convertView instanceof Button ? (Button) convertView : new Button(context);
        key.setText(keys[position]);
        key.setGravity(Gravity.CENTER);
        key.setBackgroundResource(R.drawable.key_deal_selector);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(MSG_INPUT, position, 0).sendToTarget();
            }
        });
        return key;
    }
}
