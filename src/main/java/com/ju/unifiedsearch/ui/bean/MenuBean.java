package com.ju.unifiedsearch.ui.bean;

/**
 * One result tab: its app type, the category (or, for edu tabs, the role) it filters on, its name,
 * its hit count and its cast type (1 for artists).
 */
public class MenuBean {
    private int appType;
    private int categoryId;
    private String categoryName;
    private int num;
    private int castType;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Edu tabs keep their role as the category id (see SearchBaseUICallback.transformToMenuBean).
     */
    public int getRole() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCastType() {
        return castType;
    }

    public void setCastType(int castType) {
        this.castType = castType;
    }

    @Override
    public String toString() {
        return "MenuBean{appType=" + appType + ", categoryId=" + categoryId + ", categoryName='" + categoryName
                + "', num=" + num + ", castType=" + castType + '}';
    }
}
