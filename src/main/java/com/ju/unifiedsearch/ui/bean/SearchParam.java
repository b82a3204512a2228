/*
 * Describes one search request: the keyword, input type, optional menu, voice flag, action type,
 * typing source and a reset-sequence flag. Instances are made only through Builder. Its
 * constructor takes the required values, and chained setters add the menu and the voice flag.
 * After build, only page, menuBean and resetSequence can still be changed.
 */
package com.ju.unifiedsearch.ui.bean;

public class SearchParam {
    private String key;
    private MenuBean menuBean;
    private int inputType;
    private int page;
    private boolean isVoice;
    private String actionType;
    private String typeWriting;
    private boolean resetSequence;

    private SearchParam(Builder builder) {
        this.key = builder.key;
        this.inputType = builder.inputType;
        this.menuBean = builder.menuBean;
        this.isVoice = builder.isVoice;
        this.actionType = builder.actionType;
        this.typeWriting = builder.typeWriting;
        this.resetSequence = builder.resetSequence;
        // Every new request starts on page 1. The builder has no page field, so later pages are
        // set through setPage after build.
        this.page = 1;
    }

    public String getKey() {
        return key;
    }

    public int getInputType() {
        return inputType;
    }

    public MenuBean getMenuBean() {
        return menuBean;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setMenuBean(MenuBean menuBean){
        this.menuBean = menuBean;
    }

    public String getTypeWriting(){
        return typeWriting;
    }

    public boolean isResetSequence() {
        return resetSequence;
    }

    public void setResetSequence(boolean resetSequence) {
        this.resetSequence = resetSequence;
    }

    /**
     * A builder can be reused. Each build call makes a separate SearchParam from the builder's
     * values at that moment, so later builder changes do not reach objects already built. If
     * setMenuBean and setVoice are never called, the result has a null menu and isVoice false.
     */
    public static class Builder {
        private String key;
        private int inputType;
        private MenuBean menuBean;
        private boolean isVoice;
        private String actionType;
        private String typeWriting;
        private boolean resetSequence;

        public Builder(String key, int inputType, String action, String typeWriting, boolean resetSequence) {
            this.key = key;
            this.inputType = inputType;
            this.actionType = action;
            this.typeWriting = typeWriting;
            this.resetSequence = resetSequence;
        }

        /**
         * Returns this so calls can be chained. setActionType, setTypeWriting and setResetSequence
         * below return void and cannot be chained.
         */
        public Builder setMenuBean(MenuBean menuBean) {
            this.menuBean = menuBean;
            return this;
        }

        public Builder setVoice(boolean voice) {
            isVoice = voice;
            return this;
        }

        public SearchParam build() {
            return new SearchParam(this);
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getTypeWriting() {
            return typeWriting;
        }

        public void setTypeWriting(String typeWriting) {
            this.typeWriting = typeWriting;
        }

        public boolean isResetSequence() {
            return resetSequence;
        }

        public void setResetSequence(boolean resetSequence) {
            this.resetSequence = resetSequence;
        }
    }
}
