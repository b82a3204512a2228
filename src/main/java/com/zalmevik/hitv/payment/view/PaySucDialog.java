/*
 * A full-screen dialog that shows a title and, when one is given, a price formatted with the
 * R.string.price resource. It dismisses itself when its button is clicked and is that button's
 * click listener. The title and the price are captured at construction and only applied in
 * onCreate.
 */
package com.zalmevik.hitv.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hitv.payment.R;

public class PaySucDialog extends Dialog implements View.OnClickListener {

	private Button close;
	/**
	 * Kept only to look up the price format string in onCreate.
	 */
	private Context context;
	private String title;
	private String price;

	public PaySucDialog(Context context,String title, String price) {
		super(context, R.style.mydialog);
		this.context = context;
		this.price = price;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_suc_view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView text_title = (TextView) findViewById(R.id.text_title);
		TextView text = (TextView) findViewById(R.id.text_price);
		close = (Button) findViewById(R.id.btn_ok);		

		text_title.setText(title);
		// A null or empty price skips this step, so the price view keeps the text from the layout.
		// Otherwise the price is passed as the format argument of R.string.price.
		if (!TextUtils.isEmpty(price)) {
			text.setText(context.getString(R.string.price, price));
		}
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button dismisses the dialog; clicks from other views do nothing.
		if (v.equals(close)) {
			dismiss();
		} 

	}

}
