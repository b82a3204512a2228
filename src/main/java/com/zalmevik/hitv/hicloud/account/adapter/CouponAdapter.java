/*
 * Shows each CouponInfo of a list as a row of a fixed layout. On each call, getView builds a fresh
 * row. It sets a status label and shadow from the coupon's status code and loads a background
 * image from the coupon's URL. It draws the coupon value as up to three digit images and fills the
 * description and validity texts. initView maps one decimal digit to its drawable. The item field
 * is shared and holds the element bound most recently.
 */
package com.zalmevik.hitv.hicloud.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.CouponInfo;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private CouponInfo item;
	private Context context;
	private List<CouponInfo> items;

	public CouponAdapter(Context context, List<CouponInfo> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id comes from the element's hashCode, so equal coupons share an id.
		return items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null) {
			item = items.get(position);
			// A new row is inflated on every call with no parent, so convertView is not reused and
			// no parent layout parameters are applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_coupon_item_view, null);
			ImageView background = (ImageView) convertView
					.findViewById(R.id.coupon_background);
			ImageView image1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			ImageView image2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			ImageView image3 = (ImageView) convertView
					.findViewById(R.id.imageView3);
			TextView app = (TextView) convertView
					.findViewById(R.id.coupon_app_desc);
			TextView desc = (TextView) convertView.findViewById(R.id.coupon_desc);
			TextView time = (TextView) convertView.findViewById(R.id.coupon_time);
			TextView state = (TextView) convertView.findViewById(R.id.coupon_state);
			ImageView shadow = (ImageView) convertView.findViewById(R.id.coupon_shadow);
			// Only status codes 2, 9 and 5 are handled: 2 hides the shadow, while 9 and 5 show it
			// with the same text colour. Any other code leaves the label and shadow as the layout
			// defines them.
			switch (item.getCouponStatus()) {
			case 2:
				state.setText("去使用");
				state.setTextColor(Color.parseColor("#12b0b7"));
				shadow.setVisibility(View.GONE);
				break;
			case 9:
				state.setText("已过期");
				state.setTextColor(Color.parseColor("#ff3434"));
				shadow.setVisibility(View.VISIBLE);
				break;
			case 5:
				state.setText("已使用");
				state.setTextColor(Color.parseColor("#ff3434"));
				shadow.setVisibility(View.VISIBLE);
				break;
			}
			NetworkUtil.bitmapUtils1.display(background, item.getPortUrl());
			// The value is split into units, tens and hundreds for image3, image2 and image1. For
			// example, 35 gives 5, 3, 0, so 35 is shown, and 1250 gives 0, 5, 2, so only 250 is
			// shown. A negative value yields negative digits, which initView ignores.
			int coinNum = this.item.getCouponValue();
			int bit = coinNum % 10;
			this.initView(bit, image3);
			int ten = coinNum / 10 % 10;
			this.initView(ten, image2);
			int hun = coinNum / 100 % 10;
			this.initView(hun, image1);
			// Tens are hidden only when hundreds are also zero, so 105 keeps its middle 0 and 7
			// shows one digit.
			if (hun == 0) {
				image1.setVisibility(View.GONE);
				if (ten == 0) {
					image2.setVisibility(View.GONE);
				}
			}
			app.setText(this.item.getCouponUseRangeDesc());
			desc.setText(this.item.getCouponUseDesc());
			time.setText(this.item.getValidStartDate() + "至"
					+ this.item.getValidEndDate());
		}
		return convertView;
	}

	/**
	 * Sets the background to the drawable for digits 0 to 9; any other number leaves the
	 * background untouched.
	 */
	private void initView(int num, ImageView view) {
		switch (num) {
		case 0:
			view.setBackgroundResource(R.drawable.coin_0);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.coin_1);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.coin_2);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.coin_3);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.coin_4);
			break;
		case 5:
			view.setBackgroundResource(R.drawable.coin_5);
			break;
		case 6:
			view.setBackgroundResource(R.drawable.coin_6);
			break;
		case 7:
			view.setBackgroundResource(R.drawable.coin_7);
			break;
		case 8:
			view.setBackgroundResource(R.drawable.coin_8);
			break;
		case 9:
			view.setBackgroundResource(R.drawable.coin_9);
			break;

		default:
			break;
		}
	}
}
