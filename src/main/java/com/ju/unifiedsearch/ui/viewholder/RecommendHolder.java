/*
 * Fills a wrapping layout with focusable hot-word chips, one per recommended string, and turns
 * focus, click and D-pad events on them into searches, focus moves and report uploads. The
 * constructor reads a line cap from the presenter's config when one is available, and updateView
 * rebuilds the chips each time it gets a non-empty list. The static ReportGlobalValue fields carry
 * state between holders. A click copies the current index, sequence and search key into the source
 * fields around the search. The first chip to gain focus while isBrowseFromTab is set sends one
 * browse report and clears the flag.
 */
package com.ju.unifiedsearch.ui.viewholder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ju.lib.utils.network.NetworkUtil;
import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.RecommendBean;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.UnifiedSearchReporter;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;
import com.ju.unifiedsearch.ui.widget.SearchResultView;
import com.ju.unifiedsearch.ui.widget.WrapLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendHolder extends RecyclerView.ViewHolder {
    private RecommendBean recommendBean;
    private WrapLinearLayout layout;
    private SearchActivity activity;
    private Resources resources;
    private SearchPresenter presenter;
    private SearchResultView resultView;

    public RecommendHolder(View itemView, SearchResultView resultView) {
        super(itemView);
        layout = (WrapLinearLayout) itemView.findViewById(R.id.recomment_content);
        activity = (SearchActivity)itemView.getContext();
        resources = activity.getResources();
        // When the presenter or its config is null, the cap stays at 3 lines.
        presenter = (SearchPresenter)activity.getSearchPresenter();
        //默认三行
        int maxLine = 3;
        if(presenter!=null && presenter.getConfigInfo()!=null){
            maxLine = presenter.getConfigInfo().getHotWordsMaxLine();
        }
        this.resultView = resultView;
        int margin = (int)layout.getResources().getDimension(R.dimen.dimen_20);
        layout.setHorizontal_Space(margin);
        layout.setVertical_Space(margin);
        layout.setMaxLine(maxLine);
    }

    public void updateView(BaseBean bean) {
        if(bean!=null){
            // The bean is stored even when its list turns out to be empty.
            recommendBean = (RecommendBean)bean;
            if(recommendBean.getRecommend()!=null && recommendBean.getRecommend().size()!=0){
                // Clearing first means that binding again replaces the chips instead of adding a
                // second set.
                layout.removeAllViews();
                ArrayList<String> recommends = recommendBean.getRecommend();
                for(int i = 0; i < recommends.size(); i++){
                    TextView tv = new TextView(activity);
                    String content = recommends.get(i);
                    if (!TextUtils.isEmpty(content)) {
                        // Only the shown text loses the "<start>" markers; the tag below keeps the
                        // raw string.
                        content = content.replace("<start>", "").replace("</start>", "");
                    }
                    tv.setText(content);
                    tv.setMaxEms(10);
                    float result = resources.getDimension(R.dimen.dimen_36);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,result);
                    tv.setTextColor(resources.getColor(R.color.net_set_font_color));
                    tv.setBackgroundResource(R.drawable.unifiedsearch_all_btn_shape);
                    tv.setIncludeFontPadding(false);
                    tv.setSingleLine(true);
                    tv.setFocusable(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setGravity(Gravity.CENTER);
                    tv.setOnFocusChangeListener(focusChangeListener);
                    tv.setOnClickListener(clickListener);
                    tv.setOnKeyListener(keyListener);
                    tv.setTag(recommends.get(i));
                    int padding_h = (int) resources.getDimension(R.dimen.dimen_30);
                    int padding_v = (int) resources.getDimension(R.dimen.dimen_18);
                    tv.setPadding(padding_h,padding_v,padding_h,padding_v);
                    layout.addView(tv);
                }
            }
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast relies on this listener being set only on the chip TextViews built in
            // updateView.
            TextView tv = (TextView)v;
            tv.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            if(hasFocus) {
                tv.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
                // Only gaining focus is recorded on resultView; losing focus leaves the last chip
                // recorded.
                resultView.setFocusedView(v);
            }
            // The chip's selected state follows focus in both directions.
            tv.setSelected(hasFocus);
            // 上报游标进入搜索结果数据
            if (ReportGlobalValue.isBrowseFromTab) {
                reportBrowseFromTab();
                ReportGlobalValue.isBrowseFromTab = false;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resultView.setFocusedView(null);
            // The network is checked first. When offline, a click only shows a toast, with the
            // recorded focus already cleared.
            if(NetworkUtil.isNetConnect(activity)){
                String content = (String)v.getTag();
                ReportGlobalValue.srcIndex = ReportGlobalValue.index;
                ReportGlobalValue.srcSequence = ReportGlobalValue.sequence;
                activity.searchContent(content);
                resultView.setClickHistoryOrRecommend(true);
                ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.HOT_WORD_SEARCH;
                // This copy is made after searchContent has run, so it holds whatever searchKey
                // value is present at that point.
                ReportGlobalValue.srcSearchKey = ReportGlobalValue.searchKey;
                // searchContent received the raw tag, but the report gets the text with the
                // markers removed.
                reportHotWordClick(content.replace("<start>", "").replace("</start>", ""));
            }else {
                ToastHelper.obtain().show(activity,activity.getResources().getString(R.string.network_disconnected));
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
         if(event.getAction() == KeyEvent.ACTION_DOWN){
             if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                 // Both LEFT and RIGHT search the whole resultView for a next view, not just this
                 // chip layout.
                 View nextFocus =FocusFinder.getInstance().findNextFocus(resultView,v,View.FOCUS_LEFT);
                 if(nextFocus==null){
                     activity.focusToLeft(resultView);
                     return true;
                 }
             }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                 View nextFocus =FocusFinder.getInstance().findNextFocus(resultView,v,View.FOCUS_RIGHT);
                 if(nextFocus==null){
                     Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                     v.startAnimation(animation);
                     return true;
                 }

             }else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                 activity.focusToLeft(resultView);
                 return true;
             }
         }
            return false;
        }
    };

    private void reportHotWordClick(String str) {
        HashMap<String, String> params = new HashMap<>();

        params.put("srcindex", ReportGlobalValue.srcIndex);
        params.put("srcsearchkey", ReportGlobalValue.srcSearchKey);
        params.put("srcsequence", ReportGlobalValue.srcSequence);
        // 当前原位置
        ReportGlobalValue.recommendSrcPosition = layout.getChildPosition(layout.getFocusedChild());
        params.put("index", ReportGlobalValue.index);
        params.put("position", ""+ReportGlobalValue.recommendSrcPosition);
        params.put("searchkey", str);
        params.put("sequence", ReportGlobalValue.sequence);
        UnifiedSearchReporter.getInstance(activity).uploadReport("200012","200013",params);
    }

    /**
     * Every field comes from the shared report globals except position, which is the focused
     * chip's index in this layout.
     */
    private void reportBrowseFromTab() {
        HashMap<String, String> map = new HashMap<>();
        map.put("srcindex", ReportGlobalValue.srcIndex);
        map.put("srcobjectid", ReportGlobalValue.objectId);
        map.put("srcobjecttype", ReportGlobalValue.objectType);
        map.put("srcposition", ""+ReportGlobalValue.srcPosition);
        map.put("srcsearchkey", ReportGlobalValue.srcSearchKey);
        map.put("srcsequence", ReportGlobalValue.srcSequence);
        map.put("srctabindex", ""+ReportGlobalValue.tabIndex);
        map.put("index", ReportGlobalValue.index);
        map.put("position", ""+layout.getChildPosition(layout.getFocusedChild()));
        map.put("searchkey", ReportGlobalValue.searchKey);
        map.put("sequence", ReportGlobalValue.sequence);

        UnifiedSearchReporter.getInstance(activity).uploadReport("200400", "200012", map);
    }
}
