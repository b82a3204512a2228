package com.ju.uilib.keyboard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ju.uilib.R;
import com.ju.uilib.keyboard.KeyboardLayout;

/**
 * Supplies the full keyboard's keys, A to Z then 1 to 0, in rows of six. A click hands the key's
 * text to the KeyboardLayout as its tag; right from the right column is the layout's to handle.
 */
public class AllAdapter extends RecyclerView.Adapter<AllAdapter.AllViewHolder> {
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private static final int COLUMNS = 6;

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            view.setScaleX(isFocus ? 1.1f : 1f);
            view.setScaleY(isFocus ? 1.1f : 1f);
            view.setBackgroundResource(isFocus ? R.drawable.focus_button_shape : R.drawable
                    .normal_button_shape);
            ((TextView) view).setTextColor(view.getResources().getColor(isFocus ? R.color
                    .focus_font_color : R.color.normal_font_color));
        }
    };

    /**
     * Left-column keys shake on left but return false, so default handling still runs.
     */
    private View.OnKeyListener leftKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                v.startAnimation(shake);
            }
            return false;
        }
    };

    private KeyboardLayout keyboardLayout;

    public AllAdapter(KeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .all_input_adpter_layout, parent, false);
        return new AllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllViewHolder holder, int position) {
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return KEYS.length();
    }

    public class AllViewHolder extends RecyclerView.ViewHolder {
        private TextView keyView;

        public AllViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.all_input_text);
            keyView.setOnClickListener(keyboardLayout);
            keyView.setOnFocusChangeListener(focusChangeListener);
        }

        public void updateView(int position) {
            String content = KEYS.substring(position, position + 1);
            // KeyboardLayout.onClick reads this tag.
            keyView.setTag(content);
            keyView.setText(content);
            if (position % COLUMNS == COLUMNS - 1) {
                keyView.setOnKeyListener(keyboardLayout);
            } else if (position % COLUMNS == 0) {
                keyView.setOnKeyListener(leftKeyListener);
            } else {
                keyView.setOnKeyListener(null);
            }
        }
    }
}
