package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The buffering spinner of the carousel video.
 */
public class UrlVideoProgressBar extends ProgressBar {

    public UrlVideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
