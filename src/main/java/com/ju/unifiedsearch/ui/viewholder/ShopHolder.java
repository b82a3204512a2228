/*
 * Binds a shop card with a highlighted title and an optional slogan, and handles focus and clicks
 * on the whole item. updateView stores the bean and resolves the activity and presenter that the
 * click listener uses later. A click before the first bind does nothing, because shopBean is still
 * null. Focus enlarges the item, runs the marquees and shows the slogan only when it has text. A
 * click saves history, launches the target only when the network is up, and sends the click report
 * either way.
 */
package com.ju.unifiedsearch.ui.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.ju.lib.utils.network.NetworkUtil;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.ShopBean;
import com.ju.unifiedsearch.ui.cardview.ShopView;
import com.ju.unifiedsearch.ui.logic.MarqueeTextView;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.Utils;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;

public class ShopHolder extends RecyclerView.ViewHolder {
    private MarqueeTextView titleView;
    private MarqueeTextView sloganView;
    private ShopBean shopBean;
    private ShopView shopView;
    private LinearLayout parent;
    private SearchActivity activity;
    private SearchPresenter presenter;
    private TextView sloganBackground;

    public ShopHolder(View itemView) {
        super(itemView);
        parent = (LinearLayout)itemView.findViewById(R.id.item_parent);
        shopView = (ShopView)itemView.findViewById(R.id.item_card_view);
        titleView = (MarqueeTextView)itemView.findViewById(R.id.item_font);
        sloganView = (MarqueeTextView)shopView.findViewById(R.id.sub_title);
        sloganBackground = (TextView)shopView.findViewById(R.id.sub_title_bkgd);
        // Listeners go on the parent container, so the whole item takes focus and clicks as one
        // unit.
        parent.setOnFocusChangeListener(focusChangeListener);
        parent.setOnClickListener(clickListener);
    }

    public void updateView(BaseBean bean){
        if(bean!=null){
            shopBean = (ShopBean)bean;

            // The activity and presenter are resolved on every bind; the click listener depends on
            // them being set here.
            activity = (SearchActivity) parent.getContext();
            presenter = (SearchPresenter) activity.getSearchPresenter();

            shopView.updateView(bean);
            titleView.setText(Utils.highlightTitle(bean.getmTitle()));
            sloganView.setText(((ShopBean) bean).getSlogan());
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Activity context = (Activity)v.getContext();
            // View changes are skipped while the activity is finishing.
            if(context==null || context.isFinishing()){
                return;
            }
            // A focused item grows to 1.1 times its size and returns to 1.0 on losing focus.
            v.setScaleX(hasFocus ? 1.1f : 1.0f);
            v.setScaleY(hasFocus ? 1.1f : 1.0f);
            shopView.handleFocus(hasFocus);
            titleView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            sloganView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            if(hasFocus) {
                titleView.startMarqueeIfNeed();
                // With an empty slogan, its visibility and that of its background are left
                // untouched on both gain and loss of focus.
                if (!TextUtils.isEmpty(sloganView.getText())) {
                    sloganView.startMarqueeIfNeed();
                    sloganView.setVisibility(View.VISIBLE);
                    sloganBackground.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.stopMarquee();
                if (!TextUtils.isEmpty(sloganView.getText())) {
                    sloganView.stopMarquee();
                    sloganView.setVisibility(View.INVISIBLE);
                    sloganBackground.setVisibility(View.INVISIBLE);
                }
            }
            titleView.setSelected(hasFocus);
            sloganView.setSelected(hasFocus);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(shopBean!=null){
                // Focus is put back on the item container before history is saved and the target
                // is opened.
                parent.requestFocus();
                // History is saved before the network check, so an offline click is still
                // recorded.
                presenter.saveHistory(shopBean);
                if (NetworkUtil.isNetConnect(activity)) {
                    StartAppUtil.startApp(activity, shopBean.getJumpUrl(),shopBean.isOtherApp());
                }else {
                    ToastHelper.obtain().show(activity,activity.getResources().getString(R.string.network_disconnected));
                }
                // The click report is sent whether or not the launch happened, with an empty
                // second argument.
                activity.handleClickReport(shopBean.getMediaId(),"");
            }

        }
    };
}
