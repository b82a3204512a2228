/*
 * A horizontal row of focusable text tabs for D-pad navigation, with an animated indicator icon
 * placed under the selected tab. addData appends tabs and counts them. setSelection records the
 * new index, then posts work that recolours the tabs, moves the indicator, notifies the listener
 * and can request focus. dispatchKeyEvent turns left and right presses into setSelection calls
 * while isTopFocused is set, and each tab's focus listener keeps that flag current. drawChild
 * selects the first tab once it exists.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;

public class SearchTitleView extends LinearLayout implements View.OnClickListener {

    private View mRootView;
    private LinearLayout mTitleLayout;
    private ImageView mActiveIcon, mPassiveIcon;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Both indices start at -1, meaning nothing is selected yet; getChildAt(-1) returns null, so
     * the first setSelection skips recolouring a previous tab.
     */
    private int mCurrentIndex = -1, mPreviousIndex = -1;
    /**
     * Counts addData calls, not the position values passed in, so setSelection's bound check
     * assumes tabs were added as 0, 1, 2 in order.
     */
    private int mTitleSize = 0;
    private OnCustomItemSelectedListener mItemSelectListener;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new Handler();
    private final String TAG = "SearchTitleView";
    /**
     * Stays true until a draw pass finds a first tab, so the one-time setup in drawChild runs as
     * soon as addData has been called.
     */
    private boolean isFirst = true;
    /**
     * Tells dispatchKeyEvent whether keys belong to the tab row or to the content below; the tabs'
     * focus listener keeps it in step.
     */
    private boolean isTopFocused = true;
    private String focustime;

    public SearchTitleView(Context context) {
        super(context);
        this.init(context);
    }

    public SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        // Inflated with no parent, so the root's XML layout params are dropped and MATCH_PARENT is
        // applied when it is added. The icons must sit in a FrameLayout with AnimationDrawable
        // backgrounds, because later code casts their params and backgrounds to those types.
        mRootView = mInflater.inflate(R.layout.base_title_view, null);
        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mRootView, linearParams);
        mTitleLayout = (LinearLayout) mRootView.findViewById(R.id.titleview_layout);
        mActiveIcon = (ImageView) mRootView.findViewById(R.id.titleview_active_icon);
        mPassiveIcon = (ImageView) mRootView.findViewById(R.id.titleview_passive_icon);
    }

    public void addData(final int position, String name) {
        VodLog.i(TAG, "--addData--position==" + position + "--name==" + name);
        final TextView nTextview = new TextView(mContext);
        nTextview.setText(name);
        nTextview.setSingleLine(true);
        nTextview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nTextview.setGravity(Gravity.CENTER_VERTICAL);
        nTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelOffset(R.dimen.search_top_title_size));
        nTextview.setTextColor(mContext.getResources().getColor(R.color.navbar_unfocus_color));
        nTextview.setTag(name);
        nTextview.setFocusable(true);
        // The position becomes the view id only; selection logic works on child order instead.
        nTextview.setId(position);
        nTextview.setOnClickListener(this);
        nTextview.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus fades the active icon in and runs its frame animation; losing it
                // stops the frames and fades the icon out over 500 ms.
                if (hasFocus) {
                    VodLog.i(TAG, "--dispatchKeyEvent--onFocusChange--hasFocus == true---");
                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                    alpha.setFillAfter(true);
                    alpha.setDuration(500);
                    mActiveIcon.startAnimation(alpha);
                    ((AnimationDrawable) mActiveIcon.getBackground()).start();
                    isTopFocused = true;
                } else {
                    VodLog.i(TAG, "--dispatchKeyEvent--onFocusChange--hasFocus == false---");
                    ((AnimationDrawable) mActiveIcon.getBackground()).stop();
                    AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setFillAfter(true);
                    alpha.setDuration(500);
                    mActiveIcon.startAnimation(alpha);
                    isTopFocused = false;
                }
            }
        });
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Margins are in raw pixels, 25 on each side, so the tab spacing does not scale with
        // screen density.
        params.setMargins(25, 0, 25, 0);
        mTitleLayout.addView(nTextview, params);
        mTitleSize++;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VodLog.i(TAG, "--dispatchKeyEvent--isTopFocused==" + isTopFocused);
        if (isTopFocused && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 焦点在顶部
            VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--mCurrentIndex==" + mCurrentIndex);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--LEFT--");
                // At the first tab, or with nothing selected, the press is returned unhandled
                // without reaching children or super, so an enclosing view can react to it.
                if (mCurrentIndex <= 0) {
                    return false;
                } else {
                    setSelection(mCurrentIndex - 1, true, false);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--RIGHT--");
                // The last tab swallows RIGHT, so focus cannot leave the row to the right.
                // Example: with 3 tabs at index 2 nothing changes, and at index 1 it calls
                // setSelection(2, true, false).
                if (mCurrentIndex == mTitleSize - 1) {
                    return true;
                } else {
                    setSelection(mCurrentIndex + 1, true, false);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mItemSelectListener != null) {
                    mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--CENTER--");
                if (mItemSelectListener != null) {
                    mItemSelectListener.onCustomItemFocusedPosition(mCurrentIndex);
                }
                return true;
            }
        } else if (!isTopFocused && event.getAction() == KeyEvent.ACTION_UP) {
            // 焦点在内容区域
            VodLog.i(TAG, "--dispatchKeyEvent--ACTION_UP--");
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                VodLog.i(TAG, "--dispatchKeyEvent--ACTION_DOWN--UP--");
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setSelection(final int position, final boolean isTop, final boolean isResetPosition) {
        mPreviousIndex = mCurrentIndex;
        mCurrentIndex = position;
        // Indices change at once, but view work is posted to the main looper; the runnable keeps
        // copies of mCurrentIndex and mPreviousIndex as they were when posted.
        mHandler.post(new Runnable() {
            private final int mCurrentIndex = position;
            private final int mPreviousIndex = SearchTitleView.this.mPreviousIndex;

            @Override
            public void run() {
                VodLog.i(TAG, "setSelection--isTop==" + isTop + "--mTitleSize==" + mTitleSize
                        + "--mTitleLayout.getChildCount()==" + mTitleLayout.getChildCount()
                        + "--mCurrentIndex==" + mCurrentIndex);
                // A negative index passes this bound check, but getChildAt returns null for it, so
                // the null checks skip recolouring and moving the indicator.
                if (mCurrentIndex < mTitleSize) {
                    View previousView = mTitleLayout.getChildAt(mPreviousIndex);
                    if (previousView != null) {
                        TextView textView = (TextView) previousView;
                        textView.setTextColor(mContext.getResources().getColor(
                                R.color.navbar_unfocus_color));
                    }

                    View currentView = mTitleLayout.getChildAt(mCurrentIndex);
                    if (currentView != null) {
                        TextView nTextView = (TextView) currentView;
                        nTextView.setTextColor(mContext.getResources().getColor(
                                R.color.navbar_focus_color));
                        // Every other tab is reset, so only the current tab keeps the focus colour
                        // even when mPreviousIndex is stale, for example after drawChild set index
                        // 0 directly.
                        for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
                            View childView = mTitleLayout.getChildAt(i);
                            if (childView != null) {
                                TextView textView = (TextView) childView;
                                if (!nTextView.equals(textView)) {
                                    textView.setTextColor(mContext.getResources().getColor(
                                            R.color.navbar_unfocus_color));
                                }
                            }
                        }

                        if (nTextView != null) {
                            VodLog.i(TAG, "v1.getWidth()=" + nTextView.getWidth());
                            int[] locations1 = new int[2];
                            nTextView.getLocationOnScreen(locations1);
                            int[] mLocation = new int[2];
                            mTitleLayout.getLocationOnScreen(mLocation);
                            VodLog.i(TAG, "setSelection--textView.getWidth()==" + nTextView
                                    .getWidth() + "--locations[0]==" + locations1[0]
                                    + "--mLocation[0]==" + mLocation[0]);
                            FrameLayout.LayoutParams parasRelative = (FrameLayout.LayoutParams) mActiveIcon
                                    .getLayoutParams();
                            // Converts the tab's screen position into a margin relative to the
                            // row, with the left edge offset from the tab centre by a dimension.
                            // Example: tab at x=300, width 80, row at x=100, dimension 20 gives
                            // 300+40-20-100 = 220.
                            parasRelative.leftMargin = locations1[0] + nTextView.getWidth() / 2
                                    - getResources().getDimensionPixelOffset(
                                    R.dimen.search_top_title_margin_left) - mLocation[0];
                            mActiveIcon.setLayoutParams(parasRelative);
                            // Both icons share one params object, so the passive icon always sits
                            // in the same place as the active one.
                            mPassiveIcon.setLayoutParams(parasRelative);
                        }

                    }

                    // A reset moves the indicator without firing onCustomItemSelected, and
                    // reselecting the same index never fires it.
                    if (!isResetPosition) {
                        if (mCurrentIndex != mPreviousIndex && mItemSelectListener != null) {
                            mItemSelectListener.onCustomItemSelected(mCurrentIndex);
                        }
                    }

                    if (isTop) {
                        // Requesting focus triggers the tab's focus listener, which sets
                        // isTopFocused and fades the active icon back in.
                        mTitleLayout.getChildAt(mCurrentIndex).requestFocus();
                    }
                }
            }
        });

    }

    public void setOnCustomItemSelectListener(OnCustomItemSelectedListener listener) {
        // Holds one listener; a new call replaces the old one, and null turns callbacks off
        // because every use checks for it.
        mItemSelectListener = listener;
    }

    /**
     * A non-static inner class, so each listener instance needs an enclosing SearchTitleView to be
     * created.
     */
    public abstract class OnCustomItemSelectedListener {
        public abstract void onCustomItemSelected(int position);
        public abstract void onCustomItemFocusedPosition(int positon);
    }

    @Override
    protected boolean drawChild(Canvas paramCanvas, View paramView, long paramLong) {
        VodLog.i(TAG, "drawChild--isFirst==" + isFirst);
        // Runs on every child draw until tab 0 exists. It forces mCurrentIndex to 0 without
        // touching mPreviousIndex or calling the listener, and clears isTopFocused so keys start
        // out treated as content-area keys.
        if (isFirst) {
            mCurrentIndex = 0;
            TextView currentView = (TextView) mTitleLayout.getChildAt(mCurrentIndex);
            VodLog.i(TAG, "drawChild--currentView==" + currentView);
            if (currentView != null) {
                isFirst = false;
                isTopFocused = false;
                currentView.setTextColor(mContext.getResources().getColor(
                        R.color.navbar_focus_color));
                int[] locations1 = new int[2];
                currentView.getLocationOnScreen(locations1);
                int[] mLocation = new int[2];
                mTitleLayout.getLocationOnScreen(mLocation);
                VodLog.i(TAG, "drawChild--currentView.getWidth()==" + currentView.getWidth()
                        + "--locations[0]==" + locations1[0] + "--mLocation[0]==" + mLocation[0]);
                FrameLayout.LayoutParams parasRelative = (FrameLayout.LayoutParams) mActiveIcon
                        .getLayoutParams();

                parasRelative.leftMargin = locations1[0] + currentView.getWidth() / 2
                        - getResources().getDimensionPixelOffset(R.dimen.search_top_title_margin_left)
                        - mLocation[0];
                mActiveIcon.setLayoutParams(parasRelative);
                mPassiveIcon.setLayoutParams(parasRelative);

                mActiveIcon.setVisibility(View.VISIBLE);
                mPassiveIcon.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mActiveIcon.getBackground()).stop();
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setFillAfter(true);
                alpha.setDuration(500);
                mActiveIcon.startAnimation(alpha);
            }

        }
        return super.drawChild(paramCanvas, paramView, paramLong);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked tab by its position among the children, not by its id, then selects it
        // and gives it focus.
        for (int i = 0; i < mTitleLayout.getChildCount(); i++) {
            View tempv = mTitleLayout.getChildAt(i);
            if (v != null && v.equals(tempv)) {
                setSelection(i, true, false);
                VodLog.i(TAG, "on item click" + i);
                break;
            }
        }
    }
}
