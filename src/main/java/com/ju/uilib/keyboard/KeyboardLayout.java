/*
 * Builds an on-screen keyboard with a T9 grid and a full grid, only one visible at a time, plus
 * clear, delete and two mode tabs. Key clicks become add, delete and clear calls on an
 * OnInputChangeListener, while a tab switches grids as soon as it gains focus. The layout records
 * the last focused descendant so focus can be restored, and hands edge key presses to an
 * OnFocusMoveListener so a host screen can move focus out. The grids must exist before the setters
 * that use them, and setInputView must precede getInput.
 */
package com.ju.uilib.keyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ju.uilib.R;
import com.ju.uilib.keyboard.adapter.AllAdapter;
import com.ju.uilib.keyboard.adapter.T9Adapter;
import com.ju.uilib.keyboard.decoration.AllDecoration;
import com.ju.uilib.keyboard.decoration.T9Decoration;
import com.ju.uilib.keyboard.impl.OnFocusMoveListener;
import com.ju.uilib.keyboard.impl.OnInputChangeListener;
import com.ju.uilib.keyboard.impl.OnKeyboardListener;

public class KeyboardLayout extends LinearLayout implements View.OnClickListener, View.OnKeyListener{
    private CursorTextView inputView;
    private RecyclerView t9Recycler,allRecycler;
    private TextView deleteView,t9View,allView;
    /**
     * Last focused descendant, set in requestChildFocus and used by dispatchFocus; loseFocus
     * clears it.
     */
    private View focusView;
    private TextView clearView;
    private OnKeyboardListener keyboardListener;
    private OnInputChangeListener inputChangeListener;

    private OnFocusMoveListener focusMoveListener;

    /**
     * Shared by clear, delete and both tabs. A tab reacts only to gaining focus, so losing focus
     * leaves its selected state marking the active grid; any other view is scaled to 1.1 and
     * restyled while focused, and must be a TextView for the cast.
     */
    private View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(view.getId() == R.id.use_all){
                if(hasFocus) useAll();
            }else if(view.getId() == R.id.use_t9){
                if(hasFocus)useT9();
            }else {
                view.setScaleX(hasFocus ? 1.1f : 1.0f);
                view.setScaleY(hasFocus ? 1.1f : 1.0f);
                TextView textView = (TextView) view;
                int bg = (hasFocus ? R.drawable.focus_button_shape : R.drawable.normal_button_shape);
                int color = getResources().getColor((hasFocus ? R.color.focus_font_color : R.color.normal_font_color));
                textView.setBackgroundResource(bg);
                textView.setTextColor(color);
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this layout itself; a subclass can override getLayoutResource with a value
     * other than -1 to supply its own layout.
     */
    private void init(){
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        if(getLayoutResource() != -1) {
            LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);
        }else{
            LayoutInflater.from(getContext()).inflate(R.layout.keyboard_layout, this);
        }
    }

    public int getLayoutResource(){
        return -1;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        focusView = focused;
    }

    /**
     * The lookups below need the inflated layout to hold all six IDs; this callback runs when the
     * view is inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        t9Recycler = findViewById(R.id.input_t9_view);
        allRecycler = findViewById(R.id.input_all_view);
        clearView = findViewById(R.id.clear_all);
        deleteView = findViewById(R.id.delete_button);
        t9View = findViewById(R.id.use_t9);
        allView = findViewById(R.id.use_all);

        clearView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        t9View.setOnClickListener(this);
        allView.setOnClickListener(this);

        t9View.setOnFocusChangeListener(focusChangeListener);
        allView.setOnFocusChangeListener(focusChangeListener);

        AllDecoration allDecoration = new AllDecoration();
        AllAdapter allAdapter = new AllAdapter(this);
        // The full grid uses 6 columns, the T9 grid 3.
        GridLayoutManager allManger = new GridLayoutManager(getContext(),6);
        allRecycler.setLayoutManager(allManger);
        allRecycler.addItemDecoration(allDecoration);
        allRecycler.setAdapter(allAdapter);
        allRecycler.setHasFixedSize(true);

        T9Adapter t9Adapter = new T9Adapter(this);
        GridLayoutManager t9Manger = new GridLayoutManager(getContext(),3);
        T9Decoration t9Decoration = new T9Decoration();
        t9Recycler.setLayoutManager(t9Manger);
        t9Recycler.addItemDecoration(t9Decoration);
        t9Recycler.setAdapter(t9Adapter);
        t9Recycler.setHasFixedSize(true);

        clearView.setOnFocusChangeListener(focusChangeListener);
        deleteView.setOnFocusChangeListener(focusChangeListener);
        t9View.setOnFocusChangeListener(focusChangeListener);
        allView.setOnFocusChangeListener(focusChangeListener);
        deleteView.setOnKeyListener(this);
        allView.setOnKeyListener(this);
        clearView.setOnKeyListener(this);
        // No keyboard listener can be set yet, so the T9 grid is shown; setKeyboardListener
        // re-runs the choice.
        initKeyboard();
    }

    /**
     * With no input listener every click is dropped. Keys other than clear, delete and the tabs
     * must carry their text as a String tag.
     */
    @Override
    public void onClick(View v) {
        if(inputChangeListener != null) {
            if (v.getId() == R.id.clear_all) {
                inputChangeListener.onClear();
            } else if (v.getId() == R.id.delete_button) {
                inputChangeListener.onDel();
            } else if(v.getId() == R.id.use_t9 || v.getId() == R.id.use_all){
                //ignore
            } else{
                String content = (String) v.getTag();
                inputChangeListener.onAdd(content);
            }
        }
    }

