/*
 * Groups the pricing for one fee option: a Price, a Discount and a list of Coupons, with
 * getFloorPrice choosing the amount to charge from the first two. Price and Discount are public
 * fields read directly, while coupons goes through a getter and setter. Coupon is a plain holder
 * of dates, values, counts and images. The three inner classes are non-static, so each instance is
 * tied to an enclosing Fee_detail, and serializing one also writes that outer object.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class Fee_detail implements Serializable{
     private List<Coupon> coupons;
    public List<Coupon> getCoupons(){
    	return coupons;
    }
    public void setCoupons(List<Coupon> coupons){
    	this.coupons=coupons;
    }

    /**
     * discount and price are public and start null; both must be assigned before getFloorPrice
     * runs, since it reads their fields without checks.
     */
    public Discount discount;
    public Price price;
    
    /**
     * Returns the discounted price only when it is positive and strictly below the list price, and
     * otherwise the list price. For a price of 1000: a discount of 800 gives 800, a discount of 0
     * gives 1000, a discount of 1200 gives 1000, and an equal 1000 also gives 1000 through the
     * else branch.
     */
    public int getFloorPrice(){
    	if(discount.discountPrice >0){
    		if(discount.discountPrice < price.price){
    			return discount.discountPrice;
    		}else{
    			return price.price;
    		}
    	}else{
    		return price.price;
    	}
    }
    
    
    public class Price implements Serializable{
    	public int days;
    	public String desc;
    	public int price;
    	public int priceId;
    	
    }
    public class Discount implements Serializable{
    	public String desc;
    	/**
    	 * Every number here starts at 0, which getFloorPrice treats as no discount; getFloorPrice
    	 * does not read startTime or endTime, so they have no effect on the price it returns.
    	 */
    	public int discountId=0;
    	public int discountPrice=0;
    	public long endTime=0;
    	public long startTime=0;
    }
    
    /**
     * validStartDate and validEndDate are kept as strings and never parsed here;
     * relatedAppStartInfo is an untyped Object that the caller must cast.
     */
    public class Coupon implements Serializable{
    	private int couponBatchId;
    	private String couponPicHorizontal;
		private int couponStatus;
    	private String couponPicVertical;
    	private String couponUseDesc;
    	private String validStartDate;
    	private String validEndDate;
    	private String couponUseRangeDesc;
    	private int restCouponCount;
    	private int couponValue;
    	private int couponConsumeValue;
    	private String[] couponUseProductRange;
		private Object relatedAppStartInfo;

		public int getCouponStatus() {
			return couponStatus;
		}

		public void setCouponStatus(int couponStatus) {
			this.couponStatus = couponStatus;
		}

		public String getCouponPicHorizontal(){
    		return couponPicHorizontal;
    	}
    	
    	public void setCouponPicHorizontal(String couponPicHorizontal){
    		this.couponPicHorizontal = couponPicHorizontal;
    	}
    	
    	public int getCouponBatchId(){
    		return couponBatchId;
    	}
    	
    	
    	public void setCouponBatchId(int couponBatchId){
    		this.couponBatchId = couponBatchId;
    	}
    	
    	public String getCouponUseDesc(){
    		return couponUseDesc;
    	}
    	
    	public void setCouponUseDesc(String couponUseDesc){
    		this.couponUseDesc = couponUseDesc;
    	}
    	
    	public String getValidStartDate(){
    		return validStartDate;
    	}
    	
    	
    	public void setValidStartDate(String validStartDate){
    		this.validStartDate = validStartDate;
    	}
    	
    	public int getCouponValue(){
    		return couponValue;
    	}
    	
    	public void setCouponValue(int couponValue){
    		this.couponValue = couponValue;
    	}
    	
    	public String getCouponUseRangeDesc(){
    		return couponUseRangeDesc;
    	}
    	
    	public void setCouponUseRangeDesc(String couponUseRangeDesc){
    		this.couponUseRangeDesc = couponUseRangeDesc;
    	}
    	
    	public String getCouponPicVertical(){
    		return couponPicVertical;
    	}
    	
    	public void setCouponPicVertical(String couponPicVertical){
    		this.couponPicVertical = couponPicVertical;
    	}
    	
    	
    	public String getValidEndDate(){
    		return validEndDate;
    	}
    	
    	
    	public void setValidEndDate(String validEndDate){
    		this.validEndDate = validEndDate;
    	}
    	
    	public String[] getCouponUseProductRange(){
    		return couponUseProductRange;
    	}
    	
    	
    	public void setCouponUseProductRange(String[] couponUseProductRange){
    		this.couponUseProductRange = couponUseProductRange;
    	}
    	
    	public int getRestCouponCount(){
    		return restCouponCount;
    	}
    	
    	public void setRestCouponCount(int restCouponCount){
    		this.restCouponCount = restCouponCount;
    	}
    	
    	
    	public int getCouponConsumeValue(){
    		return couponConsumeValue;
    	}
    	
    	public void setCouponConsumeValue(int couponConsumeValue){
    		this.couponConsumeValue = couponConsumeValue;
    	}

		public Object getRelatedAppStartInfo() {
			return relatedAppStartInfo;
		}

		public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
			this.relatedAppStartInfo = relatedAppStartInfo;
		}
	}

}
