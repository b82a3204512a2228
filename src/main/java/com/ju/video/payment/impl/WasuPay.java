/*
 * Carries out Wasu-license payments through the Wasu player SDK's DialogPay dialog. Both pay
 * methods convert the FeeInfo with transPayInfo, using transaction type "SingleBuy" or "PlanBuy",
 * attach a status listener and show the dialog; a null info does nothing. The dialog's integer
 * status is reduced for IPayListener: 0 stays 0 and every other value becomes 1.
 */
package com.ju.video.payment.impl;

import android.content.Context;

import com.ju.video.payment.contract.IPay;
import com.ju.video.payment.contract.IPayListener;
import com.ju.video.payment.entity.FeeInfo;
import com.ju.video.util.Log;
import com.wasu.tvplayersdk.player.DialogPay;
import com.wasu.tvplayersdk.player.PayInfo;

/**
 * 功能简述
 * wasu版本的支付能力实现类
 */

public class WasuPay implements IPay {

    private static final String TAG = PayManager.TAG;
    @Override
    public void singlePay(final Context context, final FeeInfo info, final IPayListener listener) {

        Log.d(TAG, "wasu singlePay -- ");

        // 触发支付能力
        if (info != null) {
            final PayInfo payInfo = transPayInfo(info, "SingleBuy");
            // The dialog is built on the caller's context, which is not null-checked here;
            // PayManager checks it before delegating.
            DialogPay pay = new DialogPay(context);
            pay.setPayInfo(payInfo, new DialogPay.PayStatusListener() {
                @Override
                public void onPay(int i) {
                    Log.i(TAG, "-- wasu packagePay: status = "+ i);
                    if (listener != null) {
                        // Example: status 0 reports 0, while status 3 or -1 reports 1; the message
                        // is always empty and the third argument null.
                        listener.onPayResult(i == 0 ? 0:1,"",null);
                    }
                }
            });
            pay.show();
        }

    }

    @Override
    public void packagePay(final Context context, FeeInfo info, final IPayListener listener) {

        Log.d(TAG, "wasu packagePay -- ");

        if (info != null) {
            final PayInfo payInfo = transPayInfo(info, "PlanBuy");
            DialogPay pay = new DialogPay(context);
            pay.setPayInfo(payInfo, new DialogPay.PayStatusListener() {
                @Override
                public void onPay(int i) {
                    Log.i(TAG, "-- wasu packagePay: status = "+ i);
                    if (listener != null) {
                        listener.onPayResult(i == 0 ? 0:1,"",null);
                    }
                }
            });
            pay.show();
        }


    }

    /**
     * 转换支付信息
     */
    private PayInfo transPayInfo(FeeInfo feeInfo, String transType) {
        PayInfo info ;
        if (feeInfo != null){
            info = feeInfo.buildWasuPayInfo(transType);
        } else {
            info = new PayInfo();
        }
        Log.i(TAG, "wasu transPayInfo -- transType = "+ transType
                + ", wasu payInfo = "+ info);
        return info;
    }
}
