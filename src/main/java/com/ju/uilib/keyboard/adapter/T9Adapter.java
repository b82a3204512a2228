/*
 * Feeds a RecyclerView nine fixed T9 keys, labelled 0/1 and 2 to 9 with their letters. Each item
 * stores its key string as the tag of its clickable view. A click hands that view to the T9SubView
 * set through setT9SubView, and its showContent reads the tag. Items at positions 0, 3 and 6 shake
 * on LEFT, and items at 2, 5 and 8 get the key listener passed to the constructor.
 */
package com.ju.uilib.keyboard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ju.uilib.R;
import com.ju.uilib.keyboard.T9SubView;

import java.util.ArrayList;

public class T9Adapter extends RecyclerView.Adapter<T9Adapter.T9ViewHolder> {
    /**
     * Built once per adapter from getShowList, and its size fixes the item count at nine.
     */
    private ArrayList<String> list = getShowList();

    /**
     * Scales the focused item to 1.1x and swaps its background, leaving text color unchanged.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            view.setScaleX(isFocus ? 1.1f : 1f);
            view.setScaleY(isFocus ? 1.1f : 1f);
            view.setBackgroundResource(isFocus ? R.drawable.focus_button_shape : R.drawable
                    .normal_button_shape);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until setT9SubView has been called.
            if (t9SubView != null) {
                t9SubView.showContent(v);
            }
        }
    };

    private View.OnKeyListener leftKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returns false even after shaking, so the event is not consumed and default handling
            // still runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim
                        .shake_x);
                v.startAnimation(shake);
            }
            return false;
        }
    };
    private View.OnKeyListener rightKeyListener;

    /**
     * Applied to positions where postion % 3 == 2, that is 2, 5 and 8.
     */
    public T9Adapter(View.OnKeyListener listener) {
        this.rightKeyListener = listener;
    }

    @Override
    public T9ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .t9_item_adpter_layout, parent, false);
        return new T9ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(T9ViewHolder holder, int position) {
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class T9ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parent;
        private TextView topView;
        private TextView bttmView;

        public T9ViewHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.view_parent);
            topView = parent.findViewById(R.id.input_top);
            bttmView = parent.findViewById(R.id.input_bottom);
            parent.setOnClickListener(clickListener);
            parent.setOnFocusChangeListener(focusChangeListener);
        }

        public void updateView(int postion) {
            String content = list.get(postion);
            // The tag is the whole key string, such as "5JKL", which T9SubView splits into labels.
            parent.setTag(content);
            // Position 0 holds "01" and gets fixed labels instead of the split.
            if (postion == 0) {
                topView.setText("0 | 1");
                bttmView.setText("空格");
            } else {
                // Splits after the first character, so "5JKL" shows "5" on top and "JKL" below.
                topView.setText(content.substring(0, 1));
                bttmView.setText(content.substring(1));
            }
            if (postion % 3 == 2) {
                parent.setOnKeyListener(rightKeyListener);
            }
            if (postion % 3 == 0) {
                parent.setOnKeyListener(leftKeyListener);
            }
        }
    }

    /**
     * Order matters: each entry's position decides its labels and which key listener it gets.
     */
    private ArrayList<String> getShowList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("01");
        list.add("2ABC");
        list.add("3DEF");
        list.add("4GHI");
        list.add("5JKL");
        list.add("6MNO");
        list.add("7PQRS");
        list.add("8TUV");
        list.add("9WXYZ");
        return list;
    }

    private T9SubView t9SubView;
    public void setT9SubView(T9SubView view) {
        this.t9SubView = view;
    }
}
