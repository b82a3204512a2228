/*
 * Shows the score rules in the shared protocol layout, with a close button that pops this fragment
 * off the back stack. The text comes from Global.getScoreRule(), or from a built-in string
 * resource when that is empty.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;

public class ScoreRuleFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.protocol_view, container, false);
		TextView tital = (TextView) mView.findViewById(R.id.protocol_title);
		tital.setText(R.string.score_protocol_title);
		TextView content = (TextView) mView.findViewById(R.id.protocol_content);
		// SDKUtil.isEmpty decides the fallback here, so an empty rule text from Global still gives
		// the reader the default introduction.
		if (SDKUtil.isEmpty(Global.getScoreRule())) {
			content.setText(R.string.score_introdu);
		} else {
			content.setText(Global.getScoreRule());
		}
		final ScrollView mScrollView = (ScrollView) mView
				.findViewById(R.id.contract_scroll);
		// The scroll area switches its background between the focused and normal drawables, so the
		// user can see when it holds focus.
		mScrollView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mScrollView
							.setBackgroundResource(R.drawable.content_back_fouces);
				} else {
					mScrollView
							.setBackgroundResource(R.drawable.content_back);
				}
			}
		});
		Button bn = (Button) mView.findViewById(R.id.btn_close);
		bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLog.d("scoreRule", v.getClass().getName());
				// This only takes the fragment away if its transaction was added to the back
				// stack; otherwise the call returns false and nothing changes.
				getFragmentManager().popBackStackImmediate();
			}
		});
		// The focus request goes to the inflated root, which by default passes focus on to a
		// focusable child such as the scroll view or the button.
		mView.requestFocus();
		return mView;
	}
}
