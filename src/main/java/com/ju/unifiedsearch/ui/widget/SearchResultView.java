/*
 * Shows search results as a focusable grid driven by D-pad keys, and switches between a
 * three-column and a four-column grid depending on whether the results hold an ARTIST card.
 * updateView passes each batch to ResultAdapter. A batch that starts with a HISTORY or TITLE card
 * replaces the data, and any other batch is appended as load-more data. onKey handles key events
 * for a card inside this list. At the edges it hands focus to the activity's left panel or shakes
 * the card, and pressing down near the end asks the presenter for more results. focusView holds
 * the card that dispatchFocus restores, and the report methods build browse events from the static
 * fields of ReportGlobalValue.
 */
package com.ju.unifiedsearch.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.adapter.ResultAdapter;
import com.ju.unifiedsearch.ui.bean.AppLoadParam;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.cardview.VideoView;
import com.ju.unifiedsearch.ui.decoration.ResultDecoration;
import com.ju.unifiedsearch.ui.logic.FocusGridLayoutManager;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.logic.UnifiedSearchReporter;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;
import com.ju.unifiedsearch.ui.viewholder.HistoryHolder;
import com.ju.unifiedsearch.ui.viewholder.TitleHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultView extends FocusRecyclerView implements View.OnKeyListener {

    private static final String TAG = SearchResultView.class.getSimpleName();

    /**
     * Set in onAttachedToWindow by casting the context, so every method that uses activity or
     * presenter needs the view attached first.
     */
    private SearchActivity activity;
    private FocusGridLayoutManager artistLayoutManager;
    private FocusGridLayoutManager layoutManager;
    private ResultAdapter resultAdapter;
    private SearchPresenter presenter;

    /**
     * Card that dispatchFocus refocuses. It is captured when focus leaves through the left edge or
     * the back key, and cleared by every updateView and clearHistory.
     */
    private View focusView;
    /**
     * Taken from the focused child on the first download update and kept after that; VideoViews
     * are looked up under it by the param id tag.
     */
    private View downloadingView;
    /**
     * False after updateView gets null or an empty list, which stops handleFocusDown from asking
     * for more results.
     */
    private boolean hasData = true;
    /**
     * Set from outside; the next updateView then moves focus to the new content and resets it to
     * false.
     */
    private boolean clickHistoryOrRecommend = false;
    /**
     * True once focus has entered the list; together with a full update it makes updateView
     * refocus the new content.
     */
    private boolean mHasFocusedChild;

    public SearchResultView(Context context) {
        super(context);
        init();
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both grids are built here, but only the three-column one is set; updateView picks one for
     * each batch.
     */
    private void init() {
        resultAdapter = new ResultAdapter(this);
        setAdapter(resultAdapter);
        setHasFixedSize(true);
        addItemDecoration(new ResultDecoration());
        addOnScrollListener(scrollListener);
        setKeyScrollTime(150);

        layoutManager = new FocusGridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);
        // view types from 3000 upwards take a whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the adapter count get span 1 without asking the adapter for a
                // type. For example, a type-3005 item spans all 3 columns and a type-10 item spans
                // 1.
                return position < resultAdapter.getItemCount() && resultAdapter.getItemViewType(position) >= 3000 ? 3 : 1;
            }
        });
        // Four-column grid used when an ARTIST card is present; full-width types span all 4
        // columns here.
        artistLayoutManager = new FocusGridLayoutManager(getContext(), 4);
        artistLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < resultAdapter.getItemCount() && resultAdapter.getItemViewType(position) >= 3000 ? 4 : 1;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        activity = (SearchActivity) getContext();
        presenter = (SearchPresenter) activity.getSearchPresenter();
    }

    /**
     * Moves focus into the list only when the adapter has items and the view is visible, and
     * returns false otherwise. Before focusing it sends a browse report chosen by
     * ReportGlobalValue.searchType; HISTORY_SEARCH sends none.
     */
    public boolean dispatchFocus() {
        if (resultAdapter != null && resultAdapter.getItemCount() != 0 && getVisibility() == VISIBLE) {
            if (ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.HOT_SEARCH) {
                reportBrowseHotSearch();
            } else if (ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.KEY_WORD_SEARCH) {
                reportBrowse();//上报本页浏览埋点
            } else if (ReportGlobalValue.searchType == ReportGlobalValue.SEARCH_TYPE.HOT_WORD_SEARCH) {
                reportBrowseFromHotWord();
            } else if (ReportGlobalValue.searchType != ReportGlobalValue.SEARCH_TYPE.HISTORY_SEARCH) {
                reportBrowsePhoneTab();//上报手机搜索结果页默认选项卡浏览埋点
            }
            // Set before focusing, so a later full updateView knows that focus is inside and
            // refocuses the new content.
            mHasFocusedChild = true;
            // Restores the remembered card when there is one; otherwise the first focusable entry
            // is searched.
            if (null != focusView) {
                focusView.requestFocus();
                return true;
            } else
                return startFindFocus();//global function init focus
        }
        return false;
    }

    /**
     * Focuses the first visible child. If that child is a history row, its first history entry is
     * focused instead, and if it is a title row, the next child is focused. Returns true even when
     * no view was found.
     */
    private boolean startFindFocus() {
        View view = getChildAt(0);
        if (null != view) {
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(view);
            if (viewHolder instanceof HistoryHolder) {
                WrapLinearLayout historyLayout = ((HistoryHolder) viewHolder).getHistoryLayout();
                view = historyLayout.getChildAt(0);
            } else if (viewHolder instanceof TitleHolder) {
                view = getChildAt(1);
            }
            if (null != view)
                view.requestFocus();
        }
        return true;
    }

    /**
     * Chooses the grid from artist presence before handing the data to the adapter. A null or
     * empty list counts as load-more, because fullUpdate is false. For example, [HISTORY, A, B]
     * replaces the data and scrolls to the top, while [A, B] is appended.
     */
    public void updateView(ArrayList<BaseBean> list) {
        if (haveArtist(list)){
            setLayoutManager(artistLayoutManager);
        }else {
            setLayoutManager(layoutManager);
        }
        hasData = list != null && list.size() > 0;
        // The hasData check stops list.get(0) from running on null or empty input.
        boolean fullUpdate = hasData && (list.get(0).getType() == BaseBean.CardType.HISTORY || list.get(0).getType() == BaseBean.CardType.TITLE);
        // Focus is first parked on the activity's wait_focus_view. After 200 ms it moves to the
        // second child, skipping the first, or to the left panel when there is no second child.
        if (clickHistoryOrRecommend || (mHasFocusedChild && fullUpdate)) {
            activity.findViewById(R.id.wait_focus_view).requestFocus();
            clickHistoryOrRecommend = false;
            // Left true, so later full updates refocus in the same way.
            mHasFocusedChild = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getChildAt(1);
                    if (null != view)
                        view.requestFocus();
                    else
                        activity.focusToLeft(SearchResultView.this);
                }
            }, 200);
        }
        resultAdapter.updateData(list, !fullUpdate);
        // Cleared on every update, so the next dispatchFocus goes through startFindFocus.
        focusView = null;
        if (fullUpdate)
            scrollToPosition(0);
        if (list != null) {
            Log.e(TAG, "updateView=====, all = " + resultAdapter.getItemCount() + ", add = " + list.size() +  ", loadMore = " + !fullUpdate);
        } else {
            Log.e(TAG, "updateView=====, all = " + resultAdapter.getItemCount() + ", add =  0");
        }
    }

    /**
     * Returns true at the first ARTIST card; a null or empty list gives false.
     */
    private boolean haveArtist(ArrayList<BaseBean> list) {
        boolean haveArtist = false;
        if (null != list){
            for (BaseBean baseBean : list) {
                if (baseBean.getType() == BaseBean.CardType.ARTIST){
                    haveArtist = true;
                    break;
                }
            }
        }
        return haveArtist;
    }

    /**
     * Removes history from the adapter and through the presenter. Focus waits on wait_focus_view
     * and, after 150 ms, moves to the second child if there is one; otherwise it stays parked.
     */
    public void clearHistory() {
        activity.findViewById(R.id.wait_focus_view).requestFocus();
        resultAdapter.clearHistory();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = getChildAt(1);
                if (null != view) {
                    mHasFocusedChild = true;
                    view.requestFocus();
                }
            }
        }, 150);
        presenter.clearHistory();
        focusView = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ReportGlobalValue.srcPosition = getChildLayoutPosition(getFocusedChild());
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return handleFocusDown(v);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left with nothing to the left inside this list remembers the current focus and
                // hands focus to the activity's left panel.
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, v, View.FOCUS_LEFT);
                if (nextFocus == null) {
                    focusView = activity.getCurrentFocus();
                    activity.focusToLeft(this);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right with nothing to the right shakes the card horizontally and consumes the
                // key.
                View nextFocus = FocusFinder.getInstance().findNextFocus(this, v, View.FOCUS_RIGHT);
                if (nextFocus == null) {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                    v.startAnimation(shake);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return handleFocusUp(v);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back remembers the focus first, so returning through dispatchFocus restores it;
                // backToLeft decides whether the key is consumed.
                focusView = activity.getCurrentFocus();
                return activity.backToLeft(this);
            }
        } else if(event.getAction()==KeyEvent.ACTION_UP){
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                ReportGlobalValue.position = getChildLayoutPosition(getFocusedChild());
            }
        }
        // Any other key, and a left or right key with a target inside the list, falls through to
        // default handling.
        return false;
    }

    /**
     * Runs two independent checks. More results are requested when data exists and the last fully
     * visible position is within 30 of the count. For example, position 75 of 100 items triggers
     * it since 75+30 >= 100, and it fires again on every down press in that range. The shake
     * happens, and the key is consumed, only when the final item is fully visible and FocusFinder
     * finds nothing below v.
     */
    private boolean handleFocusDown(View v) {
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, v,View.FOCUS_DOWN);
        int lastPostion = ((GridLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        boolean searchMore = hasData && (lastPostion + 30) >= resultAdapter.getItemCount();
        boolean focusDown = lastPostion + 1 >= resultAdapter.getItemCount() && nextFocus == null;

        if (searchMore) presenter.toSearchMore();
        if (focusDown) {
            Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
            v.startAnimation(shake);
        }
        return focusDown;
    }

    /**
     * Acts only when nothing is above v and the first fully visible position is below 2. At
     * position 1 it scrolls to 0 and consumes the key; at 0 or -1 it shakes. Otherwise it returns
     * false and focus moves up by default.
     */
    private boolean handleFocusUp(View v) {
        View view = FocusFinder.getInstance().findNextFocus(this, v, View.FOCUS_UP);
        int firstPosition = ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        Log.e(TAG, "firstPosition = " + firstPosition);
        boolean focusUp = firstPosition < 2 && view == null;
        if (!focusUp) {
            return false;
        } else if (firstPosition == 1) {
            scrollToPosition(0);
            return true;
        } else {
            Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
            v.startAnimation(shake);
            return true;
        }
    }

    /**
     * Updates the adapter's load info, then shows progress directly on the VideoView tagged with
     * the param id under downloadingView, if one is found.
     */
    public void updateDownloadProgress(AppTaskManager.AppTask appTask, AppLoadParam param) {
        if (appTask != null && param != null) {
            if (downloadingView == null) downloadingView = getFocusedChild();
            resultAdapter.updateLoadInfo(appTask, param);
            VideoView videoView = (VideoView) downloadingView.findViewWithTag(param.getId());
            if (videoView != null) videoView.showProgress(appTask);
        }
    }

    /**
     * Clears the progress display through showProgress(null); the adapter's load info is not
     * touched here.
     */
    public void updateDownloadFailed(AppLoadParam param) {
        if (param != null) {
            if (downloadingView == null) downloadingView = getFocusedChild();
            VideoView videoView = (VideoView) downloadingView.findViewWithTag(param.getId());
            if (videoView != null) videoView.showProgress(null);
        }
    }

    /**
     * True only while the remembered card itself holds focus.
     */
    public boolean containFocus() {
        return focusView != null && focusView.isFocused();
    }

    public void setFocusedView(View view) {
        focusView = view;
    }

    /**
     * Pauses Glide requests while the list scrolls; when it goes idle, it resumes them and
     * requests a layout.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(getContext()).resumeRequestsRecursive();
                requestLayout();
            } else {
                Glide.with(getContext()).pauseRequestsRecursive();
            }
        }
    };

    public void setClickHistoryOrRecommend(boolean clickHistoryOrRecommend) {
        this.clickHistoryOrRecommend = clickHistoryOrRecommend;
    }

    public void setHasFocusedChild(boolean mHasFocusedChild) {
        this.mHasFocusedChild = mHasFocusedChild;
    }

    /**
     * The event id depends on actionType: 1 and 2 each have their own id, and any other value
     * sends nothing. srctypewriting is "3" when isT9 is set and "2" otherwise.
     */
    private void reportBrowse(){
        Log.d(TAG,"report key word tab browse,ReportGlobalValue.actionType:"+ReportGlobalValue.actionType);
        HashMap<String, String> map = new HashMap<>();
        map.put("srcindex",ReportGlobalValue.srcIndex);
        map.put("srcsearchkey",ReportGlobalValue.srcSearchKey);
        map.put("srcsequence",ReportGlobalValue.srcSequence);
        map.put("srctypewriting",ReportGlobalValue.isT9?"3":"2");
        map.put("index",ReportGlobalValue.index);
        map.put("objectid",ReportGlobalValue.objectId);
        map.put("objecttype",ReportGlobalValue.objectType);
        map.put("position",ReportGlobalValue.position+"");
        map.put("searchkey",ReportGlobalValue.searchKey);
        map.put("sequence",ReportGlobalValue.sequence);
        map.put("tabindex",ReportGlobalValue.tabIndex+"");
        if(ReportGlobalValue.actionType==1){
            UnifiedSearchReporter.getInstance(activity).uploadReport("200100", "200400", map);
        }else if(ReportGlobalValue.actionType==2){
            UnifiedSearchReporter.getInstance(activity).uploadReport("200101", "200400", map);
        }
    }

    /**
     * Chooses the event id by phone search type, and any other type sends nothing. The automated
     * keyword type drops srcsequence and srcindex before upload.
     */
    private void reportBrowsePhoneTab(){
        Log.d(TAG,"report reportBrowsePhoneTab,ReportGlobalValue.searchtype:"+ReportGlobalValue.searchType);
        HashMap<String, String> map = new HashMap<>();
        map.put("position",ReportGlobalValue.position+"");
        map.put("sequence",ReportGlobalValue.sequence);
        map.put("srcsequence",ReportGlobalValue.srcSequence);
        map.put("index",ReportGlobalValue.index);
        map.put("srcindex",ReportGlobalValue.srcIndex);
        map.put("srcsearchkey",ReportGlobalValue.srcSearchKey);
        map.put("searchkey",ReportGlobalValue.searchKey);
        map.put("objectid",ReportGlobalValue.objectId);
        map.put("objecttype",ReportGlobalValue.objectType);
        map.put("tabindex",ReportGlobalValue.tabIndex+"");
        if(ReportGlobalValue.searchType==ReportGlobalValue.SEARCH_TYPE.PHONE_HOT_SEARCH){
            UnifiedSearchReporter.getInstance(activity).uploadReport("206002", "200400", map);
        }else if(ReportGlobalValue.searchType==ReportGlobalValue.SEARCH_TYPE.PHONE_KEY_WORD_SEARCH){
            UnifiedSearchReporter.getInstance(activity).uploadReport("206003", "200400", map);
        }else if(ReportGlobalValue.searchType==ReportGlobalValue.SEARCH_TYPE.PHONE_INPUT_HOT_WORD_SEARCH){
            UnifiedSearchReporter.getInstance(activity).uploadReport("206004", "200400", map);
        }else if(ReportGlobalValue.searchType==ReportGlobalValue.SEARCH_TYPE.PHONE_AUTOMATED_KEY_WORD_SEARCH){
            map.remove("srcsequence");
            map.remove("srcindex");
            UnifiedSearchReporter.getInstance(activity).uploadReport("206005", "200400", map);
        }
    }

    /**
     * Only index and sequence are sent for hot search browsing.
     */
    private void reportBrowseHotSearch(){
        HashMap<String, String> map = new HashMap<>();
        map.put("index", ReportGlobalValue.index);
        map.put("sequence", ReportGlobalValue.sequence);
        UnifiedSearchReporter.getInstance(activity).uploadReport("200000", "200200", map);
    }

    /**
     * Unlike the keyword report, this one adds srcposition from recommendSrcPosition and has no
     * srctypewriting.
     */
    private void reportBrowseFromHotWord(){
        HashMap<String, String> map = new HashMap<>();
        map.put("position", ReportGlobalValue.position+"");
        map.put("srcposition", ReportGlobalValue.recommendSrcPosition+"");
        map.put("sequence", ReportGlobalValue.sequence);
        map.put("srcsequence", ReportGlobalValue.srcSequence);
        map.put("index", ReportGlobalValue.index);
        map.put("srcindex", ReportGlobalValue.srcIndex);
        map.put("srcsearchkey", ReportGlobalValue.srcSearchKey);
        map.put("searchkey", ReportGlobalValue.searchKey);
        map.put("objectid", ReportGlobalValue.objectId);
        map.put("objecttype", ReportGlobalValue.objectType);
        map.put("tabindex", ReportGlobalValue.tabIndex+"");
        UnifiedSearchReporter.getInstance(activity).uploadReport("200013", "200400", map);
    }

}
