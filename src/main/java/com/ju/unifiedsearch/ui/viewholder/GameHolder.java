/*
 * Binds a game search result to a card with a highlighted title, and on click decides whether to
 * launch the installed game directly or go through its jump URL. updateView stores the bean and
 * resolves the SearchActivity and SearchPresenter. The click listener then uses them in order:
 * request focus, save history, launch or toast, report. The focus listener scales the item, runs a
 * marquee on the title and passes focus to the card view.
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
import com.ju.unifiedsearch.ui.bean.GameBean;
import com.ju.unifiedsearch.ui.cardview.GameView;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.Utils;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;

/**
 * Game view holder
 */
public class GameHolder extends RecyclerView.ViewHolder {
    private GameBean gameBean;
    private GameView playView;
    private LinearLayout parent;
    private TextView titleView;
    private SearchActivity activity;
    private SearchPresenter presenter;

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Activity activity = (Activity) v.getContext();

            // A scale of 1.1 on focus enlarges a 300 px card to 330 px; the finishing check keeps
            // the listener from touching views while the activity closes.
            if (activity != null && !activity.isFinishing()) {
                v.setScaleX(hasFocus ? 1.1f : 1.0f);
                v.setScaleY(hasFocus ? 1.1f : 1.0f);
                // The endless marquee scrolls only while the title is selected, so setSelected
                // follows the ellipsize change.
                titleView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if (hasFocus) {
                    titleView.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
                }
                titleView.setSelected(hasFocus);
                playView.handleFocus(hasFocus);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click before updateView finds gameBean null and does nothing, so the activity and
            // presenter fields are never read before they are set.
            if (gameBean != null) {
                parent.requestFocus();
                presenter.saveHistory(gameBean);

                if (NetworkUtil.isNetConnect(activity)) {
                    // A game that is not installed, or is installed but needs an update, opens
                    // through the jump URL; an installed, current game is started by its package
                    // name.
                    if (Utils.isAppInstalled(activity, gameBean.getAppName())) {
                        if (Utils.isAppNeedUpdate(activity, gameBean.getAppName(), gameBean.getAppVersioncode())) {
                            StartAppUtil.startApp(activity, gameBean.getJumpUrl(), gameBean.isOtherApp());
                        } else {
                            Utils.startApp(activity, gameBean.getAppName());
                        }
                    } else {
                        StartAppUtil.startApp(activity, gameBean.getJumpUrl(), gameBean.isOtherApp());
                    }
                } else {
                    ToastHelper.obtain().show(activity,
                            activity.getResources().getString(R.string.network_disconnected));
                }

                // Every click on a bound item is reported, online or not, with an empty child
                // type.
                activity.handleClickReport(gameBean.getMediaId(), "");
            }
        }
    };

    public GameHolder(View itemView) {
        super(itemView);
        parent = (LinearLayout) itemView.findViewById(R.id.item_parent);
        playView = (GameView) itemView.findViewById(R.id.item_card_view);
        titleView = (TextView) itemView.findViewById(R.id.item_font);
        parent.setOnFocusChangeListener(focusChangeListener);
        parent.setOnClickListener(clickListener);
    }

    public void updateView(BaseBean bean) {
        if (bean != null) {
            gameBean = (GameBean) bean;
            activity = (SearchActivity) parent.getContext();
            presenter = (SearchPresenter) activity.getSearchPresenter();

            // highlight
            titleView.setText(Utils.highlightTitle(bean.getmTitle()));
            playView.updateView(bean);
        }
    }

}
