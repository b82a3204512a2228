/*
 * Serializable row of the selection page holding layout numbers plus its tile and trailer lists.
 * As a LineInterface it supplies index, column count and header and title visibility; the column
 * count is seperate_column, and both visibility answers depend only on navigationId. The offline
 * flag is the only field absent from the sample above and from toString.
 */
package com.zalmevik.tvui.newhome.bean;

import com.zalmevik.tvui.newhome.inter.LineInterface;

import java.io.Serializable;
import java.util.List;

public class SelectionItemBean implements LineInterface,Serializable {
    /**
     * index : 0
     * title : 四禽
     * navigationId : 10003
     * height : 400
     * sequence_enabled : 0
     * seperate_column : 30
     * secondary_title : 四禽
     * from_re : 0
     * tiles : []
     * trailers : []
     */

    private static final long serialVersionUID = 0;
    private int index;
    private String title;
    private String navigationId;
    private int height;
    private int sequence_enabled;
    private int seperate_column;
    private String secondary_title;
    private int from_re;
    private boolean mIsOffline=false;
    /**
     * tiles and trailers are package-private, so classes in this package can reach them without
     * the getters; both may be null.
     */
    List<TileBean> tiles;
    List<TrailerBean> trailers;

    public boolean isOffline() {
        return mIsOffline;
    }

    public void setOffline(boolean mIsOffline) {
        this.mIsOffline = mIsOffline;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Same value as getSeperate_column, so a row with seperate_column 30 reports 30 columns.
     */
    @Override
    public int getColumns() {
        return seperate_column;
    }

    /**
     * Hidden only when navigationId equals "10004"; a null navigationId still shows the header
     * because equals is called on the literal.
     */
    @Override
    public boolean showHeader() {
        return !"10004".equals(navigationId);
    }

    /**
     * Follows the same single-id rule as showHeader, so title and header are always shown or
     * hidden together.
     */
    @Override
    public boolean showTitle() {
        return !"10004".equals(navigationId);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSequence_enabled() {
        return sequence_enabled;
    }

    public void setSequence_enabled(int sequence_enabled) {
        this.sequence_enabled = sequence_enabled;
    }

    public int getSeperate_column() {
        return seperate_column;
    }

    public void setSeperate_column(int seperate_column) {
        this.seperate_column = seperate_column;
    }

    public String getSecondary_title() {
        return secondary_title;
    }

    public void setSecondary_title(String secondary_title) {
        this.secondary_title = secondary_title;
    }

    public int getFrom_re() {
        return from_re;
    }

    public void setFrom_re(int from_re) {
        this.from_re = from_re;
    }

    public List<TileBean> getTiles() {
        return tiles;
    }

    public void setTiles(List<TileBean> tiles) {
        this.tiles = tiles;
    }

    public List<TrailerBean> getTrailers() {
        return trailers;
    }

    public void setTrailers(List<TrailerBean> trailers) {
        this.trailers = trailers;
    }

    /**
     * Prints every field except the offline flag, including the full tile and trailer lists.
     */
    @Override
    public String toString() {
        return "SelectionItemBean{" +
                "index=" + index +
                ", title='" + title + '\'' +
                ", navigationId='" + navigationId + '\'' +
                ", height=" + height +
                ", sequence_enabled=" + sequence_enabled +
                ", seperate_column=" + seperate_column +
                ", secondary_title='" + secondary_title + '\'' +
                ", from_re=" + from_re +
                ", tiles=" + tiles +
                ", trailers=" + trailers +
                '}';
    }
}
