/*
 * ListView for D-pad use that keeps the selected row across focus changes and stops key presses at
 * its edges. When the list regains focus, it reselects the row that was selected just before, at
 * the offset from the top that row's view has at that moment. onKeyDown consumes down at the last
 * data row, up at the first data row and every left press, and plays a shake animation instead of
 * moving. After setIsArea, down also stops before a row whose String item is empty.
 */
package com.zalmevik.tvui.newhome.view.tabview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zalmevik.tvui.utils.Utils;

public class RestoreLastFocusListView extends ListView {
    private boolean isAreaView=false;

    public RestoreLastFocusListView(Context context) {
        super(context);
    }
    public RestoreLastFocusListView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public RestoreLastFocusListView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    public void setIsArea(){
        isAreaView=true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        //获取列表当前位置
        int lastSeclection = getSelectedItemPosition();
        // The selection is read before this call, so the restore below uses the row chosen before
        // the base class handled the focus change.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        //在获取到焦点时，主动将记录的postion设置
        if (gainFocus){
            //获取可见位置
            int firstVisiblePosition = getFirstVisiblePosition();
            //获取当前位置item的View
            View v =getChildAt(lastSeclection - firstVisiblePosition);
            // Only visible rows have child views. With row 7 selected and row 4 first visible,
            // child 3 supplies the offset; a scrolled-off row gives null and an offset of 0, which
            // places it at the top.
            int top=v==null ? 0:v.getTop();
            Log.e("kestrel","top"+top+"w位置"+lastSeclection);
            setSelectionFromTop(lastSeclection,top);
        }

    }

    @Override
    public View focusSearch(View focused, int direction) {

        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //先判定按下的方向
        //1.上移时，在第一个item处继续上移可做移动动画
        //2.下移时，在最后一个item处继续下移可做移动动画
        //3.左移时，直接做抖动动画并消费按键
        int curPosition = this.getSelectedItemPosition();
        View view = getSelectedView();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The last data row sits before any footers, so 10 adapter items with 1 footer
                // make position 8 the bottom.
                if (curPosition == this.getAdapter().getCount() - this.getFooterViewsCount() - 1) {
                    Utils.beginShakeVerAnimation(view);
                    return true;
                }else if(isAreaView){
                    // Area mode requires the adapter to return Strings.
                    String areaItem=(String) this.getAdapter().getItem(curPosition+1);
                    // isEmpty is true for both null and "", so either case stops downward movement
                    // as if the list ended there.
                    if(TextUtils.isEmpty(areaItem)){
                        Utils.beginShakeVerAnimation(view);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Headers take the first positions, so with 2 headers position 2 is the topmost
                // data row.
                if (curPosition == this.getHeaderViewsCount()) {
                    Utils.beginShakeVerAnimation(view);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left never reaches the base class; right and all other keys fall through to it.
                Utils.beginShakeHorAnimaiton(view);
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {

        super.setSelectionFromTop(position, y);
    }
}
