/*
 * Mutable fee data read by FeeInfo.buildWasuPayInfo. Every String field starts non-empty or empty
 * but never null, so the TextUtils.isEmpty checks there see "" rather than null unless a caller
 * assigns null.
 */
package com.ju.video.payment.entity;

public class WasuFee
{
	public static final int ORDER_TYPE_SINGLE = 0;
	public static final int ORDER_TYPE_PLAN = 1;
	
	
	//资源基础信息
	public String thirdChannel = "hisense";
	public boolean isWasuResource;
	public String resourceId = "";
	public String programId = "";
	public String vendorId = "";
	/**
	 * Zero means no price, and buildWasuPayInfo then skips setPrice.
	 */
	public double price = 0;
	public String resourceType = "";
	public String resourceName = "";
	//华数自定义额外信息
	public String productId = "";
	/**
	 * When non-empty, this overrides the pay type FeeInfo.buildWasuPayInfo is asked for.
	 */
	public String payType = "";
	/**
	 * Starts as ORDER_TYPE_SINGLE and is copied unchanged into PayInfo's order type.
	 */
	public int orderType = ORDER_TYPE_SINGLE;
	public String orderId = "";
	
	
	@Override
	public String toString()
	{
		return "WasuFee{" +
				"thirdChannel=" + thirdChannel +
				", isWasuResource=" + isWasuResource +
				", resourceId=" + resourceId +
				", programId=" + programId +
				", vendorId=" + vendorId +
				", price=" + price +
				", resourceType=" + resourceType +
				", resourceName=" + resourceName +
				", productId=" + productId +
				", payType=" + payType +
				", orderType=" + orderType +
				", orderId=" + orderId +
				'}';
	}
}
