/*
 * A full-screen dialog whose message text depends on the platformId given at construction, and
 * which dismisses itself when its button is clicked. The dialog registers itself as that button's
 * listener. The Context is kept so that onCreate can look up strings.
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

public class QrCloseDialog extends Dialog implements View.OnClickListener {

	private Button close;
	private Context context;
	private int platformId;

	public QrCloseDialog(Context context, int platformId) {
		super(context, R.style.mydialog);
		this.context = context;
		this.platformId = platformId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_qr_pay_view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView text = (TextView) findViewById(R.id.close_qr_text);
		close = (Button) findViewById(R.id.close_qr_button);
		// PlatformId 1 and 2 each select their own string; any other value keeps the text from the
		// layout.
		if (platformId == 1) {
			text.setText(context.getString(R.string.quit_view_text2));
		} else if (platformId == 2) {
			text.setText(context.getString(R.string.quit_view_text3));
		}
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button dismisses the dialog.
		if (v.equals(close)) {
			dismiss();
		} 

	}

}
