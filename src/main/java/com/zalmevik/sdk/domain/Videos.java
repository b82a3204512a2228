package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class Videos implements Serializable {
    private String id;
    private String title;
    private Play_ways[] play_ways;
    private int autoID;
    private List<Integer> questions;
    private boolean playing;
    private boolean change;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Play_ways[] getPlay_ways() {
        return play_ways;
    }

    public void setPlay_ways(Play_ways[] play_ways) {
        this.play_ways = play_ways;
    }

    public int getAutoID() {
        return autoID;
    }

    public void setAutoID(int autoID) {
        this.autoID = autoID;
    }

    public List<Integer> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Integer> questions) {
        this.questions = questions;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

}
