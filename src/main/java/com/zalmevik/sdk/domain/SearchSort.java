/*
 * Pairs a count with a figure_id, both ints that read as 0 until set, with plain accessors and no
 * validation.
 */
package com.zalmevik.sdk.domain;

public class SearchSort {
    private int count;
    private int figure_id;

    public void setCount(int count) {
        this.count = count;
    }

    public void setFigure_id(int figure_id) {
        this.figure_id = figure_id;
    }

    public int getCount() {
        return count;
    }

    public int getFigure_id() {
        return figure_id;
    }
}
