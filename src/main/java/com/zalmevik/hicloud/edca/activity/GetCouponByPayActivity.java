/*
 * Post-payment screen that reads an "order_id" intent extra, asks EduHttpDnsUtils for the coupons
 * tied to that order and then shows one of three outcomes. The callback records the outcome in
 * mRobCouponResultFlag: 0 when coupons came back, 1 when the response or its coupon list is null
 * or empty, 2 when the request failed. It then calls addCouponViews, which switches on that flag.
 * In the coupon case each coupon becomes a focusable PaySuccessCouponView that grows on focus and,
 * when clicked, launches its start info and closes the screen. initViews must run before the
 * request, because addCouponViews writes to the views it looks up.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.PaySuccessCouponContainer;
import com.zalmevik.hicloud.edca.view.PaySuccessCouponView;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.List;

/**
 * Both the OK button and any coupon click end the activity with finish().
 */
public class GetCouponByPayActivity extends BaseActivity {
	private Context mContext;
	private ImageView mRobCouponFailImageView;
	private TextView mRobCouponSuccessInfo,mRobCouponFailInfo;
	private PaySuccessCouponContainer mCouponContainerLayout;
	private Button mOkButton;
	private LinearLayout mRobCouponSuccessLayout, mRobCouponFailLayout;
	private String mOrderId;

