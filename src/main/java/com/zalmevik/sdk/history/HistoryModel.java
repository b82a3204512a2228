package com.zalmevik.sdk.history;

/**
 * One row of the watch-history screen: a title row, a day row or a lesson.
 */
public class HistoryModel {
    private int itemType;
    private int currentTimeType;
    private String title;
    private String stringTime;
    private int currentClass;
    private int totalClass;
    private int currentClassTime;
    private int currentClassTotalTime;
    private String imageUrl;
    private String programeId;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getCurrentTimeType() {
        return currentTimeType;
    }

    public void setCurrentTimeType(int currentTimeType) {
        this.currentTimeType = currentTimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStringTime() {
        return stringTime;
    }

    public void setStringTime(String stringTime) {
        this.stringTime = stringTime;
    }

    public int getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(int currentClass) {
        this.currentClass = currentClass;
    }

    public int getTotalClass() {
        return totalClass;
    }

    public void setTotalClass(int totalClass) {
        this.totalClass = totalClass;
    }

    public int getCurrentClassTime() {
        return currentClassTime;
    }

    public void setCurrentClassTime(int currentClassTime) {
        this.currentClassTime = currentClassTime;
    }

    public int getCurrentClassTotalTime() {
        return currentClassTotalTime;
    }

    public void setCurrentClassTotalTime(int currentClassTotalTime) {
        this.currentClassTotalTime = currentClassTotalTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProgrameId() {
        return programeId;
    }

    public void setProgrameId(String programeId) {
        this.programeId = programeId;
    }
}
