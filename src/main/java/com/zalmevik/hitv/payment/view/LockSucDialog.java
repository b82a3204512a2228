/*
 * A full-screen dialog that shows the phone string given at construction and dismisses itself when
 * its OK button is clicked. The dialog is that button's click listener, so onClick must compare
 * against btn_ok, which onCreate assigns.
 */
package com.zalmevik.hitv.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hitv.payment.R;

/**
 * set password success dialog
 * 
 */
public class LockSucDialog extends Dialog implements View.OnClickListener {

	/**
	 * Assigned in onCreate; onClick uses it to tell which click should close the dialog.
	 */
	private Button btn_ok;
	private String phone;

	public LockSucDialog(Context context, String phone) {
		super(context, R.style.mydialog);
		this.phone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlock_suc);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView text_phone = (TextView) findViewById(R.id.setlock_suc_phone_text);
		btn_ok = (Button) findViewById(R.id.button1);
		text_phone.setText(phone);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the OK button dismisses the dialog; clicks from any other view are ignored.
		if (v.equals(btn_ok)) {
			dismiss();
		} 

	}

}
