/*
 * Binds an educational search result to a card with a highlighted title below it, and opens its
 * jump URL on click. updateView records the bean and resolves the SearchActivity and
 * SearchPresenter from the item's context. The click listener needs all three, so its null-bean
 * check ignores clicks before the first bind. Focus scales the item, passes the state to the card
 * view and toggles a marquee on the title.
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
import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.EduBean;
import com.ju.unifiedsearch.ui.cardview.EduView;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.Utils;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;

/**
 * Educational view holder
 */
public class EduHolder extends RecyclerView.ViewHolder {
    private EduBean eduBean;
    private EduView eduView;
    private LinearLayout parent;
    private TextView titleView;
    private SearchActivity activity;
    private SearchPresenter presenter;

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Activity activity = (Activity) v.getContext();

            // Skipped once the activity is finishing, so no view changes run during teardown.
            if (activity != null && !activity.isFinishing()) {
                v.setScaleX(hasFocus ? 1.1f : 1.0f);
                v.setScaleY(hasFocus ? 1.1f : 1.0f);
                eduView.handleFocus(hasFocus);
                // A TextView marquee scrolls only while the view is selected, so the setSelected
                // call below starts and stops it.
                titleView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if (hasFocus) {
                    titleView.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
                }
                titleView.setSelected(hasFocus);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eduBean != null) {
                parent.requestFocus();
                presenter.saveHistory(eduBean);
                // When offline only a toast is shown, but the history save above and the report
                // below still happen.
                if (NetworkUtil.isNetConnect(activity)) {
                    StartAppUtil.startApp(activity, eduBean.getJumpUrl(), eduBean.isOtherApp());
                } else {
                    ToastHelper.obtain().show(activity, activity.getResources().getString(R.string.network_disconnected));
                }

                // Unlike app and game clicks, this report passes the bean's child type.
                activity.handleClickReport(eduBean.getMediaId(), eduBean.getObjChildType());
            }
        }
    };

    public EduHolder(View itemView) {
        super(itemView);
        parent = (LinearLayout) itemView.findViewById(R.id.item_parent);
        eduView = (EduView) itemView.findViewById(R.id.item_card_view);
        titleView = (TextView) itemView.findViewById(R.id.item_font);
        parent.setOnFocusChangeListener(focusChangeListener);
        parent.setOnClickListener(clickListener);
    }

    /**
     * A null bean leaves the previous binding in place for the listeners.
     */
    public void updateView(BaseBean bean) {
        if (bean != null) {
            activity = (SearchActivity) parent.getContext();
            presenter = (SearchPresenter) activity.getSearchPresenter();
            eduBean = (EduBean) bean;

            titleView.setText(Utils.highlightTitle(bean.getmTitle()));
            eduView.updateView(bean);
        }
    }

}
