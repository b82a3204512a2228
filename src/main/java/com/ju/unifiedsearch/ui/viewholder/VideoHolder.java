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
import com.ju.unifiedsearch.business.entity.ThirdLoadInfo;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.AppLoadParam;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.VideoBean;
import com.ju.unifiedsearch.ui.cardview.VideoView;
import com.ju.unifiedsearch.ui.logic.ToastHelper;
import com.ju.unifiedsearch.ui.logic.Utils;
import com.ju.unifiedsearch.ui.presenter.SearchPresenter;
import com.ju.unifiedsearch.ui.widget.SearchResultView;

/**
 * Video and live card holder (types 100 and 600). A video that plays in another vendor's app opens
 * that app when it is installed; otherwise the app is downloaded first and opened when the card
 * reports the download finished. Any other video opens through its jump URL.
 */
public class VideoHolder extends RecyclerView.ViewHolder {
    private VideoBean videoBean;
    private VideoView videoView;
    private LinearLayout parent;
    private TextView titleView;
    private SearchActivity activity;
    private SearchPresenter presenter;
    private SearchResultView listView;

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Activity activity = (Activity) v.getContext();

            if (activity != null && !activity.isFinishing()) {
                v.setScaleX(hasFocus ? 1.1f : 1.0f);
                v.setScaleY(hasFocus ? 1.1f : 1.0f);
                titleView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if (hasFocus) {
                    titleView.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
                    videoView.showFocus(videoBean == null ? null : videoBean.getAppTask());
                } else {
                    videoView.showNormal();
                }
                titleView.setSelected(hasFocus);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoBean != null) {
                parent.requestFocus();
                listView.setFocusedView(parent);
                presenter.saveHistory(videoBean);
                if (NetworkUtil.isNetConnect(activity)) {
                    ThirdLoadInfo info = videoBean.getThirdLoadInfo();
                    if (info == null || TextUtils.isEmpty(info.getPackage_name())) {
                        StartAppUtil.startApp(activity, videoBean.getJumpUrl(), videoBean.isOtherApp());
                    } else if (Utils.isAppInstalled(activity, info.getPackage_name())) {
                        Utils.gotoThirdApp(activity, info);
                    } else {
                        videoView.startLoad();
                        presenter.downloadApp(info.getPackage_name(), new AppLoadParam(videoBean.getMediaId()));
                    }
                } else {
                    ToastHelper.obtain().show(activity, activity.getResources().getString(R.string.network_disconnected));
                }
                activity.handleClickReport(videoBean.getMediaId(), String.valueOf(videoBean.getCategoryId()));
            }
        }
    };

    private VideoView.OnLoadFinishListener loadFinishListener = new VideoView.OnLoadFinishListener() {
        @Override
        public void onFinish(VideoView v, boolean needJump) {
            if (needJump && videoBean != null && parent.hasFocus()) {
                v.finishJump();
                Utils.gotoThirdApp(activity, videoBean.getThirdLoadInfo());
            }
        }
    };

    public VideoHolder(View itemView, SearchResultView listView) {
        super(itemView);
        this.listView = listView;
        parent = (LinearLayout) itemView.findViewById(R.id.item_parent);
        videoView = (VideoView) itemView.findViewById(R.id.item_card_view);
        titleView = (TextView) itemView.findViewById(R.id.item_font);
        parent.setOnFocusChangeListener(focusChangeListener);
        parent.setOnClickListener(clickListener);
        videoView.setFinshListener(loadFinishListener);
    }

    /**
     * The card is tagged with the media id, by which the list finds it to show download progress.
     */
    public void updateView(BaseBean bean, int position) {
        if (bean != null) {
            videoBean = (VideoBean) bean;
            activity = (SearchActivity) parent.getContext();
            presenter = (SearchPresenter) activity.getSearchPresenter();

            videoView.setTag(bean.getMediaId());
            titleView.setText(Utils.highlightTitle(bean.getmTitle()));
            videoView.updateView(videoBean);
        }
    }
}
