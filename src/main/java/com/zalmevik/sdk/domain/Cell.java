/*
 * Describes one layout cell: id, title and callback, grid position and span (xpos, ypos, x_len,
 * y_len), pixel size (width, heigth), media index and type, pictures and a cached timestamp. Each
 * accessor reads or writes one field with no validation, so any value, negatives included, is
 * stored as given.
 */
package com.zalmevik.sdk.domain;

public class Cell {

    private int id;
    private String callback;
    /**
     * cached_timestamp is a long, so values past the int limit of 2147483647 fit.
     */
    private long cached_timestamp;
    private String title;
    /**
     * Nothing ties x_len and y_len to width and heigth; each one is set separately.
     */
    private int x_len;
    private int xpos;
    private int y_len;
    private int ypos;
    private int type;
    private int width;
    /**
     * Code that reads this value calls getHeigth and setHeigth, because that spelling is part of
     * the accessor names.
     */
    private int heigth;
    private int media_index;
    /**
     * getPics returns this array itself, so writing into the returned array changes this Cell.
     */
    private Pics[] pics;
    private int media_type;

    public int getX_len() {
        return x_len;
    }

    public void setX_len(int x_len) {
        this.x_len = x_len;
    }

    public int getXpos() {
        return xpos;
    }

    public void setXpos(int xpos) {
        this.xpos = xpos;
    }

    public int getY_len() {
        return y_len;
    }

    public void setY_len(int y_len) {
        this.y_len = y_len;
    }

    public int getYpos() {
        return ypos;
    }

    public void setYpos(int ypos) {
        this.ypos = ypos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCached_timestamp() {
        return cached_timestamp;
    }

    public void setCached_timestamp(long cached_timestamp) {
        this.cached_timestamp = cached_timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMedia_index() {
        return media_index;
    }

    public void setMedia_index(int media_index) {
        this.media_index = media_index;
    }

    public Pics[] getPics() {
        return pics;
    }

    public void setPics(Pics[] pics) {
        this.pics = pics;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeigth() {
        return heigth;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
