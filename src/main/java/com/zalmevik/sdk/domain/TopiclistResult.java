package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class TopiclistResult implements Serializable {
    private Topiclist[] topicList;
    private int total;

    public Topiclist[] getTopicList() {
        return topicList;
    }

    public void setTopicList(Topiclist[] topicList) {
        this.topicList = topicList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
