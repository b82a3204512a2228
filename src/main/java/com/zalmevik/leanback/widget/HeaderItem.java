package com.zalmevik.leanback.widget;

/**
 * A data item representing information for a row header.
 */
public class HeaderItem {

    private CharSequence mContentDescription;

    private final long mId;
    private final String mName;

    /**
     * Creates a new HeaderItem with the given id and header name.
     */
    public HeaderItem(long id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * Creates a new HeaderItem with the given name.
     */
    public HeaderItem(String name) {
        this(-1, name);
    }

    /**
     * Returns the id of the HeaderItem.
     */
    public final long getId() {
        return mId;
    }

    /**
     * Returns the name of the HeaderItem.
     */
    public final String getName() {
        return mName;
    }

    /**
     * Returns the content description to be used for the header text view.
     */
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    /**
     * Sets the content description to be used for the header text view.
     */
    public void setContentDescription(CharSequence contentDescription) {
        mContentDescription = contentDescription;
    }
}
