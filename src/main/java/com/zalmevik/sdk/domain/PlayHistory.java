package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class PlayHistory implements Serializable {
    private String program_id;
    private String mImageIconUrl;
    private String title;
    private int totalTime;
    private int is_fee;
    private int total;
    private int current;

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getmImageIconUrl() {
        return mImageIconUrl;
    }

    public void setmImageIconUrl(String mImageIconUrl) {
        this.mImageIconUrl = mImageIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(int is_fee) {
        this.is_fee = is_fee;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

}
