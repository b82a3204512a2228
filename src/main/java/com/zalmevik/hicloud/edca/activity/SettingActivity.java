/*
 * Presents a three-row settings grid for an eye-care reminder and edits it with the D-pad. A left
 * or right press on the selected row goes from dispatchKeyEvent to setSelectValue. That method
 * writes the new value into the default SharedPreferences and calls notifyDataSetChanged, so
 * GridAdapter.getView re-reads those preferences and redraws every row. The mIsOpenRemind field
 * mirrors the on/off preference; it dims rows 1 and 2 and blocks moving down to them. When the
 * screen stops, onStop reads the stored settings back and reports them through Uploadlog.
 */
package com.zalmevik.hicloud.edca.activity;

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
import com.zalmevik.hicloud.edca.util.Uploadlog;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends  BaseActivity{


    private final String TAG = "SettingActivity";

    /**
     * Remind interval bounds in milliseconds, 60 and 20 minutes. Right and left presses on row 2
     * keep the stored value within this range.
     */
    private final int MAX_REMIND_TIME = 60 * 60 * 1000;
    private final int MIN_REMIND_TIME = 20 * 60 * 1000;

    /**
     * Step of 5 minutes per press. From the 30-minute default it takes two left presses to reach
     * the 20-minute floor and six right presses to reach 60.
     */
    private final int DURATTION_TIME = 5 * 60 * 1000;

    GridView mListView;

    /**
     * Mirror of protect_eye_remind, true while that preference is 0. It starts true, is loaded in
     * onCreate, then flipped together with the preference in setSelectValue.
     */
    private boolean mIsOpenRemind = true;
    GridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mListView = (GridView)findViewById(R.id.setting_list);
        mListView.setAdapter(mAdapter = new GridAdapter());
        mIsOpenRemind = getFlag("protect_eye_remind", 0) == 0 ? true : false;
    }

    /**
     * Reports the current reminder settings each time the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(this);
        int remt = spEd.getInt("remind_time",60 * 30 * 1000);
        // A stored 1 means the reminder is off, so only the off state is sent, with empty type and
        // time.
        if(spEd.getInt("protect_eye_remind", 0)==1){
            Uploadlog.uploadCareRemind(this,"0","","");
        }else {
        // remind_type 0 is reported as "1", and any other value as "2".
        String mindType = spEd.getInt("remind_type", 0)==0?"1":"2";
        // Integer division truncates, so 1,500,000 ms gives "25". An unset interval reports "30".
        String mindTime = remt/60000+"";
        Uploadlog.uploadCareRemind(this,"1",mindType,mindTime);
        }
    }

    /**
     * Uses apply, so the disk write is asynchronous, but the in-memory value is visible at once to
     * the getFlag calls that follow in setSelectValue and getView.
     */
    private void setFlag(String key, int value) {
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = spEd.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    private int getFlag(String key,int defValue) {
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(this);
        return spEd.getInt(key, defValue);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down actions are acted on. Left and right change the selected row's value and
        // then still fall through to super, as every other key does.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    setSelectValue(mListView.getSelectedView(), keyCode,mListView.getSelectedItemPosition());
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Items below the switch are disabled while the reminder is off
                    if (!mIsOpenRemind) return true;
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private Handler selectorHandler = new Handler();
    /**
     * Applies one left or right press to the row at position: it flashes the pressed arrow,
     * updates the matching preference and refreshes the grid. A null view, as when nothing is
     * selected, does nothing.
     */
    private void  setSelectValue(View view,final int keyCode,int position){
        if(view != null) {
            TextView selectTv = (TextView)view.findViewById(R.id.setting_item_select);
            final ImageView leftArrow = (ImageView)view.findViewById(R.id.setting_left_arrow);
            final ImageView rightArrow = (ImageView)view.findViewById(R.id.setting_right_arrow);
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                leftArrow.setImageResource(R.drawable.setting_item_arrow_left_focus);
            }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                rightArrow.setImageResource(R.drawable.setting_item_arrow_right_focus);
            }
            // Restores the normal arrow 50 ms later, so the focus image shows only as a brief
            // flash per press.
            selectorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        leftArrow.setImageResource(R.drawable.setting_item_arrow_left_normal);
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        rightArrow.setImageResource(R.drawable.setting_item_arrow_right_normal);
                    }
                }
            }, 50);
            int remindTime = 0;
            // Positions follow the order in which GridAdapter adds its entries: 0 is on/off, 1 is
            // type, 2 is time.
            switch (position) {
                case 0:
                    TextView titleTv = (TextView)view.findViewById(R.id.setting_item_title);
                    // Either arrow toggles the state. The preference and mIsOpenRemind are kept in
                    // step, with 1 meaning off.
                    if(getFlag("protect_eye_remind", 0) == 1) {
                        mIsOpenRemind = true;
                        selectTv.setText("开");
                        setFlag("protect_eye_remind", 0);
                    }else {
                        mIsOpenRemind = false;
                        selectTv.setText("关");
                        setFlag("protect_eye_remind", 1);
                    }
                    break;
                case 1:
                    // Row 1 is a two-value toggle, so left and right have the same effect.
                    if(getFlag("remind_type", 0)==0) {
                        setFlag("remind_type", 1);
                    } else {
                        setFlag("remind_type", 0);
                    }
                    break;
                case 2:
                    // Example: the default 1,800,000 ms plus one right press becomes 2,100,000 ms,
                    // shown as 35.
                    remindTime = getFlag("remind_time", 60 * 30 * 1000);
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        rightArrow.setVisibility(View.VISIBLE);
                        // At the lower bound the left arrow is hidden and the method returns
                        // early, skipping the save and the refresh. The right arrow is re-shown
                        // first because any left press leaves room to go back up.
                        if(remindTime <= MIN_REMIND_TIME) {
                            leftArrow.setVisibility(View.INVISIBLE);
                            return;
                        }
                        remindTime -= DURATTION_TIME;

                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        leftArrow.setVisibility(View.VISIBLE);
                        // Mirror case: at 60 minutes or more the right arrow is hidden and nothing
                        // is stored.
                        if(remindTime >= MAX_REMIND_TIME) {
                            rightArrow.setVisibility(View.INVISIBLE);
                            return;
                        }
                        remindTime += DURATTION_TIME;
                    }
                    setFlag("remind_time", remindTime);
                    selectTv.setText(getResources().getString(R.string.person_center_remind_time_unit,getFlag("remind_time", 30)/60000));
                    break;
                default:
                    break;
            }
            // Redraws every row so getView reloads texts and colors from preferences, including
            // the dimming that follows a change on row 0.
            mAdapter.notifyDataSetChanged();
        }
    }


    class GridViewHolder{
        private TextView mTitleTv;
        private TextView mDesTv;
        private TextView mSelectTv;
    }


    class Entry{
        String title;
        String desc;
    }

    /**
     * Supplies the three rows. The order in which entries are added defines the positions that
     * setSelectValue and getView switch on.
     */
    class GridAdapter extends BaseAdapter {

        List<Entry> mData = new ArrayList<Entry>();
        Entry entry = null;

        public GridAdapter(){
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
            entry.desc =getResources().getString(R.string.person_center_remind_time_desc);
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

        /**
         * Binds title and description from mData and the selected value from preferences, so each
         * call reflects the latest stored settings.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder viewHolder;
            if(null == convertView) {
                viewHolder = new GridViewHolder();
                // New views get a fresh holder. The holder is attached as a tag at the end of
                // every call, which the else branch relies on for recycled views.
                convertView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.setting_list_item, null);
                viewHolder.mTitleTv = (TextView)convertView.findViewById(R.id.setting_item_title);
                viewHolder.mDesTv = (TextView)convertView.findViewById(R.id.setting_item_desc);
                viewHolder.mSelectTv = (TextView)convertView.findViewById(R.id.setting_item_select);
            }else {
                viewHolder = (GridViewHolder)convertView.getTag();
            }

            viewHolder.mTitleTv.setText(mData.get(position).title);
            viewHolder.mDesTv.setText(mData.get(position).desc);
            // White with higher and with lower alpha. Rows 1 and 2 use the dimmer one while the
            // reminder is off.
            int colorEnable = 0xdaffffff;
            int colorUnable = 0x81ffffff;
            if(position == 0) {
                // A stored 0 shows the open text, and any other value shows the close text.
                viewHolder.mSelectTv.setText(getFlag("protect_eye_remind", 0) == 0 ? getResources().getString(R.string.person_center_open_txt): getResources().getString(R.string.person_center_close_txt));
            }else if(1 ==position){
                if(mIsOpenRemind){
                    viewHolder.mTitleTv.setTextColor(colorEnable);
                    viewHolder.mSelectTv.setTextColor(colorEnable);
                }else{
                    viewHolder.mTitleTv.setTextColor(colorUnable);
                    viewHolder.mSelectTv.setTextColor(colorUnable);
                }
                viewHolder.mSelectTv.setText(getFlag("remind_type", 0) == 0 ? getResources().getString(R.string.person_center_pause_play): getResources().getString(R.string.person_center_continue_play));
            }else if(2 == position) {
                if(mIsOpenRemind){
                    viewHolder.mTitleTv.setTextColor(colorEnable);
                    viewHolder.mSelectTv.setTextColor(colorEnable);
                }else{
                    viewHolder.mTitleTv.setTextColor(colorUnable);
                    viewHolder.mSelectTv.setTextColor(colorUnable);
                }
                // Converts the stored milliseconds to whole minutes for the unit string,
                // defaulting to 30 when unset.
                viewHolder.mSelectTv.setText(getResources().getString(R.string.person_center_remind_time_unit, getFlag("remind_time", 60 * 30 * 1000) / 60000));
                viewHolder.mSelectTv.setWidth(140);
            }
            convertView.setTag(viewHolder);
            return convertView;
        }
    }

}
