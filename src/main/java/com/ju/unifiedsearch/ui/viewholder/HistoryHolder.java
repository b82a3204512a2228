/*
 * Builds one row of search-history chips plus a clear button inside a wrapping layout, and turns
 * focus, click and D-pad events on them into searches, history clearing and report uploads. The
 * constructor finds the views, wires the three shared listeners to the clear button and caps the
 * layout at two lines. updateView then rebuilds one focusable TextView per history string and
 * wires the same listeners to each. The listeners tell the clear button from a chip by view id,
 * and a chip that gains focus is reported to the shared SearchResultView so it can track the
 * focused view.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.HistoryBean;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.logic.UnifiedSearchReporter;
import com.ju.unifiedsearch.ui.widget.SearchResultView;
import com.ju.unifiedsearch.ui.widget.WrapLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryHolder extends RecyclerView.ViewHolder {
    private LinearLayout clearLayout;
    private ImageView clearImage;
    private TextView clearText;
    private WrapLinearLayout layout;
    private SearchActivity activity;
    /**
     * Shared result list: it records the focused chip, clears history, and is the root searched
     * when LEFT asks whether any view lies further left.
     */
    private SearchResultView resultView;

    private Resources resources;

    public HistoryHolder(View itemView,SearchResultView resultView) {
        super(itemView);
        resources = itemView.getResources();
        // The cast requires the item view to be inflated with a SearchActivity context; any other
        // context throws ClassCastException here.
        activity = (SearchActivity)itemView.getContext();
        this.resultView = resultView;
        clearLayout = (LinearLayout)itemView.findViewById(R.id.clear_button);
        clearImage = (ImageView)itemView.findViewById(R.id.clear_icon);
        clearText = (TextView)itemView.findViewById(R.id.clear_font);
        layout = (WrapLinearLayout) itemView.findViewById(R.id.history_content);
        clearLayout.setOnFocusChangeListener(focusChangeListener);
        clearLayout.setOnClickListener(clickListener);
        clearLayout.setOnKeyListener(keyListener);
        // One dimension is used for both the horizontal and vertical gap between chips.
        int margin = (int)clearLayout.getResources().getDimension(R.dimen.dimen_20);
        layout.setHorizontal_Space(margin);
        layout.setVertical_Space(margin);
        layout.setMaxLine(2);
    }

    /**
     * For the clear button, focus is mirrored into the selected state of its icon and text so
     * their selectors react. A chip switches to marquee while focused and back to an end ellipsis
     * when focus leaves. Only gaining focus is passed to resultView, so losing focus leaves the
     * last chip recorded.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v.getId() == R.id.clear_button) {
                clearImage.setSelected(hasFocus);
                clearText.setSelected(hasFocus);
            }else if(v instanceof TextView) {
                TextView tv = (TextView)v;
                tv.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if(hasFocus) {
                    tv.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
                    resultView.setFocusedView(v);
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recorded focus is dropped before either action, so after a click resultView
            // holds no focused view.
            resultView.setFocusedView(null);
            if(v.getId() == R.id.clear_button) {
                resultView.clearHistory();
                reportClearHistory();
            }else {
                // The tag holds the raw history string, so any "<start>" markers removed from the
                // shown text are still present in what is searched and reported.
                String content = (String)v.getTag();
                // The current report index and sequence are copied into the source fields before
                // the new search starts.
                ReportGlobalValue.srcIndex = ReportGlobalValue.index;
                ReportGlobalValue.srcSequence = ReportGlobalValue.sequence;
                activity.searchContent(content);
                resultView.setClickHistoryOrRecommend(true);
                ReportGlobalValue.searchType = ReportGlobalValue.SEARCH_TYPE.HISTORY_SEARCH;
                reportSearchHistory(content, v);
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled. Returning true consumes the key; false lets default
            // focus navigation move focus.
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    // The search runs over the whole resultView. When nothing lies further left,
                    // focus is handed to the activity's left-side area.
                    View nextFocus =FocusFinder.getInstance().findNextFocus(resultView,v,View.FOCUS_LEFT);
                    if(nextFocus==null){
                        activity.focusToLeft(resultView);
                        return true;
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                   // UP on the clear button is blocked with a vertical shake; UP from a chip falls
                   // through to normal navigation.
                   if(v.getId()==R.id.clear_button){
                       Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
                       v.startAnimation(animation);
                       return true;
                   }
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if(v.getId()==R.id.clear_button){
                        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                        v.startAnimation(animation);
                        return true;
                    }else if(v instanceof TextView){
                        // For a chip, the search covers only the chip layout. When no chip lies to
                        // the right there, the chip shakes instead of focus leaving the row.
                        View nextFocus =FocusFinder.getInstance().findNextFocus(layout,v,View.FOCUS_RIGHT);
                        if(nextFocus==null){
                            Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                            v.startAnimation(animation);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    };

    public WrapLinearLayout getHistoryLayout(){
        return layout;
    }

    /**
     * Does nothing for a null bean or a null or empty list, so the previous chips and the clear
     * button stay as they were. A bean that is not a HistoryBean throws ClassCastException.
     */
    public void updateView(BaseBean bean) {
        if(bean != null) {
            HistoryBean historyBean = (HistoryBean) bean;
            if(historyBean.getHistory()!=null && historyBean.getHistory().size() != 0){
                if(layout.getChildCount() > 0) {
                    layout.removeAllViews();
                }

                ArrayList<String> history = historyBean.getHistory();
                for(int i = 0; i < history.size(); i++){
                    TextView tv = new TextView(activity);
                    String content = history.get(i);
                    if (!TextUtils.isEmpty(content)) {
                        // The markers are stripped for display only. For example,
                        // "<start>abc</start>" shows as "abc", while the tag set below keeps the
                        // original string.
                        content = content.replace("<start>", "").replace("</start>", "");
                    }
                    tv.setText(content);
                    // A chip is at most 10 ems wide and one line with an end ellipsis, until focus
                    // turns on the marquee.
                    tv.setMaxEms(10);
                    float result = resources.getDimension(R.dimen.dimen_36);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, result);
                    tv.setTextColor(resources.getColor(R.color.net_set_font_color));
                    tv.setBackgroundResource(R.drawable.unifiedsearch_all_btn_shape);
                    tv.setIncludeFontPadding(false);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    tv.setFocusable(true);
                    tv.setGravity(Gravity.CENTER);
                    tv.setOnFocusChangeListener(focusChangeListener);
                    tv.setOnClickListener(clickListener);
                    tv.setOnKeyListener(keyListener);
                    tv.setTag(history.get(i));
                    int padding_h = (int) resources.getDimension(R.dimen.dimen_30);
                    int padding_v = (int) resources.getDimension(R.dimen.dimen_18);
                    tv.setPadding(padding_h,padding_v,padding_h,padding_v);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(lp);

                    layout.addView(tv);
                }
                // The clear button is made visible only once at least one chip has been added.
                clearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reportSearchHistory(String key, View v) {
        HashMap<String, String> params = new HashMap<>();

        // Position is the clicked chip's index in the layout, as returned by getChildPosition.
        params.put("position", ""+layout.getChildPosition(v));
        params.put("searchkey", key);
        UnifiedSearchReporter.getInstance(activity).uploadReport("200000","200300",params);
    }

    /**
     * The clear report is sent with an empty parameter map.
     */
    private void reportClearHistory() {
        HashMap<String, String> params = new HashMap<>();

        UnifiedSearchReporter.getInstance(activity).uploadReport("200000","200301",params);
    }
}
