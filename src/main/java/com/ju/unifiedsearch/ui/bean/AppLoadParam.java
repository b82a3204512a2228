package com.ju.unifiedsearch.ui.bean;

/**
 * Tag of an app download started from a video card: the media id of the card, which the result
 * list uses to find the card that shows the progress.
 */
public class AppLoadParam {
    private String id;

    public AppLoadParam(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
