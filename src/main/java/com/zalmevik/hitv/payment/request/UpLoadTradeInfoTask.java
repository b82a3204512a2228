/*
 * Calls the payment service's upLoadTradeInfo with params[0] on a background thread; the handler
 * gets the reply through ChcaHttpTask, or null when the service is unavailable.
 */
package com.zalmevik.hitv.payment.request;

import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;

import java.util.HashMap;

public class UpLoadTradeInfoTask extends ChcaHttpTask {

	@Override
	protected ChcaDataReply doInBackground(HashMap<String, String>... params) {
		ChcaDataReply mReplyInfo = null;
		if (HiTVWalletApplication.mApp != null && HiTVWalletApplication.mApp.mPaymentService != null) {
			mReplyInfo = HiTVWalletApplication.mApp.mPaymentService.upLoadTradeInfo(params[0]);
		}
		return mReplyInfo;
	}

}
