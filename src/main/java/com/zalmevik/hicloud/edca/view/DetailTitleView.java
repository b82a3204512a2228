/*
 * Shows a horizontal, scrollable row of text titles and moves a highlighted selection through it
 * with D-pad keys. addData appends one focusable TextView per title and stores two outside buttons
 * plus a flag that decide where LEFT goes from the first title. dispatchKeyEvent uses isTopFocused
 * to tell whether key presses belong to the row: while set, LEFT and RIGHT step the selection, and
 * DOWN or CENTER report the current index and release the row. setSelection changes the indices at
 * once and posts the repaint, scroll, callback and focus work to a handler; removeOldTitles resets
 * the indices before a new set of titles is added.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;

public class DetailTitleView extends LinearLayout {
    private final String TAG = "DetailTitleView";

    private Context mContext;
    private View mRootView;

    private OnCustomItemSelectedListener mItemSelectListener;

    private LayoutInflater mInflater;
    private HorizontalScrollView mScrollTotal;
    private LinearLayout mTitleLayout;

    /**
     * Position of the selected title among mTitleLayout's children, which is the order of addData
     * calls.
     */
    private int mCurrentIndex = 0;
    /**
     * -1 means no earlier selection; ViewGroup.getChildAt returns null for it, so setSelection
     * skips the old-color reset.
     */
    private int mPreviousIndex = -1;
    /**
     * Counts titles added since the last reset; setSelection drops any position at or beyond it.
     */
    private int mTitleSize = 0;
    /**
     * Lets drawChild paint the current title in the focus color once, on the first draw that finds
     * a child at mCurrentIndex.
     */
    private boolean isFirst = true;
    /**
     * Picks the target of LEFT from the first title: the collect button when true, otherwise the
     * watch-or-chase button.
     */
    private boolean isSingle = false;

    private Handler mHandler = new Handler();
    /**
     * True while the title row owns D-pad input; set on UP release, cleared after DOWN or CENTER.
     */
    boolean isTopFocused = false;
    private TextView mCollectButton;
    private TextView mWatchOrChaseButton;
    private String focustime;
    public DetailTitleView(Context context) {
        super(context);
        init(context);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated without a parent and then added so that it fills this view; the later
     * lookups expect both ids to exist in that layout.
     */
    private void init(Context context) {
        mContext = context;

        mInflater = LayoutInflater.from(mContext);
        mRootView = mInflater.inflate(R.layout.base_detial_title, null);
        LayoutParams linearParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);//实例化LayoutParams的对像 
        this.addView(mRootView, linearParams);

        mScrollTotal = (HorizontalScrollView) mRootView.findViewById(R.id.scroll_total);
        mTitleLayout = (LinearLayout) mRootView.findViewById(R.id.titleview_layout);
    }

    /**
     * Children and counters are cleared so the next addData starts again at position 0; isFirst is
     * not reset, so drawChild does not repaint the first highlight again.
     */
    public void removeOldTitles() {
        mTitleLayout.removeAllViews();

        mCurrentIndex = 0;
        mPreviousIndex = -1;
        mTitleSize = 0;
    }

    /**
     * The index becomes the view id and the text doubles as the tag, but the row position is the
     * call order. The buttons and isSingle are overwritten on each call, so the last call's values
     * apply to every title.
     */
    public void addData(int index, String data, final TextView btn1, final TextView btn2, final boolean isSingle, OnFocusChangeListener listener) {
        VodLog.i("DetailTitleView", "--addData--position==" + index + "--name==" + data);
        TextView nTextview = new TextView(mContext);
        nTextview.setText(data);
        nTextview.setSingleLine(true);
        nTextview.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        nTextview.setGravity(Gravity.CENTER_VERTICAL);
        nTextview.setTextSize(19);
        nTextview.setBackgroundResource(R.drawable.topic_fram);
        nTextview.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
        nTextview.setTag(data);
        nTextview.setFocusable(true);
        nTextview.setId(index);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 15;

        mTitleLayout.addView(nTextview, params);


        mTitleSize++;
        mWatchOrChaseButton = btn1;
        mCollectButton = btn2;
        this.isSingle = isSingle;
        nTextview.setOnFocusChangeListener(listener);
    }

    /**
     * Key-down events are handled only while isTopFocused is set, and only UP key-up events while
     * it is clear; every other event goes to the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        VodLog.i(TAG, "--dispatchKeyEvent--isTopFocused=" + isTopFocused);
        if (isTopFocused && event.getAction() == KeyEvent.ACTION_DOWN) {
            VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--");
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--LEFT--");
                // At the first title, LEFT leaves the row for one of the outer buttons; the event
                // is consumed even when either button is null.
                if (mCurrentIndex == 0) {
                    if (mCollectButton != null && mWatchOrChaseButton != null) {
                        if (isSingle) {
                            mCollectButton.setFocusable(true);
                            mCollectButton.requestFocus();
                        } else {
                            mWatchOrChaseButton.setFocusable(true);
                            mWatchOrChaseButton.requestFocus();
                        }
                    }
                    return true;
                }
                // Example: mCurrentIndex 3 becomes setSelection(2, true), which also moves focus
                // to title 2.
                setSelection(mCurrentIndex - 1, true);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--RIGHT--");
                // Example: with 5 titles, RIGHT at index 4 is consumed and nothing moves.
                if (mCurrentIndex == mTitleSize - 1) {
                    return true;
                }
                setSelection(mCurrentIndex + 1, true);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--DOWN--");
                VodLog.i(TAG, "currentIndex" + mCurrentIndex);
                View v = null;
                if (mCurrentIndex < mTitleLayout.getChildCount()) {
                    v = mTitleLayout.getChildAt(mCurrentIndex);
                }
                VodLog.i(TAG, "v" + v + "mItemSelectListener=" + mItemSelectListener);
                if (mItemSelectListener != null) {
                    mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
                }
                isTopFocused = false;
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--CENTER--");
                View v = null;
                if (mCurrentIndex < mTitleLayout.getChildCount()) {
                    v = mTitleLayout.getChildAt(mCurrentIndex);
                }
                VodLog.i(TAG, "v" + v);
                if (v != null) {
                    AlphaAnimation mAlpha = new AlphaAnimation(1, 0);
                    mAlpha.setFillAfter(true);//设置动画的最后一帧是保持在View上面   
                    mAlpha.setDuration(500);//设置动画的持续时间  
                }
                if (mItemSelectListener != null) {
                    mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
                }
                isTopFocused = false;
                return true;
            }
        } else if (!isTopFocused && event.getAction() == KeyEvent.ACTION_UP) {
            VodLog.i(TAG, "--dispatchKeyEvent--ACTION_UP--");
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--UP--");
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--UP-mCurrentIndex-=" + mCurrentIndex + "mTitleLayout.getChildCount()=" + mTitleLayout.getChildCount());
                // Guards cases such as an empty row after removeOldTitles, where index 0 is not
                // below a child count of 0.
                if (mCurrentIndex < mTitleLayout.getChildCount()) {
                    View currentView = mTitleLayout.getChildAt(mCurrentIndex);
                    VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--UP-currentView-" + currentView);
                    if (currentView != null) {
                        currentView.setFocusable(true);
                        currentView.requestFocus();
                    }
                }

                isTopFocused = true;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 选中指定位置的标题，更新标题颜色并按需滚动
     *
     * @param position
     * @param isFocused
     */
    public void setSelection(final int position, final boolean isFocused) {
        // Indices change now, but the work runs later on the handler. The runnable keeps copies
        // of the pair as it was when posted.
        this.mPreviousIndex = this.mCurrentIndex;
        this.mCurrentIndex = position;
        mHandler.post(new Runnable() {
            private final int mCurrentIndex = position;
            private final int mPreviousIndex = DetailTitleView.this.mPreviousIndex;

            @Override
            public void run() {
                VodLog.i("DetailTitleView", "setSelection--isTop==" + isFocused + "--mTitleSize==" + mTitleSize + "--mTitleLayout.getChildCount()==" + mTitleLayout.getChildCount()
                        + "--mCurrentIndex==" + mCurrentIndex);
                // Example: with mTitleSize 5, a posted position 5 returns early with no callback,
                // though the outer indices were already changed.
                if (mCurrentIndex >= mTitleSize) {
                    return;
                }
                View previousView = mTitleLayout.getChildAt(mPreviousIndex);
                if (previousView != null) {
                    ((TextView) previousView).setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
                }
                View currentView = mTitleLayout.getChildAt(mCurrentIndex);

                if (currentView != null) {
                    final TextView textView = (TextView) currentView;

                    textView.setTextColor(mContext.getResources().getColor(R.color.navbar_focus_color));
                    // Every other title is repainted unfocused, so only one title keeps the focus
                    // color whatever mPreviousIndex held.
                    for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
                        View view = mTitleLayout.getChildAt(i);
                        if (view != null) {
                            TextView tView = (TextView) view;
                            if (!textView.equals(tView)) {
                                tView.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
                            }
                        }
                    }
                    if (textView != null) {
                        VodLog.i("DetailTitleView", "v1.getWidth()=" + textView.getWidth());
                        int[] locations = new int[2];
                        textView.getLocationOnScreen(locations);
                        int[] mLocation = new int[2];
                        mTitleLayout.getLocationOnScreen(mLocation);
                        VodLog.i("DetailTitleView", "setSelection--textView.getWidth()==" + textView.getWidth() + "--locations[0]==" + locations[0] + "--mLocation[0]==" + mLocation[0] + "isTop=" + isFocused + "mTitleLayout.getScrollX()=" + mTitleLayout.getScrollX());
                        // Scrolling only happens when isFocused is false. If the title's left edge
                        // on screen is past 1600, the row scrolls right by scrollX + width + 15,
                        // where 15 matches the left margin in addData. Example: width 120 and
                        // scrollX 0 give smoothScrollBy(135, 0); a left edge under 724 gives -135.
                        if (locations[0] > 1600 && !isFocused)//横向右翻动
                        {
                            mScrollTotal.smoothScrollBy(mTitleLayout.getScrollX() + textView.getWidth() + 15, 0);
                        } else if (locations[0] < 724 && !isFocused)//横向左翻动
                        {
                            mScrollTotal.smoothScrollBy(mTitleLayout.getScrollX() - textView.getWidth() - 15, 0);
                        }

                    }
                }

                // Selecting the same index twice fires onCustomItemSelected only the first time,
                // because the second post sees equal copies.
                if ((mCurrentIndex != mPreviousIndex) && (null != mItemSelectListener)) {
                    mItemSelectListener.onCustomItemSelected(mCurrentIndex);
                }
                // Key navigation passes isFocused as true so that focus follows the highlight;
                // with false the titles are only repainted and scrolled.
                if (isFocused) {
                    mTitleLayout.getChildAt(mCurrentIndex).requestFocus();
                }
            }

        });

    }
    public void setOnCustomItemSelectListener(OnCustomItemSelectedListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * This view's only child is the inflated root, so the check runs once per draw pass until a
     * title exists at mCurrentIndex.
     */
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        VodLog.i("DetailTitleView", "drawChild--isFirst==" + isFirst);
        if (isFirst) {
            TextView currentView = (TextView) mTitleLayout.getChildAt(mCurrentIndex);
            VodLog.i("DetailTitleView", "drawChild--currentView==" + currentView);
            if (currentView != null) {
                currentView.setTextColor(mContext.getResources().getColor(R.color.navbar_focus_color));
                isFirst = false;

            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Returns null when position is at or beyond the child count; getChildAt also returns null for
     * a negative position.
     */
    public View getItemByPosition(int position) {
        return mTitleLayout != null && mTitleLayout.getChildCount() > position ? mTitleLayout.getChildAt(position) : null;
    }

    /**
     * Non-static inner class, so an instance has to be created through a DetailTitleView instance,
     * such as view.new OnCustomItemSelectedListener() { ... }.
     */
    public abstract class OnCustomItemSelectedListener {
        public abstract void onCustomItemSelected(int index);

        public abstract void onCustomItemFocusedPosition(int position);
    }
}
