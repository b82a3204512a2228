package com.zalmevik.tvui.newhome.bean;

/**
 * What every home card has: its id, title, place in its row and the row's line type.
 */
public abstract class AbsItemClass {
    private String id;
    private String title;
    private int index;
    private LineType lineType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }
}
