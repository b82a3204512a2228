package com.ju.unifiedsearch.ui.bean;

/**
 * Last row of a finished result list (type BTTM), carrying the feedback code address.
 */
public class BttmBean extends BaseBean {
    private String feedBackCode;

    public BttmBean() {
        setType(CardType.BTTM);
    }

    public String getFeedBackCode() {
        return feedBackCode;
    }

    public void setFeedBackCodeUrl(String feedBackCodeUrl) {
        this.feedBackCode = feedBackCodeUrl;
    }
}
