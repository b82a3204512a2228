/*
 * Settings screen for an eye-protection reminder, with three rows in a grid: reminder on or off,
 * reminder type and reminder interval. Left and right D-pad presses go to setSelectValue, which
 * changes the selected row's value in the default SharedPreferences and rebinds the grid. The
 * adapter reads those same keys to draw each row. In protect_eye_remind, 0 means on and 1 means
 * off; mIsOpenRemind mirrors it, greys out the last two rows and blocks moving down to them while
 * off.
 */
package com.zalmevik.hicloud.edca.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.util.Uploadlog;

import java.util.ArrayList;
import java.util.List;

public class EyeshieldSettingActivity extends BaseActivity{

	private final String TAG = "EyeshieldSettingActivity";
	/**
	 * Interval limits and step in milliseconds: setSelectValue moves remind_time between 20 and 60
	 * minutes in 5-minute steps.
	 */
	private final int MAX_REMIND_TIME = 60*60*1000;
	private final int MIN_REMIND_TIME = 20*60*1000;
	private final int DURATTION_TIME = 5*60*1000;
	GridView mListView;
	GridAdapter mAdapter;
	private boolean mIsOpenRemind = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.eyeshield_setting);

		mListView = (GridView) this.findViewById(R.id.setting_list);
		mListView.setAdapter(mAdapter = new GridAdapter());
		// An unset flag reads as 0, so the reminder counts as on by default.
		mIsOpenRemind = getFlag("protect_eye_remind",0)==0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences spEd = PreferenceManager
				.getDefaultSharedPreferences(this);
		String type = "";
		String duration = "";

		// Reported on every stop. When the reminder is off, "0" is sent with empty type and
		// duration. Otherwise type is "1" for remind_type 0 and "2" for anything else, and
		// duration is in minutes (1800000 gives "30"). An unset remind_time counts as 30 minutes.
		if(spEd.getInt("protect_eye_remind",0) == 1){
			Uploadlog.uploadCareRemind(this, "0", type, duration);
		}else{
			type = spEd.getInt("remind_type",0) == 0 ? "1" : "2";
			duration = (spEd.getInt("remind_time",1800000)/60000) + "";
			Uploadlog.uploadCareRemind(this, "1", type, duration);
		}
	}

	private void setFlag(String key,int value){
		SharedPreferences spEd = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor  edt = spEd.edit();
		edt.putInt(key,value);
		edt.apply();
	}
	private int getFlag(String key,int defValue){
		SharedPreferences spEd = PreferenceManager
				.getDefaultSharedPreferences(this);
		return spEd.getInt(key,defValue);
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Values change on key down only, before super moves focus, so the row acted on is the one
		// already selected.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					setSelectValue(mListView.getSelectedView(), keyCode,
							mListView.getSelectedItemPosition());
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// While the reminder is off, D-pad down is consumed, so focus cannot reach the
					// type and interval rows.
					if (!mIsOpenRemind) {
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Runs the arrow reset 50 ms after each press, so the focused arrow image flashes briefly.
	 */
	private Handler selectorHandler = new Handler();
	/**
	 * The pressed arrow is restored to its normal image 50 ms later. Row 0 flips
	 * protect_eye_remind and mIsOpenRemind together, and row 1 flips remind_type between 0 and 1;
	 * both rows toggle the same way for left and right.
	 */
	private void setSelectValue(View view, int keyCode, int pos) {
		if (view == null) return;
		final TextView selectTv = (TextView) view
				.findViewById(R.id.setting_item_select);
		final ImageView leftArrow = (ImageView) view
				.findViewById(R.id.setting_left_arrow);
		final ImageView rightArrow = (ImageView) view
				.findViewById(R.id.setting_right_arrow);
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			leftArrow
					.setImageResource(R.drawable.setting_item_arrow_left_focus);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			rightArrow
					.setImageResource(R.drawable.setting_item_arrow_right_focus);
		}

		selectorHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					leftArrow
							.setImageResource(R.drawable.setting_item_arrow_left_normal);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					rightArrow
							.setImageResource(R.drawable.setting_item_arrow_right_normal);
				}
			}
		}, 50);
		switch (pos) {
			case 0:
				TextView titleTv = (TextView) view
						.findViewById(R.id.setting_item_title);
				if (getFlag("protect_eye_remind",0) ==1) {
					mIsOpenRemind = true;
					selectTv.setText("开");
					setFlag("protect_eye_remind",0);
				} else {
					mIsOpenRemind = false;
					selectTv.setText("关");
					setFlag("protect_eye_remind",1);
				}
				break;
			case 1:

				if (getFlag("remind_type",0) == 0) {
					setFlag("remind_type",1);
				} else {
					setFlag("remind_type",0);
				}
				break;
			case 2:
				// An unset remind_time reads as 30 minutes. Example: at 20 minutes, left hides the
				// left arrow and returns without saving or rebinding. At 55 minutes, right saves
				// 60 and shows the left arrow again, and a further right at 60 hides the right
				// arrow.
				int time = getFlag("remind_time",1800000);
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					rightArrow.setVisibility(View.VISIBLE);
					if (time <= MIN_REMIND_TIME) {
						leftArrow.setVisibility(View.INVISIBLE);
						return;
					}
					time -= DURATTION_TIME;

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					leftArrow.setVisibility(View.VISIBLE);
					if (time >= MAX_REMIND_TIME) {
						rightArrow.setVisibility(View.INVISIBLE);
						return;
					}
					time += DURATTION_TIME;
				}
				setFlag("remind_time",time);
				// The label shows whole minutes; for example, 2100000 ms gives 35.
				selectTv.setText(getResources().getString(
						R.string.person_center_remind_time_unit,
						getFlag("remind_time",30)/60000));
				break;

			default:
				break;
		}
		// Rebinding every row lets getView redraw values from the preferences and recolour rows 1
		// and 2 when mIsOpenRemind has changed.
		mAdapter.notifyDataSetChanged();
	}

	class Entry{
		String title;
		String desc;
	}
	class GridAdapter extends BaseAdapter {
		List<Entry> mData = new ArrayList<>();

		/**
		 * The order of rows here fixes the positions that setSelectValue and getView switch on: 0
		 * is on/off, 1 is type, 2 is interval.
		 */
		public GridAdapter(){
			Entry entry = null;
			entry = new Entry();
			entry.title = getResources().getString(R.string.person_center_protect_eyes_remind_title);
			entry.desc = getResources().getString(R.string.person_center_protect_eyes_remind_desc);
			mData.add(entry);

			entry = new Entry();
			entry.title = getResources().getString(R.string.person_center_remind_type_title);
			entry.desc = getResources().getString(R.string.person_center_remind_type_desc);
			mData.add(entry);

			entry = new Entry();
			entry.title = getResources().getString(R.string.person_center_remind_time_title);
			entry.desc = getResources().getString(R.string.person_center_remind_time_desc);
			mData.add(entry);
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder viewHolder;
			// A new row view gets a holder filled from its child views; a recycled view reuses the
			// holder stored in its tag, which is set at the end of every call.
			if (convertView == null) {
				viewHolder = new GridViewHolder();
				convertView = LayoutInflater.from(EyeshieldSettingActivity.this).inflate(R.layout.setting_list_item, null);
				viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.setting_item_title);
				viewHolder.mDesTv = (TextView) convertView.findViewById(R.id.setting_item_desc);
				viewHolder.mSelectTv = (TextView) convertView.findViewById(R.id.setting_item_select);
			} else {
				viewHolder = (GridViewHolder) convertView.getTag();
			}


			viewHolder.mTitleTv.setText(mData.get(position).title);
			viewHolder.mDesTv.setText(mData.get(position).desc);

			// ARGB colours: both are white, and colorUnable has the lower alpha, used for rows 1
			// and 2 while the reminder is off.
			int colorEnable = 0xdaffffff;
			int colorUnable = 0x81ffffff;
			if(position == 0){
				viewHolder.mSelectTv.setText(getFlag("protect_eye_remind",0) == 0 ?
						getResources().getString(R.string.person_center_open_txt) :
						getResources().getString(R.string.person_center_close_txt));
			}else if(1 == position){
				if (mIsOpenRemind){
					viewHolder.mTitleTv.setTextColor(colorEnable);
					viewHolder.mSelectTv.setTextColor(colorEnable);
				}else{
					viewHolder.mTitleTv.setTextColor(colorUnable);
					viewHolder.mSelectTv.setTextColor(colorUnable);
				}
				// remind_type 0 shows the pause-play string and any other value shows the
				// continue-play string; onStop reports these as type 1 and 2.
				viewHolder.mSelectTv.setText(getFlag("remind_type",0) == 0 ?
						getResources().getString(R.string.person_center_pause_play)
						:getResources().getString(R.string.person_center_continue_play));
			}else if(2 == position){
				if (mIsOpenRemind){
					viewHolder.mTitleTv.setTextColor(colorEnable);
					viewHolder.mSelectTv.setTextColor(colorEnable);
				}else{
					viewHolder.mTitleTv.setTextColor(colorUnable);
					viewHolder.mSelectTv.setTextColor(colorUnable);
				}
				viewHolder.mSelectTv.setText(getResources().getString(
						R.string.person_center_remind_time_unit,
						getFlag("remind_time",1800000)/60000));
				viewHolder.mSelectTv.setWidth(140);
			}
			convertView.setTag(viewHolder);
			return convertView;
		}
	}
	class GridViewHolder{
		private TextView mTitleTv;
		private TextView mDesTv;
		private TextView mSelectTv;
	}
}
