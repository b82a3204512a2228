/*
 * Runs a two-level tab menu: a left list of figures and a right list of channels, which is built
 * only when the selected figure has more than one channel. When a tab is selected, either the list
 * scrolls so the row sits at the border line (`mBorderTop`) or the focus border moves to the row.
 * A delayed `mHandler` message then reports the choice to `OnTabItemSelectedListener`, and a newer
 * selection cancels it first. Key listeners on both lists check `mOffset`, `isDoneItemSelected`
 * and the shared `mCurrentState`, which becomes `CALL_BACK_FINISH` only after a report runs. Only
 * in that state does the right key (or up on the first tab) pass control to
 * `OnTabRightKeyListener`. `setFigureList` must run before keys reach the lists, and `open`,
 * `close`, `show` and `hide` push the menu state to `HeaderDataManager` and the open-status
 * listener.
 */
package com.zalmevik.tvui.newhome.view.tabview;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SlidingStatusEvent;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.tvui.newhome.view.MainHomeView;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.utils.Config;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * tab
 */
public class TabView extends RelativeLayout {

    /**
     * Static, so every `TabView` instance shares it. It starts at 23, the value of
     * `CALL_BACK_FINISH`, so the right key works before any report has run. Up or down keys set it
     * to `TAB_CHANGE`, `SUB_UP` or `SUB_DOWN`, and `initTabCallBack` or `initSubCallBack` set it
     * back to `CALL_BACK_FINISH`.
     */
    private static int mCurrentState =23;
    //是否显示
    private boolean isShow = true;
    /**
     * 默认显示的条目
     */
    private int mTabLastSelected = -1;
    /**
     * An adapter position in the sub list, so it counts the spacer header views. `initSubCallBack`
     * subtracts the header count to get the channel index.
     */
    private int mSubLastSelected = 0;
    /**
     * The spacer views added to the sub list are kept here so `initSubListView` can remove exactly
     * that set before adding a new one.
     */
    private List<View> headList = new ArrayList<>();
    /**
     * Footer spacers, tracked for the same reason as `headList`.
     */
    private List<View> footList = new ArrayList<>();
    private static final String TAG = TabView.class.getSimpleName();
    /**
     * Duration in milliseconds of the `smoothScrollBy` calls that align rows with the border.
     */
    public static final int ANIMATION_DURATION = 400;
    /**
     * Delay before a tab or sub selection is reported. Each new selection removes the pending
     * message first, so only a selection held for 600 ms reaches the listener.
     */
    private static final long TIME_DELAY = 600;
    private static final long SUB_TIME_DELAY = 400;
    /**
     * These four values are the only ones `mCurrentState` takes in the shown code.
     */
    private static final int TAB_CHANGE = 20;
    private static final int SUB_UP = 21;
    private static final int SUB_DOWN = 22;
    private static final int CALL_BACK_FINISH = 23;
    /**
     * `what` codes for `mHandler`. `MSG_TAB_CALLBACK` reports a tab without a sub list, and
     * `MSG_SUB_CALLBACK` reports a channel in the sub list.
     */
    private static final int MSG_TAB_CALLBACK = 1;
    private static final int MSG_SUB_CALLBACK = 2;
    private AtomicBoolean mIsHandleKey = new AtomicBoolean();
    private RestoreLastFocusListView mTabListView;
    private RestoreLastFocusListView mSubListView;
    private List<Figure> mFigureList;
    private Context mContext;
    private OnTabItemSelectedListener mListener;
    private OnTabRightKeyListener tabRightKeyListener;
    private TabInfoAdapter mTabAdapter;
    private ImageView mArrowDownImg;
    private ImageView mArrowUpImg;
    private TabFocusBorderView mBorderView;
    /**
     * Set true on each data load so that the automatic selection of row 0, which follows setting
     * the adapter, is not treated as a user move.
     */
    private boolean isFirstSelectZero = true;
    /**
     * Direction of the last accepted tab key (true for down). It picks which scroll-or-move rule
     * `onItemSelected` applies.
     */
    private boolean mTabDown;
    /**
     * The figure at `mTabLastSelected`. It also stores the channel last chosen inside it, through
     * `setLastSelected`.
     */
    private Figure mLastFigure;
    private View mLastSelectedView;
    private View mSubLastSelectedView;
    /**
     * Pixel top at which a selected tab row is placed when the list scrolls. It is read from
     * `dimen_266` in `init`.
     */
    private int mBorderTop;
    /**
     * True when the selected figure has at most one channel, so the tab itself is reported through
     * `MSG_TAB_CALLBACK`. False when the sub list reports instead.
     */
    private boolean mTabCallBack = false;
    /**
     * The last tab and channel actually sent to the listener. Both report methods compare against
     * them to skip repeated reports of the same pair.
     */
    private int mLastTab;
    private int mLastSub;
    /**
     * Set by `notify()` and cleared by `setIconAfterNotify` the first time that method runs with
     * true.
     */
    private boolean mNotify = false;
    private SubListAdapter subAdapter;
    private boolean mIsTabScrolling = false;//表示listview的list是否正在滑动
    //当前item是否滑动完成
    private boolean isDoneItemSelected = true;
    private ViewPager mViewPager;
    private ChannelEvent upDateEvent;

