/*
 * Holds one promotional entry on top of BasicInfo: titles, end and current times, a strategy id
 * and type, type and typecode values, and a layout width and index, all as plain fields with
 * accessors.
 */
package com.zalmevik.sdk.domain;

public class Preferential extends BasicInfo {

    /**
     * Pinned so the serialization id stays fixed as fields change.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String secondary_title;
    private long endTime;
    private long nowTime;
    /**
     * Backs two accessor pairs, getId/setId and getStrategy_id/setStrategy_id, so both names read
     * and write this one value and the last setter called wins.
     */
    private int strategy_id;
    private int strategy_type ;
    private int typecode;
    private int type;
    private int width;
    private int index;
    
    
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getTypecode() {
        return typecode;
    }
    public void setTypecode(int typecode) {
        this.typecode = typecode;
    }
    /**
     * Not a separate id: after setStrategy_id(7), getId() returns 7, and setId(9) then makes
     * getStrategy_id() return 9.
     */
    public int getId() {
        return strategy_id;
    }
    public void setId(int id) {
        this.strategy_id = id;
    }
    public long getNowTime() {
        return nowTime;
    }
    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }
    public long getEndTime() {
        return endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public String getSecondary_title() {
        return secondary_title;
    }
    public void setSecondary_title(String secondary_title) {
        this.secondary_title = secondary_title;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getStrategy_type() {
        return strategy_type;
    }
    public void setStrategy_type(int strategy_type) {
        this.strategy_type = strategy_type;
    }
    public int getStrategy_id() {
        return strategy_id;
    }
    public void setStrategy_id(int strategy_id) {
        this.strategy_id = strategy_id;
    }
    
    
    
}
