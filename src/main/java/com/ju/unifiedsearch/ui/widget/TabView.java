/*
 * Drives a vertical, D-pad navigated tab list whose focused tab picks the category for a search.
 * Each item view reports key presses and focus changes back here through the adapter. Left and
 * right keys hand focus to neighbouring areas through the host activity, while up and down stop
 * with a shake at the list ends. Focusing a new tab marks it selected, records report values and
 * schedules a search after a delay. A scroll listener shows or hides the up and down arrows from
 * the fully visible range. The view must sit in a SearchActivity before keys or focus changes
 * arrive.
 */
package com.ju.unifiedsearch.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.adapter.SearchTabAdapter;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.bean.SearchParam;
import com.ju.unifiedsearch.ui.decoration.TabDecoration;
import com.ju.unifiedsearch.ui.logic.FastClickUtil;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;

import java.util.ArrayList;

/**
 * The same instance is passed to the adapter and set as its focus callback, so item events come
 * back to onKey and onFocusChange.
 */
public class TabView extends LinearLayout implements View.OnKeyListener, SearchTabAdapter.IFocusCallback {
    private FocusRecyclerView recyclerView;
    private ImageView topFlag, bttmFlag;
    private LinearLayoutManager linearLayoutManager;
    private SearchTabAdapter tabAdapter;
    /**
     * Last item that gained focus; dispatchFocus restores it, and updateView clears it when the
     * list is replaced.
     */
    private View focusedView;
    /**
     * Position whose results are shown or pending; focusing this position again starts no new
     * search, and it is -1 until data arrives.
     */
    private int requestPosition = -1;
    /**
     * Below this tab count both scroll arrows stay hidden.
     */
    private final int SHOW_ALL_COUNT = 8;
    /**
     * Tab whose menu goes into the next delayed search.
     */
    private MenuBean menuBean;
    private FastClickUtil clickUtil;
    private SearchActivity activity;
    private SearchPresenter presenter;


    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_tab, this);
        setOrientation(LinearLayout.VERTICAL);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.u_tab_content_view);
        topFlag = findViewById(R.id.top_flag);
        bttmFlag = findViewById(R.id.bottom_flag);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        tabAdapter = new SearchTabAdapter(this);
        tabAdapter.setFocusCallback(this);
        recyclerView.setAdapter(tabAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(new TabDecoration());
        clickUtil = new FastClickUtil();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast needs the hosting context to be a SearchActivity; any other host throws
        // ClassCastException on attach.
        activity = (SearchActivity) getContext();
        presenter = (SearchPresenter) activity.getSearchPresenter();
    }

    //Tab子项的按键处理：左右切换区域，上下到边界时抖动提示
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // True means consumed, and it stays true for a press that counts as a fast click, so such
        // repeats are swallowed.
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!clickUtil.isFastClick()) {
                // Each item's tag holds its adapter position.
                int postion = (int) v.getTag();
                int lastPosition = tabAdapter.getItemCount() - 1;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The activity's answer decides whether the key is consumed.
                    flag = activity.focusToRight(this);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    flag = activity.focusToLeft(this);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && postion == 0) {
                    Animation anim1 = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
                    v.startAnimation(anim1);
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int bttmPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // Down on the last fully visible item scrolls one item ahead so the next
                        // item is on screen for the normal focus move; with items 0 to 7 fully
                        // visible of 12, down on 7 scrolls to 8 and the key is not consumed.
                        if (postion == bttmPosition && postion < lastPosition) {
                            recyclerView.scrollToPosition(postion + 1);
                        } else if (postion == lastPosition) {
                            Animation anim1 = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
                            v.startAnimation(anim1);
                            return flag;
                        }
                    }
                    //屏蔽顶层的按键,需动画提示无法再上或下了
                    flag = (postion == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) || (postion == lastPosition && keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                }

            }

        } else {
            // Key-up and other actions are never consumed.
            flag = false;
        }
        return flag;
    }

    //竖向滑动的Tag
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only completely visible positions count, so a partly cut end item still shows its
            // arrow.
            int fistPostion = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPostion = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int tabCount = tabAdapter.getItemCount();

            //数量小于默认显示数的时候，则不观察上下滑箭头
            if (tabCount < SHOW_ALL_COUNT) {
                topFlag.setVisibility(INVISIBLE);
                bttmFlag.setVisibility(INVISIBLE);
            } else {
                // With 12 tabs and fully visible items 2 to 9, both arrows show; once item 11 is
                // fully visible the bottom arrow hides.
                boolean showTop = fistPostion > 0;
                boolean showBttm = lastPostion < tabCount - 1;
                topFlag.setVisibility(showTop ? VISIBLE : INVISIBLE);
                bttmFlag.setVisibility(showBttm ? VISIBLE : INVISIBLE);
            }
        }
    };

    //供其他View调用，TabView显示时，获取焦点
    public boolean dispatchFocus() {
        boolean consume = false;
        // Returns false without moving focus when there are no tabs or the view is hidden, so the
        // caller can handle focus itself.
        if (tabAdapter != null && tabAdapter.getItemCount() != 0 && getVisibility() == VISIBLE) {
            ReportGlobalValue.isBrowseFromTab = true;
            // Returning to the last focused tab keeps the user's place.
            if (focusedView != null) {
                consume = true;
                focusedView.requestFocus();
            } else {
                consume = true;
                recyclerView.scrollToPosition(0);
                // Focus is requested 30 ms later, after the scroll to the top, so the first
                // attached child is read once the scroll has been laid out.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.getChildAt(0).requestFocus();
                    }
                }, 30);
            }
        }
        return consume;
    }

    //更新列表的时候
    public void updateView(ArrayList<MenuBean> data) {
        // Null or empty lists are ignored and the old tabs stay.
        if (data != null && data.size() != 0) {
            tabAdapter.updateView(data);
            recyclerView.scrollToPosition(0);
            menuBean = data.size() > 0 ? data.get(0) : null;
            selectItem(0);
            // No focused view sends dispatchFocus to the first tab, and requestPosition 0 means
            // focusing that tab starts no second search.
            focusedView = null;
            requestPosition = 0;

        }
    }

    //焦点切换后延迟执行的查询
    private Runnable delayRequst = new Runnable() {
        @Override
        public void run() {
            activity.showProgress();
            // Input and menuBean are read when the runnable runs, so the search uses the tab
            // focused last.
            SearchParam param = new SearchParam.Builder(activity.getInput(), 0, "3", "2", false)
                    .setMenuBean(menuBean)
                    .build();
            presenter.toSearch(param);

        }
    };

    @Override
    public void onFocusChange(View focused, boolean hasFocus) {
        // Focus losses are ignored.
        if (hasFocus) {
            focusedView = focused;
            int position = (int) focusedView.getTag();
            // Refocusing the current tab only refreshes the report values.
            if (position == requestPosition) {
                menuBean = tabAdapter.getItem(position);
                if (menuBean != null) {
                    updateReportValue(menuBean);
                }
            } else {
                selectItem(position);
                menuBean = tabAdapter.getItem(position);
                requestPosition = position;
                // The reported tab index is one-based.
                ReportGlobalValue.tabIndex = (position + 1);
                if (menuBean != null) {
                    updateReportValue(menuBean);
                }
                activity.showProgress();
                // Dropping the pending search before reposting means moving 0 to 1 to 2 within 600
                // ms searches only tab 2.
                removeCallbacks(delayRequst);
                postDelayed(delayRequst, 600);
            }

        }
    }

    //刷新View
    private void selectItem(int pos) {
        // Only attached children are updated; items off screen keep whatever state they are bound
        // with.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.setSelected(pos == (int) child.getTag());
        }
    }

    //上报数据
    private void updateReportValue(MenuBean bean) {
        // App type 1 reports the category id, 2 the role, any other type an empty string; the type
        // itself is recorded in every case.
        if (bean.getAppType() == 1) {
            ReportGlobalValue.objectId = bean.getCategoryId()+"";
        } else if (bean.getAppType() == 2) {
            ReportGlobalValue.objectId = bean.getRole()+"";
        } else {
            ReportGlobalValue.objectId = "";
        }
        ReportGlobalValue.objectType = bean.getAppType()+"";
    }

}
