/*
 * Shows a row of category tabs from a list of MenuBean entries. TabHolder reads the outer
 * adapter's list, key listener, activity and selectFirst flag. After each updateView call, the
 * first tab is drawn as selected with enlarged text on its next bind. Focus changes enlarge or
 * restore a tab's text and are passed on to an optional IFocusCallback. Each tab registers its
 * category name with the activity's voice listener and forwards key events to the owning TabView.
 */
package com.ju.unifiedsearch.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.widget.TabView;

import java.util.ArrayList;

public class SearchTabAdapter extends RecyclerView.Adapter {

    private ArrayList<MenuBean> list;
    /**
     * One-shot flag: set by updateView and cleared by the first bind of position 0.
     */
    private boolean selectFirst = false;
    private SearchActivity activity;
    private View.OnKeyListener keyListener;

    /**
     * The TabView's context must be a SearchActivity for the cast to succeed. The TabView also
     * receives every tab's key events.
     */
    public SearchTabAdapter(TabView view) {
        this.activity = (SearchActivity) view.getContext();
        this.keyListener = view;
    }

    public void updateView(ArrayList<MenuBean> list) {
        selectFirst = true;
        this.list = list;
        notifyDataSetChanged();
    }

    public MenuBean getItem(int position) {
        // Positions at or past the end, including any position while no list is set, give null
        // instead of an exception.
        if (position >= getItemCount()) return null;
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unifiedsearch_tab_item, parent, false);
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabHolder) {
            TabHolder tabHolder = (TabHolder) holder;
            tabHolder.updateView(position);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Lets the owner react to tab focus changes after the text size has been adjusted.
     */
    public interface IFocusCallback {
        void onFocusChange(View view, boolean isFocus);
    }

    private IFocusCallback focusCallback;

    public void setFocusCallback(IFocusCallback callback) {
        this.focusCallback = callback;
    }

    public class TabHolder extends RecyclerView.ViewHolder {

        private View parent;
        private TextView content;


        /**
         * A focused tab's text is 1.1 times the dimen_36 size. Example: if that dimension is 40
         * px, the focused text is 44 px and returns to 40 px on losing focus.
         */
        private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                float size = v.getResources().getDimension(R.dimen.dimen_36);
                if (hasFocus) {
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.1f);
                } else {
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
                if (focusCallback != null) {
                    focusCallback.onFocusChange(v, hasFocus);
                }
            }
        };

        /**
         * A click only moves focus to the tab, so selection effects come from the focus listener.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
            }
        };

        public TabHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.tab_parent);
            parent.setOnFocusChangeListener(focusChangeListener);

            content = (TextView) itemView.findViewById(R.id.tab_content);
            parent.setOnKeyListener(keyListener);
            parent.setOnClickListener(clickListener);
        }

        public void updateView(int position) {
            final MenuBean bean = list.get(position);
            // Stores the adapter position on the tab view for code that reads the tag.
            parent.setTag(position);
            content.setText(bean.getCategoryName());
            activity.addVoiceListener(parent,bean.getCategoryName());
            // Only the first bind of position 0 after updateView marks it selected. Later binds
            // clear the selected state and size the text by whether the tab currently has focus.
            if (selectFirst && position == 0) {
                selectFirst = false;
                parent.setSelected(true);
                float size = content.getResources().getDimension(R.dimen.dimen_36);
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.1f);
            } else {
                parent.setSelected(false);
                float size = content.getResources().getDimension(R.dimen.dimen_36);
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.hasFocus() ? size * 1.1f : size);
            }
        }
    }
}
