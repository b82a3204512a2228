package com.ju.unifiedsearch.ui.bean;

import java.util.ArrayList;

/**
 * Search history row (type HISTORY): the saved keywords, newest first.
 */
public class HistoryBean extends BaseBean {
    private ArrayList<String> history;

    public HistoryBean() {
        setType(CardType.HISTORY);
    }

    public ArrayList<String> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<String> history) {
        this.history = history;
    }
}
