package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class OrderCheckedBean implements Serializable {
    public String success;
    public int isOrder;
    public long endTime;
}
