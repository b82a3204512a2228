/*
 * Fills a menu of cells from four parallel arrays passed to setDataList: icons, string resource
 * ids, normal backgrounds and focused backgrounds. notifyDataSetChanged(int) records which
 * position is selected and redraws. The selected cell requests focus, takes its focused background
 * and scales up around its centre. Every other cell animates back to normal size. Rows are
 * recycled through a ViewHolder, and magnifyScale is a field overwritten on each call.
 */
package com.zalmevik.hitv.hicloud.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;

public class MainAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Defaults to 0, so the first cell is highlighted until notifyDataSetChanged(int) picks
	 * another.
	 */
	private int selected = 0;
	float magnifyScale = 1.1f;

	private int[] text_data;

	private int[] img_data;

	/**
	 * 颜色
	 */
	private int[] item_color;

	private int[] item_fouces_color;

	public MainAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return img_data == null ? 0 : img_data.length;
	}

	public void notifyDataSetChanged(int selected) {
		this.selected = selected;
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mContext.getResources().getString(text_data[position]);

	}

	public void setDataList(int[] img_data, int[] text_data, int[] item_color,
			int[] item_fouces_color) {
		this.img_data = img_data;
		this.text_data = text_data;
		this.item_color = item_color;
		this.item_fouces_color = item_fouces_color;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Nothing is drawn until all four arrays are set. Each array must have at least as many
		// entries as img_data, which sets getCount.
		if (img_data == null || text_data == null || item_color == null
				|| item_fouces_color == null)
			return null;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.item_text);
			holder.pic = (ImageView) convertView.findViewById(R.id.item_coin);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.pic.setImageResource(img_data[position]);
		holder.name.setText(mContext.getResources()
				.getString(text_data[position]));
		convertView.setBackgroundResource(item_color[position]);

		if (selected == position) {
			convertView.requestFocus();
			// The selected cell grows to 1.15 times when SDKUtil.isTV accepts the device id, and
			// stays at size 1 otherwise.
			if (SDKUtil.isTV(Global.getDeviceId())) {
				magnifyScale = 1.15f;
			} else {
				magnifyScale = 1f;
			}
			convertView.setBackgroundResource(item_fouces_color[position]);

			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
					magnifyScale, 1.0f, magnifyScale, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// fillAfter keeps the final scale after the 180 ms animation. Unselected cells animate
			// back to 1, so a recycled row that was enlarged shrinks again.
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setDuration(180);
			convertView.startAnimation(scaleAnimation);
		} else {
			magnifyScale = 1f;
			convertView.setBackgroundResource(item_color[position]);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
					magnifyScale, 1.0f, magnifyScale, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setDuration(180);
			convertView.startAnimation(scaleAnimation);
		}
		convertView.setEnabled(true);
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		ImageView pic;
	}
}
