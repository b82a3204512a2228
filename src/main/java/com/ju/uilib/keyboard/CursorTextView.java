/*
 * Text view showing typed input with a blinking cursor. A Handler sends itself a message every 600
 * ms; each message picks emptySpan when there is no input and inputSpan otherwise, sets its shown
 * or hidden text by the parity of timeCount, then schedules the next message. setInputContent
 * restarts the blink with the cursor showing, while hideCursor and detaching from the window stop
 * it.
 */
package com.ju.uilib.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ju.uilib.keyboard.bean.DefaultSpan;
import com.ju.uilib.keyboard.bean.InputSpan;
import com.ju.uilib.keyboard.impl.CursorString;

public class CursorTextView extends AppCompatTextView{
    private CursorString inputSpan;
    /**
     * Tick counter; even values show the cursor, odd values hide it.
     */
    private int timeCount;
    private final int CHANGE_COLOR = 1;
    private final int DURATION = 600;
    private int normalColor = Color.parseColor("#e6ffffff");
    private int blueColor = Color.parseColor("#39a4ff");
    private CursorString emptySpan = new DefaultSpan(normalColor, blueColor);

    /**
     * Bound to the Looper of the thread that constructs the view; the loop continues only because
     * each message schedules the next one.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean show = (timeCount % 2) == 0;//偶数，就显示光标
            if(TextUtils.isEmpty(input) || inputSpan == null) {//没有输入时使用emptySpan
                if(show) {
                    setText(emptySpan.showCursor());
                }else{
                    setText(emptySpan.hideCursor());
                }
            }else {
                if(show) {
                    setText(inputSpan.showCursor());
                }else{
                    setText(inputSpan.hideCursor());
                }
            }
            timeCount ++;
            handler.sendEmptyMessageDelayed(CHANGE_COLOR,DURATION);
        }
    };
    private String input;

    public CursorTextView(Context context) {
        super(context);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-creates the empty holder, so a holder passed to setEmptySpan before inflation
        // finishes is replaced here.
        emptySpan = new DefaultSpan(normalColor, blueColor);
        setInputContent("");

    }

    public void setEmptySpan(CursorString cursorString){
        if(cursorString != null){
            this.emptySpan = cursorString;
        }
    }


    /**
     * inputSpan is kept from the last non-empty content; for empty content it is unused because
     * the checks test input first.
     */
    public void setInputContent(String content){
        this.input = content;
        // Resetting to 0 makes the first tick, sent at once, show the cursor.
        timeCount = 0;
        if(!TextUtils.isEmpty(input)){
            inputSpan = new InputSpan(content, blueColor);
        }
        // Removing pending ticks first keeps a single blink loop instead of stacking several.
        handler.removeMessages(CHANGE_COLOR);
        handler.sendEmptyMessage(CHANGE_COLOR);
    }

    public String getInput() {
        // Returns "" for null or empty input, otherwise the input without surrounding whitespace.
        return TextUtils.isEmpty(input) ? "" : input.trim();
    }

    public void hideCursor(){
        if(TextUtils.isEmpty(input) || inputSpan == null) {//没有输入时使用emptySpan
            setText(emptySpan.hideCursor());
        }else {
            setText(inputSpan.hideCursor());
        }
        handler.removeMessages(CHANGE_COLOR);
    }

    public void showCursor(){
        if(TextUtils.isEmpty(input) || inputSpan == null) {//没有输入时使用emptySpan
            setText(emptySpan.showCursor());
        }else {
            setText(inputSpan.showCursor());
        }
        // Set to 1 so the next tick, 600 ms later, is odd and hides the cursor, keeping the blink
        // in step.
        timeCount = 1;
        handler.removeMessages(CHANGE_COLOR);
        handler.sendEmptyMessageDelayed(CHANGE_COLOR,DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(handler != null) {
            handler.removeMessages(CHANGE_COLOR);
        }
    }
}
