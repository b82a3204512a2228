/*
 * Builds a two-column TV tab menu: a main list of Figure tabs and, beside it, a sub-tab list that
 * appears only when the selected figure has more than one channel. Selecting a main tab records
 * its row, re-centres it and either fills the sub list with padding rows so its items line up with
 * that row, or hides the sub list. Selection changes are debounced through a Handler, and only
 * then is the registered PositionChangedListener told the (tab, sub) pair, once per distinct pair.
 * Key listeners chain the two lists: up/down at a sub list edge moves the main selection, and
 * right-arrow moves focus into the sub list or hides the menu.
 */
package com.zalmevik.tvui.homepage.lib.homepage.tabview;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.newhome.view.tabview.RestoreLastFocusListView;
import com.zalmevik.tvui.newhome.view.tabview.TabView;
import com.zalmevik.tvui.utils.Utils;

import java.util.List;

public class TabMenuView extends RelativeLayout {

    private static final String TAG = TabView.class.getSimpleName();

    private static final int TAB_CHANGE = 0;      //标签状态
    private static final int SUB_UP = 1;          //子标签向上滑出状态
    private static final int SUB_DOWN = 2;        //子标签向下滑出状态

    /**
     * Debounce window in milliseconds: a tab or sub callback fires only after the selection has
     * stayed put this long, because each new selection removes the pending message and re-posts
     * it.
     */
    private static final long TIME_DELAY = 600;

    private RestoreLastFocusListView mTabListView;//管理父标签listview
    private RestoreLastFocusListView mSubListView;//管理子标签的listview

    private ImageView mArrowUpImg;//向上箭头
    private ImageView mArrowDownImg;//向下箭头

    private MainTabAdapter mTabAdapter;//主标签的适配器
    private SubTabAdapter subAdapter;//子标签的适配器

    private List<Figure> mFigureList;//让用户滑动的数据源
    private Figure mLastFigure;//当前选中的主标签中的数据

    private int mCurrentState = TAB_CHANGE;//当前页面的状态

    private int mTabLastSelected = -1;//记录当前选中的主标签的position
    private int mSubLastSelected = 0;//记录当前选中的子标签的position

    private View mLasetSelectedView;//记录当前选中的主标签对应的view

    private View mSubLastSelectedView;//记录最后一次选中的子标签对应的view

    private int mTop;//主标签自动滚到某个item，该item距离listview的顶距作为子标签的顶距

    private Context mContext;
    /**
     * Set true whenever new data arrives; the main list's first selection callback clears it and
     * is dropped if it reports position 0, so the automatic initial selection is not treated as a
     * user choice.
     */
    private boolean isFirstSelectZero = true;
    private int mDefaultPos = 2;//默认选中的item

    public TabMenuView(Context context) {
        super(context);
    }

    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        // The layout is inflated here rather than in the constructors, so the child lists and
        // arrows exist only after inflation finishes; every listener below depends on these
        // lookups.
        LayoutInflater.from(mContext).inflate(R.layout.tab_menu_view, this);
        mTabListView = (RestoreLastFocusListView) findViewById(R.id.tab_listview);
        mSubListView = (RestoreLastFocusListView) findViewById(R.id.sub_listview);
        mSubListView.setItemsCanFocus(true);
        mArrowUpImg = (ImageView) findViewById(R.id.img_arrow_up);
        mArrowDownImg = (ImageView) findViewById(R.id.img_arrow_down);

        // The main adapter receives its list view; the sub adapter is created empty and receives
        // data per selected figure in initSubListView.
        mTabAdapter = new MainTabAdapter(mTabListView);
        subAdapter = new SubTabAdapter();

        mTabListView.setAdapter(mTabAdapter);
        mSubListView.setAdapter(subAdapter);
        // The sub list starts hidden; requesfocus and the main right-arrow handling both branch on
        // this visibility.
        mSubListView.setVisibility(GONE);

        mTabListView.setOnItemClickListener(itemClickListener);
        mTabListView.setOnFocusChangeListener(focusChangeListener);
        mTabListView.setOnKeyListener(mainKeyListener);
        mTabListView.setOnScrollListener(scrollListener);
        mTabListView.setOnItemSelectedListener(mainSelectedListener);

