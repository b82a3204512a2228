/*
 * Payment request for one license that owns a mutable WasuFee and turns it into a vendor PayInfo.
 */
package com.ju.video.payment.entity;

import android.text.TextUtils;

import com.wasu.tvplayersdk.player.PayInfo;

public class FeeInfo
{
	public static final String PAY_TYPE_SINGLE = "SingleBuy"; //支付点播支付类型
	public static final String PAY_TYPE_PLAN = "PlanBuy";
	
	public static final String RESOURCE_TYPE_SINGLE = "0";
	public static final String RESOURCE_TYPE_VIP = "1";
	
	public String license;
	public WasuFee wasuFee = new WasuFee();
	
	public FeeInfo(String license)
	{
		this.license = license;
	}
	
	/**
	 * The pay type follows a precedence: a non-empty wasuFee.payType wins ("SingleBuy" gives
	 * "GodBuy", any other value gives "PlanBuy"). Next comes the requested type. A non-single
	 * request gets "PlanBuy" only with resourceType "1" and vendorId "1015", so resourceType "0"
	 * gives "GodBuy".
	 */
	public PayInfo buildWasuPayInfo(String payType)
	{
		PayInfo payInfo = new PayInfo();
		boolean isSinglePay = TextUtils.equals(payType, PAY_TYPE_SINGLE);
		if (!TextUtils.isEmpty(wasuFee.payType))
		{
			payInfo.setPayType(TextUtils.equals(wasuFee.payType, FeeInfo.PAY_TYPE_SINGLE) ? "GodBuy" : "PlanBuy");
		}
		else
		{
			if (isSinglePay) //页面展示单点
			{
				payInfo.setPayType("GodBuy");
			}
			else //页面展示包月
			{
				if (FeeInfo.RESOURCE_TYPE_VIP.equals(wasuFee.resourceType) && "1015".equals(wasuFee.vendorId))
				{
					payInfo.setPayType("PlanBuy");
				}
				else
				{
					payInfo.setPayType("GodBuy");
				}
			}
		}
		
		payInfo.setOrderType(wasuFee.orderType);
		if (!TextUtils.isEmpty(wasuFee.resourceName))
		{
			payInfo.setResourceName(wasuFee.resourceName);
		}
		
		//单点使用资源ID，包月使用产品ID
		if (isSinglePay)
		{
			// A non-native single purchase falls back to productId only when resourceId is empty;
			// package purchases always use productId.
			if (wasuFee.isWasuResource)
			{
				payInfo.setResourceId(wasuFee.resourceId);
			}
			else
			{
				if (TextUtils.isEmpty(wasuFee.resourceId))
				{
					payInfo.setResourceId(wasuFee.productId);
				}
				else
				{
					payInfo.setResourceId(wasuFee.resourceId);
				}
			}
		}
		else
		{
			payInfo.setResourceId(wasuFee.productId);
		}
		
		
		// A price of 0 counts as unset, so PayInfo keeps whatever default it has.
		if (wasuFee.price != 0)
		{
			payInfo.setPrice(wasuFee.price);
		}
		
		// Third-party order id and channel are set only for resources not flagged isWasuResource.
		if (!wasuFee.isWasuResource)
		{
			payInfo.setThirdIndentId(wasuFee.orderId)
					.setThirdChannel(wasuFee.thirdChannel);
		}
		
		return payInfo;
	}
	
	
	@Override
	public String toString()
	{
		return "FeeInfo{" +
				"license=" + license +
				", wasuFee=" + wasuFee +
				'}';
	}
}
