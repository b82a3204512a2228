/*
 * Result-card data for education content. It adds episode progress, a right-top corner icon, two
 * ratings, a child-tag label and a multi-tag flag to BaseBean. All fields are plain strings or
 * flags with no checks, and toString builds on the parent's string.
 */
package com.ju.unifiedsearch.ui.bean;

public class EduBean extends BaseBean {
    private String objChildType; // 多子类标签下的子标签  category-objChildType
    private String current; // 已更新集数
    private String total; // 总集数
    private String rightTopIconUrl; // 右上角角标
    private boolean isList; // 是否有多条子标签
    private String rate; // 评分
    private String doubanRate; // 外部评分

    public EduBean() {
    }

    public String getObjChildType() {
        return objChildType;
    }

    public void setObjChildType(String objChildType) {
        this.objChildType = objChildType;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getRightTopIconUrl() {
        return rightTopIconUrl;
    }

    public void setRightTopIconUrl(String rightTopIconUrl) {
        this.rightTopIconUrl = rightTopIconUrl;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isList() {
        return isList;
    }

    public void setList(boolean list) {
        isList = list;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDoubanRate() {
        return doubanRate;
    }

    public void setDoubanRate(String doubanRate) {
        this.doubanRate = doubanRate;
    }

    @Override
    public String toString() {
        // Example: "BaseBean:{type:200, ..., isOtherApp:false}" is cut to "Bean:{type:200, ...,
        // isOtherApp:false". Then "Edu" goes in front, and current, total, rightTopIconUrl, rate
        // and doubanRate follow, ending with "'}". objChildType and isList are not printed.
        String baseStr = super.toString();
        //去掉开头的"Base"和末尾的"}"，拼接成"EduBean:{..."
        baseStr = baseStr.substring(4,baseStr.length()-1);
        return "Edu"+baseStr+
                ", current:'" + current +
                "', total:'" + total +
                "', rightTopIconUrl:'" + rightTopIconUrl +
                "', rate:'" + rate +
                "', doubanRate:'" + doubanRate +
                "'}";
    }
}
