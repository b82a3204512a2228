/*
 * Provides an on-screen numeric keypad for entering a card number into an input field. A 3-column
 * grid lists keys whose codes are digits, -1 for delete and -2 for next; a click is routed from
 * the view holder to one shared listener that edits the field or reports the text through
 * OnKeyboardListener.onNext. A text watcher turns the Next key on or off, and in random-number
 * mode checks a 4-digit code. After more than three failed checks the caller reports through
 * checkFailed, and the view switches to that mode until the code is typed correctly.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

public class KeyboardView extends RelativeLayout {
    private static final String TAG = KeyboardView.class.getSimpleName();

    private RecyclerView mKeyboardListView;
    private MyEditText mEditText;
    private ImageView mEditIcon;
    private TextView mErrorText;
    private TextView mRandNumText;
    private LinearLayout mRandNumLayout;
    private GridAdapter mAdapter;

    private OnKeyboardListener mOnKeyboardListener;
    private OnKeyboardClickListener mOnKeyboardClickListener;

    /**
     * Current 4-digit code the user must type back; it is replaced each time random mode is
     * entered.
     */
    private String mRandomNum;  //随机数
    /**
     * Never reset, so once it reaches the limit every later checkFailed call goes straight to
     * random mode.
     */
    private int mNumErrorCount = 0; //错误次数
    private static final int TRY_NUM_MAX = 3;   //最大错误次数
    private boolean mIsRandom = false;    //是否为随机数模式

    public KeyboardView(Context context) {
        super(context);
        initView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_layout, this);
        mKeyboardListView = (RecyclerView) findViewById(R.id.keyboard_list);
        mEditText = (MyEditText) findViewById(R.id.input);
        mEditIcon = (ImageView) findViewById(R.id.image_ic_input);
        mErrorText = (TextView) findViewById(R.id.error_text);
        mRandNumText = (TextView) findViewById(R.id.rand_num_text);
        mRandNumLayout = (LinearLayout) findViewById(R.id.rand_num_layout);
        //属性优化
        mKeyboardListView.setHasFixedSize(true);
        // Three columns over the 12 keys give four rows.
        mKeyboardListView.setLayoutManager(new GridLayoutManager(context, 3));
        mKeyboardListView.setItemAnimator(null);

        mAdapter = new GridAdapter();
        mKeyboardListView.setAdapter(mAdapter);
        //注册监听
        mOnKeyboardClickListener = new OnKeyboardClickListener() {
            @Override
            public void onClick(int key) {

                // Digits append, -1 deletes and -2 reports the whole field text to the outer
                // listener, if one is set.
                if (key >= 0) {
                    mEditText.setText(mEditText.getText() + String.valueOf(key));
                } else if (key == -1) {
                    // Trims before deleting, so "12 " becomes "1", not "12".
                    String text = mEditText.getTrimText();//输入框忽略前后空格
                    if (text != null && text.length() > 0) {
                        mEditText.setText(text.substring(0, text.length() - 1));
                    }
                } else if (key == -2) {
                    String numText = mEditText.getText().toString();
                    if (mOnKeyboardListener != null) {
                        mOnKeyboardListener.onNext(numText);
                    }
                }
            }
        };
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In random mode nothing is compared until at least four characters are in the
                // field.
                if (mIsRandom) { //随机数模式下
                    if (s != null && s.length() >= 4) {
                        String rand = s.toString();
                        if (rand.equals(mRandomNum)) { //随机数输入正确
                            // 设置为输入输入卡号状态
                            setRandomNum(false);
                            mErrorText.setVisibility(View.GONE);
                        } else { //随机数输入错误
                            // 刷新随机数状态
                            setRandomNum(true);
                            mErrorText.setText(R.string.keyboard_rand_num_error);
                            mErrorText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mErrorText.setVisibility(View.GONE);
                    }
                } else { //非随机数模式下
                    if (s != null && s.length() > 0) { //有输入内容
                        // Rebinds the Next key only when its state actually flips, to avoid
                        // redundant rebinding on every keystroke.
                        if (!mAdapter.isNextEnable()) {
                            //使能下一步
                            mAdapter.setNextEnable(true);
                            mAdapter.notifyItemChanged(11);
                        }
                    } else { //无输入内容
                        // Rebinding position 4 (key 5) makes it request focus again, since the
                        // Next key becomes non-focusable.
                        mAdapter.setNextEnable(false);
                        mAdapter.notifyItemChanged(4);
                        mAdapter.notifyItemChanged(11);
                    }
                }
            }
        });
    }

    private interface OnKeyboardClickListener {
        void onClick(int key);
    }

    /**
     * 设置为随机数状态
     */
    private void setRandomNum(boolean isVisible) {
        if (isVisible) { //设置随机数状态
            // 刷新随机数
            mRandomNum = String.valueOf((int) (Math.random() * 9000) + 1000);
            mRandNumText.setText(mRandomNum);
            mRandNumLayout.setVisibility(View.VISIBLE);
            mEditIcon.setImageResource(R.drawable.ic_input_passward);
            mEditText.setHint(R.string.hint_card_rand_num);
            mIsRandom = true;
        } else { //设置输入卡号状态
            mRandNumLayout.setVisibility(View.GONE);
            mEditIcon.setImageResource(R.drawable.ic_input_card);
            mEditText.setHint(R.string.hint_card_num_msg);
            mIsRandom = false;
        }
        //清空已输入文字
        mEditText.setText("");
    }

    /**
     * 卡号校验失败时调用，超过最大错误次数后进入随机数模式
     */
    public void checkFailed() {
        // Counting from 0, the first three failures only clear the field (count 1, 2, 3); the
        // fourth switches to random mode.
        if (mNumErrorCount >= TRY_NUM_MAX) {
            setRandomNum(true);
            mAdapter.setNextEnable(false);
            mAdapter.notifyItemChanged(4);
            mAdapter.notifyItemChanged(11);
        } else {
            mNumErrorCount++;
            mEditText.setText("");
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * Grid position maps to key code: positions 0-8 are 1-9, 9 is delete, 10 is 0 and 11 is
         * Next, which the notify calls rely on.
         */
        private int numList[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};
        private boolean isNextEnable = false;


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the layout's own root layout params are not applied.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.keyboard_item, null);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            // The bound key code is what the holder's click later sends.
            itemViewHolder.key = numList[i];
            if (numList[i] >= 0) {
                itemViewHolder.numText.setText(String.valueOf(numList[i]));
                itemViewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KeyboardView.this.getContext().getResources().getDimension(R.dimen.dimen_28));
            } else if (numList[i] == -1) {
                itemViewHolder.numText.setText(R.string.keyboard_del);
                itemViewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KeyboardView.this.getContext().getResources().getDimension(R.dimen.dimen_20));
            } else if (numList[i] == -2) {
                itemViewHolder.numText.setText(R.string.keyboard_next);
                itemViewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, KeyboardView.this.getContext().getResources().getDimension(R.dimen.dimen_20));
            }
            // A disabled Next key is made non-focusable so remote navigation skips it, and its
            // text colour changes.
            if (numList[i] == -2) {
                if (isNextEnable) {
                    itemViewHolder.rootView.setFocusable(true);
                    itemViewHolder.numText.setTextColor(0xdaffffff);
                } else {
                    itemViewHolder.rootView.setFocusable(false);
                    itemViewHolder.numText.setTextColor(0x55ffffff);
                }
            }

            // Focus is requested on each bind of position 4, so the key 5 takes focus at first
            // display and after each rebind.
            if (i == 4) {   //默认首焦点为5
                itemViewHolder.rootView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            return numList.length;
        }

        public void setNextEnable(boolean enable) {
            isNextEnable = enable;
        }

        public boolean isNextEnable() {
            return isNextEnable;
        }
    }

    /**
     * Each holder forwards clicks on its root view with its current key code to the shared
     * keyboard listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        LinearLayout rootView;
        TextView numText;
        int key;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
            numText = (TextView) itemView.findViewById(R.id.num_text);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root_view:
                    if (mOnKeyboardClickListener != null) {
                        mOnKeyboardClickListener.onClick(key);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void setOnKeyboardListener(OnKeyboardListener l) {
        mOnKeyboardListener = l;
    }

    public interface OnKeyboardListener {
        void onNext(String numText);
    }
}
