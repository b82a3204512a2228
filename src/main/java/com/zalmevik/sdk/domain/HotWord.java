package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class HotWord implements Serializable {
    private String word;
    private List<Integer> figure_id;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<Integer> getFigure_id() {
        return figure_id;
    }

    public void setFigure_id(List<Integer> figure_id) {
        this.figure_id = figure_id;
    }

}
