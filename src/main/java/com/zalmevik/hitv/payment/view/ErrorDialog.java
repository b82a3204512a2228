/*
 * A full-screen dialog that shows the error text passed to the constructor and dismisses itself
 * when its one button is clicked. The dialog registers itself as that button's click listener.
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

public class ErrorDialog extends Dialog implements View.OnClickListener {

	private Button btn;
	private String error;

	public ErrorDialog(Context context,String error) {
		super(context, R.style.mydialog);
		this.error = error;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_error);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView text = (TextView) findViewById(R.id.pay_error_text);
		btn = (Button) findViewById(R.id.pay_error_button);		
		// The message is stored at construction and is only written into the view here, when the
		// dialog is created.
		text.setText(error);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only a click on the button dismisses the dialog; clicks from any other view are ignored.
		if (v.equals(btn)) {
			dismiss();
		} 
		
	}

}
