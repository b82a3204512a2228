/*
 * Contract for a row that reports its height, columns, display flags, title and position.
 */
package com.zalmevik.tvui.newhome.inter;

public interface LineInterface {

    public int getHeight();

    public int getColumns();

    public boolean showHeader();

    public boolean showTitle();

    public String getTitle();

    public int getIndex();

}
