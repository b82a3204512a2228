/*
 * Data holder for one home-screen card, extending AbsItemClass with grade, card type, grid
 * position, poster URLs, category and filter strings, jump info and an item count. Every member is
 * a plain getter and setter pair with no validation, so fields keep Java defaults (null strings,
 * zero ints, false) until set. It carries a single FacetNew object rather than a list of them.
 */
package com.zalmevik.tvui.newhome.bean;

import com.zalmevik.sdk.domain.FacetNew;

public class HomeItemBean extends AbsItemClass {
    //等级，格式为“A|B”,如“E|M”,“S”
    //卡片类型。1.默认类型（非综艺非动漫），2.综艺，3.动漫 4：横版 5：自定义海报位 6:中间button（更多）7：结尾button（只有左右两个按钮）
    private String grade;
    /**
     * No check is made on the value, so any int outside the listed card types is stored as given.
     */
    private int typeCode;
    //行号
    private int rowId;
    //列号
    private int columnId;
    //组号
    private int groupId;
    /**
     * Single facet attached to this card; stays null when none is set.
     */
    private FacetNew facets;
    //海报地址
    private String imgUrl;

    /**
     * Value held by setAlgid and returned by getAlgid, null until set.
     */
    private String algid;
    //移动端海报地址
    private String mobileImgUrl;
    //栏目id集合
    private String categoryIds;
    //筛选条件
    private String filters;
    //二级推荐头
    private String secondaryTitle;
    //app跳转信息
    private String relatedAppStartInfo;
    //应场景组出现的静态id
    private int indexCount;

    /**
     * Marks whether this card sits in the final row; false until setLastLine is called.
     */
    private boolean isLastLine;

    public boolean isLastLine() {
        return isLastLine;
    }

    public void setLastLine(boolean mIsLastLine) {
        this.isLastLine = mIsLastLine;
    }

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String mAlgid) {
        this.algid = mAlgid;
    }


    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getRowId() {
        return rowId;
    }

    /**
     * rowId, columnId and groupId are independent ints; setting one never adjusts the others.
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public FacetNew getFacets() {
        return facets;
    }

    public void setFacets(FacetNew facets) {
        this.facets = facets;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMobileImgUrl() {
        return mobileImgUrl;
    }

    public void setMobileImgUrl(String mobileImgUrl) {
        this.mobileImgUrl = mobileImgUrl;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public String getRelatedAppStartInfo() {
        return relatedAppStartInfo;
    }

    public void setRelatedAppStartInfo(String relatedAppStartInfo) {
        this.relatedAppStartInfo = relatedAppStartInfo;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Prints grade, typeCode and the URL, category, filter and title strings; row, column, group,
     * facet and count fields are left out.
     */
    @Override
    public String toString() {
        return "HomeItemBean{" +
                "grade='" + grade + '\'' +
                ", typeCode=" + typeCode +
                ", imgUrl='" + imgUrl + '\'' +
                ", mobileImgUrl='" + mobileImgUrl + '\'' +
                ", categoryIds='" + categoryIds + '\'' +
                ", filters='" + filters + '\'' +
                ", relatedAppStartInfo='" + relatedAppStartInfo + '\'' +
                ", secondaryTitle='" + secondaryTitle + '\'' +
                '}';
    }

    /**
     * Item count set through setItemCount, separate from indexCount; starts at 0.
     */
    private int mCount;

    public void setItemCount(int count) {
        mCount = count;
    }

    public int getItemCount() {
        return mCount;
    }
}
