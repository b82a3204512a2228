package com.zalmevik.tvui.newhome.presenter;

import android.view.View;

import com.zalmevik.tvui.newhome.view.header.view.HeadFirstViewPresenter;

/**
 * Presents a page's header row (a HeaderListRow) with the page's own CommonHeader.
 */
public class HeadNewPresenter extends HeadFirstViewPresenter {
    public HeadNewPresenter(View commonHeader) {
        super(commonHeader);
    }
}
