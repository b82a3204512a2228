package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * A horizontal bar showing how much of a lesson was watched.
 */
public class ProgressBar extends android.widget.ProgressBar {

    private static final int MAX = 1000;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills {@code percentage} (0 to 1) of the bar in the colour {@code colorRes}. */
    public void init(int colorRes, float percentage) {
        setIndeterminate(false);
        setMax(MAX);
        setProgressTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
        setProgress(Math.round(Math.max(0f, Math.min(1f, percentage)) * MAX));
    }
}
