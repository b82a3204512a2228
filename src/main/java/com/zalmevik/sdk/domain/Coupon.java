/*
 * Carries one coupon's code, batch id, value, status, counts, validity dates, product range, usage
 * and range descriptions, two picture URLs, a gift product code and related app start info.
 * Accessors store and return values as given; no method checks dates, counts or status against
 * each other.
 */
package com.zalmevik.sdk.domain;

public class Coupon {
    private String couponPicVertical;
    /**
     * couponValue defaults to 0 when unset, as couponStatus does, so a 0 cannot tell an unset
     * value from a zero that was sent.
     */
    private int couponValue;
    private String couponUseDesc;
    private String giveCouponProductCode;
    private int couponBatchId;
    /**
     * restCouponCount and useCanGrantNum are plain ints set separately; nothing here keeps either
     * one non-negative or bounded by the other.
     */
    private int restCouponCount;
    private int couponStatus;
    /**
     * The field is typed Object, so both setRelatedAppStartInfo overloads write it, and callers of
     * getRelatedAppStartInfo must cast the result.
     */
    private Object relatedAppStartInfo;
    private int useCanGrantNum;
    private String couponCode;
    /**
     * The validity dates are Strings, so compareTo orders them as text; that matches time order
     * only when both use one fixed-width layout, since for example "2-1" sorts after "10-1".
     */
    private String validEndDate;
    /**
     * getCouponUseProductRange returns this array itself, so writing into it changes this Coupon.
     */
    private String[] couponUseProductRange;
    private String couponPicHorizontal;
    private String couponUseRangeDesc;
    private String validStartDate;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getGiveCouponProductCode() {
        return giveCouponProductCode;
    }

    public void setGiveCouponProductCode(String giveCouponProductCode) {
        this.giveCouponProductCode = giveCouponProductCode;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public String[] getCouponUseProductRange() {
        return couponUseProductRange;
    }

    public void setCouponUseProductRange(String[] couponUseProductRange) {
        this.couponUseProductRange = couponUseProductRange;
    }

    public String getCouponPicVertical() {
        return couponPicVertical;
    }

    public void setCouponPicVertical(String couponPicVertical) {
        this.couponPicVertical = couponPicVertical;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public int getUseCanGrantNum() {
        return useCanGrantNum;
    }

    public void setUseCanGrantNum(int useCanGrantNum) {
        this.useCanGrantNum = useCanGrantNum;
    }

    public int getCouponBatchId() {
        return couponBatchId;
    }

    public void setCouponBatchId(int couponBatchId) {
        this.couponBatchId = couponBatchId;
    }

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public void setCouponUseDesc(String couponUseDesc) {
        this.couponUseDesc = couponUseDesc;
    }

    public String getCouponPicHorizontal() {
        return couponPicHorizontal;
    }

    public Object getRelatedAppStartInfo() {
        return relatedAppStartInfo;
    }

    public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
        this.relatedAppStartInfo = relatedAppStartInfo;
    }

    public void setCouponPicHorizontal(String couponPicHorizontal) {
        this.couponPicHorizontal = couponPicHorizontal;
    }

    /**
     * Given a null argument, Java picks this more specific overload over the Object one; both
     * store into the same field, so the result is the same.
     */
    public void setRelatedAppStartInfo(RelatedAppStartInfo relatedAppStartInfo) {
        this.relatedAppStartInfo = relatedAppStartInfo;
    }

    public String getCouponUseRangeDesc() {
        return couponUseRangeDesc;
    }

    public void setCouponUseRangeDesc(String couponUseRangeDesc) {
        this.couponUseRangeDesc = couponUseRangeDesc;
    }

    public int getRestCouponCount() {
        return restCouponCount;
    }

    public void setRestCouponCount(int restCouponCount) {
        this.restCouponCount = restCouponCount;
    }
}
