package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.R;

/**
 * The layer over the carousel video: cover, spinner with speed text, tips and product hint.
 */
public class UrlVideoLayout extends FrameLayout {

    public UrlVideoLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.carousel_player_ui_layout, this);
    }
}
