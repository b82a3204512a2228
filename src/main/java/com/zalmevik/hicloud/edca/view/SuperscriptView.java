package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The discount badge in the corner of a VIP price item.
 */
public class SuperscriptView extends TextView {

    public SuperscriptView(Context context) {
        super(context);
    }

    public SuperscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperscriptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
