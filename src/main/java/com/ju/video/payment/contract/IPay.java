package com.ju.video.payment.contract;

import android.content.Context;

import com.ju.video.payment.entity.FeeInfo;

/**
 * Payment contract with single-item and package payment, each reporting through an IPayListener.
 */
public interface IPay
{
	void singlePay(Context context, FeeInfo feeInfo, IPayListener listener);
	
	void packagePay(Context context, FeeInfo feeInfo, IPayListener listener);
	
}
