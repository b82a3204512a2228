/*
 * Binds a musician search result to a round portrait card and opens its jump URL when clicked. The
 * constructor resolves the SearchActivity and its SearchPresenter once, so the item view must be
 * inflated with that activity as its context. updateView stores the bean, loads the portrait with
 * Glide and sets the highlighted name. The focus listener scales the card and starts or stops a
 * marquee on the name.
 */
package com.ju.unifiedsearch.ui.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.ju.lib.utils.network.NetworkUtil;
import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.ArtistBean;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.Utils;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;
import com.ju.unifiedsearch.ui.widget.ImageCircleView;

/**
 * Musician view holder
 */
public class ArtistHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private ImageCircleView circleView;
    private View parent;
    private ArtistBean artistBean;
    private SearchActivity activity;
    private SearchPresenter presenter;

    /**
     * Does nothing until updateView has set artistBean; history is saved even when offline, and
     * this holder sends no click report.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (artistBean != null) {
                parent.requestFocus();
                presenter.saveHistory(artistBean);
                if (NetworkUtil.isNetConnect(activity)) {
                    StartAppUtil.startApp(activity, artistBean.getJumpUrl(), artistBean.isOtherApp());
                } else {
                    ToastHelper.obtain().show(activity, activity.getResources().getString(R.string.network_disconnected));
                }
            }
        }
    };
    /**
     * On focus the name switches to an endless marquee, which a TextView runs only while selected,
     * so setSelected is needed; on blur the name falls back to an end ellipsis.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Activity activity = (Activity) v.getContext();

            if (activity != null && !activity.isFinishing()) {
                parent.setScaleX(hasFocus ? 1.1f : 1.0f);
                parent.setScaleY(hasFocus ? 1.1f : 1.0f);
                circleView.setSelected(hasFocus);
                titleView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if (hasFocus) {
                    titleView.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
                }
                titleView.setSelected(hasFocus);
            }
        }
    };

    public ArtistHolder(View itemView) {
        super(itemView);

        circleView = (ImageCircleView) itemView.findViewById(R.id.artist_portrait);
        titleView = (TextView) itemView.findViewById(R.id.item_font);
        parent = itemView.findViewById(R.id.item_main_content);
        // The cast fails unless the item view's context is a SearchActivity.
        activity = (SearchActivity) parent.getContext();
        presenter = (SearchPresenter) activity.getSearchPresenter();
        parent.setOnClickListener(clickListener);
        parent.setOnFocusChangeListener(focusChangeListener);
    }

    public void updateView(BaseBean cardBean) {
        if (cardBean != null) {
            this.artistBean = (ArtistBean) cardBean;

            // Falls back to the circle background drawable when the portrait fails to load; Glide
            // ties the request to the activity's lifecycle.
            Glide.with(activity)
                    .load(artistBean.getPortraitUrl())
                    .asBitmap()
                    .error(R.drawable.circle_background)
                    .into(circleView);

            // highlight
            titleView.setText(Utils.highlightTitle(artistBean.getmTitle()));
        }
    }
}
