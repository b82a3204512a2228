/*
 * Fallback payment implementation that PayManager creates for any license other than the Wasu one;
 * both pay methods only log a warning and never call the listener, so callers get no result.
 */
package com.ju.video.payment.impl;

import android.content.Context;

import com.ju.video.payment.contract.IPay;
import com.ju.video.payment.contract.IPayListener;
import com.ju.video.payment.entity.FeeInfo;
import com.ju.video.util.Log;

/**
 * 设置默认版本下不支持支付
 */

class DefaultPay implements IPay {

    private static final String TAG = PayManager.TAG;

    @Override
    public void singlePay(Context context, FeeInfo info, IPayListener listener) {
        Log.w(TAG, "default singlePay -- do nothing for the moment");

    }

    @Override
    public void packagePay(Context context, FeeInfo info, IPayListener listener) {
        Log.w(TAG, "default packagePay -- do nothing for the moment");
    }
}
