package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class HotWordArray implements Serializable {
    private ArrayList<HotWord> hot_words;

    public ArrayList<HotWord> getHot_words() {
        return hot_words;
    }

    public void setHot_words(ArrayList<HotWord> hot_words) {
        this.hot_words = hot_words;
    }

}