        // Both lists share the click and focus listeners, which tell them apart by view id.
        mSubListView.setOnItemClickListener(itemClickListener);
        mSubListView.setOnFocusChangeListener(focusChangeListener);
        mSubListView.setOnKeyListener(subKeyListener);
        mSubListView.setOnItemSelectedListener(subSelectedListener);
    }

    /**
     * 调用者需要传入数据源
     */
    public void setFigureList(List<Figure> list) {
        // Rejects null or empty input and any list too short to contain mDefaultPos; with the
        // default of 2, a two-item list fails 2 > 1 and is ignored, leaving the previous data in
        // place.
        if (list == null) {
            return;
        } else if (list.size() < 1) {
            return;
        } else if (mDefaultPos > list.size() - 1) {
            return;
        }
        mFigureList = list;
        mTabAdapter.setData(mFigureList);
        isFirstSelectZero = true;
        // Delayed so the rows are laid out; it reads the top of the third visible child and
        // selects mDefaultPos at that same offset, so the default tab appears where that row
        // already sits.
        mTabListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = mTabListView.getChildAt(2);
                int top = view.getTop();
                mTabListView.setSelectionFromTop(mDefaultPos, top);
            }
        }, 500);
        showDirectionArrow();
    }

    /**
     * 更新数据源，并选中指定的主标签
     */
    public void updateFigureListByVip(List<Figure> list, final int selectPos) {
        // Unlike setFigureList this does no size checks; the caller must pass a list in which
        // selectPos is a valid index.
        mFigureList = list;
        isFirstSelectZero = true;

        //将上次选中的子标签的相关数据都初始化
        mSubLastSelected = 0;
        mSubLastSelectedView = null;

        //将这次选中的主标签置为最新数据
        mTabLastSelected = selectPos;
        mTabAdapter.setData(mFigureList);
        mTabAdapter.updateSelectPos(mTabLastSelected);
        showDirectionArrow();
        // Posted so the rows exist. The child index is the adapter position less the first visible
        // position; a row that is not laid out uses mTop.
        mTabListView.post(new Runnable() {
            @Override
            public void run() {
                View view = mTabListView.getChildAt(mTabLastSelected - mTabListView.getFirstVisiblePosition());
                int top = view != null ? view.getTop() : mTop;
                mTabListView.setSelectionFromTop(mTabLastSelected, top);//移动到当前选中的item
                // Scrolling by top - mTop moves the selected row onto the stored row offset; for
                // example, top 300 and mTop 408 scroll by -108 pixels.
                mTabListView.smoothScrollBy(top - mTop, DURATION);//把主标签内容滚到同一水平面上
                mSubListView.setVisibility(GONE);
            }
        });
    }

    /**
     * 请求焦点：子标签不可见时给主标签，否则给子标签
     */
    public void requesfocus() {
        // Focus goes wherever the user can act: the main list when no sub-tabs are shown,
        // otherwise the sub list.
        if (mSubListView.getVisibility() == GONE) {
            mTabListView.requestFocus();
        } else {
            mSubListView.requestFocus();
        }
    }

    /**
     * 显示向上、向下箭头
     */
    private void showDirectionArrow() {
        // Six or fewer tabs hide both arrows; a longer or null list shows only the down arrow,
        // since the list starts at its top; scrolling then updates both in scrollListener.
        if (mFigureList != null && mFigureList.size() <= 6) {
            mArrowDownImg.setVisibility(View.GONE);
            mArrowUpImg.setVisibility(View.GONE);
        } else {
            mArrowUpImg.setVisibility(View.GONE);
            mArrowDownImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 主标签、子标签选中事件回调监听器：当一次选中事件产生时，只回调一次，把他们上一次选中的position，
     * 回调过去
     */
    public interface PositionChangedListener {
        void onPositionChanged(int parent, int subParent);  //其他类可实现该接口，针对主标签+子标签的交互
        void onPrepareChange();
    }

    /**
     * 主标签、子标签回调监听，封装changedListener的回调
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
        }
    };

    private static final int MSG_TAB_CALLBACK = 1;
    private static final int MSG_SUB_CALLBACK = 2;

    /**
     * 主标签、子标签点击事件监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (adapterView.getId() == R.id.tab_listview) {
                //第0个条目打开搜索，其他条目模拟右键
                if (position == 0) {
                    CommonUtils.startSearchActivity(mContext);
                } else {
                    sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            } else if (adapterView.getId() == R.id.sub_listview) {
                sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
    };

    /**
     * 主标签、子标签焦点改变监听
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (view.getId() == R.id.tab_listview) {
                // Runs on both focus gain and loss of the main list and passes true for the last
                // selected tab, restoring its icon from the enlarged state.
                if (mLasetSelectedView != null) {//让放大的图片还原
                    ImageView image = (ImageView) mLasetSelectedView.findViewById(R.id.tab_icon_iv);
                    mTabAdapter.setOnLineFigureIcon(mTabLastSelected,image,true);
                }
            } else if (view.getId() == R.id.sub_listview) {
                View selectedView = mSubListView.getSelectedView();
                // The sub list may have no selected row, or a header/footer row with no ViewHolder
                // tag, so nothing is highlighted in those cases.
                if (selectedView == null || selectedView.getTag() == null) {
                    return;
                }
                SubTabAdapter.ViewHolder holder = (SubTabAdapter.ViewHolder) selectedView.getTag();
                // The selected sub row is highlighted with focus when the list gains focus and
                // un-highlighted when it loses it.
                if (b)
                    holder.handleSelected(true);
                else
                    holder.handleUnSelected();
            }
        }
    };

    /**
     * 子标签按键监听
     */
    private OnKeyListener subKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Runs before the switch so the listener hears about a coming focus move even when
                // the key is later consumed.
                prepareChangeFocusNotify(keyCode);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // SUB_UP makes the next sub list open on its last position, so moving up
                        // from one tab's first sub-item continues from the end of the previous
                        // tab's items.
                        mCurrentState = SUB_UP;
                        //子标签已在第一个条目时，让主标签选中上一个
                        int firstPosition = mSubListView.getHeaderViewsCount();
                        if (mSubListView.getSelectedItemPosition() == firstPosition) {
                            int pos = mTabListView.getSelectedItemPosition();
                            if (pos > 0) {
                                // Child indexes are relative to the first visible row; a previous
                                // tab scrolled off screen gives null and the key falls through to
                                // normal list handling.
                                View nextFocus = mTabListView.getChildAt(pos - 1 - mTabListView.getFirstVisiblePosition());
                                if (nextFocus != null) {
                                    // Selecting the previous main tab at its current top triggers
                                    // mainSelectedListener, which rebuilds the sub list; returning
                                    // true keeps the sub list from also moving.
                                    mTabListView.setSelectionFromTop(pos - 1, nextFocus.getTop());
                                    return true;
                                }
                            }
                        }
                    }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        mCurrentState = SUB_DOWN;
                        // The last real item sits before the footer rows: count minus footers
                        // minus one.
                        int lastPoisition = mSubListView.getAdapter().getCount() - mSubListView.getFooterViewsCount() - 1;
                        if (mSubListView.getSelectedItemPosition() == lastPoisition) {
                            int pos = mTabListView.getSelectedItemPosition();
                            // Only moves down when another main tab exists; at the last tab the
                            // key falls through to the sub list.
                            if (pos < mFigureList.size() - 1) {
                                View nextFocus = mTabListView.getChildAt(pos + 1 - mTabListView.getFirstVisiblePosition());
                                if (nextFocus != null) {
                                    mTabListView.setSelectionFromTop(pos + 1, nextFocus.getTop());
                                    return true;
                                }
                            }
                        }

                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right from the sub list hides the menu and returns false, so the key
                        // still travels on to whatever handles it next.
                        hide();

                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * The injection runs on a new thread because Instrumentation's synchronous key sending cannot
     * be called from the main application thread; a failure is logged and the menu is hidden.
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
                    hide();
                }
            }
        }.start();
    }

    /**
     * 主标签按键监听
     */
    private OnKeyListener mainKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                prepareChangeFocusNotify(keyCode);
                switch (keyCode) {
                    // At the last tab the row shakes but the key is not consumed, so the list
                    // still receives it.
                    case KeyEvent.KEYCODE_DPAD_DOWN://最下面一个
                        if (mTabLastSelected == (mFigureList.size() - 1)) {
                            Utils.beginShakeVerAnimation(mLasetSelectedView);
                        }
                        mCurrentState = TAB_CHANGE;

                        break;
                    case KeyEvent.KEYCODE_DPAD_UP://最上面一个
                        // At the first tab the shake replaces the move and the key is consumed,
                        // which also stops the list from moving focus upward out of the menu.
                        if (mTabLastSelected == 0) {
                            Utils.beginShakeVerAnimation(mLasetSelectedView);
                            return true;
                        }
                        mCurrentState = TAB_CHANGE;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With sub-tabs shown, right moves focus into them and stops there;
                        // without them the menu is hidden and the key passes on.
                        if (mSubListView.getVisibility() == View.VISIBLE) {
                            mSubListView.requestFocus();
                            return true;
                        } else {
                            hide();    //让首页的tab隐藏掉
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * 主标签滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // Arrows are refreshed only when the scroll state changes: up is invisible while the
            // first tab is visible, down while the last tab is visible.
            int firstVisiPos = mTabListView.getFirstVisiblePosition();
            int lastVisiPos = mTabListView.getLastVisiblePosition();
            mArrowUpImg.setVisibility(firstVisiPos == 0 ? INVISIBLE : VISIBLE);
            mArrowDownImg.setVisibility(lastVisiPos == mFigureList.size() - 1 ? INVISIBLE : VISIBLE);
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {

        }
    };

    /**
     * Duration in milliseconds of every smoothScrollBy used to align rows.
     */
    public static final int DURATION = 100;

    /**
     * 主标签的选中监听事件(除了第一次，其他的都是真实发生了选中事件)
     */
    private AdapterView.OnItemSelectedListener mainSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long l) {
            //第一次选中第0个，过滤掉第0个
            if (isFirstSelectZero) {
                isFirstSelectZero = false;
                if (postion == 0) {
                    return;
                }
            }
            Log.e(TAG, "tab菜单的第" + postion + "被点击了");
            if (mFigureList == null || mFigureList.size() <= 0) {
                return;
            }

            //view为选中的view，当前选中的item在屏幕的第几个位置，整个菜单一共多少有：count

            //将上次选中的子标签的相关数据都初始化
            mSubLastSelectedView = null;
            mSubLastSelected = 0;

            mTabAdapter.updateSelectPos(postion);

            //因为可以产生选中事件，所以我们单独获取到view的顶部，为主标签选中又滑动事件做准备
            mTop = getViewTop(view);

            // Fixed target offset of the re-centred row, taken from a dimension resource.
            int top = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_408);
            int absPosition = mTabListView.getFirstVisiblePosition();//第一个条目在list中的位置
            int currentScreenPosition = postion - absPosition;//屏幕上的实际位置
            int count = mTabListView.getChildCount();

            //下面还有足够的条目时，让选中的条目移动到第三个位置，形如：即是上面还有两个
            if (postion + 3 < mFigureList.size() && postion > 1) {
                mTabListView.smoothScrollBy(mTop - top, DURATION);
                // After re-centring the row is treated as the third on screen and its offset
                // becomes the target, so the sub list is laid out against its final place, not its
                // pre-scroll place.
                currentScreenPosition = 2;
                mTop = top;
            }

            mLasetSelectedView = view;
            mTabLastSelected = postion;

            mLastFigure = mFigureList.get(postion);
            // A null figure entry is handled like a tab without sub-tabs: hide the sub list and
            // schedule the tab callback.
            if (mLastFigure == null) {
                mSubListView.setVisibility(GONE);
                if (mHandler.hasMessages(MSG_TAB_CALLBACK)) {
                    mHandler.removeMessages(MSG_TAB_CALLBACK);
                }
                mHandler.sendEmptyMessageDelayed(MSG_TAB_CALLBACK, TIME_DELAY);
                return;
            }
            // A figure with exactly one channel counts as having no sub-tabs; only two or more
            // channels open the sub list.
            boolean isSub = (mLastFigure.getChannel_list() != null && mLastFigure.getChannel_list().size() > 1);
            if (isSub) {
                initSubListView(postion, currentScreenPosition, count);
            } else {
                mSubListView.setVisibility(GONE);
                if (mHandler.hasMessages(MSG_TAB_CALLBACK)) {
                    mHandler.removeMessages(MSG_TAB_CALLBACK);
                }
                mHandler.sendEmptyMessageDelayed(MSG_TAB_CALLBACK, TIME_DELAY);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 子标签选中事件回调
     */
    private AdapterView.OnItemSelectedListener subSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            //还原上一个选中的
            if (mSubLastSelectedView != null && mSubLastSelectedView.getTag() != null) {
                SubTabAdapter.ViewHolder holder = (SubTabAdapter.ViewHolder) mSubLastSelectedView.getTag();
                holder.handleUnSelected();
            }
            if(view != null) {
                // Scrolls the sub list so the new row's screen top meets mTop, keeping the
                // selected sub-item level with its main tab.
                mSubListView.smoothScrollBy(getViewTop(view) - mTop, DURATION);
                SubTabAdapter.ViewHolder holder = (SubTabAdapter.ViewHolder) view.getTag();
                // The highlight reflects whether the sub list holds focus, so a selection made
                // while focus is in the main list is shown without the focused style.
                holder.handleSelected(mSubListView.hasFocus());
            }
            mSubLastSelectedView = view;
            mSubLastSelected = position;

            mHandler.removeMessages(MSG_SUB_CALLBACK);
            mHandler.sendEmptyMessageDelayed(MSG_SUB_CALLBACK, TIME_DELAY);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private PositionChangedListener changedListener;
    /**
     * Last pair reported to the listener; both start at 0, so a first report of tab 0 with sub 0
     * is not sent.
     */
    private int mLastTab;
    private int mLastSub;


    private void initSubCallBack() {
        if (changedListener != null) {
            // Converts the list position to an item index by removing the header; with one header,
            // list position 3 becomes item 2.
            int realPosition = mSubLastSelected - mSubListView.getHeaderViewsCount();
            // Stored on the figure so that returning to this tab in TAB_CHANGE state reselects the
            // same sub-item.
            mLastFigure.setLastSelected(realPosition);
            if (mTabLastSelected != mLastTab ||
                    realPosition != mLastSub) {
                changedListener.onPositionChanged(mTabLastSelected, realPosition);
                mLastTab = mTabLastSelected;
                mLastSub = realPosition;
            }
        }
    }

    private void initTabCallBack() {
        if (changedListener != null) {
            // Reports sub index 0 when the tab changed or the previous report had a non-zero sub
            // index, so moving from (3, 2) to a tab without sub-tabs reports (3, 0).
            if (mTabLastSelected != mLastTab ||
                    mLastSub != 0) {
                changedListener.onPositionChanged(mTabLastSelected, 0);
                mLastTab = mTabLastSelected;
                mLastSub = 0;
            }
        }
        HeaderDataManager.getInstance(mContext).setTabStatus(40001);
    }

    /**
     * 展现出子标签布局，更新子标签的数据
     */
    private void initSubListView(final int postion, int currentScreenPosition, final int count) {
        HeaderDataManager.getInstance(mContext).setTabStatus(40002);
        mSubListView.setVisibility(VISIBLE);

        //动态为listview的头部赋值，让自己的内容，落在当前主标签对应的位置
        modifySubHeadView(currentScreenPosition);

        //动态为listview的尾部赋值，让自己的内容，不会滚动为一列
        modifySubFootView(count - currentScreenPosition - 1);

        //在这里处理子标签的相关逻辑
        subAdapter.setData(mFigureList.get(postion).getChannel_list());
        // Re-setting the adapter after changing header and footer makes the list rebuild with the
        // new padding heights.
        mSubListView.setAdapter(subAdapter);
        //根据当前状态选中子标签的条目，并移动到主标签对应的顶距
        mSubListView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the new rows exist before selecting: SUB_UP picks the last position
                // counted by getAdapter(), SUB_DOWN position 0, and TAB_CHANGE the figure's
                // remembered item shifted by the header count; the choice is placed at mTop.
                int pos = 0;
                switch (mCurrentState) {
                    case SUB_UP:
                        pos = mSubListView.getAdapter().getCount() - 1;
                        break;
                    case SUB_DOWN:
                        pos = 0;
                        break;
                    case TAB_CHANGE:
                        pos = mLastFigure.getLastSelected() + mSubListView.getHeaderViewsCount();
                        break;
                }
                mSubListView.setSelectionFromTop(pos, mTop);
            }
        });
    }

    /**
     * 子标签加一个头部，这个头部的高度决定了子标签能移动的范围
     */
    private View subHeadView;

    /**
     * 修改子标签的头部的高度
     *
     * @param count 头部占了条目对应的高度的倍数
     */
    private void modifySubHeadView(int count) {
        // Width and one row's height come from dimension resources; the height is multiplied by
        // the row count.
        int width = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_140);
        int high = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_133) * count;
        // The header view is created and added once, then only resized, so the list never gains a
        // second header.
        if (subHeadView == null) {
            subHeadView = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, high);
            subHeadView.setLayoutParams(params);
            mSubListView.addHeaderView(subHeadView, null, false);
        } else {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) subHeadView.getLayoutParams();
            params.width = width;
            params.height = high;
            subHeadView.setLayoutParams(params);
        }
    }

    /**
     * 子标签加一个尾部，这个尾部的高度决定了子标签能移动的范围
     */
    private View subFooterView;

    /**
     * 修改子标签的尾部的高度
     *
     * @param count 尾部占了条目对应的高度的倍数
     */
    private void modifySubFootView(int count) {
        int width = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_140);
        int high = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_133) * count;
        // Same rule as the header: one footer added once, resized on later selections.
        if (subFooterView == null) {
            subFooterView = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, high);
            subFooterView.setLayoutParams(params);
            mSubListView.addFooterView(subFooterView, null, false);
        } else {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) subFooterView.getLayoutParams();
            params.width = width;
            params.height = high;
            subFooterView.setLayoutParams(params);
        }
    }

    /**
     * 显示菜单，并根据子标签是否可见更新标签状态
     */
    public void show() {
        // Sets the tab status to one value when the sub list is visible and another when it is
        // not.
        mTabAdapter.upodateShowState(true);
        if (mSubListView.getVisibility() == VISIBLE) {
            HeaderDataManager.getInstance(mContext).setTabStatus(40002);
        } else {
            HeaderDataManager.getInstance(mContext).setTabStatus(40001);
        }
    }

    /**
     * 隐藏菜单，更新标签状态
     */
    private void hide() {
        // Collapses the adapter's shown state and sets a third tab status value.
        mTabAdapter.upodateShowState(false);
        HeaderDataManager.getInstance(mContext).setTabStatus(40000);
    }

    public int getmTabLastSelected() {
        return mTabLastSelected;
    }

    public int getmDefaultPos() {
        return mDefaultPos;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // No focused descendant yet means focus is entering the menu from outside, so it is shown
        // before the child takes focus.
        if (findFocus() == null) {
            show();//自己还没有焦点时，代表着自己才获得焦点
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * 根据按键判断是否会使焦点发生转移，是的话回调出去
     */
    private void prepareChangeFocusNotify(int keyCode) {
        // The listener hears only about up/down keys that have somewhere to go inside the focused
        // list.
        if (changedListener != null && hasNextFocus(keyCode)) {
            changedListener.onPrepareChange();
        }
    }

    public boolean hasNextFocus(int keyCode) {
        boolean result = false;
        if (hasFocus()) {
            boolean hasDownFocus = false, hasUpFocus = false;
            if (mTabListView.hasFocus()) {
                // Main-list neighbours are judged from the recorded selected tab against the
                // adapter count.
                hasDownFocus = (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mTabLastSelected < mTabAdapter.getCount() - 1);
                hasUpFocus = (keyCode == KeyEvent.KEYCODE_DPAD_UP && mTabLastSelected > 0);
            } else if (mSubListView.hasFocus()) {
                // Sub-list neighbours compare the raw selected list position with the sub
                // adapter's own item count.
                hasDownFocus = (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mSubLastSelected < subAdapter.getCount() - 1);
                hasUpFocus = (keyCode == KeyEvent.KEYCODE_DPAD_UP && mSubLastSelected > 0);
            }
            Log.d(TAG, "hasNextFocus() hasDownFocus = " + hasDownFocus + ", hasUpFocus = " + hasUpFocus);
            if (hasDownFocus || hasUpFocus) {
                result = true;
            }
        }
        return result;
    }

    private int getViewTop(View view) {
        // Uses the global visible rectangle, so the result is the row's visible top in screen
        // coordinates rather than its offset inside the list.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.top;
    }

    /**
     * Holds one listener; a later call replaces it, and null stops all callbacks.
     */
    public void setPositionChangedListener(PositionChangedListener changedListener) {
        this.changedListener = changedListener;
    }

}
