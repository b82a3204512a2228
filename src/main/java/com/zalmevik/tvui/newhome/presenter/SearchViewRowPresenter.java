package com.zalmevik.tvui.newhome.presenter;

import android.view.View;

import com.zalmevik.tvui.newhome.view.header.view.HeadFirstViewPresenter;

/**
 * Presents a page's search row (a SearchListRow) with the page's own search line view
 * (SearchLineView on the search home, SecSearchLineView on a category's search page).
 */
public class SearchViewRowPresenter extends HeadFirstViewPresenter {
    public SearchViewRowPresenter(View searchLineView) {
        super(searchLineView);
    }
}
