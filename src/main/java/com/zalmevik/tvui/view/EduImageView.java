package com.zalmevik.tvui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's poster and arrow image view.
 */
public class EduImageView extends ImageView {

    public EduImageView(Context context) {
        super(context);
    }

    public EduImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EduImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
