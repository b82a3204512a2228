/*
 * Binds an app search result to a card and decides on click how to open it. updateView stores the
 * bean and looks up the SearchActivity and its SearchPresenter from the item's context. The click
 * listener uses all three to save history, launch the app or warn that the device is offline, and
 * report the click. Focus enlarges the item by 10% and is passed on to the card view.
 */
package com.ju.unifiedsearch.ui.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.ju.lib.utils.network.NetworkUtil;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.AppBean;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.cardview.AppView;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.Utils;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;

/**
 * App view holder
 */
public class AppHolder extends RecyclerView.ViewHolder {
    private AppBean appBean;
    private AppView playView;
    private LinearLayout parent;
    private TextView titleView;
    private SearchActivity activity;
    private SearchPresenter presenter;

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Activity activity = (Activity) v.getContext();

            // Skipped once the activity is finishing, so no view work runs during teardown; a
            // scale of 1.1 draws a 200 px card 220 px wide.
            if (activity != null && !activity.isFinishing()) {
                v.setScaleX(hasFocus ? 1.1f : 1.0f);
                v.setScaleY(hasFocus ? 1.1f : 1.0f);
                playView.handleFocus(hasFocus);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click before the first updateView finds appBean null and does nothing, so the
            // activity and presenter fields are never read before they are set.
            if (appBean != null) {
                parent.requestFocus();
                presenter.saveHistory(appBean);

                if (NetworkUtil.isNetConnect(activity)) {
                    // If the app is not installed, is out of date, or is one of the two listed
                    // packages, it opens through the jump URL; otherwise the installed app is
                    // started by its package name.
                    if (Utils.isAppInstalled(activity, appBean.getAppName())) {
                        if (Utils.isAppNeedUpdate(activity, appBean.getAppName(), appBean.getAppVersioncode())
                                || "com.keylab.speech.core.vidaa".equals(appBean.getAppName())
                                || "com.keylab.speech.view.vidaa".equals(appBean.getAppName())) {
                            StartAppUtil.startApp(activity, appBean.getJumpUrl(), appBean.isOtherApp());
                        } else {
                            Utils.startApp(activity, appBean.getAppName());
                        }
                    } else {
                        StartAppUtil.startApp(activity, appBean.getJumpUrl(), appBean.isOtherApp());
                    }
                } else {
                    ToastHelper.obtain().show(activity,
                            activity.getResources().getString(R.string.network_disconnected));
                }

                // The click is reported whether or not anything launched, with an empty child
                // type.
                activity.handleClickReport(appBean.getMediaId(), "");
            }
        }
    };

    public AppHolder(View itemView) {
        super(itemView);
        parent = (LinearLayout) itemView.findViewById(R.id.item_parent);
        playView = (AppView) itemView.findViewById(R.id.item_card_view);
        titleView = (TextView) itemView.findViewById(R.id.item_font);
        parent.setOnFocusChangeListener(focusChangeListener);
        parent.setOnClickListener(clickListener);
    }

    public void updateView(BaseBean bean) {
        if (bean != null) {
            activity = (SearchActivity) parent.getContext();
            presenter = (SearchPresenter) activity.getSearchPresenter();
            appBean = (AppBean) bean;

            // App cards show no title; clearing and hiding it stops a recycled holder from showing
            // an earlier title.
            titleView.setText("");
            titleView.setVisibility(View.GONE);
            playView.updateView(bean);
        }
    }

}