    public void setInputView(CursorTextView inputView) {
        this.inputView = inputView;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden grid's space, so the keyboard keeps its size
     * when switching.
     */
    private void useT9(){
        t9Recycler.setVisibility(VISIBLE);
        allRecycler.setVisibility(INVISIBLE);
        t9View.setSelected(true);
        allView.setSelected(false);
        if(keyboardListener != null){
            keyboardListener.showT9();
        }
        requestLayout();
    }

    private void useAll(){
        allRecycler.setVisibility(VISIBLE);
        t9Recycler.setVisibility(INVISIBLE);
        allView.setSelected(true);
        t9View.setSelected(false);
        if(keyboardListener != null){
            keyboardListener.showAll();
        }
        requestLayout();
    }

    private void initKeyboard(){
        boolean useT9 = true;
        if(keyboardListener != null){
            useT9 = keyboardListener.toUseT9();
        }
        if(useT9){
            useT9();
        }else{
            useAll();
        }
    }


    /**
     * Gives the focus move listener the first chance, then restores the last focused key, then
     * falls back to a middle key of the visible grid. direction is not used. Returns false only
     * when nothing was focused before and neither grid is visible.
     */
    public boolean dispatchFocus(int direction){
        if(focusMoveListener != null){
            boolean handled = focusMoveListener.dispatchFocus();
            if(handled){
                return true;
            }
        }
        if(focusView != null){
            focusView.requestFocus();
            return true;
        }else if(t9Recycler.getVisibility() == View.VISIBLE){
            // Child 4 of a 3-column grid is row 1, column 1; the grid needs at least five laid-out
            // children.
            t9Recycler.getChildAt(4).requestFocus();
            return true;
        }else if(allRecycler.getVisibility() == View.VISIBLE){
            // Child 14 of a 6-column grid is row 2, column 2; at least fifteen laid-out children
            // are needed.
            allRecycler.getChildAt(14).requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Only key-down events count, and returning false lets the default focus search run. Right
     * from clear goes to delete; other right presses and down from the full-grid tab go to the
     * focus move listener; left on clear shakes it but still returns false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                if(v.getId() == R.id.clear_all){
                    deleteView.requestFocus();
                    handled = true;
                }else if(focusMoveListener != null){
                    handled = focusMoveListener.focusToRight();
                }
            }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                if(v.getId() == R.id.use_all && focusMoveListener != null){
                    handled = focusMoveListener.focusToBottom();
                }

            }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                if(v.getId() == R.id.clear_all){
                    Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x) ;
                    v.startAnimation(anim);
                }
            }
        }
        return handled;
    }

    /**
     * Ignored when the T9 grid or its adapter does not exist yet.
     */
    public void setT9SubView(T9SubView t9SubView) {
        if(t9Recycler != null && t9Recycler.getAdapter() != null){
            T9Adapter t9Adapter = (T9Adapter) t9Recycler.getAdapter();
            t9Adapter.setT9SubView(t9SubView);
        }
    }

    /**
     * setInputView must have been called first.
     */
    public String getInput(){
        return inputView.getInput();
    }

    public void loseFocus(){
        focusView = null;
    }

    public void setInputChangeListener(OnInputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }

    public void setFocusMoveListener(OnFocusMoveListener focusMoveListener) {
        this.focusMoveListener = focusMoveListener;
    }

    /**
     * Re-runs initKeyboard so the listener's toUseT9 choice takes effect; the grids must already
     * be found.
     */
    public void setKeyboardListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
        initKeyboard();
    }

}
