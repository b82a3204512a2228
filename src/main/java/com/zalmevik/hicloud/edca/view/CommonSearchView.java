/*
 * Builds a remote-control search panel in code. It stacks a keyword display with an underline, a
 * row with a keyboard-switch button and a delete button, a frame holding a 26-letter grid and a
 * 10-digit grid (only one visible at a time), and two prompt lines. Pad clicks append to a shared
 * StringBuffer and show it; each edit, switch or focus change restarts one SearchRunnable on a
 * main-looper Handler, which later hands the buffer to the registered CommonSearchListener. A
 * focus circle slides to whichever pad key gains focus, and two flags record whether focus sits in
 * the top row or the right column, for the host to query. Sizes come from styled attributes read
 * in the constructor before any child is built, and onLayout recomputes side margins to centre
 * each section.
 */
package com.zalmevik.hicloud.edca.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

/**
 * 自定义搜索view，包括26键盘/10键盘切换，删除功能，搜索框以及搜索提示
 */
public class CommonSearchView extends LinearLayout {
    // 焦点块
    private View mViewDpadBgCircle;

    // 键盘切换按钮
    private LinearLayout mLLSwitch;

    // 按钮字母显示模式 ： 默认显示字母模式,点击后切换为点选123模式
    private TextView mTVSwitchBigABC;

    // 字母切换模式小字"ABC"
    private TextView mTVSwitchSmallABC;

    // 按钮数字显示模式:默认显示数字模式,点击后切换为点选abc模式
    private TextView mTVSwitchBig123;

    // 数字切换模式浅色小字"123"
    private TextView mTVSwitchSmall123;

    // 关键字展示
    private TextView mTvInputFrame;

    // 提示0
    private TextView mTvPromptContent0;

    // 提示1
    private TextView mTvPromptContent1;

    // 关键字展示框线
    private LinearLayout mLLLayoutInputFrame;

    // 切换按钮和删除按钮box
    private LinearLayout mLLLayoutTools;

    // 按钮删除
    private RelativeLayout mRLDelete;

    // 26键盘界面
    private RelativeLayout mRLLayoutABC;

    // 10键盘界面
    private RelativeLayout mRLLayout123;

    // 搜索提示
    private RelativeLayout mRLLayoutPrompt;

    // 键盘大背景
    private FrameLayout mFLLayoutDpad;

    // 上下间距
    private int mCommonSearchSpacingTop, mCommonSearchSpacingBottom;

    // 设置搜索内容框宽度
    private int mCommonSearchInputFrameWidth;

    // 搜索内容框前面的"Q"图标
    private Drawable mCommonSearchInputFrameIcon;

    // 搜索内容框前面的"Q"图标宽高
    private int mCommonSearchInputFrameIconWidth, mCommonSearchInputFrameIconHeight;

    // 搜索内容颜色,默认白色
    private int mCommonSearchInputFrameColor;

    // 搜索内容框内字体大小
    private int mCommonSearchInputFrameTextSize;

    // 设置默认提示文字
    private String mCommonSearchInputFrameHint;

    // 设置默认提示文字颜色
    private int mCommonSearchInputFrameHintColor;

    // 设置搜索内容框底线高度
    private int mCommonSearchInputFrameLineHeight;

    // 设置按钮切换容器宽度
    private int mCommonSearchToolsWidth;

    // 设置按钮切换容器高度
    private int mCommonSearchToolsHeight;

    // 文字大小
    private int mCommonSearchToolsTextSize;

    // 文字颜色,默认白色
    private int mCommonSearchToolsTextColor;

    // 按钮删除焦点默认图片
    private Drawable mCommonSearchToolsIconRight;

    // 按钮切换焦点默认图片
    private Drawable mCommonSearchToolsIconLeft;

    // 设置按钮切换容器离上部距离
    private int mCommonSearchToolsMarginTop;

    // 设置DPAD title宽度
    private int mCommonSearchDpadItemWidth;

    // 设置DPAD title高度
    private int mCommonSearchDpadItemHeight;

    // 设置DPAD title间距
    private int mCommonSearchDpadItemSpacing;

    // 设置DPAD title文字大小
    private int mCommonSearchDpadItemTextSize;

    // 设置DPAD title文字颜色
    private int mCommonSearchDpadItemTextColor;

    // DPAD焦点浮动框
    private Drawable mCommonSearchDpadItemCircle;

    // 设置DPAD 离上部距离
    private int mCommonSearchDpadMarginTop;

    // 提示内容字体大小
    private int mCommonSearchPromptTextSize;

    // 实时长宽,左右上下padding
    private int mThisWidth, mThisHeight, mThisPaddingLeft, mThisPaddingTop, mThisPaddingRight, mThisPaddingBottom;

    /**
     * Holds the keyword typed so far: pad clicks append, a delete click trims the last character,
     * a long press clears it, and SearchRunnable reads it as the search text.
     */
    private StringBuffer mStringBuffer;

    /**
     * Bound to the main looper, so queued searches run on the UI thread and the listener is called
     * there.
     */
    private Handler mHandler;

    /**
     * Non-null only while a search is queued: every path that creates or reuses it also posts it,
     * and run() clears it. The switch and focus listeners test it so they can push a pending
     * search back without starting a new one.
     */
    private SearchRunnable mSearchRunnable;

