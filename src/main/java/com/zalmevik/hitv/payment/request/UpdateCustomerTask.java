/*
 * Sends the first map given to execute to the payment service's updateCustomerInfo off the main
 * thread; BaseHttpTask posts the ReplyInfo, null without a service, to the handler.
 */
package com.zalmevik.hitv.payment.request;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;

import java.util.HashMap;

public class UpdateCustomerTask extends BaseHttpTask {

	@Override
	protected ReplyInfo doInBackground(HashMap<String, String>... params) {

		ReplyInfo mReplyInfo = null;
		if (HiTVWalletApplication.mApp != null && HiTVWalletApplication.mApp.mPaymentService != null) {
			mReplyInfo = HiTVWalletApplication.mApp.mPaymentService.updateCustomerInfo(params[0]);
		}
		return mReplyInfo;
	}

}
