package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class GlobalInterfaceWordItem implements Serializable {
    private String words;
    private String page;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

}
