/*
 * A ListRow subtype that adds no state, and its three constructors forward unchanged to ListRow.
 * Its class alone makes NewPresenterSelector render it with the two-line row presenter.
 */
package com.zalmevik.tvui.newhome.presenter;

import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.leanback.widget.ObjectAdapter;

public class TwoLineListRow extends ListRow {

    /**
     * header--->head item
     * adapter-->ArrayObjectAdapter
     */
    public TwoLineListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public TwoLineListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        super(id, header, adapter);
    }

    public TwoLineListRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
