package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class HotWordArray implements Serializable {
    private List<HotWord> hot_words;

    public List<HotWord> getHot_words() {
        return hot_words;
    }

    public void setHot_words(List<HotWord> hot_words) {
        this.hot_words = hot_words;
    }

}
