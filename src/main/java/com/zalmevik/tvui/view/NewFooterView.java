/*
 * Implements a two-button footer bar, settings and help, that a TV remote drives through its own
 * key handling instead of Android view focus. The constructor inflates the layout and caches the
 * icon and label views. dispatchKeyEvent records the highlighted button in position, swaps icon
 * drawables and label sizes as the D-pad moves, and starts SettingActivity or HelpActivity on
 * confirm. setStatusNormal clears that state and restores isFirst, and D-pad up calls it, so the
 * next D-pad down release highlights settings again.
 */
package com.zalmevik.tvui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.HelpActivity;
import com.zalmevik.hicloud.edca.activity.setting.SettingActivity;

/**
 * The only constructor takes an AttributeSet, so the view is meant to be created from XML; it
 * inflates its own children.
 */
public class NewFooterView extends LinearLayout{

    private static final String TAG = NewFooterView.class.getSimpleName();

    private Context mContext;

    private LinearLayout largeIcon;

    private LinearLayout smallIcon;

    private ImageView settingIv;

    private ImageView helpIv;

    private TextView settingTv;

    private TextView helpTv;

    //0设置按钮 1 帮助按钮
    private int position;

    //首次按下方向键下时高亮设置按钮
    private boolean isFirst = true;

    public NewFooterView(Context context, AttributeSet attr)
    {
        super(context, attr);
        mContext = context;
        // Inflating with this view as root attaches the layout's children directly to it, so every
        // findViewById below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.new_footer_view_layout, this);
        smallIcon = (LinearLayout) findViewById(R.id.small_icon_container);
        largeIcon = (LinearLayout) findViewById(R.id.large_icon_container);
        settingIv = (ImageView) findViewById(R.id.iv_favourite);
        helpIv= (ImageView) findViewById(R.id.iv_clarity);
        settingTv = (TextView) findViewById(R.id.tv_favourite);
        helpTv = (TextView) findViewById(R.id.tv_clarity);
    }

    /**
     * 显示左右图标
     */
    public void setIconVisibile(){
        // Only one container is shown at a time; setIconInvisibile is the exact mirror of this
        // method.
        smallIcon.setVisibility(View.GONE);
        largeIcon.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏左右图标
     */

    public void setIconInvisibile(){
        smallIcon.setVisibility(View.VISIBLE);
        largeIcon.setVisibility(View.GONE);
    }

    private void scaleNormal(View view){

        ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(250).start();

    }

    private void scaleSmaller(View view){

        // Shrinks to 0.596 of full size over 250 ms; scaleNormal animates back to 1.0 over the
        // same time, and both start from the view's scale at call time.
        ViewCompat.animate(view).scaleX(0.596f).scaleY(0.596f).setDuration(250).start();

    }

    /**
     *设置底部状态栏为初始状态
     */
    public void setStatusNormal() {
        // Only the icons and state are reset here; label text sizes and visibility keep whatever
        // the last key event set.
        settingIv.setImageResource(R.drawable.btn_luancher_setting_normal);
        helpIv.setImageResource(R.drawable.btn_luancher_assist_normal);
        position = 0;
        isFirst = true;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean flag = true;
        // The first highlight happens on key release, so the press itself still reaches
        // super.dispatchKeyEvent, and so does this release after the block runs.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if(isFirst) {
                   // Sets the static field shared with VerticalListView each time the footer takes
                   // its first highlight, before any view changes.
                   VerticalListView.sCurrentVerticalPosition = -2;
                    settingIv.setImageResource(R.drawable.btn_luancher_setting_focused);
                    // Labels are sized in raw pixels: the highlighted button gets margin_42 and
                    // the other margin_36, the same pairing the left and right branches use.
                    settingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_42));
                    helpIv.setImageResource(R.drawable.btn_luancher_assist_normal);
                    helpTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_36));
                    settingTv.setVisibility(View.VISIBLE);
                    helpTv.setVisibility(View.VISIBLE);
                    isFirst = false;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Resets the state but does not return, so the up key still reaches
                    // super.dispatchKeyEvent.
                    setStatusNormal();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right only moves from settings (0) to help (1); at 1 nothing changes, yet the
                // key is still consumed and never passed to super.
                if (position == 0) {
                    settingIv.setImageResource(R.drawable.btn_luancher_setting_normal);
                    helpIv.setImageResource(R.drawable.btn_luancher_assist_focused);
                    helpTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.margin_42));
                    settingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_36));
                    position = 1;
                }
                return flag;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from help (1) goes back to settings (0), while 2 first becomes 1. Example:
                // position 1, left pressed, settings icon focused, labels 42 and 36, position 0.
                if(position == 2)
                {
                    settingIv.setImageResource(R.drawable.btn_luancher_setting_normal);
                    helpIv.setImageResource(R.drawable.btn_luancher_assist_focused);
                    helpTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_42));
                    settingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_36));
                    position = 1;
                }
                else  if (position == 1) {
                    settingIv.setImageResource(R.drawable.btn_luancher_setting_focused);
                    helpIv.setImageResource(R.drawable.btn_luancher_assist_normal);
                    helpTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_36));
                    settingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.margin_42));
                    position = 0;
                }
                return flag;
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Log.i("lk", "position=" + position);
                    // Confirm acts on the button position names; values 0 to 2 consume the key,
                    // while any other value falls through to super.
                    if (position == 0) {
                        goToSetting();
                        return flag;
                    } else if (position == 1) {
                        goToHelp();
                        return flag;
                    }else if(position == 2) {
                        return flag;
                    }
            }
        }
        flag = super.dispatchKeyEvent(event);
        return flag;
    }

    private void goToSetting(){
        // Starts the activity from the view's own context, the one passed to the constructor.
        Intent intent=new Intent(getContext(), SettingActivity.class);

        this.getContext().startActivity(intent);
    }

    private void goToHelp(){
        // Builds the same explicit intent as goToSetting, using setClass instead of the
        // constructor.
        Intent intent = new Intent();
        intent.setClass(this.getContext(), HelpActivity.class);
        this.getContext().startActivity(intent);
    }
}
