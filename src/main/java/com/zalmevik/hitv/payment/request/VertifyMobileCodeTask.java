/*
 * Runs the payment service's no-argument vertifyMobileCode in the background and ignores the
 * execute maps; BaseHttpTask delivers the ReplyInfo, or null without a service, to the handler.
 */
package com.zalmevik.hitv.payment.request;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;

import java.util.HashMap;

public class VertifyMobileCodeTask extends BaseHttpTask {

	@Override
	protected ReplyInfo doInBackground(HashMap<String, String>... params) {
		ReplyInfo mReplyInfo = null;
		if (HiTVWalletApplication.mApp != null && HiTVWalletApplication.mApp.mPaymentService != null) {
			mReplyInfo = HiTVWalletApplication.mApp.mPaymentService.vertifyMobileCode();
		}
		return mReplyInfo;
	}

}