    /**
     * A one-shot gate. The first call after a selection finishes returns false and closes the
     * gate, and every later call returns true until `onItemSelected` reopens it. With two fast
     * down presses, the first moves the selection and the second is held.
     */
    private boolean needHoldKeyEvent() {
        Log.d(TAG, "needHoldKeyEvent ===>isDoneItemSelected" + isDoneItemSelected);
        if (isDoneItemSelected) {
            isDoneItemSelected = false;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a null or empty list and positions outside 0..size-1, for example position 3 with
     * three figures. It installs fresh tab and sub adapters and hides the sub list. `subAdapter`
     * is created only here, so this must run before any tab with several channels is selected.
     */
    public void setFigureList(List<Figure> list, final int defaultSelectedPosition) {
        Log.d(TAG, "setFigureList 调用了");
        if (defaultSelectedPosition < 0 || list == null || list.size() < 1 || defaultSelectedPosition > list.size() - 1) {
            throw new IllegalArgumentException("Tab Parameter Error");
        }
        Log.d(TAG, "test setFigureList ===>:1");
        mTabLastSelected = defaultSelectedPosition;
        isFirstSelectZero = true;
        this.mFigureList = list;
        subAdapter = new SubListAdapter();
        mSubListView.setVisibility(GONE);
        this.mTabAdapter = new TabInfoAdapter();
        this.mTabListView.setAdapter(mTabAdapter);
        // Makes the border visible and tells the open-status listener the menu is open.
        open();
        // The 500 ms delay gives the list time to lay out its rows before the default row is
        // scrolled to the border line.
        mTabListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabListView.setSelectionFromTop(defaultSelectedPosition, mBorderTop);
            }
        }, 500);
    }

    /**
     * Reloads the data like `setFigureList`, but keeps the existing sub adapter. An empty list is
     * also rejected, because any `pos >= 0` is then `>= size`. It clears `mLastSelectedView` so
     * `restoreLastTabView` does not restyle a row bound to the old adapter, and it sets `mNotify`.
     */
    public void notify(List<Figure> list, final int pos) {
        if (pos < 0 || list == null || pos >= list.size()) {
            throw new IllegalArgumentException("Illegal tab arguments");
        }
        Log.d(TAG, "notify 调用了----size:" + list.size());
        mFigureList = list;
        mTabLastSelected = pos;
        // With `mTabCallBack` false, a pending scroll or animation end sends no tab report until
        // the next selection decides the mode again.
        mTabCallBack = false;
        mLastSelectedView = null;
        mNotify = true;
        isFirstSelectZero = true;
        mTabAdapter = new TabInfoAdapter();
        mTabListView.setAdapter(mTabAdapter);
        open();
        mTabListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clamps the child index to 2, since a scrolled list keeps the selected row in the
                // third visible slot. For example, pos 5 animates to child 2, while pos 1 animates
                // to child 1.
                int childPos = pos < 2 ? pos : 2;
                View view = mTabListView.getChildAt(childPos);
                if (view != null) {
                    mBorderView.runTranslateAnimation(view);
                }
                mTabListView.setSelectionFromTop(pos, mBorderTop);
            }
        }, 500);
    }

    /**
     * Returns -1 until `setFigureList` or `notify` sets a position.
     */
    public int getLastSelectedTab() {
        return mTabLastSelected;
    }

    private OnTabOpenStatusChangedListener mOpenStatusChangedListener;

    /**
     * Called with true when the menu is opened or focus first enters it, and with false from
     * `close()`.
     */
    public interface OnTabOpenStatusChangedListener {
        void onTabOpenStatusChanged(boolean isOpen);
    }

    public void setOnOpenStatusChangedListener(
            OnTabOpenStatusChangedListener mOpenStatusChangedListener) {
        this.mOpenStatusChangedListener = mOpenStatusChangedListener;
    }

    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the menu layout into this view and looks up the child views. `initListener` runs
     * last because every listener it installs refers to these views.
     */
    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.tab_view, this);
        mTabListView = (RestoreLastFocusListView) findViewById(R.id.tab_listview);
        mSubListView = (RestoreLastFocusListView) findViewById(R.id.sub_listview);
        mSubListView.setItemsCanFocus(true);
        mArrowUpImg = (ImageView) findViewById(R.id.img_arrow_up);
        mArrowDownImg = (ImageView) findViewById(R.id.img_arrow_down);
        mBorderView = (TabFocusBorderView) findViewById(R.id.border);
        // The same offset is passed to `setSelectionFromTop` wherever a tab row must sit under the
        // border.
        mBorderTop = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_266);
        initListener();
    }

    /**
     * Takes focus first. When the tab equals the last reported one and a figure is known, it
     * either updates `BaseApplication.currentChannelID` from the already reported channel or, if
     * the figure's stored channel differs, posts a sub-list jump to that channel. Otherwise it
     * selects the tab in the tab list.
     */
    public void setTabSelection(int tabPos) {
        Log.d(TAG, "setTabSelection ===>:" + tabPos);
        if (!hasFocus()) {
            requestFocus();
        }
        if (mLastTab == tabPos && mLastFigure != null) {
            if (mLastSub == mLastFigure.getLastSelected()) {
                try {
                    List<Channel> channelList = mLastFigure.getChannel_list();
                    // The size check avoids an index error when `mLastSub` is beyond the channel
                    // list. Any other exception is only printed.
                    if (channelList != null && channelList.size() > mLastSub) {
                        Channel channel = channelList.get(mLastSub);
                        BaseApplication.currentChannelID = channel.getChannel_id();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Adds the header count because the stored selection is a channel index,
                        // while `setSelectionFromTop` takes adapter positions that include the
                        // spacers.
                        mSubListView.setSelectionFromTop(mLastFigure.getLastSelected()
                                + mSubListView.getHeaderViewsCount(), mTop);
                    }
                });
            }
        } else {
            // For middle tabs only, the border moves to the third visible row. With 10 figures,
            // that covers `tabPos` 2 through 6.
            if (tabPos > 1 && tabPos < mFigureList.size() - 3) {
                mBorderView.runTranslateAnimation(mTabListView.getChildAt(2));
            }
            // Converts the adapter position to a child index. If the row is off screen the child
            // is null, and the selection is placed at top 0.
            View childAt = mTabListView.getChildAt(tabPos - mTabListView.getFirstVisiblePosition());
            mTabListView.setSelectionFromTop(tabPos, childAt == null ? 0 : childAt.getTop());
        }
    }


    /**
     * Returns true only when this view has focus and the key is up or down with another item in
     * that direction in the focused list. For example, with 5 tabs and tab 4 selected, down
     * returns false.
     */
    public boolean hasNextFocus(int keyCode) {
        boolean hasFocus = false;
        if (!hasFocus()) {
            return hasFocus;
        }
        boolean hasDownMore = false;
        boolean hasUpMore = false;
        if (mTabListView.hasFocus()) {
            // Reads `mTabAdapter`, so data must have been loaded before a key reaches this check.
            hasDownMore = keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mTabLastSelected < mTabAdapter.getCount() - 1;
            hasUpMore = keyCode == KeyEvent.KEYCODE_DPAD_UP && mTabLastSelected > 0;
        } else if (mSubListView.hasFocus()) {
            hasDownMore = keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mSubLastSelected < subAdapter.getCount() - 1;
            hasUpMore = keyCode == KeyEvent.KEYCODE_DPAD_UP && mSubLastSelected > 0;
        }
        Log.d(TAG, "hasNextFocus() hasDownFocus = " + hasDownMore + ", hasUpFocus = " + hasUpMore);
        hasFocus = hasDownMore || hasUpMore;
        return hasFocus;
    }

    /**
     * Wires all listeners. Tab reports are started by a scroll becoming idle or by the border
     * animation ending, and sub reports are started by a sub selection.
     */
    private void initListener() {
        mBorderView.setOnAnimateListener(new TabFocusBorderView.onAnimateListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd(int x) {
                int top = mBorderView.getTop();
                int x1 = getViewGlobalTop(mBorderView);
                Log.d(TAG, "SLOVEN border top===>:" + top + "---" + x1);
                sendTabChangeMessage();
            }
        });

        mTabListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {

                // When scrolling stops, it refreshes the arrows, clears the scrolling flag and
                // reschedules the tab report. If the selection step has finished, it also realigns
                // the border with the selected row.
                if (state == SCROLL_STATE_IDLE) {
                    Log.i(TAG, "错位 onScrollStateChanged:" + state);
                    showDirectionArrow();
                    mIsTabScrolling = false;
                    sendTabChangeMessage();
                    if (isDoneItemSelected) {
                        mBorderView.runTranslateAnimation(mTabListView.getSelectedView());
                    }
                } else {
                    mIsTabScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {
                Log.i(TAG, "onScroll:" + ",firstItem=" + firstItem + ",visibleCount=" + visibleCount + ",totalCount=" + totalCount);
            }
        });

        mTabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens the search screen. Any other row replays a D-pad right, so a click
                // follows the same path as the key: it enters the sub list or asks the right-key
                // listener.
                if (position == 0) {
                    CommonUtils.startSearchActivity(mContext);
                } else {
                   sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            }
        });

        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A click on a channel likewise becomes a right key, which
                        // `initRightCallBack` handles once the report has run.
                        sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        });

        mTabListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int postion, long l) {
                // Only the first selection after a data load is checked. If it is row 0 it is
                // ignored, and if it is another row it is handled normally.
                if (isFirstSelectZero) {
                    isFirstSelectZero = false;
                    if (postion == 0) {
                        return;
                    }
                }
                showDirectionArrow();
                // Cancels any pending report so the row just left is never reported.
                mHandler.removeMessages(MSG_SUB_CALLBACK);
                mHandler.removeMessages(MSG_TAB_CALLBACK);

                Log.e(TAG, "错位 tab菜单的第" + postion + "被点击了");

                if (mFigureList != null && mFigureList.size() > 0) {
                    mSubLastSelectedView = null;
                    mSubLastSelected = 0;// 默认显示第一个
                    // The row's current top, used below as the scroll distance `i - mBorderTop`.
                    // For example, a top of 532 with a border line of 266 scrolls by 266 pixels.
                    int i = view.getTop();
                    Log.d(TAG, "SLOVEN mTop：：mBorderTop===>:" + mTop + "：：" + mBorderTop);

                    // Must run before `mLastSelectedView` and `mTabLastSelected` are overwritten,
                    // because it restyles the previous row using both.
                    restoreLastTabView();
                    int firstVisiblePosition = mTabListView.getFirstVisiblePosition();
                    int currentScreenPosition = postion - firstVisiblePosition;
                    int count = mTabListView.getChildCount();

                    mLastSelectedView = view;

                    mTabLastSelected = postion;
                    mLastFigure = mFigureList.get(postion);
                    int width = 0;
                    // A display name longer than 2 characters gets the wider border (`dimen_248`)
                    // and a shorter one gets `dimen_220`. This is the same rule `TabInfoAdapter`
                    // uses for row width.
                    String figure_name = getSingleTabName();
                    if (figure_name.length() > 2) {
                        width = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_248);
                    } else {
                        width = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_220);
                    }
                    if (mTabDown) {
                        // When moving down, the list scrolls only if the row is past index 2 and
                        // at least three rows follow it. With 10 figures, positions 3 to 6 scroll
                        // and the border keeps its place, changing only its width.
                        if ((postion + 3) < mFigureList.size() && postion > 2) {
                            mTabListView.smoothScrollBy(i - mBorderTop, ANIMATION_DURATION);
                            Log.d(TAG, "tab scroll down listview滚动");
                            currentScreenPosition = 2;
                            mTop  = getViewGlobalTop(mBorderView);
                            mBorderView.justchangeWidth(width);
                            // `canScroll` stays true while at least four rows follow. When it is
                            // false, `dispatchKeyEvent` swallows keys during a scroll or border
                            // animation.
                            if ((postion + 4) < mFigureList.size()) {
                                canScroll = true;
                            } else {
                                // Below Jelly Bean it also jumps straight to the row and hides the
                                // down arrow.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    mTabListView.setSelectionFromTop(postion, mBorderTop);
                                    mArrowDownImg.setVisibility(GONE);
                                }
                                canScroll = false;
                            }
                        } else {
                            Log.d(TAG, "tab scroll down borderview滚动");
                            // In this branch the border animates to the row, and `mTop` takes the
                            // row's global top instead of the border's.
                            mTop = getViewGlobalTop(view);
                            mBorderView.runTranslateAnimation(view);
                            canScroll = false;
                        }

                    } else {
                        // When moving up, the list scrolls for positions above 1 that have more
                        // than four rows after them. With 10 figures, that is positions 2 to 5.
                        if (postion + 4 < mFigureList.size() && postion > 1) {
                            Log.d(TAG, "tab scroll up listview滚动");
                            mTabListView.smoothScrollBy(i - mBorderTop, ANIMATION_DURATION);
                            currentScreenPosition = 2;
                            mTop  = getViewGlobalTop(mBorderView);
                            mBorderView.justchangeWidth(width);
                            if (postion > 2) {
                                canScroll = true;
                            } else {
                                canScroll = false;
                            }
                        } else {
                            Log.d(TAG, "tab scroll up borderview滚动");
                            mTop  = getViewGlobalTop(view);
                            mBorderView.runTranslateAnimation(view);
                            canScroll = false;
                        }
                    }
                    // Reopens the key gate closed by `needHoldKeyEvent`.
                    isDoneItemSelected = true;
                    Log.d(TAG, "SLOVEN mTop：：mBorderTop===>:" + mTop + "：：" + mBorderTop);
                    if (mLastFigure != null) {
                        // Only figures with more than one channel build and show the sub list.
                        // Figures with no channels or a single channel hide it and switch to tab
                        // reporting.
                        if (mLastFigure.getChannel_list() != null && mLastFigure.getChannel_list().size() > 0) {
                            if (mLastFigure.getChannel_list().size() > 1) {
                                HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_TWO_OPEN);
                                // `currentScreenPosition` is 2 when the list scrolled, otherwise
                                // the row's slot on screen. `count` is the visible row count. Both
                                // size the spacers so channel rows line up with the tab.
                                initSubListView(postion, currentScreenPosition, count);
                                mTabCallBack = false;
                            } else {
                                HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_ONE_OPEN);
                                mSubListView.setVisibility(GONE);
                                mTabCallBack = true;
                            }
                        } else {
                            HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_ONE_OPEN);
                            mSubListView.setVisibility(GONE);
                            mTabCallBack = true;
                        }
                    } else {
                        HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_ONE_OPEN);
                        mSubListView.setVisibility(GONE);
                        mTabCallBack = true;
                    }
                    // Highlights the new row after the report mode is set. `setOnLineFigureIcon`
                    // reads focus at that moment.
                    setSelectedTabView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restores the previous channel row's style, then scrolls so the new row's top meets
        // `mTop` and styles the new row based on whether the sub list has focus. It then schedules
        // the sub report, replacing any pending one.
        mSubListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e(TAG, "sub菜单的第" + i + "被点击了");
                if (mSubLastSelectedView != null) {
//                    先恢复
                    TextView channel = (TextView) mSubLastSelectedView.findViewById(R.id.channel_name_tv);
                    channel.setBackgroundResource(0);
                    channel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_36));
                    channel.setTextColor(getResources().getColor(R.color.E6FFFFFF));
                }
                if (view != null) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // The distance is the row's global top minus `mTop`. For example, a top of 540
                    // with `mTop` at 406 scrolls up by 134.
                    mSubListView.smoothScrollBy(rect.top - mTop, ANIMATION_DURATION);

                    TextView channel = (TextView) view.findViewById(R.id.channel_name_tv);
                    channel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_40));
                    if (mSubListView.hasFocus()) {
                        channel.setTextColor(getResources().getColor(R.color.FFFFFFFF));
                        channel.setBackgroundResource(R.drawable.tab_sub_focused2);
                    } else {
                        channel.setBackgroundResource(R.drawable.focus_view_border);
                        channel.setTextColor(getResources().getColor(R.color.o17A6E));
                    }
                }
                // Stores the adapter position, headers included. `initSubCallBack` later converts
                // it to a channel index.
                mSubLastSelectedView = view;
                mSubLastSelected = i;
                mHandler.removeMessages(MSG_SUB_CALLBACK);
                mHandler.sendEmptyMessageDelayed(MSG_SUB_CALLBACK, TIME_DELAY);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Down on the last channel row (ignoring footers) or up on the first (just after the
        // headers) shakes the row and consumes the key. Left returns focus to the tab list. Right
        // is consumed unless the report has already run.
        mSubListView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View selectedView = mSubListView.getSelectedView();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN: //向下
                            // For example, 2 headers, 3 channels and 3 footers give an adapter
                            // count of 8, so the last channel is at position 4.
                            int lastPos = mSubListView.getAdapter().getCount() - mSubListView.getFooterViewsCount() - 1;
                            if (mSubListView.getSelectedItemPosition() == lastPos) {
                                Utils.beginShakeVerAnimation(selectedView);
                                return true;
                            }
                            mCurrentState = SUB_DOWN;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP: //向上
                            int headerCount = mSubListView.getHeaderViewsCount();
                            if (mSubListView.getSelectedItemPosition() == headerCount) {
                                Utils.beginShakeVerAnimation(selectedView);
                                return true;
                            }
                            mCurrentState = SUB_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT: //向左
                            mTabListView.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT: //向右
                            if (mCurrentState == CALL_BACK_FINISH) {
                                return initRightCallBack();
                            }
                            return true;
                    }
                }
                return false;
            }
        });


        mTabListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for every key, before the action filter below. It checks the action itself.
                checkNotifyCurrentPagerPause(keyCode, event);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // While the sliding offset is below 1, up and down keys are consumed
                            // and the selection does not move.
                            if (mOffset < 1) {
                                return true;
                            }
                            // On the last tab, down shakes both the row and the border instead of
                            // moving.
                            if (mTabLastSelected == mFigureList.size() - 1) {
                                Utils.beginShakeVerAnimation(mLastSelectedView);
                                Utils.beginShakeVerAnimation(mBorderView);
                                return true;
                            }
                            if(needHoldKeyEvent()){
                                return true;
                            }
                            mTabDown = true;
                            mCurrentState = TAB_CHANGE;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (mOffset < 1) {
                                return true;
                            }
                            if (mTabLastSelected == 0) {
                                // On the first tab, up only hands control to the header once the
                                // last report has finished. If the header accepts, the menu
                                // closes.
                                if (mCurrentState == CALL_BACK_FINISH && tabRightKeyListener != null) {
                                    boolean onUp2Header = tabRightKeyListener.onUp2Header();
                                    if (onUp2Header) {
                                        close();
                                    }
                                }
                                return true;
                            }
                            if(needHoldKeyEvent()){
                                return true;
                            }
                            mTabDown = false;
                            mCurrentState = TAB_CHANGE;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Utils.beginShakeHorAnimaiton(mLastSelectedView);
                            Utils.beginShakeHorAnimaiton(mBorderView);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right goes into a visible sub list first. Otherwise it is passed to
                            // the right-key listener only after the report has run.
                            if (mSubListView.getVisibility() == VISIBLE) {
                                mSubListView.requestFocus();
                                return true;
                            }
                            if (mCurrentState == CALL_BACK_FINISH) {
                                return initRightCallBack();
                            }
                            return true;
                    }
                }
                return false;
            }
        });
        // On any focus change, the selected tab's icon is reloaded for the new focus state. Losing
        // focus with no sub list closes the menu, and the list without focus is dimmed to 0.5
        // alpha.
        mTabListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.i(TAG, "onfocuschange:" + b);
                if (mLastSelectedView != null) {
                    ImageView image = (ImageView) mLastSelectedView.findViewById(R.id.tab_icon_iv);
                    Log.d(TAG, "设置icon---:获得焦点" + mTabLastSelected + "位置");
                    // Passes `isFocused` true, and `setOnLineFigureIcon` then picks the icon from
                    // `mTabListView.hasFocus()`.
                    setOnLineFigureIcon(mTabLastSelected, image, true);
                }
                if (!b) {
                    if (mSubListView.getVisibility() == GONE) {
                        close();
                    }
                }
                if (b) {
                    mBorderView.getFocus();
                    startAlphaAnimation(mTabListView, 1.0f);
                    startAlphaAnimation(mSubListView, 0.5f);
                } else {
                    if (mSubListView.getVisibility() == VISIBLE) {
                        startAlphaAnimation(mTabListView, 0.5f);
                    }
                    mBorderView.looseFocus();
                }
            }
        });
        // The selected channel row switches between the focused background and the bordered,
        // accent-colored style, and the alpha of both lists shifts to show which one is active.
        mSubListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    View selectedView = mSubListView.getSelectedView();
                    if (selectedView != null) {
                        TextView text = (TextView) selectedView.findViewById(R.id.channel_name_tv);
                        text.setBackgroundResource(R.drawable.tab_sub_focused2);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_40));
                        text.setTextColor(getResources().getColor(R.color.e6ffffff));
                    }
                } else {
                    View selectedView = mSubListView.getSelectedView();
                    if (selectedView != null) {
                        TextView text = (TextView) selectedView.findViewById(R.id.channel_name_tv);
                        text.setBackgroundResource(R.drawable.focus_view_border);
                        text.setTextColor(getResources().getColor(R.color.o17A6E));
                    }
                }
                if (b) {
                    startAlphaAnimation(mSubListView, 1.0f);
                    startAlphaAnimation(mTabListView, 0.5f);
                } else {
                    startAlphaAnimation(mSubListView, 0.5f);
                }
            }
        });
    }

    /**
     * Returns the channel name for a figure with exactly one non-empty channel name, otherwise the
     * figure name. It reads `mLastFigure`, so that must already be set.
     */
    private String getSingleTabName() {
        String figure_name = mLastFigure.getFigure_name();
        List<Channel> _list = mLastFigure.getChannel_list();
        if (_list != null && _list.size() == 1) {
            Channel channel = _list.get(0);
            String channel_name = channel.getChannel_name();
            if (!TextUtils.isEmpty(channel_name)) {
                figure_name = channel_name;
            }
        }
        return figure_name;
    }

    /**
     * Returns the top of the view's visible part in window coordinates, or 0 for null.
     */
    private int getViewGlobalTop(View view) {
        if (view == null) {
            return 0;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.top;
    }


    /**
     * Runs at most once per `notify()`. On the first call with true, it loads the focused icon
     * into the currently selected row.
     */
    private void setIconAfterNotify(boolean b) {
        if (b && mNotify) {
            mNotify = false;
            int selectedItemPosition = mTabListView.getSelectedItemPosition();
            View selectedView = mTabListView.getSelectedView();
            if (selectedView != null) {
                ImageView image = (ImageView) selectedView.findViewById(R.id.tab_icon_iv);
                Log.e(TAG, "刷新时候设置icon-获得焦点" + selectedItemPosition + "位置");
                Figure figure = mFigureList.get(selectedItemPosition);
                Glide.with(mContext).load(figure.getIcon_focused()).dontAnimate().placeholder(R.drawable.ic_home_tab_selected_focused).error(R.drawable.ic_home_tab_selected_focused).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).into(image);
            }
        }
    }

    /**
     * The vertical line that channel rows are scrolled to. The tab selection sets it from a global
     * top, and `initSubListView` recomputes it from the row slot.
     */
    private  int mTop;
    /**
     * False when the last tab move animated the border rather than the list. It also decides
     * whether `resetBorderView` acts.
     */
    private boolean canScroll = true;

    /**
     * Always cancels a pending tab report, but only reschedules one when the tab is reported
     * without a sub list.
     */
    private void sendTabChangeMessage() {
        mHandler.removeMessages(MSG_TAB_CALLBACK);
        if (mTabCallBack) {
            mHandler.sendEmptyMessageDelayed(MSG_TAB_CALLBACK, TIME_DELAY);
        }
    }

    /**
     * Converts the adapter position to a channel index. For example, with 2 headers, position 3
     * becomes channel 1. The index is saved on the figure every time, but the listener is called
     * only when the tab or channel differs from the last report. The state becomes
     * `CALL_BACK_FINISH` even without a listener.
     */
    private void initSubCallBack() {
        if (mListener != null) {
            int realPosition = mSubLastSelected - mSubListView.getHeaderViewsCount();
            mLastFigure.setLastSelected(realPosition);
            if (mTabLastSelected != mLastTab || realPosition != mLastSub) {
                mListener.onTabSelected(mLastFigure, mTabLastSelected, realPosition);
                mLastTab = mTabLastSelected;
                mLastSub = realPosition;
            }
        }
        mCurrentState = CALL_BACK_FINISH;
    }

    /**
     * Returns without changing state while the list scrolls or the border animates. The idle
     * scroll or the animation end sends the message again later. A tab-only report always uses sub
     * position 0.
     */
    private void initTabCallBack() {
        Log.d(TAG, "SLOVEN mIsTabScrolling：：isAnimating===>:" + mIsTabScrolling + "：：" + mBorderView.isAnimating());
        if (mIsTabScrolling || mBorderView.isAnimating()) {
            return;
        }
        // Reports again when the tab is unchanged but a channel other than 0 was reported last.
        if (mListener != null && (mTabLastSelected != mLastTab || mLastSub != 0)) {
            mListener.onTabSelected(mLastFigure, mTabLastSelected, 0);
            mLastTab = mTabLastSelected;
            mLastSub = 0;
        }
        mCurrentState = CALL_BACK_FINISH;
    }


    /**
     * Created on the thread that builds the view, so both reports run there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TAB_CALLBACK:
                    initTabCallBack();
                    break;
                case MSG_SUB_CALLBACK:
                    initSubCallBack();
                    break;
            }
            mIsHandleKey.set(false);
        }

    };
    /**
     * The latest sliding offset from the event bus. It starts at 1, so keys work before any event
     * arrives.
     */
    private float mOffset = 1;


    /**
     * Fades to the given alpha over 250 ms. A null view is ignored.
     */
    private void startAlphaAnimation(View child, float offset) {
        if (child != null) {
            ViewCompat.animate(child).alpha(offset).setDuration(250).start();
        }
    }

    private void startScaleAnimation(View child, float offset) {
        ViewCompat.animate(child).scaleX(offset).scaleY(offset).setDuration(250).start();

    }

    /**
     * Maps the listener's status. "Content ready, first in" closes the menu and consumes the key,
     * and "not ready" consumes it and keeps the menu open. "Not first in" closes the menu and
     * returns false so the key continues. Any other status returns false without closing. It needs
     * `tabRightKeyListener` to be set.
     */
    private boolean initRightCallBack() {
        boolean result = false;
        int status = tabRightKeyListener.onRightKeyClicked();
        switch (status) {
            case TabConstans.STATUS_CONTENT_READY_FIRST_IN:
                result = true;
                close();
                break;
            case TabConstans.STATUS_CONTENT_NOT_READY_FIRST_IN:
                result = true;
                break;
            case TabConstans.STATUS_NOT_FIRST_IN:
                result = false;
                close();
                break;
        }
        return result;
    }

    /**
     * Android's `Instrumentation.sendKeyDownUpSync` cannot run on the main thread, so it runs on a
     * new thread. The injected key is then handled by normal dispatch to the focused view.
     */
    private void sendKeyEvent(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    Log.d(TAG, "按键异常keyCode:" + keyCode + "---------错误类型:" + e.toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Styles the current tab row as selected: the icon is loaded for the focus state, the name
     * takes the accent color, the arrow switches to its focused image, and the icon and name scale
     * to 1.13.
     */
    private void setSelectedTabView() {
        Log.d(TAG, "setSelectedTabView");
        if (mLastSelectedView == null) {
            return;
        }
        ImageView iv = (ImageView) mLastSelectedView.findViewById(R.id.tab_icon_iv);
        ImageView arrow = (ImageView) mLastSelectedView.findViewById(R.id.arrow_iv);
        TextView text = (TextView) mLastSelectedView.findViewById(R.id.tab_name_tv);
        setOnLineFigureIcon(mTabLastSelected, iv, true);
        text.setTextColor(getResources().getColor(R.color.o17A6E));
        arrow.setImageResource(R.drawable.arrow_home_tab_focused2);
        startScaleAnimation(iv, 1.13f);
        startScaleAnimation(text, 1.13f);
    }

    /**
     * Undoes `setSelectedTabView` on the previous row: default icon, light text, plain arrow, and
     * scale back to 1.0.
     */
    private void restoreLastTabView() {
        if (mLastSelectedView == null) {
            return;
        }
        ImageView iv = (ImageView) mLastSelectedView.findViewById(R.id.tab_icon_iv);
        TextView text = ((TextView) mLastSelectedView.findViewById(R.id.tab_name_tv));
        ImageView arrow = (ImageView) mLastSelectedView.findViewById(R.id.arrow_iv);
        //大图标设置逻辑
        setOnLineFigureIcon(mTabLastSelected, iv, false);
        text.setTextColor(getResources().getColor(R.color.E6FFFFFF));
        arrow.setImageResource(R.drawable.arrow_home_tab_focused);
        startScaleAnimation(iv, 1.0f);
        startScaleAnimation(text, 1.0f);
    }

    /**
     * Focuses the sub list when it is shown, otherwise the tab list.
     */
    public void requesfocus() {
        if (mSubListView.getVisibility() == GONE) {
            mTabListView.requestFocus();
        } else {
            mSubListView.requestFocus();
        }
    }

    public void setSubVisible(boolean vis) {
        mSubListView.setVisibility(vis ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "test onFinishInflate ===>:");
        super.onFinishInflate();
    }

    /**
     * Replaces the spacer views, using `currentScreenPosition` headers and `count -
     * currentScreenPosition - 1` footers. This lets the first channel line up with the tab row and
     * the last channel scroll up to it. For example, slot 2 with 7 visible rows gives 2 headers
     * and 4 footers.
     */
    private void initSubListView(final int i, final int currentScreenPosition, final int count) {
        mSubListView.setVisibility(VISIBLE);
        for (View v : footList) {
            mSubListView.removeFooterView(v);
        }
        for (View v : headList) {
            mSubListView.removeHeaderView(v);
        }
        footList.clear();
        headList.clear();

        addSubHeadView(currentScreenPosition);
        addSubFootView(count - currentScreenPosition - 1);
        // The adapter keeps a reference to this figure's channel list.
        subAdapter.setData(mFigureList.get(i).getChannel_list());
        mSubListView.setAdapter(subAdapter);
        mSubListView.post(new Runnable() {
            @Override
            public void run() {

                // Jumps to the figure's stored channel, shifted by the header count.
                int pos = mLastFigure.getLastSelected() + headList.size();
                Log.d(TAG, "initSubListView mTop===>:" + mTop);
                // Sets `mTop` to (slot + 1) × 133 + 7. For example, slot 2 gives 406.
                mTop = (currentScreenPosition + 1) * 133 + 7;
                mSubListView.setSelectionFromTop(pos, mTop);
            }
        });
    }

    /**
     * Adds `head` blank, non-selectable header rows. Passing false as the last argument keeps
     * selection from landing on them. All the rows share one `LayoutParams` instance.
     */
    private void addSubHeadView(int head) {
        Log.d(TAG, "addSubHeadView head count===>:" + head);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_140)
                , mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_133));
        for (int i = 0; i < head; i++) {
            View headView = new View(mContext);
            headView.setLayoutParams(params);
            mSubListView.addHeaderView(headView, null, false);
            headList.add(headView);
        }
    }

    /**
     * Adds `foot` blank, non-selectable footer rows of the same size, tracked in `footList`.
     */
    private void addSubFootView(int foot) {
        Log.d(TAG, "addSubFootView foot count===>:" + foot);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_140)
                , mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_133));
        for (int i = 0; i < foot; i++) {
            View headView = new View(mContext);
            headView.setLayoutParams(params);
            mSubListView.addFooterView(headView, null, false);
            footList.add(headView);
        }
    }

    /**
     * Sets `isShow` so rows created later by `getView` match, and reveals the content of the rows
     * already on screen. It reports a two-level or one-level open state depending on whether the
     * sub list is visible.
     */
    public void show() {
        isShow = true;
        mBorderView.setVisibility(VISIBLE);
        int childCount = mTabListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout ll = (LinearLayout) mTabListView.getChildAt(i).findViewById(R.id.tab_item_ll);
            ll.setVisibility(VISIBLE);
        }
        if (mSubListView.getVisibility() == VISIBLE) {
            HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_TWO_OPEN);
        } else {
            HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_ONE_OPEN);
        }
    }

    private MainHomeView mHomeView;

    public void setMainHomeView(MainHomeView mHomeView) {
        this.mHomeView = mHomeView;
    }

    /**
     * Clears `isShow`, hides the border and every visible row's content, and reports the menu as
     * not open.
     */
    public void hide() {
        isShow = false;
        mBorderView.setVisibility(GONE);
        int childCount = mTabListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout ll = (LinearLayout) mTabListView.getChildAt(i).findViewById(R.id.tab_item_ll);
            ll.setVisibility(GONE);
        }
        HeaderDataManager.getInstance(mContext).setTabStatus(Config.TAB_STATUS_NOT_OPEN);
    }

    public void setOnTabSelectedListener(OnTabItemSelectedListener listener) {
        this.mListener = listener;
    }

    public void setOnTabRightKeyListener(OnTabRightKeyListener tabRightKeyListener) {
        this.tabRightKeyListener = tabRightKeyListener;
    }

    /**
     * Each tab row is 132 dimension-units high. The arrow shows only when the figure has more than
     * one channel, and a single channel's name replaces the figure name.
     */
    class TabInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFigureList == null ? 0 : mFigureList.size();
        }

        @Override
        public Object getItem(int i) {
            return mFigureList != null ? mFigureList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_view_item, null);
                AbsListView.LayoutParams fl = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                fl.height = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_132);
                view.setLayoutParams(fl);
                holder = new ViewHolder();
                holder.arrowIv = (ImageView) view.findViewById(R.id.arrow_iv);
                holder.iconIv = (ImageView) view.findViewById(R.id.tab_icon_iv);
                holder.nameTv = (TextView) view.findViewById(R.id.tab_name_tv);
                holder.linearLayout = (LinearLayout) view.findViewById(R.id.tab_item_ll);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Rows past index 1 first get an empty voice tag. Rows whose name matches one of the
            // two literals below get their name as the tag instead.
            if (i > 1) {
                VoiceUtils.setVoiceTag(view, "");
            }

            // New and recycled rows follow `isShow`, so rows scrolled into view while the menu is
            // hidden stay hidden.
            if (isShow) {
                holder.linearLayout.setVisibility(VISIBLE);
            } else {
                holder.linearLayout.setVisibility(GONE);
            }

            if (mFigureList != null && mFigureList.size() > 0) {
                Figure info = mFigureList.get(i);
                List<Channel> list = null;
                if (info != null) {
                    list = info.getChannel_list();
                    if (list != null && list.size() > 1) {
                        holder.arrowIv.setVisibility(VISIBLE);
                    } else {
                        holder.arrowIv.setVisibility(GONE);
                    }
                }

                if (i < mFigureList.size() && info != null) {
                    String name = info.getFigure_name();
                    if (list != null && list.size() == 1) {
                        name = list.get(0).getChannel_name();
                    }
                    if (name != null) {
                        ViewGroup.LayoutParams layoutParams = holder.linearLayout.getLayoutParams();
                        if (name.length() > 2) {
                            layoutParams.width = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_248);
                        } else {
                            layoutParams.width = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_220);
                        }
                        holder.linearLayout.setLayoutParams(layoutParams);
                    }
                    holder.nameTv.setText(name);
                    if("搜索".equals(name) || "我的".equals(name)){
                        VoiceUtils.setVoiceTag(view, name);
                    }
                    // Rows are always bound with the unfocused icon. `setSelectedTabView` sets the
                    // focused one.
                    setOnLineFigureIcon(i, holder.iconIv, false);
                }
            }


            return view;
        }
    }

    /**
     * @param position  用的是全局的位置，在线图标列表的
     * @param isFocused 是否有焦点
     */
    private void setOnLineFigureIcon(int position, ImageView imageView, boolean isFocused) {

        // Does nothing for a position outside the list or when the activity is destroyed (checked
        // on API 17+).
        if (position >= 0 && position < mFigureList.size() && mContext != null) {
            if (mContext instanceof Activity) {
                Log.d(TAG, "instanceof activity");
                Activity activity = (Activity) mContext;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    Log.d(TAG, "activity isDestroyed");
                    return;
                }
            }
            Figure figure = mFigureList.get(position);
            // Selected with focus: loads the default icon with the selected-normal placeholder.
            // Selected without focus: loads the selected icon with the left-focus placeholder. Not
            // selected: loads the default icon.
            if (isFocused && !((Activity) getContext()).isFinishing()) {
                if (mTabListView.hasFocus()) {
                    Glide.with(mContext).load(figure.getIcon_default()).dontAnimate().placeholder(R.drawable.ic_home_tab_selected_normal).error(R.drawable.ic_home_tab_selected_normal).
                            diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                } else {
                    Log.e(TAG, "残留焦点设置图标");
                    Glide.with(mContext).load(figure.getIcon_selected()).dontAnimate().placeholder(R.drawable.ic_home_tab_selected_leftfocus).error(R.drawable.ic_home_tab_selected_leftfocus).
                            diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                }

            } else {
                Log.d(TAG, "无焦点设置图标");
                Glide.with(mContext).load(figure.getIcon_default()).dontAnimate().placeholder(R.drawable.ic_home_tab_selected_normal).error(R.drawable.ic_home_tab_selected_normal).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            }
        }

    }

    /**
     * Keeps the current tab only for a VIP refresh on tab 0 or 1. Every other case returns 2. For
     * example, tab 1 with a VIP refresh returns 1, and tab 4 returns 2.
     */
    public int getDefaultPositionforRefresh(boolean fromVipRefresh) {
        Log.d(TAG, "getDefaultPositionforRefresh lastTab ===>:" + mTabLastSelected);
        if (fromVipRefresh && mTabLastSelected > -1 && mTabLastSelected < 2) {
            return mTabLastSelected;
        }
        return 2;
    }

    /**
     * Shows the channels of the selected figure. Every row gets an empty voice tag.
     */
    class SubListAdapter extends BaseAdapter {
        private List<Channel> sublist;

        public void setData(List<Channel> list) {

            this.sublist = list;
        }

        @Override
        public int getCount() {
            return sublist == null ? 0 : sublist.size();
        }

        @Override
        public Object getItem(int i) {
            return sublist == null ? null : sublist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_view, null);
                AbsListView.LayoutParams fl = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                fl.height = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_132);
                view.setLayoutParams(fl);
                holder = new ViewHolder();
                holder.linearLayout = (LinearLayout) view.findViewById(R.id.channel_ll);
                holder.nameTv = (TextView) view.findViewById(R.id.channel_name_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (sublist != null) {
                Channel info = sublist.get(i);
                // The `info != null` check skips binding for null entries, which leaves a recycled
                // row's old text in place.
                if (i < sublist.size() && info != null) {
                    holder.nameTv.setText(sublist.get(i).getChannel_name());
                }
            }
            VoiceUtils.setVoiceTag(view, "");
            return view;
        }
    }

    /**
     * Shared by both adapters. Channel rows fill only `linearLayout` and `nameTv`.
     */
    class ViewHolder {
        LinearLayout linearLayout;
        TextView nameTv;
        ImageView iconIv;
        ImageView arrowIv;
    }

    /**
     * `subPosition` is a channel index without spacers. It is 0 for a tab reported without a sub
     * list.
     */
    public interface OnTabItemSelectedListener {
        void onTabSelected(Figure figure, int tabPosition, int subPosition);
    }

    /**
     * `onRightKeyClicked` returns one of the `TabConstans` statuses read by `initRightCallBack`.
     * `onUp2Header` returning true makes the menu close.
     */
    public interface OnTabRightKeyListener {
        int onRightKeyClicked();

        boolean onUp2Header();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration with the Otto bus lasts only while the view is attached, so offset events
        // arrive only then.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.getInstance().register(this);
    }

    /**
     * Stores the sliding offset that the tab key handler compares against 1. Null events are
     * ignored.
     */
    @Subscribe
    public void onReceiveSlidingOffset(SlidingStatusEvent status) {
        if (status != null) {
            mOffset = status.getOffset();
            Log.d(TAG, "onReceiveSlidingOffset ===>:" + mOffset);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // When focus enters from outside (no focused descendant yet), the menu is shown and
        // reported open before normal focus handling continues.
        if(findFocus()==null){
            show();
            if (mOpenStatusChangedListener != null) {
                mOpenStatusChangedListener.onTabOpenStatusChanged(true);
            }
        }
        super.requestChildFocus(child, focused);

    }

    /**
     * Resets the tab list's alpha to 1 so it is not dimmed on the next open. It then hides the
     * rows and reports the menu closed.
     */
    public void close() {
        startAlphaAnimation(mTabListView, 1.0f);
        hide();
        if (mOpenStatusChangedListener != null) {
            mOpenStatusChangedListener.onTabOpenStatusChanged(false);
        }
    }

    /**
     * Only restores the border and notifies the listener. Row contents come back through `show()`.
     */
    public void open() {
        if (mBorderView.getVisibility() == GONE) {
            mBorderView.setVisibility(VISIBLE);
        }

        if (mOpenStatusChangedListener != null) {
            mOpenStatusChangedListener.onTabOpenStatusChanged(true);
        }

    }

    /**
     * 检查并通知当前页面停止播放
     */
    private void checkNotifyCurrentPagerPause(int keyCode, KeyEvent event) {
        // On an up or down press that can move the selection, it asks the home view to pause its
        // current page.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "onKeyListener() ACTION_DOWN keyCode -- " + keyCode);
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                boolean hasNextFocus = hasNextFocus(keyCode);
                Log.i(TAG, "onKeyListener() mTabView hasNextFocus = " + hasNextFocus);
                if (hasNextFocus) {
                    if (mHomeView != null)
                        mHomeView.notifyCurrentPagerPause();
                }
            }
        }
    }

    /**
     * Arrows appear only with more than 6 figures. Up shows when the first row is scrolled off,
     * and down shows while the last figure is not visible. With exactly 6 figures, both stay
     * hidden.
     */
    private void showDirectionArrow() {
        if (mFigureList == null || mFigureList.size() <= 6) {
            mArrowDownImg.setVisibility(INVISIBLE);
            mArrowUpImg.setVisibility(INVISIBLE);
            return;
        }
        if (mFigureList.size() > 6) {
            if (mTabListView.getFirstVisiblePosition() == 0) {
                mArrowUpImg.setVisibility(INVISIBLE);
            } else {
                mArrowUpImg.setVisibility(VISIBLE);
            }
            if (mTabListView.getLastVisiblePosition() == mFigureList.size() - 1) {
                // 不需要下箭头显示
                mArrowDownImg.setVisibility(INVISIBLE);
            } else {
                mArrowDownImg.setVisibility(VISIBLE);
            }
        }
    }

    // Back key moves the tab selection to the third item
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the last move animated the border (`canScroll` false) and a scroll or animation is
        // running, every key is consumed. Back key presses go to `selectDefaultPosition`, and all
        // other keys follow normal dispatch.
        boolean isAction = false;
        if (!canScroll && (mIsTabScrolling || mBorderView.isAnimating())) {
            isAction = true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isAction = selectDefaultPosition();
        } else {
            isAction = super.dispatchKeyEvent(event);
        }
        return isAction;
    }

    /**
     * Acts only when the selection is not already 2 and more than 2 figures exist, returning true
     * to consume the back key. Otherwise it returns false so back continues up the view tree.
     */
    private boolean selectDefaultPosition() {
        if (mTabLastSelected != 2 && mFigureList.size() > 2) {
            restoreLastTabView();
            mArrowUpImg.setVisibility(GONE);
            resetBorderView();
            if (!mTabListView.hasFocus()) {
                mTabListView.clearAnimation();
            }
            // Places the default row at the border line. The selection listener then highlights it
            // and schedules its report.
            mTabListView.setSelectionFromTop(2, mBorderTop);
            return true;
        }
        return false;
    }

    /**
     * Moves the border to the third visible row only when the last tab move animated the border
     * instead of scrolling the list.
     */
    private void resetBorderView() {
        if (!canScroll) {
            View view = mTabListView.getChildAt(2);
            if (view != null) {
                mBorderView.runTranslateAnimation(view);
            }
        }
    }

}
