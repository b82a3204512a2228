/*
 * Shows a cross-shaped pop-up of up to five character keys for one T9 key and hands the chosen
 * character to an OnInputChangeListener. A caller passes the pressed key view to showContent.
 * showContent splits that view's tag string into labels, fills the top, left, middle, right and
 * bottom keys, swaps visibility with the background and keyboard views, and focuses the middle
 * key. Clicking a key or pressing BACK reverses the swap and returns focus to the original key,
 * but only a click reports text. setHandleView and setInputChangeListener must be called before
 * showContent, because the listeners use their views without null checks.
 */
package com.ju.uilib.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ju.uilib.R;
import com.ju.uilib.keyboard.impl.OnInputChangeListener;

import java.util.ArrayList;

public class T9SubView extends FrameLayout implements View.OnKeyListener {
    /**
     * Receives the clicked key's tag through onAdd, so it must be set before any key is clicked.
     */
    private OnInputChangeListener inputChangeListener;
    private TextView leftView;
    private TextView topView;
    private TextView middleView;
    private TextView rightView;
    private TextView bottomView;
    /**
     * The key view passed to the last showContent call, which regains focus when the pop-up
     * closes.
     */
    private View inputView;
    /**
     * Shared by all five keys. The key's tag, not its shown text, is what gets added, so the space
     * key can show a label yet insert a single space.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = (String) v.getTag();
            inputChangeListener.onAdd(content);
            setVisibility(INVISIBLE);
            bgView.setVisibility(INVISIBLE);
            keyBoardView.setVisibility(VISIBLE);
            inputView.requestFocus();
        }
    };

    /**
     * Enlarges the focused key to 1.1x and swaps its background drawable and text color.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            view.setScaleX(isFocus ? 1.1f : 1f);
            view.setScaleY(isFocus ? 1.1f : 1f);
            TextView textView = (TextView) view;
            int resourceId = isFocus ? R.drawable.focus_button_shape : R.drawable.normal_button_shape;
            int color = view.getResources().getColor(isFocus ? R.color.focus_font_color : R.color.normal_font_color);
            textView.setBackgroundResource(resourceId);
            textView.setTextColor(color);
        }
    };

    public T9SubView(Context context) {
        super(context);
        init();
        // Created in code, so the framework never calls onFinishInflate; bind the children here.
        onFinishInflate();
    }

    /**
     * Used when inflated from XML. The inflater calls onFinishInflate afterwards, so child binding
     * happens there instead of here.
     */
    public T9SubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the key layout directly into this FrameLayout, so the five keys become its own
     * children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.t9_sub_layout_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each of the five keys gets the same click, focus and key listeners, so the handlers
        // below branch on which view fired.
        leftView = findViewById(R.id.left_view);
        topView = findViewById(R.id.top_view);
        middleView = findViewById(R.id.middle_view);
        rightView = findViewById(R.id.right_view);
        bottomView = findViewById(R.id.bottom_view);
        leftView.setOnClickListener(clickListener);
        topView.setOnClickListener(clickListener);
        middleView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        bottomView.setOnClickListener(clickListener);
        leftView.setOnFocusChangeListener(focusChangeListener);
        topView.setOnFocusChangeListener(focusChangeListener);
        middleView.setOnFocusChangeListener(focusChangeListener);
        rightView.setOnFocusChangeListener(focusChangeListener);
        bottomView.setOnFocusChangeListener(focusChangeListener);
        leftView.setOnKeyListener(this);
        topView.setOnKeyListener(this);
        middleView.setOnKeyListener(this);
        rightView.setOnKeyListener(this);
        bottomView.setOnKeyListener(this);
        // The container itself also routes its keys to onKey.
        setOnKeyListener(this);
        // Lets focused keys scaled to 1.1x, and shaking keys, draw outside this container's
        // bounds.
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void setInputChangeListener(OnInputChangeListener inputChangeListener) {
        this.inputChangeListener = inputChangeListener;
    }

