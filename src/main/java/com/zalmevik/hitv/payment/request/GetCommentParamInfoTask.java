/*
 * Calls the payment service's getCommentParamInfo with the first map given to execute, off the
 * main thread; a missing application or service makes the posted reply null.
 */
package com.zalmevik.hitv.payment.request;

import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.paysdk.bean.ChcaDataReply;

import java.util.HashMap;

public class GetCommentParamInfoTask extends ChcaHttpTask {

	@Override
	protected ChcaDataReply doInBackground(HashMap<String, String>... params) {
		ChcaDataReply mReplyInfo = null;
		if (HiTVWalletApplication.mApp != null && HiTVWalletApplication.mApp.mPaymentService != null) {
			mReplyInfo = HiTVWalletApplication.mApp.mPaymentService.getCommentParamInfo(params[0]);
		}
		return mReplyInfo;
	}

}
