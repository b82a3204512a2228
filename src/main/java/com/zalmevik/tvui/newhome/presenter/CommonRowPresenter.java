/*
 * Row presenter whose createRowViewHolder returns null instead of building a row view.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.view.ViewGroup;

import com.zalmevik.leanback.widget.RowPresenter;

public class CommonRowPresenter extends RowPresenter {

    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        return null;
    }

}