    /**
     * Does nothing when the input's tag is null or empty, leaving the pop-up and inputView as they
     * were.
     */
    public void showContent(View input) {
        String oriString = (String) input.getTag();
        if (!TextUtils.isEmpty(oriString)) {
            setVisibility(VISIBLE);
            bgView.setVisibility(VISIBLE);
            keyBoardView.setVisibility(INVISIBLE);
            middleView.requestFocus();
            inputView = input;
            ArrayList<String> list = getShowList(oriString);
            // Three labels, as produced for any tag containing "0", fill only the horizontal row,
            // and the top and bottom keys are hidden.
            if (list.size() == 3) {
                topView.setVisibility(INVISIBLE);
                bottomView.setVisibility(INVISIBLE);
                leftView.setText(list.get(0));
                middleView.setText(list.get(1));
                rightView.setText(list.get(2));
                leftView.setTag(list.get(0));
                middleView.setTag(list.get(1));
                // The right key shows the third label but adds a single space when clicked.
                rightView.setTag(" ");
            } else {
                topView.setVisibility(VISIBLE);
                // Only five-character tags have a fifth label. For "2ABC" the list is [2, A, B,
                // C], so the bottom key stays empty and invisible, while "7PQRS" puts S on the
                // bottom key.
                String fifth = list.size() > 4 ? list.get(4) : "";
                bottomView.setVisibility(TextUtils.isEmpty(fifth) ? INVISIBLE : VISIBLE);
                topView.setText(list.get(0));
                leftView.setText(list.get(1));
                middleView.setText(list.get(2));
                rightView.setText(list.get(3));
                bottomView.setText(fifth);
                topView.setTag(list.get(0));
                leftView.setTag(list.get(1));
                middleView.setTag(list.get(2));
                rightView.setTag(list.get(3));
                bottomView.setTag(fifth);
            }
        }
    }

    /**
     * Turns a T9 tag into key labels, one per character, except that any tag containing "0" yields
     * the fixed list "0", "1" and a space label.
     */
    private ArrayList<String> getShowList(String ori) {
        ArrayList<String> list = new ArrayList<>();
        if (ori.contains("0")) {
            list.add("0");
            list.add("1");
            list.add("空格");
        } else {
            for (int index = 0; index < ori.length(); index++) {
                list.add(ori.charAt(index) + "");
            }
        }
        return list;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == event.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setVisibility(INVISIBLE);
                bgView.setVisibility(INVISIBLE);
                keyBoardView.setVisibility(VISIBLE);
                // Same close path as a click, but nothing is added.
                inputView.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (v.getId() == R.id.top_view) {
                    middleView.requestFocus();
                } else if (isHorMiddle(v)) {
                    // FocusFinder returns null when no focusable view lies below inside this
                    // container, as when the bottom key is invisible, so the row shakes. Any
                    // non-null result is replaced by the bottom key.
                    View view = FocusFinder.getInstance().findNextFocus(this, v, View.FOCUS_DOWN);
                    if (view == null) {
                        Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                                .shake_y);
                        v.startAnimation(shake);
                    } else {
                        bottomView.requestFocus();
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                            .shake_y);
                    v.startAnimation(shake);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (v.getId() == R.id.bottom_view) {
                    middleView.requestFocus();
                } else if (isHorMiddle(v)) {
                    // Same check upward. In the three-key layout the top key is invisible, so
                    // pressing UP from the row shakes.
                    View view = FocusFinder.getInstance().findNextFocus(this, v, View.FOCUS_UP);
                    if (view == null) {
                        Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                                .shake_y);
                        v.startAnimation(shake);
                    } else {
                        topView.requestFocus();
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                            .shake_y);
                    v.startAnimation(shake);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT from the right key returns to the middle key, and from the vertical column
                // it goes straight to the left key. LEFT from the left key shakes.
                if (v.getId() == R.id.right_view) {
                    middleView.requestFocus();
                } else if (isVerMiddle(v)) {
                    leftView.requestFocus();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                            .shake_x);
                    v.startAnimation(shake);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Mirrors the LEFT case: the left key returns to the middle key, and the column
                // jumps to the right key.
                if (v.getId() == R.id.left_view) {
                    middleView.requestFocus();
                } else if (isVerMiddle(v)) {
                    rightView.requestFocus();
                } else {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                            .shake_x);
                    v.startAnimation(shake);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent
                    .KEYCODE_ENTER) {
                // Sends select keys through the shared click listener, so they add the key's tag.
                v.performClick();
            }
        }
        return true;
    }

    /**
     * True for the horizontal row through the middle key.
     */
    private boolean isHorMiddle(View v) {
        return v == middleView || v == leftView || v == rightView;
    }

    /**
     * True for the vertical column through the middle key.
     */
    private boolean isVerMiddle(View v) {
        return v == middleView || v == topView || v == bottomView;
    }

    /**
     * Shown behind the pop-up while it is open and hidden again on close.
     */
    private View bgView;
    /**
     * The main keyboard, hidden while the pop-up is open and shown again on close.
     */
    private View keyBoardView;

    public void setHandleView(View bgView, View keyBoardView) {
        this.bgView = bgView;
        this.keyBoardView = keyBoardView;
    }
}
