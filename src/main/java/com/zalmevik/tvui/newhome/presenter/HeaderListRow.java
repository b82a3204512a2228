/*
 * ListRow subtype that adds no behaviour, passing the header and adapter straight to ListRow.
 */
package com.zalmevik.tvui.newhome.presenter;

import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.leanback.widget.ObjectAdapter;

/**
 * Header List row
 *
 */
public class HeaderListRow extends ListRow {

    public HeaderListRow(final HeaderItem header, final ObjectAdapter adapter) {
        super(header, adapter);
    }
}
