package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class VipTilesEntity implements Serializable {
    private int id;
    private String title;
    private String image_url;
    private int type_code;
    private int is_fee;
    private int[] vip_id;
    private int index;
    private int width;
    private FilterCell[] filters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getType_code() {
        return type_code;
    }

    public void setType_code(int type_code) {
        this.type_code = type_code;
    }

    public int getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(int is_fee) {
        this.is_fee = is_fee;
    }

    public int[] getVip_id() {
        return vip_id;
    }

    public void setVip_id(int[] vip_id) {
        this.vip_id = vip_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public FilterCell[] getFilters() {
        return filters;
    }

    public void setFilters(FilterCell[] filters) {
        this.filters = filters;
    }

}
