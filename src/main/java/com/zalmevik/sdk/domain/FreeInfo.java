package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class FreeInfo implements Serializable {
    private long endTime;
    private long nowTime;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

}