    /**
     * Read only when a queued search runs; while it is null, a due search just logs the keyword.
     */
    private CommonSearchListener mCommonSearchListener;

    // 判断焦点是否在键盘右边,默认false
    private boolean isRightItemHasFocus = false;

    // 判断焦点是否在键盘上边,默认true
    private boolean isTopItemHasFocus = true;

    // 焦点块移动属性动画
    private ValueAnimator mValueAnimator;

    /**
     * Whether focus was already inside the pad frame at the previous focus change. The first key
     * focused after entering the pad gets a zero-length animation, so the circle jumps there;
     * later moves slide. It is cleared when focus leaves the pad, on DPAD right from a
     * right-column key, and on entering touch mode.
     */
    private boolean isFLLayoutDpadHasFocused = false;


    // 设置延时查询时间
    private final int DelayedTime = 800;

    /**
     * Passing 0 as defStyleAttr lets the default style resource used in readAttrsValues supply any
     * value the layout leaves unset.
     */
    public CommonSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
        mStringBuffer = new StringBuffer();
        setOrientation(LinearLayout.VERTICAL);
        // The touch-mode listener that hides the focus circle is registered while attached to a
        // window.
        // Attributes must be read before the init methods run, because they size every child. The
        // order of the init calls sets the vertical order of the children: input, tools, pad,
        // prompt.
        readAttrsValues(context, attrs, defStyleAttr);
        initInputFrame();
        initTools();
        initDpad();
        initPrompt();
    }

    /**
     * The listener is only looked up when a queued search runs, so setting it while a search is
     * pending still delivers that search to it.
     */
    public void setCommonSearchListener(CommonSearchListener commonSearchListener) {
        mCommonSearchListener = commonSearchListener;
    }

    /**
     * 读取自定义属性，赋值
     */
    private void readAttrsValues(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values fall back to R.style.CommonSearchDefault when neither the layout nor defStyleAttr
        // sets them. The numeric indices below are positions in the R.styleable.CommonSearch
        // array, so they must follow the order of attributes in that declaration; reordering it
        // changes which value each field receives. Missing dimensions and colours become -1, and
        // these go straight into layout params and text sizes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSearch, defStyleAttr, R.style.CommonSearchDefault);
        // search_input_frame属性
        mCommonSearchInputFrameColor = typedArray.getColor(9, -1);
        mCommonSearchSpacingTop = typedArray.getDimensionPixelOffset(0, -1);
        mCommonSearchSpacingBottom = typedArray.getDimensionPixelOffset(1, -1);
        mCommonSearchInputFrameWidth = typedArray.getDimensionPixelOffset(2, -1);
        mCommonSearchInputFrameIcon = typedArray.getDrawable(3);
        mCommonSearchInputFrameIconWidth = typedArray.getDimensionPixelOffset(4, -1);
        mCommonSearchInputFrameIconHeight = typedArray.getDimensionPixelOffset(5, -1);
        mCommonSearchInputFrameTextSize = typedArray.getDimensionPixelOffset(6, -1);
        mCommonSearchInputFrameHint = typedArray.getString(7);
        mCommonSearchInputFrameHintColor = typedArray.getColor(8, -1);
        mCommonSearchInputFrameLineHeight = typedArray.getDimensionPixelOffset(11, -1);
        // search_tools属性
        mCommonSearchToolsWidth = typedArray.getDimensionPixelOffset(10, -1);
        mCommonSearchToolsHeight = typedArray.getDimensionPixelOffset(12, -1);
        mCommonSearchToolsTextSize = typedArray.getDimensionPixelOffset(13, -1);
        mCommonSearchToolsTextColor = typedArray.getColor(14, -1);
        mCommonSearchToolsMarginTop = typedArray.getDimensionPixelOffset(15, -1);
        mCommonSearchToolsIconLeft = typedArray.getDrawable(16);
        mCommonSearchToolsIconRight = typedArray.getDrawable(17);
        // search_dpad属性
        mCommonSearchDpadItemWidth = typedArray.getDimensionPixelOffset(18, -1);
        mCommonSearchDpadItemHeight = typedArray.getDimensionPixelOffset(19, -1);
        mCommonSearchDpadItemSpacing = typedArray.getDimensionPixelOffset(20, -1);
        mCommonSearchDpadItemTextSize = typedArray.getDimensionPixelOffset(21, -1);
        mCommonSearchDpadItemTextColor = typedArray.getColor(23, -1);
        mCommonSearchDpadItemCircle = typedArray.getDrawable(24);
        mCommonSearchDpadMarginTop = typedArray.getDimensionPixelOffset(22, -1);
        // search_prompt属性
        mCommonSearchPromptTextSize = typedArray.getDimensionPixelOffset(27, -1);

        // Every value has to be read before this call, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();
    }

    /**
     * 点击按钮,切换26键盘与10键盘
     */
    private void switchDpad() {
        // Chooses the direction from the letter pad's visibility. The large label always names the
        // pad on screen and the small faded one names the other: letters showing gives large "ABC"
        // with small "123", digits showing gives small "ABC" with large "123".
        if (mRLLayoutABC.getVisibility() == View.VISIBLE) {
            mRLLayoutABC.setVisibility(GONE);
            mRLLayout123.setVisibility(View.VISIBLE);

            mTVSwitchBigABC.setVisibility(GONE);
            mTVSwitchSmallABC.setVisibility(View.VISIBLE);
            mTVSwitchBig123.setVisibility(View.VISIBLE);
            mTVSwitchSmall123.setVisibility(GONE);
        } else {
            mRLLayoutABC.setVisibility(View.VISIBLE);
            mRLLayout123.setVisibility(GONE);

            mTVSwitchBigABC.setVisibility(View.VISIBLE);
            mTVSwitchSmallABC.setVisibility(GONE);
            mTVSwitchBig123.setVisibility(GONE);
            mTVSwitchSmall123.setVisibility(View.VISIBLE);
        }
    }

    // 提示0显示
    public void setBottomPrompt0(SpannableString spannableString) {
        // A null text leaves the current first prompt in place.
        if (mTvPromptContent0 != null && spannableString != null) {
            mTvPromptContent0.setText(spannableString);
        }
    }

    // 提示1显示
    public void setBottomPrompt1(SpannableString spannableStringBuilder) {
        // Same rule as the first prompt: a null text leaves the second prompt unchanged.
        if (mTvPromptContent1 != null && spannableStringBuilder != null) {

            mTvPromptContent1.setText(spannableStringBuilder);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so each attachment adds one listener and a detached
        // view is not called back.
        getViewTreeObserver().addOnTouchModeChangeListener(mOnTouchModeChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnTouchModeChangeListener(mOnTouchModeChangeListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after super has placed the children and derives, for each section, equal left and
        // right margins that centre it inside the padded width. The margins are written into the
        // children's layout params and take effect when those children are next measured and laid
        // out.
        mThisWidth = getWidth();
        mThisHeight = getHeight();
        mThisPaddingLeft = getPaddingLeft();
        mThisPaddingTop = getPaddingTop();
        mThisPaddingRight = getPaddingRight();
        mThisPaddingBottom = getPaddingBottom();

        // search_input_frame属性
        int spacingLeft = (mThisWidth - mThisPaddingLeft - mThisPaddingRight - mCommonSearchInputFrameWidth) / 2;
        // Equal values on both sides centre the frame. With width 1000, padding 20 per side and a
        // frame width of 600, spacingLeft is (1000 - 40 - 600) / 2 = 180.
        int spacingRight = spacingLeft;

        LinearLayout.LayoutParams lpInputFrame = (LinearLayout.LayoutParams) mLLLayoutInputFrame.getLayoutParams();
        lpInputFrame.setMargins(spacingLeft, mCommonSearchSpacingTop, spacingRight, 0);
        // search_tools属性
        spacingLeft = (mThisWidth - mThisPaddingLeft - mThisPaddingRight - mCommonSearchToolsWidth) / 2;
        // The tools row is centred the same way; integer division drops an odd pixel, so a
        // 401-pixel gap gives 200 on each side.
        spacingRight = spacingLeft;

        LinearLayout.LayoutParams lpTools = (LinearLayout.LayoutParams) mLLLayoutTools.getLayoutParams();
        lpTools.setMargins(spacingLeft, mCommonSearchToolsMarginTop, spacingRight, 0);
        // search_dpad属性
        spacingLeft = (mThisWidth - mThisPaddingLeft - mThisPaddingRight -
                (mCommonSearchDpadItemWidth * 5 + mCommonSearchDpadItemSpacing * 4)) / 2;
        // The pad is five keys wide with four gaps. Keys 80 wide with spacing 10 give 5*80 + 4*10
        // = 440, so a padded width of 960 leaves (960 - 440) / 2 = 260 per side.
        spacingRight = spacingLeft;
        LinearLayout.LayoutParams lpDpad = (LinearLayout.LayoutParams) mFLLayoutDpad.getLayoutParams();
        lpDpad.setMargins(spacingLeft, mCommonSearchDpadMarginTop, spacingRight, 0);
    }

    /**
     * 初始化搜索内容布局
     */
    private void initInputFrame() {
        // Q
        View viewIcon = new View(getContext());
        // The icon view keeps the icon width and height from the attributes even if no drawable
        // was set, in which case it stays blank.
        viewIcon.setBackgroundDrawable(mCommonSearchInputFrameIcon);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(mCommonSearchInputFrameIconWidth, mCommonSearchInputFrameIconHeight);
        // 关键字展示
        mTvInputFrame = new TextView(getContext());
        // Starts at the empty-state size. The click handlers switch between this size and the
        // custom_dp_34px dimension, depending on whether the keyword is empty.
        mTvInputFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchInputFrameTextSize);
        mTvInputFrame.setTextColor(mCommonSearchInputFrameColor);
        mTvInputFrame.setSingleLine();
        // Ellipsizing at the start keeps the most recently typed characters visible once the
        // keyword outgrows the single line.
        mTvInputFrame.setEllipsize(TextUtils.TruncateAt.START);
        mTvInputFrame.setHint(mCommonSearchInputFrameHint);
        mTvInputFrame.setHintTextColor(mCommonSearchInputFrameHintColor);

        LinearLayout.LayoutParams lpInputFrame = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 线条
        View viewLine = new View(getContext());
        viewLine.setBackgroundResource(R.drawable.common_search_divider_gray);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCommonSearchInputFrameLineHeight);

        LinearLayout linearLayout0 = new LinearLayout(getContext());
        linearLayout0.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout0.setGravity(Gravity.CENTER_VERTICAL);
        // The icon and keyword sit side by side in a horizontal row; that row and the underline
        // are stacked inside mLLLayoutInputFrame, whose side margins onLayout sets later.
        linearLayout0.addView(viewIcon, lpIcon);
        linearLayout0.addView(mTvInputFrame, lpInputFrame);
        LinearLayout.LayoutParams lpLinearLayout0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLLayoutInputFrame = new LinearLayout(getContext());
        mLLLayoutInputFrame.setOrientation(LinearLayout.VERTICAL);
        mLLLayoutInputFrame.addView(linearLayout0, lpLinearLayout0);
        mLLLayoutInputFrame.addView(viewLine, lpLine);
        LinearLayout.LayoutParams lpLinearLayout1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mLLLayoutInputFrame, lpLinearLayout1);
    }

    /**
     * 初始化按钮布局
     */
    private void initTools() {
        // 切换模块
        mTVSwitchBigABC = new TextView(getContext());
        mTVSwitchBigABC.setGravity(Gravity.CENTER_VERTICAL);
        mTVSwitchBigABC.setText("ABC");
        mTVSwitchBigABC.setTextColor(mCommonSearchToolsTextColor);
        mTVSwitchBigABC.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchToolsTextSize);
        LinearLayout.LayoutParams lpTvSwitchBigABC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTVSwitchSmallABC = new TextView(getContext());
        mTVSwitchSmallABC.setGravity(Gravity.CENTER_VERTICAL);
        mTVSwitchSmallABC.setAlpha(0.7f);
        mTVSwitchSmallABC.setText("ABC");
        mTVSwitchSmallABC.setTextColor(mCommonSearchToolsTextColor);
        // Faded labels use three fifths of the tool text size with integer division: 30 px gives
        // 18 px, and 32 px gives 19 px.
        mTVSwitchSmallABC.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchToolsTextSize * 3 / 5);
        // The start state matches the letter pad being shown: large "ABC" and small "123" visible,
        // the other two gone. switchDpad keeps one of each pair visible.
        mTVSwitchSmallABC.setVisibility(GONE);
        LinearLayout.LayoutParams lpTvSwitchSmallABC = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivDivider = new ImageView(getContext());
        ivDivider.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivDivider.setImageResource(R.drawable.common_search_tools_slash_n);
        // The slash between the label pairs is half the tools row height.
        LinearLayout.LayoutParams lpIVDivider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mCommonSearchToolsHeight / 2);

        mTVSwitchBig123 = new TextView(getContext());
        mTVSwitchBig123.setGravity(Gravity.CENTER_VERTICAL);
        mTVSwitchBig123.setText("123");
        mTVSwitchBig123.setTextColor(mCommonSearchToolsTextColor);
        mTVSwitchBig123.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchToolsTextSize);
        mTVSwitchBig123.setVisibility(GONE);
        LinearLayout.LayoutParams lpTvSwitchBig123 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mTVSwitchSmall123 = new TextView(getContext());
        mTVSwitchSmall123.setGravity(Gravity.CENTER_VERTICAL);
        mTVSwitchSmall123.setAlpha(0.7f);
        mTVSwitchSmall123.setText("123");
        mTVSwitchSmall123.setTextColor(mCommonSearchToolsTextColor);
        mTVSwitchSmall123.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchToolsTextSize * 3 / 5);
        LinearLayout.LayoutParams lpTvSwitchSmall123 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // linearLayout - LLSwitch
        mLLSwitch = new LinearLayout(getContext());
        mLLSwitch.setOrientation(LinearLayout.HORIZONTAL);
        mLLSwitch.setGravity(Gravity.CENTER);
        // mOnClickListener and mOnFocusChangeListener are instance fields whose initialisers run
        // before the constructor body, so they are already set when this method is called from the
        // constructor.
        mLLSwitch.setOnClickListener(mOnClickListener);
        mLLSwitch.setFocusable(true);
        mLLSwitch.setOnFocusChangeListener(mOnFocusChangeListener);
        mLLSwitch.setBackgroundDrawable(createToolsStateListSelectorLeft());
        // Children are added in display order: ABC pair, slash, 123 pair, with two of the four
        // labels visible at any time.
        mLLSwitch.addView(mTVSwitchBigABC, lpTvSwitchBigABC);
        mLLSwitch.addView(mTVSwitchSmallABC, lpTvSwitchSmallABC);
        mLLSwitch.addView(ivDivider, lpIVDivider);
        mLLSwitch.addView(mTVSwitchBig123, lpTvSwitchBig123);
        mLLSwitch.addView(mTVSwitchSmall123, lpTvSwitchSmall123);

        // linearLayout - LLSwitch
        LinearLayout.LayoutParams lpBtnSwitch = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 on both buttons splits what remains after the 2-pixel divider
        // equally, so a 400-pixel tools row gives each button 199 pixels.
        lpBtnSwitch.weight = 1;

        TextView tvDelete = new TextView(getContext());
        tvDelete.setGravity(Gravity.CENTER);
        tvDelete.setText(getResources().getString(R.string.common_search_tools_delete));
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchToolsTextSize);
        tvDelete.setTextColor(mCommonSearchToolsTextColor);
        RelativeLayout.LayoutParams lpTvDelete = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTvDelete.addRule(RelativeLayout.CENTER_IN_PARENT);

        // RelativeLayout - RLDelete
        mRLDelete = new RelativeLayout(getContext());
        mRLDelete.setOnClickListener(mOnClickListener);
        // A long press empties the whole keyword, restores the empty-state text size and requests
        // a search at once rather than after the delay, so the host sees the empty keyword
        // immediately.
        mRLDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 删除关键字
                mStringBuffer.delete(0, mStringBuffer.length());
                mTvInputFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchInputFrameTextSize);
                mTvInputFrame.setText(mStringBuffer);
                // 先移除回调后再执行
                if (mSearchRunnable == null) {
                    mSearchRunnable = new SearchRunnable();
                } else {
                    mHandler.removeCallbacks(mSearchRunnable);
                }
                // 立即更新数据
                mHandler.post(mSearchRunnable);
                return false;
            }
        });
        mRLDelete.setFocusable(true);
        mRLDelete.setOnFocusChangeListener(mOnFocusChangeListener);
        // Same selector scheme as the switch button, using the right-hand focus drawable.
        mRLDelete.setBackgroundDrawable(createToolsStateListSelectorRight());
        mRLDelete.addView(tvDelete, lpTvDelete);

        // linearLayout - RLDelete
        LinearLayout.LayoutParams lpBtnDelete = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lpBtnDelete.weight = 1;
        // linearLayout - View - 中间线
        View lineView = new View(getContext());
        lineView.setBackgroundResource(R.drawable.common_search_divider_gray);
        // A fixed 2-pixel-wide divider, inset 2 pixels top and bottom, separates the two buttons.
        LinearLayout.LayoutParams lpLineView = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
        lpLineView.setMargins(0, 2, 0, 2);
        // linearLayout - LLLayoutTools
        mLLLayoutTools = new LinearLayout(getContext());
        mLLLayoutTools.setOrientation(LinearLayout.HORIZONTAL);
        mLLLayoutTools.addView(mLLSwitch, lpBtnSwitch);
        mLLLayoutTools.addView(lineView, lpLineView);
        mLLLayoutTools.addView(mRLDelete, lpBtnDelete);
        mLLLayoutTools.setBackgroundResource(R.drawable.common_search_tools_bg);
        // The tools row takes its exact size from the attributes; its side margins come from
        // onLayout.
        LinearLayout.LayoutParams lpLinearLayout = new LinearLayout.LayoutParams(mCommonSearchToolsWidth, mCommonSearchToolsHeight);
        addView(mLLLayoutTools, lpLinearLayout);
    }

    /**
     * 初始化键盘布局
     */
    private void initDpad() {
        // 键盘
        mFLLayoutDpad = new FrameLayout(getContext());
        // WRAP_CONTENT sizes the frame to children that are not GONE, so its size follows the pad
        // on screen plus the circle.
        LinearLayout.LayoutParams lpFrameLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mFLLayoutDpad, lpFrameLayout);
        // 键盘焦点浮动框
        mViewDpadBgCircle = new View(getContext());
        mViewDpadBgCircle.setBackgroundDrawable(mCommonSearchDpadItemCircle);
        // INVISIBLE rather than GONE keeps the circle measured and placed; it only shows once a
        // pad key gains focus.
        mViewDpadBgCircle.setVisibility(INVISIBLE);

        FrameLayout.LayoutParams lpViewDpadBgCircle = new FrameLayout.LayoutParams(mCommonSearchDpadItemWidth, mCommonSearchDpadItemHeight);
        // The circle stays at the frame's top-left corner and all movement comes from translation.
        // This works because both pads also sit at the frame origin, so a key's getX/getY can be
        // used directly as the circle's translation.
        lpViewDpadBgCircle.setMargins(0, 0, 0, 0);
        mFLLayoutDpad.addView(mViewDpadBgCircle, lpViewDpadBgCircle);

        // relativeLayout
        mRLLayoutABC = new RelativeLayout(getContext());
        FrameLayout.LayoutParams lpLayoutABC = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mFLLayoutDpad.addView(mRLLayoutABC, lpLayoutABC);
        char c = 'A';
        for (int i = 0; i < 26; i++) {
            // 计算所在的行与列
            int value0 = i / 5;
            // Letters go five to a row in alphabetical order: index 12 is 'M' at row 2, column 2,
            // and index 25, 'Z', starts a sixth row alone at column 0.
            int value1 = i % 5;
            // 创建文字item并设置参数
            TextView tvItem = new TextView(getContext());
            tvItem.setText(Character.toString(c));
            // 以列号为tag,用于判断是否为最右一列
            tvItem.setTag(value1);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchDpadItemTextSize);
            tvItem.setTextColor(mCommonSearchDpadItemTextColor);
            // 文字居中
            tvItem.setGravity(Gravity.CENTER);
            // item对应点击事件
            tvItem.setOnClickListener(mDpadItemClickListener);
            tvItem.setFocusable(true);
            tvItem.setOnFocusChangeListener(mOnFocusChangeListener);
            // 设置显示位置
            int leftMargin = (mCommonSearchDpadItemSpacing + mCommonSearchDpadItemWidth) * value1;
            // Keys are placed by top-left margins. With 80-by-80 keys and spacing 10, 'M' at row
            // 2, column 2 gets left and top margins of 90 * 2 = 180.
            int topMargin = (mCommonSearchDpadItemSpacing + mCommonSearchDpadItemHeight) * value0;
            RelativeLayout.LayoutParams lpTvItem = new RelativeLayout.LayoutParams(mCommonSearchDpadItemWidth, mCommonSearchDpadItemHeight);
            lpTvItem.setMargins(leftMargin, topMargin, 0, 0);
            mRLLayoutABC.addView(tvItem, lpTvItem);

            // 每行最后一个按键[E,J,O,T,Y]添加key事件
            if (c == 'E' || c == 'J' || c == 'O' || c == 'T' || c == 'Y') {
                // These letters are the column-4 keys; 'Z' sits in column 0, so the last row gets
                // no key listener.
                tvItem.setOnKeyListener(mOnKeyListener);
            }

            // '字母表'下一个字符
            c++;
        }

        mRLLayout123 = new RelativeLayout(getContext());
        // The digit pad starts hidden, matching the initial switch labels.
        mRLLayout123.setVisibility(View.GONE);
        FrameLayout.LayoutParams lpLayout123 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFLLayoutDpad.addView(mRLLayout123, lpLayout123);

        for (int i = 0; i < 10; i++) {
            int value0 = i / 5;
            int value1 = i % 5;
            TextView tvItem = new TextView(getContext());
            // Labels run 1 to 9 then 0, so the top row reads 1 to 5 and the bottom row 6, 7, 8, 9,
            // 0; index 9 shows "0".
            tvItem.setText(Integer.toString(i == 9 ? 0 : (i + 1)));
            // 以列号为tag,用于判断是否为最右一列
            tvItem.setTag(value1);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchDpadItemTextSize);
            tvItem.setTextColor(mCommonSearchDpadItemTextColor);
            tvItem.setGravity(Gravity.CENTER);
            // item对应点击事件
            tvItem.setOnClickListener(mDpadItemClickListener);
            tvItem.setFocusable(true);
            tvItem.setOnFocusChangeListener(mOnFocusChangeListener);
            int leftMargin = (mCommonSearchDpadItemSpacing + mCommonSearchDpadItemWidth) * value1;
            int topMargin = (mCommonSearchDpadItemSpacing + mCommonSearchDpadItemHeight) * value0;
            RelativeLayout.LayoutParams lpTvItem = new RelativeLayout.LayoutParams(mCommonSearchDpadItemWidth, mCommonSearchDpadItemHeight);
            lpTvItem.setMargins(leftMargin, topMargin, 0, 0);
            mRLLayout123.addView(tvItem, lpTvItem);

            // 每行最后一个按键添加key事件
            if (i == 4 || i == 9) {
                // Indices 4 and 9 hold "5" and "0", the column-4 keys of the two digit rows.
                tvItem.setOnKeyListener(mOnKeyListener);
            }
        }
    }

    /**
     * 初始化提示
     */
    private void initPrompt() {
        // relativeLayout
        mRLLayoutPrompt = new RelativeLayout(getContext());
        // MATCH_PARENT height makes the prompt area take the height left below the pad. Its bottom
        // margin is the bottom spacing attribute, and the inner column is aligned to its bottom,
        // so the prompts sit at the panel's lower edge.
        LinearLayout.LayoutParams lpRelativeLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpRelativeLayout.setMargins(0, 0, 0, mCommonSearchSpacingBottom);
        addView(mRLLayoutPrompt, lpRelativeLayout);

        // linearLayout
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lpLinearLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRLLayoutPrompt.addView(linearLayout, lpLinearLayout);

        // 提示0
        SpannableString ss0 = new SpannableString(getResources().getString(R.string.common_search_prompt_content_0));
        ForegroundColorSpan span0 = new ForegroundColorSpan(getResources().getColor(R.color.search_tip_text_color_gray));
        // One span colours the whole first prompt in the gray resource colour.
        ss0.setSpan(span0, 0, ss0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPromptContent0 = new TextView(getContext());
        mTvPromptContent0.setText(ss0);
        mTvPromptContent0.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchPromptTextSize);
        mTvPromptContent0.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvPromptContent0.setSingleLine();
        LinearLayout.LayoutParams lpContent0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(mTvPromptContent0, lpContent0);

        // 提示1
        SpannableString ss1 = new SpannableString(getResources().getString(R.string.common_search_prompt_content_1));
        // Fixed character ranges alternate gray, the keyword colour and white across the second
        // prompt. The offsets depend on the wording of common_search_prompt_content_1, and setSpan
        // throws when an end passes the text length, so that string needs at least 13 characters.
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_tip_text_color_gray)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(mCommonSearchInputFrameColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_tip_text_color_white)), 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(mCommonSearchInputFrameColor), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_tip_text_color_white)), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_tip_text_color_gray)), 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(mCommonSearchInputFrameColor), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_tip_text_color_gray)), 13, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPromptContent1 = new TextView(getContext());
        mTvPromptContent1.setText(ss1);
        mTvPromptContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchPromptTextSize);
        mTvPromptContent1.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvPromptContent1.setSingleLine();
        LinearLayout.LayoutParams lpContent1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(mTvPromptContent1, lpContent1);
    }

    /**
     * StateListDrawable
     *
     * @return selectorRight
     */
    private StateListDrawable createToolsStateListSelectorRight() {
        Drawable drawableFocused = mCommonSearchToolsIconRight;
        ShapeDrawable shapeDrawableNormal = new ShapeDrawable(new OvalShape());
        // A transparent oval is the unfocused background, so the button shows only its labels
        // until it is focused.
        shapeDrawableNormal.getPaint().setColor(getContext().getResources().getColor(android.R.color.transparent));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state. The focused entry must therefore come first, or the focused icon would
        // never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawableFocused);
        stateListDrawable.addState(new int[]{}, shapeDrawableNormal);

        return stateListDrawable;
    }

    /**
     * StateListDrawable
     *
     * @return selectorLeft
     */
    private StateListDrawable createToolsStateListSelectorLeft() {
        Drawable drawableFocused = mCommonSearchToolsIconLeft;
        ShapeDrawable shapeDrawableNormal = new ShapeDrawable(new OvalShape());
        shapeDrawableNormal.getPaint().setColor(getContext().getResources().getColor(android.R.color.transparent));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same ordering rule as the delete selector: focused entry first, the empty catch-all
        // last.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawableFocused);
        stateListDrawable.addState(new int[]{}, shapeDrawableNormal);
        return stateListDrawable;
    }


    /**
     * 键盘item点击事件
     */
    private View.OnClickListener mDpadItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every pad key is a TextView, so its label is appended as shown: pressing "A",
            // switching pads, then pressing "7" leaves "A7" in the buffer.
            TextView btnItem = (TextView) v;

            mStringBuffer.append(btnItem.getText());
            // Any non-empty keyword is shown at the custom_dp_34px size.
            mTvInputFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.custom_dp_34px));
            mTvInputFrame.setText(mStringBuffer.toString());
            // 先移除回调后再执行
            if (mSearchRunnable == null) {
                mSearchRunnable = new SearchRunnable();
            } else {
                // Each key press removes the queued run and reposts it, so the search fires only
                // after 800 ms pass with no further key.
                mHandler.removeCallbacks(mSearchRunnable);
            }
            // 延迟更新数据
            mHandler.postDelayed(mSearchRunnable, DelayedTime);
        }
    };

    /**
     * 按钮和delete点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mLLSwitch)) {
                // Switching pads leaves the keyword unchanged. It only pushes an already queued
                // search back by a full delay, and does nothing when none is queued.
                switchDpad();
                if (mSearchRunnable != null) {
                    mHandler.removeCallbacks(mSearchRunnable);
                    mHandler.postDelayed(mSearchRunnable, DelayedTime);
                }

            } else if (v.equals(mRLDelete)) {
                // On an empty buffer nothing is deleted, but a search is still run at once with
                // the empty keyword.
                if (mStringBuffer.length() > 0) {
                    // 删除最后一个字符
                    mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
                    if (mStringBuffer.length() == 0) {
                        // The text size follows the buffer: the attribute size once it becomes
                        // empty, matching the hint, and the custom_dp_34px size otherwise.
                        mTvInputFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonSearchInputFrameTextSize);
                    } else {
                        mTvInputFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.custom_dp_34px));
                    }
                    mTvInputFrame.setText(mStringBuffer.toString());
                }
                // 先移除回调后再执行
                if (mSearchRunnable == null) {
                    mSearchRunnable = new SearchRunnable();
                } else {
                    mHandler.removeCallbacks(mSearchRunnable);
                }
                // 延迟更新数据,如果字符串长度为0,立即更新数据
                if (mStringBuffer.length() > 0) {
                    mHandler.postDelayed(mSearchRunnable, DelayedTime);
                } else {
                    mHandler.post(mSearchRunnable);
                }
            }
        }
    };

    /**
     * 焦点监听事件
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Every focus change on any key or tool button, gain or loss, pushes a queued search
            // back by the full delay. Moving around the keyboard therefore postpones a search but
            // never starts one.
            if (mSearchRunnable != null) {
                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, DelayedTime);
            }
            // Gains inside the pad frame move the circle to the focused key. Any change while
            // focus is outside the frame hides the circle and resets the flag. Losses while focus
            // stays inside the frame change nothing here.
            if (mFLLayoutDpad.hasFocus()) {
                if (hasFocus) {
                    // A zero duration on the first key after entering the pad places the circle at
                    // once instead of sliding it from where it last was; later moves take 100 ms.
                    long duration = isFLLayoutDpadHasFocused ? 100 : 0;
                    isFLLayoutDpadHasFocused = true;
                    mViewDpadBgCircle.setVisibility(View.VISIBLE);
                    if (mValueAnimator != null) {
                        // Ending a running animation jumps it to its end value, so the getX/getY
                        // read next gives the previous target and the new slide starts from there.
                        mValueAnimator.end();
                    }
                    PointBean startPoint = new PointBean(mViewDpadBgCircle.getX(), mViewDpadBgCircle.getY());
                    // Key coordinates are relative to the pad, which sits at the frame origin, so
                    // they match the circle's translation space.
                    PointBean endPoint = new PointBean(v.getX(), v.getY());
                    mValueAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
                    mValueAnimator.setInterpolator(new LinearInterpolator());
                    mValueAnimator.setDuration(duration);
                    mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            PointBean currentPoint = (PointBean) animation.getAnimatedValue();
                            // Setting translation on each frame moves the circle without a new
                            // layout pass.
                            mViewDpadBgCircle.setTranslationX(currentPoint.x);
                            mViewDpadBgCircle.setTranslationY(currentPoint.y);
                        }
                    });
                    mValueAnimator.start();
                }
            } else {
                mViewDpadBgCircle.setVisibility(View.INVISIBLE);
                isFLLayoutDpadHasFocused = false;
            }

            // The delete button sits at the right of the top row, so it drives both flags; the
            // switch button only affects the top-row flag.
            if (v.equals(mRLDelete)) {
                isRightItemHasFocus = hasFocus;
                isTopItemHasFocus = hasFocus;
            } else if (v.equals(mLLSwitch)) {
                isTopItemHasFocus = hasFocus;
            } else {
                // 26键盘最右一列按键获取焦点
                if (mRLLayoutABC.getVisibility() == View.VISIBLE) {
                    // A pad key counts as right column when it is a child of the visible pad whose
                    // tag is 4. findViewWithTag on a key returns the key itself only when its tag
                    // equals 4, the column index the grids give to their last column. Pad keys
                    // never touch isTopItemHasFocus; that flag drops through the tool button's own
                    // loss event.
                    for (int i = 0; i < mRLLayoutABC.getChildCount() - 1; i++) {
                        if (v.equals(mRLLayoutABC.getChildAt(i).findViewWithTag(4))) {
                            isRightItemHasFocus = hasFocus;
                        }
                    }
                }
                // 10键盘最右一列按键获取焦点
                if (mRLLayout123.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < mRLLayout123.getChildCount(); i++) {
                        if (v.equals(mRLLayout123.getChildAt(i).findViewWithTag(4))) {
                            isRightItemHasFocus = hasFocus;
                        }
                    }
                }
            }
        }
    };

    /**
     * 按键监听事件
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled. DPAD right from a right-column key hides the circle and
            // clears the flag, and returning false leaves the key to the framework, which still
            // performs the usual focus move.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // 关闭选中背景块
                        mViewDpadBgCircle.setVisibility(View.INVISIBLE);
                        isFLLayoutDpadHasFocused = false;
                        return false;
                }
            }
            return false;
        }
    };

    /**
     * 是否为触摸模式监听事件
     */
    private ViewTreeObserver.OnTouchModeChangeListener mOnTouchModeChangeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
        @Override
        public void onTouchModeChanged(boolean isInTouchMode) {
            // In touch mode no key shows focus, so the circle is hidden and the next pad focus
            // jumps rather than slides.
            if (isInTouchMode) {
                // 关闭选中背景块
                mViewDpadBgCircle.setVisibility(View.INVISIBLE);
                isFLLayoutDpadHasFocused = false;
            }
        }
    };

    /**
     * 返回焦点块的位置
     */
    public class PointEvaluator implements TypeEvaluator<PointBean> {
        @Override
        public PointBean evaluate(float fraction, PointBean startValue, PointBean endValue) {
            // Linear interpolation per axis: start (0, 0), end (90, 180) and fraction 0.5 give
            // (45, 90). A new PointBean is returned for every frame.
            float x = startValue.x + (endValue.x - startValue.x) * fraction;
            float y = startValue.y + (endValue.y - startValue.y) * fraction;
            PointBean point = new PointBean(x, y);
            return point;
        }
    }

    /**
     * Plain x/y pair used as the animated value; the update listener reads its public fields
     * directly.
     */
    private class PointBean {
        public PointBean(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x;
        public float y;
    }

    /**
     * 执行搜索回调的任务
     */
    private class SearchRunnable implements Runnable {
        @Override
        public void run() {
            // Clearing the field first marks that nothing is queued, so the switch and focus
            // listeners stop postponing and the next edit creates a fresh runnable.
            mSearchRunnable = null;
            String keyWord = mStringBuffer.toString();
            Log.d("CEXX", "CommonSearch ---> keyWord : " + keyWord);
            if (mCommonSearchListener != null) {
                Log.d("CEXX", "CommonSearch ---> canSearch ---> keyWord : " + keyWord);
                // The keyword may be empty, after a long press or after deleting the last
                // character.
                mCommonSearchListener.canSearch(keyWord);
            }
        }
    }

    /**
     * 此接口实现返回搜索关键字
     */
    public interface CommonSearchListener {
        /**
         * Called on the main thread with the whole current keyword, which may be empty.
         */
        void canSearch(String keyWord);
    }

    /**
     * Appends rather than replaces, and queues no search. The text is shown at the non-empty size
     * even when txt is empty, and a null txt appends the characters "null", as StringBuffer does.
     */
    public void setInputFrameText(String txt) {
        mStringBuffer.append(txt);
        if (mTvInputFrame != null) {
            mTvInputFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.custom_dp_34px));
            mTvInputFrame.setText(mStringBuffer);
        }
    }

    public boolean isRightItemHasFocus() {
        // True while the delete button or a right-column pad key holds focus, as tracked in
        // mOnFocusChangeListener.
        return isRightItemHasFocus;
    }

    public boolean isTopItemHasFocus() {
        // True while a tools-row button holds focus; it starts true before any focus event
        // arrives.
        return isTopItemHasFocus;
    }

    public void setDeleteKeyRequestFocus() {
        if (mRLDelete != null) {
            // Moving focus here fires the focus listener, which updates the circle and both flags
            // as for any other focus change.
            mRLDelete.requestFocus();
        }
    }
}
