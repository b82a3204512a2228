package com.zalmevik.tvui.newhome.bean;

import java.util.ArrayList;

/**
 * One row of home cards: its index, title, line type and items.
 */
public class HomeLineBean {
    private String index;
    private String title;
    private LineType lineType;
    private ArrayList<HomeItemBean> homeItemBeanArrayList;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public ArrayList<HomeItemBean> getHomeItemBeanArrayList() {
        return homeItemBeanArrayList;
    }

    public void setHomeItemBeanArrayList(ArrayList<HomeItemBean> homeItemBeanArrayList) {
        this.homeItemBeanArrayList = homeItemBeanArrayList;
    }
}
