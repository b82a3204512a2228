/*
 * Shows the user's transaction records: onCreate sends a GetRecordList request signed with an
 * md5key and carrying the user token, and the reply returns on mHandler as GET_RECORD_INFO.
 * handlerRecordResult turns a server error, an unexpected reply type or an empty list into ERROR
 * messages that mHandler shows as an error dialog, and otherwise sorts the records and fills the
 * list.
 */
package com.zalmevik.hitv.payment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.adapter.RecordAdapter;
import com.zalmevik.hitv.payment.dao.PaymentHttpHandler;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.paysdk.bean.RecordInfo;
import com.zalmevik.hitv.paysdk.bean.RecordResult;
import com.zalmevik.hitv.paysdk.security.MD5Signature;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TransRecordsActivity extends BaseActivity {
	
	private static final int GET_RECORD_INFO = 101;
	private static final int ERROR = 102;
	
	
	private ListView list;
	private List<RecordInfo> items;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.record_view);
		list = (ListView) findViewById(R.id.list_record);
		HashMap<String, String> params = new HashMap<String, String>();
		String paymentMD5 = MD5Signature.md5(this.getPackageName() + PayConst.MD5key);
		params.put("md5key", paymentMD5);
		params.put("token", mApp.getToken());
		PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_RECORD_INFO, "GetRecordList", params);
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_RECORD_INFO:
					handlerRecordResult(msg);
					break;

				case ERROR:
					showErrorDialog(TransRecordsActivity.this, msg.obj.toString());
					break;

				default:
					break;
			}
		}
	};
	
	protected void handlerRecordResult(Message msg) {
		if(msg.obj!=null){
			if(msg.obj instanceof RecordResult){
				RecordResult result = (RecordResult) msg.obj;
				if(result.getErrorInfo()!=null){
					mHandler.obtainMessage(ERROR, result.getErrorInfo().getErrorName()).sendToTarget();
					return;
				}
				
				items = result.getRecordList();
				if(items==null || items.size()==0){
					mHandler.obtainMessage(ERROR, this.getString(R.string.error_no_record)).sendToTarget();
				} else {
					// Sorts in place by RecordInfo's natural ordering, so the adapter gets the
					// sorted list.
					Collections.sort(items);
					RecordAdapter adapter = new RecordAdapter(this, items);
					list.setAdapter(adapter);
					// Gives the filled list focus right away.
					list.requestFocus();
				}
				
			}else{
				mHandler.obtainMessage(ERROR, "服务器返回异常").sendToTarget();
			}
			
			// The network check runs after the reply has been handled, so it adds a second error
			// on top of any earlier one.
			if(!mApp.isNetworkAvailable()){
				mHandler.obtainMessage(ERROR, "网络连接异常").sendToTarget();
				return;
			}
		}
	}
}
