/*
 * Shows a row of image buttons from parallel arrays passed to setDataList. flag marks enabled
 * positions, img_data holds their images and img_no_data holds the images shown when disabled.
 * Enabled buttons are focusable and scale the whole cell to 1.075 on focus and back to 1 when
 * focus leaves. Disabled buttons show their alternate image and cannot take focus. Rows are
 * recycled through a ViewHolder.
 */
package com.zalmevik.hitv.hicloud.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.zalmevik.hitv.hicloud.account.R;

public class PartnerAdapter extends BaseAdapter {

	// 头像
	private int[] img_data;
	private int[] img_no_data;
	private Context context;
	private int selected = -1;
	private boolean[] flag;
	float magnifyScale = 1.075f;

	public PartnerAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		return img_data == null ? 0 : img_data.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the enabled image as a Drawable, or null before setDataList.
		return img_data == null ? null : context.getResources().getDrawable(
				img_data[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged(int id) {
		System.out.println("id="+id);
		this.selected = id;
		super.notifyDataSetChanged();
	}
	public void setDataList(int[] data,int[] noData,boolean[] flag){
		this.img_data = data;
		this.img_no_data=noData;
		this.flag=flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With img_data set, flag and img_no_data must be at least as long, since all three are
		// indexed by position.
		if (img_data == null) {
			return null;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.partner_item, parent, false);
			holder.img = (ImageButton) convertView.findViewById(R.id.head_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row is captured so that focus on the button animates the whole row.
		final View view=convertView;
		if(flag[position]){
			holder.img.setFocusable(true);
			holder.img.setImageResource(img_data[position]);
			holder.img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						// The shared magnifyScale is set before each animation, and fillAfter
						// holds the end size.
						magnifyScale=1.075f;
						ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
								magnifyScale, 1.0f, magnifyScale,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setFillAfter(true);
						scaleAnimation.setDuration(180);
						view.startAnimation(scaleAnimation);
					}else{
						magnifyScale=1.0f;
						ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
								magnifyScale, 1.0f, magnifyScale,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setFillAfter(true);
						scaleAnimation.setDuration(180);
						view.startAnimation(scaleAnimation);
					}
				}
			});
		} else {
			holder.img.setFocusable(false);
			holder.img.setImageResource(img_no_data[position]);
		}

		return convertView;
	}

	static final class ViewHolder {
		ImageButton img;
	}
}
