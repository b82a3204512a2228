/*
 * A ListRow subtype that adds no state; its class alone makes NewPresenterSelector render it with
 * the search row presenter.
 */
package com.zalmevik.tvui.newhome.presenter;

import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.leanback.widget.ObjectAdapter;

/**
 *@description:searchhelper
 */
public class SearchListRow extends ListRow {
    /**
     * header--->head item
     * adapter-->ArrayObjectAdapter
     */
    public SearchListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }
}
