/*
 * Hands out pay service objects for a given payment info. Each method returns null without calling
 * the service lookup when the info is null, and otherwise delegates straight to that service's
 * static getService.
 */
package com.zalmevik.hitv.paysdk.factory;

import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.bean.HiPayInfo;
import com.zalmevik.hitv.paysdk.service.AliPayService;
import com.zalmevik.hitv.paysdk.service.HisensePayService;

public class HiPayServiceFactory {
	/**
	 * @Description get hisense pay service
	 */
	public static HisensePayService getHisensePayService(HiPayInfo payinfo) {
		return payinfo == null ? null : HisensePayService.getService(payinfo);
	}

	/**
	 * @Description get ali pay service
	 */
	public static AliPayService getAliPayService(AliPayInfo payinfo) {
		return payinfo == null ? null : AliPayService.getService(payinfo);
	}
}