	/**
	 * Set only on the coupon path of the callback and read only by case 0 of addCouponViews.
	 */
	private List<Fee_detail.Coupon> mOrderWithcoupons;
	/**
	 * Stays -1 until a callback arrives, and addCouponViews ignores -1 through its default branch;
	 * the callback sets it to 0, 1 or 2.
	 */
	private int mRobCouponResultFlag = -1;
	/**
	 * Count of coupons, used both as the loop bound for the cards and as the number written into
	 * the success text.
	 */
	private int mCouponNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_coupon_by_pay);
		mContext = this;
		// Null when the intent has no such extra; it is logged and sent to the request as is.
		mOrderId = getIntent().getStringExtra("order_id");
		VodLog.i("onCreate-mOrderId="+mOrderId);


		// Views and listeners are set up before the request starts, so a callback always finds
		// them in place.
		initViews();
		initListeners();
		getOderRelatedCoupon(mOrderId);
	}

	private void initListeners() {
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The ACTION_DOWN branch is empty, so every key event goes to the base class unchanged.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return super.dispatchKeyEvent(event);
	}


	private void initViews() {
		mRobCouponSuccessLayout = (LinearLayout) findViewById(R.id.rob_coupon_sucess_layout);
		mRobCouponSuccessInfo = (TextView) findViewById(R.id.rob_coupon_info);
		mCouponContainerLayout = (PaySuccessCouponContainer) findViewById(R.id.coupon_container);
		// Lets the container choose child drawing order through getChildDrawingOrder, which
		// matters because the cards overlap and grow on focus.
		mCouponContainerLayout.setChildrenDrawingOrderEnabled(true);
		mRobCouponFailLayout = (LinearLayout) findViewById(R.id.rob_coupon_fail_layout);
		mRobCouponFailImageView = (ImageView) findViewById(R.id.rob_coupon_fail_iv);
		mRobCouponFailInfo = (TextView) findViewById(R.id.rob_coupon_fail_info);
		mOkButton = (Button) findViewById(R.id.btn_ok);
		// Puts the initial remote focus on OK, so the screen can be dismissed before any coupon
		// card exists.
		mOkButton.requestFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		VodLog.i("onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches the coupons tied to orderId. Each outcome sets the flag and then builds the screen.
	 */
	private void getOderRelatedCoupon(String orderId) {
		// Request URL comes from GetInItDataUtil's init data for the given key.
		String url = GetInItDataUtil.getHttp(this,8003);
		VodLog.i("getOderRelatedCoupon url: " + url);
		VodLog.i("getOderRelatedCoupon -> orderId="+orderId);
		EduHttpDnsUtils.getInstance().getOrderWithCouponList(url, orderId,
								new IHttpCallback<Fee_detail>() {
			@Override
			public void onSuccess(Fee_detail response) {
				// Serialised only for the log; Gson writes "null" for a null response.
				String result = new Gson().toJson(response);
				VodLog.i("getOderRelatedCoupon-result: " + result);
				if(response != null &&
					response.getCoupons() != null &&
					response.getCoupons().size() > 0){
					mOrderWithcoupons = response.getCoupons();
					if(mOrderWithcoupons != null && mOrderWithcoupons.size()>0){
						mCouponNum = mOrderWithcoupons.size();
						VodLog.i("size = "+mCouponNum);
						// Flag 0 makes addCouponViews build the card list and the success text.
						mRobCouponResultFlag = 0;
						addCouponViews();
					}
				}else{
					VodLog.i("getOderRelatedCoupon fail-response is null or coupon is null");
					// Sets flag 1 and shows the matching outcome text.
					mRobCouponResultFlag = 1;
					addCouponViews();
				}
			}

			@Override
			public void onFailed(NetworkError error) {
				VodLog.i("getOderRelatedCoupon fail:VolleyError="+error);
				// Sets flag 2 and shows the failure message.
				mRobCouponResultFlag = 2;
				addCouponViews();
			}

		});
	}

	/**
	 * Builds whichever outcome mRobCouponResultFlag names and shows the success or the fail
	 * layout, hiding the other one.
	 */
	private void addCouponViews() {
		VodLog.i("addCouponViews");
		int nw = getResources().getDimensionPixelOffset(R.dimen.custom_dp_2px);
		// cw and ch are the pixel width and height of each coupon card.
		int cw = getResources().getDimensionPixelOffset(R.dimen.custom_dp_536px);
		int ch = getResources().getDimensionPixelOffset(R.dimen.custom_dp_330px);
		switch (mRobCouponResultFlag){
			case 0:
				for(int i=0;i<mCouponNum;i++) {
					final PaySuccessCouponView couponIv = new PaySuccessCouponView(mContext);
					couponIv.initData(mOrderWithcoupons.get(i));
					// The card is cw by ch; the margins below pull each card 16 px over its left
					// neighbour and push it 20 px down.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cw, ch);
					//相邻子项的边界线
					params.setMargins(-16,20,0, 0);
					couponIv.setFocusable(true);
					couponIv.setClickable(true);
					// On focus, the card shows its shadow and its "to use" image and scales to
					// 1.15 over 15 ms; losing focus reverses all three.
					couponIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean hasFocus) {

							// Looks inside the card's own layout, so PaySuccessCouponView must
							// contain coupon_bkg_shadow and coupon_to_use.
							ImageView bkg_focus=(ImageView)view.findViewById(R.id.coupon_bkg_shadow);
							if (hasFocus) {
								bkg_focus.setVisibility(View.VISIBLE);
							}else{
								bkg_focus.setVisibility(View.INVISIBLE);
							}
							// Asks the container to lay out and redraw again now that a different
							// card is focused.
							mCouponContainerLayout.requestLayout();
							ViewCompat.animate(view).scaleX(hasFocus ? 1.15f : 1.0f)
									.scaleY(hasFocus ? 1.15f : 1.0f)
									.setInterpolator(
											new AccelerateDecelerateInterpolator()).setDuration(15).start();
							ImageView img = (ImageView)view.findViewById(R.id.coupon_to_use);
							if (hasFocus) {
								img.setVisibility(View.VISIBLE);
								img.setImageResource(R.drawable.coupon_to_use);
							}else{
								img.setVisibility(View.INVISIBLE);
							}
						}
					});
					couponIv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Start info comes from the coupon passed to initData; when it is
							// empty nothing is launched.
							String startParam = couponIv.getAppStartInfo();
							if(!TextUtils.isEmpty(startParam)){
								VodLog.i("onClick -> startApp start");
								StartAppUtil.startApp(mContext, startParam);
							}else{
								VodLog.i("onClick -> have not start param");
							}
							// The screen closes whether or not an app was started.
							finish();
						}
					});
					mCouponContainerLayout.addView(couponIv, params);
				}
				// The success text is a template whose first "0" marks where the count goes; the
				// layout must supply text that contains "0", since an index of -1 would make
				// setSpan throw.
				mRobCouponSuccessInfo.setVisibility(View.VISIBLE);
				String info = mRobCouponSuccessInfo.getText().toString();
				VodLog.i( "text : " + info);
				int index = info.indexOf("0");
				VodLog.i("index=" + index);
				// replace swaps every "0" in the text. For example, with mCouponNum 3 and the
				// first "0" at index 6, that character becomes "3" and the size span covers
				// characters 6 to 7.
				info = info.replace("0", "" + mCouponNum);
				SpannableString spannable = new SpannableString(info);

				spannable.setSpan(new AbsoluteSizeSpan(getResources()
						.getDimensionPixelOffset(R.dimen.custom_sp_56px)), index, index+1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The colour span is fixed to character 6 and does not follow index, so it marks
				// the count only when the template's "0" is at position 6.
				spannable.setSpan(new ForegroundColorSpan(
						getResources().getColor(
								R.color.pay_success_get_coupon_num)), 6, 7,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mRobCouponSuccessInfo.setText(spannable);
				mRobCouponSuccessLayout.setVisibility(View.VISIBLE);
				mRobCouponFailLayout.setVisibility(View.GONE);
				break;
			case 1:
				// Empty response: only the text changes, and the fail image keeps whatever the
				// layout gives it.
				mRobCouponFailInfo.setText(R.string.rob_coupon_fail_info);
				mRobCouponSuccessLayout.setVisibility(View.GONE);
				mRobCouponFailLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Network failure also swaps the fail image and uses a different message.
				mRobCouponFailImageView.setImageResource(R.drawable.ic_coupon_fail);
				mRobCouponFailInfo.setText(R.string.rob_coupon_in_info);
				mRobCouponSuccessLayout.setVisibility(View.GONE);
				mRobCouponFailLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
}
