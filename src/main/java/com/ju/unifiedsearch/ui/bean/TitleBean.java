package com.ju.unifiedsearch.ui.bean;

/**
 * Heading row of the result list (type TITLE). TitleHolder shows the first non-empty of: the left
 * title (a recommendation heading), the not-found title (the keyword that found nothing) and the
 * right title (the result count).
 */
public class TitleBean extends BaseBean {
    private String leftTitle;
    private String notFoundTitle;
    private String rightTitle;

    public TitleBean() {
        setType(CardType.TITLE);
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getNotFoundTitle() {
        return notFoundTitle;
    }

    public void setNotFoundTitle(String notFoundTitle) {
        this.notFoundTitle = notFoundTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }
}
