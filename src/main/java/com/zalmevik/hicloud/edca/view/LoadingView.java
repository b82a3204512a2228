/*
 * Shows one of three states in a single inflated layout: loading, with a progress bar and message;
 * error, with an error icon and message; or empty, with a no-data icon and message. Every show
 * method makes the whole view visible and switches which of the progress bar and icon appears.
 * showErrorView replaces the given message with a no-connection message when the network is
 * unavailable. release hands the icon view to the shared image recycling helper.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.tvui.utils.Utils;

/**
 * 加载图标
 */
public class LoadingView extends FrameLayout {
    private View mRootView;
    private android.widget.ProgressBar mProgressBar;
    private TextView mProgressText;
    private ImageView mEmptyView;
    private RelativeLayout mProgressLayout;
    private Context mContext;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        // Passing this as parent attaches the layout's views directly to this FrameLayout.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.edu_loading_view, this);
        mProgressLayout = (RelativeLayout) findViewById(R.id.data_loading_layout);
        mProgressBar = (android.widget.ProgressBar) findViewById(R.id.dataload_progress_bar);
        mProgressText = (TextView) findViewById(R.id.dataload_progress_text);
        mEmptyView = (ImageView) findViewById(R.id.iv_empty);
    }

    /**
     * 加载异常，显示错误图标及文字提示，无网络时提示网络未连接
     */
    public void showErrorView(String errorString) {
        setVisibility(VISIBLE);
        // The network check uses the application context; when offline, the caller's message is
        // dropped.
        if (!AndroidUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            showErrorViewWithStr(mContext.getString(R.string.net_no_connect));
        } else {
            showErrorViewWithStr(errorString);
        }
    }

    /**
     * Shows the message with the error icon in place of the progress bar.
     */
    public void showErrorViewWithStr(String errorString) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.setImageResource(R.drawable.ic_nowork);
        mProgressText.setText(errorString);
    }

    /**
     * 显示加载中图标及文字提示
     */
    public void showLoading() {
        // Hides the icon and shows the progress bar with the default loading text.
        setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mProgressText.setText(mContext.getString(R.string.data_loading));
    }

    /**
     * 显示加载中图标及文字
     */
    public void showLoading(String title) {
        setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mProgressText.setText(title);
    }

    /**
     * Same layout as the error state, but with the no-data icon.
     */
    public void showEmptyWithStr(String errorString) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.setImageResource(R.drawable.ic_nodata);
        mProgressText.setText(errorString);
    }

    public void release() {
        // Only the icon view is passed to the helper; the other child views are left as they are.
        Utils.recycleImageView(mEmptyView);
    }
}
