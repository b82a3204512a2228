/*
 * Builds a full-screen dialog whose content onCreate picks from the type given at construction.
 * Type 1 shows one fixed layout. Type 2 shows a layout whose title text and image are filled in
 * from platformId, with the image decoded through PayUtil.readBitMap.
 */
package com.zalmevik.hitv.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.util.PayUtil;

public class CommonDialog extends Dialog {

	private int type;
	private TextView title;
	private ImageView iv1;
	private int platformId;
	
	public CommonDialog(Context context,int type,int platformId) {
		super(context, R.style.mydialog);
		this.type = type;
		this.platformId = platformId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any type other than 1 or 2 sets no content view at all, so the window is only sized, not
		// filled.
		if (type == 1) {
			setContentView(R.layout.pay_rule_view);
		}
		if (type == 2) {
			setContentView(R.layout.pay_help_view);
			title = (TextView) findViewById(R.id.help_title);
			iv1 = (ImageView) findViewById(R.id.imageView_qr);
			// Only platformId 1, 2, 4 and 99 are matched, each with its own drawable and title
			// string. Any other value, for example 3, leaves the image and the title as the layout
			// defines them.
			if (platformId == 1) {
				iv1.setImageBitmap(PayUtil.readBitMap(getContext(), R.drawable.explain_3));
				title.setText(R.string.help_title_qr);
			}
			if (platformId == 2) {
				iv1.setImageBitmap(PayUtil.readBitMap(getContext(), R.drawable.explain_4));
				title.setText(R.string.help_title_wechat);
			}
			if (platformId == 99) {
				iv1.setImageBitmap(PayUtil.readBitMap(getContext(), R.drawable.explain_1));
				title.setText(R.string.help_title_point);
			}
			if (platformId == 4) {
				iv1.setImageBitmap(PayUtil.readBitMap(getContext(), R.drawable.explain_2));
				title.setText(R.string.help_title_remit);
			}
		}
		// Every type gets a window stretched to match the parent in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

}
