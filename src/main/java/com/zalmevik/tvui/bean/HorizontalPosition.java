package com.zalmevik.tvui.bean;

/**
 * Where a horizontal list stood: its selected item and that item's left edge.
 */
public class HorizontalPosition {
    private int position;
    private int left;

    public HorizontalPosition(int position, int left) {
        this.position = position;
        this.left = left;
    }

    public int getPosition() {
        return position;
    }

    public int getLeft() {
        return left;
    }
}
