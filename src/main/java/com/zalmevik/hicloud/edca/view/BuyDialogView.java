/*
 * Modal purchase prompt with a message and confirm and cancel buttons, styled by a dedicated
 * dialog theme. Both buttons start out routed to this dialog's own click handler, where only
 * cancel dismisses it. Callers can set the message and can change the text and handler of either
 * button.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

public class BuyDialogView extends Dialog implements View.OnClickListener{

	private Button mOK;
	private Button mCancel;
	private TextView mMessageText;

	public BuyDialogView(Context context) {
		super(context, R.style.to_buy_dialog);
		setContentView(R.layout.dialog_need_buy_layout);

		mMessageText = (TextView) findViewById(R.id.messageTextView);
		mOK = (Button) findViewById(R.id.confirmButton);
		mCancel = (Button) findViewById(R.id.cancelButton);

		// Confirm starts with focus, so a center key press goes to it by default.
		mOK.requestFocus();
		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMessageText(int messageId) {
		mMessageText.setText(messageId);
	}

	public void setMessageText(CharSequence message) {
		mMessageText.setText(message);
	}

	public void setNegativeButton(int textId, android.view.View.OnClickListener l) {
		// A text id of 0 leaves both label and handler unchanged; otherwise the new listener
		// replaces the dismissing one, so cancel then closes the dialog only if that listener
		// does.
		if (textId != 0) {
			mCancel.setText(getContext().getText(textId));
			mCancel.setOnClickListener(l);
		}
	}

	public void setPositiveButton(int textId, android.view.View.OnClickListener l) {
		if (textId != 0) {
			mOK.setText(getContext().getText(textId));
			mOK.setOnClickListener(l);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Confirm has no case here, so it does nothing until setPositiveButton gives it a
		// listener.
		switch (v.getId()) {
		case R.id.cancelButton:
			dismiss();
			break;
		}
	}
	@Override
	public void show() {
		super.show();
	}
}
