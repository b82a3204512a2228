package com.zalmevik.leanback.widget;

/**
 * A row of items under an optional header, shown by a ListRowPresenter.
 */
public class ListRow {

    private final long mId;
    private final HeaderItem mHeaderItem;
    private final ObjectAdapter mAdapter;

    public ListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        mId = id;
        mHeaderItem = header;
        mAdapter = adapter;
    }

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        this(header != null ? header.getId() : -1, header, adapter);
    }

    public ListRow(ObjectAdapter adapter) {
        this(null, adapter);
    }

    public final HeaderItem getHeaderItem() {
        return mHeaderItem;
    }

    public final ObjectAdapter getAdapter() {
        return mAdapter;
    }
}
